package com.ibm.tpf.system.codecoverage.session.actions;

import org.eclipse.osgi.util.NLS;

/**
* Utility class for Code Coverage Session Actions.
*/
public class SessionActionsResources extends NLS
{

	private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.session.actions.actions"; //$NON-NLS-1$

	/**
	 * NLS fills each public static field from the bundle key of the same name, so renaming a field
	 * means renaming its key.
	 */
	public static String StartCollectionSessionAction_startCollection;
	
	public static String SaveCollectionSessionAction_saveCollection;
	
	public static String StopCollectionSessionAction_stopCollection;
	
	public static String ShowCollectionStatusSessionAction_showCollectionStatus;
	
	public static String CancelCollectionSessionAction_cancelCollection;
	
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, SessionActionsResources.class);
	}

	/**
	 * Private constructor for a utility class.
	 */
	private SessionActionsResources()
	{
		// Nothing to do here.
	}
}
