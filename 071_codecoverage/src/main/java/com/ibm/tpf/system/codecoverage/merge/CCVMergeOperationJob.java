package com.ibm.tpf.system.codecoverage.merge;

import com.ibm.tpf.system.codecoverage.comm.CodeCoverageTPFRequestManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Background job that sends one merge request to a host. It holds the reply together with the
 * merge data given by the caller.
 */
public class CCVMergeOperationJob extends Job
{
	private CodeCoverageXMLRequestPacket request;
	private String hostName;
	private String mergeName;
	private Vector<String> mergedAnnotationFileContents;
	private Vector<String> mergeInfo;
	private Vector<String> sessionTimestampKeysToRemoveFromCCVView;

	// response from merge operation
	private Vector<String> response;
	
	public CCVMergeOperationJob(CodeCoverageXMLRequestPacket aRequest, 
								String aHostName, 
								String aMergeName,
								Vector<String> mergedAnnotationFileContents,
								Vector<String> mergeInfo,
								Vector<String> aSessionTimestampKeysToRemoveFromCCVView)
	{
		// The job is named with the same title string the merge dialog uses.
		super(CCVMergeResources.CodeCoverageMerge_1);
		request = aRequest;
		hostName = aHostName;
		mergeName = aMergeName;
		this.mergeInfo = mergeInfo;
		this.mergedAnnotationFileContents = mergedAnnotationFileContents;
		sessionTimestampKeysToRemoveFromCCVView = aSessionTimestampKeysToRemoveFromCCVView;		
	}
	
	/*
	 * Run the merge operation
	 */
	protected IStatus run(IProgressMonitor monitor)
	{
		try
		{
			response = CodeCoverageTPFRequestManager.getInstance().submitRequest(request, hostName, true);
		}
		catch(Exception e)
		{
			// On failure only a trace entry is written and the job still ends with OK status.
			// response then stays null.
			CodeCoveragePlugin.writeTrace(CCVMergeOperationJob.class.getName(), "Error occurred while executing the merge operation: " //$NON-NLS-1$
																				+ e.getMessage(), 
																				50);
		}	
		return Status.OK_STATUS;
	}

	/**
	 * Obtain the host on which the merge was run
	 * 
	 * @return the host on which the merge was run
	 */
	public String getHostName()
	{
		return hostName;
	}
	
	/**
	 * Obtain the merge name
	 * 
	 * @return the merge name
	 */
	public String getMergeName()
	{
		return mergeName;
	}

	/**
	 * Obtain the response produced by the merge operation
	 * 
	 * @return the response produced by the merge operation
	 */
	public Vector<String> getResponse()
	{	
		// This is null until run completes, and it stays null if submitRequest threw.
		return response;
	}
	
	/**
	 * Obtain the contents of the annotation file that resulted from the merge operation
	 * 
	 * @return the merged annotation file
	 */
	public Vector<String> getMergedAnnotationFileContents()
	{
		// This is the same Vector passed to the constructor; the job itself does not fill it.
		return mergedAnnotationFileContents;
	}

	/**
	 * Obtain the information about the merge
	 * 
	 * @return the merge info
	 */
	public Vector<String> getMergeInfo()
	{
		// This is the same Vector passed to the constructor.
		return mergeInfo;
	}
	
	/**
	 * This is the same Vector passed to the constructor.
	 */
	public Vector<String> getSessionTimestampKeysToRemoveFromCCVView(){
		return sessionTimestampKeysToRemoveFromCCVView;
	}

}
