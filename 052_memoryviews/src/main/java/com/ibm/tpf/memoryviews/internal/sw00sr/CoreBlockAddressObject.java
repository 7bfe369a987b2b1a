package com.ibm.tpf.memoryviews.internal.sw00sr;

/**
 * A row of the core block list: a core block's address and the host's description of it.
 */
public class CoreBlockAddressObject
{
	public String address;
	public String desc;

	public CoreBlockAddressObject(String address, String desc)
	{
		this.address = address;
		this.desc = desc;
	}
}
