package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.HFSFilterString;

/**
 * Comparor for a renamed filter string: a filter string matches if it equals
 * either the old or the new version of the renamed filter string and has the
 * same folder flag.
 */
public class RenameFilterStringComparor extends FilterStringComparor
{
	private HFSFilterString old_information;
	private HFSFilterString new_information;
	private boolean is_folder;
	
	public RenameFilterStringComparor(HFSFilterString old_information,
			                          HFSFilterString new_information,
			                          boolean is_folder)
	{
     super(old_information, is_folder);
	 this.old_information = old_information;
	 this.new_information = new_information;
	 this.is_folder = is_folder;
	}

	/**
	 * The parameter shadows the field. This comparor's own flag must equal the caller's flag
	 * before either version of the filter string is compared.
	 */
	@Override
	public boolean representsSameObject(HFSFilterString other, boolean is_folder)
	{
		boolean match = false;
		if ((this.is_folder == is_folder))
		{
			if (other.equals(new_information) || 
				other.equals(old_information))
			{
				match = true;
			}
		}
		return match;
	}
}
