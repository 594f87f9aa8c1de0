/*
 * Thread of private letters: list holds Letter entries, with moreLetters and count as plain ints
 * beside it. Each Letter pairs a type from the LETTER_TYPE_* constants with a letterStatus from
 * the LETTER_STATUS_* constants. LETTER_ID_SEND_FAILED sets aside -1 as the id of a letter that
 * failed to send.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalLetters extends BaseVo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. type starts at
     * 0, which matches neither LETTER_TYPE_TEXT (1) nor LETTER_TYPE_PHOTO (2) until it is
     * assigned.
     */
    public static class Letter implements Serializable {
        /**
         * 文本消息
         */
        public static final int LETTER_TYPE_TEXT = 0x01;
        /**
         * 图片消息
         */
        public static final int LETTER_TYPE_PHOTO = 0x02;
        /**
         * 发送成功
         */
        public static final int LETTER_STATUS_SEND_SUCC = 0x00;
        /**
         * 发送失败
         */
        public static final int LETTER_STATUS_SEND_FAILED = 0x01;
        /**
         * 正在发送中
         */
        public static final int LETTER_STATUS_SENDING = 0x02;
        /**
         * 发送消息失败时的ID
         */
        public static final int LETTER_ID_SEND_FAILED = -1;

        /**
         * 消息的类型， // 1 文本 // 2 图片
         */
        public int type;
        /**
         * 消息的内容
         */
        public String letter;

        /**
         * 发送消息失败时本地的图片路径
         */
        public String localPath;

        /**
         * 系统返回的图片宽度
         */
        public int imgWidth;
        /**
         * 系统返回的图片高度
         */
        public int imgHeight;
        public int id;
        public int senderId;
        public String timestamp;
        /**
         * An int here, unlike the boolean isRead on MessageListVo.Message.
         */
        public int isRead;
        public String senderAvatarUrl;
        public String senderDisplayName;
        public int senderStatus;

        /**
         * Starts at 0, equal to LETTER_STATUS_SEND_SUCC, so a new Letter counts as sent until
         * another status is assigned.
         */
        public int letterStatus;
        public boolean isLocal = false;
    }

    public int moreLetters;

    public int count;

    public List<Letter> list = new ArrayList<PersonalLetters.Letter>();

}
