package com.ibm.tpf.core.make.ui.properties;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.make.ui.composites.TPFMakeLoadFileComposite;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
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
 * the page of setting properties for a TPF Make project load file
 */
public class TPFMakeProjectLoadFilePropertyPage 
	extends PropertyPage implements Listener, IPersistableWithIDArray, IBuildTargetContainer
{
	///////////////////
	// input
	///////////////////
	private TPFMakeLoadFileComposite mainComposite = null;
	private String[] IDArray = null;
	private String ID;
    private ProjectPersistenceManager projManager; // a reference to the object for persistence
    private TPFContainer project;         
    
	// buttons on the pushButtonBar
	private Button applyButton; 

	// containing composites
	private Composite parentComposite;
	
	private ConnectionPath loadFile = null;
	private TPFMakeLoadFileContentObject loadFileContent = null;
	
	/**
	 * Constructor
	 */
	public TPFMakeProjectLoadFilePropertyPage() {
		// ID used for save/load in the persistence
		ID = "com.ibm.tpf.core.make.load.list";
	}
    
	/**
	 * Create contents of the preference page.
	 * @param parent the parent composite
	 */
	protected Control createContents(Composite parent) {
		
		parentComposite = parent;
		
		// get project
		project = (TPFContainer) getElement();

		// The page returns this scrolled wrapper instead of the content, so a long table can still
		// be scrolled in a small dialog.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
    	
        mainComposite = new TPFMakeLoadFileComposite(this, this, project);
    
        Composite contentArea = (Composite) mainComposite.createContent(scrollComp);
 		
 		scrollComp.setContent(contentArea);	
        
        // init for save/load values
        initPersistence();
		
		// load values to widgets
        loadValues();
        
    	// hide "Apply" and "Restore Defaults" buttons
    	noDefaultAndApplyButton();
		// The dialog font must be applied before computeSize below; otherwise the measured size
		// would use the default font and could clip or pad the content.
		Dialog.applyDialogFont(contentArea);
	
		// resize the composite
		Point compositeSize = contentArea.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		contentArea.setSize(compositeSize);
		
		// Runs only after setContent and setSize, so the listeners work with the final content
		// size.
		CommonControls.activateScrollListeners(scrollComp, contentArea);
		
        return scrollComp;
	}
		
    /**
     * Set ID
     * 
     * @param level - level
     */
    public void setID(int level)
    {
        StringBuffer buff = new StringBuffer();
        // Joins entries from highest index down with no separator. Level 1 gives IDArray[0] alone;
        // level 3 gives IDArray[2], IDArray[1], IDArray[0] concatenated. IDArray is null until
        // initPersistence runs, and level must not exceed its length of 3.
        for (int i = level - 1; i >= 0; i--)
        {
            buff.append(IDArray[i]); 
        }
        ID = new String(buff);
    }
    
    /**
     * Get IDArray
     * 
     * @return the ID array to be used for save/load
     */
    public String[] getIDArray()
    {
        return IDArray;
    }

    /**
     * Get ID of this root object
     * 
     * @return the ID corresponding to the preference page
     */
    public String getID()
    {
        return ID;
    }   
    
    /**
	 * @return the Vector of item name and item containing the delimeters
	 */
	public Vector<Item> getList()
	{
		return mainComposite.getList();
	}

	///////////////////////////////////////////////////
	// methods for save/load
	///////////////////////////////////////////////////
	
	/**
     * Initialize the values for persistency.
     */
    private void initPersistence()
    {
        IDArray = new String[3];
        // 0 is for the object ID
        IDArray[0] = getID();
        // 1 is for the object name
        IDArray[1] = null;
        // 2 is for the name of the enclosing project
        IDArray[2] = project.getName();
        
        projManager = ((TPFContainer) getElement()).getPersistenceManager();
        
        projManager.load(this);

		// Called after projManager.load so the composite acts on the selection that was just
		// restored.
		mainComposite.handleLoadFileSelection();
    }
    
    /**
     * Load the values from the persistence.
     */
    private void loadValues()
    {
    	BusyIndicator.showWhile(parentComposite.getDisplay(), new Runnable()
		{
    		public void run()
			{
    			setErrorMessage(null);
    			
				mainComposite.resetControlsForProjectLoadFile();
    			// The lists start empty, so the table is cleared when there is no default load
    			// file, the file does not exist, or resolving it throws.
    			Vector<TPFMakeLoadFileEntry> loadFileEntries = new Vector<TPFMakeLoadFileEntry>();
    			Vector<TPFMakeIncludeStatementEntry> includeList = new Vector<TPFMakeIncludeStatementEntry>();
    			try
    			{
    				// load the default or specified load file
    				loadFile = TPFMakeUtil.getDefaultLoadFileForProject(project);
    				setCurrentProjectLoadFile(loadFile);
    				if (loadFile != null)
    				{
    		   			LocateBaseFileOrFolderResult locateResult = ConnectionManager.getBaseItemFromConnectionPath(loadFile, false, true);
    		   			ISupportedBaseItem targetFile = locateResult.getResult();
    		   			if ((targetFile != null) && targetFile.exists())
    					{
    						// The content object is replaced only when the file exists. Otherwise
    						// the previous object, if any, stays and still decides
    						// getLoadFileVersion.
    						loadFileContent = new TPFMakeLoadFileContentObject(loadFile);
    						loadFileContent.parse();
    		   		
    		   				loadFileEntries = loadFileContent.getLoadEntries();
    		   				includeList = loadFileContent.getIncludeFileList();
    					}
    				}
    			}
    			catch (SystemMessageException e)
    			{
    				setCurrentProjectLoadFile(null);
    				
    				// The error is shown only while the page works on the project load file; in
    				// external load file mode the failure is silent.
    				if (mainComposite.isUseExternalLoadFile() == false)
    				{
    					  setErrorMessage(e.getMessage());
    				}
    			}
    			
            	// also set the inputs and version to the table
            	mainComposite.refreshTableLayout(getLoadFileVersion());
    			mainComposite.setLoadFileEntries(loadFileEntries);
    			mainComposite.setIncludeFileList(includeList);
    			
    			// Runs last so the entries just set become the baseline that later change checks
    			// compare against.
    			mainComposite.saveToLastValues();
			}
		});
    }    
    
    /**
     * @return true if the page may be closed, false if an error is shown
     */
    public boolean performOk() 
    {
        // set the current external load file dir to the project
        if (mainComposite.getExternalLoadFileText().equalsIgnoreCase("")) //$NON-NLS-1$
        {
            // clear the external load file directory
            project.setExternalLoadFileDir(null, false);
        }
        
    	// In external mode settings are saved only after validation passes; returning false keeps
    	// the page open with the message.
    	if (mainComposite.isUseExternalLoadFile())
    	{
    		// validate the external load file settings
            SystemMessage errMsg = mainComposite.validate();
            
            if (errMsg == null)
            {
            	this.mainComposite.isExternalLoadFileChanged(true);
            	
            	// save the internal variables of the containg composite
                projManager.save(this);
            }

            if (errMsg != null)
            {
            	setErrorMessage(errMsg.getLevelOneText());
                return false; // do not close, show message
            }
    	}
    	else
    	{
            // In project mode the settings are saved before content validation, so they persist
            // even if the content check below fails.
            this.mainComposite.isExternalLoadFileChanged(true);
        	
        	// save the internal variables of the containg composite
            projManager.save(this);
            
    		if (mainComposite.isProjectLoadFileContentChanged(false))
    		{
    			// only validate content if the content changed
    	        SystemMessage errMsg = mainComposite.validate();
    	        if (errMsg == null)
    	        {
                    saveContentToLoadFile();
                    
                    // return true to signify the main OK button should
                    // be clicked to close the property page; false keeps
                    // it open when writing the load file set an error
                    return getErrorMessage() == null; 
    	        }
    	        else
    	        {
                	setErrorMessage(errMsg.getLevelOneText());
                     
                    // check for load file missing, and offer option to discard changes
                    SystemMessage knownMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5701", //$NON-NLS-1$
                            TPFProjectUtil.getTPFContainerPath(project));
                    // Only the missing load file message (TPFC5701) triggers the keep/discard
                    // prompt. This is the same ID saveContentToLoadFile reports when there is no
                    // remote working directory.
                    if (errMsg.getFullMessageID().equals(knownMsg.getFullMessageID()))
                    {
                    	String prompt = NLS.bind(DialogResources.getString("QueryKeepOrDiscardDialog.CntlCfgFile.prompt"), getTitle()); //$NON-NLS-1$
                    	MessageDialog keepOrDiscard = new MessageDialog(
                                getShell(),
                                QuerySaveOrCancelDialog.S_DIALOG_TITLE,
                                null,
                                prompt,
                                MessageDialog.QUESTION,
                                new String[] {
                                		QuerySaveOrCancelDialog.S_KEEP_BUTTON,
                                		QuerySaveOrCancelDialog.S_DISCARD_BUTTON
                                },
                                0); // keep is the default
                        	// open returns the button index, or -1 when the dialog is closed
                        	// without a button. -1 leaves rc at 45, so closing the dialog counts
                        	// as keep.
                        	int closeIndex = keepOrDiscard.open();
                            // 45 keeps the changes, 46 discards them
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
                            	// Keeping returns false so the page stays open with the error.
                            	// Discarding returns true, so the page closes without writing the
                            	// file.
                            	return false;
                    		}
                    		else if (rc == 46)
                    		{
                            	// return true to signify the main
                    			// OK button should be clicked to close the property page
                    			return true;
                    		}
                    }
    	        }
    		}
    	}
 
        return true; // default if no error occurs
    } 
    
    ///////////////////////////////////////////////////////////////
	// methods to edit the load file content
	///////////////////////////////////////////////////////////////
	/**
	 * Writes the edited entries to the project load file
	 */
   	private void saveContentToLoadFile()
   	{
   		BusyIndicator.showWhile(parentComposite.getDisplay(), new Runnable()
   		{
   			public void run()
   			{   
   				SystemMessage msg = null;
   				
   				// before writing the project load file, make sure changes in the
   				// remote working directory page are saved
   				forceSaveRemoteWorkingDirChanges();
   				
    			ConnectionPath rwd = project.getRemoteWorkingDir();
		
    			// Without a remote working directory nothing is written, and the missing load file
    			// message is reported instead.
    			if(rwd != null && mainComposite.isProjectLoadFileContentChanged(true))
    			{
        			// obtain the default or specified load file
        			try
        			{
        				loadFile = TPFMakeUtil.getDefaultLoadFileForProject(project);
        				setCurrentProjectLoadFile(loadFile);
			
        				// No file was parsed when the page loaded. A new content object is signed
        				// on and given the version the host supports, so the write below uses that
        				// version.
        				if (loadFileContent == null)
        				{
        					loadFileContent = new TPFMakeLoadFileContentObject(loadFile);
        					TPFMakeUtil.initSigonInfo(loadFile, false);
        					loadFileContent.setVersion(TPFMakeUtil.querySupportedLoadFileVersion(loadFile, project));
        				}
        				// The path is set again because the default load file may differ from the
        				// one the existing content object was parsed from.
        				loadFileContent.setLoadFile(loadFile);
			
        				Vector<TPFMakeLoadFileEntry> loadFileEntries = mainComposite.getLoadFileEntries();
        				Vector<TPFMakeIncludeStatementEntry> includeList = mainComposite.getIncludeFileList();
				
        				if (msg == null)
        				{
            				// The version passed here comes from loadFileContent, which is
            				// guaranteed to be non-null at this point.
            				if (loadFileContent.writeToFile(loadFileEntries, includeList, getLoadFileVersion()) == false)
            				{
            					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5700"); //$NON-NLS-1$
            				}
        				}
        			}
        			catch (SystemMessageException e)
        			{
        				setCurrentProjectLoadFile(null);				

        				msg = e.getSystemMessage();				
        			}		
    			}
    			else
    			{
    				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5701", //$NON-NLS-1$
                            TPFProjectUtil.getTPFContainerPath(project)); 
    			}
   				
   				if (msg != null)
   				{
   					setErrorMessage(msg.getLevelOneText());
   				}
   				else
   				{
   					// Clearing on success removes any stale message left by validation or earlier
   					// attempts.
   					setErrorMessage(null);
   				}
   			}
   		});
   	}
   	
    public void resetIDArray(int level)
    {
        // will be set with project name for preference/project composites
    }
    
    /**
     * 
     * Contributes custom buttons to the button bar.
     * 
     * @see org.eclipse.ui.dialogs.PropertyPage#contributeButtons(org.eclipse.swt.widgets.Composite)
     * @param buttonBar the button bar for the preference page
     */
    protected void contributeButtons(Composite buttonBar)
    {
		((GridLayout) buttonBar.getLayout()).numColumns++;

		String[] labels = JFaceResources.getStrings(new String[] { "apply" }); //$NON-NLS-1$
		int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);

		// The default Apply button is hidden by noDefaultAndApplyButton in createContents; this
		// button replaces it. The column count is raised first so the button gets its own column.
		applyButton = new Button(buttonBar, SWT.PUSH);
		applyButton.setText(labels[0]);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Never narrower than the standard dialog button width, but wide enough for the localized
		// label.
		data.widthHint = Math.max(widthHint, applyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		applyButton.setLayoutData(data);
		applyButton.addListener(SWT.Selection, this);
		applyButton.setEnabled(isValid());
		super.contributeButtons(parentComposite);
    }
    
    /**
	 * Handles the events sent to the preference page.
	 * @param event the event sent by the UI
	 */
	public void handleEvent(Event event) 
	{
		switch (event.type)
		{
			case SWT.Selection:	
				handleSelection(event);		
				break;
		}
	}   
    
	 /**
		 * Handles selection events.
		 * @param event the selection event sent by the UI
		 */
	private void handleSelection(Event event) 
	{
		// Selection events from other widgets are ignored.
		if (event.widget == applyButton) 
		{
			performApply();
		}
	}   
    
	////////////////////////////////////////////////////////////////
	// method required by IBuildTargetContainer
	////////////////////////////////////////////////////////////////
	public ConnectionPath getBuildTargetPath() {
		ConnectionPath path = null;
		if (project != null)
			path = project.getRemoteWorkingDir();
		return path;
	}
	/**
	 * Used to differentiate between a preference or project building composite.
	 * @return
	 *   <code>true</code> a property page <code>false</code> otherwise
	 */
	public boolean isPreferenceOrProjectComposite() {
		// Always true for this property page.
		return true;
	}
	
	/**
	 * Set the load file
	 */
	public void loadProjectFile(ConnectionPath projectFile)
	{
		// do nothing since the composite loads the project load file by default
	}
	
	public TPFContainer getTPFContainer()
	{
		return project;
	}
	  
	///////////////////////////////////////////////////////////////
	// methods to check for user prompting when the page gets a
	// visibility change event
	///////////////////////////////////////////////////////////////
	/**
	 * Sets the visible flag and prompts the user for saving/discarding keeping changes if a unsaved changes exist.
	 */
	public void setVisible(boolean visible)
	{
		// The super call runs first on both show and hide; the checks below only run when the page
		// becomes visible.
		super.setVisible(visible);
		if (visible == false)
		{
			return; // nothing to do when the page is hidden
		}
		
		if (this.mainComposite.isUseExternalLoadFile() == false)
		{
			// if the project load file changed externally
			ConnectionPath newLoadFile = null;
			try
			{
				// The default load file is resolved again each time the page is shown, so a change
				// made on another page (for example the remote working directory) is detected.
				newLoadFile = TPFMakeUtil.getDefaultLoadFileForProject(project);
				if (newLoadFile != null)
				{
					// The error is cleared only when a file is found. A null result without an
					// exception leaves any earlier message in place.
					setErrorMessage(null);						
				}
			}
			catch (SystemMessageException e)
			{
				setErrorMessage(e.getMessage());		
			}
			
			boolean isChanged = mainComposite.isProjectLoadFileContentChanged(false);
			if (isChanged) // user has changes that need to be persisted
			{
				if (newLoadFile != null) // a load file currently exists
				{
					if (newLoadFile.equals(this.loadFile) == false) // and it is DIFFERENT from the currently used load file
					{
						// ask to save or discard
                    	String prompt = NLS.bind(DialogResources.getString("QuerySaveOrDiscardDialog.prompt"), "maketpf.loadfile"); //$NON-NLS-1$
                    	MessageDialog saveOrDiscard = new MessageDialog(
                                getShell(),
                                QuerySaveOrCancelDialog.S_DIALOG_TITLE,
                                null,
                                prompt,
                                MessageDialog.QUESTION,
                                new String[] {
                                		QuerySaveOrCancelDialog.S_SAVE_BUTTON,
                                		QuerySaveOrCancelDialog.S_DISCARD_BUTTON
                                },
                                0); // save is the default
                        	int closeIndex = saveOrDiscard.open();
                            // 45 saves the changes, 46 discards them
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
							// Saving goes through performOk, which resolves and writes to the new
							// default load file.
							this.performOk();
						}
						else if (rc == 46)
						{
							// Discarding reloads from the new load file, dropping the edits.
							loadValues();
						}
					}
				}
				else if (this.loadFile != null) // a load file does not currently exist but one was used previously
				{
					// ask whether to keep or discard changes
                	String prompt = NLS.bind(DialogResources.getString("QueryKeepOrDiscardDialog.prompt"), "maketpf.loadfile"); //$NON-NLS-1$
                	MessageDialog keepOrDiscard = new MessageDialog(
                            getShell(),
                            QuerySaveOrCancelDialog.S_DIALOG_TITLE,
                            null,
                            prompt,
                            MessageDialog.QUESTION,
                            new String[] {
                    		QuerySaveOrCancelDialog.S_KEEP_BUTTON,
                    		QuerySaveOrCancelDialog.S_DISCARD_BUTTON
                            },
                            0); // keep is the default
                	int closeIndex = keepOrDiscard.open();
                    // 45 keeps the changes, 46 discards them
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
						// do nothing since the caller of 'setVisible' will *NOT*
						// close the property page
					}
					else if (rc == 46)
					{
						// reset the file
						mainComposite.resetControlsForProjectLoadFile();
					}
				}
			}
			else
			{
				if (newLoadFile != null)
				{
					if (loadFile != null)
					{	
						if (newLoadFile.equals(this.loadFile)) // and its the same load file
						{
							return;
						}
					}
				}
				else if (this.loadFile != null) // a load file does not currently exist but one was used previously
				{
					// reset the file
					loadValues();
					return;
				}
				
				// Reference comparison: it only returns when both are null. Any other combination
				// falls through to reload.
				if (newLoadFile == loadFile)
				{
					return;
				}
				
				loadValues();
			}
		}
		else // Use external load file is checked
		{
			// refresh the page just in case there 
			// is a new changed CC file
			loadValues();
		}
	}
	
	/**
	 * @param path sets the current load file
	 */
	private void setCurrentProjectLoadFile(ConnectionPath path)
	{
		if (path != null)
		{
			loadFile = new ConnectionPath(path);
		}
		else
		{
			loadFile = null;
		}
	}
	
	/**
	 * Forces a save any changes to the remote working directory page for the selected project
	 */
	private void forceSaveRemoteWorkingDirChanges()
	{
		// Assumes the page is hosted in a PreferenceDialog. getElements(0) walks every node in
		// pre-order, including nested pages.
		Iterator<IPreferenceNode> nodes = ((PreferenceDialog) getContainer()).getPreferenceManager().getElements(0).iterator();
		
		while (nodes.hasNext())
		{
			IPreferenceNode node = nodes.next();
			
			String id = node.getId();
			
			if (id.equals("com.ibm.tpf.core.properties.RemoteWorkingDirectoryPropertyPage")) //$NON-NLS-1$
			{
				IPreferencePage page = node.getPage();
				
				// getPage is null for a page that was never opened, and the instanceof check skips
				// it, so only pages that were created are saved.
				if (page instanceof RemoteWorkingDirectoryPropertyPage)
				{
					RemoteWorkingDirectoryPropertyPage rwdPage = (RemoteWorkingDirectoryPropertyPage) page;
					
					rwdPage.performOk();
				}
			}
		}
	}
	
	/**
	 * @return the version of the load file content object
	 */
	public int getLoadFileVersion()
	{
		// Version 2 is used whenever no load file has been parsed or created yet.
		int version = 2;

		if (loadFileContent != null)
		{
			version = loadFileContent.getVersion();
		}
		
		return version;
	}
}
