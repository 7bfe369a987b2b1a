/*
 * Holds the folder labels used by the view and gives access to the shared project root. The label
 * constants are gathered into three ordered lists: top-level folders, Business Events subfolders
 * and DFDL Schemas subfolders. getTDDTProjectRoot hands back the single TDDTProjectRoot instance,
 * synchronizing it on demand.
 */
package com.ibm.tpf.dfdl.core.view;

import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewUtil
{
    static final String BUSINESSEVENTS  = "Business Events"; //$NON-NLS-1$
    public static final String BUSINESSEVENTS_DA = "Dispatch Adapters"; //$NON-NLS-1$
    public static final String BUSINESSEVENTS_DE = "Data Events"; //$NON-NLS-1$
    public static final String BUSINESSEVENTS_SE = "Signal Events"; //$NON-NLS-1$
    
    public static final String DFDLSCHEMAS   = "DFDL Schemas"; //$NON-NLS-1$
    public static final String DFDLSCHEMAS_DATABASE = "Database"; //$NON-NLS-1$
    public static final String DFDLSCHEMAS_LIBRARY = "Library"; //$NON-NLS-1$
    public static final String DFDLSCHEMAS_USER = "User"; //$NON-NLS-1$
    
    public static final String SERVICES      = "Services"; //$NON-NLS-1$
    public static final String OTHER     = "Other"; //$NON-NLS-1$
	
    /**
     * Top-level folder labels in display order; the lists are mutable ArrayLists, so adding to
     * them changes what every user of the class sees.
     */
    static final List<String>  folderList    = new ArrayList<String>(Arrays.asList(new String[] { BUSINESSEVENTS, DFDLSCHEMAS, SERVICES, OTHER }));
    static final List<String>  BE_folderList    = new ArrayList<String>(Arrays.asList(new String[] { BUSINESSEVENTS_DA, BUSINESSEVENTS_DE, BUSINESSEVENTS_SE }));
    /**
     * Holds only Database and User; the Library label is defined above but is not placed in this
     * list.
     */
    static final List<String>  DFDL_folderList    = new ArrayList<String>(Arrays.asList(new String[] { DFDLSCHEMAS_DATABASE, DFDLSCHEMAS_USER }));

	/**
	 * Returns the project root, synchronizing it first if it is not yet synchronized.
	 * @return the TDDTProjectRoot
	 */
	public static final TDDTProjectRoot getTDDTProjectRoot()
	{
	    return getTDDTProjectRoot(true);
	}
	
    /**
     * Returns TDDTProjectRoot.getInstance(); with synchronize true it calls synchronize() only
     * when getIsSynchronized() reports false, so repeated calls do not repeat the work. Passing
     * false returns the root in whatever state it is in.
     */
    public static final TDDTProjectRoot getTDDTProjectRoot(boolean synchronize)
	{
		TDDTProjectRoot root = TDDTProjectRoot.getInstance();

		if (synchronize)
		{
		    if (!root.getIsSynchronized())
			{
				root.synchronize();
			}
		}
		
		return root;
	}
}
