package com.ibm.tpf.core.make.ui.properties;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.make.TPFMakeControlFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakefileGenerator;
import com.ibm.tpf.core.make.ui.composites.TPFMakeProjectBuildListComposite;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.properties.RemoteWorkingDirectoryPropertyPage;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Build list property page for a project.
 * 
 */
public class TPFMakeProjectBuildListPropertyPage
    extends PropertyPage implements Listener, IPersistableWithIDArray, IBuildTargetContainer
{
  /**
   * main page content composite
   */
  private TPFMakeProjectBuildListComposite mainComposite = null;

  /**
   * id array used by persisance manager
   */
  private String[] IDArray = null;

  /**
   * Unique ID for the page
   */
  private String ID;

  /**
   * persistence manager for loading and saving values
   */
  private ProjectPersistenceManager projManager;

  /**
   * project for this page
   */
  private TPFContainer project;

  /**
   * apply button (if present)
   */
  private Button applyButton;
  
  /**
   * the parent composite
   */
  private Composite parentComposite;
  
  /**
   * current control file path
   */
  private ConnectionPath cntlFile = null;

  /**
   * current control file content
   */
  private TPFMakeControlFileContentObject controlFileContent = null;

  /**
   * constructor
   */
  public TPFMakeProjectBuildListPropertyPage( )
  {
    super();
    // This ID becomes IDArray[0] in initPersistence, so it must be set before persistence is
    // initialised. Once setID runs, it replaces this value.
    ID = "com.ibm.tpf.core.make.build.list"; //$NON-NLS-1$
  }

  /*
   * (non-javadoc)
   * 
   * @see
   * org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
   * 
   * Creates the main composite on this page
   */
  protected Control createContents(Composite parent)
  {
    parentComposite = parent;
    project = (TPFContainer)getElement();
    ScrolledComposite scrollComp = new ScrolledComposite(parent,
        SWT.H_SCROLL | SWT.V_SCROLL);
    // The composite must exist before initPersistence, because loading persisted values is
    // followed by handleCntlFileSelection on it.
    mainComposite = new TPFMakeProjectBuildListComposite(this, this, project);
    Composite contentArea = (Composite)mainComposite.createContent(scrollComp);
    scrollComp.setContent(contentArea);
    // Persisted settings are loaded before loadValues because loadValues asks the composite
    // whether an external control file is in use when deciding to show an error.
    initPersistence();
    loadValues();
    noDefaultAndApplyButton();
    // The dialog font is applied before computeSize so the scrolled content is sized for the font
    // it will actually use.
    Dialog.applyDialogFont(contentArea);
    Point compositeSize = contentArea.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    contentArea.setSize(compositeSize);
    CommonControls.activateScrollListeners(scrollComp, contentArea);
    return scrollComp;
  }

  /*
   * (non-javadoc)
   * 
   * @see
   * com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
   */
  public void setID(int level)
  {
    // Elements are joined from the highest level down. Level 3 gives IDArray[2] + IDArray[1] +
    // IDArray[0], and a null element is appended as the text "null".
    StringBuffer buff = new StringBuffer();
    // The level must not exceed IDArray's length of 3, and IDArray must already be built by
    // initPersistence.
    for (int i = level - 1; i >= 0; i--)
    {
      buff.append(IDArray[i]);
    }

    ID = new String(buff);
  }

  /*
   * (non-javadoc)
   * 
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
   */
  public String[] getIDArray()
  {
    return IDArray;
  }

  /*
   * (non-javadoc)
   * 
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
   */
  public void resetIDArray(int level)
  {
    // this page doesn't support a multiple file selection, so don't need
    // to implement this method.  If multiple selection is supported, this
    // method needs to be implemented because values for this page will be
    // unique to each file selected
  }

  /*
   * (non-javadoc)
   * 
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getID()
   */
  public String getID()
  {
    return ID;
  }

  /**
   * Get the list from the main composite
   * @return Vector the list
   */
  public Vector getList()
  {
    return mainComposite.getList();
  }
  
  /**
   * initialize persistence values, then ask persistence manager to load values
   */
  private void initPersistence()
  {
    // the IDArray will always be at length 3.  The first element will be the page ID
    // the second element is reserved for a file name.  A file name is only specified 
    // when a persisable property page allows multiple selections (is for multiple files).
    // This page does not support multiple file selection, so it is left null.
    // note - the third element in the array is the element name
    // this is because different projects or files will need different persistable values and
    // we differentiate them by including the name in the ID chain.
    IDArray = new String[3];
    IDArray[0] = getID();
    IDArray[1] = null;
    // The project must be set (in createContents) before this call, otherwise getName fails.
    IDArray[2] = project.getName();
    
    // now load persisted values
    projManager = (((TPFContainer)getElement())).getPersistenceManager();
    // IDArray must be filled before load, because the manager reads this page's IDs through
    // getIDArray and getID.
    projManager.load(this);
    // after we load the values, refresh the UI based on the settings now loaded
    mainComposite.handleCntlFileSelection();    
  }

  /**
   * load the build list and include file list values from the control file
   */
  private void loadValues()
  {
    // showWhile runs the runnable on the calling UI thread and shows a busy cursor until it
    // returns.
    BusyIndicator.showWhile(parentComposite.getDisplay(),
        new Runnable()
    {
        public void run()
        {
          setErrorMessage(null);
          // The controls are reset first so entries from a previously loaded control file don't
          // survive a reload.
          mainComposite.resetControlsForProjectControlFile();
          // Both lists start empty, so a missing control file or one that can't be located leaves
          // the tables empty.
          Vector buildList = new Vector();
          Vector includeList = new Vector();

          // check if the control file exists.  if it does, load it with the value from the
          // control file  
          try
          {
            // get the default control file
            cntlFile = TPFMakeUtil.getDefaultControlFileForProject(project);
            // The path is recorded even when it is null, so setVisible can later tell whether the
            // control file location changed.
            setCurrentProjectCntlFile(cntlFile);
            if (cntlFile != null)
            {
              // test if the control file currently exists
              LocateBaseFileOrFolderResult locateResult = 
                ConnectionManager.getBaseItemFromConnectionPath(cntlFile, false, true);
              ISupportedBaseItem targetFile = locateResult.getResult();
              if (targetFile != null && targetFile.exists())
              {
                // control file exists, load content
                controlFileContent = new TPFMakeControlFileContentObject(cntlFile);
                controlFileContent.parse();
                buildList = controlFileContent.getBuildListEntries();
                includeList = controlFileContent.getIncludeFileList();              
              }
            }
          }
          catch (SystemMessageException e)
          {
            // On failure the current path is cleared. The error is shown only for a project
            // control file, since an external file doesn't depend on this lookup.
            setCurrentProjectCntlFile(null);
            if (!mainComposite.isUseExternalControlFile())
            {
              setErrorMessage(e.getMessage());
            }
          }
          // refresh the table layout if the control file version is greater than 1
          if (getControlFileVersion() > 1)
          {
            mainComposite.refreshTableLayout(getControlFileVersion());
          }
          mainComposite.setBuildList(buildList);
          mainComposite.setIncludeFileList(includeList);      
          // The loaded lists become the baseline that later change checks compare against.
          mainComposite.saveToLastValues();
        }
    }
    );    
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#performOk()
   */
  public boolean performOk()
  {
    // An empty external path clears the project's external control file directory.
    if (mainComposite.getExternalControlFilePath().equalsIgnoreCase("")) //$NON-NLS-1$
    {
      project.setExternalControlFileDir(null, false);
    }

    // if an external control file is being used, don't generate the stub.  Just
    // validate and save the path
    if (mainComposite.isUseExternalControlFile())
    {
      // perform validation on path
      SystemMessage errMsg = mainComposite.validate();
      if (errMsg == null)
      {
        mainComposite.isExternalControlFileChanged(true);
        // save value to persistence
        projManager.save(this);
      }

      // Returning false keeps the dialog open so the user can correct the external path.
      if (errMsg != null)
      {
        setErrorMessage(errMsg.getLevelOneText());
        return false;
      }
    }
    // using a project control file
    else
    {
      // save the changes as metadata
      mainComposite.isExternalControlFileChanged(true);
      // Settings are saved as metadata before the content is validated, so they persist even if
      // the control file write is refused below.
      projManager.save(this);
      // now make any changes to the control file
      if (mainComposite.isProjectControlFileContentChanged(false))
      {
        // a change has been made, so we need to perform more rigorous validation on the project
        // control file settings and write to the file.  If the validation fails, an error
        // message is set
        SystemMessage errMsg = mainComposite.validate();
        if (errMsg == null)
        {
          saveContentToCntlFile();
          return true;
        }
        else
        {
          setErrorMessage(errMsg.getLevelOneText());
          SystemMessage knownMsg = 
            TPFCorePlugin.getDefault().getPluginMessage("TPFC5528", //$NON-NLS-1$
                TPFProjectUtil.getTPFContainerPath(project));
          // Only TPFC5528 gets the keep-or-discard prompt.
          if (errMsg.getFullMessageID().equals(knownMsg.getFullMessageID()))
          {
            // this is the special case which we handle in the property page, 
            // we prompt the user asking if they want to keep the changes or
            // discard them
            String prompt = NLS.bind(DialogResources.getString(
                "QueryKeepOrDiscardDialog.CntlCfgFile.prompt"), //$NON-NLS-1$
                getTitle());
            MessageDialog keepOrDiscard = new MessageDialog(
                getShell(), QuerySaveOrCancelDialog.S_DIALOG_TITLE, null, 
                prompt, MessageDialog.QUESTION,
                new String[] 
                  {QuerySaveOrCancelDialog.S_KEEP_BUTTON,
                   QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 0);
            // get the result and set it in a RC variable (45 = keep, 46 = discard)
            int closeIndex = keepOrDiscard.open();
            
            // Index 0 is Keep and index 1 is Discard. Any other index, such as closing the dialog
            // without a button, counts as keep.
            int rc = 45;            
            if (closeIndex == 0)
            {
              rc = 45;
            }
            else if (closeIndex == 1)
            {
              rc = 46;
            }

            if (rc == 45)
            {
              // Keep returns false, so the dialog stays open with the unsaved edits.
              return false;
            }
            else if (rc == 46)
            {
              // Discard returns true, so the dialog closes without writing the control file.
              return true;
            }            
          }
          // any other error keeps the dialog open to show it
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Write the build list, the include file list and, if stub generation is selected, 
   * the newly generated project stub entry to the project's control file.
   */
  private void saveContentToCntlFile()
  {
    BusyIndicator.showWhile(parentComposite.getDisplay(),
        new Runnable()
    {
        public void run()
        {
          SystemMessage msg = null;
          // first force save changes to the remote working directory
          forceSaveRemoteWorkingDirChanges();

          ConnectionPath rwd = project.getRemoteWorkingDir();
          // We only allow changes to be saved to the control file if the project has a remote
          // working directory.
          if (rwd != null && mainComposite.isProjectControlFileContentChanged(true))
          {
            try
            {
              // now get the default control file
              cntlFile = TPFMakeUtil.getDefaultControlFileForProject(project);
              setCurrentProjectCntlFile(cntlFile);
              // if the control file content object is null, create a new one
              if (controlFileContent == null)
              {
                // A new content object is created only when no file was loaded. Its sign-on info
                // and version come from the host for this path.
                controlFileContent = new TPFMakeControlFileContentObject(cntlFile);
                // initialize sign on info on control file
                TPFMakeUtil.initSigonInfo(cntlFile, false);
                // set the version of the control file
                controlFileContent.setVersion(
                    TPFMakeUtil.querySupportedCntlFileVersion(cntlFile, project));
              }
              // make sure we set the new control file in the content
              controlFileContent.setControlFile(cntlFile);
              // now get the build list from the composite
              Vector<TPFMakeControlFileEntry> buildListEntries = mainComposite.getBuildList();
              TPFMakeControlFileEntry stubEntry = null;
              // generate the new stub if the user has checked the check box
              if (mainComposite.generateStubs())
              {
                // If stub generation fails, msg stays set, which skips the write below and leaves
                // stubEntry null.
                msg = TPFMakefileGenerator.generateProjectStubMakefile(project, mainComposite.getEnvs());
                if (msg == null)
                {
                  // no error, so get the newly generate stub values
                  stubEntry = TPFMakeUtil.getStubEntryForControlFile(project);
                }
              }

              Vector includeList = mainComposite.getIncludeFileList();

              // Because of short-circuit evaluation, writeToFile runs only when stub generation
              // did not fail.
              if (msg == null && 
                  !controlFileContent.writeToFile(stubEntry, buildListEntries, 
                  includeList, getControlFileVersion()))
              {
                // an error occured writing to the control file
                msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5529"); //$NON-NLS-1$
              }
            }
            catch (SystemMessageException e)
            {
              setCurrentProjectCntlFile(null);
              msg = e.getSystemMessage();
            }
          }
          else
          {
            // no remote working directory or no content changes
            msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5528", //$NON-NLS-1$
                TPFProjectUtil.getTPFContainerPath(project));
          }

          if (msg != null)
          {
            setErrorMessage(msg.getLevelOneText());
          }
          else
          {
            // turn off the last error message
            setErrorMessage(null);
          }
        }
    }
    );    
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.preference.PreferencePage#contributeButtons(org.eclipse.swt.widgets.Composite)
   */
  protected void contributeButtons(Composite buttonBar)
  {
    ((GridLayout)buttonBar.getLayout()).numColumns += 1;

    // numColumns was raised by one above to make room for this extra button in the bar's grid.
    String[] labels = JFaceResources.getStrings(new String[] { "apply" }); //$NON-NLS-1$ 

    int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
    applyButton = new Button (buttonBar, SWT.PUSH);
    applyButton.setText(labels[0]);
    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    // The button is at least the standard dialog button width, and wider if its label needs it.
    data.widthHint = Math.max(widthHint, applyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
    applyButton.setLayoutData(data);
    applyButton.addListener(SWT.Selection, this);
    // The Apply button starts enabled only if the page is currently valid.
    applyButton.setEnabled(isValid());

    super.contributeButtons(parentComposite);
  }

  /**
   * handles being notified of events from SWT
   * 
   * @param event the SWT event
   */
  public void handleEvent(Event event)
  {
    switch (event.type)
    {
      // Only selection events are handled; other event types are ignored.
      case SWT.Selection:
        handleSelection(event);
        break;
    }
  }

  /**
   * handle and dispatch SWT selection events
   * 
   * @param event selection event
   */
  private void handleSelection(Event event)
  {
    // Apply runs the same path as OK through performApply.
    if (event.widget == applyButton)
    {
      performApply();
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getBuildTargetPath()
   */
  public ConnectionPath getBuildTargetPath()
  {
    ConnectionPath path = null;
    // The project is null until createContents runs, so null is returned before the page is built.
    if (project != null)
    {
      path = project.getRemoteWorkingDir();
    }
    return path;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isPreferenceOrProjectComposite()
   */
  public boolean isPreferenceOrProjectComposite()
  {
    return true;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#loadProjectFile(com.ibm.tpf.connectionmgr.core.ConnectionPath)
   */
  public void loadProjectFile(ConnectionPath projectFile)
  {
    // not used by this implementation
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getTPFContainer()
   */
  public TPFContainer getTPFContainer()
  {
    return project;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
   */
  public void setVisible(boolean visible)
  {
    // This override of setVisible checks to see if the project control file location
    // has changed while this page was not active and takes action if it has
    
    super.setVisible(visible);
    
    // The checks run only when the page is shown, not when it is hidden.
    if (visible == true)
    {
      // if we are NOT doing external control file business, we need to check 
      // if the project control file location has changed
      if (!mainComposite.isUseExternalControlFile())
      {
        // check to see if project control file location has changed.
        // if it has changed and the current control file content in the composite is dirty (i.e.
        // the user has edit the content since the last time the values were saved), we warn the
        // user and let them save or discard the change.
        ConnectionPath newCntlFile = null;
        try
        {
          newCntlFile = 
            TPFMakeUtil.getDefaultControlFileForProject(project);
          if (newCntlFile != null)
          {
            // clear any previous error message
            setErrorMessage(null);
          }
        }
        catch (SystemMessageException ex)
        {
          setErrorMessage(ex.getMessage());            
        }
        
        // Dirty content means the user edited the lists since the values were last loaded or
        // saved.
        boolean isChanged = mainComposite.isProjectControlFileContentChanged(false);   
        
        if (isChanged)
        {
          if (newCntlFile != null)
          {
            // The prompt appears only when the location moved while edits are unsaved.
            if (!newCntlFile.equals(cntlFile))
            {
              // control file has changed and contents are dirty
              // prompt to save the new values
              String prompt = NLS.bind(
                      DialogResources.getString("QuerySaveOrDiscardDialog.prompt"), //$NON-NLS-1$
                      "maketpf.cntl"); //$NON-NLS-1$
              MessageDialog saveOrDiscard = new MessageDialog(
                      getShell(), QuerySaveOrCancelDialog.S_DIALOG_TITLE, null, 
                      prompt, MessageDialog.QUESTION,
                      new String[] 
                        {QuerySaveOrCancelDialog.S_SAVE_BUTTON,
                         QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 0);
              // get the result (45 = save, 46 = discard)
              int closeIndex = saveOrDiscard.open();
              
              // Index 0 is Save and index 1 is Discard. Closing the dialog any other way counts as
              // save.
              int rc = 45;            
              if (closeIndex == 0)
              {
                rc = 45;
              }
              else if (closeIndex == 1)
              {
                rc = 46;
              }              
              
              if (rc == 45)
              {
                // Save writes the edited lists through performOk, which looks up the new control
                // file location.
                performOk();
              }
              else if (rc == 46)
              {
                // Discard reloads the lists from the new control file, replacing the edits.
                loadValues();
              }
            }            
          }
          else
          {
            // control file has been unset
            if (cntlFile != null)
            {
              // this means the control file was set and now is not
              // HOWEVER! the control file content object has unsaved, dirty values
              // We need to prompt the user to either discard the values and clear the table
              // (via reset) or to keep the changes.  We cannot save because we don't have a
              // control file to save them to.
              
              // Normally in property pages, we prompt to save or discard.  However this is a
              // bit different situation.  In this case, we can't save because we no longer
              // have a control file to save to.  So a more applicable dialog string has been 
              // provided
              String prompt = NLS.bind(
                  DialogResources.getString("QueryKeepOrDiscardDialog.prompt"), //$NON-NLS-1$
                  "maketpf.cntl"); //$NON-NLS-1$
              MessageDialog keepOrDiscard = new MessageDialog(
                  getShell(), QuerySaveOrCancelDialog.S_DIALOG_TITLE, null, 
                  prompt, MessageDialog.QUESTION,
                  new String[] 
                    {QuerySaveOrCancelDialog.S_KEEP_BUTTON,
                     QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 0);
              // get the result and set it in a RC variable (45 = keep, 46 = discard)
              int closeIndex = keepOrDiscard.open();
              
              // Index 0 is Keep and index 1 is Discard. Closing the dialog any other way counts as
              // keep.
              int rc = 45;            
              if (closeIndex == 0)
              {
                rc = 45;
              }
              else if (closeIndex == 1)
              {
                rc = 46;
              }
              
              if (rc == 45)
              {
                // just ignore the control file not being set
              }
              else if (rc == 46)
              {
                // discard the changes.  Reset the values back to what they were
                // before the change was made.
                mainComposite.resetControlsForProjectControlFile();
              }            
            }            
          }
        }
        else
        {
          // content is clean.  In this case we don't need to prompt but
          // we should go ahead and load the current values for changes to the 
          // control file
          if (newCntlFile != null)
          {
            // With clean content, the lists are reloaded when a control file appears for the first
            // time or its path differs.
            if (cntlFile == null ||
                (cntlFile != null && !newCntlFile.equals(cntlFile)))
            {
              loadValues();
            }
          }
          else if (cntlFile != null)
          {
            // control file has been unset
            loadValues();
          }
        }
      }
      else
      {
        // external control file in use, always reload the values
        loadValues();
      }
    }
  }
  
  /**
   * Sets the cntlFile value, which is used as a mechanism for detecting changes when switching
   * to the property page.  If the control file of the project cannot be determined, 
   * this is set to null.
   * @param path the connection path (can be null)
   */
  private void setCurrentProjectCntlFile(ConnectionPath path)
  {
    if (path != null)
    {
      // A new ConnectionPath is built from path rather than keeping the caller's object.
      cntlFile = new ConnectionPath(path);
    }
    else
    {
      cntlFile = null;
    }
  }

  /**
   * Forces the contents of the Remote Working Directory property page to be saved,
   * so the project's remote working directory is current before the control file
   * is written.
   */
  private void forceSaveRemoteWorkingDirChanges()
  {
    // get the page of the associated property dialog where the remote working directory is displayed
    Iterator nodes = ((PreferenceDialog)getContainer()).getPreferenceManager().
               getElements(PreferenceManager.PRE_ORDER).iterator(); 
    while (nodes.hasNext()) 
    { 
       IPreferenceNode node = (IPreferenceNode) nodes.next(); 
       String id = node.getId(); 
       // compare IDs to get it
       if (id.equals("com.ibm.tpf.core.properties.RemoteWorkingDirectoryPropertyPage"))
       {
         // now force the save of any changes
         IPreferencePage page = node.getPage();
         // The instanceof test also skips a node whose page was never created, because getPage
         // then returns null.
         if (page instanceof RemoteWorkingDirectoryPropertyPage)
         {
           RemoteWorkingDirectoryPropertyPage rwdPage = (RemoteWorkingDirectoryPropertyPage)page;
           // All matching nodes are saved, because the loop does not stop at the first match.
           rwdPage.performOk();
         }
       }
    }      
  }
  
  /**
   * @return the version of the control file associated with this page
   */
  public int getControlFileVersion()
  {
    // 1 is returned when no control file content has been loaded or created.
    int version = 1;
    if (controlFileContent != null)
    {
      version = controlFileContent.getVersion();
    }
    return version;
  }
  
  /**
   * @return the control file value
   */
  public ConnectionPath getControlFile()
  {
    return cntlFile;
  }
}
