/*
 * Builds a three-way radio choice for where assemble or compile settings come from: workspace
 * settings, system settings, or project settings. The workspace choice has a push button that
 * opens the matching preference page in a dialog. The project choice has a combo of the remote
 * system names drawn from the project's filters. createControl must run before any other method
 * except the constructor, since every widget is created there and then reset by
 * initializeDefaultState. The radio listeners enable the push button only with the workspace radio
 * and the combo only with the project radio, while callers attach their own listeners and read
 * state through the public methods.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.preferences.RemoteAssemblePreferencePage;
import com.ibm.tpf.core.preferences.RemoteCompilePreferencePage;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class TripleLinkComposite  {


	private Composite composite;
	Button workspaceButton;
	Button projectRadio;
	Button workspaceRadio;
	/**
	 * Node id passed to showPreferencePage when the configure push button is clicked.
	 */
	String pref_id;
	private Button systemRadio;
	Combo systemCombo;
	private TPFProject project;
	/**
	 * Chooses the page showPreferencePage opens: the remote assemble page when true, the remote
	 * compile page otherwise.
	 */
	private boolean isAssemble;

	/**
	 * Only stores its arguments; no widgets exist until createControl is called, and project must
	 * be non-null by the time initializeDefaultState fills the combo.
	 */
	public TripleLinkComposite(String preference_id, boolean isAssemble,TPFProject project) {
        

		pref_id = preference_id;
		this.project = project;
		this.isAssemble = isAssemble;
	}
	
	public Composite createControl(Composite parent) {
		
		
		composite = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout();
		// Three columns: the workspace radio takes one cell and the configure button spans the
		// other two, while the system and project radios each span a full row.
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());
		
		workspaceRadio = CommonControls.createRadioButton(composite,TPFCoreAccessor.getString("Link.Composite.Use.Workspace.Settings"));
		
		workspaceButton = CommonControls.createPushButton(composite, TPFCoreAccessor.getString("Link.Composite.Configure.Workspace.Settings"));
		
		workspaceButton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				// The OK or cancel result returned by showPreferencePage is not used here.
				showPreferencePage(pref_id);
				
			}});
		
		((GridData)workspaceButton.getLayoutData()).horizontalSpan = 2; 
		
		workspaceRadio.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				// systemCombo is only assigned later in createControl, which works because this
				// runs on a later click. Selecting another radio deselects this one, and SWT also
				// fires selection on the deselected radio, so this listener keeps the combo in
				// step with the project radio, which has no listener of its own.
				workspaceButton.setEnabled(workspaceRadio.getSelection());

				systemCombo.setEnabled(projectRadio.getSelection());

				
			}});
		systemRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("Link.Composite.Use.System.Settings"));
		((GridData)systemRadio.getLayoutData()).horizontalSpan = 3;
		
		systemRadio.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				workspaceButton.setEnabled(workspaceRadio.getSelection());
				
				systemCombo.setEnabled(projectRadio.getSelection());

				
			}});

		
		projectRadio = CommonControls.createRadioButton(composite,TPFCoreAccessor.getString("Link.Composite.Use.Project.Settings"));
		((GridData)projectRadio.getLayoutData()).horizontalSpan = 3;
		// Must follow the project radio so the combo sits in the next row, and must precede
		// initializeDefaultState, which disables and fills the combo.
		createProjectComposite(composite);
		initializeDefaultState();
		
		return composite;
	}

	private void createProjectComposite(Composite composite) {
		Composite systemComboComp = CommonControls.createComposite(composite, 3);
		// Two equal columns: the combo, indented by 10, in the first, and an empty label filling
		// the second.
		systemComboComp.setLayout(new GridLayout(2,true));
		systemCombo = CommonControls.createCombo(systemComboComp, true);
		CommonControls.indent(systemCombo, 10);
		CommonControls.createLabel(systemComboComp,"");
	}


	public void initializeDefaultState() {
		workspaceRadio.setSelection(true);
		workspaceButton.setEnabled(true);
		projectRadio.setSelection(false);
		systemRadio.setSelection(false);
		systemCombo.setEnabled(false);
		
		// Clearing first lets this method be called again to reset the control without duplicating
		// system names.
		systemCombo.removeAll();
		fillSystemCombo();
	}

	private void fillSystemCombo() {
		
		
		// Every filter string of every project filter is cast to ConnectionPath; remote system
		// names are upper-cased so names differing only in case appear once.
		Vector filters = project.getFilters();
		
			Vector v = new Vector();
			for(int i = 0 ; i < filters.size() ; i++)
			{
				Vector paths = ((TPFProjectFilter)filters.elementAt(i)).getFilterStrings();
				for(int j = 0 ; j < paths.size() ; j++)
				{
					ConnectionPath path = (ConnectionPath)paths.elementAt(j);
					if(!exists(v,path.getRemoteSystemName().toUpperCase()))
							v.add(path.getRemoteSystemName().toUpperCase());
				}
				
				
			}
			// Example: names sysb, SysA and SYSB give v = [SYSB, SYSA], sorted to [SYSA, SYSB],
			// and SYSA is selected. With no names the combo stays empty with nothing selected.
			if(v.size() > 0) {
				Collections.sort(v);
				for(int i = 0 ; i < v.size() ; i++)
				{
					systemCombo.add((String)v.elementAt(i));
				}
				systemCombo.select(0);
			}
			
		  
	}

	/**
	 * Linear scan using equals, so building the name list is quadratic in the number of names.
	 */
	private boolean exists(Vector v, String string) {
		for(int i = 0 ; i < v.size() ; i ++ )
		{
			if(v.elementAt(i).equals(string))
				return true;
		}
		return false;
	}
	
	/**
	 * Builds a one-node preference manager around a new assemble or compile page, opens it in a
	 * dialog over this composite's shell, and returns true only when the dialog closes with OK.
	 * Requires createControl to have run so composite is set.
	 */
	final boolean showPreferencePage(String id) {
		
		final IPreferencePage page;
		if(isAssemble)
		     page = new RemoteAssemblePreferencePage(TPFCoreAccessor.getString("RemoteAssembleProjectPropertiesPage.Remote_Assemble_14")); //$NON-NLS-1$

		else 
			 page = new RemoteCompilePreferencePage(TPFCoreAccessor.getString("RemoteCompileProjectPropertiesPage.Remote_Compile_18")); 
		final IPreferenceNode targetNode = new PreferenceNode(id, page);
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
		// A one-element array lets the anonymous Runnable hand back the result, since it cannot
		// assign a local variable.
		final boolean[] result = new boolean[1];
		BusyIndicator.showWhile(composite.getDisplay(), new Runnable() {
			public void run() {
				dialog.create();
				dialog.setMessage(targetNode.getLabelText());
				result[0] = dialog.open() == PreferenceDialog.OK;
			}
		});
		return result[0];
	}

	

	public void addWorkspaceButtonSelectionListener(SelectionListener listener) {
		workspaceRadio.addSelectionListener(listener);
		
	}

	public void removeWorkspaceButtonSelectionListener(SelectionListener listener) {
		workspaceRadio.removeSelectionListener(listener);
	}

	public void addSystemButtonSelectionListener(SelectionListener listener) {
		systemRadio.addSelectionListener(listener);
		
	}

	public void removeSystemButtonSelectionListener(SelectionListener listener) {
		systemRadio.removeSelectionListener(listener);
	}

	public void addProjectButtonSelectionListener(SelectionListener listener) {
		projectRadio.addSelectionListener(listener);
		
	}

	public void removeProjectButtonSelectionListener(SelectionListener listener) {
		projectRadio.removeSelectionListener(listener);
	}

	public void addSystemComboSelectionListener(SelectionListener listener) {
		systemCombo.addSelectionListener(listener);		
	}

	public void removesystemComboSelectionListener(SelectionListener listener) {
		systemCombo.removeSelectionListener(listener);
	}

	
	public int getSystemCount() {
		return systemCombo.getItemCount();
	}
	/**
	 * After initializeDefaultState this is the first sorted system name when any exist.
	 */
	public String getCurrentSystem() {
		
		return systemCombo.getText();
	}
	/**
	 * Besides answering, refreshes the combo and push button enabled states from the current
	 * radios, as the radio listeners do.
	 */
	public boolean isProjectSelected(){
		systemCombo.setEnabled(projectRadio.getSelection());
		workspaceButton.setEnabled(workspaceRadio.getSelection());
		return projectRadio.getSelection();
	}
	
	/**
	 * Tags each radio with a fixed data string before returning them in the order workspace,
	 * system, project.
	 */
	public Button[] getList() {
		workspaceRadio.setData("TripleLink_Workspace_Radio");
		systemRadio.setData("TripleLink_System_Radio");
		projectRadio.setData("TripleLink_Project_Radio");
		return new Button[]{workspaceRadio,systemRadio,projectRadio};
	}
	/**
	 * Same selection and enabled state as initializeDefaultState, but keeps the combo's items and
	 * current choice.
	 */
	public void enableWorkspace() {
		workspaceRadio.setSelection(true);
		projectRadio.setSelection(false);
		systemRadio.setSelection(false);
		workspaceButton.setEnabled(true);
		systemCombo.setEnabled(false);
		
	}

	/**
	 * Index must be below getSystemCount(); items are in sorted upper-case order.
	 */
	public String getItem(int i) {
		return systemCombo.getItem(i);
	}
	
	
	
	


}
