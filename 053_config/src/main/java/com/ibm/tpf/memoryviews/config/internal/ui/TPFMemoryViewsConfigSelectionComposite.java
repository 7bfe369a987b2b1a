package com.ibm.tpf.memoryviews.config.internal.ui;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewsConfigResource;
import com.ibm.tpf.memoryviews.config.internal.core.TPFMemoryViewConfigUtil;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * GUI for selecting, deleting, copying, renaming a Memory View Configuration files.
 */
public class TPFMemoryViewsConfigSelectionComposite extends TargetSystemSelectionComposite {
	// container for each page
	private ITargetSystemPreferencePage parentContainer;

	private Button setAsDefault;
	private String defaultConfigName;
	private Label messageDefaultConfig;
	private PreferencePersistenceManager persistentMgr = PreferencePersistenceManager.getInstance();

	private IDObject idObj = new IDObject();

	/**
	 * Construct an instance of this class that allows selection, creation, copying, renaming and
	 * deleting of configuration files.
	 * 
	 * @param parentContainer the parent preference page
	 * @param prompt the prompt text shown for the selection
	 */
	public TPFMemoryViewsConfigSelectionComposite(ITargetSystemPreferencePage parentContainer, String prompt) {
		super(parentContainer, prompt, true);
		
		this.parentContainer = parentContainer;
		idObj.setPropertyID("com.ibm.tpf.memoryviews.configurations"); //$NON-NLS-1$
	}

	@Override
	public Control createControl(Composite parent) {
		Control control = super.createControl(parent);

		Composite comp = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(comp, MemoryViewsConfigResource.PreferencePage_default_config_msg);
		this.messageDefaultConfig = CommonControls.createLabel(comp,""); //$NON-NLS-1$
		
		// we are using a cheap trick here, rather than writing out more SWT code to create this, 
		// we will just recycle the edit button, but change its name and use it to set as default
		this.setAsDefault = this.getEditButton();
		this.setAsDefault.setText(MemoryViewsConfigResource.PreferencePage_default_config_action);
		this.setAsDefault.setToolTipText(MemoryViewsConfigResource.PreferencePage_default_config_tip);	
		
		// The relabelled button's width changed, so the button widths are equalized again.
		makeButtonsEqualSize();

		// get the default configuration name
		Object configName = TPFMemoryViewConfigUtil.getDefaultConfigName(idObj);
		// A non-String stored value is ignored, leaving the default null so setItems falls back to
		// the selection.
		if (configName != null && configName instanceof String) {
			defaultConfigName = (String)configName;
		}
		
		return control;
	}

	/**
	 * Updates the enabled state of the buttons.
	 */
	public void validateEnableState() {
		// validate base class buttons
		super.validateEnableState();
		
		if (this.setAsDefault != null) {
			// In view mode the base class alone decides the enabled state.
			if (!parentContainer.isInViewMode()) {
				// if the current configuration is the default, the make into default 
				// button should be disabled
				if (defaultConfigName != null && defaultConfigName.equals(this.getCurrentItemName())) {
					setAsDefault.setEnabled(false);
					getDeleteButton().setEnabled(false);
					getRenameButton().setEnabled(false);
				}
				else {
					setAsDefault.setEnabled(true);
				}
			}
		}
	}
	
	
	public void setItems(ITargetSystemObject[] items) {
		super.setItems(items);
		
		// select the default configuration
		if (defaultConfigName == null) {
			defaultConfigName = this.getSelectedItem();
		}
		this.selectItem(defaultConfigName);
		this.messageDefaultConfig.setText(defaultConfigName);
	}
	
	
	/**
	 * Event handler
	 */
	public void handleEvent(Event event) {
		// Clicks on the recycled edit button go to set-default instead of the base class edit
		// handling.
		if (setAsDefault != null && event.widget == setAsDefault) {
			handleSetDefault(event);
		}
		else {
			super.handleEvent(event);
		}
	}
	
	/**
	 * Makes the current configuration the default and persists it.
	 */
	private void handleSetDefault(Event event) {

		// The stored key and property ID must match what
		// TPFMemoryViewConfigUtil.getDefaultConfigName reads, or the default is lost on restart;
		// saveToFile writes it out at once.
		defaultConfigName = getCurrentItemName();
		persistentMgr.set(idObj, "defaultConfigIBM", defaultConfigName,null,null); //$NON-NLS-1$
		persistentMgr.saveToFile();
		
		messageDefaultConfig.setText(defaultConfigName);
		// The label was created with empty text, so it must be resized to show the new name.
		messageDefaultConfig.pack();
		
		// The default configuration can be neither deleted nor renamed while selected, matching
		// validateEnableState.
		setAsDefault.setEnabled(false);
		getDeleteButton().setEnabled(false);
		getRenameButton().setEnabled(false);
	}
}
