/*
 * Pocket list for one userId, holding PocketVo entries in packageList, which starts empty.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class PocketListVo extends BaseVo {

	public int count;
	public int userId;
	public List<PocketVo> packageList = new ArrayList<PocketVo>();
}
