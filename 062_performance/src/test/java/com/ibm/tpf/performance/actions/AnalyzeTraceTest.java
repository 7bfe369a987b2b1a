/*
 * Platform tests of the performance plug-in. The first writes a small converted XML trace, runs
 * AnalyzeTraceRunnable on the UI thread, and checks that one more trace appeared in the monitor
 * named in the trace UI preferences, with its element counts. It then registers a launch under the
 * trace's agent name and opens a traced function's source, which ends in the source-not-found
 * editor. The other tests check the C context's namespace labels, one plug-in message, and that a
 * PA session's menu offers the three trace download actions.
 */
package com.ibm.tpf.performance.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.performance.PerformancePlugin;
import com.ibm.tpf.performance.context.c.ContextProvider;

import com.ibm.tpf.subsystem.debug.core.TPFPASubSystem;
import com.ibm.tpf.system.core.TPFSystemType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.trace.TRCMethod;
import org.eclipse.hyades.trace.views.adapter.internal.ExecutionStatisticViewer2;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.trace.ui.UIPlugin;
import org.eclipse.hyades.trace.ui.internal.util.PDCoreUtil;
import org.eclipse.hyades.ui.provisional.context.IContextLabelFormatProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Analyze Trace loads a converted (XML) trace into a new trace of the profiling monitor named by
 * the trace UI preferences; the C context labels the trace views' namespaces.
 */
@RunWith(testsupport.InPlatform.class)
public class AnalyzeTraceTest
{
	@Test
	public void analyzeLoadsTheTraceIntoTheMonitor() throws Exception
	{
		File trace = File.createTempFile("patrace", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		// The trace has one method definition (id 3) but two entries, one referring to the
		// undefined id 2; the counts below (2 entries, 1 exit) show every element is counted,
		// defined or not.
		Files.write(trace.toPath(), ("<?xml version=\"1.0\"?>\n<agentCreate agentName=\"patrace.qzz0\"/><classDef name=\"qzz0\" classId=\"1\" sourceName=\"/u/tpf/qzz0.cpp\"/>" //$NON-NLS-1$
				+ "<methodDef name=\"main\" methodId=\"3\" classIdRef=\"1\"/><methodEntry threadIdRef=\"1\" methodIdRef=\"2\"/>" //$NON-NLS-1$
				+ "<methodEntry threadIdRef=\"1\" methodIdRef=\"3\"/><methodExit threadIdRef=\"1\" methodIdRef=\"3\"/>").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		assertNotNull(PerformancePlugin.getDefault());
		// The monitor is looked up by the name stored under mon_name, the same one the loaded
		// trace is expected to join.
		String monitorName = UIPlugin.getDefault().getPreferenceStore().getString("mon_name"); //$NON-NLS-1$
		// Counting before the run lets the test pass whether or not the monitor already holds
		// traces: exactly one more is expected.
		int before = monitorTraces(monitorName);
		// syncExec runs the load on the UI thread and returns only after it completes, so the
		// count can be checked right after.
		Display.getDefault().syncExec(new AnalyzeTraceRunnable(trace));
		assertEquals(before + 1, monitorTraces(monitorName));
		// The monitor must exist now, since its trace count went up; the newest agent proxy is
		// taken as the loaded trace.
		TRCMonitor monitor = null;
		for (TRCMonitor m : PDCoreUtil.getMonitors())
			if (m.getName().equals(monitorName))
				monitor = m;
		TRCAgentProxy loaded = monitor.getAgentProxies().get(monitor.getAgentProxies().size() - 1);
		assertEquals(Integer.valueOf(2), loaded.getElementCounts().get("methodEntry")); //$NON-NLS-1$
		assertEquals(Integer.valueOf(1), loaded.getElementCounts().get("methodExit")); //$NON-NLS-1$
		// a function of the trace opens, through the C context, by the incoming launch of its registration: its source is not found here
		ILaunchConfigurationWorkingCopy incoming = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication").newInstance(null, "patrace.qzz0"); //$NON-NLS-1$ //$NON-NLS-2$
		ILaunchConfiguration saved = incoming.doSave();
		// The test takes definition 1 of the loaded trace as the main method whose source is
		// opened.
		final TRCMethod main = (TRCMethod) loaded.getDefinitions().get(1);
		// One-element arrays carry results out of the lambdas, whose captured locals must be
		// effectively final.
		final boolean[] opened = new boolean[1];
		final IWorkbenchPage[] page = new IWorkbenchPage[1];
		Display.getDefault().syncExec(() -> {
			try {
				page[0] = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				opened[0] = ((ExecutionStatisticViewer2) page[0].showView("org.eclipse.hyades.trace.views.adapter.internal.ExecutionStatisticViewer2")).openSource(main); //$NON-NLS-1$
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(opened[0]);
		// Dispatching all pending UI events lets the editor that openSource started become active
		// before the check.
		Display.getDefault().syncExec(() -> { while (Display.getDefault().readAndDispatch()) { } });
		assertEquals("com.ibm.tpf.performance.SourceNotFoundEditor", page[0].getActiveEditor().getSite().getId()); //$NON-NLS-1$
		// Editors are closed without saving, and the launch and temporary trace are deleted so
		// later tests start clean.
		Display.getDefault().syncExec(() -> page[0].closeAllEditors(false));
		saved.delete();
		trace.delete();
	}

	@Test
	public void theCContextShowsNamespacesWithDoubleColons()
	{
		// The provider for the package.name attribute turns dots into "::" for display and
		// converts back. Called with a null element and index 0, it gives the column title
		// "Namespace".
		IContextLabelFormatProvider names = new ContextProvider().getContextLabelFormatProvider("package.name"); //$NON-NLS-1$
		assertEquals("com::ibm::tpf", names.getDisplayStringFromElement("com.ibm.tpf", null, 1)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("com.ibm.tpf", names.convertDisplayStringToModelValue("com::ibm::tpf")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Namespace", names.getDisplayStringFromElement(null, null, 0)); //$NON-NLS-1$
		assertTrue(PerformancePlugin.getDefault().getPluginMessage("TPFP1005").getLevelOneText().contains("downloaded")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void paSessionsOfferTheTraceDownloadActions() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		final IHost host = registry.createHost(TPFSystemType.getTypeInfo(), "tpfpatest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			TPFPASubSystem pa = null;
			for (ISubSystem ss : host.getSubSystems())
				if (ss instanceof TPFPASubSystem)
					pa = (TPFPASubSystem) ss;
			// Creating one filter in the session pool makes the subsystem's first child a filter
			// reference to ask actions for.
			pa.getSessionPool().createSystemFilter("patest", new String[] { "1|127.0.0.1|NOTERMINAL|QZZ0|NOCREATETRACE|NOUSERTOKEN|trace|YES|1|test" }); //$NON-NLS-1$ //$NON-NLS-2$
			final ISystemFilterReference session = (ISystemFilterReference) pa.getChildren()[0];
			final ISubSystemConfiguration config = pa.getSubSystemConfiguration();
			final List<Object> actions = new ArrayList<Object>();
			// Actions are asked of the configuration adapter that SystemView finds for config, on
			// the UI thread, as a menu would ask them.
			Display.getDefault().syncExec(() -> actions.addAll(Arrays.asList(SystemView.getConfigurationAdapter(config).getFilterReferenceActions(
					new SystemMenuManager(new MenuManager()), new StructuredSelection(session), Display.getDefault().getActiveShell(), "group.actions", config, session)))); //$NON-NLS-1$
			int downloads = 0;
			for (Object a : actions)
				if (a instanceof DownloadTraceFileAction || a instanceof DownloadAndConvertTraceAction || a instanceof DownloadAndAnalyzeTraceAction)
					downloads++;
			// Exactly three download actions in all are expected for the session.
			assertEquals(3, downloads);
		}
		finally
		{
			registry.deleteHost(host);
		}
	}

	/**
	 * Gives the trace count of the monitor with that name, or 0 when no monitor has it yet, so a
	 * first load still reads as 0 to 1.
	 */
	private static int monitorTraces(String name)
	{
		for (TRCMonitor m : PDCoreUtil.getMonitors())
			if (m.getName().equals(name))
				return m.getAgentProxies().size();
		return 0;
	}
}
