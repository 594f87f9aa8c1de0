/*
 * Wraps a list of pairs, each joining one ExpectantItemVo to its list of BrandTagVo entries. Both
 * halves of a pair start non-null, and the outer list starts empty.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpectantItemComVo extends BaseVo {
	public List<ExpectantBrandTagVo> labourChecklistData = new ArrayList<ExpectantBrandTagVo>();
	public static class ExpectantBrandTagVo implements Serializable{
		public ExpectantItemVo expectantItemVo = new ExpectantItemVo();
		public List<BrandTagVo> brandTagListVo = new ArrayList<BrandTagVo>();
	}
}
