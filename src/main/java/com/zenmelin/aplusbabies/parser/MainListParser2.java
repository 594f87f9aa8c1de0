/*
 * Parses the main post-list response into a MainListItemVo. page, serverDate and isGrade come from
 * data, paging from data.postsList, and one MainListResult is made per object in
 * postsList.results. Each result gets scalar fields plus badge, userAddInfo with its pocket and
 * user, votePercentage with options, and classify. parse delegates to parseMainList. Among the
 * nested objects only badge is checked for absence, and originalUrl, introduction and the badge
 * button fields use getString, so a post lacking any of these aborts the parse with an exception.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainListParser2 extends ResponseParser {

	@Override
	public BaseVo parse(String json) throws JSONException {

		return parseMainList(json);
	}

	public MainListItemVo parseMainList(String string) throws JSONException {

		MainListItemVo vo = new MainListItemVo();

		JSONObject itemObj = new JSONObject(string);

		if (itemObj != null) {

			vo.retCode = itemObj.optInt("retCode");
			vo.retMsg = itemObj.optString("retMsg");

			JSONObject dataObj = itemObj.optJSONObject("data");

			if (dataObj != null) {
				vo.data.page = dataObj.optInt("page");
				vo.data.serverDate = dataObj.optString("serverDate");
				vo.data.isGrade = dataObj.optInt("isGrade");
				JSONObject postsListObj = dataObj.optJSONObject("postsList");
				if (postsListObj != null) {
					vo.data.count = postsListObj.optInt("count");
					vo.data.next = postsListObj.optString("next");
					vo.data.previous = postsListObj.optString("previous");

					JSONArray resultsArray = postsListObj.optJSONArray("results");

					if (resultsArray != null && resultsArray.length() > 0) {
						for (int i = 0; i < resultsArray.length(); i++) {
							// An entry that is not a JSON object fails this cast with
							// ClassCastException; only null entries are skipped.
							JSONObject resultsObj = (JSONObject) resultsArray.opt(i);
							if (resultsObj == null) {
								continue;
							}

							MainListItemVo.MainListResult result = new MainListItemVo.MainListResult();
							result.id = resultsObj.optInt("id"); // 首页帖子ID
							result.commentCount = resultsObj.optInt("commentCount"); // 帖子评论数
							result.followCount = resultsObj.optInt("followCount");
							result.likeCount = resultsObj.optInt("likeCount");
							result.postCount = resultsObj.optInt("postCount");
							result.type = resultsObj.optInt("type");
							result.introduction = resultsObj.optString("introduction"); // 首页帖子简介
							result.dataTime = resultsObj.optString("dataTime"); // 发表时间
							 //首页帖子图片
							result.photoUrl = resultsObj.optString("photoUrl");
							result.title = resultsObj.optString("title"); // 首页帖子标题
							// getString throws JSONException when originalUrl is missing, so one
							// post without it fails the whole response instead of yielding an
							// empty string.
							result.originalUrl = resultsObj.getString("originalUrl");

							JSONObject badgeObj = resultsObj.optJSONObject("badge");
							if (badgeObj != null) {
								// A Badge is created only when the post has one, and its
								// actionButttonUrl and actionButttonText are read with getString,
								// so a badge must include both.
								result.badge = new MainListItemVo.Badge();
								//徽章的坐标位置
								result.badge.x = badgeObj.optInt("x");
								result.badge.y = badgeObj.optInt("y");
																
								result.badge.height = badgeObj.optInt("height");
								result.badge.width = badgeObj.optInt("width");
								
								result.badge.photoUrl = badgeObj.optString("photoUrl");
								result.badge.isShowParticipants = badgeObj.optInt("isShowParticipants");
								// 点击Button后跳转到的链接
								result.badge.actionButttonUrl = badgeObj.getString("actionButttonUrl");
								//徽章类型
								result.badge.type = badgeObj.optInt("type");
								// Button上显示的文字
								result.badge.actionButttonText = badgeObj.getString("actionButttonText");

							}

							JSONObject userAddInfoObj = resultsObj.optJSONObject("userAddInfo");
							result.userAddInfo = new MainListItemVo.UserAddInfo();

							// The userAddInfo introduction is required through getString, while
							// the pocket and user fields below fall back to optInt and optString
							// defaults.
							result.userAddInfo.introduction = userAddInfoObj.getString("introduction");

							JSONObject pocketObj = userAddInfoObj.optJSONObject("pocket");
							result.userAddInfo.pocket = new MainListItemVo.Pocket();
							result.userAddInfo.pocket.id = pocketObj.optInt("id");
							result.userAddInfo.pocket.introduction = pocketObj.optString("introduction");
							result.userAddInfo.pocket.title = pocketObj.optString("title");
							result.userAddInfo.pocket.photos = pocketObj.optString("photos");

							JSONObject userObj = userAddInfoObj.optJSONObject("user");
							result.userAddInfo.user = new MainListItemVo.User();
							// 用户状态
							result.userAddInfo.user.status = userObj.optInt("status");
							// 用户头像URL
							result.userAddInfo.user.avatarUrl = userObj.optString("avatarUrl");
							// 用户名
							result.userAddInfo.user.displayName = userObj.optString("displayName");
							// 用户ID
							result.userAddInfo.user.id = userObj.optInt("id");

							JSONObject votePercentageObj = resultsObj.optJSONObject("votePercentage");
							// A new VotePercentageVo is made for every post, so vote state never
							// carries over from one result to the next.
							result.votePercentage = new VotePercentageVo();

							result.votePercentage.isVote = votePercentageObj.optBoolean("isVote");
							result.votePercentage.postId = votePercentageObj.optInt("postId");
							// voteCount is copied from the post's likeCount rather than read from
							// votePercentage; a post with likeCount 7 gets voteCount 7.
							result.votePercentage.voteCount = result.likeCount;

							JSONArray optionsArray = votePercentageObj.optJSONArray("options");
							if (optionsArray != null) {
								result.votePercentage.options = new ArrayList<VotePercentageVo.Option>();
								for (int k = 0; k < optionsArray.length(); k++) {
									JSONObject optionObj = optionsArray.optJSONObject(k);
									VotePercentageVo.Option option = new VotePercentageVo.Option();

									option.count = optionObj.optInt("count");
									option.photo = optionObj.optString("photo");
									option.percentage = optionObj.optDouble("percentage");
									option.optionId = optionObj.optInt("optionId");
									option.option = optionObj.optString("option");

									result.votePercentage.options.add(option);
								}
							}

							// classify is filled in place on result.classify without a new object,
							// unlike badge and votePercentage, and classifyObj is read without a
							// null check.
							JSONObject classifyObj = resultsObj.optJSONObject("classify");

							// 首页列表帖子类别
							result.classify.id = classifyObj.optInt("id");
							result.classify.type = classifyObj.optInt("type");
							result.classify.icon = classifyObj.optString("icon");
							result.classify.name = classifyObj.optString("name");
							result.classify.somallIcon = classifyObj.optString("somallIcon");
							
							
							// Results are appended to vo.data.results in response order, with null
							// entries skipped.
							vo.data.results.add(result);

						}
					}

				}
			}
		}

		return vo;
	}

}
