/*
 * Result holder that adds one integer id to the retCode and retMsg fields inherited from BaseVo.
 */
package com.zenmelin.aplusbabies.Vo;

public class AddItemResultVo extends BaseVo{
	public int id;
}
