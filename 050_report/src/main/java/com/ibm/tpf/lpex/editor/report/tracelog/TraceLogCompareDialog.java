/*
 * Asks the user for a second trace report to compare against. The user either browses to an
 * existing readable *.report file or picks one of the other .report files open in editors of the
 * active page. The two radio buttons switch which input controls are enabled and set
 * useBrowsePath, which getSelectedDestinationFile reads to return either the browse area's path or
 * the combo's chosen path. Combo entries are display names; getFileName stores each name's
 * ConnectionPath in _remoteHash so a selection can be turned back into a path. Browse-area
 * messages and location changes both run handleMessageChange, which updates the title message and
 * the OK button.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;

public class TraceLogCompareDialog extends TitleAreaDialog implements IBrowseDialogValidator, IMessageChangeHandler,  ILocationChangeHandler  
{
    /**
     * Title image created from the bundle icon in the constructor.
     */
    private Image _image;

	private Text fileNameText;

	private  Button browseButton;

	private BrowseAreaManager bam;

	private String message;

	private String errorMessage = null;
	
	private Button fileBrowseRadio;
	
	private Button openFileRadio;
	
	private Combo fileOptionsCombo;

	/**
	 * Path picked in the combo; stays null until an entry is selected.
	 */
	private ConnectionPath selectedOpenFile;
	
	/**
	 * Maps combo display names to their connection paths; a later file with the same display name
	 * replaces the earlier entry.
	 */
	private  HashMap<String,ConnectionPath> _remoteHash = new HashMap<String, ConnectionPath>();
	
	/**
	 * True while the browse radio is chosen; starts true, matching the combo starting disabled.
	 */
	private boolean useBrowsePath = true;

    public TraceLogCompareDialog(Shell parentShell)
    {
        super(parentShell);
        
        ImageDescriptor id = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/wizban/manage_cols.png")); //$NON-NLS-1$
        _image = id.createImage();
        setTitleImage(_image);
    }
    
    protected Control createDialogArea(Composite parent)
    {
		Composite main =  new Composite( parent, SWT.NONE);
		main.setLayout(new GridLayout());
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    	
    	setTitle(ReportResources.COMP_DIALOG_TITLE);
        getShell().setText(ReportResources.COMP_DIALOG_TITLE);
        // Attaches the context help id to the dialog area.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.tpf.lpex.editor.report.filter.traceLogCompareDiag");
    	
    	
 		Composite fileEntryAreaComp = CommonControls.createComposite(main, 3);
 		fileBrowseRadio = CommonControls.createRadioButton(fileEntryAreaComp, ReportResources.COMP_LABEL, 16777224);
 		fileNameText = CommonControls.createTextField(fileEntryAreaComp, 1);
		browseButton = CommonControls.createButton(fileEntryAreaComp, ReportResources.COMP_DIALOG_BROWSER_BUTTON);
		// hookBrowseButton has to run after fileNameText and browseButton exist, because the
		// browse area manager is built on them.
		hookBrowseButton();	    
 						
 		
		
		openFileRadio =  CommonControls.createRadioButton(fileEntryAreaComp, ReportResources.COMP_OPEN_LABEL, 3);
		fileOptionsCombo = CommonControls.createCombo(fileEntryAreaComp, true, 2);
		// The combo stays disabled until the open-file radio is chosen.
		fileOptionsCombo.setEnabled(false);
		//add open files to combo
		addComboEntries();
		fileOptionsCombo.addSelectionListener(new SelectionListener()
		{

			public void widgetDefaultSelected(SelectionEvent e)
			{
				widgetSelected(e);			}

			public void widgetSelected(SelectionEvent e)
			{
				// The selected entry's text is the display name that getFileName used as the key
				// in _remoteHash.
				String key = fileOptionsCombo.getItem(fileOptionsCombo.getSelectionIndex());
				selectedOpenFile = _remoteHash.get(key);
			}
		});
		
		
		
		fileBrowseRadio.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Browse mode enables the path field and button and disables the combo.
				fileNameText.setEnabled(true);
				browseButton.setEnabled(true);
				fileOptionsCombo.setEnabled(false);
				useBrowsePath = true;
			}

			public void widgetDefaultSelected(SelectionEvent e){}
			
		});
		
		openFileRadio.addSelectionListener(new SelectionListener()
		{

			public void widgetSelected(SelectionEvent e)
			{
				// Open-file mode disables the path field and button and enables the combo.
				fileNameText.setEnabled(false);
				browseButton.setEnabled(false);
				fileOptionsCombo.setEnabled(true);
				useBrowsePath = false;
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{}
		});

        // Sets the default message, which getDialogMessage caches on its first call.
        setMessage(getDialogMessage());
    	return main;
    }
    
    private void hookBrowseButton()
	{
		// Only existing files with read access pass. Environment variables are allowed in a typed
		// path, and the browse dialog lists *.report files. The dialog adds itself as an extra
		// validator through its validate methods.
		BrowseValidator validator= new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.addValidator(this);
		validator.setAllowEnvironementVariables(true);
		FilterGroup fg= new FilterGroup("Trace Log Files", "*.report");
		validator.setFileFilters(fg);
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);

		// The manager wires the text field and button together and reports to this dialog as both
		// message handler and location handler.
		bam = new BrowseAreaManager(fileNameText, browseButton, validator, this);			
		bam.setLocationChangeHandler(this);
	}

	private void addComboEntries(){
    	// The active editor's file is skipped so a report is not offered for comparison with
    	// itself; with no active file input, every open .report file is listed.
    	IFile currentFile = getActiveFile();
    	IWorkbench iWorkbench=Workbench.getInstance();
    	if(iWorkbench!=null)
    	{
			IWorkbenchWindow iWorkbenchWindow=iWorkbench.getActiveWorkbenchWindow();
			if(null!=iWorkbenchWindow)
			{
				IWorkbenchPage iWorkbenchPage=iWorkbenchWindow.getActivePage();
				if(null !=iWorkbenchPage)
				{		
					IEditorReference[] references= iWorkbenchPage.getEditorReferences();
					for(int i=0;i< references.length ; i++){
						try
						{
							// getEditorInput can throw PartInitException; that reference is logged
							// and skipped, and the loop goes on.
							if(references[i].getEditorInput()instanceof IFileEditorInput){
								IFile file = ((IFileEditorInput)references[i].getEditorInput()).getFile();
								
								// The extension test is case-sensitive and rejects files that have
								// no extension.
								if(!file.equals(currentFile) && file.getFileExtension()!=null && file.getFileExtension().equals("report")){
									String name = getFileName(file, false);
									fileOptionsCombo.add(name);
								}	
							}
						}
						catch (PartInitException e)
						{
							TPFCorePlugin.logError("Unexpected error comparing files", e);
						}
						
					}
				}		
				
			}
    	}
	}
	
	private  IFile getActiveFile()
	{
		// Returns null whenever the workbench, window, page or active editor is missing, or when
		// the editor input is not file-based.
		IWorkbench iWorkbench=Workbench.getInstance();
    	if(iWorkbench!=null)
    	{
			IWorkbenchWindow iWorkbenchWindow=iWorkbench.getActiveWorkbenchWindow();
			if(null!=iWorkbenchWindow)
			{
				IWorkbenchPage iWorkbenchPage=iWorkbenchWindow.getActivePage();
				if(null !=iWorkbenchPage &&iWorkbenchPage.getActiveEditor()!=null)
				{	
					IEditorPart editor = iWorkbenchPage.getActiveEditor();
					IEditorInput input = editor.getEditorInput();
					if(input instanceof IFileEditorInput){
						return ((IFileEditorInput) input).getFile();
					}
				}		
			}
    	}
    	return null;
	}
	
	/**
	 * Resolves a workspace file to a connection path, first through RSETempProjectManager and
	 * otherwise as a non-directory path built from the file's OS location. Returns the path's
	 * display name, or an empty string for a null file or when no path can be made; with
	 * activeFile false, the name and path are also stored in _remoteHash.
	 */
	private String getFileName(IFile file, boolean activeFile){
		ConnectionPath remoteLocation;
		if(file!=null){
		remoteLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
		if(remoteLocation==null){
			try {
				remoteLocation = ConnectionManager.createConnectionPath(file.getLocation().toOSString(), ConnectionPath.IS_NOT_DIRECTORY);
			} catch (InvalidConnectionInformationException e) {
				SystemBasePlugin.logError("Unexpected errror retrieving file name for compare", e);
				return "";
			}
		}
		
		if(remoteLocation!=null){
			String name = remoteLocation.getDisplayName();
			if(!activeFile){
				_remoteHash.put(name, remoteLocation);
			}
			return name;
		}else{
			SystemBasePlugin.logError("Unexpected error retrieving file name for compare:"+file.getLocation().toOSString());
		}
		}
		return "";
		
	}
    
	/**
	 * Returning null adds no check beyond the browse validator's own rules.
	 */
	public SystemMessagePackage validate(ConnectionPath path)
	{
		return null;
	}

	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		return null;
	}
	
	/**
	 * In browse mode this returns the browse area's current path; in open-file mode it returns the
	 * combo choice, which is null if nothing was picked.
	 */
	public ConnectionPath getSelectedDestinationFile(){
		if(useBrowsePath)
			return bam.getSelectedConnectionPath();
		else
			return selectedOpenFile;
		
	}
	
	 public void handleMessageChange(BrowseAreaChangeEvent eventDetails)
		{
			if (bam != null)
		 	{
				 // An error from the browse area takes priority and is shown in the title area.
				 // Without one, errorMessage is shown if set; otherwise the default message is
				 // restored.
				 SystemMessagePackage errorMsg = bam.getCurrentError();
				 if (errorMsg == null)
				 {
				 	if (errorMessage == null)
				 	{
				 		setErrorMessage(null);
				 		setMessage(getDialogMessage());
				 	}
				 	else
				 	{
				 		setErrorMessage(errorMessage);
				 	}
				 }
				 else 
				     errorMsg.displayInTitleAreaDialog(this);
				 // The OK button is enabled only when neither the browse area nor errorMessage
				 // reports an error.
				 Button okButton = getButton(IDialogConstants.OK_ID);
				 // The OK button does not exist yet while the dialog area is being created,
				 // because JFace builds the button bar afterwards.
				 if (okButton != null)
				 {
				     okButton.setEnabled((errorMsg == null) && (errorMessage == null));
				 }
		 	}
		}
	 
	 private String getDialogMessage()
		{ 	
			// Set to the localized default on first use and reused afterwards.
			if (message == null)
				message = ReportResources.COMP_DIALOG_MSG;
			
			return message;
		}
	 
	 
	public void handleLocationChange(BrowseAreaChangeEvent eventDetails)
		{
			// A location change re-runs the message and OK-button update.
			handleMessageChange(eventDetails);
		}
    
}
