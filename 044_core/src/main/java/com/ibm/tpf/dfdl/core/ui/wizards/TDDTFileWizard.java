/*
 * Base wizard for creating or editing a file in a project, where the selection given to init picks
 * the mode. A selected file means edit mode with its remote handle and local replica; any other
 * selection means create mode for the selected project. performFinish runs
 * doPerformWorkspaceModifyOperation through Util, which calls createFile. createFile validates the
 * content generator, then in create mode obtains or creates the remote file (copying a template in
 * template mode), then fills the local replica and saves it. A new file is then also added to the
 * load file and the project is refreshed. The name, location, relative location and generator must
 * be set through the setters before Finish, since createFile uses them without checks.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.core.util.IWorkspaceModifyOperationInstance;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.ITDDTFileContentGenerator;
import com.ibm.tpf.dfdl.core.generators.TDDTGeneratorsUtil;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.actions.RefreshProjectAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public abstract class TDDTFileWizard
extends Wizard
implements Listener,
INewWizard,
IExecutableExtension
{
	/**
	 * Selection passed to init; read later by getSelectedItem, addEntryToLoadfile and
	 * getTPFProjectFromSelection, so those need init to have run first.
	 */
	private IStructuredSelection selection = null;
	/**
	 * Local replica that receives the generated content; set by init in edit mode, cleared after a
	 * failed create or a cancel.
	 */
	protected IFile file = null;
	/**
	 * Remote counterpart of the file; set by init in edit mode or by getFileRemoteHandle in create
	 * mode, then saved or deleted by createFile.
	 */
	protected ISupportedBaseItem file_remoteHandle = null; 

	/**
	 * Set by init only in create mode; used for the existence check, template copy, load file
	 * entry and refresh.
	 */
	private TDDTProject tddtProject;

	private String newFileName = null;

	private String newFileLocation = null;

	private String newFileRelativeLocation = null;

	private static final String s_wizard_title = TDDTWizardsResources.getString("NewTDDTFileWizard.title");
	private static final ImageDescriptor new_file_wizard_icon = ImageUtil.getImageDescriptor("wizban/nufil_wiz.gif");

	/**
	 * createFile calls validate on this before anything else, so it must be set before Finish.
	 */
	private ITDDTFileContentGenerator fileContentGenerator = null;

	private boolean open_in_editor = true;
	/**
	 * Compared with equals in doPerformWorkspaceModifyOperation so that a declined overwrite shows
	 * no error dialog.
	 */
	private final SystemMessage CANCELLED_MSG = TPFCorePlugin.getDefault().getPluginMessage("TPFC1007");
	private final SystemMessage FILE_CREATION_FAILED_MSG = TPFCorePlugin.getDefault().getPluginMessage("TPFC1010");
	/**
	 * Outcome of the last finish; stays false until a create succeeds.
	 */
	private boolean result = false;
	/**
	 * True when init found a file in the selection; reset to false after a failed create and on
	 * cancel, so the next finish acts as a create.
	 */
	public boolean editMode = false;
	/**
	 * When set, a new file starts as a copy of a template and its content is produced by
	 * replacement in that copied text.
	 */
	public boolean templateMode; 

	/**
	 * Cleared when a file selection yields no remote resource; callers check getInitOK to decide
	 * whether to go on.
	 */
	private boolean initOK = true;

	public void init(IWorkbench workbench, IStructuredSelection selection) 
	{
		this.selection = selection;
		// The selection decides the mode: create for a project, edit for an existing file.
		boolean isFile = TDDTUtil.getIsFile(selection);
		if (!isFile)
		{
			file_remoteHandle = null;
			editMode = false;
			tddtProject = TDDTUtil.getTDDTProjectFromTreeSelection(selection);
		}
		else
		{
			file_remoteHandle = TDDTUtil.getRemoteResourceFromTreeSelection(selection);
			// Without a remote handle the error is shown and the method returns before the title
			// and page image are set.
			if (file_remoteHandle == null)
			{
				initOK = false;
				SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1400");
				MessageDialog.openError(getShell(), msg.getLevelOneText(), msg.getLevelTwoText());
				return;
			}
			file  = file_remoteHandle.getLocalReplica();
			editMode = true;
		}
		setWindowTitle(getWizardTitle());
		setDefaultPageImageDescriptor(getWizardImage());
	}

	protected Object getSelectedItem()
	{
		// Throws if init was never called, since selection starts as null.
		return selection.getFirstElement();
	}

	public void setOpenInEditor(boolean open_after_creation)
	{
		open_in_editor = open_after_creation;
	}

	/**
	 * Finish's the wizard when the standard Finish button is pressed.
	 *
	 * @return  true on success, false if the file was not created
	 */
	public boolean performFinish() {
		performWorkspaceModifyOperation();
		// Returns the flag written by doPerformWorkspaceModifyOperation.
		return getResult();
	}

	public void performWorkspaceModifyOperation() {
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance() {
			public void executeOperation(IProgressMonitor monitor)
			throws CoreException, InvocationTargetException,
			InterruptedException {
				doPerformWorkspaceModifyOperation(monitor);
			}
		};
		// The message ID is passed along for use when the operation itself fails.
		Util.performWorkspaceModifyOperationWithUI(getContainer(), operation, "TPFC1010", getShell());
	}

	public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor)
	throws CoreException,
	InterruptedException,
	InvocationTargetException {
		TPFDFDLCorePlugin.writeTrace(getClass().getName(),"In doPerformWorkspaceModifyOperation of NewTDDTFileWizard.", 40); 

		SystemMessage problem_report = null;
		problem_report = createFile(file, fileContentGenerator, open_in_editor);

		// A declined overwrite returns CANCELLED_MSG, which skips the dialog and reset but still
		// makes the result false below.
		if ( (problem_report != null) && (!problem_report.equals(CANCELLED_MSG)) )
		{
			TPFDFDLCorePlugin.writeTrace(getClass().getName(), "Failed to create new file.", 20); 
			String messageText = problem_report.getLevelTwoText(); 
			// Falls back to the short text when the detailed text is missing or empty.
			if(messageText == null || messageText.isEmpty())
			{
				messageText = problem_report.getLevelOneText(); 
			}
			MessageDialog.openError(getShell(), 
					TDDTWizardsResources.getString("ErrorDialog.Error"), 
					messageText); 

			//reset the wizard state after a failed create
			editMode = false;
			// Clearing the handle makes a retry go through getFileRemoteHandle again.
			file = null;
			file_remoteHandle = null;
			newFileName = null;
			newFileLocation = null;
		}
		// Success only when createFile reported nothing, a cancel included.
		setResult(problem_report == null);
	}

	/**
	 * Creates the file 
	 * @param file the file to create
	 * @param fileContentGenerator the file content generator
	 * @param open_in_editor whether or not to open the result into an editor
	 * @return SystemMessage null if the create worked otherwise it could be CANCELLED, FILE_CREATION_FAILED, or the message
	 * reported while generating or registering the file
	 */
	public SystemMessage createFile(
			IFile file,
			ITDDTFileContentGenerator fileContentGenerator,
			boolean open_in_editor)	
	{
		SystemMessage problem_report = null;

		IFileBaseItem chosen_file = null;
		// Validation runs before any remote file is looked up or created, so a rejected input
		// leaves nothing behind.
		problem_report = fileContentGenerator.validate();
		if (problem_report != null)
		{
			return problem_report;
		}
		// In create mode the remote file is first found, copied from a template or created, and
		// its local replica becomes the target.
		if (!editMode)
		{
			problem_report = getFileRemoteHandle();

			if (problem_report != null)
			{
				return problem_report;
			}
			file  = file_remoteHandle.getLocalReplica();
		}

		// A missing replica is reported as the generic creation failure.
		if (file == null)
		{
			TPFDFDLCorePlugin.writeTrace(getClass().getName(), "Error getting replica of remote file. ", 20); 
			problem_report = FILE_CREATION_FAILED_MSG;
			return problem_report;
		} 
		else
		{
			chosen_file  = new IFileBaseItem(file);
		}

		TPFDFDLCorePlugin.writeTrace(getClass().getName(), "NewTPFFileWizard about to generate file content for " + chosen_file.getName(), 40); 

		// The same TPFFile is passed as both arguments to the generator.
		TPFFile tpfFile = new TPFFile(chosen_file);

		try
		{			
			// Template and edit modes read the replica's current text and generate by replacement
			// in it; a plain create generates from scratch.
			if (templateMode || editMode)
			{
				StringBuilder sb = getBaseText(file);
				fileContentGenerator.generateByReplacement(tpfFile, tpfFile, sb.toString());
			}
			else
			{
				fileContentGenerator.generate(tpfFile, tpfFile);
			}
			// editMode is passed to save, so saving an existing file differs from saving a new
			// one.
			file_remoteHandle.save(editMode);
		}
		catch (SystemMessageException e)
		{
			// Generation or save failed, so the local replica is deleted. The load-file step
			// below is then skipped.
			chosen_file.delete();
			problem_report = e.getSystemMessage();
			TPFDFDLCorePlugin.writeTrace(getClass().getName(), "Failed to generate the file content. System Message: " + problem_report.getLevelOneText(), 40); 
		}
		catch (IOException e) 
		{
			// Unlike the SystemMessageException path, an IOException or CoreException from reading
			// the replica leaves the replica in place.
			e.printStackTrace();
			problem_report = FILE_CREATION_FAILED_MSG;
			TPFDFDLCorePlugin.writeTrace(getClass().getName(), "Failed to get original file content: " + e.getLocalizedMessage(), 40); 
		} catch (CoreException e) 
		{
			e.printStackTrace();
			problem_report = FILE_CREATION_FAILED_MSG;
			TPFDFDLCorePlugin.writeTrace(getClass().getName(), "Failed to get original file content: " + e.getLocalizedMessage(), 40); 
		}
		
		// Only a successful create adds a load file entry; if that fails the remote file is
		// deleted, otherwise the project view is refreshed.
		if (!editMode && problem_report == null)
		{
			SystemMessage systemMessage = null;                             
			systemMessage = addEntryToLoadfile();
			if(systemMessage != null)
			{
				problem_report = systemMessage;
				if (file_remoteHandle != null)
				{
					file_remoteHandle.delete();
				}
			}
			else
			{
				RefreshProjectAction refreshAction = new RefreshProjectAction(null);
				refreshAction.doRefresh(tddtProject);
			}
		}

		return problem_report;
	}
	
	private SystemMessage getFileRemoteHandle()
	{
		SystemMessage problem_report = null;
		if (!editMode)
		{
			// The template branch checks for an existing file by project, location and name before
			// copying the template over it.
			if (templateMode)
			{

				boolean alreadyExists = TDDTGeneratorsUtil.checkExists(tddtProject, newFileLocation, newFileName, null);

				if (alreadyExists)
				{
					// warnExists returns null when the user confirms, so the template is copied
					// over the existing file.
					problem_report = warnExists(newFileName);
					if (problem_report != null)
					{
						return problem_report;
					}
				}
				String templateName = null;
				// Stays 0 except for an event message wizard with event message type 2, where the
				// radio button picks 1 or 2; for example, type 2 with that button selected gives
				// 1.
				int templateType = 0;
				if (this instanceof NewEventMessageWizard)
				{
					NewEventMessageWizard bemw = (NewEventMessageWizard)this;
					if (bemw.getEventMessageType() == 2)
					{
						NewEventMessageWizardPage detailsPage = bemw.getDetailsPage();
						if (detailsPage.getTpfRadioButton())
						{
							templateType = 1;
						}
						else
						{
							templateType = 2;
						}

					}
				}

				templateName = TDDTGeneratorsUtil.getTemplateNameFromSuffix(newFileName, templateType);
				file_remoteHandle = TDDTGeneratorsUtil.copyInRenamedTemplate(tddtProject, newFileLocation, templateName, newFileName);
				TPFProject p = TDDTUtil.getTPFProjectFromName(tddtProject.getTPFProjectNameFromPersistence());
				// The project is refreshed from the remote system after the template copy.
				p.refreshFromRemote();
			}
			else
			{
				// The non-template branch builds the path from the location and name on the
				// project's remote file subsystem.
				ConnectionPath cp = ConnectionManager.createConnectionPath(newFileLocation, newFileName, false, TDDTUtil.getRemoteFileSubSystem(tddtProject));
				LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(cp, false, false); 
				// A null result or handle is reported as a creation failure.
				if (result == null || result.getResult() == null)
				{
					problem_report = FILE_CREATION_FAILED_MSG;
				}
				else
				{
					file_remoteHandle = result.getResult();
					TPFProject p = TDDTUtil.getTPFProjectFromName(tddtProject.getTPFProjectNameFromPersistence());
					ISupportedBaseItem item = TDDTUtil.getISupportedBaseItemFromConnectionPath(p, file_remoteHandle.getConnectionPath());
					// A known item at that path triggers the overwrite prompt; if confirmed, the
					// existing remote file is reused and create is not called.
					if (item != null)
					{
						// item exists
						problem_report = warnExists(file_remoteHandle.getName());
						if (problem_report != null)
						{
							return problem_report;
						}
					}
					else
					{
						file_remoteHandle.create();
					}
				}
			}
		}
		return problem_report;
	}
	
	public SystemMessage warnExists(String fileName)
	{
		SystemMessage problem_report = null;
		SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC1008");
		msg.makeSubstitution(fileName);
		try
		{
			// Confirm means overwrite; declining writes message TPFC1007 and returns the cancel
			// message.
			boolean overwrite =
				MessageDialog.openConfirm(
						getShell(),
						TDDTWizardsResources.getString("NewTPFFileWizard.confirm.overwrite.dialog.title"),
						msg.getLevelOneText());
			if (overwrite == false){
				TPFDFDLCorePlugin.getDefault().writeMsg("TPFC1007");
				problem_report = CANCELLED_MSG;
			}
		}
		catch (Exception e)
		{
			// An exception from the dialog is only printed, and the method then returns null, the
			// same as a confirm.
			e.printStackTrace();
		}
		return problem_report;

	}

	private StringBuilder getBaseText(IFile file) throws IOException, CoreException 
	{
		StringBuilder sb = new StringBuilder();
		// Reads with the platform default charset, since no charset is given to the reader.
		BufferedReader br = new BufferedReader(new InputStreamReader(file.getContents()));
		String separator = System.getProperty("line.separator");
		// Each line is followed by the platform line separator, the last one included: "a\r\nb"
		// becomes "a", separator, "b", separator.
		for (String read = br.readLine(); read != null; read = br.readLine())
		{
			sb.append(read);
			sb.append(separator);
		}
		br.close();
		return sb;
	}

	private SystemMessage addEntryToLoadfile()
	{
		SystemMessage systemMessage = null;
		// newFileLocation is already the file's own folder (root + relative parts).
		systemMessage = TDDTWizardUtil.addEntryToLoadFile(tddtProject, newFileLocation, newFileRelativeLocation, newFileName, false);
		// A failed load file update is returned before the view model is touched.
		if(systemMessage != null)
		{
			return systemMessage;
		}

		Object sel = selection.getFirstElement();
		// The first element may itself be a tree selection, which is unwrapped one level.
		if (sel instanceof TreeSelection)
		{
			sel = ((TreeSelection)sel).getFirstElement();
		}

		// Only a folder selection gets the new file added to its project model here; other
		// selections rely on the refresh in createFile.
		if (sel instanceof TDDTFolderModel)
		{
			TDDTFolderModel tddtFolder = (TDDTFolderModel)sel;
			TDDTProjectModel projMod = tddtFolder.getParentProject();
			projMod.addFileAndRefresh(
					new TDDTFileModel(
							newFileName,
							newFileLocation));
		}
		return systemMessage;

	}

	/**
	 * Left empty; no pages are added here.
	 */
	public void addPages() 
	{}

	public String getWizardTitle() 
	{
		return s_wizard_title;
	}

	public ImageDescriptor getWizardImage() 
	{
		return new_file_wizard_icon;
	}

	public IStructuredSelection getSelection() 
	{
		return selection;
	}

	public void setFileContentGenerator(ITDDTFileContentGenerator generator)
	{
		fileContentGenerator = generator;
	}

	/**
	 * Returns the generator as its more general interface.
	 */
	public IFileContentGenerator getFileContentGenerator()
	{
		return fileContentGenerator;
	}

	private void setResult(boolean result)
	{
		this.result = result;
	}

	private boolean getResult()
	{
		return this.result;
	}

	public void setInitializationData(IConfigurationElement configElement, String propertyName, Object data)
	throws CoreException 
	{
		// must implement because of IExecutableExtension
	}

	public void setFileName(String fileName)
	{
		newFileName = fileName;
	}

	public void setFileLocation(String location)
	{
		newFileLocation = location;
	}

	public void setFileRelativeLocation(String relativeLocaiton)
	{
		newFileRelativeLocation= relativeLocaiton;
	}

	public boolean performCancel() {
		// Clears edit state so a reused wizard instance does not keep the edited file.
		editMode = false;
		file = null;
		return super.performCancel();
	}

	public void handleEvent(Event arg0) {
	}

	public IWizardPage getNextPage(IWizardPage page){
		// For the location page a missing next page returns null before validation; otherwise a
		// failed validation shows the error and keeps the user on the same page.
		if (page instanceof TDDTLocationWizardPage){
			TDDTLocationWizardPage p = (TDDTLocationWizardPage)page;
			if (super.getNextPage(page) == null){
				return null;
			}
			if (p.lc.validate()){
				return super.getNextPage(page);
			}
			else{
				((TDDTLocationWizardPage) page).setErrorMessage(p.lc.getError().getLevelOneText());
				return page;
			}
		}
		else{
			return super.getNextPage(page);
		}
	}

	/**
	 * Gets the next page without the location page validation in getNextPage.
	 */
	public IWizardPage getNextPageSuper(IWizardPage page){
		return super.getNextPage(page);
	}

	public IFile getFile(){
		return file;
	}

	public ISupportedBaseItem getFileRemote() {
		return file_remoteHandle;
	}

	public boolean getInitOK(){
		return initOK;
	}

	/**
	 * Finds the project by the label of the project entry above the first selected element, or
	 * returns null when the selection is not a tree selection.
	 */
	public TPFProject getTPFProjectFromSelection() {
		TPFProject project = null;

		if(getSelection() instanceof ITreeSelection) {
			ITreeSelection treeSelection = (ITreeSelection)getSelection();

			//Retrieve the Descriptor Navigator Entry of the selection
			AbstractDescriptorNavigatorEntry currentEntry = (AbstractDescriptorNavigatorEntry)treeSelection.getFirstElement();
			ProjectDescriptorNavigatorEntry projectEntry = currentEntry.getProjectEntry();

			project = (TPFProject) TPFProjectRoot.getInstance().getProject(projectEntry.getLabel());
		}

		return project;
	}
}
