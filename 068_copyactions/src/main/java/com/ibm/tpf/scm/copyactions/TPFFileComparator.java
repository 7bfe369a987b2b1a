package com.ibm.tpf.scm.copyactions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFFile;

import java.util.Comparator;

/** 
 * Sort comparator to sort a list of TPFFiles by path
 *
 */
public class TPFFileComparator implements Comparator<TPFFile> {
	
	/**
	 * Compare method that compares based on the full name 
	 * of base representation connection path
	 * @param o1 the first object to be compared.
	 * @param o2 the second object to be compared.
	 * @return a negative integer, zero, or a positive integer as the first 
	 * argument is less than, equal to, or greater than the second.
	 */
	public int compare(TPFFile o1, TPFFile o2) {
		ConnectionPath p1 = o1.getBaseRepresentation().getConnectionPath();
		ConnectionPath p2 = o2.getBaseRepresentation().getConnectionPath();
		// Orders by the base representation's absolute name, with the same case-sensitive String
		// ordering as ISupportedBaseItemComparator.
		return p1.getAbsoluteName().compareTo(p2.getAbsoluteName());
	}

}
