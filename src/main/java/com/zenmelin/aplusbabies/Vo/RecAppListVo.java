/*
 * Holds RecAppVo entries in splashList, which starts empty. Each entry names an app with an icon,
 * a download link, an introduction and an integer weight; timestamp is kept as a string.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class RecAppListVo extends BaseVo {

	public List<RecAppVo> splashList = new ArrayList<RecAppVo>();

	public static class RecAppVo {
		public String timestamp;

		public String name;
		public String icon;
		public String downloadUrl;
		public String introduction;
		public int weight;
	}

}
