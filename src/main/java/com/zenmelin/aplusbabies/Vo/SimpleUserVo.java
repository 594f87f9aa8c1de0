/*
 * Serializable user summary used by CommentListVo and PostLikeVo. It does not extend BaseVo, so it
 * has no retCode or retMsg. likeTime is a long, not one of the time strings many other classes
 * here use.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;

public class SimpleUserVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String avatarUrl;
	public String displayName;
	/**
	 * 用户ID
	 */
	public int id;
	

	public long likeTime;

	public int status;

	@Override
	public String toString() {
		return "SimpleUserVo [avatarUrl=" + avatarUrl + ", displayName="
				+ displayName + ", id=" + id + ", likeTime=" + likeTime
				+ ", status=" + status + "]";
	}


}
