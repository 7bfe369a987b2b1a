/*
 * Saves a macro definition for an option set on a Linux host, then opens the preferences dialog on
 * the System Macro Definitions page and drives its tables. Tables are collected depth-first, and
 * the first two are clicked to pick the host and the option set. The first row of the third table
 * is read as a name and a value. The host is removed in finally, after the checks.
 */
package com.ibm.tpf.core.extra.preferences;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.core.extra.SystemMacroDefinition;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The System Macro Definitions page lists the remote systems, the build option sets with stored
 * macros for the selected one, and previews those macros.
 */
@RunWith(testsupport.InPlatform.class)
public class SystemMacroDefinitionsPreferencePageTest
{
	@Test
	public void pagePreviewsTheStoredMacros() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID),
				"j9macros", "j9macros.example.com", "system macros");
		SystemMacroDefinition definition = new SystemMacroDefinition("J9 Options", "j9macros.example.com");
		// The entry "__TPF__:1" is expected back split into the name column "__TPF__" and the
		// value column "1".
		definition.setMacros(new String[] {"__TPF__:1"});
		// The definition is saved before the dialog opens, so the page can find the stored macros
		// when it loads.
		definition.save();
		String[] preview = new String[2];
		try
		{
			Display.getDefault().syncExec(() -> {
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						"com.ibm.tpf.core.extra.preferences.SystemMacroDefinitionsPreferencePage", null, null);
				dialog.setBlockOnOpen(false);
				dialog.open();
				List<Table> tables = new ArrayList<Table>();
				collect(((SystemMacroDefinitionsPreferencePage) dialog.getSelectedPage()).getControl(), tables);
				// The indices follow the widget-tree order from collect, which is assumed to be
				// the host table, the option-set table, then the preview table.
				select(tables.get(0), "j9macros.example.com");
				select(tables.get(1), "J9 Options");
				preview[0] = tables.get(2).getItem(0).getText(0);
				preview[1] = tables.get(2).getItem(0).getText(1);
				dialog.close();
			});
			assertEquals("__TPF__", preview[0]);
			assertEquals("1", preview[1]);
		}
		finally
		{
			registry.deleteHost(host);
		}
	}

	/** The user clicks the row with this text. */
	private static void select(Table table, String text)
	{
		for (TableItem item : table.getItems())
			if (item.getText().equals(text))
			{
				// setSelection fires no event, so Selection is sent by hand; each row with
				// matching text is selected and notified in turn.
				table.setSelection(item);
				table.notifyListeners(SWT.Selection, null);
			}
	}

	private static void collect(Control control, List<Table> tables)
	{
		// A Table is added without searching its children, and other composites are searched in
		// child order.
		if (control instanceof Table)
			tables.add((Table) control);
		else if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collect(child, tables);
	}
}
