/*
 * Adds one TPF merge menu item for a structured selection of folders through the menu manager's
 * dynamic group interface. Each getContributions call builds a new action bound to the current
 * selection, enabled only when two or three items are selected. Running the action turns each
 * folder's base remote file into a path, a UNC name for remote connections or an absolute name for
 * local ones. It hands those paths to TPFMerge, which shows the merge dialog; the merge editor
 * then opens or the merge is disposed, and any message the merge left is shown last.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;

public class TPFDirMergeMenuAction implements IDynamicGroup {

	public static final ImageDescriptor enabled_icon_tpf_merge = TPFMergePlugin.getDefault()
	.getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.TPF_MERGE"); //$NON-NLS-1$
	public static final ImageDescriptor disabled_icon_tpf_merge = TPFMergePlugin.getDefault()
	.getImageDescriptor("com.ibm.tpf.merge.disabled.icon.id.TPF_MERGE"); //$NON-NLS-1$

	private Action dirMergeMenuAction;

	/**
	 * Constructor for TPFDirMergeMenuAction.
	 */
	public TPFDirMergeMenuAction() {
	}

	/**
	 * MenuManagerAction must pass this action the selection event.
	 * If the selection is a structured selection, create a new dynamic action
	 * with respect to the selections.
	 *
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#getContributions(SelectionChangedEvent, IMenuManagerAction)
	 */
	public IContributionItem[] getContributions(final SelectionChangedEvent event,
			IMenuManagerAction menuBuilder) {
		// Stays null when the event is null or the selection is not structured, so no item is
		// contributed.
		IContributionItem[] ret = null;
		IAction action = null;
		if (event != null) {
			StructuredSelection selections =
				getStructuredSelection(event.getSelection());
			if (selections != null) {
				ret = new IContributionItem[1];
				action = createDirMergeMenuAction(selections);
				ret[0] = new ActionContributionItem(action);
			}
		}
		return ret;
	};

	/**
	 * The original action is never shown when there are no contributions.
	 *
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#showOriginalActionWhenNoContributions(SelectionChangedEvent)
	 */
	public boolean showOriginalActionWhenNoContributions(
			SelectionChangedEvent event) {
		return false;
	}

	private IAction createDirMergeMenuAction(
			final StructuredSelection selections) {
		// The field is replaced on every call, so it always refers to the action built for the
		// latest selection.
		dirMergeMenuAction =
			new Action(ITPFMergeConstants.LABEL_TPF_MERGE) {
				public void run() {
					// Every selected element is cast to TPFFolder, so any other element type
					// throws ClassCastException when the action runs.
					Object[] folders = selections.toArray();
					Vector<TPFFolder> selectedFolders = new Vector<TPFFolder>();
					for (int i = 0; i < folders.length; i++) {
						selectedFolders.add((TPFFolder)folders[i]);
					}
					
					Vector<String> paths = new Vector<String>();
					IRemoteFile remoteFile = null;
					for (int i=0; i< selectedFolders.size(); i++) {
						remoteFile = selectedFolders.get(i).getBaseIRemoteFile();
						// Folders with no base remote file are skipped, so fewer paths than
						// selected folders may reach the merge.
						if (remoteFile != null) {
							ConnectionPath cp = ConnectionManager.createConnectionPath(remoteFile);
							if (!cp.isLocal())
								paths.addElement(cp.getUNCName());
							else
								paths.addElement(cp.getAbsoluteName());
						}
					}
					//Launch merge
					
					final TPFMerge tpfMerge =
						new TPFMerge(SystemBasePlugin.getActiveWorkbenchShell(), paths, true);
					
					// If the dialog reports that no editor can be opened, the merge object is
					// disposed instead of being handed to an editor.
					boolean editorCanBeOpened = tpfMerge.openMergeDialog();
					
					if (editorCanBeOpened) {
						TPFMergePlugin.openMergeEditor(tpfMerge);
					}
					else {
						tpfMerge.dispose();
					}
					
					// The message is read on both paths, after the editor-open call, so it appears
					// once the editor is up.
					final String msg = tpfMerge.getMsgToShowAfterOpeningEditor();
					
					if ( (msg != null) && (msg.length() > 0) ) {
						// show message after merge editor is opened
						Runnable runnable = new Runnable() {
							public void run() {
								MessageDialog.openInformation(SystemBasePlugin.getActiveWorkbenchShell(), 
									ITPFMergeConstants.LABEL_TPF_MERGE, msg);
							}
						};
						Display display = AbstractTPFPlugin.getStandardDisplay();
						// syncExec runs the dialog on the display thread and waits until it has
						// been closed.
						display.syncExec(runnable);	
					}					
				}				
			};
		dirMergeMenuAction
		.setImageDescriptor(enabled_icon_tpf_merge);
		dirMergeMenuAction.setDisabledImageDescriptor(disabled_icon_tpf_merge);
		// Selecting one folder or four or more folders still shows the item, but disabled.
		if (selections.size() == 3  || selections.size() == 2)
			dirMergeMenuAction.setEnabled(true);
		else
			dirMergeMenuAction.setEnabled(false);
		return dirMergeMenuAction;
	}

	private StructuredSelection getStructuredSelection(ISelection selection) {
		if (selection != null && selection instanceof StructuredSelection) {
			return (StructuredSelection) selection;
		}
		return null;
	}
}
