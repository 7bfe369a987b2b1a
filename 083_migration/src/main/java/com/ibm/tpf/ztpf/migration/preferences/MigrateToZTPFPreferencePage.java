/*
 * Builds the root migration preference page as a one-column composite, asks the shared
 * MigrateToZTPFComposite to add its own nested one-column composite inside it, then attaches a
 * help context and the dialog font. The init method does nothing.
 */
package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationHelpResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The top root preference page
 */
public class MigrateToZTPFPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	MigrateToZTPFComposite migrationComposite = new MigrateToZTPFComposite();

	public MigrateToZTPFPreferencePage() {
		super();
	}
	
	public MigrateToZTPFPreferencePage(String title) {
		super(title);
	}
	
    /**
     * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent) {
    	Composite main = CommonControls.createComposite(parent, 1);
    	// The nested composite returned here is discarded, and the outer composite is what
    	// receives help and is returned.
    	migrationComposite.createControl(main);
    	IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();

		helpSystem.setHelp(main, ZTPFMigrationHelpResources
				.getHelpResourceString("migrateztpfpref"));
    	// Running this after the child is created lets the dialog font reach the nested composite
    	// too.
    	Dialog.applyDialogFont(main);
    	return main;
    }
    
    /**
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }
}
