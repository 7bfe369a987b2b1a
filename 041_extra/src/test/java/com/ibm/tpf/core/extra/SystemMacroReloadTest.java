package com.ibm.tpf.core.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The first request of a C file's editor context, and Reload System Macros (the Properties tab's
 * action), run the build host's compiler (the target environment's build and link options' compile
 * command) and list the macros it predefines among the context's system symbols.
 */
@RunWith(testsupport.InPlatform.class)
public class SystemMacroReloadTest
{
	@Test
	public void reloadListsTheHostCompilersMacros() throws Exception
	{
		// the project's files on a z/OS connection to this machine, with the default z/TPF target environment
		HostProject host = new HostProject("j9macros", "mprog.c");
		TPFPasswordManager.setCachedPassword("localhost", System.getProperty("user.name"), "secret", null);
		IHost zos = RSECorePlugin.getTheSystemRegistry().createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"), "j9zos", "localhost", "");
		try
		{
			host.project.setCurrentTargetSystem(ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF);
			// signed on to it alone, as the only connection of the session (others would answer for localhost first)
			for (IHost other : RSECorePlugin.getTheSystemRegistry().getHosts())
				other.getSubSystems()[0].disconnect(false);
			zos.getSubSystems()[0].connect(null, false);
			TPFOpenAction open = new TPFOpenAction();
			open.selectionChanged(new StructuredSelection(HostProject.addFilter(host.project, "zos", host.folder, "localhost").getFileChildren().get(0)));
			Display.getDefault().syncExec(open::run);
			AtomicReference<IEditorContext> context = new AtomicReference<IEditorContext>();
			for (int i = 0; i < 100 && context.get() == null; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
					if (editor instanceof LpexTextEditor && ((LpexTextEditor) editor).getLpexView().parser() instanceof TPFCPPParser
							&& ((TPFCPPParser) ((LpexTextEditor) editor).getLpexView().parser()).getTPFEditor() != null)
						context.set(((TPFCPPParser) ((LpexTextEditor) editor).getLpexView().parser()).getTPFEditor().getEditorContext());
				});
			}
			// the context's first request fetches them and tells the listener it was given (the context page)
			CountDownLatch fetched = new CountDownLatch(1);
			context.get().getIncludeHandler().getIncludeInformation(context.get().getPrimarySource(), context.get(), fetched::countDown);
			assertTrue("the first fetch told no listener", fetched.await(60, TimeUnit.SECONDS));
			for (Job job : Job.getJobManager().find(null))
				if (Messages.SystemMacroDefinition_GettingMacros.equals(job.getName()))
					job.join();
			CountDownLatch updated = new CountDownLatch(1);
			context.get().getIncludeHandler().getSystemMacroDefinitions(context.get().getPrimarySource(), context.get(), updated::countDown, true);
			assertTrue("the context was not updated", updated.await(60, TimeUnit.SECONDS));
			ICustomScannerInfo info = (ICustomScannerInfo) context.get().getIncludeHandler().getIncludeInformation(context.get().getPrimarySource(), context.get());
			assertEquals("1", info.getSystemSymbols().get("__STDC__"));
			assertTrue(String.valueOf(info.getSystemSymbols()), info.getSystemSymbols().containsKey("__GNUC__"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			host.project.getBaseIResource().delete(true, null);
			RSECorePlugin.getTheSystemRegistry().deleteHost(zos);
		}
	}
}
