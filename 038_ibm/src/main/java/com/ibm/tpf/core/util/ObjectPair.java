package com.ibm.tpf.core.util;

/**
 * A pair of Object.
 */
public class ObjectPair
{
	// An Object of this pair.
	public Object object_zero = null;

	// An Object of this pair.
	public Object object_one = null;

	/**
	 * @param object_zero is an Object of this pair.
	 * @param object_one is an Object of this pair.
	 */
	public ObjectPair(Object object_zero, Object object_one)
	{
		this.object_zero = object_zero;
		this.object_one = object_one;
	}

	/**
	 * Constructor.
	 */
	public ObjectPair()
	{
		object_zero = null;
		object_one = null;
	}

	/**
	 * Set one of the objects of the pair.
	 * @param index is which of the pair to set the object for.  Must be 0 or 1.
	 * @param object is the object to set as the pair object.
	 */
	public void setObject(int index, Object object)
	{
		// An index other than 0 or 1 is ignored without error.
		if (index == 0)
		{
			object_zero = object;
		} else if (index == 1)
		{
			object_one = object;
		}
	}

	/**
	 * Get one of the objects of the pair.
	 * @param index is which of the pair to get the object for.  Must be 0 or 1.
	 * @return object is the object set as the pair object or null if the position
	 * requested is not valid.
	 */
	public Object getObject(int index)
	{
		if (index == 0)
		{
			return object_zero;
		} else if (index == 1)
		{
			return object_one;
		}
		// A returned null may mean either an invalid index or a stored null.
		return null;
	}
}
