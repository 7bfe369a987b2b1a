package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.EntireScanResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.ScanResultPair;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation;
import com.ibm.tpf.ztpf.migration.wizards.WizardsResources;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanEngine;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides the information that the parser needs to do a
 * validation check.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ProjectSingleSourceScanInformationProvider implements IParseOperationInformation
{
	private Shell shell = null;                   			///< The shell from which a message would be displayed, if applicable. Covers a multitude of possibilities for Dialog parents.
    private TPFContainer[] allProjects = null;					///< projects to be scanned
    private MarkerInformation[] allResults = null;				///< results of the scan
    public static final String S_HLASM_PARSER_NAME  = "tpfhlasm+";     ///< the parser name for HLASM
    public static final String S_CPP_PARSER_NAME 	= "tpfcpp";        ///< the parser name for CPP
    public static final String S_SABRETALK_PARSER_NAME    = "sabretalk";     ///< the parser name for sabretalk
    private ConnectionPath[] scannedFiles = null;				///< the last parsed files
    private Vector<IAnnotationResult> annotationResults = null;  ///< a list of annotation results (these are the annotations for all files that have been parsed in a single invocation)
    private HashMap<String, HashSet<String>> errorsByRule = null;  ///< a hashmap (keys = rule IDs) of the errors by rule. The errors are a set of strings
    private ISourceScanRule[] rulesUsedForResults = null;		 ///< the array of all rules used to generate the combined result set

    private static long scanStartTimeStamp;
    private static final String S_PARSING_MESSAGE = WizardsResources.getString("MigrationSelectionPage.parsingMessageGeneral"); ///< The message that is sent to the parsing progress monitor

    /**
     * The constructor that initializes the information that the validation dialog needs.
     *
     * @param parentShell The shell to use as the parent for any dialogs that will be shown.
     * @param targetProject The project to be scanned.
     */
    public ProjectSingleSourceScanInformationProvider(Shell parentShell, TPFContainer targetProject)
    {
    	shell = parentShell;
    	allProjects = new TPFContainer[1];
    	allProjects[0] = targetProject;
    	// Only this constructor starts errorsByRule as an empty map. The array constructor leaves
    	// it null until parseFiles stores a result, which is why getAllErrorsForRule checks for
    	// null.
    	annotationResults = null;
    	errorsByRule = new HashMap<String, HashSet<String>>();
    	rulesUsedForResults = null;
    }

    /**
     * Returns the set of files that were parsed in the last call of
     * parseFiles().
     *
     * @return Array of files (will be <code>null</code> if parseFiles()
     * has not yet been called)
     */
    public ConnectionPath[] getLastParsedFiles()
    {
        return (scannedFiles);
    }

    /**
     * Returns the results obtained from the last call of parseFiles().
     *
     * @return The scan results (will be <code>null</code> if parseFiles()
     * has not yet been called)
     */
    public MarkerInformation[] getScanResults()
    {
    	return allResults;
    }

    /**
     * Returns a list of all annotation results that were obtained
     * from the last scan.
     *
     * @return The annotations obtained from the last source scan, if
     * no scan was performed, this will be <code>null</code>
     */
    public Vector<IAnnotationResult> getAnnotationResults()
    {
    	return annotationResults;
    }

    /**
     * Returns the set of errors for the specified rule,
     * collected from the last source scan.
     *
     * @param ruleID The identifier of the rule that we want all errors
     * for.  If the rule identifier has no errors in storage, we will
     * return <code>null</code> rather than a zero-length set.
     *
     * @return A set of errors (will be <code>null</code> if there were
     * no errors)
     */
    public HashSet<String> getAllErrorsForRule(String ruleID)
    {
    	HashSet<String> result = null;
    	if (errorsByRule != null)
    	{
    		// A rule ID with no recorded errors returns null, not an empty set.
    		result = errorsByRule.get(ruleID);
    	}
    	return (result);
    }

    /**
     * Returns the entire set of all errors by rule.
     *
     * @return The hashmap; keys are rule IDs, values are sets of errors
     */
    public HashMap<String, HashSet<String>> getErrorsByRule()
    {
    	return (errorsByRule);
    }

    /**
     * The constructor that initializes the information that the validation dialog needs.
     *
     * @param parentShell The shell to use as the parent for any dialogs that will be shown.
     * @param targetProjects The list of projects that may potentially be parsed.
     */
    public ProjectSingleSourceScanInformationProvider(Shell parentShell, TPFContainer[] targetProjects)
    {
        shell = parentShell;
        allProjects = targetProjects;
    }

    /**
     * Returns the files that are currently selected for parsing, which
     * are all files within the projects of this provider, grouped by
     * project.
     *
     * @param fetch_monitor A dynamic progress monitor that watches
     * the process of looking for the files.
     *
     * @return The files to parse, or null if there are no projects
     *
     * @exception OperationCancelledByUserException if the user
     * selected cancel
     */
    public FilesGroupedByProject getSelectedFiles(DynamicTaskProgressMonitorManager fetch_monitor) throws OperationCancelledByUserException
    {
    	FilesGroupedByProject result = null;
    	if (allProjects != null)
    	{
    		// obtain all files under the projects
    		TPFSelectionAnalyzer selectionAnalyzer = new TPFSelectionAnalyzer(new StructuredSelection(allProjects));
    		Vector<TPFFile> files = selectionAnalyzer.getAllFilesInSelection();

    		// Files are grouped per owning project, so each group can later be scanned with its
    		// own project set.
    		HashMap<TPFContainer, Vector<ISupportedBaseItem>> filesByProject = selectionAnalyzer.groupFilesByProject(files, false, null);
    		result = new FilesGroupedByProject(filesByProject, false, null);
    	}
    	return (result);
    }

    /**
     * Returns the filters that are currently selected for parsing.
     *
     * @return the project filters of the projects of this provider
     */
    public Vector getSelectedFilters()
    {
    	Vector filters = getSelectedFilters(allProjects);
        return (filters);
    }

    /**
     * Returns the project filters found among the children of the
     * specified projects.
     *
     * @param projects The projects to look in.
     *
     * @return the project filters (empty if there are none)
     */
    public static Vector getSelectedFilters(TPFContainer[] projects)
    {
        Vector filters = new Vector();

        // A null project array yields an empty vector, never null.
        if (projects != null)
        {
        	for (int j=0; j<projects.length; j++)
        	{
        		TPFContainer project = projects[j];
            	AbstractTPFRootResource[] childrenFilters = project.getChildren();
            	for (int i=0; i<childrenFilters.length; i++)
            	{
            		// Only direct children of each project that are project filters are collected.
            		// Nested children are not searched.
            		if ((Object) childrenFilters[i] instanceof TPFProjectFilter)
            		{
                        filters.addElement(childrenFilters[i]);
            		}
            	}
        	}

            return (filters);
        }
        else
        {
            return (filters);
        }
    }

    /**
     * Performs a source scan of potentially multiple files, using the
     * specified progress monitor to convey status.
     *
     * @param progress_monitor A progress monitor to convey status.
     * @param allFiles All files to be parsed from within a particular
     * filter.
     * @param rules The rules to use during the source scan.
     * @param scanType Type of scan to perform (full, faster, etc.).
     *
     * @exception OperationCancelledByUserException If the user
     * cancelled (this could include them responding to a prompt
     * saying yes to canceling).
     */
    public void parseFiles(DynamicTaskProgressMonitorManager progress_monitor,
    		FilesGroupedByProject allFiles, ISourceScanRule[] rules,
			SourceScanTypeEnum scanType) throws OperationCancelledByUserException
    {
    	// parse all files
    	ScanResultPair result = generalParseFiles(progress_monitor, allFiles, rules, scanType);

    	// Results, files, annotations and errors are replaced together. They always describe the
    	// same single invocation, and rulesUsedForResults records the rules that produced them.
    	if (result != null)
    	{
    		allResults = result.getScanResults();
    		scannedFiles = result.getFilesScanned();

    		// clear any cached header file information
    		HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
    		AllocatorFileManager.clearCachedAllocatorFileInfo();

    		annotationResults = result.getAllAnnotations(); // this accumulates all annotations
    		errorsByRule = result.getErrorsByRule(); // this accumulates all errors
        	rulesUsedForResults = rules;
    	}
    }

    /**
     * Provides the shell that can be used to display any parent
     * windows, such as a dialog or progress dialog
     *
     * @return The parent shell to use for any dialogs
     */
    public Shell getShell()
    {
        return (shell);
    }

    /**
	 * This method will scan all files in a files vector and store the results
	 * in the corresponding collections.
	 *
	 * @param files Files vector.
	 * @param progress_monitor Progress monitor.
	 * @param curProject The project that contains the files in the files vector
	 * @param rules Rules to scan with.
	 * @param scanType Scan type (faster vs. full, etc.).
	 * @param allAnnotations Collects the annotations of all scanned files.
	 * @param localErrorsByRule Collects the errors by rule ID of all scanned files.
	 * @param allResults Collects the matched results of all scanned files.
	 * @param scannedFiles Collects the paths of all scanned files.
	 *
	 * @exception OperationCancelledByUserException If the user cancelled
	 * scanning.
	 */
    @SuppressWarnings("deprecation")
	private static void scanFilesInVector(Vector<ISupportedBaseItem> files, DynamicTaskProgressMonitorManager progress_monitor,
			TPFContainer curProject, ISourceScanRule[] rules,
			SourceScanTypeEnum scanType, Vector<IAnnotationResult> allAnnotations, HashMap<String, HashSet<String>> localErrorsByRule, Vector<MarkerInformation> allResults, HashSet<ConnectionPath> scannedFiles) throws OperationCancelledByUserException
	{
    	EntireScanResult entireResult;
    	MarkerInformation[] results;

    	if (files != null)
    	{
    		String curProjectName = "";
    		if (curProject != null)
    		{
    			curProjectName = curProject.getName();
    		}

        	RuleList ruleList = null;

        	for (int i=0; i<files.size(); i++)
        	{
        		// Cancellation is checked once per file, before the file is scanned. A file that
        		// is already being parsed runs to completion.
        		if (progress_monitor.isCancelled())
        		{
		           throw new OperationCancelledByUserException("");
        		}
        		ISupportedBaseItem targetFile = files.elementAt(i);
        		if (targetFile != null)
        		{
                    progress_monitor.startSubTask(targetFile.getAbsoluteName());

                    // parse the file and get the results
            		entireResult = parseFile(targetFile, curProject, rules, scanType);
                    if (entireResult != null)
                    {
             			//just get the rule results across the file for the source rules
                		results = TPFMigrationResultsUtility.getMatchedRules(entireResult);

                		// make sure that we remove any non-matched preconditions
                		ruleList = new RuleList(rules);
                		ruleList.addPreconditionStubs();
                		results = ruleList.removeUnmatchedRulesAndPreconditions(results);

                		if ((results != null) && (results.length > 0))
                        {
                    	   for (int j=0; j<results.length; j++)
                    	   {
                    		   // Null entries in the filtered results are skipped, not added.
                    		   if (results[j] != null)
                    		   {
                        		   // Every result is stamped with its project. It stays an empty
                        		   // string when there is no project.
                        		   results[j].setProjectName(curProjectName);
                    			   allResults.add(results[j]);
                    		   }
                    	   }
                        }

                        allAnnotations.addAll(entireResult.getAllFileAnnotations());

                        HashMap<String, HashSet<String>> thisErrorsByRule = entireResult.getAllErrorsByRule();
                        // Merge this file's errors into the running map. Each rule ID ends up with
                        // the union of its error strings across all files, and a string seen in
                        // several files is stored once. thisErrorsByRule is dereferenced without a
                        // null check, so getAllErrorsByRule must return a map.
                        for (String key : thisErrorsByRule.keySet())
                        {
                        	HashSet<String> errorsForRule = thisErrorsByRule.get(key);
                        	if (errorsForRule != null)
                        	{
                        		// Created when the rule ID is not yet in the map. The put below
                        		// stores both new and existing sets.
                        		HashSet<String> alreadyThere = localErrorsByRule.get(key);
                        		if (alreadyThere == null)
                        		{
                        			alreadyThere = new HashSet<String>();
                        		}
                        		Iterator<String> vals = errorsForRule.iterator();
                        		while (vals.hasNext())
                        		{
                        			alreadyThere.add(vals.next());
                        		}
                        		localErrorsByRule.put(key, alreadyThere);
                        	}
                        }
                    }
                    // The path is recorded even when parseFile returned null, so files with no
                    // scan result still count as scanned. Because scannedFiles is a HashSet, a
                    // path reached twice is kept once, as judged by ConnectionPath equality.
                    scannedFiles.add(targetFile.getConnectionPath());
        		}
        	}
    	}
    }

    /**
     * Performs a source scan of potentially multiple files, using the
     * specified progress monitor to convey status.
     *
     * @param progress_monitor A progress monitor to convey status.
     * @param allFiles All files to be parsed from within a particular
     * filter.
     * @param rules The rules to use during the source scan.
     * @param scanType Type of scan to perform (full, faster, etc.).
     *
     * @return The collected results, annotations, errors and scanned files.
     *
     * @exception OperationCancelledByUserException If the user
     * cancelled (this could include them responding to a prompt
     * saying yes to canceling).
     */
    public static ScanResultPair generalParseFiles(DynamicTaskProgressMonitorManager progress_monitor,
    		FilesGroupedByProject allFiles, ISourceScanRule[] rules,
			SourceScanTypeEnum scanType) throws OperationCancelledByUserException
    {
    	Vector<MarkerInformation> allResults = new Vector<MarkerInformation>();
    	HashSet<ConnectionPath> scannedFiles = new HashSet<ConnectionPath>();
    	// Left null until allFiles is known to be non-null. If allFiles is null, the returned
    	// ScanResultPair carries null annotations while its result and file arrays are empty
    	// (length 0).
    	Vector<IAnnotationResult> allAnnotations = null; //this is modified in scanFilesInVector
    	HashMap<String, HashSet<String>> localErrorsByRule = new HashMap<String, HashSet<String>>();

		if (allFiles != null)
		{
			try
			{
		        progress_monitor.setMessageText(S_PARSING_MESSAGE, true);
				progress_monitor.startSubTask("");
		        progress_monitor.update(allFiles.getTotalNumberOfFiles());

		        allAnnotations = new Vector<IAnnotationResult>();

                // Tool file or folder scans have no project. Their results get an empty project
                // name, and the allocator file manager is set to a null project for each file.
                if (allFiles.isTpftoolFileOrFolderScan())
                {
                	Vector<ISupportedBaseItem> files = allFiles.getFiles();
                	scanFilesInVector(files, progress_monitor,
    				    null /* TPF TOOLS are not associated with project */,
    				    rules, scanType, allAnnotations, localErrorsByRule, allResults, scannedFiles);
                }
                else
                {
                	HashMap<TPFContainer, Vector<ISupportedBaseItem>> filesByProject = allFiles.getFilesByProject();
                	if (filesByProject != null)
                	{
                		// parse files in each project (one at a time)
                		Iterator<TPFContainer> projIter = filesByProject.keySet().iterator();
                		if (projIter != null)
                		{
                			// before each iteration of this, we must reset the project name
                			// in the alloc resolution mechanism
		                    while (projIter.hasNext())
		                    {
		                        TPFContainer curProject = projIter.next();
		                        if (curProject != null)
		                        {
		                        	// set this so that the alloc file resolution components use the correct project for the files
				                    AllocatorFileManager.setCurrentProject(curProject);

				                    if (progress_monitor.isCancelled())
				                    {
			   	                       throw new OperationCancelledByUserException("");
				                    }

			 		                Vector<ISupportedBaseItem> filesForProject = filesByProject.get(curProject);
							        scanFilesInVector(filesForProject, progress_monitor, curProject, rules, scanType, allAnnotations, localErrorsByRule, allResults, scannedFiles);
		                        }
		                    }
							// Reached only on the project-grouped path. The tool scan path does
							// not call doneTask.
							progress_monitor.doneTask(false);
                        }
                	}
                }
			}
            catch (Exception e)
            {
            	// report the error in the trace
            	String msg = "Error in generalParseFiles(): "+e.getMessage();
            	SourceScanPlugin.writeTrace(ProjectSingleSourceScanInformationProvider.class.getName(), msg, 20, Thread.currentThread());
            }
		}

		// convert the collected results and scanned files to actual arrays

		MarkerInformation[] allResultsMI = new MarkerInformation[allResults.size()];
		allResultsMI = allResults.toArray(allResultsMI);

		// The array follows HashSet iteration order, not the order the files were scanned in. It
		// is sized from the set, so every slot is filled.
		ConnectionPath[] scannedFilesCP = new ConnectionPath[scannedFiles.size()];
		Iterator<ConnectionPath> iter = scannedFiles.iterator();
		if (iter != null)
		{
			int i=0;
			while (iter.hasNext())
			{
				scannedFilesCP[i] = iter.next();
				i++;
			}
		}

		ScanResultPair result = new ScanResultPair(allResultsMI, allAnnotations, localErrorsByRule, scannedFilesCP);

		// Runs on every return path, including when allFiles is null and after a caught exception.
		progress_monitor.finishAll();
		return (result);
    }

    /**
     * Parses a file contained within the specified project and returns
     * the entire result.  This includes a list of the filtered rules
     * and the entire list of all annotations found.
     *
     * @param targetFile The ISupportedBaseItem to parse
     * @param project The Project resource containing the specified
     * target file
     * @param rules The rules used for scanning and for filtering out
     * only those results we are interested in
     * @param scanType Full or quick scan.
     *
     * @return The entire scan result.
     */
    public static EntireScanResult parseFile(ISupportedBaseItem targetFile, TPFContainer project, ISourceScanRule[] rules, SourceScanTypeEnum scanType)
    {
    	EntireScanResult result = null;

    	if (targetFile != null)
    	{
	        // parse the file
	        result = parse(rules, project, targetFile,
	                       null, null, 0, scanType);
    	}
        return (result);
    }

    /**
     * Parses a file object for a given project.
     *
     * @param monitor This is needed to determine if the scan has been cancelled
     * and what subtask message to send to the user
     * @param targetFile The file to parse.
     * @param project The project that the file belongs to.
     * @param groups The full set of rule groups (used for scanning and determining
     * matches).
     * @param scanType Full or quick scan.
     *
     * @return The result of the scan.
     */
	public static EntireScanResult parseFile(DynamicTaskProgressMonitorManager monitor,
    		ISupportedBaseItem targetFile, TPFContainer project,
    		Collection<GroupModelObject> groups, SourceScanTypeEnum scanType) throws OperationCancelledByUserException
    {
		// The monitor is optional. When it is null, the scan runs without cancel checks or
		// progress messages.
		if (monitor != null)
		{
	        monitor.setMessageText(S_PARSING_MESSAGE, true);
			monitor.startSubTask("");
	        monitor.update(0);

	        // This is the only cancel check for a single file. Once the scan starts, it is not
	        // interrupted.
	        if (monitor.isCancelled())
	        {
	        	throw new OperationCancelledByUserException("");
	        }
	        monitor.startSubTask(targetFile.getAbsoluteName());
		}

        EntireScanResult result =
        	parseFile(targetFile, project, groups, scanType);

		if (monitor != null)
		{
	        monitor.doneTask(false);
            monitor.finishAll();
		}

        return result;
    }

    /**
     * Parses a file contained within the specified project and returns
     * the entire result.  This includes a list of the filtered rules
     * and the entire list of all annotations found.
     *
     * @param targetFile The file to parse.
     * @param project The project that the file belongs to.
     * @param groups The full set of rule groups (used for scanning and
     * determining matches).
     * @param scanType Full or quick scan.
     *
     * @return The result of the scan.
     */
    public static EntireScanResult parseFile(ISupportedBaseItem targetFile, TPFContainer project,
    		Collection<GroupModelObject> groups, SourceScanTypeEnum scanType)
    {
    	EntireScanResult result = null;

    	if (targetFile != null)
    	{
	        // Rules are deduplicated by ID before scanning. A rule that appears in several groups
	        // is scanned only once.
	        HashMap<String, RuleGroupPair> ruleGroupPairs =	getGroupedRules(groups);
	         ISourceScanRule[] rules = getUniqueRules(ruleGroupPairs);

	        // parse the file
	        result = parse(rules, project, targetFile,
		                targetFile.getConnectionPath(), null, 0, scanType);
    	}
        return (result);
    }

    /**
     * Determine which comment rules apply.
     *
     * @param rules All rules that will be run in any combination
     * @param fileName The file name (may include full path if file is not
     * in the build list)
     *
     * @return An array of comment parsers that apply.
     */
    private static IAnnotationRule[] getApplicableCommentParsersForAnyRules(
    		ISourceScanRule[] rules, ConnectionPath fileName)
    {
    	// since we are supporting comments in all languages all of the time, just always get all rules...
    	return (getAllLanguageCommentParsers());
    }

    /**
     * Parses a file or a file contained in a string array and returns
     * the entire result.  This includes a list of the filtered rules
     * and the entire list of all annotations found.
     *
     * @param rules The rules used for scanning and filtering out
     * @param project The project to which the file belongs, if the
     * file is local and is NOT being parsed from within the tree,
     * then the project value can be NULL
     * @param targetFile The ISupportedBaseItem to parse (can be NULL)
     * @param fileName The file name (only necessary if the ISupportedBaseItem is NULL)
     * @param fileContents Array of strings (only necessary if the ISupportedBaseItem is NULL)
     * @param sectionOffset Offset within parent (only necessary if the ISupportedBaseItem is NULL)
     * @param scanType Full or quick scan.
     *
     * @return The entire scan result.
     */
    public static EntireScanResult parse(ISourceScanRule[] rules,
    		TPFContainer project, ISupportedBaseItem targetFile, ConnectionPath fileName,
    		String[] fileContents, int sectionOffset, SourceScanTypeEnum scanType)
	{
	    EntireScanResult fullResult = null;

	    // make sure that the rule list has the necessary pre-condition stubs
	    RuleList ruleList = new RuleList(rules);
        // Only the engine scan receives the list with precondition stubs added. Comment parser
        // selection below is given the caller's original rules.
        ISourceScanRule[] rulesAndPreconditions = ruleList.addPreconditionStubs();

        // set the allocator file manager to use the selected project
        AllocatorFileManager.setCurrentProject(project);

        // There are two input modes. If a targetFile is given, the engine reads the file itself,
        // and fileName, fileContents and sectionOffset are not passed. Otherwise the engine scans
        // the supplied lines under fileName at the given offset.
        if (targetFile != null)
        {
	        // The rules and fileName arguments do not change the outcome. Every language's comment
	        // parsers are always used.
	        IAnnotationRule[] commentParsers = getApplicableCommentParsersForAnyRules(rules, fileName);
        	fullResult =
	        	SourceScanEngine.performScan(rulesAndPreconditions, targetFile,
	        			null, commentParsers, scanType,
					    HeaderFilesManager.getInstance());
	    }
        else
        {
	        IAnnotationRule[] commentParsers = getApplicableCommentParsersForAnyRules(rules, fileName);
	        fullResult =
	    	    SourceScanEngine.performScan(rulesAndPreconditions, fileName,
	    	    		fileContents, sectionOffset,
					    null, commentParsers,
					    scanType, HeaderFilesManager.getInstance());
        }

        // clear any cached allocator file information
        AllocatorFileManager.clearCachedAllocatorFileInfo();

	    return (fullResult);
	}

    /**
     * This method returns all of the available annotation parsers for
     * all languages installed on the system.
     *
     * @return An array of the comment parsers of all languages.
     */
    public static IAnnotationRule[] getAllLanguageCommentParsers()
    {
    	Vector<IAnnotationRule> allRules = new Vector<IAnnotationRule>();

    	Vector<ILanguageExtension> languages = LanguageExtensionManager.getAllAvailableLanguages();
    	// Parsers are collected language by language in the order returned by the extension
    	// manager. Languages with no comment rules (null array) contribute nothing.
    	for (int i=0; i<languages.size(); i++)
    	{
    		IAnnotationRule[] languageRules = languages.elementAt(i).getCommentRules();
    		if (languageRules != null)
    		{
    			for (int j=0; j<languageRules.length; j++)
    			{
    				allRules.addElement(languageRules[j]);
    			}
    		}
    	}

    	IAnnotationRule[] allLanguageCommentRules = new IAnnotationRule[allRules.size()];
    	allLanguageCommentRules = allRules.toArray(allLanguageCommentRules);
    	return (allLanguageCommentRules);
    }

    /**
     * Creates an LpexView on the local replica of the specified file
     * and parses it.
     *
     * @param targetFile The file to load.
     *
     * @return The parsed view, or <code>null</code> if the file is
     * <code>null</code> or no local replica could be created.
     */
    public static LpexView getLpexViewForFile(ISupportedBaseItem targetFile)
    {
        LpexView dummyView = null;
        if (targetFile != null)
        {
        	IFile fileToParser = targetFile.getLocalReplica();
        	if (fileToParser != null)
        	{
        		String localName = fileToParser.getLocation().toOSString();
        		dummyView = new LpexView(localName);
        	}
        	else
        	{
        		SystemMessage cantReplicateError = SourceScanPlugin.getDefault().getPluginMessage("TPFS1003");
        		cantReplicateError.makeSubstitution(targetFile.getAbsoluteName());
        		String msg = NLS.bind("Could not parse file ''{0}'' because no local replica could be created.", targetFile);
        		SourceScanPlugin.writeTrace(ProjectSingleSourceScanInformationProvider.class.getName(), msg, 30, Thread.currentThread());
        		SourceScanPlugin.getDefault().writeMsg(cantReplicateError);
        	}
        }
        if (dummyView != null)
        {
	        // Parser error messages are switched off before "parse all", so parsing an arbitrary
	        // file does not add error lines to the view.
	        dummyView.doCommand("set parserProperty.view.errorMessages off");
			dummyView.doCommand("parse all");
        }
        return (dummyView);
    }

    /**
     * Gets the rules applicable to the parse operation.
     *
     * @return An empty array.
     */
	public ISourceScanRule[] getApplicableRules()
    {
		return new ISourceScanRule[0];
    }

	/**
	 * Gets the group id for a rule.
	 *
	 * @param ruleID The rule identifier.
	 *
	 * @return Always <code>null</code>.
	 */
	public String getGroupID(String ruleID)
	{
		return null;
	}

    /**
     * Returns a parser name (null if no parser can be found) to use
     * based on the file name and preference settings.  If we cannot
     * determine which parser to use for the specified resource, then
     * return null.
     *
     * @param fileName The name of the file for which the parser
     * should be identified, this can be obtained from
     * ISupportedBaseItem.getName()
     *
     * @return The name of the assigned parser
     */
    public static String getParserName(String fileName)
    {
   		String sparser = null;

        String fileExtension = "";
        if (fileName != null)
        {
        	fileExtension = ConnectionPath.getFileExtension(fileName);
        }

        if (fileExtension != null)
        {
            // determine the parser to use, first check the default
            // association, and if it refers to the install association,
            // check the install association
            sparser = LpexView.globalQuery("default.updateProfile.parserAssociation." + fileExtension);
            // The value "install" redirects the lookup to the install-level association for the
            // same extension.
            if (sparser != null && sparser.equals("install"))
            {
                sparser = LpexView.globalQuery("install.updateProfile." +
                                               "parserAssociation." + fileExtension);
            }
        }

        // Only the C++, HLASM and SabreTalk parsers are accepted, compared case-insensitively. For
        // example, "TPFCPP" passes through unchanged, while any other associated parser name
        // becomes null.
        if (sparser != null && (sparser.compareToIgnoreCase(S_CPP_PARSER_NAME) != 0) &&
                (sparser.compareToIgnoreCase(S_HLASM_PARSER_NAME) != 0) &&
                (sparser.compareToIgnoreCase(S_SABRETALK_PARSER_NAME) != 0))
        {
        	// this file is not parsed by the assembler, sabretalk, or
        	// C++ parsers -- therefore, assume that it's another type
        	// of file (one that the source scan does not support), and
        	// set the parser to null, which means that it can't be
        	// parsed by the source scan.
        	sparser = null;
        }

        return sparser;
    }

    /**
     * Returns an array of rules that are all unique (and identifiable
     * by ruleID).
     *
     * @param uniqueRuleMap The rule/group pairs keyed by rule ID.
     *
     * @return The unique rules set.
     */
    public static ISourceScanRule[] getUniqueRules(HashMap<String, RuleGroupPair> uniqueRuleMap)
    {
    	// The array is exactly the size of the map, one rule per rule ID. Its order follows
    	// HashMap iteration, not group order.
    	ISourceScanRule[] rules = new ISourceScanRule[uniqueRuleMap.size()];

    	Collection<RuleGroupPair> allRules = uniqueRuleMap.values();
    	Iterator<RuleGroupPair> iterator = allRules.iterator();
    	int i=0;

    	while (iterator.hasNext())
    	{
    		RuleGroupPair next = iterator.next();
    		rules[i++] = next.getRule();
    	}

    	return (rules);
    }

    /**
     * Returns a hash map structure of the rules/groups pairs.  The key is the rule ID;
     * only the first group a rule appears in is kept.  The value is the rule/group
     * pair (to get the rule, you want getRule(), to get the group ID, you want getGroupID()).
     *
     * @param groups A collection of groups (GroupModelObject objects).
     *
     * @return The map of rule/groups.
     */
    public static HashMap<String, RuleGroupPair> getGroupedRules(Collection<GroupModelObject> groups)
    {
    	HashMap<String, RuleGroupPair> ruleGroupPairs = new HashMap<String, RuleGroupPair>();

    	Iterator<GroupModelObject> iterator = groups.iterator();
    	while (iterator.hasNext())
    	{
			GroupModelObject nextGroup = iterator.next();
			ISourceScanRule[] rules = nextGroup.getRules();
			for (int j=0; j<rules.length; j++)
			{
				String ruleID = rules[j].getID();
				// The first group that contains a rule ID keeps it. For example, if rule R1 is in
				// G1 and then G2 in iteration order, the map holds (R1, G1), and G2 is never
				// recorded for R1.
				if (!ruleGroupPairs.containsKey(ruleID))
				{
					ruleGroupPairs.put(ruleID, new RuleGroupPair(rules[j], nextGroup.getID()));
				}
			}
    	}

    	return(ruleGroupPairs);
	}

    /**
     * Clear the previous results upon opening the dialog.
     *
     * @return true -- the previous results should always be cleared.
     */
    public boolean clearPreviousResults()
    {
    	return true;
    }

    /**
     * This method will add a single parsed file to an existing list
     * of files.
     *
     * @param fileParsed The new file.
     * @param existingList Old file list.
     *
     * @return The new file list.
     */
    public static ConnectionPath[] addParsedFile(ConnectionPath fileParsed,
    		ConnectionPath[] existingList)
    {
    	// When fileParsed is null or already present, the same existingList reference is returned,
    	// not a copy.
    	ConnectionPath[] result = existingList;

    	if (fileParsed != null)
    	{
	    	boolean included = false;
            // A null existing list is treated as empty, so the result is a one-element array.
            int oldSize = existingList == null ? 0 : existingList.length;
            // The array is always one slot larger than the old list. For example, 2 existing paths
            // give a new array of 3 with the new path at index 2. If a match is found part way
            // through, the partly filled array is discarded.
            ConnectionPath[] newIncludedFiles = new ConnectionPath[oldSize + 1];
            for (int i = 0; i < oldSize; i++) {
            	if (existingList[i].equals(fileParsed))
            	{
            		included = true;
            		break;
            	}
            	else
            	{
            		newIncludedFiles[i] = existingList[i];
            	}
            }
            //add only if file is not already in the list
            if (!included)
            {
                newIncludedFiles[oldSize] = fileParsed;
                result = newIncludedFiles;
            }
    	}

    	return (result);
    }
}
