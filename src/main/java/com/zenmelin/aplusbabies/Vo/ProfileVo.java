/*
 * Serializable user profile with counts of pockets and followed pockets, a babies list of strings
 * that starts empty, and an avatarToken string. The two ints userId and id sit side by side, and
 * nothing here links them. BaseVo's fields are not serialized, because BaseVo is not Serializable.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileVo extends BaseVo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int userId;
	public String avatarUrl;
	public List<String> babies = new ArrayList<String>();
	public String displayName;
	public int followedPackets;
	public int gender;
	public int id;
	public String location;
	public int packets;
	public String signature;
	public String avatarToken;
	/**
	 * Prints every field declared here, avatarToken included, but not retCode or retMsg.
	 */
	@Override
	public String toString() {
		return "ProfileVo [userId=" + userId + ", avatarUrl=" + avatarUrl
				+ ", babies=" + babies + ", displayName=" + displayName
				+ ", followedPackets=" + followedPackets + ", gender=" + gender
				+ ", id=" + id + ", location=" + location + ", packets="
				+ packets + ", signature=" + signature + ", avatarToken="
				+ avatarToken + "]";
	}

}
