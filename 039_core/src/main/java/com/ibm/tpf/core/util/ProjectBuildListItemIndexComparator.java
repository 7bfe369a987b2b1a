package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.BuildListItem;

import java.util.Comparator;

/**
 * Orders the entries of a project build list by their build index, lowest first.
 * Objects that are not build list items compare as equal.
 */
public class ProjectBuildListItemIndexComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		if (o1 instanceof BuildListItem && o2 instanceof BuildListItem)
		{
			return Integer.compare(((BuildListItem) o1).getBuildIndex(), ((BuildListItem) o2).getBuildIndex());
		}
		return 0;
	}
}
