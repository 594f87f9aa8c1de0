/*
 * Expectant home page payload made of two parts. myLabour describes the current user's own
 * checklist through a nested HotLabour. hotLabour is a paged block with count, next and previous
 * around a results list of HotLabour entries. Both parts are created eagerly, so their fields can
 * be read on a fresh instance, but hotLabour.results starts null.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.List;

public class ExpectantHomePageVo extends BaseVo {
	public int page;
	/**
	 * 是否有我的待产
     */
	public static class MyLabourChecklist {
		public boolean isCreate;
		public String labourChecklistDescription;
		public String labourChecklistAvatar;
		public HotLabour myLabourItem = new HotLabour();
	}

	public MyLabourChecklist myLabour = new MyLabourChecklist();



	/**
	 * 他们的待产
     */
	public static class HotLabourChecklist {
		public int count;
		public String next;
		public String previous;
		public List<HotLabour> results;
	}

	/**
	 * 热门待产
	 */
	public HotLabourChecklist hotLabour = new HotLabourChecklist();



	/**
	 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from
	 * the class shape, and any field change alters it.
	 */
	public static class HotLabour implements Serializable {
		public String cost;
		public String dateOfLabour;
		public int hospitalId;
		public String hospitalName;
		public String hospitalState;
		public String hospitalCity;
		public String district;
		public String state;
		public String city;
		public int userId;
		public int userStatus;
		public String userAvatarUrl;
		public String userDisplayName;
        public int checklistId;
		public int viewCount;
	}
}
