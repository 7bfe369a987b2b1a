package com.ibm.tpf.merge;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.merge.core.MergeFilesInfo;
import com.ibm.tpf.merge.core.OutputSaver;
import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.merge.core.TPFMergeStoreSession;
import com.ibm.tpf.merge.core.UndoInfo;
import com.ibm.tpf.merge.ui.MergeUI;
import com.ibm.tpf.merge.ui.NotCompatibleMergeDialog;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;

/***********************************************************************************
 * Editor showing the result of a TPF merge, either a new merge or a restored
 * merge session.<br>
 * 
 */
public class MergeResultEditor extends FormEditor implements IEditorPart
{
    private static final String AUTO_MERGE = Resources.MergeResultEditor_AutoMerge;
    private static final String DIRECTORY_MERGE = Resources.MergeResultEditor_DirectoryMerge;
    private static final String FILE_MERGE = Resources.MergeResultEditor_FileMerge;
    private static final String HAS_BEEN_SUCCESSFULLY_SAVED_IN_0 = 
        Resources.MergeResultEditor_3;
    /**
     * Output saves reuse the same message as save-as.
     */
    private static final String FILE_HAS_BEEN_SUCCESSFULLY_SAVED_IN_0 = HAS_BEEN_SUCCESSFULLY_SAVED_IN_0;   
    
    public static final String ID = "com.ibm.tpf.merge.MergeResultEditor"; //$NON-NLS-1$
    
	private MergeUI mergeUI;
	private TPFMerge tpfMerge;
	private MEditorInput mEditorInput;
	private Vector<UndoInfo> lastUndoSavedTable;
	
	private TPFMergeStoreSession tpfMergeStoreSession;
	private boolean openingMergeSession;
	private boolean isValidMergeSessionFile;
    
	/***********************************************************************************
	 * init<br>
	 * <br>
	 * Handles both a new merge input and a merge session file to be restored.<br>
	 * 
	 * @param site the editor site
	 * @param input the editor input
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		setSite(site);
		if (input instanceof MEditorInput) 
		{
			setInput(input);
			mEditorInput = (MEditorInput)input;
			tpfMerge = mEditorInput.getTPFMerge();
		}
		else  //IFileEditorInput
		{
			openingMergeSession = true;
			// These stay empty when the input is not a FileEditorInput.
			String filePath = "";
			String inputUNCPath = "";
			String inputPath = "";
			if (input instanceof FileEditorInput)
			{
				filePath = ((FileEditorInput) input).getPath().toString();
				IFile file = ((FileEditorInput)input).getFile();
				inputUNCPath = RSETempProjectManager.getConnectionPathRepresentation(file).getUNCName(); 
				inputPath = RSETempProjectManager.getConnectionPathRepresentation(file).getPathWithFilterOrFileName(); 
				
				//If we open the session from a temp project, we should update filePath.
				try
				{
				    // On InvalidConnectionInformationException, filePath keeps the workspace path
				    // read above.
				    ConnectionPath cp = ConnectionManager.createConnectionPath(filePath, ConnectionPath.IS_NOT_DIRECTORY);
				    filePath = cp.getPathWithFilterOrFileName();
				}
				catch (InvalidConnectionInformationException e)
				{
					TPFMergePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 40);			    
				}
			}
			else if (input instanceof IURIEditorInput && "file".equals(((IURIEditorInput) input).getURI().getScheme())) //$NON-NLS-1$
			{
				// a session file of this machine opened from outside the workspace (File > Open File)
				filePath = new File(((IURIEditorInput) input).getURI()).getPath();
				inputPath = filePath;
			}
		
			tpfMerge = new TPFMerge(SystemBasePlugin.getActiveWorkbenchShell(), true);
	        tpfMergeStoreSession = new TPFMergeStoreSession(tpfMerge, filePath, inputUNCPath, inputPath);       
	        
			// read restored merge session
	        isValidMergeSessionFile = tpfMergeStoreSession.readMergeSessionFile() &&
	                                  tpfMergeStoreSession.updateTPFmerge();
	        if (isValidMergeSessionFile)
	        {				
	            tpfMerge = tpfMergeStoreSession.getTpfmerge();
	            Vector<String> mergeFileLocalPaths = tpfMerge.getMergeDialogParms().getInputFileLocalPaths();
	            // The output path is appended after the inputs, so the list handed to the editor
	            // input ends with the output file.
	            mergeFileLocalPaths.addElement(tpfMerge.getMergeDialogParms().getOutputLocalPath());
	        	MEditorInput tempmergeEditorInput = new MEditorInput(
	        			"com.ibm.tpf.merge.editorInput", //$NON-NLS-1$
	        			tpfMerge.getMergeDialogParms().getOutputLocalPath(), 
	        			mergeFileLocalPaths);
				tempmergeEditorInput.setTpfmerge(tpfMerge);
	        
				// This set is shared by all editors and created on first use. Only editors with a
				// valid session are added here.
				if (TPFMergePlugin.mergeResultEditors == null)
					TPFMergePlugin.mergeResultEditors = new HashSet<>();
		
				//Update name from the output file
				try
				{
			        ConnectionPath cp = ConnectionManager.createConnectionPath(
			        		tpfMerge.getMergeDialogParms().getOutputLocalPath(), 
			        		ConnectionPath.IS_NOT_DIRECTORY);
				    String fileName = ConnectionPath.getFileNameOnly(cp.getAbsoluteName());
					setPartName(fileName); 
				}
				catch (InvalidConnectionInformationException e)
				{
					TPFMergePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 40);			    
				}
	        
				TPFMergePlugin.mergeResultEditors.add(this);
	        
				mEditorInput = tempmergeEditorInput;
				// open session
				try {
					// The run is forked and cancelable. Failures and cancellation are only traced,
					// so setup continues and the editor still opens.
					tpfMerge.createProgressMonitorDialog().run(true, true, tpfMerge);
				} catch (InvocationTargetException e) {
					TPFMergePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 40);
				} catch (InterruptedException e) {
					TPFMergePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 40);
				}
				// The merge is pushed back into the store session and reapplied after the run. The
				// result of updateTPFmerge is ignored here.
				tpfMergeStoreSession.setTpfmerge(tpfMerge);
				tpfMergeStoreSession.updateTPFmerge();
				tpfMerge = tpfMergeStoreSession.getTpfmerge();
				// The editor input is set only for a valid session. For an invalid one,
				// handleInvalidSessionFile sets it later from addPages.
				setInput(mEditorInput);
	        }
		}
	}
	
	/**
     * Saves the output file and, if enabled, the merge session, depending on
     * the options of the collisions panel.
     * 
     * @param monitor the progress monitor
     */
	public void doSave(IProgressMonitor monitor) 
	{
		//Save the output file depending on the option
		OutputSaver fs = new OutputSaver(mergeUI);
		// -1 means nothing was saved, and only 0 counts as success. When the collisions panel
		// exists but output saving is off, no status or undo snapshot is updated.
		int saveOutputFileResult = -1;		
	    if (tpfMerge.GetMergeUI().getCollisionsPanel() != null)
	    {
	    	if (tpfMerge.GetMergeUI().getCollisionsPanel().isSaveOutputFile())
	    	{
	    		saveOutputFileResult = fs.doSave();
	    	}
	    }
	    else
	    	saveOutputFileResult = fs.doSave();

	    if (saveOutputFileResult == 0)
	    {
			String msgOnStatusLine = FILE_HAS_BEEN_SUCCESSFULLY_SAVED_IN_0;
        	// This must run before the status message is built, because the message is bound to
        	// getTitleToolTip(), which this call sets.
        	updateTitleAndTooltip();       	
			mergeUI.getStatusBar().setMessageFlag(true);
			mergeUI.getStatusBar().setMessage(NLS.bind(msgOnStatusLine, getTitleToolTip()));
			mergeUI.getStatusBar().updateMsg();
			
			mergeUI.getMergeUIStatus().setOutputSaved(true);	
			mergeUI.updateOutputPanelTitle();
			// The undo snapshot is taken only after a successful save, so it reflects the saved
			// state.
			updateLastSavedUndoTable();
	    }  
	    
	    //Save the merge session depending on the option
	    if (tpfMerge.getMergeDialogParms().isSaveMergeSession())
	    {
	    	if (tpfMerge.GetMergeUI().getCollisionsPanel() != null)
	    	{
	    		if (tpfMerge.GetMergeUI().getCollisionsPanel().isSaveMergeSession())
	            	fs.doSaveMergeSession();
	    	}
	    	else
	    		fs.doSaveMergeSession();	
	    }  	
	}

    /**
     * Saves the output to another file and updates the status line, title
     * and tooltip.
     * 
     * @param message the message passed to the save as handling
     */
	public void doSaveAs(String message) 
	{
		//Save file
		OutputSaver fs = new OutputSaver(mergeUI);
		int rc = fs.doSaveAs(message);
		if (rc == 0)
		{
			// This is read after doSaveAs so it shows the newly chosen output path.
			String outputPath = PathUtil.convert2FileDislpayPath(mergeUI.getMergeDialogParams().getOutputUNCPath());
			String msgOnStatusLine = HAS_BEEN_SUCCESSFULLY_SAVED_IN_0;
			
			// For a directory merge the title comes from the selected MergeFilesInfo, so its
			// output paths must be copied before updateTitleAndTooltip runs, or the title shows
			// the old file.
			if (tpfMerge.isDirMerge())
			{
				MergeFilesInfo mFileInfo = mergeUI.getCurrentSelectedMergeFilesInfo();
				mFileInfo.outputUNCPath = mergeUI.getMergeDialogParams().getOutputUNCPath();
				mFileInfo.outputLocalPath = mergeUI.getMergeDialogParams().getOutputLocalPath();
			}
		
			mergeUI.getStatusBar().setMessageFlag(true);
			mergeUI.getStatusBar().setMessage(NLS.bind(msgOnStatusLine, outputPath));
			mergeUI.getStatusBar().updateMsg();			
			mergeUI.getMergeUIStatus().setOutputSaved(true);
			updateTitleAndTooltip();			

			mergeUI.updateOutputPanelTitle();
			updateLastSavedUndoTable();
		}
	}
	
	public void doSaveAs() 
	{
		doSaveAs(null);
	}
	
	public void doSaveAsForMergeSession(String message)
	{
		OutputSaver fs = new OutputSaver(mergeUI);
		fs.doSaveAsForMergeSession(message);
	}
	/*******************************************************************************
	 * @see org.eclipse.ui.forms.editor.FormEditor#dispose()
	 */
	public void dispose() 
	{
		super.dispose();
	}

	/*******************************************************************************
	 * @see org.eclipse.ui.forms.editor.FormEditor#editorDirtyStateChanged()
	 */
	public void editorDirtyStateChanged() 
	{
		super.editorDirtyStateChanged();
	}
	
	/**
     * Returns whether the output has changed since the last save operation.
     * 
     * @return <code>true</code> if the output has not been saved, and
     *         <code>false</code> otherwise or if there is no merge UI status
     */	
    public boolean isDirty()
    {
    	// This is false when no merge UI exists, as on the not-compatible page, so that page never
    	// reports unsaved changes.
    	if (mergeUI != null && mergeUI.getMergeUIStatus() != null)
    		return !mergeUI.getMergeUIStatus().isOutputSaved();
    	else
    		return false;
    }
    
    /**
     * Returns whether the "save as" operation is supported by this part.
     * 
     * @see #doSaveAs
     */
    public boolean isSaveAsAllowed() 
    {
    	return true;
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.editor.FormEditor#createPages()
	 */
	protected void createPages() 
	{
		super.createPages();

		/*
		 * If only one page, hide the tabs of the Tab Folder
		 */
		if (getPageCount() == 1 && getContainer() instanceof CTabFolder)
		{
			((CTabFolder)getContainer()).setTabHeight(0);
		}
	}

	public void updateLastSavedUndoTable()
	{
		// Vector.clone is shallow: later adds and removes on the live table do not change the
		// snapshot, but the UndoInfo elements are shared.
		lastUndoSavedTable = (Vector<UndoInfo>)mergeUI.getMergeUIParams().getUndoTable().clone();
	}

	
	public Vector<UndoInfo> getLastSavedUndoTable()
	{
		return lastUndoSavedTable;
	}
	/**
	 * Adds the pages of the multi-page editor.
	 */
	protected void addPages() 
	{		
		// This reduces to openingMergeSession && !isValidMergeSessionFile, so a new merge always
		// takes the else branch and only a session file that failed to read or apply gets the
		// not-compatible page.
		if (openingMergeSession && (!openingMergeSession || !isValidMergeSessionFile))
		{
			handleInvalidSessionFile();
		}
		else
		{
			mergeUI = new MergeUI(this, "com.ibm.tpf.merge.editor", "Merge UI", tpfMerge); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (tpfMerge.isSessionRestored()) // restore merge session
			{
				tpfMergeStoreSession.setMergeUi(mergeUI);
				try
				{
					// This overwrites the validity flag. If PartInitException is thrown, the value
					// from init is kept.
					isValidMergeSessionFile = tpfMergeStoreSession.updateMergeUI();
				}
				catch (PartInitException e)
				{
					TPFMergePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 40);
				}
			    if (isValidMergeSessionFile)
			    {
			    	// From here on, use the merge UI held by the store session.
			    	mergeUI = tpfMergeStoreSession.getMergeUi();
	    	
			    	// update title name and tooltip
			    	updateTitleAndTooltip();				
			    	try 
			    	{
			    		addPage(mergeUI);
			    		// The merge UI is recorded on the input only after addPage succeeded.
			    		mEditorInput.setMergeUI(mergeUI);
			    	}
			    	catch (PartInitException e) 
			    	{
			    		e.printStackTrace();
			    		TPFMergePlugin.writeTrace(this.getClass().getName(), "Exception occurred when the merge editor try to load its pages.", 20);    			     			 //$NON-NLS-1$
			    	}
				}
			    else
			    {
			    	handleInvalidSessionFile();
			    }
			}
			else // new merge session
			{
				try 
				{
					addPage(mergeUI);
					mEditorInput.setMergeUI(mergeUI);
				}
				catch (PartInitException e) 
				{
					e.printStackTrace();
					TPFMergePlugin.writeTrace(this.getClass().getName(), "Exception occurred when the merge editor try to load its pages.", 20);    			     			 //$NON-NLS-1$
				}
			}
		}
	}
	
	private void handleInvalidSessionFile()
	{
		NotCompatibleMergeDialog notCompatibleMergeDialog = 
		    new NotCompatibleMergeDialog(this, "com.ibm.tpf.merge.editor", //$NON-NLS-1$
		                                 "Merge UI", tpfMergeStoreSession.getFileUNCpath());    	       
		
		// This stays empty if the connection path cannot be built, giving an input with an empty
		// name.
		String fileName = "";
		try
		{
		    //Remote session uses the UNC path, a local one its absolute name
			ISupportedBaseItem remoteBase = TPFMergeRemoteUtil.getISupportedBaseItem(tpfMergeStoreSession.getFileUNCpath(), false);
			if (remoteBase != null && remoteBase.isRemote())
				fileName = tpfMergeStoreSession.getFileUNCpath();
			else
			{
				ConnectionPath cp = ConnectionManager.createConnectionPath(tpfMergeStoreSession.getInputpath(), ConnectionPath.IS_NOT_DIRECTORY);
				fileName = cp.getAbsoluteName();
			}
		}
		catch (InvalidConnectionInformationException e)
		{
			TPFMergePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 40);	
		}
        // The input is replaced because init leaves no MEditorInput set when the session file is
        // invalid.
        setInput(new MEditorInput(fileName, fileName));
		
		try 
		{
			addPage(notCompatibleMergeDialog);
		} 
		catch (PartInitException e) 
		{
			e.printStackTrace();
			TPFMergePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20);  
		}		
	}    	
	
	/**
	 * Sets the part name and tooltip from the output file.
	 */
	
	public void updateTitleAndTooltip()
	{
		String outputPath = ""; //$NON-NLS-1$
		String outputTitle = ""; //$NON-NLS-1$
		// In a directory merge with no selected file info, the title and tooltip are both set to
		// empty.
		if (tpfMerge.isDirMerge() && mergeUI != null)
		{
			MergeFilesInfo mFileInfo = mergeUI.getCurrentSelectedMergeFilesInfo();
			if (mFileInfo != null)
			{
				String outputUNCPath = mFileInfo.outputUNCPath;
				if (outputUNCPath != null)
				{
					outputPath = PathUtil.convert2FileDislpayPath(outputUNCPath);	
					File f = new File(outputPath.replace('\\', '/'));
					if (f != null)
						outputTitle = f.getName();
				}
			}
		}
		else
		if (mergeUI != null && mergeUI.getMergeDialogParams() != null)
		{
			String outputUNCPath = mergeUI.getMergeDialogParams().getOutputUNCPath();
			if (outputUNCPath != null)
			{
				outputPath = PathUtil.convert2FileDislpayPath(outputUNCPath);	
				// the name of the display path (a remote one is in '\\' separators)
				File f = new File(outputPath.replace('\\', '/'));
				if (f != null)
					outputTitle = f.getName();
			}
		}
		
		setPartName(outputTitle);
	    // The cast assumes the input is always an MEditorInput, which init and
	    // handleInvalidSessionFile set.
	    MEditorInput mInput = (MEditorInput)getEditorInput();
	    if (mInput != null)
		{
			mInput.setToolTip(outputPath);
		}
		setTitleToolTip(outputPath);							
	}
	
	/**
	 * Sets the page text to the merge type.
	 */
	
	public void updatePageName()
	{
		// The auto-merge text is prefixed to the type. Page 0 must already exist.
		String mergeType = FILE_MERGE;
		if (tpfMerge.isDirMerge())
			mergeType = DIRECTORY_MERGE;
		if (mergeUI.getMergePreferences().getMergeOptions().isAutoMerge())
		{
			mergeType = AUTO_MERGE + mergeType;
		}
		setPageText(0, mergeType);
	}
	
	/**
	 * getMergeUI
	 * @return the merge UI of this editor
	 */
	public MergeUI getMergeUI()
	{
		return mergeUI;
	}	
	
}
