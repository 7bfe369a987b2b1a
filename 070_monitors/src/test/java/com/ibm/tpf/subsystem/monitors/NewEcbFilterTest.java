/*
 * Creates a TPF host, shows the Remote Systems view with the ECB Monitor subsystem selected, and
 * runs the new filter action from the view's context menu. While the wizard is open, a polling
 * loop on the UI thread fills in its pages and watches the tree for a filter reference named
 * Old60. The test fails if that name does not appear within the polling limit.
 */
package com.ibm.tpf.subsystem.monitors;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.system.core.TPFSystemType;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * New ECB Filter on the ECB Monitor subsystem of the Remote Systems view: the filter the wizard
 * makes shows under the subsystem at once, with no Refresh.
 */
@RunWith(testsupport.InPlatform.class)
public class NewEcbFilterTest
{
	@Test
	public void aNewFilterShowsUnderItsSubsystem() throws Exception
	{
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(TPFSystemType.getTypeInfo(), "tpfnewfilter", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			ISubSystem ecb = null;
			for (ISubSystem ss : host.getSubSystems())
				if (ss instanceof ECBMonitorSubSystem)
					ecb = ss;
			final ISubSystem subsystem = ecb;
			// Arrays of one element let the lambdas hand values back to the test thread.
			final SystemView[] view = new SystemView[1];
			Display.getDefault().syncExec(() -> {
				try
				{
					// showView throws a checked exception, which cannot leave a Runnable, so it is
					// rethrown unchecked.
					view[0] = ((SystemViewPart) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.showView(SystemViewPart.ID)).getSystemView();
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				view[0].expandToLevel(host, 1);
				view[0].expandToLevel(subsystem, 1);
				view[0].setSelection(new StructuredSelection(subsystem));
			});
			Display.getDefault().asyncExec(() -> { // the context menu's New ECB Filter (its wizard blocks until closed)
				MenuManager menu = new MenuManager();
				// The menu is built for the current selection, the subsystem, and every
				// SystemNewFilterAction found in it is run.
				view[0].fillContextMenu(menu);
				for (IContributionItem item : menu.getItems())
					if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof SystemNewFilterAction)
						((ActionContributionItem) item).getAction().run();
			});
			final boolean[] shown = new boolean[1];
			final int[] step = new int[1];
			// The loop polls at most 100 times, 100 ms apart (about 10 seconds), and stops early
			// once the filter shows.
			for (int i = 0; i < 100 && !shown[0]; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					for (Shell shell : Display.getDefault().getShells())
						if (shell.getData() instanceof WizardDialog && shell.isVisible())
							step[0] = fill(shell, step[0]);
					// The loop walks host items, then subsystem items, then the items under each
					// subsystem; only a filter reference named Old60 counts.
					for (TreeItem hostItem : view[0].getTree().getItems())
						for (TreeItem ssItem : hostItem.getItems())
							for (TreeItem item : ssItem.getItems())
								shown[0] |= item.getData() instanceof ISystemFilterReference
										&& "Old60".equals(((ISystemFilterReference) item.getData()).getName()); //$NON-NLS-1$
				});
			}
			assertTrue("the new filter does not show under the subsystem", shown[0]); //$NON-NLS-1$
		}
		finally
		{
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}

	/** Types the age on the first page and the name on the second, then Next and Finish. */
	private static int fill(Composite shell, int step)
	{
		// Step 0 means the first page, and any later step means the second. If no editable text is
		// visible, nothing is typed and the step stays the same.
		Text text = visibleText(shell);
		if (text == null)
			return step;
		text.setText(step == 0 ? "60" : "Old60"); //$NON-NLS-1$ //$NON-NLS-2$
		press(shell, step == 0 ? "Next >" : "Finish"); //$NON-NLS-1$ //$NON-NLS-2$
		return step + 1;
	}

	private static Text visibleText(Composite parent)
	{
		// The search is depth-first over visible children. A hidden composite is skipped along
		// with everything inside it, and the first match ends the search.
		for (Control c : parent.getChildren())
		{
			if (c instanceof Text && c.isVisible() && ((Text) c).getEditable())
				return (Text) c;
			Text t = c instanceof Composite && c.isVisible() ? visibleText((Composite) c) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	private static void press(Composite parent, String label)
	{
		for (Control c : parent.getChildren())
		{
			// Labels are compared without the & mnemonic marker. Every matching button in the tree
			// gets a Selection event, not only the first one.
			if (c instanceof Button && label.equals(((Button) c).getText().replace("&", ""))) //$NON-NLS-1$ //$NON-NLS-2$
				c.notifyListeners(SWT.Selection, null);
			else if (c instanceof Composite)
				press((Composite) c, label);
		}
	}
}
