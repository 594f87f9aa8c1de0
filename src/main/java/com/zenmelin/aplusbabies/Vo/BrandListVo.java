/*
 * Serializable brand list: each Brand carries an id, a name and a refCount. brandList starts
 * empty, and showBrandsCount is a separate field, not computed from the list size.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandListVo extends BaseVo implements Serializable{

	public List<Brand> brandList = new ArrayList<BrandListVo.Brand>();
	public int showBrandsCount;
	public static class Brand implements Serializable{

		public int brandId;
		public String name;
		public int refCount;
	}
}
