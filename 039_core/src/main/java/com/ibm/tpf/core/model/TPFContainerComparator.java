package com.ibm.tpf.core.model;

import java.util.Comparator;

/**
 * this class compares 2 TPFContainers to sort them by name.
 */
public class TPFContainerComparator implements Comparator<TPFContainer> {
	
	/**
	 * this is the TPFContainerComparator constructor.
	 *
	 */
	public 	TPFContainerComparator(){
		super();
	}
	
	/**
	 * this method returns an int with the comparison result.
	 * @param obj1 the object to be compared
	 * @param obj2 the object to be compared
	 * @return the comparison result
	 * 
	 */
	public int compare(TPFContainer obj1, TPFContainer obj2){
		
		// A null container or null name compares as the empty string, so it sorts before any named
		// container. Names are lowercased first, so "Abc" and "abc" compare equal.
		String name1 = "", //$NON-NLS-1$
		name2 = ""; //$NON-NLS-1$

		if (obj1 != null){
			if (obj1.getName() != null){
				name1 = obj1.getName().toLowerCase();
			}
		}
		
		if (obj2 != null){
			if (obj2.getName() != null){
				name2 = obj2.getName().toLowerCase();
			}
		}

		return name1.compareTo(name2);
	};
}
