/*
 * Topic page with results and hot lists of TopicItemVo, both starting empty, plus paging strings
 * and servertime held as a double rather than a string.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class TopicVo extends BaseVo{
	public int count;
	public String previous;
	public String next;
	public String release;
	public String title;
	public String photos;
	public String introduction;
	public int likeCount;
	public List<TopicItemVo> results = new ArrayList<TopicItemVo>();
	public List<TopicItemVo> hot = new ArrayList<TopicItemVo>();
	public double servertime;
}
