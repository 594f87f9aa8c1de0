/*
 * Carries the server time as an unparsed string beside the BaseVo status fields.
 */
package com.zenmelin.aplusbabies.Vo;

public class ServerTime extends BaseVo{

	public String serverTime;
}
