package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.preferences.RemoteAssemblePreferencePage;
import com.ibm.tpf.core.preferences.RemoteCompilePreferencePage;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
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

/**
 * This class provides a triple-link option (workspace, system or project settings)
 * for MetaData.  Selection events from the contained widgets are delegated to the
 * listeners registered by the owner.
 * This is intended to work with projects on the TPF system.
 */
public class TripleLinkComposite {
	
	/**
	 * This button opens the workspace preference page. It is enabled only while the workspace
	 * radio is selected.
	 */
	private Button workspaceButton;

	private Button projectRadio;
	private Button workspaceRadio;
	
	private String pref_id;

	private Button systemRadio;
	
	private Combo systemCombo;
	
	private Composite composite;
	private TPFContainer project;
	private boolean isAssemble;

	/**
	 * The project must be non-null before createControl, because fillSystemCombo reads its
	 * filters.
	 */
	public TripleLinkComposite(String preference_id, boolean isAssemble, TPFContainer project) {
		super();
		this.pref_id=preference_id;
		this.project = project;
		this.isAssemble = isAssemble;
	}

	/**
	 * This API will create the workspace radio button with its configure button,
	 * the system radio button, and the project radio button with its system combo.
	 * The returned composite uses a three column grid layout; there are APIs to add
	 * SelectionListeners to the three radio buttons and the combo.
	 *
	 * @param parent: composite
	 * @return Composite
	 */
	public Composite createControl(Composite parent) {
		
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns =3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());

		// add Workspace radio button
		workspaceRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("Link.Composite.Use.Workspace.Settings")); //$NON-NLS-1$
		
		workspaceButton=CommonControls.createPushButton(composite, TPFCoreAccessor.getString("Link.Composite.Configure.Workspace.Settings")); //$NON-NLS-1$
		((GridData)workspaceButton.getLayoutData()).horizontalSpan = 2;
		workspaceButton.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				// The dialog's OK or Cancel result is not used here.
				showPreferencePage(pref_id);
			}
		});

		// The workspace and system radios both re-derive enablement from the current selections,
		// and the combo is enabled only in project mode. The project radio gets no such listener,
		// and isProjectSelected performs the same sync.
		workspaceRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) { 
				workspaceButton.setEnabled(workspaceRadio.getSelection());
				systemCombo.setEnabled(projectRadio.getSelection());				
			}});

		// add System radio button
		systemRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("Link.Composite.Use.System.Settings")); //$NON-NLS-1$
		((GridData)systemRadio.getLayoutData()).horizontalSpan = 3;
		systemRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) { 
				workspaceButton.setEnabled(workspaceRadio.getSelection());
				systemCombo.setEnabled(projectRadio.getSelection());				
			}});

		// add project radio button
		projectRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("Link.Composite.Use.Project.Settings")); //$NON-NLS-1$
		((GridData)projectRadio.getLayoutData()).horizontalSpan = 3;
		
		 // The combo is created after projectRadio so that it occupies the next row, across all
		 // three columns.
		 createProjectComposite(composite);
		


		// This runs last because it touches every widget and the project's filters.
		initializeDefaultState();

		return composite;
	}
	
	private void createProjectComposite(Composite composite){
		
		Composite systemComboComp = CommonControls.createComposite(composite, 3);	
		systemComboComp.setLayout(new GridLayout(2, true));
		
		systemCombo = CommonControls.createCombo(systemComboComp, true);
		CommonControls.indent(systemCombo, 10);
		
		CommonControls.createLabel(systemComboComp, ""); //$NON-NLS-1$
		
	}
	
	public void initializeDefaultState() {

		workspaceRadio.setSelection(true);
		workspaceButton.setEnabled(true);
		
		projectRadio.setSelection(false);
		systemRadio.setSelection(false);
		systemCombo.setEnabled(false);	
		
		systemCombo.removeAll();
		fillSystemCombo();
	}
	
	/**
	 * This collects distinct upper-cased remote system names from all project filters and sorts
	 * them. For example, paths naming "sysb", "SysA" and "SYSA" yield SYSA, SYSB.
	 */
	private void fillSystemCombo(){
		Vector filters = project.getFilters();
		Vector v= new Vector();
		for(int i=0; i<filters.size(); i++){ 
			Vector paths = ((TPFProjectFilter)filters.elementAt(i)).getFilterStrings();
			for(int j=0; j<paths.size(); j++){
				ConnectionPath path = (ConnectionPath) paths.elementAt(j);
				if(!exists(v, path.getRemoteSystemName().toUpperCase()))
					v.add(path.getRemoteSystemName().toUpperCase());
			}
		}
		// With no filter paths, the combo stays empty and has no selection.
		if (v.size()<=0)
			return;
		//have the system list
		
		Collections.sort(v);
		for(int i=0; i<v.size(); i++){
			systemCombo.add((String)v.elementAt(i));
		}
		// The alphabetically first system is preselected.
		systemCombo.select(0);
		
	}
	
	/**
	 * The match is exact and case-sensitive, so callers pass names that are already upper-cased.
	 */
	private boolean exists(Vector v, String name){
		for(int i=0; i<v.size(); i++){
			if(v.elementAt(i).equals(name)) 
				return true;
		}
		return false;
	}

	/**
	 * A one-node PreferenceManager shows only this page, and the page and dialog are rebuilt on
	 * every call.
	 */
	private boolean showPreferencePage(String id) {	
		
		IPreferencePage page = null;
		
		if (isAssemble) {
			page =  new RemoteAssemblePreferencePage(TPFCoreAccessor.getString("RemoteAssembleProjectPropertiesPage.Remote_Assemble_14")); //$NON-NLS-1$
		} else {
			page = new RemoteCompilePreferencePage(TPFCoreAccessor.getString("RemoteCompileProjectPropertiesPage.Remote_Compile_18")); //$NON-NLS-1$
		}
		final IPreferenceNode targetNode = new PreferenceNode(id, page);

		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = 
			new PreferenceDialog(composite.getShell(), manager);
		// A one-element array carries the dialog result out of the Runnable, since captured locals
		// must be final.
		final boolean [] result = new boolean[1];
		// The busy cursor stays while the modal dialog runs inside the Runnable.
		BusyIndicator.showWhile(composite.getDisplay(), 
			new Runnable() {
				public void run() {
					dialog.create();
					dialog.setMessage(targetNode.getLabelText());
					result[0] = (dialog.open() == Dialog.OK);
				}
		});
		return result[0];
	}

	public void addWorkspaceButtonSelectionListener(SelectionListener listener) {
		workspaceRadio.addSelectionListener(listener);
	}	
	
	/**
	 * Removes the listener from the widget's list of listeners
	 * @param listener SelectionListener
	 */
	public void removeWorkspaceButtonSelectionListener(SelectionListener listener){
		workspaceRadio.removeSelectionListener(listener);
	}
	
	/**
	 * Add the listener to the system radio button's list of listeners
	 * @param listener SelectionListener
	 */	
	public void addSystemButtonSelectionListener(SelectionListener listener) {
		systemRadio.addSelectionListener(listener);
	}
	
	/**
	 * Removes the listener from the widget's list of listeners
	 * @param listener SelectionListener
	 */
	public void removeSystemButtonSelectionListener(SelectionListener listener){
		systemRadio.removeSelectionListener(listener);
	}	
	
	/**
	 * Add the listener to the project radio button's list of listeners
	 * @param listener SelectionListener
	 */	
	public void addProjectButtonSelectionListener(SelectionListener listener) {
		projectRadio.addSelectionListener(listener);
	}
	
	/**
	 * Removes the listener from the widget's list of listeners
	 * @param listener SelectionListener
	 */
	public void removeProjectButtonSelectionListener(SelectionListener listener){
		projectRadio.removeSelectionListener(listener);
	}	
	
	/**
	 * Add the listener to the system combo's list of listeners
	 * @param listener SelectionListener
	 */	
	public void addSystemComboSelectionListener(SelectionListener listener) {
		systemCombo.addSelectionListener(listener);
	}
	
	/**
	 * Removes the listener from the widget's list of listeners
	 * @param listener SelectionListener
	 */
	public void removesystemComboSelectionListener(SelectionListener listener){
		systemCombo.removeSelectionListener(listener);
	}		
	
	/**
	 * provides the number of systems in the combo box
	 * @return
	 */
	public int getSystemCount(){
		return systemCombo.getItemCount();
	}
	
	public String getCurrentSystem(){
		return systemCombo.getText();
	}
	
	/**
	 * True if project radio button is selected
	 * enables or disables the combo
	 *
	 */	
	public boolean isProjectSelected(){
		// Besides answering, this call re-syncs combo and Configure enablement with the current
		// radios.
		systemCombo.setEnabled(projectRadio.getSelection());
		workspaceButton.setEnabled(workspaceRadio.getSelection());
		return projectRadio.getSelection();
	}
	
	public Button [] getList()
	{
		// Each radio is tagged so that callers of getList can tell the buttons apart.
		workspaceRadio.setData("TripleLink_Workspace_Radio"); //$NON-NLS-1$
		systemRadio.setData("TripleLink_System_Radio"); //$NON-NLS-1$
		projectRadio.setData("TripleLink_Project_Radio"); //$NON-NLS-1$
		
		Button [] list = {workspaceRadio, systemRadio, projectRadio};
		return list;		
	}

	public void enableWorkspace() {

		// setSelection does not fire selection events, so registered listeners are not notified of
		// this switch.
		workspaceRadio.setSelection(true);
		projectRadio.setSelection(false);
		systemRadio.setSelection(false);
		workspaceButton.setEnabled(true);
		systemCombo.setEnabled(false);

		
	}
	
	public String getItem(int i) {
		// i must lie below getSystemCount().
		return systemCombo.getItem(i);
	}

}
