/*
 * Handles the merge editor's Edit menu commands. execute takes the active editor and, if its input
 * is an MEditorInput, caches that input's MergeUI and MergeUIStatus through setActiveEditor, then
 * dispatches on the command ID. Insert commands go through insertDiff, which calls primeOneDiff,
 * and add commands go through addDiff, which calls insertOneDiff, each acting on the current
 * difference. Both then mark the output unsaved and repaint the output panel, its title and the
 * navigation panel.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.merge.MEditorInput;
import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.MergeUIStatus;
import com.ibm.tpf.merge.ui.MergeUI;

import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class MergeEditMenuActions extends AbstractHandler {
	public static final String ID_MENU_MERGE_EDIT_ROOT = "com.ibm.tpf.merge.menu.edit"; //$NON-NLS-1$

	public static final String ID_MENU_MERGE_EDIT_INSERT_ACTION_1 = "com.ibm.tpf.merge.menu.edit.insert1.command"; //$NON-NLS-1$
	public static final String ID_MENU_MERGE_EDIT_INSERT_ACTION_2 = "com.ibm.tpf.merge.menu.edit.insert2.command"; //$NON-NLS-1$
	public static final String ID_MENU_MERGE_EDIT_INSERT_ACTION_3 = "com.ibm.tpf.merge.menu.edit.insert3.command"; //$NON-NLS-1$
	public static final String ID_MENU_MERGE_EDIT_ADD_ACTION_1 = "com.ibm.tpf.merge.menu.edit.add1.command"; //$NON-NLS-1$
	public static final String ID_MENU_MERGE_EDIT_ADD_ACTION_2 = "com.ibm.tpf.merge.menu.edit.add2.command"; //$NON-NLS-1$
	public static final String ID_MENU_MERGE_EDIT_ADD_ACTION_3 = "com.ibm.tpf.merge.menu.edit.add3.command"; //$NON-NLS-1$
	
	public static final String ID_MENU_MERGE_EDIT_CURRENT_DIFF_ACTION = "com.ibm.tpf.merge.menu.edit.editCurrentDiff.command"; //$NON-NLS-1$

	/**
	 * Refreshed on each execute call from the active editor's input; runAction and the diff
	 * methods assume both fields are set.
	 */
	private MergeUI mUI;
	private MergeUIStatus mUIStatus;


	/**
	 * Leaves both fields unchanged when the editor is null or has another input type; mUIStatus
	 * also keeps its old value when the input has no MergeUI.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor != null &&
				targetEditor.getEditorInput() instanceof MEditorInput) {
			mUI = ((MEditorInput)targetEditor.getEditorInput()).getMergeUI();
			if (mUI != null) {
				mUIStatus = mUI.getMergeUIStatus();
			}
		}
	}

	/**
	 * An unrecognized ID does nothing. Commands 1, 2 and 3 map to arguments 0, 1 and 2, and the
	 * third-input commands act only in a three-way merge, so a two-way merge ignores them.
	 */
	private void runAction(String actionID) {
		if (actionID.equals (ID_MENU_MERGE_EDIT_INSERT_ACTION_1)) {
			insertDiff(0);

		} else if (actionID.equals (ID_MENU_MERGE_EDIT_INSERT_ACTION_2)) {
			insertDiff(1);

		} else if (actionID.equals (ID_MENU_MERGE_EDIT_INSERT_ACTION_3)) {
			if (mUI.getMergeDialogParams().isThreeWayMerge()) {
				insertDiff(2);
			} 

		} else if (actionID.equals (ID_MENU_MERGE_EDIT_ADD_ACTION_1)) {
			addDiff(0);

		} else if (actionID.equals (ID_MENU_MERGE_EDIT_ADD_ACTION_2)) {
			addDiff(1);

		} else if (actionID.equals (ID_MENU_MERGE_EDIT_ADD_ACTION_3)) {
			if (mUI.getMergeDialogParams().isThreeWayMerge()) {
				addDiff(2);
			} 

		} else if (actionID.equals (ID_MENU_MERGE_EDIT_CURRENT_DIFF_ACTION)) {
			// Reuses the output panel's mouse-up handler, with a null event, to edit the current
			// difference.
			mUI.getOutputPanel().mouseUp(null);
		}
	}

	/**
	 * Perform the insert merge action on the difference at the current diff index.
	 *
	 */
	protected void insertDiff(int diffNum) {
		int currDiff = mUIStatus.getCurrentDiff();

		mUI.getMergeUIParams().primeOneDiff(diffNum, currDiff);

		// The output now differs from what was saved, so it is flagged unsaved.
		mUIStatus.setOutputSaved(false);

		int line = 0;
		Vector<DiffInfoCommon> diffTableOutput = mUI.getMergeUIParams().getDiffTableOutput();
		if (diffTableOutput != null &&
				currDiff >= 0 &&
				currDiff < diffTableOutput.size()) {
			line = diffTableOutput.elementAt(currDiff).getStartBlock() - 1;
			if (line < 0) {
				line = 0;
			}
		}

		mUI.getOutputPanel().repaintFollowingLine(line);
		mUI.updateOutputPanelTitle();
		// the navi panel is updated separately from the output panel
		mUI.updateNaviPanel();

	}

	/**
	 * Perform the add merge action on the difference at the current diff index.
	 *
	 */
	protected void addDiff(int diffNum) {
		int currDiff = mUIStatus.getCurrentDiff();

		mUI.getMergeUIParams().insertOneDiff(diffNum, currDiff);

		mUIStatus.setOutputSaved(false);

		int line = 0;
		Vector<DiffInfoCommon> diffTableOutput = mUI.getMergeUIParams().getDiffTableOutput();
		if (diffTableOutput != null &&
				currDiff >= 0 &&
				currDiff < diffTableOutput.size()) {
			// Same line calculation as in insertDiff, applied after insertOneDiff.
			line = diffTableOutput.elementAt(currDiff).getStartBlock() - 1;
			if (line < 0) {
				line = 0;
			}
		}

		mUI.getOutputPanel().repaintFollowingLine(line);
		mUI.updateOutputPanelTitle();
		// the navi panel is updated separately from the output panel
		mUI.updateNaviPanel();

	}

	/**
	 * Always returns null; the command's ID decides the action, and nothing happens when the
	 * active editor does not have an MEditorInput.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (editor != null &&
				editor.getEditorInput() instanceof MEditorInput) {
			setActiveEditor(null, editor);
			runAction(event.getCommand().getId()); 
		}
		return null;
	}
}
