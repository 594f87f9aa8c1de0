/*
 * Paged source description with id, name, icon and type, whose posts reuse the main feed item
 * shape, MainListItemVo.MainListResult.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class PostSourceVo extends BaseVo{
	public int id;
	public String name;
	public String introduction;
	public int page;
	public String icon;
	public int type;
	public List<MainListItemVo.MainListResult> postsList = new ArrayList<MainListItemVo.MainListResult>();
}
