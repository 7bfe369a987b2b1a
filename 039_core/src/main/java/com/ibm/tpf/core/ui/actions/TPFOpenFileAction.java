package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * An action to open the currently selected files in the
 * TPF Project Viewer.
 */
public class TPFOpenFileAction extends Action {
	
	/**
	 * The id of the editor to use when opening the file
	 */
	private String editor_id=null;
	
	/**
	 * The shell to use to open the file on 
	 */
	private Shell parent_shell = null;
	
	/**
	 * The selection to apply the action to
	 */
	private IStructuredSelection selection;
	
	/**
	 * Constructor initializes the action.
	 * 
	 * @param action_name the name of the action to appear in the GUI
	 * @param image the image for the action
	 * @param editor_shell the shell to associate with the action
	 * @param editor_id the id of the editor to open the file on. 
	 *        If this value is null or length 0, the file is opened
	 *        in the system editor.
	 * @param style if action is a push or check button, using Action class constants
	 */
	public TPFOpenFileAction(String action_name, String tooltip, ImageDescriptor image, Shell editor_shell, String editor_id,
                         IStructuredSelection selection, int style)
	{
		super(action_name,style);
		setImageDescriptor(image);
		setToolTipText(tooltip);
		
		this.parent_shell = editor_shell;
		
		// fall back to the active workbench shell
		if (parent_shell == null)
		{
			// When no shell is given, the active workbench shell is used.
			parent_shell = TPFCorePlugin.getActiveWorkbenchShell();
		}
		
		this.editor_id= editor_id;
		this.selection = selection;
	}
	
	/**
	 * Run the action.
	 * This action is run when clicked from the context menu.
	 */
	public void run()
	{
		if(selection != null)
		{
			// Acts only on exactly one selected element; an empty or multiple selection does
			// nothing.
			if (selection.size() != 1)
			{
				return;
			}
			
			Object element = selection.getFirstElement();
			
			if (element == null)
			{
				return;
			}
			
			// Anything other than a TPFFile is ignored.
			if (!(element instanceof TPFFile))
			{
				return;
			}
			
			process((TPFFile)element);
		}
	}
	
	/**
	 * <p>
	 * The file to process.  Examines the remote status of the file 
	 * and takes appropriate action.  May be overridden but typically
	 * editor_id property is leveraged instead.
	 * 
	 * @param file the TPFFile to process 
	 */
	protected void process(final TPFFile file)
	{
		// save what project this came from, so that even when
		// opened via File->Open it can be associated to the
		// right TPF Object
		FileProjectAssicationManager.addFileProjectPair(file);
		
		// process file
		if(file.getBaseRepresentation().getActualItem() instanceof IRemoteFile)
		{
			// Remote files are downloaded in a user job to keep the download off the UI thread.
			Job j = new Job(NLS.bind(ActionsResources.getString("OpenJobName"), //$NON-NLS-1$
					((IRemoteFile)file.getBaseRepresentation().getActualItem()).getAbsolutePath())){
						
					protected IStatus run(IProgressMonitor monitor){
						final SystemEditableRemoteFile editableFile =
						    SystemRemoteEditManager
						.getEditableRemoteObject((IRemoteFile)file.getBaseRepresentation().getActualItem(),
						 TPFCorePlugin.getDefault().getWorkbench().getEditorRegistry().findEditor(editor_id));
						
						// force download to occur - even if things are not read only
						editableFile.getRemoteFile().markAllPropertiesStale();

						try
						{
						  // A failed download ends the job with an error status; nothing is opened.
						  editableFile.download(new NullProgressMonitor());
						}
						catch(Exception e)
						{
						  e.printStackTrace();
						  return new Status(IStatus.ERROR, TPFCorePlugin.getDefault().getBundle().getSymbolicName(), e.toString(), e);
						}
						
						// open the file
						if (editor_id != null && editor_id.length() > 0)
						{
							// syncExec runs the open on the UI thread, and the job waits until it
							// finishes.
							Display.getDefault().syncExec(new Runnable(){
								public void run(){
							    editableFile.open(RSEUIPlugin.getActiveWorkbenchShell(),
							    		editableFile.isReadOnly());
								}
							});
						}
						else
						{
							Display.getDefault().syncExec(new Runnable(){
								public void run(){
									editableFile.openInSystemEditor(RSEUIPlugin.getActiveWorkbenchShell());
								}
							});
						}
						
						// Runs on the job thread after the open has finished on the UI thread.
						TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(file);
						
						// Reports OK once the download and open have completed.
						return Status.OK_STATUS;
					}
			};
			j.setUser(true);
			j.schedule();
			
		}
		else if (file.getBaseRepresentation().getActualItem() instanceof IFile)
		{
			IFile base_ifile = (IFile)file.getBaseRepresentation().getActualItem();
			
			boolean activate = OpenStrategy.activateOnOpen();
			
			try
			{
				IWorkbenchPage active_page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// The default editor is recorded only after openEditor succeeds; a
				// PartInitException skips it.
				active_page.openEditor(new FileEditorInput(base_ifile), editor_id, activate);
				
				// save the preference
				IDE.setDefaultEditor(base_ifile, editor_id);
			}
			catch (PartInitException e) //be sure to catch exceptions, such as cannot open large binary file in text editor
			{
				TPFCorePlugin.getDefault().writeLogError(getClass().getName(),e);
				TPFCorePlugin.writeTrace(getClass().getName(),
						NLS.bind("Error openening file ''{0}''.  Exception Caught: {1}.",base_ifile,e), //$NON-NLS-1$
						 20, Thread.currentThread());
			}
		}
	}
	
	/**
	 * Run the action with the event coming from the button or keyboard
	 */
	public void runWithEvent(Event event)
	{
		// Push actions always run; check and radio actions run only while checked (a radio
		// item that is being deselected gets this event too).
		if ((getStyle() != AS_CHECK_BOX && getStyle() != AS_RADIO_BUTTON) || isChecked())
		{
			run();
		}
	}
	
	/**
	 * set the editor id
	 * 
	 * @param editorId
	 */
	protected void setEditorId(String editorId)
	{
		this.editor_id = editorId;
	}
	
	/**
	 * Return the parent shell
	 * @return the parent shell
	 */
	protected Shell getParentShell()
	{
		return parent_shell;
	}
}
