/*
 * Serializable detail of one pocket: owner fields, pocket fields, and postsList of PocketItem
 * entries. Each PocketItem flattens its classify into classify_* fields instead of nesting a
 * MainListClassify, with classify_tags held as a single string. BaseVo is not Serializable, so
 * retCode and retMsg are not written and read back as BaseVo's defaults.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PocketDetailVo extends BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class PocketItem implements Serializable {

		private static final long serialVersionUID = -2044100019376451532L;
		public int pocket_item_id;
		public int type;
		public String introduction;
		public String title;
		public String photoUrl;

		public int commentCount;
		public int likeCount;
		public int classify_id;
		public String classify_icon;
		public String classify_color;
		public String classify_name;
		public String classify_tags;
		public int classify_type;

		public String classify_somallIcon;
		public String postDate;

	}

	public String displayName;
	public String avatarUrl;
	public String introduction;
	public int pocket_master_id;
	public int status;
	public int followCount;
	public int pocket_id;
	public String photoUrl;
	public boolean isPrivate;
	public String title;
	/**
	 * Starts empty; itemCount is stored separately and is not derived from the list size.
	 */
	public List<PocketItem> postsList = new ArrayList<PocketDetailVo.PocketItem>();
	public boolean isFollow;
	public int itemCount;
	public int photosIsCover;
	public String updateTime;
	/**
	 * Leaves out postsList, photosIsCover and the BaseVo fields, so the printed form stays the
	 * same length however many items the pocket holds.
	 */
	@Override
	public String toString() {
		return "PocketDetailVo [avatarUrl=" + avatarUrl + ", displayName="
				+ displayName + ", pocket_master_id=" + pocket_master_id
				+ ", status=" + status + ", followCount=" + followCount
				+ ", pocket_id=" + pocket_id + ", introduction=" + introduction
				+ ", isFollow=" + isFollow + ", itemCount=" + itemCount
				+ ", photoUrl=" + photoUrl + ", isPrivate=" + isPrivate
				+ ", title=" + title + ", updateTime=" + updateTime + "]";
	}

}
