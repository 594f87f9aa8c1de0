/*
 * Main feed response: data holds one MainListData page, whose results list holds MainListResult
 * items. Each item nests a MainListClassify created eagerly, plus Badge, UserAddInfo and
 * VotePercentageVo references that start null; UserAddInfo joins a User and a Pocket. The toString
 * overrides chain downward, so printing the response prints the page, every item and each item's
 * classify.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class MainListItemVo extends BaseVo {
    public static class User {
        public String displayName;
        public String avatarUrl;
        public int id;
        public int status;
    }

    public static class Badge {
        public String photoUrl;
        public String actionButttonText;
        public String actionButttonUrl;
        public int x;
        public int y;
        public int width;
        public int height;
        public int type;
        public int isShowParticipants;
    }

    /**
     * Extends BaseVo, so each item carries its own retCode and retMsg, starting at -1 and the
     * preset message, apart from the response's own.
     */
    public static class MainListResult extends BaseVo {
        public MainListClassify classify = new MainListClassify();
        public String originalUrl;
        public int id;
        public String photoUrl;
        public Badge badge;
        public String introduction;
        public String title;
        public int type;
        public int commentCount;
        public int likeCount;
        public int followCount;
        public int postCount;
        public UserAddInfo userAddInfo;
        public String dataTime;
        public boolean isFirstShowItem;
        public VotePercentageVo votePercentage;

        /**
         * Leaves out originalUrl, badge, userAddInfo, dataTime, isFirstShowItem and
         * votePercentage, so two items that differ only in those fields print the same.
         */
        @Override
        public String toString() {
            return "MainListResult [classify=" + classify + ", id=" + id
                    + ", commentCount=" + commentCount + ", followCount="
                    + followCount + ", likeCount=" + likeCount + ", postCount="
                    + postCount + ", type=" + type + ", introduction="
                    + introduction + ", photoUrl=" + photoUrl + ", title="
                    + title + "]";
        }
    }

    public static class Pocket {
        public String photos;
        public String introduction;
        public int id;
        public String title;
    }

    public static class UserAddInfo {
        public User user;
        public Pocket pocket;
        public String introduction;
    }

    public static class MainListClassify {
        public int id;
        public int type;
        public String icon;
        public String color;
        public String name;
        public String somallIcon;

        /**
         * Leaves color out of the printed form.
         */
        @Override
        public String toString() {
            return "MainListClassify [id=" + id + ", type=" + type + ", icon="
                    + icon + ", name=" + name + ", somallIcon=" + somallIcon
                    + "]";
        }
    }

    /**
     * Nothing here ties page and count to the size of results; next, previous and serverDate are
     * kept as unparsed strings.
     */
    public static class MainListData {
        public int page;
        public int count;
        public String serverDate;
        public String next;
        public String previous;
        public List<MainListResult> results = new ArrayList<MainListResult>();
        public int isGrade;

        /**
         * Prints results through List.toString, which calls MainListResult.toString for each item,
         * so the string grows with the page.
         */
        @Override
        public String toString() {
            return "MainListData [page=" + page + ", count=" + count
                    + ", serverDate=" + serverDate + ", next=" + next
                    + ", isGrade=" + isGrade + ", previous=" + previous
                    + ", results=" + results + "]";
        }
    }

    /**
     * Created eagerly, so data.results can be read on a fresh instance without a null check.
     */
    public MainListData data = new MainListData();

    @Override
    public String toString() {
        return "MainListItemVo [data=" + data + "]";
    }
}
