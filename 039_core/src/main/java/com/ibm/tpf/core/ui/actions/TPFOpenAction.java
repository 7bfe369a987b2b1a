package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.util.IPostOpenActionRunnable;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Defines the action to perform when double clicking on a file
 * in a TPF project
 */
public class TPFOpenAction extends SelectionListenerAction implements
		ITPFtoolAction {

	/**
	 * The name of the action.
	 */
	private static String s_action_name = ActionsResources.getString("TPFOpenAction.name"); //$NON-NLS-1$

	// command line parameter positions
	private static final int POSITION_FILE_NAME = 0;
	/**
	 * Indexes into the TPFtool event params; they match the order the options are declared in
	 * getCmdLineParams (file path first, then readOnly).
	 */
	private static final int POSITION_READ_ONLY = 1;
	/**
	 * Holds the most recently scheduled open job; each remote open replaces it.
	 */
	private Job j = null;

	/**
	 * Constructor for TPFOpenAction.
	 */
	public TPFOpenAction() 
	{
		super(s_action_name);
	}

	/**
	 * Opens the given file as read/write.
	 */
	public boolean runActionOnFile(ISupportedBaseItem file, IPostOpenActionRunnable post_open_action) {
		// Defaults to read/write.
		return runActionOnFile(file, false, post_open_action);
	}

	/**
	 * Opens the given file, either remote or local.
	 */
	public boolean runActionOnFile(ISupportedBaseItem file, boolean openAsReadOnly, IPostOpenActionRunnable post_open_action) {
		boolean success = false;

		// A null item, or one with no actual item, opens nothing and returns false.
		if (file != null && file.getActualItem() != null)
		{
			Object underlying_file = file.getActualItem();

			// Items that are neither IRemoteFile nor IFile are skipped, so the result stays false.
			if (underlying_file instanceof IRemoteFile)
			{
				IRemoteFile remote_file = (IRemoteFile)underlying_file;
				// Remote files open in a scheduled job, so this always returns false, even when
				// the open later succeeds.
				success = openRSEFile(remote_file, openAsReadOnly, post_open_action);
			}
			else if (underlying_file instanceof IFile)
			{
				IFile i_file = (IFile)underlying_file;
				success = openIFile(i_file, openAsReadOnly);
			}
		}

		return success;
	}

	/**
	 * Special version of the run on file method used when the TPFOpenAction
	 * is run via the TPFtool command line.
	 */
	public boolean runActionOnFileFromTPFtool(ISupportedBaseItem file,
			boolean openAsReadOnly)
	{
		boolean success = false;

		if (file != null && file.getActualItem() != null)
		{
			Object underlying_file = file.getActualItem();

			if (underlying_file instanceof IRemoteFile)
			{
				IRemoteFile remote_file = (IRemoteFile)underlying_file;
				// The TPFtool path downloads and opens on the calling thread, so the result
				// reflects whether an editor is open.
				success = openRSEFile(remote_file, openAsReadOnly, true);
			}
			else if (underlying_file instanceof IFile)
			{
				IFile i_file = (IFile)underlying_file;
				success = openIFile(i_file,openAsReadOnly);
			}
		}

		return success;
	}

	/**
	 * Opens all selected files.
	 */
	public void run() {

		IStructuredSelection all_resources = getStructuredSelection();

		Iterator iterator = all_resources.iterator();
		while(iterator.hasNext())
		{
			Object current = iterator.next();

			// Folders are checked for remote deletion as well, but only files are opened below.
			if (current instanceof TPFFile ||
				current instanceof TPFFolder)
			{
				AbstractTPFResource resource = (AbstractTPFResource)current;
				ISupportedBaseItem base_file = resource.getBaseRepresentation();

				// Items with no base representation are skipped without a refresh.
				if (base_file == null)
				{
					continue;
				}

				//check for deleted from remote system
				if (!base_file.exists())
				{
					//refresh the resource
					refreshParentContainer(resource);

					//finally, return to allow the current job to finish
					return;
				}
			}

			// Reached only for items that still exist; one deleted item ends the loop, so later
			// selected files are not opened.
			if (current instanceof TPFFile)
			{
				TPFFile tpf_file = (TPFFile)current;

				// save what project this came from, so that even when
				// opened via File->Open it can be associated to the
				// right TPF Object
				FileProjectAssicationManager.addFileProjectPair(tpf_file);
				// Always opened read/write from the selection.
				openFile(tpf_file);
			}
		}

	}

	/**
	 * <p>
	 * Convenience method to return the active workbench page
	 * @return
	 */
	private static IWorkbenchPage getWorkbenchPage()
	{
    // Needs an active workbench window; off the UI thread getActiveWorkbenchWindow returns null.
    return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Method to support opening of the selected files in the selection
	 * This is basically to unclutter the run method.
	 *
	 * @param element the TPFFile to open the editor on.
	 */
	private void openFile(TPFFile tpf_file)
	{
		ISupportedBaseItem base_file = tpf_file.getBaseRepresentation();

		// open it as read/write
		runActionOnFile(base_file, false, null);
	}

	/**
	 * <p>
	 * Refresh the parent container.  This method is recursive
	 * and will be called on the parent and grandparents
	 * until it hits a folder which still exists, or as far
	 * up as the project if everything is deleted.
	 * @param tpfResource
	 */
	private void refreshParentContainer(AbstractTPFResource tpfResource)
	{
		// get parent for refresh
		AbstractTPFRootResource parent = tpfResource.getParent();

		//check for filter root
		if (parent == null ||
				!(parent instanceof AbstractTPFResource) ||
				parent == tpfResource)
		{
			// Stops at a filter root, a non-resource parent, or a parent that is the resource
			// itself, which would otherwise recurse forever.
			return;
		}

		AbstractTPFResource parentResource = (AbstractTPFResource)parent;
		if (parentResource.getBaseRepresentation() == null)
		{
			// Without a base representation existence cannot be checked, so the climb stops here.
			return;
		}

		//now check if the parent actually exists.  If not, recurse up the tree
		if (!parentResource.getBaseRepresentation().exists())
		{
			// Each call moves one level up until it reaches an ancestor that still exists.
			refreshParentContainer(parentResource);
		}
		else //parent exists, refresh and exit
		{
			// Only the nearest existing ancestor is refreshed.
			parentResource.refreshFromRemote();
		}

	}

	/**
	 * Schedules a job that opens the remote file.
	 * @param file
	 * @param openAsReadOnly
	 * @param post_open_action
	 */
	private boolean openRSEFile(final IRemoteFile file, final boolean openAsReadOnly,
			final IPostOpenActionRunnable post_open_action)
	{
		boolean success = false;

		// A user job, so its progress is shown to the user.
		j = new OpenJob(file,openAsReadOnly,post_open_action);
		j.setUser(true);
		j.schedule();

		return success;
	}

	/**
	 * @param file
	 * @param fromTPFtool - indicates whether this method
	 * was called via a TPFtool command.
	 */
	private boolean openRSEFile(IRemoteFile file, boolean openAsReadOnly,
			boolean fromTPFtool)
	{
		boolean success = false;

		SystemEditableRemoteFile editableFile =
		    SystemRemoteEditManager.getEditableRemoteObject(file, null);

		// force download to occur - even if things are not read only
		file.markAllPropertiesStale();

		try
		{
		  // A failed download is printed and the file is not opened.
		  editableFile.download(new NullProgressMonitor());
		}
		catch(Exception e)
		{
		  e.printStackTrace();
		  return success;
		}

	    // Read-only if the caller asks for it or if the remote file itself is read-only.
	    editableFile.open(TPFCorePlugin.getActiveWorkbenchShell(),
	    		openAsReadOnly || editableFile.isReadOnly());
	    // Any value other than -1 counts as open in an editor.
	    if (editableFile.checkOpenInEditor() != -1)
	    {
	    	success = true;
	    }

	    if (!success)
	    {
	    	TPFCorePlugin.writeTrace(getClass().getName(),
	    			NLS.bind("Could not open file ''{0}'' for editing.",file), //$NON-NLS-1$
	    			 40);
	    }

	    return success;
	}

	/**
	 * <p>
	 * Opens the given iFile from within Eclipse.  Attempts to
	 * open the file in the configured editor.
	 *
	 * @param base_ifile file to open, must not be null
	 * @param openAsReadOnly should the file be opened as read only
	 * @param fromTPFOpenAction is this method called from the TPF Open Action class;
	 * 		  not used by this method
	 * @return the editor
	 */
	public static IEditorPart openIFile(IFile base_ifile, boolean openAsReadOnly, boolean fromTPFOpenAction)
	{
		IEditorPart result = null;

		try
		{
			// Follows the workbench open strategy to decide whether the new editor takes focus.
			boolean activate = OpenStrategy.activateOnOpen();
			IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();
			IEditorDescriptor descriptor = IDE.getDefaultEditor(base_ifile);

			// fall back to the default text editor
			if (descriptor == null)
			{
				// Used when no default editor is registered for this file.
				descriptor = registry.findEditor("org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
			}

			String id = descriptor.getId();

			// This changes the workspace file's attributes, not just the editor, so the file stays
			// read-only after the editor closes.
			if (openAsReadOnly)
			{
				// set the resource attributes to be read only
				ResourceAttributes attrs = base_ifile.getResourceAttributes();
				attrs.setReadOnly(true);
				try
				{
					// A failure is ignored; the editor still opens, possibly writable.
					base_ifile.setResourceAttributes(attrs);
				}
				catch (CoreException e) {
					// in case it is being run from tpftools action and cannot set
					// preference, ignore
				}
			}

			// Left null when PartInitException is caught, so callers must check for null.
			result = getWorkbenchPage().openEditor(new FileEditorInput(base_ifile),
						id, activate);
		}
		catch (PartInitException e) //be sure to catch exceptions, such as cannot open large binary file in text editor
		{
			TPFCorePlugin.getDefault().writeLogError(TPFOpenAction.class.getName(),e);
			TPFCorePlugin.writeTrace(TPFOpenAction.class.getName(),
					NLS.bind("Error openening file ''{0}''.  Exception Caught: {1}.",base_ifile,e), //$NON-NLS-1$
					 20, Thread.currentThread());
		}

		return result;
	}

	/**
	 * <p>
	 * A delegation to {@link #openIFile(IFile, boolean, boolean)} with
	 * fromTPFOpenAction set to true
	 *
	 * @param base_ifile
	 * @param openAsReadOnly
	 * @return
	 */
	private boolean openIFile(IFile base_ifile, boolean openAsReadOnly)
	{
		// A null file returns false; any exception is logged and also returns false.
		boolean success = false;

		if (base_ifile != null)
		{
			try
			{
				IEditorPart result = openIFile(base_ifile,openAsReadOnly,true);
				// Success means an editor part was returned.
				success = result != null;
			}
			catch (Exception e) //be sure to catch exceptions, such as cannot open large binary file in text editor
			{
				TPFCorePlugin.getDefault().writeLogError(getClass().getName(),e);
				TPFCorePlugin.writeTrace(getClass().getName(),
						NLS.bind("Error openening file ''{0}''.  Exception Caught: {1}.",base_ifile,e), //$NON-NLS-1$
						 20, Thread.currentThread());
			}
		}

		return success;
	}

/************************ TPF Tools Methods ***********************/
	/**
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams() {

		// The option flags below use !IS_OPTIONAL to mark required entries.
		final boolean IS_OPTIONAL = true;

	    // add the options to the command set
	    BrowseValidator fileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
	    fileValidator.setAllowEnvironementVariables(true);
		// The file path is required and may use environment variables; readOnly is optional and
		// defaults to false.
		CmdLineOptionSet fileOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]{
				new PathOption(FILE_TAG_I, TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("openFile.file.des"), !IS_OPTIONAL, !IS_OPTIONAL, fileValidator), //$NON-NLS-1$
				new BooleanOption("readOnly", TPFtoolCmdResources.getString("openFile.readOnly.des"), IS_OPTIONAL,false), //$NON-NLS-1$ //$NON-NLS-2$
		}, !IS_OPTIONAL, 3);

		// construct collection of options
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();

		// add to option bundle
		bundle.add(fileOptions);

		return bundle;
	}

	/**
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(Event)
	 */
	public void runWithEvent(Event event) {

		// A null event or a non-TPFtool event falls back to opening the current selection.
		if (event != null)
		{
			if (event instanceof TPFtoolCmdEvent)
			{
				TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
				AbstractCmdLineOption[] given_arguments = tool_event.params;

				Reply result = new Reply();
				// Codes used below: 0 success, -1 missing or invalid file option, -2 open failed.
				result.setRC(0); // success

				ConnectionPath fileName = null;

				AbstractCmdLineOption option = given_arguments[POSITION_FILE_NAME];
				if (option instanceof PathOption && option.hasValue())
				{
					fileName = (ConnectionPath)((PathOption)option).getValue();
					if (fileName != null)
					{
						// If the flag is absent or not a BooleanOption, the file opens read/write.
						boolean readOnly = false; // false is default

						option = given_arguments[POSITION_READ_ONLY];
						if (option instanceof BooleanOption && option.hasValue())
						{
							readOnly = ((Boolean)option.getValue()).booleanValue();
						}

						OpenFileRunnable openAction = new OpenFileRunnable(fileName,readOnly, this);
						// The result is read as soon as this call returns.
						TPFToolActionUtility.runTPFToolRunnable(openAction);
						boolean success = openAction.getResult();
						if (success)
						{
							SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6536"); //$NON-NLS-1$
							detailed_message.makeSubstitution(fileName.getDisplayName());
							result.setDetailedMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
						}
						else // failed
						{
							result.setRC(-2); // unknown error

							SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6535"); //$NON-NLS-1$
							detailed_message.makeSubstitution(fileName.getDisplayName());
							result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));

						}
					}
					else
					{
						result.setRC(-1); // invalid options
					}
				}
				else
				{
					result.setRC(-1); // invalid options
				}

				// A reply is always attached for TPFtool events, including invalid options.
				tool_event.reply = result;
			}
			else
			{
				run();
			}

		}
		else
		{
			run();
		}
	}
}
