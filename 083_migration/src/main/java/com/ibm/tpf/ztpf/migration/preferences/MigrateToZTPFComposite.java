package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The composite that contains the controls for the top root preference page
 */
public class MigrateToZTPFComposite {

	/**
	 * The top level composite whose layout is a one column grid layout.
	 */
	Composite main;

    /**
     * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent) {
    	// Each call replaces main, so the field always holds the composite built most recently.
    	main = CommonControls.createComposite(parent, 1);
    	Dialog.applyDialogFont(main);
    	return main;
    }
    
    /**
     * This method allows an outside agent to create the control via
     * the composite.
     */
    public Control createControl(Composite parent) {
    	// Public entry point so the preference page, which holds this object, can build the
    	// controls inside its own parent composite.
    	return createContents(parent);
    }
}
