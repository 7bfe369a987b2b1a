package com.ibm.tpf.core.model;

import java.util.Comparator;

/**
 * Orders the build order entries of a project and its subprojects by their position, lowest
 * first; entries at the same position are ordered by name.
 */
public class BuildOrderComparator implements Comparator<BuildOrderEntry>
{
	public int compare(BuildOrderEntry e1, BuildOrderEntry e2)
	{
		int result = Integer.compare(e1.getPosition(), e2.getPosition());
		if (result == 0 && e1.getContainer() != null && e2.getContainer() != null)
		{
			result = String.valueOf(e1.getContainer().getName()).compareTo(String.valueOf(e2.getContainer().getName()));
		}
		return result;
	}
}
