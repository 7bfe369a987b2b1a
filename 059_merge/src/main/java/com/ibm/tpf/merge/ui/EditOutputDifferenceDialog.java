/*
 * Lets the user rewrite the output lines of one difference in a text box and writes the result
 * back into the merge editor's output table. open refuses a difference number outside the output
 * difference table, and createDialogArea fills the box from currentLines. okPressed records undo
 * information, stores each new line in the edit table and points output rows at it, grows or
 * shrinks the difference's rows, and shifts later differences by the change in count. It then
 * marks the output unsaved and has the merge UI repaint.
 */
package com.ibm.tpf.merge.ui;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.TextComposite;
import com.ibm.tpf.merge.core.TextRefOutput;

/**
 * Dialog that edits the output lines of one difference of the merge result: it shows the lines the
 * output holds for the difference and, on OK, puts the edited lines in their place (as edited
 * text, with undo information, the following differences shifted by the change in line count).
 */
public class EditOutputDifferenceDialog extends Dialog {

	private final MergeUI mergeUI;
	private final int diffNumber;
	private Text text;

	public EditOutputDifferenceDialog(Shell parentShell, MergeUI mergeUI, int diffNumber) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.mergeUI = mergeUI;
		this.diffNumber = diffNumber;
	}

	public int open() {
		MergeUIParams params = mergeUI.getMergeUIParams();
		// An out-of-range number returns CANCEL without building the dialog, so currentLines and
		// okPressed can index the table directly.
		if (diffNumber < 0 || diffNumber >= params.getDiffTableOutput().size()) {
			return CANCEL;
		}
		return super.open();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(UIResources.EditOutputDifferenceDialog_0);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		Label label = new Label(composite, SWT.WRAP);
		// Shown 1-based, so difference 0 appears as 1.
		label.setText(NLS.bind(UIResources.EditOutputDifferenceDialog_1, Integer.valueOf(diffNumber + 1)));
		text = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 600;
		gd.heightHint = 250;
		text.setLayoutData(gd);
		// Lines are joined with the widget's own delimiter, so the split in okPressed recovers
		// them.
		text.setText(String.join(text.getLineDelimiter(), currentLines()));
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, UIResources.EditOutputDifferenceDialog_2, true);
		createButton(parent, IDialogConstants.CANCEL_ID, UIResources.EditOutputDifferenceDialog_3, false);
	}

	/** The text of the output lines of the difference; a placeholder row (no lines) gives none. */
	private Vector<String> currentLines() {
		MergeUIParams params = mergeUI.getMergeUIParams();
		DiffInfoCommon od = params.getDiffTableOutput().elementAt(diffNumber);
		Vector<TextRefOutput> tableOutput = params.getTableOutput();
		Vector<String> lines = new Vector<String>();
		// Walks the difference's rows while staying within the table. Edited rows are read from
		// the edit table by textRef, and other rows from the composite table. A textRef of -2 or
		// -3 gives an empty line, and any other negative ref gives no line.
		for (int i = od.getStartBlock(); i <= od.getEndBlock() && i >= 0 && i < tableOutput.size(); i++) {
			TextRefOutput tro = tableOutput.elementAt(i);
			if (tro.textRef >= 0) {
				if ((tro.flag & MergeUIParams.EDITEDTEXT) != 0) {
					lines.addElement(params.getTableEdit().elementAt(tro.textRef));
				} else {
					TextComposite tc = params.getTableComposite().elementAt(tro.textRef);
					lines.addElement(tc.text);
				}
			} else if (tro.textRef == -3 || tro.textRef == -2) {
				lines.addElement(""); //$NON-NLS-1$
			}
		}
		return lines;
	}

	protected void okPressed() {
		// The limit of -1 keeps trailing empty strings, so "a\n" gives "a" and "". An empty box
		// would still split into one empty string, so it is turned into zero lines.
		String[] changes = text.getText().split("\r\n|\r|\n", -1); //$NON-NLS-1$
		if (text.getText().length() == 0) {
			changes = new String[0];
		}
		MergeUIParams params = mergeUI.getMergeUIParams();
		DiffInfoCommon od = params.getDiffTableOutput().elementAt(diffNumber);
		Vector<TextRefOutput> tableOutput = params.getTableOutput();
		Vector<String> tableEdit = params.getTableEdit();
		int startLine = od.getStartBlock();
		int endLine = od.getEndBlock();
		int curOutSize = endLine - startLine + 1;

		// Undo information is captured before any table changes.
		params.addUndoInfo(params.createUndoObject(diffNumber));

		// Saved before the first row is overwritten; inserted rows and the placeholder take their
		// flag from it.
		byte firstFlag = tableOutput.elementAt(startLine).flag;
		// The first min(new, old) rows are overwritten in place, each pointing at the index of its
		// line newly appended to the edit table.
		int ln = Math.min(changes.length, curOutSize);
		for (int i = 0; i < ln; i++) {
			TextRefOutput tro = tableOutput.elementAt(startLine + i);
			tro.textRef = tableEdit.size();
			tableEdit.addElement(changes[i]);
			tro.flag &= 0x73;
			tro.flag &= 0xf;
			tro.flag |= MergeUIParams.EDITEDTEXT;
		}
		int adjustment = 0;
		// Example: a difference over rows 10 to 11 (curOutSize 2) edited to 4 lines overwrites
		// rows 10 and 11, inserts new rows at 12 and 13, and gives an adjustment of +2.
		if (changes.length > curOutSize) {
			for (int i = ln; i < changes.length; i++) {
				TextRefOutput tro = new TextRefOutput();
				tro.textRef = tableEdit.size();
				tableEdit.addElement(changes[i]);
				tro.flag = firstFlag;
				tro.flag &= 0x73;
				tro.flag &= 0xf;
				tro.flag |= 0xa;
				tableOutput.insertElementAt(tro, endLine + (i - ln) + 1);
			}
			adjustment = changes.length - curOutSize;
		} else if (changes.length < curOutSize) {
			// Rows past the edited lines go; a difference keeps one row, a placeholder, when it
			// has no lines left.
			int keep = Math.max(changes.length, 1);
			// Removing from the end downward keeps the indexes still to be removed valid.
			for (int i = endLine; i >= startLine + keep; i--) {
				tableOutput.removeElementAt(i);
			}
			if (changes.length == 0) {
				TextRefOutput tro = tableOutput.elementAt(startLine);
				tro.textRef = -1;
				tro.flag = (byte) (firstFlag & MergeUIParams.MASKMARKER);
			}
			// Example: rows 10 to 12 edited to 0 lines give keep = 1; rows 12 and 11 are removed,
			// row 10 becomes a placeholder with textRef -1, and the adjustment is 1 - 3 = -2.
			adjustment = keep - curOutSize;
		}
		// Later differences are shifted only when the difference's row count changed.
		if (adjustment != 0) {
			params.adjustDiffTable(diffNumber, adjustment);
		}

		// Runs after all table changes, so the title, repaint and ruler reflect the edited output.
		mergeUI.getMergeUIStatus().setOutputSaved(false);
		mergeUI.updateOutputPanelTitle();
		mergeUI.updateMergeUI(MergeUI.ID_UPDATE_MERGE_UI_REPAINT_AND_ADJUST_ALL_PANEL);
		mergeUI.refreshOutputRuler();
		super.okPressed();
	}
}
