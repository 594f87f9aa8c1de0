/*
 * Carries one checklist item's texts, its checked and selected flags, a recommendation index and a
 * type through plain getters and setters, with no validation or defaults. The no-argument
 * constructor makes an empty item for the setters to fill, and the all-field constructor fills
 * everything at once. Being Serializable, every field type must stay serializable for it to pass
 * whole.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;

/**
 * One labour checklist item, a row of table "EXPECTANTLIST" (see expectant/ExpectantDao).
 */
public class ExpectantItemVo implements Serializable {

    private Long id;
    private int userid;
    private String category;
    private String description;
    private String name;
    /**
     * Kept as a String, so it may hold any text rather than only a count.
     */
    private String quantity;
    private String remark;
    /**
     * Boxed flags may be null; testing getChecked or getSelected directly in a condition unboxes
     * them and throws when null.
     */
    private Boolean checked;
    private Boolean selected;
    private Integer recommendationIndex;
    private Integer expectantitemid;
    private Integer type;

    /**
     * Leaves every boxed field null and userid 0 until setters run.
     */
    public ExpectantItemVo() {
    }

    /**
     * Arguments follow the field order; five String parameters sit side by side, so swapping two
     * of them still compiles and silently stores text in the wrong field.
     */
    public ExpectantItemVo(Long id, int userid, String category, String description, String name, String quantity,
            String remark, Boolean checked, Boolean selected, Integer recommendationIndex, Integer expectantitemid,
            Integer type) {
        this.id = id;
        this.userid = userid;
        this.category = category;
        this.description = description;
        this.name = name;
        this.quantity = quantity;
        this.remark = remark;
        this.checked = checked;
        this.selected = selected;
        this.recommendationIndex = recommendationIndex;
        this.expectantitemid = expectantitemid;
        this.type = type;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Integer getRecommendationIndex() {
        return recommendationIndex;
    }

    public void setRecommendationIndex(Integer recommendationIndex) {
        this.recommendationIndex = recommendationIndex;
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
}
