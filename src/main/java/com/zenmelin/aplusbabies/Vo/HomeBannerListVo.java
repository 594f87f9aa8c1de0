/*
 * Paged banner results. Each BannerResult may carry a checklist owner, a vote summary and a
 * MainListItemVo classify. Only labourChecklistOwner is created eagerly; results, votePercentage
 * and classify all start null. The outer class and BannerResult each keep their own editTimestamp
 * string.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.List;

public class HomeBannerListVo extends BaseVo{
	public static class BannerResult {
		public int id;
		public String title;
		public int type;
		public String introduction;
		public String link;
		public String photoUrl;
		public UserVo labourChecklistOwner = new UserVo();
		public String editTimestamp;
		public int likeCount;
		public int commentCount;
		public String pocketPhotoUrl;
		public VotePercentageVo votePercentage;

		public MainListItemVo.MainListClassify classify;
	}
	public int count;
	public String next;
	public String editTimestamp;
	public String previous;
	public List<BannerResult> results;
}
