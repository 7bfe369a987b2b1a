package com.ibm.tpf.ztpf.migration.util;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.actions.RemoteSearchOperation;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTBuildingParser;
import com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation;
import com.ibm.tpf.ztpf.migration.wizards.MigrationSelectionPage;
import com.ibm.tpf.ztpf.migration.wizards.ParseFilesForMigrationChangesOperation;
import com.ibm.tpf.ztpf.migration.wizards.WizardsResources;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * This class contains information used for performing an operation to parse the
 * files of one or more projects for potential/suggested migration changes
 * 
 *
 */
public class ProjectSingleSourceScanInformationProvider implements IParseOperationInformation {
    
	/* our SWT shell */
	private Shell shell = null;
	
	/* the projects whose files are scanned */
	private TPFProject[] allProjects;

	/* the results from parsing */
	private MarkerInformation[] allResults;
	
	/* name of the HLASM parser */
	public static final String S_HLASM_PARSER_NAME = "tpfhlasm"; //$NON-NLS-1$
	/* name of the C/C++ parser */
	public static final String S_CPP_PARSER_NAME = "tpfcpp"; //$NON-NLS-1$

	/* an array of connection paths representing the files that were scanned */
	private ConnectionPath[] scannedFiles;

	/* message that indicates parse process */
	private static final String S_PARSING_MESSAGE = WizardsResources.getString("MigrationSelectionPage.parsingMessageGeneral"); //$NON-NLS-1$

	
	/**
	 * Wraps the single project in a one-element array so both constructors share the same
	 * multi-project code paths.
	 */
	public ProjectSingleSourceScanInformationProvider(Shell shell, TPFProject targetProject) {
		this.shell = shell;
		
		this.allProjects = new TPFProject[] {targetProject};
	}

	
	/**
	 * Get the files that were just parsed
	 * @return the files just parsed
	 */
	public ConnectionPath[] getLastParsedFiles() {
	    // Null until parseFiles has run; after that, empty rather than null even when nothing was
	    // parsed.
	    return scannedFiles;
	}
	
	/**
	 * Get the results produced from the last parse
	 * @return the results
	 */
	public MarkerInformation[] getScanResults() {
	    // Null until parseFiles has run. It stays null if parseFiles was given a null file vector.
	    return allResults;
	}
	
	/**
	 * Constructor
	 * @param targetProjects the projects to accept results from
	 */
	public ProjectSingleSourceScanInformationProvider(Shell shell, TPFProject[] targetProjects) {
		this.shell = shell;
		
		// The caller's array is kept as is, and a null array makes getSelectedFiles and
		// getSelectedFilters return empty vectors.
		this.allProjects = targetProjects;
	}
	
	/**
	 * Performs the scan - runs the operation in a progress meter dialog
	 * @return true for normal execution, or false if the operation was cancelled or failed
	 */
	public boolean performScan() {
		ZTPFMigrationPlugin.writeTrace(getClass().getName(),
    		"zTPF Migration Validation Page perform OK started.", //$NON-NLS-1$
    		300,
			Thread.currentThread());

		// The operation calls back into this object for its files and results, so parseFiles fills
		// allResults while run() is executing.
		ParseFilesForMigrationChangesOperation migration_operation = 
    		new ParseFilesForMigrationChangesOperation(this);
      		// the operation is initialized with this object to get information
    	
      	try {
    	
    		// The progress dialog will run the operation. The operation 
			// will retrieve the needed information from the container of this object.
			ProgressMonitorDialog progress_dialog = 
				new ProgressMonitorDialog(getShell());
			
			progress_dialog.setCancelable(true);
			// With fork set to false the operation runs on the calling thread, so the results read
			// below are complete once run() returns.
			progress_dialog.run(
				false, 			// don't fork to run thread
				true, 			// allow the operation to be canceled
				migration_operation); 
			
		    // copy all of the results out here
		    RemoteActionHelper.updateErrorList(
		        TPFMigrationMarkersUtility.getMarkerAttributeMaps(allResults), 
		        "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
			      
		}
		
		catch (InvocationTargetException e) {
			e.printStackTrace();
			return false;
		} 
		
		catch (InterruptedException e) {
			// A user cancel ends here, before the error list is updated, so markers from a partial
			// scan are never published.
			return false;		
		}
		
		ZTPFMigrationPlugin.writeTrace(getClass().getName(),
			"zTPF Migration Validation Page perform OK finished.",  //$NON-NLS-1$
			300,
			Thread.currentThread());
		
		return true;
	}
	
	/**
	 * Get all of the files in the selected projects
	 * @param fetch_monitor the progress monitor to use when getting the files
	 * @return a vector containing all of the selected files - as ISupportedBaseItem
	 */
	public Vector getSelectedFiles(DynamicTaskProgressMonitorManager fetch_monitor) 
		throws OperationCancelledByUserException {
		// Stays empty when there are no projects, so callers never receive null.
		Vector results = new Vector();
		
		if (allProjects != null) {
			// The "*" pattern with supportedOnly set to true collects every supported file under
			// the projects.
			results = RemoteSearchOperation.getSearchFiles(fetch_monitor,
				new StructuredSelection(allProjects),
				"*", //$NON-NLS-1$
				true); // supportedOnly
		}
		
		return results;
	}	

	/**
	 * Get a list of all selected filters
	 * @return the list of selected filters - of type TPFProjectFilter
	 */
	public Vector getSelectedFilters() {
		return getSelectedFilters(allProjects);
	}

	/**
	 * Get a list of all filters under the given projects
	 * @param projects the selected projects
	 * @return the list of selected filters - of type TPFProjectFilter
	 */
	public static Vector getSelectedFilters(TPFProject[] projects) {
		// Only direct children of each project are collected. A filter that appears under two
		// projects is added twice.
		Vector filters = new Vector();
		
		if (projects != null) {

			for (int j=0; j<projects.length; j++) {
				TPFProject project = (TPFProject)projects[j];

				// convert this directly into filters
			
				AbstractTPFRootResource[] childrenFilters = project.getChildren();
					for (int i=0; i<childrenFilters.length; i++) {
						if ((Object) childrenFilters[i] instanceof TPFProjectFilter) {
							filters.addElement(childrenFilters[i]);
						}
					}
			}
				
			return filters;
		}
		else {
			return filters;
		}
	}
	
	/**
	 * Do the actual parsing
	 * @param progress_monitor the progress monitor to display to the user
	 * @param allFiles all files to parse
	 * @throws OperationCancelledByUserException if the user cancels the operation
	 */
	public void parseFiles(DynamicTaskProgressMonitorManager progress_monitor, 
		Vector allFiles) throws OperationCancelledByUserException {
		// If the user cancels, the exception leaves both fields at their previous values.
		ScanResultPair result = 
			generalParseFiles(progress_monitor, allFiles);
		
		this.allResults = result.getScanResults();
		this.scannedFiles = result.getFilesScanned();
	}	
	
	/**
	 * Get our SWT shell
	 * @return our SWT shell
	 */
	public Shell getShell() {
	    return this.shell;
	}

	
	/**
	 * This parses a vector of files looking for potential migration issues.
	 * Note that this returns both the marker information and the connection
	 * paths of the files that were scanned.
	 * @param progress_monitor the progress monitor to display to the user
	 * @param allFiles all files to parse
	 * @throws OperationCancelledByUserException if the user cancels the operation
	 * @return	a ScanResultPair containing both the marker information as well as 
	 * 			ConnectionPaths representing the scanned files
	 */
	public static ScanResultPair generalParseFiles(DynamicTaskProgressMonitorManager progress_monitor, 
		Vector allFiles) throws OperationCancelledByUserException {
		
		// Null only when allFiles is null. A non-null vector with no files yields an empty array
		// instead.
		MarkerInformation[] allResults = null;
		ConnectionPath[] scannedFiles = new ConnectionPath[0];
		
		// progress_monitor must be non-null even when allFiles is null, because finishAll is
		// called on it unconditionally below.
		if (allFiles != null)  {
			
			// progress meter text
			progress_monitor.setMessageText(S_PARSING_MESSAGE, true);
			progress_monitor.startSubTask(""); //$NON-NLS-1$
			progress_monitor.update(allFiles.size()); 
			
			allResults = new MarkerInformation[0];

			for (int i=0; i<allFiles.size(); i++) {
				
				// Update the progress monitor
				
				if (progress_monitor.isCancelled()) {
					// Cancelling discards everything parsed so far, because the partial results
					// are never returned.
					throw new OperationCancelledByUserException(""); //$NON-NLS-1$
				}
				
				Object next = allFiles.elementAt(i);

				// Elements that are not ISupportedBaseItem are skipped without parsing or
				// advancing the progress meter.
				if (next instanceof ISupportedBaseItem) {
					ISupportedBaseItem targetFile = (ISupportedBaseItem) next;
					progress_monitor.startSubTask(targetFile.getAbsoluteName());

					MarkerInformation[] results = 
						parseFile(targetFile);

					// attach the results to existing ones
					allResults = 
						MigrationSelectionPage.addResults(allResults, results);

					// remember the scanned file
					scannedFiles = MigrationSelectionPage.addParsedFile(
			            targetFile.getConnectionPath(), scannedFiles);
					
					progress_monitor.doneTask(false);
				}
			}
		}
		
		ScanResultPair result = new ScanResultPair(allResults, scannedFiles);
		progress_monitor.finishAll();
		
		return result;
	}
	
	/**
	 * This returns the results found in any one given file
	 * @param targetFile the file we are looking to migrate
	 * @return	the results of the parse.  If targetFile is null, returns an
	 * 			empty array.
	 */
	public static MarkerInformation[] parseFile(
		ISupportedBaseItem targetFile) {
		
		MarkerInformation[] results = new MarkerInformation[0];
		
		if (targetFile != null) {
			// Passing a file means the path and contents arguments are ignored; parse reads the
			// name and connection path from the file itself.
			results = parse(targetFile, null, null, 0);
		}

		return results;
	}
	
	/**
	 * Parse a file with the enabled rules.  This method is responsible for 
	 * finding the appropriate parser i.e. correct parser association for the file.
	 * @param targetFile the file to parse - this is required for parsing to be done,
	 * but can be null to utilize a file portion
	 * @param sectionOffset	the character offset for the file portion, used only
	 * 						if targetFile is null
	 * @param fileName		the connection path representing the file being parsed
	 * @param fileContents	the portion of the file contents to parse, used only if 
	 * 						targetFile is null
	 * @return	the markers found - an empty array if no parser is associated
	 */
	private static MarkerInformation[] parse(ISupportedBaseItem targetFile, 
		ConnectionPath fileName,
		String[] fileContents, int sectionOffset) {
		// Stays empty when neither a file nor a name is given, or when the extension has no HLASM
		// or C/C++ parser association.
		MarkerInformation[] results = new MarkerInformation[0];
		String fileExtension = ""; //$NON-NLS-1$
		ConnectionPath targetPath = null;
		if (targetFile != null) {
			fileExtension = ConnectionPath.getFileExtension(
					targetFile.getName());
			targetPath = targetFile.getConnectionPath();
		} else if (fileName != null) {
			fileExtension = ConnectionPath.getFileExtension(
					fileName.getFilter());
			targetPath = fileName;
		}
		
		// Parser choice comes from the LPEX association for the extension. For example, extension
		// "asm" queries default.updateProfile.parserAssociation.asm.
		String sparser = LpexView.globalQuery(
				new StringBuffer("default.updateProfile.parserAssociation.") //$NON-NLS-1$
					.append(fileExtension)
					.toString());

		// An "install" association is redirected through the install profile, and the result of
		// that second query decides the parser.
		if (sparser != null && sparser.equals("install")) { //$NON-NLS-1$
			// special install parser
			sparser = LpexView.globalQuery(
					new StringBuffer("install.updateProfile.parserAssociation.") //$NON-NLS-1$
						.append(fileExtension)
						.toString());
		}

		// Comparing against the constant first keeps a null association, meaning an unmapped
		// extension, from throwing.
		if (S_HLASM_PARSER_NAME.equals(sparser)) {	
			TPFHLAsmMigrationParser parser = null;
			if (targetFile != null) {
				parser = new TPFHLAsmMigrationParser(targetFile);
			} else {
				parser = new TPFHLAsmMigrationParser(fileContents, sectionOffset);
			}
			if (parser != null) {
				parser.scan(ZTPFMigrationRuleRegistry.
						getAllEnabledHLAsmRules(targetPath));
				results = parser.getScanResults();
			}
		} else if (S_CPP_PARSER_NAME.equals(sparser)) {
			TPFCPPASTBuildingParser parser = null;
			if (targetFile != null) {
				// The C/C++ parser reads the file through its local replica opened in an LpexView,
				// not through the remote item.
				IFile fileToParser = targetFile.getLocalReplica();
				String localName = fileToParser.getLocation().toOSString();
				LpexView dummyView = new LpexView(localName);
				parser = new TPFCPPASTBuildingParser(dummyView);
			} else {
				// For a file portion, the offset is passed so marker positions line up with the
				// full file.
				parser = new TPFCPPASTBuildingParser(
						TPFCPPASTBuildingParser.getViewForFilePortion(fileContents), sectionOffset);
			}
			if (parser != null) {
                parser.scan(ZTPFMigrationRuleRegistry.getAllEnabledCPPRules(targetPath));
				results = parser.getScanResults();
			}
		}

		return results;
	}
}
