/*
 * Preference page that shows build message patterns, read from a pattern file, in a twelve-column
 * table and lets the user add, edit and remove them before writing them back. Table rows and the
 * list vector stay index-aligned: loadPatterns fills both when the page is created, and the add
 * and remove handlers change both together. performOk saves the vector, not the table text. Button
 * enablement follows the table selection: edit needs exactly one selected row and remove needs at
 * least one. The reader and the writer both get their location from
 * TPFEnvVarResolver.getTPFSHAREEnvVar.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.parser.Pattern;
import com.ibm.tpf.connectionmgr.parser.PatternFileReader;
import com.ibm.tpf.connectionmgr.parser.PatternFileWriter;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.PatternDialog;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * The page listens to selection events from the table and all three buttons, plus mouse events
 * from the table, so a single widgetSelected dispatches on e.widget.
 */
public class ErrorListPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, MouseListener { 
	private Table patternTable;
	private Button addButton, removeButton, editButton;
	/**
	 * Element i is the Pattern shown in table row i. Add, remove and edit rely on this alignment,
	 * so every change must update both in the same order. It stays empty when the patterns cannot
	 * be read.
	 */
	private Vector list = new Vector();
	
	/**
	 * Constructor. 
	 */
	public ErrorListPreferencePage() {
		super();
	}
		
	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}


	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		// The table sits in the first column and the button panel in the second; the label above
		// spans both.
		Composite composite = CommonControls.createComposite(parent, 2); // 2 columns

		// Build the table of patterns
		Label label = CommonControls.createLabel(composite, PreferencePageAccessor.getString("ErrorListPreferencePage_0"));
		((GridData)label.getLayoutData()).horizontalSpan = 2;

		patternTable = CommonControls.createTable(composite);
		((GridData)patternTable.getLayoutData()).widthHint = 300;
		// Selection changes on the table drive the enable state of the edit and remove buttons in
		// widgetSelected.
		patternTable.addSelectionListener(this);
		// Needed for mouseDoubleClick, which opens the editor on the selected row.
		patternTable.addMouseListener(this);
		
		// The twelve columns must stay in the same order as the twelve strings set on each row in
		// loadPatterns, the add handler and processEdit, so adding or moving a column means
		// changing all three arrays.
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_1"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_2"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_3"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_4"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_5"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_6"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_7"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_8"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_9"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_10"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_11"));
		CommonControls.createTableColumn(patternTable, PreferencePageAccessor.getString("ErrorListPreferencePage_12"));

		// Add the edit/add/remove button panel
		Composite buttonComp = CommonControls.createComposite(composite, 1); // 1 column
		addButton = CommonControls.createPushButton(buttonComp, PreferencePageAccessor.getString("ErrorListPreferencePage_13"), true);
		addButton.addSelectionListener(this);
		editButton = CommonControls.createPushButton(buttonComp, PreferencePageAccessor.getString("ErrorListPreferencePage_14"), true);
		editButton.addSelectionListener(this);
		// Edit and remove start disabled because no row is selected yet; widgetSelected turns them
		// on as rows are picked.
		editButton.setEnabled(false);
		removeButton = CommonControls.createPushButton(buttonComp, PreferencePageAccessor.getString("ErrorListPreferencePage_15"), true);
		removeButton.addSelectionListener(this);
		removeButton.setEnabled(false);

		// Runs only after the columns exist, because it adds rows to patternTable.
		loadPatterns();

		// Attaches the buildmessages help context to the whole page composite.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("buildmessages"));
		Dialog.applyDialogFont(composite);
		return composite;
	}
	
	/**
	 * Replaces list with the patterns read from the file and adds one row per pattern in the same
	 * order. Any exception is printed, and the page keeps whatever rows were added before it.
	 */
	private void loadPatterns() {
		PatternFileReader rdr;
		
		try {
			rdr = new PatternFileReader(TPFEnvVarResolver.getTPFSHAREEnvVar());
			// The reader's vector becomes the page's list itself, so later add and remove calls
			// change that same vector.
			list = rdr.getPatterns();
			for (int i=0; i<list.size(); i++) {
				Pattern pattern = (Pattern)list.get(i);
				TableItem item = new TableItem(patternTable, SWT.NONE);
				// Fills the twelve cells in column order; numeric fields are shown through
				// String.valueOf.
				item.setText(new String[] {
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
						String.valueOf(pattern.getLocationColumn()) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void mouseDoubleClick(MouseEvent e) {
		// Opens the editor only when exactly one row is selected; a double-click with several rows
		// selected does nothing.
		if ((patternTable != null) && (patternTable.getSelectionCount() == 1)) {
			processEdit();
		}
	}
	
	public void mouseDown(MouseEvent event) {}
	public void mouseUp(MouseEvent event) {}
	
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent e)
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e != null) {
			if (e.widget == patternTable) {
				int selectionCount = patternTable.getSelectionCount();
				// With rows 0 and 2 selected the count is 2, so remove is enabled and edit is
				// disabled, since processEdit works on a single row.
				if (selectionCount <= 0) { // if nothing selected, disable the edit and remove buttons
					editButton.setEnabled(false);
					removeButton.setEnabled(false);
				} else {
					if (selectionCount > 1) { 
						editButton.setEnabled(false);
						removeButton.setEnabled(true);
					} else { // exactly 1 selected, enable both edit and remove buttons
						editButton.setEnabled(true);
						removeButton.setEnabled(true);
					}
				}
			} else if (e.widget == addButton) {
				// Add passes null to the dialog, whereas processEdit passes the selected Pattern.
				PatternDialog dlg = new PatternDialog(getShell(), null);
				if (dlg != null) {
					if (dlg.open() == Window.OK) {
						TableItem item = new TableItem(patternTable, SWT.NONE);
						Pattern pattern = dlg.getResult();
						// The new Pattern goes to the end of list and the new row to the end of
						// the table, so row i still matches list element i.
						list.add(pattern);
						item.setText(new String[] {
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
						String.valueOf(pattern.getLocationColumn()) });					
					}
				}
			} else if (e.widget == editButton) {
				if ((patternTable != null) && (patternTable.getSelectionCount() == 1)) {
					processEdit();
				}
			} else if (e.widget == removeButton) { // remove any selected items
				if (patternTable.getSelectionCount() > 0) {
					int [] selectionIndices = patternTable.getSelectionIndices();
					// Indices are sorted and removed from highest to lowest so that each removal
					// leaves the lower ones unchanged; with rows 1 and 3 selected, removing 3
					// first keeps row 1 at index 1, whereas removing 1 first would move the old
					// row 3 to index 2.
					Arrays.sort(selectionIndices);
					for (int i=selectionIndices.length-1; i>=0; i--) {
						// The same index is removed from list and from the table to keep them
						// aligned.
						list.removeElementAt(selectionIndices[i]);
						patternTable.remove(selectionIndices[i]);
					}
					// Removed rows take their selection with them, so the count is normally zero
					// here and both buttons go back to disabled.
					if (patternTable.getSelectionCount() == 0) {
						removeButton.setEnabled(false);
						editButton.setEnabled(false);
					}
				}
			}
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {

	}
	
	public boolean performOk() {
		try {
			// Saves list, not the table cells; a write failure is only printed, and
			// super.performOk is still returned.
			PatternFileWriter.write(TPFEnvVarResolver.getTPFSHAREEnvVar(), list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.performOk();
	}
	
	private void processEdit() {
		// Callers make sure exactly one row is selected, so getSelectionIndex gives that row and
		// the same index picks the Pattern from list that seeds the dialog.
		PatternDialog dlg = new PatternDialog(getShell(), (Pattern)list.get(patternTable.getSelectionIndex()));
		if (dlg != null) {
			if (dlg.open() == Window.OK) {
				// Update the selected item with the modified data.
				TableItem selection = patternTable.getSelection()[0];
				Pattern pattern = dlg.getResult();
				// Rewrites the cells of the selected row from the dialog's result, in column
				// order.
				selection.setText(new String[] {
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
						String.valueOf(pattern.getLocationColumn()) });					
			}
		}
	}
}
