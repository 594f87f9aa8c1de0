/*
 * Search results for one keyword, split into three lists: items, tags and users, each starting
 * empty. Each list has its own count and its own next string, so the three page independently. The
 * counts are plain fields, not the list sizes.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultVo extends BaseVo {
	public static class SearchTags {
		public int id;
		public String name;
	}

	public static class SearchItem {
		public int id;
		public String title;
		public String photoUrl;
		public String matchingContent;
		public int type;
	}

	public static class SearchUsers {
		public String displayName;
		public String avatarUrl;
		public int id;
		public int status;
	}

	public String keyword;

	public List<SearchItem> items = new ArrayList<SearchItem>();
	public List<SearchTags> tags = new ArrayList<SearchTags>();
	public List<SearchUsers> users = new ArrayList<SearchUsers>();

	public int itemCount;
	public int tagsCount;
	public int usersCount;
	public String itemNext;
	public String tagsNext;
	public String usersNext;

}
