/*
 * Drives the workbench UI on the display thread to check that compile options entered through a
 * connection's Properties dialog are saved for that host. A z/OS host is created in the system
 * registry, and its file subsystem is selected in the system view. The context menu's properties
 * action opens the dialog without blocking, and the define-macros field is filled and committed.
 * After the UI work returns, the persistence manager is queried by hostname and property ID for
 * the stored value, and the host is deleted in a finally block.
 */
package com.ibm.tpf.core.zos.propertypages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Properties on the Files subsystem of a z/OS connection in the Remote Systems view opens the
 * z/OS USS Compile page; the macros set there are stored for the host, where the compile reads them.
 */
@RunWith(testsupport.InPlatform.class)
public class zOSUSSCompilePropertyPageTest
{
	@Test
	public void propertiesOfTheFilesSubsystemSaveTheCompileOptions() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// The host name here must match the hostname set on the IDObject below, because the stored
		// value is looked up under that hostname.
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"), //$NON-NLS-1$
				"zosprops", "zosprops.example.com", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			// A one-element array lets the lambda hand the found action back out, since locals
			// captured by a lambda must be effectively final.
			Object[] found = new Object[1];
			// syncExec runs the block on the UI thread and waits for it, so the assertions after
			// it see the finished dialog work.
			Display.getDefault().syncExec(() -> {
				SystemView view;
				try
				{
					view = ((SystemViewPart) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(SystemViewPart.ID)).getSystemView();
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				view.refresh(); // the view may be open from before the host was made
				view.expandToLevel(host, 1);
				for (Object ss : host.getSubSystems())
					if (ss instanceof IRemoteFileSubSystem)
						view.setSelection(new StructuredSelection(ss));
				// Firing SWT.Show lets the menu manager fill the menu, so getItems below holds the
				// contributed actions.
				view.getContextMenuManager().getMenu().notifyListeners(SWT.Show, new Event()); // the user opens the context menu
				PropertyDialogAction properties = null;
				// If several items carry a PropertyDialogAction, the last one found is kept.
				for (IContributionItem item : view.getContextMenuManager().getItems())
					if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof PropertyDialogAction)
						properties = (PropertyDialogAction) ((ActionContributionItem) item).getAction();
				found[0] = properties;
				// With no action, the dialog steps are skipped, so the assertNotNull below reports
				// the missing action instead of a NullPointerException.
				if (properties == null)
					return;
				PreferenceDialog dialog = properties.createDialog();
				// Opening without blocking returns at once, so the test can reach into the page
				// and close the dialog itself.
				dialog.setBlockOnOpen(false);
				dialog.open();
				for (IPreferenceNode node : dialog.getPreferenceManager().getRootSubNodes())
					if (node.getId().equals("com.ibm.tpf.core.zos.propertypages.zOSUSSCompilePropertyPage")) //$NON-NLS-1$
						dialog.getTreeViewer().setSelection(new StructuredSelection(node)); // the user picks the page
				// The cast relies on the selection above; if no root node had that ID, the
				// selected page is a different page and the cast throws.
				zOSUSSCompilePropertyPage page = (zOSUSSCompilePropertyPage) dialog.getSelectedPage();
				textAfter(page.getControl(), "DEFINE (macros):").setText("PROPS=1"); //$NON-NLS-1$ //$NON-NLS-2$
				// performOk is called on the page directly to store its values before the dialog
				// is closed.
				page.performOk();
				dialog.close();
			});
			assertNotNull("no Properties on the context menu", found[0]); //$NON-NLS-1$
			IDObject id = new IDObject();
			id.setHostname("zosprops.example.com"); //$NON-NLS-1$
			// The value is read under the macro-defines key of this property ID.
			id.setPropertyID("com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral.Default Build and Link Options"); //$NON-NLS-1$
			assertEquals("PROPS=1", SystemPersistenceManager.getInstance().get(id, "Compile_Text_Define_Macros")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			// Deleting in finally removes the test host even when an assertion fails.
			registry.deleteHost(host);
		}
	}

	/** The text field that follows the label. */
	private static Text textAfter(Control control, String label)
	{
		// A control that is not a Composite has no children to search, so it yields null.
		if (!(control instanceof Composite))
			return null;
		Control[] children = ((Composite) control).getChildren();
		for (int i = 0; i < children.length; i++)
		{
			// The i + 1 bound keeps a label that is the last child from indexing past the array.
			// The next sibling is cast to Text, so a label followed by another widget throws.
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText()) && i + 1 < children.length)
				return (Text) children[i + 1];
			// The search is depth-first: each child's subtree is searched before the next sibling,
			// so the first matching label in that order wins.
			Text text = textAfter(children[i], label);
			if (text != null)
				return text;
		}
		return null;
	}
}
