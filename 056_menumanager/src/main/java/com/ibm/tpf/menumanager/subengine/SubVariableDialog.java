package com.ibm.tpf.menumanager.subengine;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Brings up a small dialog box to show all of the variables available from
 * all the other views. Appends the selected variable to the text of the
 * given control.
 */
public class SubVariableDialog extends Dialog {

	/**
	 * The table in the dialog
	 */
	Table subTable;
	
	/**
	 * Table column
	 */
	TableColumn viewName;
	
	/**
	 * Table column
	 */
	TableColumn varName;
	
	/**
	 * Table column
	 */
	TableColumn desc;
	
	/**
	 * The type used for filling in the table.
	 */
	int type;
	
	/**
	 * The control in which to append the selection.
	 */
	Text control;
	
	/**
	 * Constructor for creating a dialog with a given shell, the text control
	 * to append to, and the type of variables that can be retrieved.
	 * 
	 * @param parentShell 
	 *           The parent shell
	 * @param control
	 *           The control in which to append the substitution variable
	 * @param type
	 *           The type of variable requested
	 */
	/**
	 * The command viewer to append to, when the dialog is opened for a command viewer.
	 */
	org.eclipse.jface.text.ITextViewer viewer;

	/**
	 * The context (view name) whose variables are listed; null or "ALL" lists every view.
	 */
	String contextId;

	/**
	 * Creates the dialog for a command viewer, listing the variables of the given context.
	 */
	public SubVariableDialog(Shell parentShell, org.eclipse.jface.text.ITextViewer viewer, String contextId, int type) {
		this(parentShell, (Text) null, type);
		this.viewer = viewer;
		this.contextId = contextId;
	}

	public SubVariableDialog(Shell parentShell, Text control, int type) {
		// The type decides which variables fillTable lists; type 3 variables are listed for every
		// type.
		super(parentShell);
		this.type = type;
		this.control = control;
	}
	
	/**
	 * Creates the actual dialog area
	 * 
	 * @param parent
	 *           This composite's parent
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// Sets the title
		((Decorations)getShell()).setText(SubEngineResources.getString("SubVariableDialog.TITLE"));
		
		// Two-column grid; the info label and the table span both columns.
		Composite myComp = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		myComp.setLayout(layout);
		myComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Label with information about the dialog
		Label infoLabel = new Label(myComp, SWT.NONE);
		infoLabel.setText(SubEngineResources.getString("SubVariableDialog.DIALOG_INFO"));
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		infoLabel.setLayoutData(grid_data);
		
		// Dummy labels to make it look nicer
		Label infoLabel2 = new Label(myComp, SWT.NONE);
		// The two empty labels fill one grid row, leaving a blank line above the table.
		infoLabel2.setText("");
		
		Label infoLabel3 = new Label(myComp, SWT.NONE);
		infoLabel3.setText("");
		
		// The table with all the substitution variables
		subTable = new Table(myComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		subTable.setLinesVisible(true);
		subTable.setHeaderVisible(true);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 2;
		subTable.setLayoutData(grid_data);
		subTable.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// OK is disabled in createContents and only enabled once a row is selected;
				// SWT.SINGLE allows at most one selected row.
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		});
		subTable.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e){
				// A double-click inserts without closing the dialog, so several variables can be
				// appended in one session.
				insertSelection();
			}
		});
		viewName = new TableColumn(subTable,SWT.NONE);
		viewName.setText(SubEngineResources.getString("SubVariableDialog.VIEWNAME_LABEL"));
		
		varName = new TableColumn(subTable, SWT.NONE);
		varName.setText(SubEngineResources.getString("SubVariableDialog.VARIABLE_LABEL"));
		
		desc = new TableColumn(subTable, SWT.NONE);
		desc.setText(SubEngineResources.getString("SubVariableDialog.DESC_LABEL"));
			
		// Columns must exist before fillTable, since each row sets text for all three.
		fillTable();
		applyDialogFont(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources
				.getHelpResourceString("variables"));
		return composite;
	}
	
	/**
	 * Fills the table with the variables of every view
	 */
	private void fillTable() {	
		ExtensionPointManager manager = MenuManagerPlugin.getDefault().getManager();
		// Each view gets a header row holding only its name, followed by its variables with the
		// first column blank.
		Iterator iterator = manager.getViewNameMap().keySet().iterator();
		while (iterator.hasNext()) {
			String view_id = (String) iterator.next();
			if (contextId != null && !"ALL".equals(contextId) && !contextId.equals(manager.getViewName(view_id))) //$NON-NLS-1$
				continue;
			TableItem item = new TableItem(subTable, SWT.NONE);
			item.setText(new String[]{manager.getViewName(view_id), "", ""});
		
			ISubstitutionEngine engine = manager.getEngine(view_id);
			HashMap map = engine.getDescriptionMap();
			HashMap type_map = engine.getTypeMap();
			if (map==null || type_map==null)
				continue;
			Set s = map.keySet();
			Iterator iter = s.iterator();
			// Rows follow HashMap iteration order, which is unspecified.
			while(iter.hasNext()) {
				String name = (String)iter.next();
				// Variables with no entry in the type map are never listed.
				Integer type = (Integer)type_map.get(name);
				// Type 3 variables are shown for every requested type
				if (type !=null && (type.intValue() == this.type || type.intValue() == 3)) {
					item = new TableItem(subTable, SWT.NONE);
					// The second column is the delimiter plus the name, e.g. "&" and "FILE" give
					// "&FILE"; insertSelection appends this text.
					item.setText(new String[]{"", engine.getVarDelimiter()+name, (String)map.get(name)});
				}
			}
		}
		// Packing after filling sizes each column to its widest entry.
		viewName.pack();
		varName.pack();
		desc.pack();
	}
	
	/**
	 * Creates the contents and relabels the buttons
	 * 
	 * @param parent
	 *           The parent of this composite
	 * @return The contents
	 */
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		getButton(IDialogConstants.OK_ID).setText(SubEngineResources.getString("SubVariableDialog.INSERT_BUTTON_LABEL"));
		getButton(IDialogConstants.CANCEL_ID).setText(SubEngineResources.getString("SubVariableDialog.CLOSE_BUTTON_LABEL"));
		// Done here because the buttons do not exist yet while createDialogArea runs.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return control;
	}
	
	/**
	 * Inserts the selected variable when the insert button is pressed
	 */
	protected void okPressed() {
		// super.okPressed() is not called, so the dialog stays open after an insert.
		insertSelection();
	}
	
	/**
	 * Appends the selected variable to the text of the control.
	 */
	final void insertSelection() {
		// Header rows can be selected too; their second column is empty, so inserting one appends
		// only a space.
		int index = subTable.getSelectionIndex();
		if (index < 0)
			return;
		// The trailing space separates the next inserted variable, e.g. "cmd " plus "&FILE" gives
		// "cmd &FILE ".
		if (viewer != null) {
			viewer.getDocument().set(viewer.getDocument().get()+subTable.getItem(index).getText(1) + " ");
			return;
		}
		control.setText(control.getText()+subTable.getItem(index).getText(1) + " ");
	}
}
