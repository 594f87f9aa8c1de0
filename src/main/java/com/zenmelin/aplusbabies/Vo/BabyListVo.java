/*
 * Holds a list of BabyVo entries that starts empty rather than null, beside the BaseVo status
 * fields.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;

public class BabyListVo extends BaseVo{
	public ArrayList<BabyVo> list = new ArrayList<BabyVo>();
}
