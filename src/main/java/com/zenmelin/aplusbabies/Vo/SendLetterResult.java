/*
 * Send result with letterId, notificationId, the letter text and its type, beside the BaseVo
 * status fields.
 */
package com.zenmelin.aplusbabies.Vo;

public class SendLetterResult extends BaseVo{
	public int letterId;
	public int notificationId;// 通知ID
	public String letter;
	public int type; 
}
