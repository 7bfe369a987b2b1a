package com.ibm.tpf.util.print;

import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.UtitlityResources;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the print settings that PrintAction uses: the font, and the page header and
 * footer. In the header and footer, &lt;date&gt;, &lt;time&gt; and &lt; file&gt; are replaced when
 * printing, and &lt;page&gt; gives the page number; tabs split the text into left, centre and right
 * parts. The page id is the class name.
 */
public class PrintPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public static final String PRINT_FONT = "com.ibm.tpf.util.print.font"; //$NON-NLS-1$
	public static final String PRINT_HEADER = "com.ibm.tpf.util.print.header"; //$NON-NLS-1$
	public static final String PRINT_FOOTER = "com.ibm.tpf.util.print.footer"; //$NON-NLS-1$

	private static final FontData[] DEFAULT_FONT = new FontData[] { new FontData("Courier New", 10, SWT.NORMAL) }; //$NON-NLS-1$
	private static final String DEFAULT_HEADER = "<date>\t\t<time>"; //$NON-NLS-1$
	private static final String DEFAULT_FOOTER = "\t\t<page>"; //$NON-NLS-1$

	public PrintPreferencePage()
	{
		super(GRID);
		setPreferenceStore(getStore());
		setDescription(UtitlityResources.getString("PrintPreferencePage.Description")); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench)
	{
	}

	protected void createFieldEditors()
	{
		addField(new FontFieldEditor(PRINT_FONT, UtitlityResources.getString("PrintPreferencePage.Font"), getFieldEditorParent())); //$NON-NLS-1$
		addField(new StringFieldEditor(PRINT_HEADER, UtitlityResources.getString("PrintPreferencePage.Header"), getFieldEditorParent())); //$NON-NLS-1$
		addField(new StringFieldEditor(PRINT_FOOTER, UtitlityResources.getString("PrintPreferencePage.Footer"), getFieldEditorParent())); //$NON-NLS-1$
	}

	private static IPreferenceStore getStore()
	{
		return TPFUtilPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Sets the default font, header and footer. Called by PrintPreferenceInitializer.
	 */
	public static void setDefaults()
	{
		IPreferenceStore store = getStore();
		PreferenceConverter.setDefault(store, PRINT_FONT, DEFAULT_FONT);
		store.setDefault(PRINT_HEADER, DEFAULT_HEADER);
		store.setDefault(PRINT_FOOTER, DEFAULT_FOOTER);
	}

	/**
	 * @return a new font made from the saved font setting; the caller disposes it
	 */
	public static Font getSavedFont()
	{
		FontData[] data = PreferenceConverter.getFontDataArray(getStore(), PRINT_FONT);
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		return new Font(display, data);
	}

	public static String getHeader()
	{
		return getStore().getString(PRINT_HEADER);
	}

	public static String getFooter()
	{
		return getStore().getString(PRINT_FOOTER);
	}
}
