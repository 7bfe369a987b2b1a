package com.ibm.tpf.core.joblog;

/**
 * This Action is a subclass of JobLogRemoveSelectionAction and is specifically designed
 * to remove both the JCL file reference from the job log file and the output file from
 * the local system.
 */
public class JobLogAndOutputRemoveSelectionAction extends JobLogRemoveSelectionAction
{
	/**
	 * This constructor is public, while the superclass constructor is protected.
	 */
	public JobLogAndOutputRemoveSelectionAction(TPFJobLogView view, String id) 
	{
		super(view, id);
		super.removeOutputFile = true;  // this is the only difference from the super class
	}
}
