package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.util.IPostOpenActionRunnable;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.core.util.IWorkspaceModifyOperationInstance;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.Util;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Generic New TPF File wizard. Has a page which prompts the user for a valid file location,
 * and a page where the user chooses the TPF filer in which to add the new file.
 * 
 * Uses an IFileContentGenerator to create the content of the file.  
 * 
 */
public class NewTPFFileWizard extends TPFSelectionDependentWizardBase implements Listener {
	private static final String s_wizard_title = TPFWizardsResources.getString("NewTPFFileWizard.title");
	private static final String s_unable_to_create_error = TPFWizardsResources.getString("NewTPFFileWizard.file_creation_error");
	private static final String s_error_dialog_title = TPFWizardsResources.getString("NewTPFFileWizard.file_creation_error_title");
	private static final ImageDescriptor new_file_wizard_icon = ImageUtil.getImageDescriptor("wizban/nufil_wiz.gif");

	// the location page is for selecting the new file's physical location
	protected NewTPFResourceWizardPysicalLocationPage physical_location_page;

	// the filter page is for selecting the corresponding filter to add the new file to
	protected NewTPFResourceWizardFilterSelectionPage filter_location_page;

	// responsible for configuring the text that mainains the content of the new file
	private IFileContentGenerator fileContentGenerator = null;

	// whether the editor should open the new file for editing after creating the file
	private boolean open_in_editor = true;
	
	// whether the user is allowed to choose other order locations besides the one that launched the wizard
	private boolean allow_multi_creation = true;
	
	// do we allow creating a file that already exists
	private boolean allow_existing_file = false;
	
	/**
	 * Outcome of the most recent doPerformWorkspaceModifyOperation run. It is true only when the
	 * last location's creation reported no problem.
	 */
	private boolean result = false;
	
	// if true, then inner page on this wizard is edit mode, not new mode
	public boolean editMode = false;

	// edit mode properties
	private ConnectionPath editFolderConnectionPath = null; 
	private ConnectionPath editFullConnectionPath = null; 
	private TPFProjectFilter editFilter = null; 
	
	// a reference to the file just created by the wizard
	private ISupportedBaseItem new_file_reference = null;

	/**
	 * Sets whether the editor should open the new file for editing after creating the file
	 */
	public void setOpenInEditor(boolean open_after_creation) {
		this.open_in_editor = open_after_creation;
	}
	
	/** 
	 * Sets whether the user is allowed to choose other order locations besides the one 
	 * that launched the wizard
	 */
	public void setAllowMultiSelection(boolean allow_multiple_names) {
		this.allow_multi_creation = allow_multiple_names;
	}
	
	// allow creating a file that already exists
	public void setAllowExistingFile(boolean allow_existing_file) {
		this.allow_existing_file = allow_existing_file;
	}

	public boolean performFinish() {
		// The value returned is whatever the last completed operation stored through setResult.
		performWorkspaceModifyOperation();
		return getResult();
	}

	public void performWorkspaceModifyOperation() {
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance() {
			public void executeOperation(IProgressMonitor monitor)
				throws CoreException, InvocationTargetException, InterruptedException {
				doPerformWorkspaceModifyOperation(monitor);
			}
		};
		Util.performWorkspaceModifyOperationWithUI(getContainer(), operation, "TPFC1010", getShell()); //$NON-NLS-1$
	}
	
	public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) 
	    throws CoreException, InterruptedException, InvocationTargetException {
		
		TPFCorePlugin.writeTrace(getClass().getName(), "In doPerformWorkspaceModifyOperation of NewTPFFileWizard.", 40); //$NON-NLS-1$
		ISupportedBaseItem chosen_parent_folder = null;
		ConnectionPath[] new_file_locations = null;
		// Edit mode takes its folder, path and filter from setSelectedPaths instead of from the
		// wizard pages.
		if( !editMode ) 
		{
			chosen_parent_folder = physical_location_page.getChosenParentItem();
			new_file_locations = getChosenLocations();
		}
		else 
		{
			// If the folder cannot be located, chosen_parent_folder stays null and createFile
			// reports TPFC1006.
			LocateBaseFileOrFolderResult parent_folder_location = ConnectionManager.getBaseItemFromConnectionPath(editFolderConnectionPath, false, true);
			if( parent_folder_location != null ) {
				chosen_parent_folder = parent_folder_location.getResult();
			}
			new_file_locations = new ConnectionPath[1];
			new_file_locations[0] = editFullConnectionPath;
		}
		
		SystemMessage problem_report = null;
		// The result is true only when every location was created without a problem.
		boolean any_failed = false;
		for( int i=0; i<new_file_locations.length; i++ ) 
		{
			TPFProjectFilter filter_location = null;
			if( !editMode )
			{
				filter_location = filter_location_page.getChosenFilter();
			}
			else 
			{
				filter_location = editFilter;
			}
			
			problem_report = createFile( chosen_parent_folder, new_file_locations[i], fileContentGenerator, open_in_editor, filter_location );
			if (problem_report != null) {
				// error occured creating file
				TPFCorePlugin.writeTrace(getClass().getName(), "Failed to create new file.", 20); //$NON-NLS-1$
				any_failed = true;
				String[] buttons = new String[1];
				buttons[0] = IDialogConstants.OK_LABEL;
	
				// One dialog is opened for each location that fails.
				SystemMessageDialog dialog = new SystemMessageDialog(this.getShell(), problem_report);
				dialog.openWithDetails();
			}
		}
		
		// Edit-mode paths are used for one run only; the next run reads the pages again unless
		// setSelectedPaths is called again.
		editMode = false;
		setResult(!any_failed);
	}
	
	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE,
				                                                             allow_multi_creation, allow_existing_file);
		// The wizard listens to the location page so that chosen locations are pushed to the
		// filter page.
		physical_location_page.addListener( this );
		addPage(physical_location_page);

		filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);		
		addPage(filter_location_page);
	}	

	/**
	 * @see com.ibm.tpf.core.ui.wizards.TPFWizardBase#getWizardTitle()
	 */
	public String getWizardTitle() {
		return s_wizard_title;
	}

	/**
	 * @see com.ibm.tpf.core.ui.wizards.TPFWizardBase#getWizardImage()
	 */
	public ImageDescriptor getWizardImage() {
		return new_file_wizard_icon;
	}	
	
	public void setFileContentGenerator( IFileContentGenerator fileContentGenerator ) {
		this.fileContentGenerator = fileContentGenerator;
	}

	public void setSelectedPaths(ConnectionPath physicalFolderPath,
			ConnectionPath fullConnectionPath, TPFProjectFilter filterPath) 
	{
		// Switches only the next finish to edit mode.
		editMode = true;
		
		this.editFilter = filterPath;	
		this.editFolderConnectionPath = physicalFolderPath;
		this.editFullConnectionPath = fullConnectionPath;
		
	}
	
	public IFileContentGenerator getFileContentGenerator() {
		return fileContentGenerator;
	}

	public ConnectionPath[] getChosenLocations() {
		return physical_location_page.getChosenLocations();
	}

	public NewTPFResourceWizardPysicalLocationPage getPhysicalLocationPage() {
		return physical_location_page;
	}

	/**
	 * Returns null when the array is null or empty.
	 */
	protected ConnectionPath getFirstChosenLocation() {
		ConnectionPath[] chosen_locations = getChosenLocations();
		ConnectionPath chosen_location = null;
		if( chosen_locations!=null && chosen_locations.length>0 ) {
			chosen_location = chosen_locations[0];
		}
		return chosen_location;
	}
	
	/**
	 * Only Selection events whose data is a ConnectionPath[] are handled; all other events are
	 * ignored.
	 */
	public void handleEvent(Event event) {
		// assume that we will need to update the filter page
		if (event.type == SWT.Selection 
				&& event.data != null 
				&& event.data instanceof ConnectionPath[]) {
			// we need to update the page on which the user chooses which filter to add 
			// the new file to
			
			ConnectionPath[] chosen_locations = (ConnectionPath[]) event.data;
			
			if( filter_location_page!=null ) {
				filter_location_page.setPhysicalLocation( chosen_locations );
			}
			else {
				TPFCorePlugin.writeTrace( getClass().getName(), "Filter location page reference was null.", 20 ); //$NON-NLS-1$
			}
		}
	}
	
	private void setResult( boolean result ) {
		this.result = result;
	}
	
	private boolean getResult() {
		return result;
	}

	public ISupportedBaseItem getNewlyCreatedFile() {
		return new_file_reference;
	}

	public SystemMessage createFile(ISupportedBaseItem chosen_parent_folder, 
			ConnectionPath new_file_location, 
			IFileContentGenerator fileContentGenerator, 
			boolean open_in_editor, 
			TPFProjectFilter filter_location) {
		
		// This overload keeps the created file stub when content generation fails.
		return createFile(chosen_parent_folder, new_file_location, fileContentGenerator, open_in_editor, filter_location, false);
	}
	/**
	 * Creates a file on the chosen parent folder.
	 * 
	 * @param chosen_parent_folder Folder to create on
	 * @param new_file_location Location of the file to create
	 * @param fileContentGenerator Content generator for the file contents 
	 * @param open_in_editor True if the file is to be opened in the default editor after it is created
	 * @param filter_location Filter to add file to
	 * @return SystemMessage describing any errors 
	 */
	public SystemMessage createFile(ISupportedBaseItem chosen_parent_folder, 
			ConnectionPath new_file_location, 
			IFileContentGenerator fileContentGenerator, 
			boolean open_in_editor, 
			TPFProjectFilter filter_location,
			boolean  deleteFileStubOnErrorGenerate) {
		
		// Steps run in this order: validate the generator, apply any overriding name, find or
		// create the file, generate content, then update the filter and editor.
		SystemMessage problem_report = null;
		boolean operationCancelled = false;
		
		if( chosen_parent_folder != null ) {
			if(fileContentGenerator != null){
				problem_report = fileContentGenerator.validate();
				if (problem_report == null){
					String overridingFilename = null;
					try {
						overridingFilename = fileContentGenerator.getOverridingFilename();
						if (overridingFilename != null){
							// Mutates the caller's ConnectionPath, so every later use of
							// new_file_location sees the overriding name.
							new_file_location.setFilter(overridingFilename);
						}
					} catch (SystemMessageException e) {
						problem_report = e.getSystemMessage();
						TPFCorePlugin.writeTrace(getClass().getName(),"Error parsing bsc file for build script name. " + e.getMessage(), 20); //$NON-NLS-1$
					}
				}				
			}
			// Creation proceeds when there is no generator, or when validation and the name lookup
			// both succeeded.
			if( fileContentGenerator == null || problem_report == null /*Validation was successful*/){
				try {
					// An existing file is reused only when allow_existing_file is set and the user
					// confirms. Otherwise createChildFile is called.
					new_file_reference = chosen_parent_folder.getChildFile(new_file_location.getFilter());
					
					// if the file exists prompt user if they want to overwrite 
					if( allow_existing_file && new_file_reference != null && new_file_reference.exists() ) 
					{
						SystemMessage msg = null;
						// Edit mode uses a different confirmation message.
						if (editMode)
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC1011"); //$NON-NLS-1$
						else
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC1008"); //$NON-NLS-1$
						msg.makeSubstitution(new_file_reference.getName());
						boolean overwrite = MessageDialog.openConfirm(getShell(), 
							TPFWizardsResources.getString("NewTPFFileWizard.confirm.overwrite.dialog.title"),
							msg.getLevelOneText());
						if( !overwrite ) 
						{
							TPFCorePlugin.getDefault().writeMsg("TPFC1007"); //$NON-NLS-1$
							// Declining leaves problem_report null, so the run counts as
							// successful even though no content is generated.
							operationCancelled = true;
							editMode = false;
						}
					}
					else  {
						new_file_reference = chosen_parent_folder.createChildFile(new_file_location.getFilter());
					}
				}
				catch( SystemMessageException message_exception ) {
					problem_report = message_exception.getSystemMessage();
					TPFCorePlugin.writeTrace(getClass().getName(), "Error creating child file " + new_file_location.getDisplayName(), 40); //$NON-NLS-1$
				}
			}
		}	
		else {
			TPFCorePlugin.writeTrace(getClass().getName(), "Can't create file.  No reference to parent folder.", 20 ); //$NON-NLS-1$
			problem_report = TPFCorePlugin.getDefault().getPluginMessage("TPFC1006"); //$NON-NLS-1$
		}
		
		// Content generation and the filter update are skipped after any problem or a declined
		// overwrite.
		if( problem_report == null && !operationCancelled ) {
			TPFCorePlugin.writeTrace(getClass().getName(), "NewTPFFileWizard about to generate file content for " + new_file_location.getDisplayName(), 40); //$NON-NLS-1$
			if (fileContentGenerator != null) {
				try {
					TPFFile tpfFile = new TPFFile(new_file_reference);
					tpfFile.setParentFilter(filter_location);
					fileContentGenerator.generate( tpfFile, tpfFile );
				}
				catch( SystemMessageException e ) {
					// if we want to leave file stub over (and locked) if we cannot update it with content,
					// then we shouldn't delete it here.
					if(deleteFileStubOnErrorGenerate){
						// The stub is deleted only when the caller asked for it; the
						// two-argument-shorter overload passes false.
						new_file_reference.delete();
					}
					problem_report = e.getSystemMessage();
					TPFCorePlugin.writeTrace(getClass().getName(), "Failed to generate the file content. System Message: " + problem_report.getLevelOneText(), 40); //$NON-NLS-1$
				}
			}		

			if (problem_report == null) {
				// A null current display means this is not the UI thread, so the filter update and
				// editor opening are posted to the UI thread. new_file_reference is captured when
				// the runnable is posted, not read when it runs.
				if (Display.getCurrent() == null) {
					final TPFProjectFilter filter = filter_location;
					final ConnectionPath newLocation = new_file_location;
					final boolean openInEditor = open_in_editor;
					final ISupportedBaseItem newFileReference = new_file_reference;
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							updateFilterAndOpenInEditor(filter, newLocation, openInEditor, newFileReference);
						}
					});
				}
				else {
					updateFilterAndOpenInEditor(filter_location, new_file_location, open_in_editor, new_file_reference);
				}
			}
		} 
		
		return problem_report;
	}

	protected void updateFilterAndOpenInEditor(TPFProjectFilter filter_location, ConnectionPath new_file_location, 
			boolean open_in_editor, ISupportedBaseItem new_file_references) {

		if( filter_location != null ) {
					
			// The wizard's parent folder is passed to addNewChild only when its absolute name
			// equals the new file's path.
			boolean show_in_parent = getParentFolder() != null && getParentFolder().getFolderDescriptionAsConnectionPath().getAbsoluteName().equals(new_file_location.getPath());
			
			try {
				// A FilterStringNotAddedException is not reported; selecting the file in the
				// filter is still attempted.
				filter_location.addNewChild(new_file_location, new_file_references, (show_in_parent ? getParentFolder() : null));
			} catch (FilterStringNotAddedException e) {
			}
			selectNewFileorFolderInFilter( filter_location, 
						                   new_file_location.getAbsoluteName(), false );
		}
		else {
			// With no filter, the file is only logged, using the path or "null connection path".
			String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantAddFilterForNewFileorFolder"); //$NON-NLS-1$
			user_message = NLS.bind(user_message, new_file_location==null?"null connection path":new_file_location.toString()); //$NON-NLS-1$								
			TPFCorePlugin.writeTrace(getClass().getName(), user_message, 20 ); 
			TPFCorePlugin.getDefault().writeLogMessage( getClass().getName(), user_message );			
		}		
		
		if( open_in_editor && new_file_references != null) {
            //Forcefully associate the file with the project it's actually in so that the Edit Project Location is enabled
            if(filter_location != null && filter_location.getParentTPFContainer() != null)
        	    FileProjectAssicationManager.addFileProjectPair(new_file_location, filter_location.getParentTPFContainer());
    		// do this in a separate thread so the wizard can leave a graphical window.
			// give the system sometime to complete persisting filter changes. 
            Thread anotherThread = new Thread(new Runnable() {
            	// The thread's only work is to queue openFileInEditor, so the open itself always
            	// runs on the display thread.
            	public void run() {
            		Display.getDefault().asyncExec(new Runnable() {				
						public void run() {
		            		openFileInEditor(new_file_references);	
						}
					});	            		
	            }
            });
            anotherThread.start();
		}
	}	

	/**
	 * A failed open is traced and logged only; no dialog is shown.
	 */
	private void openFileInEditor( ISupportedBaseItem new_file ) {
		TPFOpenAction open_file_action = new TPFOpenAction();
		open_file_action.runActionOnFile( new_file, new IPostOpenActionRunnable() {
            public void openActionFinished( IRemoteFile file, boolean success ) {
          	  if( !success ) {
          		TPFCorePlugin.writeTrace( getClass().getName(), "Could not open new file for editing.", 40 ); //$NON-NLS-1$

          		String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantOpenNewFile");  //$NON-NLS-1$
          		user_message = NLS.bind(user_message, file.getAbsolutePath());
          		TPFCorePlugin.getDefault().writeLogMessage( getClass().getName(), user_message );
          	  }
            }
		});		
	}

}
