/*
 * Compares exactly two selected TPF files in a compare editor. canEnableForSelection enables the
 * action only when two files are selected, and run checks the count again before passing the pair
 * on. The private openInCompareEditor unwraps each file's base representation. The public overload
 * then picks a comparison route from the underlying items. Two IRemoteFile items go through an RSE
 * SystemCompareInput, and two workspace IFile items go through Eclipse's CompareAction.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.resources.SystemEditableRemoteFile;
import com.ibm.etools.systems.files.ui.compare.SystemCompareInput;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.internal.CompareAction;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class is used to compare the two selected files.
 */

public class CompareFilesAction extends TPFSelectionListenerAction {
	/**
	 * The label is a fixed, non-externalized string.
	 */
	private static final String ACTION_NAME =  "Compare Files"; //$NON-NLS-1$
	
	private final static String LPEX_EDITOR_ID = "com.ibm.tpf.lpex.editor.TPFEditor"; //$NON-NLS-1$

	/**
	 * Constructor comment.
	 */
	public CompareFilesAction() {
		super(ACTION_NAME, 1);
		// Multiple selection must be allowed because two files are needed; canEnableForSelection
		// narrows this to exactly two.
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	/**
	 * @see com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction#getEnabledImage()
	 */
	public ImageDescriptor getEnabledImage() {
		return null;
	}

	/**
	 * Determines whether this action can be enabled for the nav manager selection.
	 * 
	 * @return true if this action can be enabled for the nav manager selection
	 */
	protected boolean canEnableForSelection() {
		boolean valid_selection = false;

		// For example, a selection of one or three files gives false.
		if (getSelectedFiles().size() == 2) {
			valid_selection = true;
		}
		
		return valid_selection;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Level-100 trace entries mark where the action starts and finishes.
		TPFCorePlugin.writeTrace(getClass().getName(), "Compare File Action Started.", 100, Thread.currentThread()); //$NON-NLS-1$

		Vector selected_files = this.getSelectedFiles();

		// The count is re-checked here, and a null vector is guarded, before the elements are cast
		// to TPFFile.
		if (selected_files != null && selected_files.size() == 2) {				
			//Now split left and right files
			TPFFile first_file = (TPFFile) selected_files.elementAt(0);
			TPFFile second_file = (TPFFile) selected_files.elementAt(1);
			
			openInCompareEditor(first_file, second_file);			
		}
		
		TPFCorePlugin.writeTrace(getClass().getName(), "Compare File Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
	}

	/**
	 * @param first_file
	 * @param second_file
	 */
	private void openInCompareEditor(TPFFile first_file, TPFFile second_file) {
		// A null file skips the compare with no trace. A null base item, checked below, is traced
		// at level 20.
		if(first_file != null && second_file != null){
			ISupportedBaseItem first_base_item = first_file.getBaseRepresentation();
			ISupportedBaseItem second_base_item = second_file.getBaseRepresentation();
			
			if(first_base_item != null && second_base_item != null){
				openInCompareEditor(first_base_item, second_base_item);
			} else {
				TPFCorePlugin.writeTrace(getClass().getName(),
						ExtendedString.substituteTwoVariablesInError("Null base item when trying to compare files '{1}' and '{2}'",first_file,second_file), //$NON-NLS-1$
						20, Thread.currentThread());
			}
		}
	}

	/**
	 * @param first_base_item
	 * @param second_base_item
	 */
	public void openInCompareEditor(ISupportedBaseItem first_base_item, ISupportedBaseItem second_base_item) {

		// One configuration object is built per comparison and is only passed on to the remote
		// compare input.
		CompareConfiguration cc = new CompareConfiguration();
		
		// Turn off the compare editor's save confirmation.
		cc.setProperty("org.eclipse.compare.internal.CONFIRM_SAVE_PROPERTY", new Boolean(false)); //$NON-NLS-1$
		
		// A pair that is neither two IRemoteFile items nor two IFile items matches neither branch,
		// so nothing opens.
		if (first_base_item != null && second_base_item != null) {
			// remote files are compared through the RSE compare input
			if (first_base_item.getActualItem() instanceof IRemoteFile &&
				second_base_item.getActualItem() instanceof IRemoteFile) {
				// Each remote file is wrapped as a SystemEditableRemoteFile and added to the
				// compare input in selection order before the editor opens.
				SystemCompareInput fInput = new SystemCompareInput(cc);
				
		        IRemoteFile first_remote_file = (IRemoteFile) first_base_item.getActualItem();
				IRemoteFile second_remote_file = (IRemoteFile) second_base_item.getActualItem();

				SystemEditableRemoteFile first_editable_file = new SystemEditableRemoteFile(first_remote_file);
		        SystemEditableRemoteFile second_editable_file = new SystemEditableRemoteFile(second_remote_file);

		        fInput.addRemoteEditable(first_editable_file);
				fInput.addRemoteEditable(second_editable_file);			
				CompareUI.openCompareEditor(fInput);
				
			} else if(first_base_item.getActualItem() instanceof IFile &&
					   second_base_item.getActualItem() instanceof IFile) {
				
				// Workspace files are handed to Eclipse's CompareAction. It gets this action as
				// the active part, then the two files as its selection, then runs. The selection
				// must be set before run so it knows what to compare.
				CompareAction compare_action_delegate = new CompareAction();
				compare_action_delegate.setActivePart(this, this.getSite());		
				
				StructuredSelection selected_files = 
					new StructuredSelection(new Object[] { first_base_item.getActualItem(), second_base_item.getActualItem() });
				
				compare_action_delegate.selectionChanged(this, selected_files);
				compare_action_delegate.run(this);
			}
		}
	}
}
