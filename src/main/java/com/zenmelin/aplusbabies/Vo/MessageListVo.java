/*
 * Paged notification list for one userId. Each Message describes a sender, a related post and a
 * read flag, and may hold a PersonalLetters thread and a checklist owner. Only
 * labourChecklistOwner is created eagerly; personalLetters starts null.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageListVo extends BaseVo {
    /**
     * A Message is serialized together with its PersonalLetters and UserVo, which are both
     * Serializable. PersonalLetters extends the non-serializable BaseVo, though, so its retCode
     * and retMsg read back as BaseVo's defaults.
     */
    public static class Message implements Serializable {

        private static final long serialVersionUID = 6859539839120826752L;
        public int id;
        public int messageType;
        public String senderAvatarUrl;
        public String senderName;
        public int senderUser;
        public String timestamp;
        public String messageTitle;
        public String messsageUrl;
        public int relatedId;
        /**
         * 帖子id
         */
        public int postId;
        /**
         * 帖子标题
         */
        public String postTitle;

        /**
         * 帖子类型
         */
        public int postType;

        public String link;
        /**
         * 是否已读
         */
        public boolean isRead;

        public PersonalLetters personalLetters;
        public UserVo labourChecklistOwner = new UserVo();
    }

    public int count;
    public String next;
    public String previous;
    public int userId;

    public List<Message> messageList = new ArrayList<Message>();
}
