/*
 * Preference page with a single boolean option stored under the key "keepOffset" in the plugin's
 * preference store, shown with a title, a description and a context help id.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * The main preference page to show 
 */
public class TPFFileViewPreferencePage extends FieldEditorPreferencePage
{
	public TPFFileViewPreferencePage()
	{
		// GRID lays field editors out in a grid.
		super(GRID);
		setPreferenceStore(TPFFileViewActivator.getDefault().getPreferenceStore());
		setTitle(TPFFileViewResource.dialog_propertiesTPFFileViewTitle);
		setDescription(TPFFileViewResource.dialog_propertiesTPFFileViewDescription);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		// Set after super.createControl, since getControl returns the control only once it exists.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.tpf.memoryviews.contextHelp_DialogProperties");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors()
	{
		// Reads and writes "keepOffset" in the store set in the constructor, using the DEFAULT
		// checkbox style.
		BooleanFieldEditor fieldEditor = new BooleanFieldEditor(
			"keepOffset",
			TPFFileViewResource.dialog_propertiesTPFFileView_KeepOffset, 
			BooleanFieldEditor.DEFAULT, 
			getFieldEditorParent());
        
		addField(fieldEditor);
	}
}
