package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.dialogs.TPFProjectNavigatorCheckboxBrowser;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.ScanResultPair;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.core.ZTPFMigrationHelpResources;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.FilesGroupedByProject;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * First migration page has source selection. Supplies the files, filters and
 * rules for the scan.
 *
 */
public class MigrationSelectionPage extends WizardPage implements ICheckStateListener, ITreeViewerListener, IParseOperationInformation
{

  // STRING CONSTANTS
  private static final String S_PAGE_TITLE = WizardsResources.getString("MigrationSelectionPage.pageTitle");
  private static final String S_GENERAL_INSTRUCTIONS =
    WizardsResources.getString("MigrationSelectionPage.generalInstructions");
  private static final String S_PARSING_MESSAGE = 
    WizardsResources.getString("MigrationSelectionPage.parsingMessageGeneral");


  // ERROR MESSAGES
  private static final SystemMessage E_ERROR_NOTHING_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFS1001");
   
  // DATA
  TPFProjectNavigatorCheckboxBrowser browse_tree;


  /// set in every run of the scan engine
  MarkerInformation[] allResults = new MarkerInformation[0];
  
  /// set every run, store the files that were parsed in this run
  ConnectionPath[] parsedFiles = new ConnectionPath[0]; 
  
  private static long scanStartTimeStamp; 
  
  Vector cachedFilterList;

  ISelection selection;

  // CONSTRUCTOR
  public MigrationSelectionPage(ISelection selection)
  {
    super(S_PAGE_TITLE);
    this.selection = selection;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent)
  {
    // top level composite
    Composite main = CommonControls.createComposite(parent, 1);
    setTitle(S_PAGE_TITLE);
    
    browse_tree = new TPFProjectNavigatorCheckboxBrowser();
    browse_tree.createControlArea(main);
    browse_tree.addCheckStateChangedListener(this);
    browse_tree.addTreeListener(this);
    // apply the file type filter
    SingleSourceCompatibleFilesViewFilter fileTypeFilter = new SingleSourceCompatibleFilesViewFilter();
    browse_tree.addViewFilter(fileTypeFilter);
    
    browse_tree.setInitialSelection(selection); // expand the selection
    
    
    // Sets the initial message and completion state from whatever the initial selection left
    // checked.
    updatePageMessage();

    Dialog.applyDialogFont(main);
    setControl(main);
    
    // online help for the page
    IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
    helpSystem.setHelp(main, ZTPFMigrationHelpResources.getHelpResourceString("selectresources")); //$NON-NLS-1$

  }


  /**
   *  Sets the general field input instructions
   */
  private void setGeneralInstructions()
  {
    setMessage(S_GENERAL_INSTRUCTIONS);
  }


  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
   */
  public void checkStateChanged(CheckStateChangedEvent event)
  {
    updatePageMessage();
  }

  
  
 
	/**
	 * Returns null when the control area has not been created yet.
	 */
	public Vector getSelectedMigrationFiles(DynamicTaskProgressMonitorManager progress_monitor) throws OperationCancelledByUserException
	{
		if (browse_tree != null)
		{
			return browse_tree.getCheckedFiles(progress_monitor);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Scans the checked files with the rules; finishes the progress monitor and clears the
	 * cached header file and allocator information.
	 */
	public void parseFiles(DynamicTaskProgressMonitorManager progress_monitor, FilesGroupedByProject allFiles, ISourceScanRule[] rules, SourceScanTypeEnum scanType) throws OperationCancelledByUserException{
		// The checked files are scanned; the results and scanned files are kept for the job.
		ScanResultPair result = ProjectSingleSourceScanInformationProvider.generalParseFiles(progress_monitor, allFiles, rules, scanType);
		allResults = result.getScanResults();
		parsedFiles = result.getFilesScanned();

		// All progress is marked finished, and the cached header-file ASTs and allocator
		// information are dropped.
		progress_monitor.finishAll();
		
		//clear header file cache
		HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
		AllocatorFileManager.clearCachedAllocatorFileInfo();
				
	}


	/**
	 * Adds all rules in second array to the first and returns the appended
	 * first array. Appended rules are appended in order.
	 *
	 * @param first array of rules
	 * @param second array of rules to append
	 *
	 * @return appended array
	 */
	private static ISourceScanRule[] appendRulesArrays(ISourceScanRule[] first,
	  ISourceScanRule[] second)
	{
	  int firstSize;
	  int secondSize;
	  firstSize = (first == null) ? 0 : first.length;
	  secondSize = (second == null) ? 0 : second.length;
	  // A null array counts as length zero, so the result is never null. For example, 2 rules plus
	  // 3 rules give a 5-element array: first's rules in order, then second's.
	  ISourceScanRule[] combinedList = new ISourceScanRule[firstSize + secondSize];
	  int combinedIndex = 0;
	  for (int i = 0; i < firstSize; i++) {
			combinedList[combinedIndex++] = first[i];
		}
	  for (int i = 0; i < secondSize; i++) {
			combinedList[combinedIndex++] = second[i];
		}
	  return combinedList;
	}

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeViewerListener#treeCollapsed(org.eclipse.jface.viewers.TreeExpansionEvent)
   */
  public void treeCollapsed(TreeExpansionEvent event)
  {
    
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeViewerListener#treeExpanded(org.eclipse.jface.viewers.TreeExpansionEvent)
   */
  public void treeExpanded(TreeExpansionEvent event)
  {
    event.getElement();
  	
  }

  /**
   * Sets the page message based on whether anything is checked in the tree.
   */
  private void updatePageMessage()
  {
    boolean enable_ok = true;
    if ( browse_tree.isSomethingChecked())
    {
      setGeneralInstructions();
    }
    else
    {
      // The message uses type NONE rather than an error type, so it reads as an instruction. The
      // page is still marked incomplete.
      setMessage(E_ERROR_NOTHING_SELECTED.getLevelTwoText(), IMessageProvider.NONE);
      enable_ok = false;
    }
    setPageComplete(enable_ok);
  }

  /**
   * extract values from the result
   */
  public MarkerInformation[] getScanResults()
  {
    return allResults;
  }

	/**
	 * Returns the files selected in the GUI.
	 *
	 * @return top level map of files grouped by projects names
	 */
	public FilesGroupedByProject getSelectedFiles(DynamicTaskProgressMonitorManager fetch_monitor) throws OperationCancelledByUserException
	{
	  Vector<TPFFile> files = getSelectedMigrationFiles(fetch_monitor);
	  return new FilesGroupedByProject(new TPFSelectionAnalyzer(new StructuredSelection(files)).groupFilesByProject(files, true, "SingleSourceActionList"), false, null); //$NON-NLS-1$
	}


	  /**
	   * Returns the cached filter list if one was cached, otherwise the
	   * filters from the tree that require an access check.
	   *
	   * @return the selected filters
	   */
	  public Vector getSelectedFilters()
	  {
	    // Once cacheTreeResults has run, the cached list is returned from then on, even if the
	    // tree changes afterwards.
	    if (cachedFilterList != null )
	    {
	      return cachedFilterList;
	    }
	    else
	    {
	      return browse_tree.getFiltersRequiringAccessCheck();
	    }
	  }
	  
	  
  /**
   * Appends a parsed file to the list unless it is already included.
   */
  public static ConnectionPath[] addParsedFile(ConnectionPath fileParsed, ConnectionPath[] existingList)
  {
    // Returns the same existingList instance when fileParsed is null or already present, compared
    // with equals. Otherwise a new array one element longer is returned. For example, [a,b] plus c
    // gives [a,b,c], while [a,b] plus b gives [a,b] unchanged. A null list plus a file gives a
    // one-element array.
    ConnectionPath[] result = existingList;
    if (fileParsed != null)
    {
      boolean included = false;
      int oldSize;
      oldSize = (existingList == null) ? 0 : existingList.length;
      ConnectionPath[] newIncludedFiles = new ConnectionPath[oldSize + 1];
      for (int i = 0; i < oldSize; i++)
      {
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
      if (!included)
      {
        newIncludedFiles[oldSize] = fileParsed;
        result = newIncludedFiles;
      }
      return result;
    }
    return result;
  }
  
  
  
  /**
   * Get a list of all the files sent to be parsed in the last run
   * of the engine.
   */
  public ConnectionPath[] getLastParsedFiles()
  {
    return parsedFiles;
  }
  
  /**
   * Tries to cache the current state of the tree. Also caches the current filter list.
   * This is called by the wizard when finish is pressed, since otherwise the selection
   * state of the tree is released. 
   */
  public void cacheTreeResults()
  {
    // The filters must be cached first, because getSelectedFilters reads the tree only while the
    // cache is still null.
    cachedFilterList = getSelectedFilters();
    if (browse_tree != null)
    {
      browse_tree.cacheCheckState();
    }
  }

   
	@Override
	public ISourceScanRule[] getApplicableRules() {
		ISourceScanRule[] rules;
		// Starts as an empty array, so the method never returns null. Rules are concatenated group
		// by group, in the order the groups were selected.
		rules = new ISourceScanRule[0];
		IWizard parentWizard = getWizard();
		if (parentWizard instanceof MigrationWizard) {
			MigrationWizard migrationWizard = ((MigrationWizard) parentWizard);
			MigrationResultsInformationPage infoPage = migrationWizard
					.getInformationPage();
			if (infoPage != null) {
				GroupModelObject[] groups = infoPage.getSelectedGroups();
				for (int i = 0; i < groups.length; i++) {
					ISourceScanRule[] next = groups[i].getRules();
					rules = appendRulesArrays(rules, next);
				}
				return rules;
			}
		}
		return rules;
	}

	@Override
	public String getGroupID(String ruleID) {
		String groupID = null;
		IWizard parentWizard = getWizard();
		if (parentWizard instanceof MigrationWizard) {
			MigrationWizard migrationWizard = ((MigrationWizard) parentWizard);
			MigrationResultsInformationPage infoPage = migrationWizard.getInformationPage();
			if (infoPage != null) {
				GroupModelObject[] groups = infoPage.getSelectedGroups();
				for (int i = 0; i < groups.length; i++) {
					// The first selected group that contains the rule wins. groupID stays null
					// when no group contains it or the results page is unavailable.
					if (groups[i].containsRule(ruleID, false)) {
						groupID = groups[i].getID();
						return groupID;
					}
				}
				return groupID;
			}
		}
		return groupID;
	}

	@Override
	public boolean clearPreviousResults() {
		// Always true, so every run starts without the previous results.
		return true;
	}

	@Override
	public Vector<IAnnotationResult> getAnnotationResults() {
		
		return null;
	}

	@Override
	public HashSet<String>  getAllErrorsForRule(String ruleID) {
		
		return null;
	}

	@Override
	public HashMap<String, HashSet<String>> getErrorsByRule() {
		
		return null;
	}

}
