/*
 * Paged memo list that keeps the current user's own entry in myMemos, apart from the results list.
 * Each Memos nests one Brand, created eagerly so its fields can be read before any assignment;
 * results and babies start empty.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class ExpectantMemosVo extends BaseVo {

    /**
     * Differs from BrandListVo.Brand in its field names: brandName and brandRefCount instead of
     * name and refCount.
     */
    public static class Brand {
        public int brandId;
        public String brandName;
        public int brandRefCount;
    }


    public static class Memos {
        public int userId;
        public String userdisplayName;
        public String userAvatarUrl;
        public int userStatus;
        public String memos;
        /**
         * 寶寶年齡加期數換成文字
         */
        public ArrayList<String> babies = new ArrayList<String>();
        public Brand brand = new Brand();

    }


    public int count;
    public String next;
    public String previous;
    public int page;
    public Memos myMemos = new Memos();
    public List<Memos> results = new ArrayList<Memos>();

}
