/*
 * Runs the merge editor's navigation commands. execute acts only when the active editor's input is
 * an MEditorInput. It first loads that input's MergeUI, status and params into fields through
 * setActiveEditor, then passes the command id to runAction. Each branch there builds a new
 * Navigate over the MergeUI. The next, previous, first, last and go-to branches then refresh the
 * navigation panel; home and end do not. runAction reads the fields, so it depends on
 * setActiveEditor running first in the same execute call.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.merge.MEditorInput;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.MergeUIStatus;
import com.ibm.tpf.merge.ui.MergeUI;
import com.ibm.tpf.merge.ui.Navigate;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class MergeNavMenuActions extends AbstractHandler {

	public static final String ID_MENU_MERGE_NAV_ROOT = "com.ibm.tpf.merge.menu.nav";
	
	public static final String ID_MENU_MERGE_NAV_NEXT_DIFF = "com.ibm.tpf.merge.menu.nav.next.command";
	
	public static final String ID_MENU_MERGE_NAV_PREV_DIFF = "com.ibm.tpf.merge.menu.nav.prev.command";
	
	public static final String ID_MENU_MERGE_NAV_FIRST_DIFF = "com.ibm.tpf.merge.menu.nav.first.command";
	
	public static final String ID_MENU_MERGE_NAV_LAST_DIFF = "com.ibm.tpf.merge.menu.nav.last.command";
	
	public static final String ID_MENU_MERGE_NAV_HOME_DIFF = "com.ibm.tpf.merge.menu.nav.home.command";
	
	public static final String ID_MENU_MERGE_NAV_END_DIFF = "com.ibm.tpf.merge.menu.nav.end.command";
	
	public static final String ID_MENU_MERGE_NAV_GOTO_DIFF = "com.ibm.tpf.merge.menu.nav.goto.command";
	
	/**
	 * These three fields are filled from the active editor's input on each execute and are null
	 * before the first one.
	 */
	private MergeUI mUI;
	private MergeUIStatus mUIStatus;
	private MergeUIParams mUIParams;

	public MergeNavMenuActions() {
		
	}
	
	/**
	 * Casts the input without checking it, so callers must confirm it is an MEditorInput first, as
	 * execute does. Status and params are replaced only when the input has a MergeUI; otherwise
	 * they keep the values from an earlier call.
	 */
	private void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor != null) {
			MEditorInput input =
				(MEditorInput) targetEditor.getEditorInput();
			mUI = input.getMergeUI();
			if (mUI != null) {
				mUIStatus = mUI.getMergeUIStatus();
				mUIParams = mUI.getMergeUIParams();
			}
		}
	}

	/**
	 * The id is compared with each command constant in turn; an id that matches none of them does
	 * nothing.
	 */
	private void runAction(String actionID) {
		if (actionID.equals(ID_MENU_MERGE_NAV_NEXT_DIFF)) {
			//go to next difference
			Navigate nv = new Navigate(mUI);
			nv.nextDifference();
			mUI.updateNaviPanel();
		}
		else if (actionID.equals(ID_MENU_MERGE_NAV_PREV_DIFF)) {
			//go to prev difference
			Navigate nv = new Navigate(mUI);
			nv.previousDifference();
			mUI.updateNaviPanel();
		}
		else if (actionID.equals(ID_MENU_MERGE_NAV_FIRST_DIFF)) {
			//go to first difference
			Navigate nv = new Navigate(mUI);
			nv.firstDifference();
			mUI.updateNaviPanel();
		}
		else if (actionID.equals(ID_MENU_MERGE_NAV_LAST_DIFF)) {
			//go to last difference
			Navigate nv = new Navigate(mUI);
			nv.lastDifference();
			mUI.updateNaviPanel();
		}
		else if (actionID.equals(ID_MENU_MERGE_NAV_HOME_DIFF)) {
			//go to home difference
			Navigate nv = new Navigate(mUI);
			nv.homeDifference();
		}
		else if (actionID.equals(ID_MENU_MERGE_NAV_END_DIFF)) {
			//go to end difference
			Navigate nv = new Navigate(mUI);
			nv.endDifference();
		}
		else if (actionID.equals(ID_MENU_MERGE_NAV_GOTO_DIFF)) {
			//go to a specific difference
			Navigate nv = new Navigate(mUI);
			int diffCount = mUIParams.totalDifferences;
			// With zero or one difference there is nothing to choose, so no prompt is shown and
			// nothing moves.
			if (diffCount > 1) {
				int currentDiff = mUIStatus.getCurrentDiff();
				// The status holds a zero-based index but the dialog shows one-based numbers; for
				// example, index 2 is offered as 3.
				currentDiff++;
				// prompt for the difference to get to
				int newDiff = promptForDiff(diffCount, currentDiff);
				// Converts the answer back to zero-based. A cancelled dialog returns -1, which
				// becomes -2 and fails the range check below, so nothing moves. Entering 5 of 5
				// gives index 4.
				newDiff--;
				if (newDiff <= diffCount && newDiff >=0) {
					nv.gotoDifference(newDiff, false);
					mUI.updateNaviPanel();
				}
			}
		}
	}
	
	/**
	 * Opens a modal input dialog on the active window's shell, prefilled with currentDiff. Its
	 * validator rejects non-integers and values outside 1..diffCount, so OK can only return a
	 * number that parses. Cancel returns -1.
	 */
	private int promptForDiff(final int diffCount, final int currentDiff) {
		InputDialog input =
			new InputDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Go To Difference",
					"Input Difference Number (1..." + diffCount + "):", Integer
							.toString(currentDiff), new IInputValidator() {
						public String isValid(String arg0) {
							int value = 0;
							try {
								value = Integer.parseInt(arg0);
							} catch (Exception e) {
								return "Input an integer value";
							}
							if (value < 1 || value > diffCount)
								return "Input a value between 1 and "
										+ diffCount;
							return null;
						}

					});
		if (input.open() == Dialog.OK) {
			return Integer.parseInt(input.getValue());
		} else {
			return -1;
		}
	}
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbench un = PlatformUI.getWorkbench();
        IWorkbenchWindow win = un.getActiveWorkbenchWindow();
        IWorkbenchPage page = win.getActivePage();
        IEditorPart targetEditor = page.getActiveEditor();
        // Commands raised while some other editor is active are ignored; null is returned in every
        // case.
        if (targetEditor != null && targetEditor.getEditorInput() instanceof MEditorInput) {
        	setActiveEditor(null, targetEditor);
        	String actionID = event.getCommand().getId();
        	runAction(actionID);
        	return null;
        }
		return null;
	}

}
