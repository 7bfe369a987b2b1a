/*
 * Manages registered sandboxes and stores the default-sandbox preferences for the integration
 * plug-in. The page lists each registered sandbox by its string form and can deregister the
 * selected one. It also keeps a checkbox and a default path in the plug-in preference store under
 * two keys, and the load wizard reads the checkbox key. The page is its own listener for the list,
 * the delete button and the checkbox. Stored values are loaded into the controls when the contents
 * are created and written back on Apply or OK, and the list is rebuilt each time the page is
 * shown.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Collection;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for managing sandboxes and the default sandbox settings
 */ 
public class TPFToolkitRTCSandboxPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, Listener {

	// Main composite
	private Composite mainComposite = null;

	// Composite for the sandbox portion of the dialog
	private Composite sandboxMgrComposite = null;

	// Composite for the setting portion of the dialog
	private Composite settingsComposite = null;

	// Custom controls go here
	private List sandboxList = null;
	private Button deleteSandboxButton = null;
	private Button enableDefaults = null;
	private Label defaultSandboxLabel = null;
	private Text defaultSandboxText = null;
	
	
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		// Create main composite
		noDefaultAndApplyButton();
		// Three columns, matching the composites and groups placed inside.
		mainComposite = CommonControls.createComposite(parent, 3);

		// Create sandbox manager composite
		sandboxMgrComposite = CommonControls.createComposite(mainComposite, 3, false, false, true, 3);
		Group sandboxMgrGroup = CommonControls.createGroup(sandboxMgrComposite, Messages.TPFToolkitRTCSandboxPreferencePage_0, 3, 3);
		// The list reports selection changes here, so the delete button follows whether anything
		// is selected.
		sandboxList = CommonControls.createListBox(sandboxMgrGroup, 2, true, true, false, 10);
		sandboxList.addListener(SWT.Selection, this);
		deleteSandboxButton = CommonControls.createPushButton(sandboxMgrGroup, Messages.TPFToolkitRTCSandboxPreferencePage_1);
		deleteSandboxButton.addListener(SWT.Selection, this);
		// The list is still empty at this point, so the button starts disabled until a sandbox is
		// selected.
		deleteSandboxButton.setEnabled(sandboxList.getSelectionCount() > 0);
		
		// Create settings composite
		settingsComposite = CommonControls.createComposite(mainComposite, 3, false, false, true, 3);
		Group settingsGroup = CommonControls.createGroup(settingsComposite, "Settings", 3, 3); //$NON-NLS-1$
		enableDefaults = CommonControls.createCheckbox(settingsGroup, "Enable defaults", 3); //$NON-NLS-1$
		enableDefaults.addListener(SWT.Selection, this);
		defaultSandboxLabel = CommonControls.createLabel(settingsGroup, "Default sandbox path", 2); //$NON-NLS-1$
		defaultSandboxText = CommonControls.createTextField(settingsGroup, 1);

		// This must run after the checkbox and text field exist, because it writes the stored
		// values into them.
		initializeValues();
		return mainComposite;
	}
	
	/**
	 * Handles selection events from the sandbox list, the delete button and the defaults controls
	 */
	public void handleEvent(Event event){
		if(event.type == SWT.Selection){
			if(event.widget == sandboxList){
				deleteSandboxButton.setEnabled(sandboxList.getSelectionCount() > 0);
			}
			else if(event.widget == deleteSandboxButton){
				
				// The delete button is enabled only while an item is selected, so the selection
				// index is valid here.
				String selectedSandboxName = sandboxList.getItem(sandboxList.getSelectionIndex());
				
				SharingManager sm = SharingManager.getInstance();
				Collection<ISandbox> sandboxes = sm.getRegisteredSandboxes();
				for(ISandbox element : sandboxes) {
					// Sandboxes are matched by their string form; with duplicate names, only the
					// first one that deregisters is removed, because the loop then breaks.
					if(element.toString().equals(selectedSandboxName))
						try {
							sm.deregister(element, true, null);
							break;
						} catch (FileSystemException e) {
							// If deregistration fails, the message is shown and the loop keeps
							// comparing the remaining sandboxes.
							SystemMessage msg = TPFToolkitRTCIntegrationPlugin.getDefault().getPluginMessage("TPFR9000"); //$NON-NLS-1$
							SystemMessageDialog msgDialog = new SystemMessageDialog(getShell(), msg);
							msgDialog.open();
						}
				}
				// Rebuilding the list clears the selection, so the button is disabled to match.
				refreshSandboxlist();
				deleteSandboxButton.setEnabled(false);
			} else if(event.widget == enableDefaults){
				// The path field is editable only while defaults are enabled.
				defaultSandboxText.setEnabled(enableDefaults.getSelection());
			} else if (event.widget == getDefaultsButton()){
				initializeDefaults();
			}
		}
	}

	/**
	 * Refreshes the sandbox list whenever the page is shown
	 */
	public void setVisible(boolean state) {
		if (state){
			// Rebuilt on each display so sandboxes registered or removed elsewhere show up, and
			// the cleared selection disables the delete button.
			refreshSandboxlist();
			deleteSandboxButton.setEnabled(false);
		}
		super.setVisible(state);
	}
	
	/**
	 * (Re)populates the sandbox list with sandboxes
	 */
	private void refreshSandboxlist(){
		// Clearing first keeps repeated refreshes from adding duplicate entries.
		sandboxList.removeAll();
		SharingManager sm = SharingManager.getInstance();
		Collection<ISandbox> sandboxes = sm.getRegisteredSandboxes();
		for(ISandbox element : sandboxes) {
			sandboxList.add(element.toString());
		}
	}

	protected IPreferenceStore doGetPreferenceStore() {
		return TPFToolkitRTCIntegrationPlugin.getDefault().getPreferenceStore();
	}
	
	/**
	 * Retrieves values from the preference store and initializes the
	 * dialog with them.
	 */
	private void initializeValues() {
		IPreferenceStore store = doGetPreferenceStore();
		// The text field's enabled state follows the stored checkbox value, just as it does when
		// the checkbox is toggled.
		enableDefaults.setSelection(store.getBoolean("com.ibm.tpf.team.rtc.integration.defaultsenabled")); //$NON-NLS-1$
		defaultSandboxText.setEnabled(enableDefaults.getSelection());
		defaultSandboxText.setText(store.getString("com.ibm.tpf.team.rtc.integration.defaultsandbox")); //$NON-NLS-1$
	}

	/**
	 * Stores the values set by this page in the preference store
	 */
	private void storeValues() {
		IPreferenceStore store = doGetPreferenceStore();
		// Both keys are written together; the load wizard reads the defaultsenabled key to decide
		// whether to show the copy-file-area part.
		store.setValue("com.ibm.tpf.team.rtc.integration.defaultsenabled", enableDefaults.getSelection()); //$NON-NLS-1$
		store.setValue("com.ibm.tpf.team.rtc.integration.defaultsandbox", defaultSandboxText.getText()); //$NON-NLS-1$
	}

	/**
	 * @see PreferencePage#performApply()
	 */
	protected void performApply() {
		// The values are written before the base class handles Apply, and the same happens for OK.
		storeValues();
		super.performApply();
	}

	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() {
		storeValues();
		return super.performOk();
	}

	/**
	 * Restores the default values from the preference store
	 */
	private void initializeDefaults() {
		IPreferenceStore store = doGetPreferenceStore();
		
		// The controls are set to the store's default values; nothing is saved until Apply or OK.
		enableDefaults.setSelection(store.getDefaultBoolean("com.ibm.tpf.team.rtc.integration.defaultsenabled")); //$NON-NLS-1$
		defaultSandboxText.setText(store.getDefaultString("com.ibm.tpf.team.rtc.integration.defaultsandbox")); //$NON-NLS-1$
	}
}
