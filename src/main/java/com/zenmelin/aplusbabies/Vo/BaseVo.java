/*
 * Base status holder: retCode starts at -1 with a preset message, and both keep those values until
 * a caller assigns others.
 */
package com.zenmelin.aplusbabies.Vo;

public class BaseVo {
	public int retCode = -1;
	public String retMsg = "请求失败";
	@Override
	public String toString() {
		return "BaseVo [retCode=" + retCode + ", retMsg=" + retMsg + "]";
	}
}
