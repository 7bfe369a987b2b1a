/*
 * Looks up the remote base item behind a workspace file and schedules a background ignored-error
 * search on a one-item selection holding it. A private method does the same search synchronously,
 * collecting ignore annotations for the file and creating ignored-error markers from them
 * directly. Both start from the file given to the one-argument constructor.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.ztpf.sourcescan.actions.PerformIgnoredErrorSearchJob;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;

public class RescanChangedFileForIgnoredErrors {

	/**
	 * The file to rescan; only the one-argument constructor sets it, so it stays null after the
	 * no-argument constructor.
	 */
	IFile ifile;
	
	/**
	 * Constructor
	 */
	public RescanChangedFileForIgnoredErrors(){
		super();
	}
	
	/**
	 * Constructor
	 * @param fileToReparse
	 */
	public RescanChangedFileForIgnoredErrors(IFile fileToReparse){
		this.ifile = fileToReparse;
	}
	
	/**
	 * Run the job to parse for Ignored Errors
	 */
	public void run(){
		Vector vec = new Vector();
		ConnectionPath path = RSETempProjectManager.getConnectionPathRepresentation(ifile);
		// If no base item can be located, either the result or its getResult() is null and run()
		// returns without scheduling anything.
		LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, true);
		if(result != null){
			if(result.getResult()!= null){
				vec.add(result.getResult());
				StructuredSelection selection = new StructuredSelection(vec);
				PerformIgnoredErrorSearchJob job = new PerformIgnoredErrorSearchJob(selection);
				// The scheduling rule is built from the same selection the job searches, so the
				// Eclipse job manager will not run this job at the same time as another job
				// holding a conflicting rule.
				job.setRule(new ScanJobRule(selection));
				job.schedule();
			}
		}
	}
	

	/**
	 * Rescan the given changed file for Ignored Errors
	 * @throws OperationCancelledByUserException
	 */
	private void rescanForIgnoredErrors() throws OperationCancelledByUserException {
		// A missing file or an unmapped connection path ends the rescan quietly, with no markers
		// created.
		if(this.ifile == null){
			return;
		}
		ConnectionPath remoteFilePath = RSETempProjectManager.getConnectionPathRepresentation(ifile);
		if(remoteFilePath == null){
			return;
		}	
		
		ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(remoteFilePath, false, true).getResult();
		Vector<ISupportedBaseItem> modScanFiles = new Vector<ISupportedBaseItem>();
		modScanFiles.add(baseFile);
		
		// Annotations are collected only for the single base item in modScanFiles.
		Vector<IAnnotationResult> allAnnotations = IgnoredErrorSearchInformationProvider.getIgnoreAnnotations(null, modScanFiles);
		
		IgnoredErrorSearchInformationProvider.createIgnoredErrorMarkers(allAnnotations);
	}
	
}
