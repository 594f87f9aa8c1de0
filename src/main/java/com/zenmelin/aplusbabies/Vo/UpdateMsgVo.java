/*
 * Update notice with version code and name, download link, md5 string, channel and description,
 * plus timestamp and length as longs. toString prints every field declared here but not retCode or
 * retMsg.
 */
package com.zenmelin.aplusbabies.Vo;

public class UpdateMsgVo extends BaseVo {
	public int versionCode;// 最新版本
	public String versionName;
	public String downloadUrl;
	public String md5;
	public String channel;
	public String description;
	public long timestamp;
	public long length;

	@Override
	public String toString() {
		return "UpdateMsgVo [versionCode=" + versionCode + ", versionName="
				+ versionName + ", downloadUrl=" + downloadUrl + ", md5=" + md5
				+ ", channel=" + channel + ", description=" + description
				+ ", timestamp=" + timestamp + ", length=" + length + "]";
	}

}
