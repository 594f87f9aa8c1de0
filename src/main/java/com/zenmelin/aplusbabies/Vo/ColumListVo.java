/*
 * Paged holder for MainListItemVo.MainListResult entries; count and page are plain fields beside
 * the list, which starts empty.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class ColumListVo extends BaseVo{
	public int count;
	public int page;
	public List<MainListItemVo.MainListResult> columList = new ArrayList<MainListItemVo.MainListResult>();
}
