/*
 * Paged tag results in which each Tag nests a Classify whose tags field is one string. Unlike the
 * lists that start empty elsewhere, results starts null until assigned, as does each Tag's
 * classify.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.List;

public class TagListVo extends BaseVo{

	public int count;
	public String next;
	public String previous;
	public int page;
	public List<Tag> results;
	public static class Tag{
		public int id;
		public int type;
		public String title;
		public String photoUrl;
		public String introduction;
		public Classify classify;
		public int likeCount;
		public int commentCount;
		public String postDate;
	}
	public static class Classify{
		public int id;
		public String name;
		public String color;
		public String icon;
		public String somallIcon;
		public int type;
		public String tags;

	}
}
