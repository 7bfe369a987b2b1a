/*
 * Builds a group with a checkbox for attaching a custom help file, a path field and a browse
 * button, and reports whether the entered path is acceptable. The checkbox drives the
 * attachedHelpFile flag and the enablement of the field and button. Every change to the field runs
 * modifyText, which validates the text, stores it in plugInPathLocation when accepted, and passes
 * the result to the change handler given at construction. The browse button opens a plug-in tree
 * dialog limited to html and htm files. Callers read the outcome through hasAttachedHelp,
 * getPluginPathLocation and getCurrentErrorMessage after createControls has run.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.wizards.WizardsResources;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class AttachRuleHelpComposite implements Listener, ModifyListener,
        IMessageChangeHandler, ILocationChangeHandler,
        ICompositeChangedHandler {

    /*
     * INSTANCE DATA
     */
    private SystemMessage SM_PATH_MISSING;
    private static final String S_HELP_GROUP_NAME = WizardsResources.getString("AttachRuleHelpComposite.helpGroupName"); //$NON-NLS-1$
    private static final String S_ATTACH_CUSTOM_HELP_CHECKBOX_NAME = WizardsResources.getString("AttachRuleHelpComposite.attachCustomHelpCheckbox"); //$NON-NLS-1$
    private static final String S_FILE_NAME_PROMPT = WizardsResources.getString("AttachRuleHelpComposite.plugInNamePrompt"); //$NON-NLS-1$
    private static final String S_BROWSE_BUTTON_TEXT = DialogResources.getString("StorageOptionsComposite.browseButton"); //$NON-NLS-1$

    Composite main;
    Button attachHelpCheckbox;
    Button browseButton;
    Text helpStorageArea;
    Composite indentedArea;
    Composite fileArea;
    /**
     * Mirrors the checkbox; modifyText enforces the html, htm or http rule only while this is
     * true.
     */
    boolean attachedHelpFile = false;
    /**
     * Last text that passed validation, or any text entered while the checkbox was clear; null
     * until the first accepted value.
     */
    String plugInPathLocation;
    /**
     * Result of the latest validation, null when the path is acceptable; it is handed to the
     * change handler after each check.
     */
    private SystemMessagePackage errorMessage = null;
    private ICompositeChangedHandler updateHandler;
    private SourceScanRuleGeneralProperties ruleInformation;

    /**
     * Constructor
     * @param ruleInformation
     * @param changeHandler
     */
    public AttachRuleHelpComposite(
            SourceScanRuleGeneralProperties ruleInformation,
            ICompositeChangedHandler changeHandler) {

        // Loaded once per instance and reused for every invalid-path error that modifyText builds.
        SM_PATH_MISSING = SourceScanPlugin.getDefault().getPluginMessage(
                "TPFVAL1274"); //$NON-NLS-1$
        this.ruleInformation = ruleInformation;
        updateHandler = changeHandler;
    }

    /**
     * Create the controls on this composite
     */
    public void createControls(Composite parent) {

        Composite main = CommonControls.createComposite(parent, 1); // 1 column
        
        Group helpGroup = CommonControls.createGroup(main,S_HELP_GROUP_NAME);
        errorMessage = null;

        attachHelpCheckbox = CommonControls.createCheckbox(helpGroup,
                S_ATTACH_CUSTOM_HELP_CHECKBOX_NAME, 2);
        attachHelpCheckbox.addListener(SWT.Selection, this);
        // The checkbox and the flag both start from the rule's saved setting, so an edited rule
        // reopens with its earlier choice.
        attachHelpCheckbox.setSelection(ruleInformation
                .isUsingAttachedHelpFile());
        attachedHelpFile = ruleInformation.isUsingAttachedHelpFile();

        indentedArea = CommonControls.createComposite(helpGroup, 1, true);
        fileArea = CommonControls.createComposite(indentedArea, 3, false);
        CommonControls.createLabel(fileArea, S_FILE_NAME_PROMPT);


        helpStorageArea = CommonControls.createTextField(fileArea, 1);
        helpStorageArea.addModifyListener(this);
        helpStorageArea.addListener(16842751, this);
        // The field and the browse button are usable only while the checkbox is selected.
        helpStorageArea.setEditable(attachHelpCheckbox.getSelection());
        helpStorageArea.setEnabled(attachHelpCheckbox.getSelection());

        if (ruleInformation.getPlugInHelpPath() != null) {
            // The modify listener is already attached, so when this changes the text it runs
            // modifyText, which validates the saved path and notifies the handler.
            helpStorageArea.setText(ruleInformation.getPlugInHelpPath());
        }

        browseButton = CommonControls.createButton(fileArea,
                S_BROWSE_BUTTON_TEXT);
        browseButton.addListener(SWT.Selection, this);
        browseButton.setEnabled(attachHelpCheckbox.getSelection());

        // Reports the starting state to the handler. getCurrentErrorMessage returns the error
        // recorded when the saved path was validated by modifyText.
        if (updateHandler != null) {
            updateHandler.handleCompositeUpdated(getCurrentErrorMessage());
        }

    }

    /**
     * Process SWT events
     */
    public void handleEvent(final Event event) {

        // if no event return
        if (event == null || event.widget == null) {
            return;
        }

        if (event.widget.equals(attachHelpCheckbox)) {
            // The flag changes what counts as valid, so after enablement is updated the field is
            // rechecked with a null event.
            attachedHelpFile = attachHelpCheckbox.getSelection();
            helpStorageArea.setEditable(attachHelpCheckbox.getSelection());
            helpStorageArea.setEnabled(attachHelpCheckbox.getSelection());
            browseButton.setEnabled(attachHelpCheckbox.getSelection());
            modifyText(null);
        }

        else if (event.widget.equals(browseButton)) {
            hookBrowseButton();
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler#getCurrentErrorMessage()
     */
    public SystemMessagePackage getCurrentErrorMessage() {
    	// Returns the error recorded by the last validation in the errorMessage field.
        return this.errorMessage;
    }

    /**
     * Hook the browse button
     */
    private void hookBrowseButton() {

        // Modal dialog parented on the active workbench shell; the filter list limits selectable
        // files to the html and htm extensions.
        PluginTreeDialog plugInDialog = new PluginTreeDialog(TPFCorePlugin.getActiveWorkbenchShell());
        List<String> filter = new ArrayList<String>();
        filter.add("html");
        filter.add("htm");
        plugInDialog.setFilterSelection(filter);

        int rc = plugInDialog.open();

        // On OK, setText fires modifyText, which validates and notifies the handler; the next
        // lines then record the field's text as the path and clear the stored error.
        if (rc == WizardDialog.OK) {
            helpStorageArea.setText(plugInDialog.getPluginPath());
            plugInPathLocation = helpStorageArea.getText();
            errorMessage = null;
        }

        else if (rc == WizardDialog.CANCEL) {
            // A cancel leaves the text unchanged but revalidates it, so the handler hears the
            // current state again.
            modifyText(null);
        }
    }

    /**
     * Handler when the message on the browse area changes
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details) {
        return;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler#handleCompositeUpdated(com.ibm.tpf.util.SystemMessagePackage)
     */
    public void handleCompositeUpdated(SystemMessagePackage errorMessage) {
    }

    /**
     * @return the plug-in path location
     */
    public String getPluginPathLocation() {
        return plugInPathLocation;
    }

    /**
     * @return whether help file is attached
     */
    public boolean hasAttachedHelp() {
        return attachedHelpFile;
    }

    /**
     * Text modified
     */
    public void modifyText(ModifyEvent event) {
    	errorMessage = null;
    	 if ((attachedHelpFile && 
    			 !(helpStorageArea.getText().endsWith(".html") || helpStorageArea.getText().endsWith(".htm") ||  
    					 helpStorageArea.getText().startsWith("http://")))) { //$NON-NLS-1$ //$NON-NLS-2$
         	errorMessage = new SystemMessagePackage(SM_PATH_MISSING, null);
         	errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR); 
         } else { 
        	 plugInPathLocation = helpStorageArea.getText();       
        	 errorMessage = null;
         }
    	 // The handler is told on every call, including when the result is null, so it can clear
    	 // an earlier error.
    	 updateHandler.handleCompositeUpdated(errorMessage);
    }

    /**
     * Listener for when location changes (does nothing here)
     */
	public void handleLocationChange(BrowseAreaChangeEvent event_details) {
		return;

	}

}
