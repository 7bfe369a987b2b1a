package com.ibm.tpf.core.targetsystems.model;

import java.util.Comparator;

/**
 *  Comparator for sorting ITargetSystemObjects
 *
 */
public class TargetSystemsObjectComparator implements Comparator {


	/**
	 * Compares two ITargetSystemObjects.  The comparison is based on name.
	 *
	 * @return an int
	 */
	public int compare(Object a, Object b) {
		if (a != null && b != null) {
			String s1 = "";
			String s2 = "";
			
			// Objects of any other type compare as two empty strings, so they sort as equal.
			if (a instanceof ITargetSystemObject && b instanceof ITargetSystemObject) {
				s1 = ((ITargetSystemObject)a).getName();
				s2 = ((ITargetSystemObject)b).getName();
			}

			return s1.compareTo(s2);

		}
		return 0; // We can't judge them.
	}

}
