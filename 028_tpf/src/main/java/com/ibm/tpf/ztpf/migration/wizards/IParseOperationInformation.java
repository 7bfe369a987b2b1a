package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.FilesGroupedByProject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * Interface that defines the namespace for retrieving
 * parse information needed for a parse operation
 *
 */
public interface IParseOperationInformation 
{
	/**
	 * @return the shell for the wizard
	 */
	public Shell getShell();
	
	/** 
	 * @return a set of files to parse grouped into logical projects
	 * @param optionalMonitor an optional progress monitor
	 * @throws OperationCancelledByUserException 
	 */
	public FilesGroupedByProject getSelectedFiles(DynamicTaskProgressMonitorManager optionalMonitor) throws OperationCancelledByUserException;
	
	/**
	 * Parses the given files 
	 * @param files the files to parse
	 * @param optionalMonitor an optional progress monitor
	 * @param specificRuleSelection an optional limit on the set of rules to apply for the scan
	 * @throws OperationCancelledByUserException 
	 */
	public void parseFiles(
			DynamicTaskProgressMonitorManager optionalMonitor, 
			FilesGroupedByProject files, 
			ISourceScanRule[] specificRuleSelection, 
			SourceScanTypeEnum type) throws OperationCancelledByUserException;
	
	/**
	 * @return the selected filters to use
	 */
	public Vector getSelectedFilters();
	
	/**
	 * @return the set of rules to apply for the scan
	 */
	public ISourceScanRule[] getApplicableRules();
	
	/**
	 * @return true if previous results should be clear before the new scan results
	 * are appended
	 */
	public boolean clearPreviousResults();
	
	/**
	 * @return the results of a parse operation
	 */
	public MarkerInformation[] getScanResults();
	/**
	 * @return annotation results of a parse operation
	 */
	public Vector<IAnnotationResult> getAnnotationResults();
	
	/**
	 * @return the list of files parsed during the operation
	 */
	public ConnectionPath[] getLastParsedFiles();
	
	/**
	 * @param messageID the message being parsed
	 * @return the ID of the group the rule belongs to
	 */
	public String getGroupID(String messageID);
	
	/**
	 * @param messageID the ID of the message to lookup
	 * @return the unique set of rules that generated that message
	 */
	public HashSet<String> getAllErrorsForRule(String messageID);
	
	/**
	 * @return a map of error IDs that need to be reported out together
	 */
	public HashMap<String, HashSet<String>> getErrorsByRule();
}
