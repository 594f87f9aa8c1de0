/*
 * Serializable vote summary. options starts null and holds Option entries, each with a count and a
 * percentage stored as a double; nothing here checks that the percentages add up to 100 or match
 * voteCount. BaseVo is not Serializable, so retCode and retMsg are not written.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.List;

public class VotePercentageVo extends BaseVo implements Serializable {

    private static final long serialVersionUID = 123L;

    public static class Option implements Serializable {
        private static final long serialVersionUID = 132L;
        public int optionId;
        public String option;
        public double percentage;
        public String photo;
        public int count;
    }


    public String voteTitle;
    public int type;
    public List<Option> options;
    public String voteIntro;
    public int voteCount;
    public int postId;
    public int voteLikeCount;
    public boolean isVote;
    public String votePhotoUrl;


}
