/*
 * Push notification payload with a String type beside ten PUSH_NOTI_TYPE_* string constants valued
 * "0" through "9". Because type is a String, matching it to a constant needs equals, not ==.
 * BaseVo is not Serializable, so Java serialization writes the fields declared here but not
 * retCode or retMsg.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;

public class MessageVo extends BaseVo implements Serializable{

	public static final String PUSH_NOTI_TYPE_DEFAULT = "0";
	public static final String PUSH_NOTI_TYPE_POST = "1";
	public static final String PUSH_NOTI_TYPE_POCKET = "2";
	public static final String PUSH_NOTI_TYPE_TOPIC = "3";
	public static final String PUSH_NOTI_TYPE_WEB = "4";
	public static final String PUSH_NOTI_TYPE_HOME_PAGE = "5";
	public static final String PUSH_NOTI_TYPE_PERSONAL_LETTER = "6";
	public static final String PUSH_NOTI_TYPE_OTHER_EXPECTANT = "7";
	public static final String PUSH_NOTI_TYPE_HOT_EXPECTANT = "8";
	public static final String PUSH_NOTI_TYPE_NEW_TOPIC = "9";

	public String type;
	public String id;
	public String url;
	/**
	 * An int, while id and messageId are strings.
	 */
	public int notifiationId;
	public UserVo labourChecklistWOwner = new UserVo();
	public String title;
	public String pushTime;
	public String messageId;
}
