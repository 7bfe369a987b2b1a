package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakefileContentObject;

import java.util.Comparator;
import java.util.Vector;

/**
 * A sorter for content objects, sorts according to application type
 */
public class ProjectBuildListItemAppTypeComparator implements Comparator, ITPFConstants
{
	private static final int EQUAL = 0; 
	private static final int LESS_THAN = -1;
	private static final int GREATER_THAN = 1; 

	/**
	 * Static, so it is shared by all comparator instances. It is rebuilt on every comparison of
	 * differing types.
	 */
	private static Vector positionVector = null; 
	
	/**
	 * Compares the given list items
	 * @param o1 the first list item to compare
	 * @param o2 the second list item to compare
	 * @return int // -1 if o1 < o2, 0 if o1 == o2, 1 if o1 > o2
	 */
	public int compare(Object o1, Object o2) 
	{
		int rc = 0; 
		
		if( (o1!=null) && (o2!=null))
		{
	    	// A null argument, or an object that is not a TPFMakefileContentObject, compares as
	    	// equal.
	    	if (o1 instanceof TPFMakefileContentObject && o2 instanceof TPFMakefileContentObject) {
	    		
				String appType1 = ((TPFMakefileContentObject)o1).getAppType();
				String appType2 = ((TPFMakefileContentObject)o2).getAppType();
				
				// A null app type in o1 throws NullPointerException here.
				if(appType1.equalsIgnoreCase(appType2) ){
					rc = EQUAL;
				}
				else{
					fillPositionVector();
					// Order is "", DLL, LLM, DLM. For example, DLL (1) against DLM (3) gives
					// LESS_THAN. An unlisted type gets -1 and sorts first.
					int pos1 = positionVector.indexOf(appType1);
					int pos2 = positionVector.indexOf(appType2);
					
					if(pos1>pos2) rc = GREATER_THAN;
					else if(pos1<pos2) rc = LESS_THAN;
					else rc = EQUAL;
				}
			}
			else
			{
				rc = 0;
			}
		}
       
		return rc;
	}
	
	/**
	 * fillPositionVector 
	 * 
	 */
	private void fillPositionVector()
	{
		// indexOf matches case-sensitively, unlike the equality check in compare.
		positionVector = new Vector();
		positionVector.addElement(""); //$NON-NLS-1$
		positionVector.addElement(ITPFMakeConstants.APP_TYPE_DLL);
		positionVector.addElement(ITPFMakeConstants.APP_TYPE_LLM);
		positionVector.addElement(ITPFMakeConstants.APP_TYPE_DLM);		
	}

}
