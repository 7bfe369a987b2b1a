/*
 * Stand-in for com.ibm.cdz.remote.core.preferences.RemoteCodeFormatterPreferencePage (CDZ),
 * written from its subclasses in this project: the indentation that the C/C++ formatter
 * (CFormattingStrategy) uses per brace level, kept in the C/C++ UI preferences.
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.cdt.internal.ui.text.CFormattingStrategy;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RemoteCodeFormatterPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public RemoteCodeFormatterPreferencePage()
	{
		super(GRID);
		setPreferenceStore(CUIPlugin.getDefault().getPreferenceStore());
		setDescription("Format (C/C++ source) indents each line by its brace nesting."); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench)
	{
	}

	protected void createFieldEditors()
	{
		IntegerFieldEditor size = new IntegerFieldEditor(CFormattingStrategy.INDENTATION_SIZE, "Indentation size:", getFieldEditorParent(), 2); //$NON-NLS-1$
		size.setValidRange(1, 16);
		addField(size);
	}

	protected Control createContents(Composite parent)
	{
		Control control = super.createContents(parent);
		setHelp();
		return control;
	}

	/** Sets the help of the page; subclasses give their own. */
	protected void setHelp()
	{
	}
}
