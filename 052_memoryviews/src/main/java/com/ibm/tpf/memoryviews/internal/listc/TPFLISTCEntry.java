package com.ibm.tpf.memoryviews.internal.listc;

/**
 * One row of the LISTC view: a name with the address and size the host listed for it.
 */
public class TPFLISTCEntry
{
	private String _name = ""; //$NON-NLS-1$
	private String _address = ""; //$NON-NLS-1$
	private String _size = ""; //$NON-NLS-1$

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getAddress()
	{
		return _address;
	}

	public void setAddress(String address)
	{
		_address = address;
	}

	public String getSize()
	{
		return _size;
	}

	public void setSize(String size)
	{
		_size = size;
	}
}
