/*
 * Splash entries with startTime and endTime as strings, plus serverTime as a string too, so
 * comparing these times first needs parsing outside this class. The list starts empty.
 */
package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;
import java.util.List;

public class SplashDataListVo extends BaseVo {

	public static class SplashDataVo {
		public String photoUrl;
		public String startTime;
		public String endTime;
		public String name;
		public int type;

	}

	public String serverTime;
	public List<SplashDataVo> splash_data_list = new ArrayList<SplashDataListVo.SplashDataVo>();
}
