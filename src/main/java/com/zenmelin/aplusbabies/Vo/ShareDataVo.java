/*
 * Share payload with id, title, type, photo and introduction; toString prints these five fields
 * but not retCode or retMsg.
 */
package com.zenmelin.aplusbabies.Vo;

public class ShareDataVo extends BaseVo{

	public int id;
	public String title;
	public int type;
	public String photoUrl;
	public String introduction;
	@Override
	public String toString() {
		return "ShareDataVo [id=" + id + ", title=" + title + ", type="
				+ type + ", photoUrl=" + photoUrl + ", introduction="
				+ introduction + "]";
	}

}
