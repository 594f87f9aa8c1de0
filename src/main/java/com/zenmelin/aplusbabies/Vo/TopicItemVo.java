/*
 * Serializable topic entry with author, counts and content; isLike and canProfile are ints, not
 * booleans. babies and newContent start null, and BaseVo's fields are not serialized because
 * BaseVo is not Serializable.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.List;

public class TopicItemVo extends BaseVo implements Serializable {
	public int id;
	public String topicTitle;
	public List<String> babies;
	public String backend;
	public String content;
	public String userAvatar;
	public String userName;
	public String timestamp;
	public int commentCount;
	public int likeCount;
	public int isLike;
	public int userId;
	public int canProfile;
	public List<String> newContent;

}
