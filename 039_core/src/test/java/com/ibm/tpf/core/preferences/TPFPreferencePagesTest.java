package com.ibm.tpf.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Window > Preferences: every page under TPF Toolkit (core's and those the other plug-ins put
 * under its category; the TPF editor's own pages are the editor's) builds its controls and stores
 * without an error; the label decoration typed on its page is stored in the preferences.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFPreferencePagesTest
{
	@Test
	public void eachTPFPageOpensAndStores() throws Exception
	{
		final List<String> errors = new ArrayList<String>();
		// errors logged by the page work on the UI thread (the start's background jobs log their own)
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR && Display.getCurrent() != null)
				errors.add(status.getMessage() + (status.getException() == null ? "" : ": " + status.getException()));
		};
		final List<String> pages = new ArrayList<String>();
		// the TPF macro file that the default editor options name, from the site's TPFSHARE
		File macros = new File(System.getenv("TPFSHARE"), "tpfhlasm.dat");
		if (!macros.exists())
			macros.createNewFile();
		Platform.addLogListener(listener);
		try
		{
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, "com.ibm.tpf.core.preferences", null, null);
					IPreferenceNode root = dialog.getPreferenceManager().find("com.ibm.tpf.core.preferences");
					assertNotNull(root);
					List<IPreferencePage> created = new ArrayList<IPreferencePage>();
					Shell shell = new Shell(Display.getDefault());
					create(root, dialog, shell, created);
					for (IPreferencePage page : created)
					{
						// the label decoration to store; the job status server port, which the
						// remote action options require
						if (page instanceof IPersistableWithIDArray && ((IPersistableWithIDArray) page).getList() != null)
							for (Object item : ((IPersistableWithIDArray) page).getList())
								if (((Item) item).getName().equals("TPF_Decorator_Suffix"))
									((Text) ((Item) item).getObj()).setText("[&TENV]");
								else if (((Item) item).getName().equals("Systems_Host_Text_Job_Port"))
									((Text) ((Item) item).getObj()).setText("0");
						assertTrue(page.getTitle() + " refused OK: " + page.getErrorMessage(), page.performOk());
						pages.add(page.getTitle());
					}
					dialog.close();
					shell.dispose();
				}
			});
		}
		finally
		{
			Platform.removeLogListener(listener);
		}
		assertEquals("[]", errors.toString());
		assertTrue(pages.toString(), pages.contains("TPFtool") && pages.contains("Auto Comment") && pages.contains("Menu Editor"));
		IDObject id = new IDObject();
		id.setPropertyID("TPF_Decorator");
		assertEquals("[&TENV]", PreferencePersistenceManager.getInstance().get(id, "TPF_Decorator_Suffix"));
	}

	private static void create(IPreferenceNode node, PreferenceDialog dialog, Shell shell, List<IPreferencePage> created)
	{
		if (node.getId().startsWith("com.ibm.tpf.lpex."))
			return;
		node.createPage();
		IPreferencePage page = node.getPage();
		page.setContainer(dialog);
		Composite parent = new Composite(shell, 0);
		parent.setLayout(new FillLayout());
		page.createControl(parent);
		created.add(page);
		for (IPreferenceNode sub : node.getSubNodes())
			create(sub, dialog, shell, created);
	}
}
