/*
 * Builds the HLASM nesting preference page from one NestingFieldEditor over the nesting groups
 * that TPFHLAsmParserExtended reports. The editor and initDefaults use the same key prefix in the
 * plugin store, so the defaults and the saved values land on the same keys. After a successful OK,
 * open editors are refreshed through PreferencePageStaticUtilities.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.nesting.NestingFieldEditor;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class HlasmNestingPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {


	/**
	 * Set by createFieldEditors, and null until the page contents are built.
	 */
	private NestingFieldEditor nesting = null;
	
	/*
	 * Constructor
	 */
	public HlasmNestingPreferencePage() {
		super();
	}

	/*
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
		
		Composite parent = getFieldEditorParent();
		// This prefix must match the one in initDefaults, or the editor would read keys that have
		// no defaults.
		nesting = new NestingFieldEditor("TPFHLAsmParserExtended.", TPFHLAsmParserExtended.getNestingGroups(), parent); //$NON-NLS-1$
		addField(nesting);
	}
	
	/*
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		
		// Editors are updated only when the superclass save succeeds. A false result is returned
		// unchanged, and open editors are left as they were.
		boolean result = super.performOk();
		if(result) {
			PreferencePageStaticUtilities.updateEditorsForNesting(TPFHLAsmParserExtended.class);
		}
		return result;
	}

	/*
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/*
	 * @see org.eclipse.jface.preference.PreferencePage#doGetPreferenceStore()
	 */
	protected IPreferenceStore doGetPreferenceStore(){
		return TPFEditorPlugin.getDefault().getPreferenceStore();
	}
	
    /**
     * Initializes preference defaults for this page.
     *
     * @param defaults      the default preference store
     */
    public static void initDefaults( IPreferenceStore defaults ){

		String[] groups = TPFHLAsmParserExtended.getNestingGroups();
		String[] validColors = new String[groups.length];
		String[] invalidColors = new String[groups.length];
		// Each group gets the same pair of colors, valid (0,0,128) and invalid (255,0,0), stored
		// as RGB.toString text. The arrays hold one entry per group and are empty when there are
		// no groups.
		RGB validRgb = new RGB(0,0,128);
		RGB invalidRgb = new RGB(255,0,0);
		for(int i = 0; i < groups.length; i ++) {
			validColors[i] = validRgb.toString();
			invalidColors[i] = invalidRgb.toString();
		}
		NestingFieldEditor.setDefault(defaults, "TPFHLAsmParserExtended.", false, 5, groups, validColors, invalidColors); //$NON-NLS-1$
    }
    
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		Control control =  super.createContents(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("hlasmNestingPref")); //$NON-NLS-1$
		return control;
	}

}
