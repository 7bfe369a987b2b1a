package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.TPFMakeLoadFileTableComposite;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * This wizard page allows the user to choose a load file and select from it, entries to add to this
 * project's load file.
 * <p>
 */
public class ExtractFromExternalLoadFilePage extends WizardPage implements Listener,
                                                                           ICheckStateListener,
                                                                           SelectionListener
  {

  // the project that we are working in
  private TPFContainer project = null;
  private CheckboxTableViewer loadFileContentViewer;
  private TPFMakeLoadFileTableComposite loadFileTableComp;
  private Combo loadFilesCombo;
  private Button refreshButton;
  private Button browseButton;
  private SelectAllComposite selectAllComp;
  private HashSet<TPFMakeLoadFileEntry> selectedEntries;
  private HashSet<TPFMakeLoadFileEntry> deSelectedEntries;
  private HashMap<String, ConnectionPath> fileNameToLoadFileObjMap;
  /**
   * Static, so every instance of the page shares this cache of parsed load files. The first
   * constructor replaces it with an empty map, so cached contents last only until the next page is
   * built that way.
   */
  private static HashMap<ConnectionPath, TPFMakeLoadFileContentObject> loadFileToContentsMap;
  private ConnectionPath loadFileObj;
  private String hostname = "";
  private boolean validate;
  private int version = 2;
  /**
   * Marks combo items that are included files. handleSelection strips it before any lookup, so the
   * suffixed name never reaches getLoadFileFromPath.
   */
  private static final String INCLUDE_SUFFIX = " [Included load file]";
  /**
   * The key pairs a load file with a make option set name because the included files found depend
   * on both. The same file under two option sets is scanned and cached separately.
   */
  private HashMap<LoadFileAndMakeTPFOptionSetPair, Vector<String>> 
      loadFileToIncludedLoadFilesMap;
  /**
   * Keyed by the make options string. Only successful scans are stored, so a scan that returns
   * null is tried again on the next call.
   */
  private HashMap<String, Vector<String>> scanForLoadFileResultMap;
  private boolean handleIncludeFiles = false;
  private String defaultMsg = TPFMakeResouces.getString("AddLoadFileEntry.external.load.list.file.page.prompt");
    
  /**
   * constructor
   * @param pageName The name of this page.
   * @param project The project that is being worked in.
   */
  public ExtractFromExternalLoadFilePage(String pageName, TPFContainer project, int version)
    {
    super(pageName);
    this.project = project;
    if (this.project.getRemoteWorkingDir() != null)
      hostname = this.project.getRemoteWorkingDir().getRemoteSystemName();
    // Reset here, discarding contents cached by any earlier page.
    loadFileToContentsMap = 
        new HashMap<ConnectionPath,
                    TPFMakeLoadFileContentObject>();
    fileNameToLoadFileObjMap = new HashMap<String, ConnectionPath>();
    loadFileToIncludedLoadFilesMap = new HashMap<LoadFileAndMakeTPFOptionSetPair, Vector<String>>();
    scanForLoadFileResultMap = new HashMap<String, Vector<String>>();
    selectedEntries = new HashSet<TPFMakeLoadFileEntry>();
    deSelectedEntries = new HashSet<TPFMakeLoadFileEntry>();
    this.version = version;
    }

  /**
   * constructor
   * @param pageName The name of this page.
   * @param title The wizard title.
   * @param titleImage The wizard title icon.
   */
  public ExtractFromExternalLoadFilePage(String pageName,
                                         String title,
                                         ImageDescriptor titleImage,
                                         int version)
    {
    super(pageName, title, titleImage);
    this.version = version;
    }

  /**
   * create the page controls.
   * @param parent The composite that these controls should be a part of.
   */
  public void createControl(Composite parent)
    {
    setTitle (TPFMakeResouces.getString("AddLoadFileEntry.external.load.list.file.page.title"));
    setMessage(defaultMsg);

    Composite mainComposite = CommonControls.createComposite(parent,
                                                             1);
    // load file selection
    createloadFileSelectionComposite(mainComposite);

    CommonControls.createLabel(mainComposite,
                               TPFMakeResouces.getString("AddLoadFileEntry.external.load.list.file.availLoadFileEntries"));
    loadFileTableComp = new TPFMakeLoadFileTableComposite(version, true);
    loadFileContentViewer = (CheckboxTableViewer)loadFileTableComp.createControl(mainComposite);
    GridData grid_data = new GridData(GridData.FILL_BOTH);
    // Shows about 10 rows: for example, an item height of 18 pixels gives a 180 pixel hint.
    grid_data.heightHint =
           loadFileContentViewer.getTable().getItemHeight() *10; //10 rows
    grid_data.horizontalSpan = 4;
    loadFileContentViewer.getTable().setLayoutData(grid_data);
    loadFileContentViewer.addCheckStateListener (this);
    
    selectAllComp = new SelectAllComposite(loadFileContentViewer.getTable());
    Composite result = selectAllComp.createControls(mainComposite);
    ((GridLayout)result.getLayout()).numColumns = 3;
    selectAllComp.addSelectionListener(this); 

    refreshButton = CommonControls.createPushButton(result,
                                                    TPFMakeResouces.getString("AddLoadFileEntry.external.load.list.file.refresh"));
    refreshButton.addListener(SWT.Selection, this);

    setControl(mainComposite);
    // Evaluated once the controls exist; with validation on and nothing selected, the page starts
    // incomplete.
    setPageComplete(isPageComplete());
    PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, Resources.getHelpResourceString("extractentries"));
    }
    
  /**
   * Create the load file combo for choosing a load file.
   * @param parent The composite that these controls will belong to.
   */
  private void createloadFileSelectionComposite(Composite parent)
    {
    Composite loadFileComposite = CommonControls.createComposite(parent, 3);
    CommonControls.createLabel(loadFileComposite,
                               TPFMakeResouces.getString("AddLoadFileEntry.external.load.list.file.availLoadFiles"));
    loadFilesCombo = CommonControls.createCombo(loadFileComposite, true);
    browseButton = CommonControls.createPushButton(loadFileComposite,
                                    TPFMakeResouces.getString("AddLoadFileEntry.external.load.list.file.browse"));
    browseButton.addListener(SWT.Selection, this);
    loadFilesCombo.addListener(SWT.Selection, this);
    }
    
  /**
   * Scans the project for load files based on project's make options, and
   * retrieve the list of load files found. This method should normally be
   * called from a worker thread.
   * 
   * @param makeOptions  The make options of the project.
   * 
   * @param menuOptionsBB The menu options of the target environment.
   */
  private Vector<String> scanForLoadFiles(String makeOptions,
                                          MenuOptionsBuildingBlockObject menuOptionsBB) 
    {
    // check cache first
    if (scanForLoadFileResultMap.containsKey(makeOptions))
      {
      return scanForLoadFileResultMap.get(makeOptions);
      }
    
    ConnectionPath loadFile = null;
    try
      {
      // A failure here leaves loadFile null, and the method returns null without caching anything.
      loadFile = TPFProjectUtil.getProjectTPFMakeLoadFile(project, false);
      }
    catch (final SystemMessageException e)
      {
      Display.getDefault().asyncExec(
          new Runnable() {
            public void run()
              {
              if (loadFilesCombo != null && !loadFilesCombo.isDisposed())
                setErrorMessage(e.getMessage());
              }
          });
      }

    if (loadFile != null)
      {
      SystemSignonInformation signonInfo = TPFMakeUtil.initSigonInfo(loadFile, false);
      if (signonInfo != null)
        {
        LocateBaseFileOrFolderResult result = ConnectionManager.
                                                            getBaseItemFromConnectionPath(loadFile, 
                                                                                          false,
                                                                                          false);
        if ((result != null) && (result.getResult() != null))
          {
          ISupportedBaseItem baseItem = result.getResult();
          if (baseItem instanceof IRemoteFileBaseItem)
            {
            ((IRemoteFileBaseItem)baseItem).setUserID(signonInfo.getUserId());
            }
          TPFFile tpfFile = new TPFFile(baseItem);
          tpfFile.setParentTPFContainer(project);
          
          // scan for load files
          Vector<String> loadFileList = TPFMakeUtil.listKnownLoadFiles(tpfFile,
                                                                       makeOptions,
                                                                       menuOptionsBB);
          scanForLoadFileResultMap.put(makeOptions, loadFileList);
          return loadFileList;
          }
        }
      } // loadFile != null
    // clear lock
    TPFUtilPlugin.setGUILocked(false);
    return null;
    }
    
  /**
   * Remember the given load file and map its absolute name to it.
   */
  private void setLoadFile(final ConnectionPath loadFileObj)
    {
    this.loadFileObj = loadFileObj;
    String filename = loadFileObj.getAbsoluteName();
    // Replaces any earlier mapping for this absolute name with the given object.
    if (fileNameToLoadFileObjMap.containsKey(filename))
      fileNameToLoadFileObjMap.remove(filename);
    fileNameToLoadFileObjMap.put(filename, 
                                 loadFileObj);
    }

  /**
   * Find any included load files for the specified load file, and then
   * scrub through those included load files in the combo box drop down so
   * as to not show these files that are automatically scanned into the 
   * already displayed load file.
   * 
   * @param loadFileObj The load file in question.
   */
  private void scrubIncludedLoadFilesFor(ConnectionPath loadFileObj)
    {
    String maketpfOptionSetName = 
        ((AddTPFMakeLoadFileEntryWizard)getWizard()).getSelectedMakeTPFOptionSet();
    LoadFileAndMakeTPFOptionSetPair key =
        new LoadFileAndMakeTPFOptionSetPair(loadFileObj, maketpfOptionSetName);
    
    if (loadFileToIncludedLoadFilesMap.containsKey(key))
      {
      Vector<String> includedLoadFiles = loadFileToIncludedLoadFilesMap.get(key);
      if ((includedLoadFiles != null) && (!includedLoadFiles.isEmpty()))
        {
        Iterator<String> iterator = includedLoadFiles.iterator();
        while (iterator.hasNext())
          {
          String includedFile = iterator.next();
          StringBuffer includedFileWithSuffix =
              new StringBuffer(includedFile).append(INCLUDE_SUFFIX);
          // remove it from combo dropdown if the file is already in the drop
          // down. Do not remove in the first position if it happens to be
          // the same file name
          if (loadFilesCombo.indexOf(includedFileWithSuffix.toString()) > 0)
            loadFilesCombo.remove(includedFileWithSuffix.toString());
          }
        }
      // The key is dropped even when the list was empty, so the next addIncludedLoadFiles call for
      // this load file and option set scans again.
      loadFileToIncludedLoadFilesMap.remove(key);
      } // loadFileToIncludedLoadFilesMap.containsKey(key)
    
    }
  
  /**
   * Dispatches selection events from the combo and buttons.
   */
  public void handleEvent(Event event)
    {
    switch (event.type)
      {
      case SWT.Selection:
          {
          handleSelection(event);
          break;
          }
      }
    }

  /**
   * Handles a selection in the load file combo, the browse button or the refresh button.
   */
  private void handleSelection(Event event)
    {
    if (event.widget == browseButton)
      {
      browseForLoadFile();
      }
    else
      {
      int selectionIndex = loadFilesCombo.getSelectionIndex();
      // Stays empty when nothing is selected, and the branch below is skipped.
      String loadFileName = "";
      if (selectionIndex >= 0)
        loadFileName = loadFilesCombo.getItem(selectionIndex);
      if ((selectionIndex >= 0) && (loadFileName.length() > 0))
        {
        // remove the include suffix
        int suffixIndex = loadFileName.indexOf(INCLUDE_SUFFIX);
        // Only a suffix after at least one character is stripped; a name that starts with the
        // suffix is left as is.
        if (suffixIndex > 0)
          loadFileName = loadFileName.substring(0, suffixIndex);
        
        if (event.widget == loadFilesCombo)
          {
          // changing choice in the combo
          int index = loadFilesCombo.getSelectionIndex();
          if (index >= 0)
            {
            String selectedFile = loadFilesCombo.getItem(index);
            // Items starting with "NOT FOUND" name missing files. The table is emptied instead of
            // trying to parse them.
            if (selectedFile.startsWith("NOT FOUND"))
              {
              setErrorMessage(TPFMakeResouces.getString("ExtractFromExternalLoadFilePage.msg.load.list.file.not.found"));
              loadFileContentViewer.setInput(new Vector<TPFMakeLoadFileEntry>());
              loadFileContentViewer.refresh();
              }
            else
              {
              setErrorMessage(null);
              populateTable(loadFileName);
              }
            }
          }
        else if (event.widget == refreshButton)
          {
          // refresh the contents shown in the table viewer for this load file.
          ConnectionPath loadFileObj = getLoadFileFromPath(loadFileName);
          if (loadFileObj != null)
            {
            // Dropping the cached content forces getLoadFileContent to re-read and re-parse the
            // file.
            if (loadFileToContentsMap.containsKey(loadFileObj))
              loadFileToContentsMap.remove(loadFileObj);
            
            // also remove any corresponding include files for this load file
            // so that we don't add them back to the drop down when populating
            // table again. Note that we are adding them back if they are found
            // to the drop down
            scrubIncludedLoadFilesFor(loadFileObj);

            populateTable(getLoadFileContent(loadFileObj));
            } // loadFileObj != null
            // This runs even when the path could not be resolved.
            setPageComplete(isPageComplete());
          }
        } // selection index >= 0 && loadFileName.length() > 0
      }
    }

  // no next page
  public IWizardPage getNextPage()
    {
    // There is no next page, so this is the final page of the wizard.
    return null;
    }

  /**
   * Gets the prev page in the wizard.
   */
  public IWizardPage getPreviousPage()
    {
    return ((AddTPFMakeLoadFileEntryWizard)getWizard()).getSelectMakeTPFOptionSetPage();
    }

  /**
   * Handle the check of a tpf make load file entry
   */
  public void checkStateChanged(CheckStateChangedEvent event)
    {
    TPFMakeLoadFileEntry entry = (TPFMakeLoadFileEntry)event.getElement();
    if (event.getChecked())
      addToSet(selectedEntries, entry);
    else
      removeFromSet(selectedEntries, entry);
    setPageComplete(isPageComplete());
    }
  
  /**
   * Called when Select All button or Deselect All button is clicked.
   */
  public void widgetSelected(SelectionEvent e)
    {
    // By this point the table's check states have already changed. Each row is mirrored into the
    // sets one by one, so entries chosen from other load files stay selected.
    if (e.widget == selectAllComp.getSelectAllButton() || e.widget == selectAllComp.getDeselectAllButton())
      {
      Table table = loadFileContentViewer.getTable();
      for (int i = 0; i < table.getItemCount(); i++)
        {
        TableItem item = table.getItem(i);
        if (item.getChecked())
          addToSelectedEntriesList((TPFMakeLoadFileEntry)item.getData());
        else
          removeFromSelectedEntriesList((TPFMakeLoadFileEntry)item.getData());
        }
      }
    setPageComplete(isPageComplete());
    }
    
  public void widgetDefaultSelected(SelectionEvent e)
    {
    widgetSelected(e);
    }
  
  private void addToSet(HashSet<TPFMakeLoadFileEntry> set, TPFMakeLoadFileEntry entry)
    {
    if ((entry != null) && (set != null))
      {
      // Membership is checked by a linear equals() scan instead of HashSet.contains, so it never
      // depends on the entry's hashCode. At most one equal entry is kept in the set.
      TPFMakeLoadFileEntry found = isContainedInSet(set, entry);
      if (found == null)
        set.add(entry);
      }
    }
    
  private void removeFromSet(HashSet<TPFMakeLoadFileEntry> set, TPFMakeLoadFileEntry entry)
    {
    if ((entry != null) && (set != null))
      {
      TPFMakeLoadFileEntry found = isContainedInSet(set, entry);
      if (found != null)
        set.remove(found);
      }
    }
    
  /**
   * Returns the element already stored in the set that equals entry, or null when entry is null or
   * has no match. The cost is linear in the size of the set.
   */
  private TPFMakeLoadFileEntry isContainedInSet(HashSet<TPFMakeLoadFileEntry> set, TPFMakeLoadFileEntry entry)
    {
    TPFMakeLoadFileEntry curr, found = null;
    if (entry != null)
      {
      Iterator<TPFMakeLoadFileEntry> i = set.iterator();
      while (i.hasNext())
        {
        curr = i.next();
        if (curr.equals(entry))
          {
          found = curr;
          break;
          }
        }
      }
    return found;
    }
    
  /**
   * Together with removeFromSelectedEntriesList, this keeps an entry in at most one of
   * selectedEntries and deSelectedEntries.
   */
  private void addToSelectedEntriesList(TPFMakeLoadFileEntry entry)
    {
    addToSet(selectedEntries, entry);
    removeFromSet(deSelectedEntries, entry);
    }
    
  private void removeFromSelectedEntriesList(TPFMakeLoadFileEntry entry)
    {
    removeFromSet(selectedEntries, entry);
    addToSet(deSelectedEntries, entry);
    }

  /**
   * Fills the table with the entries of the named load file.
   */
  private void populateTable(String loadFileName)
    {
    populateTable(getLoadFileContentFromPath(loadFileName));
    }
    
  /**
   * Fills the table with the entries of the given load file content.
   */
  private void populateTable(final TPFMakeLoadFileContentObject loadFileContentObj)
    {
    if (loadFileContentObj != null)
      {
      // BusyIndicator runs the work synchronously on the calling thread, so callers must already
      // be on the display thread.
      BusyIndicator.showWhile(loadFilesCombo.getDisplay(),
                              new Runnable() 
        {
        public void run()
          {
          populateTable(loadFileContentObj.getLoadEntries(),
                        !loadFileContentObj.getIncludeFileList().isEmpty() );
          // add any include files into the combo list
          if ((handleIncludeFiles) && 
              (!loadFileContentObj.getIncludeFileList().isEmpty()))
            addIncludedLoadFiles(loadFileContentObj.getLoadFile());
          }
        });
      }
    }
    
  /**
   * Shows the given entries in the table and updates the page message.
   */
  private void populateTable(Vector<TPFMakeLoadFileEntry> entries, boolean hasIncludedLoadFiles)
    {
    boolean entriesExist = false;
    // A null or empty list becomes an empty vector so the viewer always gets non-null input. The
    // message then explains why nothing is listed.
    if (entries == null || entries.isEmpty())
      {
      entries = new Vector<TPFMakeLoadFileEntry>();
      if (hasIncludedLoadFiles)
        setMessage(TPFMakeResouces.getString("ExtractFromExternalLoadFilePage.error.msg.with.include"));
      else
        setMessage(TPFMakeResouces.getString("ExtractFromExternalLoadFilePage.error.msg"));
      }
    else
      {
      setErrorMessage(null);
      if (hasIncludedLoadFiles)
        {
        StringBuffer msg = new StringBuffer(defaultMsg);
        msg.append(" "); // a space
        msg.append(TPFMakeResouces.getString("ExtractFromExternalLoadFilePage.msg.with.include"));
        setMessage(msg.toString());
        }
      else
        setMessage(defaultMsg);
      entriesExist = true;
      }
   
    loadFileContentViewer.setInput(entries);
    loadFileContentViewer.refresh();

    // New rows start unchecked after setInput. Check marks are reapplied from selectedEntries, so
    // selections made in other load files persist when switching.
    markSelectedEntry();
    // Select All and Deselect All are disabled while the table is empty.
    selectAllComp.setEnabled(entriesExist);
    if (entriesExist)
      {
      loadFileTableComp.packColumns();
      }
    }
  
  /**
   * Add include load files into the combo list
   * @param loadFilePath Specifies the path to a load file to be scanned for
   * included load files.
   */
  private void addIncludedLoadFiles(ConnectionPath loadFilePath) 
    {
    String optionSetName = 
      ((AddTPFMakeLoadFileEntryWizard)getWizard()).getSelectedMakeTPFOptionSet();
    Vector<String> includedLoadFiles = new Vector<String>();
    // check if the load file already scanned for include files
    LoadFileAndMakeTPFOptionSetPair key = new LoadFileAndMakeTPFOptionSetPair(loadFilePath,
                                                                              optionSetName);
    
    // Each load file and option set pair is scanned only once. scrubIncludedLoadFilesFor removes
    // the key to force a rescan.
    if (!loadFileToIncludedLoadFilesMap.containsKey(key))
      {
      // if not, scan for it
      includedLoadFiles =
          TPFMakeUtil.listIncludedLoadFiles(TPFMakeUtil.
                                              getTPFFileForAction(loadFilePath, project), 
                                            optionSetName,
                                            getMenuOptions());
      loadFileToIncludedLoadFilesMap.put(key, 
                                         includedLoadFiles);
      // lastly, add the included load files to the combo drop down list
      if ((includedLoadFiles != null) && (!includedLoadFiles.isEmpty()))
        {
        Iterator<String> iterator = includedLoadFiles.iterator();
        while (iterator.hasNext())
          {
          String includedLoadFile = iterator.next();
          // addToLoadFilesList skips names already in the combo, so repeated include entries
          // appear once.
          addToLoadFilesList(new StringBuilder(String.valueOf(includedLoadFile)).append(INCLUDE_SUFFIX).toString());
          }
        }
      } // loadFileToIncludedLoadFilesMap.containsKey(key)
    }
  
  /**
   * Mark the selected entries that are part of the existing load file
   */
  private void markSelectedEntry()
    {
    if (selectedEntries == null)
      return;

    Table table = loadFileContentViewer.getTable();
    for(int i = 0; i < table.getItemCount(); i++)
      {
      TableItem item = table.getItem(i);
      if (!(item.getData() instanceof TPFMakeLoadFileEntry))
        continue;
      TPFMakeLoadFileEntry entry = (TPFMakeLoadFileEntry)item.getData();
      if (entry != null)
        {
        // check the item if its entry is among the selected entries
        item.setChecked(isContainedInSet(selectedEntries, entry) != null);
        }
      }
    }
  
  public Vector<TPFMakeLoadFileEntry> getSelectedEntries()
    {
    // A new vector is returned, so changes by the caller do not alter the page's selection.
    return new Vector<TPFMakeLoadFileEntry> (selectedEntries);
    }
  
  public void setSelectedEntries(Vector<TPFMakeLoadFileEntry> vector)
    {
    if (selectedEntries == null)
      selectedEntries = new HashSet<TPFMakeLoadFileEntry>();
    if (!selectedEntries.isEmpty())
      selectedEntries.clear();
    if (vector != null)
      {
      Iterator<TPFMakeLoadFileEntry> i = vector.iterator();
      TPFMakeLoadFileEntry entry;
      while (i.hasNext())
        {
        // store a copy of each entry rather than the caller's object
        entry = new TPFMakeLoadFileEntry(i.next());
        addToSelectedEntriesList(entry);
        }
      }
    }
  
  /**
   * Convert the path which is a String to a connection path. Populate the fileNameToLoadFileObjMap
   * so as to save time for converting the same string path back to the ConnectionPath.
   * @param path The string path
   */
  private ConnectionPath getLoadFileFromPath(String path)
    {
    ConnectionPath loadFile = null;
    if (fileNameToLoadFileObjMap.containsKey(path))
      {
      loadFile = fileNameToLoadFileObjMap.get(path);
      }
    else
      {
      try 
        {
        // Plain names are resolved on the host of the project's remote working directory.
        loadFile = ConnectionManager.createConnectionPathForUNCPath(
            ConnectionPath.createUNCPath(hostname, path), ConnectionPath.IS_NOT_DIRECTORY);
        fileNameToLoadFileObjMap.put(path, loadFile);
        } 
      catch (InvalidConnectionInformationException e) 
        {
        // On failure null is returned and nothing is cached, so the next lookup of this path tries
        // again.
        setErrorMessage(e.getMessage());
        }
      }
    return loadFile;
    }
    
  /**
   * Convert the absoluteName to a connection path and then retrieve the
   * load file content associated to it.
   */
  private TPFMakeLoadFileContentObject getLoadFileContentFromPath(String absoluteName)
    {
    TPFMakeLoadFileContentObject loadFileContent = null;
    if ((absoluteName != null) && (absoluteName.length() > 0))
      {
      ConnectionPath loadFile = getLoadFileFromPath(absoluteName);
        
      if (loadFile != null)
        {
        loadFileContent = getLoadFileContent(loadFile);
        }
      }
    return loadFileContent;
    }
    
  /**
   * Returns the cached content of the load file, parsing and caching it first if needed.
   */
  private TPFMakeLoadFileContentObject getLoadFileContent(ConnectionPath loadFileObj) 
    {
    TPFMakeLoadFileContentObject loadFileContent = null;
    if (loadFileObj != null)
      {
      // Each load file is parsed once and then served from the shared static cache, keyed by
      // ConnectionPath equality.
      if (loadFileToContentsMap.containsKey(loadFileObj))
        loadFileContent = 
            loadFileToContentsMap.get(loadFileObj);
      else
        {
        loadFileContent = new TPFMakeLoadFileContentObject(loadFileObj);
        loadFileContent.parse();
        loadFileToContentsMap.put(loadFileObj, loadFileContent);
        }
      }
    return loadFileContent;
    }
  
  /**
   * Set the page visibility.
   */
  public void setVisible(boolean visible)
    {
    if (visible)
      {
      AddTPFMakeLoadFileEntryWizard wiz = (AddTPFMakeLoadFileEntryWizard)getWizard();
      // update selected entries from existing entries in case its a second time through
      // and user has updated load file from external editor or other GUI
      setSelectedEntries(wiz.getExistingLoadFileEntries());
      ExternalOrProjectLoadFileSelectionWizardPage page =
          wiz.getInputSelectionPage();
      if (page.isScanForKnownLoadFiles())
        {
        // last page's option is to scan for load files so check here
        loadFilesCombo.removeAll();
        populateTable(new Vector<TPFMakeLoadFileEntry>(), false);
        ScanForLoadFilesJob job =
            new ScanForLoadFilesJob(getSelectedMakeTPFOptionSetName(),
                                    getMenuOptions(),
                                    null);
        job.schedule();
        ((AddTPFMakeLoadFileEntryWizard)getWizard()).setScanJob(job);
        }
      else if (page.isUseSpecificLoadFile())
        {
        // last page's option is to use a specific load file so check here
        handleIncludeFiles = true;
        loadFileObj = page.getSelectedLoadFile();
        ScanForLoadFilesJob job =
            new ScanForLoadFilesJob(getSelectedMakeTPFOptionSetName(),
                                    getMenuOptions(),
                                    loadFileObj);
        job.schedule();
        ((AddTPFMakeLoadFileEntryWizard)getWizard()).setScanJob(job);
        }
      }
    super.setVisible(visible);
    }
 
  /**
   * Add a single load file to the list of available load files. 
   */
  private void addToLoadFilesList(String filename)
    {
    // only add the file if it is not already in the drop down list
    if (loadFilesCombo.indexOf(filename) == -1)
      loadFilesCombo.add(filename);
    }

  /**
   * Add a single load file to the list of available load files and select it. 
   */
  private void addToLoadFilesListAndSelect(String filename)
    {
    addToLoadFilesList(filename);
    // When the name was already present, the existing item is selected.
    loadFilesCombo.select(loadFilesCombo.indexOf(filename));
    }

  /**
   * Lets the user browse for a remote load file.
   */
  private void browseForLoadFile()
    {
    FilterGroup filter = new FilterGroup();
    filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name"));
    filter.setGroupExtensions("*.loadfile");
    BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
    validator.setAllowMultipleSelection(false);
    validator.setRemoteObjectOnly(true); // This needs to be true; otherwise, users can pick local files
    validator.setFileFilters(filter);

    BrowseRSEDialog browseDialog = 
        new BrowseRSEDialog(browseButton.getShell(), validator);
    browseDialog.setBlockOnOpen(true);

    ConnectionPath startingPoint = project.getRemoteWorkingDir();
    if (startingPoint != null)
      {
      browseDialog.setStartingPoint(startingPoint, false);
      }

    if (browseDialog.open() == Window.OK)
      {
      loadFileObj = browseDialog.getConnectionPath();
      // Records the chosen file, selects it in the combo and shows its entries.
      setLoadFile(loadFileObj);
      addToLoadFilesListAndSelect(loadFileObj.getAbsoluteName());
      populateTable(getLoadFileContent(loadFileObj));
      }
    }

  public boolean isPageComplete() 
    {
    // When validation is off the page is always complete. When it is on, at least one entry must
    // be selected.
    if (validate)
      {
      if ((selectedEntries == null) || (selectedEntries.isEmpty()))
        return false;
      }
    return true;
    }
  
  /**
   * sets the flag on whether to validate these entries or not.  Should be on if we are adding a
   * new entry, off if we are editing one.
   * @param validate
   */
  public void setValidate(boolean validate)
    {
    this.validate = validate;
    }
  
  // Returns the selected make TPF option set
  private String getSelectedMakeTPFOptionSetName()
    {
    return ((AddTPFMakeLoadFileEntryWizard)getWizard()).getSelectedMakeTPFOptionSet();
    }

  /**
   * Retrieves the TPF menu options for the target environment of this project
   */
  private MenuOptionsBuildingBlockObject getMenuOptions()
    {
    TargetSystemObject targetEnv = project.getCurrentTargetSystem();
    MenuOptionsBuildingBlockObject menuOptionsBB = null;
    if (targetEnv != null)
      menuOptionsBB = targetEnv.getMenuOptionsBB();
    else
      TPFCorePlugin.writeTrace(
          getName(), 
          "Current Target Environment for project " +
            project.getName() +
            " is null, hence Menu Options is not available.",
          0);
    return menuOptionsBB;
    }
  
  /**
   * This class groups a load file with a make TPF option set name
   * in a pair relationship.
   */
  public class LoadFileAndMakeTPFOptionSetPair
    {
    private ConnectionPath loadFile;
    private String maketpfOptionSetName;
    
    /*
     * Constructor
     */
    public LoadFileAndMakeTPFOptionSetPair(ConnectionPath loadFile, 
                                           String maketpfOptionSetName)
      {
      this.loadFile = loadFile;
      this.maketpfOptionSetName = maketpfOptionSetName;
      }
    
    /**
     * Both fields must be non-null, because equals and hashCode dereference them.
     */
    public boolean equals(Object obj)
      {
      if (obj instanceof LoadFileAndMakeTPFOptionSetPair)
        {
        LoadFileAndMakeTPFOptionSetPair other = 
            (LoadFileAndMakeTPFOptionSetPair) obj;
        if ((other.getLoadFile().equals(loadFile)) &&
            (maketpfOptionSetName.equals(other.getMakeTPFOptionSetName())))
          return true;
        }
      return false;
      }
    
    public ConnectionPath getLoadFile()
      {
      return loadFile;
      }
    
    public String getMakeTPFOptionSetName()
      {
      return maketpfOptionSetName;
      }
    
    /**
     * Built from the same two fields equals compares, so equal pairs hash alike as long as
     * ConnectionPath.toString agrees with its equals.
     */
    public int hashCode() 
      {
      StringBuffer hashCode = new StringBuffer();
      hashCode.append(loadFile.toString());
      hashCode.append(maketpfOptionSetName);
      return hashCode.toString().hashCode();
      }
    }

  /**
   * Inner class that represents a job that is to be run in a background thread to
   * handle longer running commands such as scanning for known load files.
   */
  final class ScanForLoadFilesJob extends Job
    {
    private String makeOptions = null;
    private MenuOptionsBuildingBlockObject menuOptions = null;
    private ConnectionPath loadFileToQuery = null;
    
    public ScanForLoadFilesJob(String makeOptions,
                               MenuOptionsBuildingBlockObject menuOptions,
                               ConnectionPath loadFileToQuery)
      {
      super("Populate tree");
      // A system job is not shown in the progress views.
      setSystem(true);
      this.makeOptions = makeOptions;
      this.menuOptions = menuOptions;
      this.loadFileToQuery = loadFileToQuery;
      }
      
    protected IStatus run(IProgressMonitor monitor)
      {
      // Cancellation is checked between each step; a cancelled run returns CANCEL_STATUS at the
      // next check.
      if (monitor.isCanceled())
        return Status.CANCEL_STATUS; 
      
      // Widgets may only be touched on the display thread. The disposed check covers a page closed
      // while the job was queued.
      Display.getDefault().syncExec(
          new Runnable() {
            public void run()
              {
              if (loadFilesCombo != null && !loadFilesCombo.isDisposed())
                changeControlState(false);
              }
          });
      if (loadFileToQuery == null)
        { // no specific load file to query
        if (monitor.isCanceled())
          return Status.CANCEL_STATUS; 
        
        // The scan runs on the job thread, keeping the remote access off the UI thread.
        final Vector<String> result = scanForLoadFiles(makeOptions,
                                                       menuOptions);
        if (monitor.isCanceled())
          return Status.CANCEL_STATUS; 
        Display.getDefault().syncExec(
            new Runnable() {
              public void run()
                {
                if (loadFilesCombo != null && !loadFilesCombo.isDisposed())
                  {
                  // add this info to gui tree
                  if ((result != null) && (!result.isEmpty()))
                    {
                    loadFilesCombo.setItems(Util.vectorToStringArray(result));
                    // The first file found is selected and its contents are shown at once.
                    loadFilesCombo.select(0); // select the first one
                    populateTable(result.elementAt(0));
                    }
                  else
                    {
                    populateTable(new Vector<TPFMakeLoadFileEntry>(), false);
                    }
                  loadFileTableComp.packColumns();
                  } // loadFilesCombo != null
                }
            });
        if (monitor.isCanceled())
          return Status.CANCEL_STATUS; 
        } // loadFileToQuery == null
      else
        {
        // a specific load file is to be queried, so use it
        if (monitor.isCanceled())
          return Status.CANCEL_STATUS; 
        // This runs off the UI thread; it updates only fields and the name map, not widgets.
        setLoadFile(loadFileToQuery);
        if (monitor.isCanceled())
          return Status.CANCEL_STATUS; 
        Display.getDefault().syncExec(
            new Runnable() {
              public void run()
                {
                if (loadFilesCombo != null && !loadFilesCombo.isDisposed())
                  {
                  addToLoadFilesListAndSelect(loadFileToQuery.getAbsoluteName());
                  // The file is parsed inside syncExec, so the display thread waits on it.
                  populateTable(getLoadFileContent(loadFileToQuery));
                  } // loadFilesCombo != null
                }
            });
        if (monitor.isCanceled())
          return Status.CANCEL_STATUS; 
        } // else
      Display.getDefault().syncExec(
          new Runnable() {
            public void run()
              {
              if (loadFilesCombo != null && !loadFilesCombo.isDisposed())
                changeControlState(true);
              }
          });
      return Status.OK_STATUS;
      }
      
    /**
     * Enables or disables the controls for this page
     */
    private void changeControlState(boolean enabled)
      {
      // Only the combo and Browse are toggled; the Refresh button stays enabled.
      loadFilesCombo.setEnabled(enabled);
      browseButton.setEnabled(enabled);
      }
    }

  }
