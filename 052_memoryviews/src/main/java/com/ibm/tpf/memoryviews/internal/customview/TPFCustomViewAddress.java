/*
 * Value object pairing an optional name with a numeric address, where equality depends on both.
 */
package com.ibm.tpf.memoryviews.internal.customview;

public class TPFCustomViewAddress {
	
	/**
	 * The constructor leaves this null, which equals treats as a separate case.
	 */
	protected String _name;	
	protected long   _address;
	
	protected TPFCustomViewAddress(long address)
	{
		this._address = address;
	}
	
	public String getName()
	{
		return this._name;
	}



	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object object)
	{
		if(!(object instanceof TPFCustomViewAddress))
		{
			return false;
		}
		
		TPFCustomViewAddress customAddr = (TPFCustomViewAddress) object;
		
		// Two unnamed addresses are equal only when their addresses match, and a named address
		// never equals an unnamed one.
		if(customAddr._name == null && this._name == null)
		{
			if(this._address == customAddr._address)
			{
				return true;
			}
			
			return false;
		}
		
		if(customAddr._name == null || this._name == null)
		{
			return false;
		}
		
		// When both have names, both the name and the address must match.
		if(customAddr._name.equals(this._name) && this._address == customAddr._address)
		{
			return true;
		}
		
		return false;
		
		
	}
}
