/*
 * Serializable comment page: commentList holds CommentVo entries, each naming its author and an
 * optional reply target through SimpleUserVo. commentCount is stored apart from the list size.
 * BaseVo is not Serializable, so retCode and retMsg are not written and come back as BaseVo's
 * defaults on reading.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentListVo extends BaseVo implements Serializable {

	private static final long serialVersionUID = 8906165980246268028L;

	public static class CommentVo implements Serializable {

		private static final long serialVersionUID = 63211704684253337L;
		public int id;
		public SimpleUserVo user;
		public List<String> babies = new ArrayList<String>();
		public String content;
		public String commentTime;
		/**
		 * Null unless assigned, since only babies is created eagerly in CommentVo.
		 */
		public SimpleUserVo replyToUser;
	}
	public int commentCount;
	public List<CommentVo> commentList = new ArrayList<CommentVo>();
	@Override
	public String toString() {
		return "CommentListVo [commentCount=" + commentCount + ", commentList="
				+ commentList + "]";
	}

}
