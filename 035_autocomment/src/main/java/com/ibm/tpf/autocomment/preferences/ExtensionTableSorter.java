/*
 * Sorts ExtensionAssociationPair rows in a JFace viewer by comparing their extensions with
 * compareTo.
 */
package com.ibm.tpf.autocomment.preferences;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

class ExtensionTableSorter extends ViewerSorter 
	{

	public int compare(Viewer viewer, Object object1, Object object2)
		{
		int result = -99;
   	
		if (object1 != null && object2 != null
			&& object1 instanceof ExtensionAssociationPair && object2 instanceof ExtensionAssociationPair)
			{
			ExtensionAssociationPair pair1 = (ExtensionAssociationPair)object1;
			ExtensionAssociationPair pair2 = (ExtensionAssociationPair)object2;

			result = pair1.getExtension().compareTo(pair2.getExtension());
			}

		return result;
	    }
	
	
	}
