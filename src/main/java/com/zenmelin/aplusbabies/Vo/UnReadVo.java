/*
 * Holds a single unread count, unreadNum, beside the BaseVo status fields.
 */
package com.zenmelin.aplusbabies.Vo;

public class UnReadVo extends BaseVo{
	public int unreadNum;
}
