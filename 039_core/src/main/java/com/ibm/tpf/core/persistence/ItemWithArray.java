package com.ibm.tpf.core.persistence;

/**
 * An Item that also carries an array of extra values for its object, such as the
 * initial entries of a combo (slot 0) or the changed flag and last saved value of a text
 * (slots 0 and 1).
 */
public class ItemWithArray extends Item
{
	private Object[] objArray;

	public ItemWithArray(String name, Object obj, Object[] objArray)
	{
		super(name, obj);
		this.objArray = objArray;
	}

	public Object[] getObjArray()
	{
		return objArray;
	}
}
