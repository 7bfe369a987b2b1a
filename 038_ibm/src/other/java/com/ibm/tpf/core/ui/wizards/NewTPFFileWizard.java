package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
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
import com.ibm.tpf.util.ExtendedString;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
* Wizard that creates one or more new TPF files, optionally generating their
* content and opening them in an editor.
*/
public class NewTPFFileWizard extends TPFSelectionDependentWizardBase implements Listener  {
	
	private static final String s_wizard_title = TPFWizardsResources.getString("NewTPFFileWizard.title");
	private static final String s_unable_to_create_error = TPFWizardsResources.getString("NewTPFFileWizard.file_creation_error");	
	private static final String s_error_dialog_title = TPFWizardsResources.getString("NewTPFFileWizard.file_creation_error_title");
	
	private static final ImageDescriptor 	new_file_wizard_icon = ImageUtil.getImageDescriptor("wizban\\nufil_wiz.gif");
	
	private IFileContentGenerator fileContentGenerator = null;
	
	protected NewTPFResourceWizardPysicalLocationPage physical_location_page;
	protected NewTPFResourceWizardFilterSelectionPage filter_location_page;
	private boolean open_in_editor = true;
	private boolean allow_multi_creation = true;
	private boolean result = false;
	private ISupportedBaseItem new_file_reference = null; 

	/**
	 * set indicator whether to try to open the file in the editor after its created 
	 * @param open_after_creation true to attempt to open in editor
	 */
	public void setOpenInEditor(boolean open_after_creation) {
		open_in_editor = open_after_creation;
	}







	/**
	 * set the indicator whether to allow multiple file creation (ie. if more than one
	 * physical filename is selected from the resource page)
	 * @param allow_multiple_names true to allow creating more than one file.
	 */
	public void setAllowMultiSelection(boolean allow_multiple_names) {
		allow_multi_creation = allow_multiple_names;
	}
	
	/**
	 * Called when the user presses the Finish button.
	 */
	public boolean performFinish() {
		// The result stays false unless the operation reaches setResult.
		performWorkspaceModifyOperation();
		return getResult();
	}
	




	/**
	 * Create and execute the file creation task.
	 */
	public void performWorkspaceModifyOperation() {
		
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance() {
			
			/**
			 * Execute the file creation operation.
			 */
			public void executeOperation(IProgressMonitor monitor)
					throws CoreException, InvocationTargetException, InterruptedException {
						
				doPerformWorkspaceModifyOperation(monitor);
			}
		};
		Util.performWorkspaceModifyOperationWithUI(getContainer(), operation, "TPFC1010", getShell());
	}
	
	/**
	 * Do the work of creating the new file(s).
	 * @param monitor the progress monitor to update.
	 * @throws CoreException from underlying modify operation
	 * @throws InterruptedException from underlying modify operation
	 * @throws InvocationTargetException from underlying modify operation
	 * 
	 */
	public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor)
		throws CoreException, InterruptedException, InvocationTargetException {
			
		TPFCorePlugin.writeTrace(this.getClass().getName(), "In doPerformWorkspaceModifyOperation of NewTPFFileWizard.", 40);

		// get references to what the user selected in the wizard pages
		ISupportedBaseItem chosen_parent_folder = physical_location_page.getChosenParentItem();
		
		// keep track of the success of the new file creation
		SystemMessage problem_report = null;		
		
		ConnectionPath[] new_file_locations = getChosenLocations();
		boolean any_failed = false;
		for (int i = 0; i < new_file_locations.length; i++) {
			
			// The chosen filter is read again for each location, but every file gets the same
			// filter.
			TPFProjectFilter filter_location = filter_location_page.getChosenFilter();
			
			problem_report = createFile(chosen_parent_folder, new_file_locations[i], fileContentGenerator,
					open_in_editor, filter_location);
			if (problem_report != null){
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed to create new file.", 20);
				any_failed = true;
				String[] button_array = {IDialogConstants.OK_LABEL};

				// This is the fallback when the report has no level one text. Level two text is
				// appended after a space, even onto this default.
				String message = s_unable_to_create_error;
				
				if (problem_report != null) {
					if (problem_report.getLevelOneText() != null){
						message = problem_report.getLevelOneText();
					}
					if (problem_report.getLevelTwoText() != null){
						message += " " + problem_report.getLevelTwoText();
					}
				}
				
				MessageDialog error_dialog = new MessageDialog(getShell(),
														s_error_dialog_title,
														null,
														message,
														MessageDialog.ERROR,
														button_array,
														0);
				error_dialog.open();
			}
		}
		
		// The result is true only when every location was created without a problem.
		this.setResult(!any_failed);

	}

	/**
	 * Adds the wizard pages to this wizard
	 */
	public void addPages() {
		
		// allow_multi_creation is read here, so setAllowMultiSelection only has an effect if it is
		// called before the pages are added.
		physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TYPE_FILE, 
																			 allow_multi_creation);

		physical_location_page.addListener(this);
		addPage(physical_location_page);
		
		filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TYPE_FILE);
		addPage(filter_location_page);
		
	}
	
	/**
	* Returns the title of this wizard.
	*/
	public String getWizardTitle(){
		return s_wizard_title;
	}

	/**
	* Returns the banner image of this wizard.
	*/
	public ImageDescriptor getWizardImage(){
		return new_file_wizard_icon;
	}

	/**
	 * sets a reference back to a content generator for the new file.
	 * @param generator A reference to a content generator for the new file.
	 */
	public void setFileContentGenerator(IFileContentGenerator generator){
		this.fileContentGenerator = generator;
	}
	
	/**
	 * returns the physical location(s) the new file(s) will be placed in.
	 * @return the physical location(s) the new file(s) will be placed in.
	 */
	protected ConnectionPath[] getChosenLocations(){
		return physical_location_page.getChosenLocations();	
	}

	/**
	 * returns the first chosen physical location. 
	 * @return  the first chosen physical location.  May be null.
	 */
	protected ConnectionPath getFirstChosenLocation(){
		ConnectionPath[] chosen_locations = getChosenLocations();
		ConnectionPath chosen_location = null;
		// A null or empty selection yields null.
		if (chosen_locations != null && chosen_locations.length > 0){
			chosen_location = chosen_locations[0];
		}
		return chosen_location;
	}
	
	/**
	 * Handle events from a page. In this case, the only events it listens for
	 * is an updated connection path chosen for the physical location.
	 */
	public void handleEvent(Event event) {
		
		// Events of any other type, or with data that is not a ConnectionPath array, are ignored.
		if (event.type == 13 && 
			event.data != null && event.data instanceof ConnectionPath[]) {

			ConnectionPath[] chosen_locations = (ConnectionPath[])event.data;
			
			if(filter_location_page != null){
				filter_location_page.setPhysicalLocation(chosen_locations);
			}
			else{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Filter location page reference was null.", 
										 20);				
			}
		}
	}
	
	private void setResult(boolean result){
		this.result = result;
	}
	
	private boolean getResult(){
		return result;
	}
	
	/**
	 * returns a reference to the new file that was created.  
	 * @return file reference, or null if no file was created.
	 */
	public ISupportedBaseItem getNewlyCreatedFile(){
		return new_file_reference;
	}
	
	/**
	 * creates a file, generates its contents, and 
	 * optionally opens in an editor.
	 * @param chosen_parent_folder parent for new file
	 * @param new_file_location location of where to put the new file
	 * @param fileContentGenerator generator to get new file contents
	 * @param open_in_editor true to open the file in the editor, false otherwise
	 * @param filter_location the filter to refresh with the new file, may be null
	 * @return a system message object if the operation failed, null if it succeeds
	 */
	public SystemMessage createFile(ISupportedBaseItem chosen_parent_folder, ConnectionPath new_file_location, 
							IFileContentGenerator fileContentGenerator, boolean open_in_editor, TPFProjectFilter filter_location){
		SystemMessage problem_report = null;
		
		if (chosen_parent_folder != null) {
			
			if(fileContentGenerator != null){
				problem_report = fileContentGenerator.validate();
				
				if(problem_report == null){
					
					// possibly change the filter string to the generator's overriding file name
					String overridingFilename = null;


					try {
						overridingFilename = fileContentGenerator.getOverridingFilename();
						
						if (overridingFilename != null){
							
							// This changes the caller's ConnectionPath, so createChildFile below
							// and the later filter update both use the generator's name instead of
							// the one chosen on the page.
							new_file_location.setFilter(overridingFilename);
						}
					} catch (SystemMessageException e) {
						problem_report = e.getSystemMessage();
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Error parsing bsc file for build script name. " + e.getMessage(), 20);
					}
				}
			}
			
			// A file is created only when there is no generator, or when the generator validated
			// and its overriding name was read without error. Otherwise the validation or parse
			// message is returned and nothing is created.
			if (fileContentGenerator == null || problem_report == null){
				try {
					// create a child file
					new_file_reference = chosen_parent_folder.createChildFile(new_file_location.getFilter());
				} catch (SystemMessageException message_exception) {
					problem_report = message_exception.getSystemMessage();
					TPFCorePlugin.writeTrace(this.getClass().getName(),
											 "Error creating child file " + new_file_location.getDisplayName(),
											 40);
				}
			}
		}
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't create file.  No reference to parent folder.", 
					 20);				
			// Without a parent folder nothing is created and the TPFC1006 plugin message is
			// returned.
			problem_report = TPFCorePlugin.getDefault().getPluginMessage("TPFC1006");
		}
		
		// seed the new file with some content, if there is a class for it.
		if (problem_report == null){
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"NewTPFFileWizard about to generate file content for " + new_file_location.getDisplayName(),
					40);
			if (fileContentGenerator != null){
				try {
					TPFFile tpfFile = new TPFFile(new_file_reference);
					tpfFile.setParentFilter(filter_location);
					fileContentGenerator.generate(tpfFile);
				} catch (SystemMessageException e) {
					problem_report = e.getSystemMessage();
					
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed to generate the file content. System Message: " + problem_report.getLevelOneText(), 40);
				}
			}
			
			if (problem_report == null){
				
				// the filter update and editor opening are done on the UI thread
				if(Display.getCurrent() == null){
					 final TPFProjectFilter filter = filter_location;
					 final ConnectionPath newLocation = new_file_location;
					 final boolean openInEditor = open_in_editor;
					 final ISupportedBaseItem newFileReference = new_file_reference;
					 Display.getDefault().asyncExec(new Runnable()
						   {
						      public void run()
						      {
									// new_file_reference is captured when the Runnable is posted,
									// not read when it runs.
									updateFilterAndOpenInEditor(filter, newLocation, openInEditor, newFileReference);
						      }
						   });
				}
				else{
					
					updateFilterAndOpenInEditor(filter_location, new_file_location, open_in_editor, new_file_reference);
				}
			}
		}
		
		return problem_report;
	}

	private void updateFilterAndOpenInEditor(TPFProjectFilter filter_location,
			ConnectionPath new_file_location,
			boolean open_in_editor,
			ISupportedBaseItem new_file_references) {
		if ( open_in_editor && new_file_references != null ){
			// if status is ok, open it in an editor
			
			// explicitly record the association of this file with
			// the project of the filter it is in
			if(filter_location != null && filter_location.getParentTPFProject() != null){
				// The file-to-project pair is recorded before the open action runs, and only when
				// the filter has a parent project.
				FileProjectAssicationManager.addFileProjectPair(new_file_location, filter_location.getParentTPFProject());
			}
			TPFOpenAction open_file_action = new TPFOpenAction();
			
			boolean result = open_file_action.runActionOnFile(new_file_references);
			// A file that fails to open is only logged. It does not turn the creation into a
			// failure, and the filter is still updated below.
			if (!result) {
				
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
										 "Could not open new file for editing.",
										 40);							
				
				String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantOpenNewFile"); //$NON-NLS-1$ 
				user_message = ExtendedString.substituteOneVariableInError(user_message, new_file_references);
				TPFCorePlugin.getDefault().writeLogMessage(this.getClass().getName(), user_message);								
			}
		}

		// add the new file to the filter page file if there is one
		if (filter_location != null){
			
			// The parent folder is passed to the filter only when its absolute name equals the new
			// file's path. For example, a parent named "/a/b" matches only a new file whose path
			// is "/a/b".
			boolean show_in_parent = getParentFolder() != null && getParentFolder().getFolderDescriptionAsConnectionPath().getAbsoluteName().equals(new_file_location.getPath());

			try {
				// If the filter string is not added, the exception is ignored and the new file is
				// still selected in the filter below.
				filter_location.addNewChild(new_file_location, new_file_references, (show_in_parent ? getParentFolder() : null));
			} catch (FilterStringNotAddedException e) {
				// do nothing
			}

			// tell filter to update it's contents or select the newly added file
			// file filter as needed.
			selectNewFileorFolderInFilter(filter_location, new_file_location.getAbsoluteName(), false);
		}
		else{
			// Without a filter the file is still created, but it is only logged and not added to
			// any view.
			String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantAddFilterForNewFileorFolder"); //$NON-NLS-1$ 
			user_message = ExtendedString.substituteOneVariableInError(user_message, new_file_location == null ? "null connection path" : new_file_location.toString());
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
									 user_message,
									 20);				
			TPFCorePlugin.getDefault().writeLogMessage(this.getClass().getName(), user_message);				

		}
		
	}	
}
