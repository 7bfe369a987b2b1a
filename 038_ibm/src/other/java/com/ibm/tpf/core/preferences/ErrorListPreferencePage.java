/*
 * Shows the error-list patterns in a twelve-column table and lets the user add, edit and remove
 * them. loadPatterns reads the patterns through PatternFileReader into the list field and adds one
 * table row per pattern, so row i of the table matches element i of the list; add and remove
 * change both together to keep that match. Changes stay in memory until performOk writes the whole
 * list through PatternFileWriter. createContents must run first, because widgetSelected and
 * performOk use the table and list it sets up.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.parser.Pattern;
import com.ibm.tpf.connectionmgr.parser.PatternFileReader;
import com.ibm.tpf.connectionmgr.parser.PatternFileWriter;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.PatternDialog;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The Error List Preference Page implementation.
 */
public class ErrorListPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, SelectionListener {
	private Table patternTable;
	private Button addButton;
	private Button removeButton;
	private Button editButton;
    /**
     * Patterns shown on the page; element i is the pattern behind table row i, and the whole
     * vector is what performOk writes.
     */
    private Vector list;

	public ErrorListPreferencePage() {
		super();
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {

	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		// Two columns: the table goes in the first, the button stack in the second, and the
		// description label spans both.
		Composite parentComp = CommonControls.createComposite(parent, 2);
		
		Label patternDescLabel = CommonControls.createLabel(parentComp,
				"Patterns currently detected in the error list:"); //$NON-NLS-1$
		((GridData)patternDescLabel.getLayoutData()).horizontalSpan = 2;

		patternTable = CommonControls.createTable(parentComp);
		((GridData)patternTable.getLayoutData()).widthHint = 300;
		// Table selection events reach widgetSelected, where any selection enables Edit and
		// Remove.
		patternTable.addSelectionListener(this);
		// Column order must match the order of the twelve strings passed to setText in
		// loadPatterns and widgetSelected, or values land under the wrong heading.
		CommonControls.createTableColumn(patternTable, "Valid Start"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Delimiter"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Severity Column"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Severity Start Position"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Error Identifier"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Warning Identifier"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Information Identifier"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Message Column"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Message ID Column"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Line Number Column"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Line Number Indicator"); //$NON-NLS-1$
		CommonControls.createTableColumn(patternTable, "Location Column"); //$NON-NLS-1$

		Composite buttonComp = CommonControls.createComposite(parentComp, 1);
		addButton = CommonControls.createButton(buttonComp, "Add..."); //$NON-NLS-1$
		addButton.addSelectionListener(this);
		editButton = CommonControls.createButton(buttonComp, "Edit..."); //$NON-NLS-1$
		editButton.addSelectionListener(this);
		// Edit and Remove start disabled because no row is selected yet.
		editButton.setEnabled(false);
		removeButton = CommonControls.createButton(buttonComp, "Remove"); //$NON-NLS-1$
		removeButton.addSelectionListener(this);
		removeButton.setEnabled(false);
		
        // Runs after the columns exist, since each TableItem's text array is spread across the
        // columns in order.
        loadPatterns();        

		// Attaches the build-messages help context to the page composite.
		WorkbenchHelp.setHelp(parentComp,
				Resources.getHelpResourceString("buildmessages")); //$NON-NLS-1$

		Dialog.applyDialogFont(parentComp);
		return parentComp;
	}

	/**
	 * Loads the existing error list patterns from the patterns file.
	 */
	private void loadPatterns() {
        PatternFileReader rdr = new PatternFileReader();
        // Replaces the list field with the reader's patterns; the table is filled from this same
        // vector so indices line up.
        list = rdr.getPatterns();

        // Rows are added in list order, e.g. three patterns become rows 0, 1 and 2.
        for (int i=0; i<list.size(); i++) {
            Pattern pattern = (Pattern)list.get(i);
            TableItem ti = new TableItem(patternTable, SWT.NONE);
            // Numeric pattern fields are turned into text with String.valueOf; string fields go in
            // as returned.
            ti.setText(new String[] { 
                        pattern.getValidStart(),
                        pattern.getDelimiter(),
                        String.valueOf(pattern.getSevColumn()),
                        String.valueOf(pattern.getSevTypeStartPosition()),
                        pattern.getErrorString(),
                        pattern.getWarningString(),
                        pattern.getInfoString(),
                        String.valueOf(pattern.getMsgColumn()),
                        String.valueOf(pattern.getMsgIDColumn()),
                        String.valueOf(pattern.getLineNoColumn()),
                        String.valueOf(pattern.getLineNoIndicator()),
                        String.valueOf(pattern.getLocationColumn())            
            });			
        }
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Buttons are enabled on any table selection and are disabled again only when the table
		// becomes empty.
		if (e.widget == patternTable) {
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
		} else if (e.widget == addButton) {
        	// No existing pattern is passed for a new entry; on OK the result is appended to the
        	// end of both list and table, keeping their indices aligned, and Cancel changes
        	// neither.
        	PatternDialog dlg = new PatternDialog(new Shell(), null);
            if (dlg.open() == Window.OK) {
                TableItem ti = new TableItem(patternTable, SWT.NONE);
                Pattern pattern = (Pattern)dlg.getResult();
                list.add(pattern);
                ti.setText(new String[] { 
                            pattern.getValidStart(),
                            pattern.getDelimiter(),
                            String.valueOf(pattern.getSevColumn()),
                            String.valueOf(pattern.getSevTypeStartPosition()),
                            pattern.getErrorString(),
                            pattern.getWarningString(),
                            pattern.getInfoString(),
                            String.valueOf(pattern.getMsgColumn()),
                            String.valueOf(pattern.getMsgIDColumn()),
                            String.valueOf(pattern.getLineNoColumn()),
                            String.valueOf(pattern.getLineNoIndicator()),
                            String.valueOf(pattern.getLocationColumn())            
                });
            }
        } else if (e.widget == editButton) {
            // nothing to edit when no row is selected
            if (patternTable.getSelectionIndex() < 0) {
                return;
            }
        	// Opens the dialog on the pattern at the selected row's index, which is valid because
        	// rows and list elements share indices.
        	PatternDialog dlg = new PatternDialog(new Shell(), 
                        (Pattern)list.get(patternTable.getSelectionIndex()));
            if (dlg.open() == Window.OK) {
                // Uses the first selected row; only its displayed text is rewritten from the
                // dialog result.
                TableItem ti = patternTable.getSelection()[0];
                Pattern pattern = (Pattern)dlg.getResult();
                ti.setText(new String[] { 
                            pattern.getValidStart(),
                            pattern.getDelimiter(),
                            String.valueOf(pattern.getSevColumn()),
                            String.valueOf(pattern.getSevTypeStartPosition()),
                            pattern.getErrorString(),
                            pattern.getWarningString(),
                            pattern.getInfoString(),
                            String.valueOf(pattern.getMsgColumn()),
                            String.valueOf(pattern.getMsgIDColumn()),
                            String.valueOf(pattern.getLineNoColumn()),
                            String.valueOf(pattern.getLineNoIndicator()),
                            String.valueOf(pattern.getLocationColumn())            
                });
            }
		} else if (e.widget == removeButton) {
			// nothing to remove when no row is selected
			if (patternTable.getSelectionIndex() < 0) {
				return;
			}
			// List removal must come first: once the row is removed from the table the selection
			// index changes, so reading it afterwards would not give the removed position. With
			// row 2 selected, list.remove(2) then patternTable.remove(2) drop the same pattern.
			list.remove(patternTable.getSelectionIndex());
			patternTable.remove(patternTable.getSelectionIndex());
			// Buttons stay enabled while rows remain even without a selection, which is why Edit
			// and Remove both check for a negative selection index.
			if (patternTable.getItemCount() == 0) {
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

    /**
     * When the user clicks the OK button, the patterns file is updated with
     * any changes made by the user. Problems writing the patterns file are
     * printed and otherwise ignored.
     * @return the result of the superclass <code>performOk()</code>.
     */
    public boolean performOk() {
        try {
            // Writes the full in-memory list, including additions and removals; any exception is
            // printed and the page still closes through super.performOk.
            PatternFileWriter.write(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Result does not depend on whether the write succeeded.
        return super.performOk();
    }
}
