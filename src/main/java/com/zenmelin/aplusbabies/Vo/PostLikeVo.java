/*
 * Serializable like list: SimpleUserVo entries in likeUsers, starting empty, plus whether the
 * current user liked the post.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostLikeVo extends BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<SimpleUserVo> likeUsers = new ArrayList<SimpleUserVo>();
	public boolean currentUserLiked;
}
