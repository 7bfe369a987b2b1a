package com.ibm.tpf.dfdl.core.properties;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.model.ProjectLoadFile;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.ui.composites.LoadFileComposite;
import com.ibm.tpf.dfdl.core.ui.composites.TDDTMakeLoadFileComposite;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.Model;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.actions.RefreshProjectAction;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;

import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * property page for the TDDT project level of the
 * build configuration section (of a tddt project's properties)
 */
public class LoadfilesPropertyPage extends PropertyPage implements IWorkbenchPropertyPage, IBuildTargetContainer {
	
    private Model  resource;
    
    LoadFileComposite loadfileComposite = null;
	/* container TDDT project of this property page. */
    private TDDTProject tddtProject;
    /* associated TPF project */
    private TPFProject tpfProject;

    /**
     * Stays null until an existing load file is parsed or a save creates it; getLoadFileVersion
     * falls back to its default while this is null.
     */
    private TPFMakeLoadFileContentObject loadFileContent = null;
    private ConnectionPath loadFile = null;
    
    private TDDTMakeLoadFileComposite mainComposite = null;
    
    Composite parentComposite;
    
	/**
	 * @see org.eclipse.ui.dialogs.PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		this.resource = (Model)getElement();
		parentComposite = parent;
		
		// The cast requires this page to be opened only on a project model; any other element type
		// throws ClassCastException.
		tddtProject =  ((TDDTProjectModel)resource).getTDDTProject();
		String tpfProjectName = tddtProject.getTPFProjectNameFromPersistence();
		tpfProject = TDDTUtil.getTPFProjectFromName(tpfProjectName);
		mainComposite = new TDDTMakeLoadFileComposite(this, this, tpfProject);
		mainComposite.createContent(parent);

        loadValues();
		// The parent itself is returned, because createContent builds the controls directly in it.
		return parent;
	}
	
	private void loadValues() {
		// showWhile runs the runnable on the calling UI thread and shows a busy cursor until it
		// returns.
		BusyIndicator.showWhile(parentComposite.getDisplay(), new Runnable() {
			public void run() {
				setErrorMessage(null);
				// reset any composite values on screen before refreshing them with new values
				mainComposite.resetControlsForProjectLoadFile();
				
				// set to default in the beginning
				Vector<TPFMakeLoadFileEntry> loadFileEntries = new Vector<TPFMakeLoadFileEntry>();
				Vector<TPFMakeIncludeStatementEntry> includeList = new 	Vector<TPFMakeIncludeStatementEntry>();
           
				loadFile = tddtProject.getProjectLoadFileConnectionPath();
				// loadFile is replaced with a new ConnectionPath built from the project's path, or
				// null.
				setCurrentProjectLoadFile(loadFile);
				if (loadFile != null) {
					// only read the project load file if it exists, otherwise
					// the empty defaults are shown
					LocateBaseFileOrFolderResult locateResult = ConnectionManager.getBaseItemFromConnectionPath(loadFile, false, true);
					ISupportedBaseItem targetFile = locateResult.getResult();
					// If the file does not exist, the empty vectors are kept and the tables show
					// no entries.
					if (targetFile != null && targetFile.exists()) {
						loadFileContent = new TPFMakeLoadFileContentObject(loadFile);	
						loadFileContent.parse();				
						loadFileEntries = loadFileContent.getLoadEntries();
						includeList = loadFileContent.getIncludeFileList();
					}
				}

			    // The table layout is rebuilt for the load file version before the entries are
			    // filled in.
			    mainComposite.refreshTableLayout(getLoadFileVersion());
				
				mainComposite.setLoadFileEntries(loadFileEntries);
				mainComposite.setIncludeFileList(includeList);

				// record the loaded values as the last values
				mainComposite.saveToLastValues();
			}
		});	
	}

	/** 
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getBuildTargetPath()
	 */
	public ConnectionPath getBuildTargetPath() {
		return null;
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isPreferenceOrProjectComposite()
	 */
	public boolean isPreferenceOrProjectComposite() {
		return false;
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#loadProjectFile(ConnectionPath)
	 */
	public void loadProjectFile(ConnectionPath projectFile) {
	}

	/** 
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getTPFContainer()
	 */
	public TPFContainer getTPFContainer() {
		return null;
	}
	
	/**
	 * Get the current project load file version from its load file object.
	 * If no load file object is available yet, use the default load file version.
	 * 
	 * @return the current project load file version 
	 */
	public int getLoadFileVersion(){
		// 2 is the version used until a load file has been parsed or created.
		int version = 2;
		if (loadFileContent != null) {
			version = loadFileContent.getVersion();
		}
		return version;
	}
	
	private void setCurrentProjectLoadFile(ConnectionPath path) {
		if (path != null) {
			loadFile = new ConnectionPath(path);
		} else {
			loadFile = null;
		}
	}

	/**
	 * save changes to composite when OK is selected 
	 */
	public boolean performOk() {
		/* save changes to mainComposite to load file */
		ProjectLoadFile plf = tddtProject.getProjectLoadFileFromPersistence();
			// Validation and writing happen only when the content changed. When nothing changed or
			// the save succeeds, the load file object is stored and the project is refreshed below.
			if (mainComposite.isProjectLoadFileContentChanged(false)) { // don't force load of projectLoadFile
        		// validate the contents before saving them
        		SystemMessage errMsg = mainComposite.validate();
                if (errMsg == null) {
                    saveContentToLoadFile();
                    if (getErrorMessage() != null) {
                        return false;
                    }
                } else {
                	// For any validation error other than TPFC5701, the error is shown, nothing is
                	// written, and the page stays open.
                	setErrorMessage(errMsg.getLevelOneText());
                	
                	// if the validation error is the undefined configuration message, let the user
                	// choose whether to keep or discard their changes
                	SystemMessage knownMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5701", TPFProjectUtil.getTPFContainerPath(tpfProject)); //$NON-NLS-1$
                	// Only the full message IDs are compared, so the substitution text does not
                	// affect the match.
                	if (errMsg.getFullMessageID().equals(knownMsg.getFullMessageID())) {
                		String prompt = DialogResources.getString("QueryKeepOrDiscardDialog.CntlCfgFile.prompt"); //$NON-NLS-1$
            			prompt = NLS.bind(prompt, getTitle());
                		MessageDialog keepOrDiscard =
                		   new MessageDialog(getShell(),
            		                         QuerySaveOrCancelDialog.S_DIALOG_TITLE,
            		                         null,
            		                         prompt, 
            		                         MessageDialog.QUESTION,
            		                         new String[] { QuerySaveOrCancelDialog.S_KEEP_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON },
            		                         0);  // default to KEEP button

            			// Index 0 is Keep and 1 is Discard. Any other result, such as closing the
            			// window, leaves rc at the keep value.
            			int closeIndex = keepOrDiscard.open();
            			
            			int rc = 45;  // default to keep
            			if (closeIndex == 0) {
            				rc = 45;
            			} else if (closeIndex == 1) {
            				rc = 46;
            			}
            			if (rc == 45) {
            				// keep the changes: don't close the page
            				return false;
            			} else if (rc == 46) {
                			// Discard returns before the load file object is stored and before the
                			// refresh, so neither runs.
                			return true;
                		}
                	}
                	return false;
                }

			}

			// plf was read from persistence before any save in this method.
			tddtProject.setProjectLoadFileObject(plf);
	    	
	    	// refresh the project to pick up the load file changes
			RefreshProjectAction refreshAction = new RefreshProjectAction(null);
			refreshAction.doRefresh(tddtProject);
			
		return true;
	}
	
	private void saveContentToLoadFile() {
		BusyIndicator.showWhile(parentComposite.getDisplay(), new Runnable() {
			public void run() {
		
				SystemMessage msg = null;
                   
				setCurrentProjectLoadFile(loadFile);
				// Created here when no existing file was parsed at load time, so saving can create
				// a new load file.
				if (loadFileContent == null) {
					loadFileContent = new TPFMakeLoadFileContentObject(loadFile);
				}
				// Points the content object at the current path even when it was created earlier.
				loadFileContent.setLoadFile(loadFile);

				Vector<TPFMakeLoadFileEntry> loadFileEntries = mainComposite.getLoadFileEntries();
				Vector<TPFMakeIncludeStatementEntry> includeList = mainComposite.getIncludeFileList();
				//write the contentObject to file
				if (msg == null && !loadFileContent.writeToFile(loadFileEntries, includeList, getLoadFileVersion())) {
					// A failed write reports TPFC5700; a successful write clears any earlier
					// error.
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5700"); //$NON-NLS-1$
				}

				if (msg != null) {
					setErrorMessage(msg.getLevelOneText());
				} else {
					setErrorMessage(null);
				}
			}
		});	
	}
}
