package com.ibm.tpf.subsystem.debug.session.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizard;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardMainPage;
import com.ibm.tpf.system.core.TPFSystemType;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * New Session on a TPF connection's Debug subsystem opens the new session wizard on its first
 * page, the session's registration, with the later pages built beside it and hidden.
 */
@RunWith(testsupport.InPlatform.class)
public class NewSessionWizardTest
{
	@Test
	public void theWizardShowsTheRegistrationPageFirst() throws Throwable
	{
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(TPFSystemType.getTypeInfo(), "tpfwizardtest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		try
		{
			Display.getDefault().syncExec(() -> {
				Shell shell = new Shell();
				try
				{
					ISubSystem debug = null;
					for (ISubSystem ss : host.getSubSystems())
						if (ss instanceof TPFDbgSubSystem && "Debug".equals(ss.getName())) //$NON-NLS-1$
							debug = ss;
					IAction[] actions = debug.getSubSystemConfiguration().getAdapter(ISubSystemConfigurationAdapter.class)
							.getSubSystemActions(null, new StructuredSelection(debug), shell, null, debug.getSubSystemConfiguration(), debug);
					NewSessionWizard wizard = (NewSessionWizard) ((NewSessionAction) actions[0]).createNewFilterWizard(((TPFDbgSubSystem) debug).getSessionPool());
					WizardDialog dialog = new WizardDialog(shell, wizard);
					dialog.create();
					IWizardPage first = dialog.getCurrentPage();
					assertTrue(first instanceof NewSessionWizardMainPage);
					for (Control c = first.getControl(); c != dialog.getShell(); c = c.getParent())
						assertTrue(String.valueOf(c), c.getVisible());
					assertEquals(4, wizard.getPageCount());
					for (IWizardPage page : wizard.getPages())
						assertEquals(page.getName(), page == first, page.getControl().getVisible());
					dialog.close();
				}
				catch (Throwable e)
				{
					failure.set(e);
				}
				finally
				{
					shell.dispose();
				}
			});
			if (failure.get() != null)
				throw failure.get();
		}
		finally
		{
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}
}
