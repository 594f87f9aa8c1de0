/*
 * Summary of one pocket with counts, a privacy flag and its update time as a string, beside the
 * BaseVo status fields.
 */
package com.zenmelin.aplusbabies.Vo;

public class PocketVo extends BaseVo {

	public int id;
	public String title;
	public String introduction;
	public String pocketUrl;
	public boolean isPrivate;
	public int pocketStatus;
	public int itemCount;
	public int followCount;
	public String updateTime;

}
