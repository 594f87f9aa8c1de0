/*
 * Holds one brand or tag text tied to a user and a checklist item, with plain getters and setters
 * and no checks. Because it is Serializable, every field type must stay serializable for the
 * object to be passed whole.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;

/**
 * A brand (type 1) or tag (type 2) of a labour checklist item, a row of table "BRANDTAGLIST" (see
 * expectant/BrandTagDao).
 */
public class BrandTagVo implements Serializable {

    /**
     * Boxed, so null is a legal value and getId can return it; unboxing that null to a long would
     * throw.
     */
    private Long id;
    private int userid;
    private Integer expectantitemid;
    private Integer type;
    private String content;

    public BrandTagVo(Long id, int userid, Integer expectantitemid, Integer type, String content) {
        this.id = id;
        this.userid = userid;
        this.expectantitemid = expectantitemid;
        this.type = type;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public Integer getExpectantitemid() {
        return expectantitemid;
    }

    public void setExpectantitemid(Integer expectantitemid) {
        this.expectantitemid = expectantitemid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
