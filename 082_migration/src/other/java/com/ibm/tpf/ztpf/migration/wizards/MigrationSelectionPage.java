package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFProjectNavigatorCheckboxBrowser;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.ProjectSingleSourceScanInformationProvider;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This class is for the user to select what files are to have zTPF migration parsing
 * performed.
 *
 */
public class MigrationSelectionPage extends WizardPage 
									implements 	ICheckStateListener, 
												ITreeViewerListener,
												IParseOperationInformation {

    private static final String S_PAGE_TITLE =  
        WizardsResources.getString("MigrationSelectionPage.pageTitle");
    
	private static final String S_GENERAL_INSTRUCTIONS = 
		WizardsResources.getString("MigrationSelectionPage.generalInstructions");
	private static final String S_PARSING_MESSAGE = 
			WizardsResources.getString("MigrationSelectionPage.parsingMessageGeneral");
	
    /**
     * Its level-two text is shown with IMessageProvider.NONE when nothing is checked, together
     * with an incomplete page.
     */
    private static final SystemMessage E_ERROR_NOTHING_SELECTED = 
        ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1001");

	/**
	 * This is created in createControl. updatePageMessage and getSelectedFilters dereference it
	 * without a check, so they must not run before that.
	 */
	TPFProjectNavigatorCheckboxBrowser browse_tree;

	// caches the scan results
	MarkerInformation[] allResults = new MarkerInformation[0];
	// caches the files parsed
	ConnectionPath[] parsedFiles = new ConnectionPath[0];
	// caches the filter list when cache is invoked
	Vector cachedFilterList;
	
	/**
	 * Constructs a MigrationSelectionPage.
	 */
	public MigrationSelectionPage() {
		super(S_PAGE_TITLE);
	}
	
	/**
	 * Creates the control to allow the user to perform selections of files in the tree that are
	 * to be parsed.
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		
		// create the main composite area
        Composite main = CommonControls.createComposite(parent, 1); // number of columns

        setTitle(S_PAGE_TITLE);

        // create the tree browser
        browse_tree = new TPFProjectNavigatorCheckboxBrowser();

        browse_tree.createControlArea(main);
        
        browse_tree.addCheckStateChangedListener(this);
        browse_tree.addTreeListener(this);
        
        // The initial selection is applied before updatePageMessage, so the first completion state
        // reflects the preselected items.
        browse_tree.setInitialSelection(TPFCorePlugin.getDefault().getTPFProjectNavigator().getSelection());
        
        updatePageMessage();        

       	Dialog.applyDialogFont(main);
       
       	setControl(main);
       	
		WorkbenchHelp.setHelp(main, 
				Resources.getHelpResourceString("disconnect"));
	}
	
	/**
	 * Sets the message at the top of the page to be the general instructions for the wizard page.
	 */
	private void setGeneralInstructions () {
		setMessage(S_GENERAL_INSTRUCTIONS);
	}
	
    /**
     * This method is called whenever an item in the tree is checked or unchecked.
     */
    public void checkStateChanged(CheckStateChangedEvent event) {
        updatePageMessage();
    }	
    
	/**
	 * Returns the selected list of migration files.
	 * @return the list of migration files that are to be examined as part of the action
	 */
	public Vector getSelectedMigrationFiles (DynamicTaskProgressMonitorManager progress_monitor) 
	throws OperationCancelledByUserException {
		Vector vResult = null;
		
		if (browse_tree != null) {
			// This returns null when the control has not been created.
			vResult = browse_tree.getCheckedFiles(progress_monitor);
		}
		
		return vResult;
	}
	
	/**
	 * Performs the parsing operation.
	 * @param progress_monitor - the monitor to use for reporting progress information and for checking cancel status
	 * @param allFiles - the files to be parsed
	 */
	public void parseFiles (DynamicTaskProgressMonitorManager progress_monitor, Vector allFiles)
	throws OperationCancelledByUserException {
		
		if (allFiles != null) {
			progress_monitor.setMessageText(S_PARSING_MESSAGE, true);
			progress_monitor.startSubTask(""); //$NON-NLS-1$
			progress_monitor.update(allFiles.size());
			// Both caches are reset on every run. After a cancel they hold only the files handled
			// before it.
			allResults = new MarkerInformation[0];
			parsedFiles = new ConnectionPath[0];
			
			for (int i = 0; i < allFiles.size(); i++) {
				
				// see if the user indicated with the progress monitor that parsing should be cancelled
				if (progress_monitor.isCancelled()) {
					// Cancellation is checked once per file before it starts, so a file already
					// being parsed runs to completion.
					throw new OperationCancelledByUserException("");
				}
				
				Object next = allFiles.elementAt(i);
				
				// Elements that are not TPFFile are skipped and are not counted in parsedFiles.
				if (next instanceof TPFFile) {
					TPFFile targetFile = (TPFFile)next;
					progress_monitor.startSubTask(targetFile.getBaseRepresentation().getAbsoluteName());
					// The file is recorded before parsing, so it is listed even when it yields no
					// markers. The wizard relies on this to clear old markers and to count scanned
					// files.
					parsedFiles = addParsedFile(targetFile.getFileDescriptionAsConnectionPath(), parsedFiles);
					MarkerInformation[] results = ProjectSingleSourceScanInformationProvider.parseFile(targetFile.getBaseRepresentation());
					allResults = addResults(allResults, results);
					progress_monitor.doneTask(false); // don't update the incomplete count, that is done in the finish
				}
			}
		}
		
		// This also runs when allFiles is null. It is skipped on cancel because the exception
		// leaves the method.
		progress_monitor.finishAll();		
	}
	
	/**
	 * Adds the results from 2 array lists and returns the array list that contains them all.
	 * @param results1 - the first array list
	 * @param results2 - the second array list
	 * @return an array list that contains all of the results
	 */
	public static MarkerInformation[] addResults (MarkerInformation[] results1, MarkerInformation[] results2) {
		// Neither argument may be null. The order is kept, for example sizes 2 and 3 give 5
		// entries with results1 at indexes 0 and 1.
		MarkerInformation[] allResults;
		
		int size1 = results1.length;
		int size2 = results2.length;
		
		allResults = new MarkerInformation[size1+size2];
		int allIndex = 0;
		
		// copy over the first set
		for (int i = 0; i < size1; i++) {
			allResults[allIndex++] = results1[i]; 
		}
		
		// now the second set
		for (int i = 0; i < size2; i++) {
			allResults[allIndex++] = results2[i];
		}
		
		return allResults;
	}
	
	/**
	 * This method is called whenever an item in the tree is collapsed.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
	}

	/**
	 * This method is called whenever an item in the tree is expanded.
	 */
	public void treeExpanded(TreeExpansionEvent event) {

		event.getElement();
	}	
	    
    /**
     * This method updates the message at the top of the page based on user selections and events.
     */
    private void updatePageMessage() {

        // reset the completion status
        boolean enable_ok = true;
                    
        //  do the error checking in the order that the error information appears
        
        // something should be checked
        if (browse_tree.isSomethingChecked()) {
            setGeneralInstructions();
            
        } else {
            // The type NONE shows this as a plain message rather than an error. Blocking
            // completion is what keeps the user on the page.
            setMessage(E_ERROR_NOTHING_SELECTED.getLevelTwoText(),
                       IMessageProvider.NONE);
            enable_ok = false;
        }                

        // set the completion flag
        setPageComplete(enable_ok);
    }	
    
    /**
     * Returns the scan results.  
     * @return the array of MarkerInformation objects that were determined from the parsing
     */
    public MarkerInformation[] getScanResults () {
    	return allResults;
    }
	
    /**
     * Returns the files that have been selected for scan as a Vector.
     * @param fetch_monitor - the monitor to use for fetch progress and cancel detection
     * @return the Vector of TPFFile objects that have been selected for scanning
     */
    public Vector getSelectedFiles (DynamicTaskProgressMonitorManager fetch_monitor) 
    throws OperationCancelledByUserException {
    	Vector result = getSelectedMigrationFiles(fetch_monitor);
    	return result;
    }
    
	/**
	 * Returns the list of validated location filters that are selected for the parse operation.  They are 
	 * listed as ConnectionPath objects.
	 * @return the list of selected validated location filters.
	 */
    public Vector getSelectedFilters () {
    	
    	// if there is cached information (from cache tree results), use it.  Otherwise, 
    	// get the data.
    	if (cachedFilterList != null) {
    		// Once cacheTreeResults has run, later changes to the tree no longer affect this list.
    		return cachedFilterList;
    	}
    	
		return browse_tree.getFiltersRequiringAccessCheck();
    }
    
    /**
     * Adds the input connection path to the existing list of files.  If the connection path already exists 
     * in the list, the exiting array is returned, otherwise, it is returned with the new item at the end.
     * @param fileParsed - the input connection path of the file parsed
     * @param existingList - the list of files parsed so far (not null)
     * @return the new list of files parsed with the last file added if it is not already in the list
     */
    public static ConnectionPath[] addParsedFile (ConnectionPath fileParsed, ConnectionPath[] existingList) {
    	// The same array instance is returned when fileParsed is null or already present. For
    	// example, [A,B] plus A gives the same [A,B], and [A,B] plus C gives a new [A,B,C].
    	ConnectionPath[] result = existingList;
    	
    	if (fileParsed != null) {
    		boolean included = false;

    		// A null list counts as empty, so the result is a one-element array.
    		int oldSize = (existingList == null ? 0 : existingList.length);
    		ConnectionPath[] newIncludedFiles = new ConnectionPath[oldSize + 1];
    		
    		for (int i = 0; i < oldSize; i++) {
    			// Duplicates are decided by equals, and existing entries must not be null. On a
    			// match the partly filled copy is discarded.
    			if (existingList[i].equals(fileParsed)) {
    				included = true;
    				break;
    			}
    			newIncludedFiles[i] = existingList[i];
    		}
    		
    		if (!included) {
    			newIncludedFiles[oldSize] = fileParsed;
    			result = newIncludedFiles;
    		}
    	}
    	
    	return result;
    }
    
	/**
	 * Returns the last files that were parsed.
	 * @return the last files parsed
	 */
	public ConnectionPath[] getLastParsedFiles () {
		return parsedFiles;
	}
	
	/**
	 * Caches the tree result information.  Any subsequent calls to get filter information
	 * and checked file information will use the cached information.
	 */
	public void cacheTreeResults () {
		// This runs before the field is set, so a second call keeps the list cached by the first.
		cachedFilterList = getSelectedFilters();
		if (browse_tree != null) {
			browse_tree.cacheCheckState();
		}
	}
}
