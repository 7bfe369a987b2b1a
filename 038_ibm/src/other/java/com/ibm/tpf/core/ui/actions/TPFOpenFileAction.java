/*
 * Opens one selected TPFFile from the TPF project navigator in an editor. run reads the navigator
 * tree viewer's current selection each time it is invoked, looking the viewer up on first use and
 * caching it. Anything other than exactly one TPFFile is ignored; a TPFFile is passed to process.
 * process records the file's project association, then branches on the underlying item. A remote
 * file is wrapped for editing and opened in the configured editor or the system editor, while a
 * workspace IFile is opened through the navigator's workbench page, with open failures logged and
 * traced instead of thrown.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.resources.SystemEditableRemoteFile;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.part.WorkbenchPart;

/**
 * Open TPF File Action
 */
public class TPFOpenFileAction extends SelectionListenerAction {

	/**
	 * Editor id used by both open paths; for remote files, a null or empty id selects the system
	 * editor instead.
	 */
	private String editor_id = null;
	private Shell parent_shell = null;
    private TreeViewer viewer;


    /**
     * Constructor for TPFOpenFileAction.
     */
    public TPFOpenFileAction(String action_name, String tooltip, ImageDescriptor image, 
                                                Shell editor_shell, String editor_id) {
       super(action_name);
       setImageDescriptor(image);
       setToolTipText(tooltip);
       // A null shell argument falls back to the active workbench shell.
       parent_shell = editor_shell;
       if (parent_shell == null)
    	   parent_shell = TPFCorePlugin.getActiveWorkbenchShell();
	   this.editor_id = editor_id;
    }

	/**
	 * Invoked when the user selects this option. It runs the corresponding runnable. 
	 * We do it this way so that we always get the latest selection
	 */
	public void run() {
		//This is invoked when the user chooses this action.
		IStructuredSelection selection = null;
		// The selection is read from the viewer at run time rather than taken from the listener's
		// cached selection; an empty selection comes back when no navigator viewer is found, so
		// the size check below returns.
		selection = getViewerSelection();
		// Empty and multi-item selections both do nothing.
		if (selection.size() != 1)
			return;
		Object element = selection.getFirstElement();
		if (element == null)
		   return;
		if (!(element instanceof TPFFile))
			return;
		process((TPFFile)element);
  	}
	
	/**
	 * Do the real work of opening for edit a file
	 */
	protected void process(TPFFile file) {
		// The association is recorded before either open path runs, so it stays even if opening
		// fails.
		FileProjectAssicationManager.addFileProjectPair(file);
		if (file.getBaseRepresentation().getActualItem() instanceof IRemoteFile)
		{
			SystemEditableRemoteFile editableFile = 
				new SystemEditableRemoteFile((IRemoteFile)file.getBaseRepresentation().getActualItem(), editor_id);
			// Example: editor_id "" or null takes the else branch and calls openInSystemEditor.
			if ((editor_id != null) && (editor_id.length() > 0)){
				editableFile.open(TPFCorePlugin.getActiveWorkbenchShell());
			} else {
				editableFile.openInSystemEditor(TPFCorePlugin.getActiveWorkbenchShell());
			}
			// Refreshes the file's node after opening; the viewer field is set by
			// getViewerSelection during run.
			viewer.refresh(file);
		} else if (file.getBaseRepresentation().getActualItem() instanceof IFile)
		{
			IFile base_ifile = (IFile)file.getBaseRepresentation().getActualItem();
			// Follows the platform open-strategy preference for whether the new editor is
			// activated.
			boolean activate = OpenStrategy.activateOnOpen();
			try {

				// The page comes from the navigator view's site, so the editor opens in the
				// navigator's workbench window.
				WorkbenchPart wb_part = (WorkbenchPart)TPFCorePlugin.getDefault().getTPFProjectNavigator();
				IWorkbenchPage active_page = wb_part.getSite().getPage();
				active_page.openEditor(base_ifile, editor_id, activate);
			} catch (PartInitException e)
			{
				// The error is logged and traced at level 20; the action then ends without
				// rethrowing.
				TPFCorePlugin.getDefault().writeLogError(getClass().getName(), e);
				TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError(
					   "Error openening file '{0}'.  Exception Caught: {1}.",
					   base_ifile, e), 20,
					   Thread.currentThread());
			}
		}
	}
	
	/**
	 * Get the current selection, as an IStructuredSelection
	 */
	private IStructuredSelection getViewerSelection() {
		// The lookup happens only while the field is null; after it succeeds the viewer is reused
		// on later runs.
		if (viewer == null)
			findViewer();
		if (viewer != null) {
			IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
			return selection;
		}
		else
			return new StructuredSelection();
	}

	/**
	 * Find the viewer associated with this action. It necessary for determining the selection.
	 */
	private void findViewer() {
		viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();
	}
}
