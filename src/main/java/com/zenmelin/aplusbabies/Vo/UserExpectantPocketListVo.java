/*
 * Detail of one checklist: a HotLabour created eagerly plus checkList, which starts empty and
 * holds UserExpectantPocket entries. Each entry wraps an optional UserExpectantPocketItem and
 * three boolean flags: selected, ableToAdd and checked.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserExpectantPocketListVo extends BaseVo{

	public static class UserExpectantPocketItem implements Serializable{
		public int type;
		public List<String> brand;
		public List<String> tag;

		public int id;
		public String name;
		public String quantity;
		public String category;
		public String description;
		public int recommendationIndex;
	}

	public static class UserExpectantPocket implements Serializable {

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// Compares classes with getClass, not instanceof, so a subclass instance never equals
			// a plain UserExpectantPocket.
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			UserExpectantPocket that = (UserExpectantPocket) o;
			// Only id is compared, so entries with equal ids are equal even when memos, brand or
			// the flags differ, and a HashSet keeps one entry per id.
			return (id == that.id);
		}

		@Override
		public int hashCode() {
			// Returns id directly, consistent with equals. id is a mutable public field, so
			// changing it after the entry is put into a hash set or map leaves the entry under its
			// old hash.
			return id;
		}

		public int id;
		public String timestamp;
		public String memos;
		public String brand;
		public String quantity;
		public UserExpectantPocketItem listItem;

		public boolean selected;

		public boolean ableToAdd;

		public boolean checked;

	}


	public ExpectantHomePageVo.HotLabour labourDetail = new ExpectantHomePageVo.HotLabour();
	public List<UserExpectantPocket> checkList = new ArrayList<UserExpectantPocket>();
}
