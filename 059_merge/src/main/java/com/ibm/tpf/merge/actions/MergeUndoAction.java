/*
 * Reverts the most recent edit to the merge output. The undo table in MergeUIParams acts as a
 * stack of UndoInfo entries, and each entry names a line range in the output plus a snapshot of
 * text references to put back. run pops one entry through handleUndo and refreshes the action bars
 * and the enabled state. It then compares the remaining undo table with the parent editor's
 * last-saved copy to set the saved flag, and finally updates the panel title and the editor's
 * dirty state. The action is enabled only while the undo table has entries.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.TextRefOutput;
import com.ibm.tpf.merge.core.UndoInfo;
import com.ibm.tpf.merge.ui.MergeUI;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchMessages;

public class MergeUndoAction extends Action {

	private MergeUI mergeUI;
	private IActionBars actionBars;

	public MergeUndoAction(MergeUI mergeUI, IActionBars actionBars) {
		this.mergeUI = mergeUI;
		this.actionBars = actionBars;
		// Takes the current undo table as the saved baseline when the action is created, so
		// undoing back to this point marks the output as saved.
		mergeUI.getParentEditor().updateLastSavedUndoTable();
		ISharedImages sharedImages  = PlatformUI.getWorkbench().getSharedImages();
		setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
		setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO_DISABLED));
		setText(WorkbenchMessages.Workbench_undo);
	}

	public void register(IActionBars actionBars) {
		this.actionBars = actionBars;
	}

	public void run() {
		handleUndo();
	
		//  update action bars to account for new disabled state but make sure no 
		// property change events are being fired in here
		actionBars.updateActionBars();
		
		//  update action enabled state - will fire a property change event
		updateEnabledState();
		
		// An undo table equal to the saved snapshot means the output is saved; otherwise the flag
		// is set to unsaved only when the parent editor does not already report itself dirty.
		if (atLastSavedUndoLocation())
			mergeUI.getMergeUIStatus().setOutputSaved(true);
		else if(!mergeUI.getParentEditor().isDirty()) {
			mergeUI.getMergeUIStatus().setOutputSaved(false);
		}
		
		// update panel title
		mergeUI.updateOutputPanelTitle();
		
		// update editor dirty state
		mergeUI.getEditor().editorDirtyStateChanged();

	}

	private void handleUndo() {
		Vector<UndoInfo> undoTable = mergeUI.getMergeUIParams().getUndoTable();
		Vector<DiffInfoCommon> diffTableOutput = mergeUI.getMergeUIParams().getDiffTableOutput();
		Vector<TextRefOutput> tableOutput = mergeUI.getMergeUIParams().getTableOutput();
		if (undoTable.size() != 0) {
			//get the last entry
			UndoInfo ui = undoTable.elementAt(undoTable.size() - 1);
			int start = -1;
			int end = -1;
			// The start line is kept before the table changes so the view can scroll back to it
			// afterwards.
			int editLine = ui.startLine;
			if (ui.editToDiff) {
				DiffInfoCommon dc = diffTableOutput.elementAt(ui.diffNumber);
				start = dc.getStartBlock();
				end = dc.getEndBlock();
			}
			else {
				start = ui.startLine;
				end = ui.endLine + ui.numberOfLinesAdded;
			}

			// The snapshot length is compared with the range length. If they are equal, lines are
			// overwritten in place; if the snapshot is longer, the range is overwritten and the
			// rest is inserted; if it is shorter, part is overwritten and the excess output lines
			// are removed. Restored lines that belong to the current difference get flag bit 2
			// set.
			if (ui.diffTextRef.size() == end - start + 1) {
				for (int i=start; i<=end; i++) {
					if (tableOutput.size() > i) {
						TextRefOutput txtRefOutput = tableOutput.elementAt(i);
						TextRefOutput txtRefUndo = ui.diffTextRef.elementAt(i-start);
						txtRefOutput.textRef = txtRefUndo.textRef;
						txtRefOutput.flag = txtRefUndo.flag;
						if (ui.diffNumber == mergeUI.getMergeUIStatus().getCurrentDiff()) {
							txtRefOutput.flag |= 2;
						}

					}
				}

			}
			else if (ui.diffTextRef.size() > end - start + 1) {
				for (int i=start; i<=end; i++) {
					if (tableOutput.size() > i) {
						TextRefOutput txtRefOutput = tableOutput.elementAt(i);
						TextRefOutput txtRefUndo = ui.diffTextRef.elementAt(i-start);
						txtRefOutput.textRef = txtRefUndo.textRef;
						txtRefOutput.flag = txtRefUndo.flag;
						if (ui.diffNumber == mergeUI.getMergeUIStatus().getCurrentDiff()) {
							txtRefOutput.flag |= 2;
						}
					}
				}
				int itemsToAdd = 0;
				//add remaining entries
				for (int j= end + 1; j<start + ui.diffTextRef.size(); j++) {
					itemsToAdd++;
					TextRefOutput txtRefOutput = new TextRefOutput();
					TextRefOutput txtRefUndo = ui.diffTextRef.elementAt(j-start);
					txtRefOutput.textRef = txtRefUndo.textRef;
					txtRefOutput.flag = txtRefUndo.flag;
					if (ui.diffNumber == mergeUI.getMergeUIStatus().getCurrentDiff()) {
						txtRefOutput.flag |= 2;
					}
					tableOutput.insertElementAt(txtRefOutput, j);
				}

				// Entries whose diffNumber is -1 skip this step; the others shift the diff table
				// by the number of lines inserted.
				if (ui.diffNumber != -1)
					mergeUI.getMergeUIParams().adjustDiffTable(ui.diffNumber, itemsToAdd, !ui.editToDiff);
			}
			else if (ui.diffTextRef.size() < end - start + 1) {
				for (int i=start; i< start + ui.diffTextRef.size(); i++) {
					if (tableOutput.size() > i) {
						TextRefOutput txtRefOutput = tableOutput.elementAt(i);
						TextRefOutput txtRefUndo = ui.diffTextRef.elementAt(i-start);
						txtRefOutput.textRef = txtRefUndo.textRef;
						txtRefOutput.flag = txtRefUndo.flag;
						if (ui.diffNumber == mergeUI.getMergeUIStatus().getCurrentDiff()) {
							txtRefOutput.flag |= 2;
						}
					}
				}
				int itemsToRemove = 0;
				//remove remaining entries
				for (int j= start + ui.diffTextRef.size(); j<=end; j++) {
					itemsToRemove++;
					tableOutput.removeElementAt(start+ui.diffTextRef.size());
				}

				if (ui.diffNumber != -1)
					mergeUI.getMergeUIParams().adjustDiffTable(ui.diffNumber, -itemsToRemove, !ui.editToDiff);
			}

			//remove this item from undo table
			undoTable.removeElementAt(undoTable.size() - 1);
			mergeUI.getOutputPanel().repaintTextArea();
			
			//goto this line
			if (editLine < mergeUI.getOutputPanel().getOutputTextArea().getLineCount())
				mergeUI.getOutputPanel().getOutputTextArea().setTopIndex(editLine);
		}
	}

	public boolean isEnabled() {
		Vector<UndoInfo> undoTable = mergeUI.getMergeUIParams().getUndoTable();
		if (undoTable.size() > 0)
			return true;
		return false;
	}

	private boolean atLastSavedUndoLocation() {
		// Vector.equals compares the two tables element by element, so the result depends on how
		// UndoInfo defines equals.
		Vector<UndoInfo> undoTable = (Vector<UndoInfo>)mergeUI.getMergeUIParams().getUndoTable().clone();
		return undoTable.equals(mergeUI.getParentEditor().getLastSavedUndoTable());
	}

	public void updateEnabledState() {
		// Firing the ENABLED property change makes listening contribution items pick up the value
		// of isEnabled.
		firePropertyChange(new PropertyChangeEvent(this, IAction.ENABLED, null,
				Boolean.valueOf(isEnabled())));
	}

}
