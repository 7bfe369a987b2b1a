package com.ibm.tpf.scm.copyactions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import java.util.Comparator;

/** 
 * Sort comparator to sort a list of items in Base sub system by path
 *
 */
public class ISupportedBaseItemComparator implements Comparator<ISupportedBaseItem> {
	
	/**
	 * Compare method that compares based on the full name 
	 * of resource remote object
	 * @param o1 the first object to be compared.
	 * @param o2 the second object to be compared.
	 * @return a negative integer, zero, or a positive integer as the first 
	 * argument is less than, equal to, or greater than the second.
	 */
	public int compare(ISupportedBaseItem o1, ISupportedBaseItem o2) {
		ConnectionPath p1 = o1.getConnectionPath();
		ConnectionPath p2 = o2.getConnectionPath();
		// Plain String.compareTo on absolute names, so the order is case-sensitive and by
		// character code. Equal names compare as equal.
		return p1.getAbsoluteName().compareTo(p2.getAbsoluteName());
	}

}
