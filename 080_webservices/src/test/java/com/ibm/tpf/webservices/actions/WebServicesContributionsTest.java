package com.ibm.tpf.webservices.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jst.ws.internal.consumption.ui.wsil.TableViewerEditor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.popup.DynamicPopupWizard;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The web services plug-in's contributions: its new-file wizards are made and take their pages,
 * and Generate WSIL finds its pop-up action and, through it, the WSIL page binding (the WST
 * actions that have no contribution here stay disabled); the WSIL page passes a web address row on.
 */
@RunWith(testsupport.InPlatform.class)
public class WebServicesContributionsTest
{
	@Test
	public void newWizardsAreMadeWithTheirPages() throws Exception
	{
		int wizards = 0;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards")) //$NON-NLS-1$
		{
			if (e.getName().equals("wizard") && e.getAttribute("id").startsWith("com.ibm.tpf.webservices.")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{
				INewWizard wizard = (INewWizard) e.createExecutableExtension("class"); //$NON-NLS-1$
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				((IWizard) wizard).addPages();
				assertTrue(e.getAttribute("id"), ((IWizard) wizard).getPageCount() > 0); //$NON-NLS-1$
				wizards++;
			}
		}
		assertEquals(10, wizards);
	}

	@Test
	public void generateWSILRunsTheWSILBinding() throws Exception
	{
		assertTrue(new GenerateWSILWrapperAction().isEnabled());
		assertFalse(new GenerateClientWrapperAction().isEnabled());
		IConfigurationElement action = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus")) //$NON-NLS-1$
		{
			if ("com.ibm.tpf.webservices.genwsilTPF".equals(e.getAttribute("id"))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				action = e.getChildren()[0];
			}
		}
		// the binding is found by the action's id (setInitializationData throws where none is)
		new DynamicPopupWizard().setInitializationData(action, null, null);
	}

	@Test
	public void aWSDLRowOfAWebAddressIsPassedToTheWSIL() throws Throwable
	{
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			try
			{
				ImportWSILWidgetTPF page = new ImportWSILWidgetTPF();
				page.addControls(shell, e -> { });
				Field wsdlList = ImportWSILWidgetTPF.class.getDeclaredField("wsdlList"); //$NON-NLS-1$
				wsdlList.setAccessible(true);
				((TableViewerEditor) wsdlList.get(page)).setInput(Arrays.asList("http://localhost/svc.wsdl")); //$NON-NLS-1$
				assertEquals(Arrays.asList("http://localhost/svc.wsdl"), page.getGenWSILArguments().getValues("-wsdl")); //$NON-NLS-1$ //$NON-NLS-2$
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
		{
			throw failure.get();
		}
	}
}
