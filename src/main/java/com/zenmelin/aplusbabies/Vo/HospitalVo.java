/*
 * Location holder with state, city and hospital name strings beside the BaseVo status fields.
 */
package com.zenmelin.aplusbabies.Vo;

public class HospitalVo extends BaseVo{
    public String state;
    public String city;
    public String hospitalname;
}
