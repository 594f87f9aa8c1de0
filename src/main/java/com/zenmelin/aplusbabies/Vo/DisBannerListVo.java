/*
 * Groups banner entries and column entries for one response, and each ColumnVo carries its own
 * list of TagVo tags. ColumnVo and TagVo are Serializable, but DisBannerResult and the outer class
 * are not, so Java serialization works only on the column side.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DisBannerListVo extends BaseVo{

	public int count;
	public List<DisBannerResult> bannerResults = new ArrayList<DisBannerListVo.DisBannerResult>();
	/**
	 * Starts empty, like bannerResults; count is a separate field and is not computed from either
	 * list.
	 */
	public List<ColumnVo> columnsList = new ArrayList<DisBannerListVo.ColumnVo>();
	public static class DisBannerResult{
		public String title;
		public String insidePhotoUrl;
		public String photoUrl;
		public String introduction;
		public String link;
		public int type;
		public String color;
		public int showCount;
	}
	public static class ColumnVo implements Serializable{
		private static final long serialVersionUID = 1L;
		public int id;
		public int type;
		public String name;
		public String icon;
		public String somallIcon;
		public String color;
		public List<TagVo> tags = new ArrayList<DisBannerListVo.TagVo>();
	}
	public static class TagVo implements Serializable{
		private static final long serialVersionUID = 1L;
		public int id;
		public String name;
	}
}
