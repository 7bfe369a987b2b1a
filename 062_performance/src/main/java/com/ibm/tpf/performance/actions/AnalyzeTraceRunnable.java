/*
 * Loads one trace file into the trace workbench and prepares its analysis views. When the trace
 * perspective is active, it turns on navigator-to-editor linking and opens the project explorer.
 * It then builds a container and monitor from names in the trace UI preference store and streams
 * the file into an XMLLoader bound to that monitor. After a successful load it sends three profile
 * events in a fixed order. If the explorer opened, it also attaches a TraceSelectionListener that
 * opens the execution views once the loaded agent is selected.
 */
package com.ibm.tpf.performance.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.performance.PerformancePlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.loaders.util.XMLLoader;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.trace.internal.ui.PDProjectExplorer;
import org.eclipse.hyades.trace.ui.ProfileEvent;
import org.eclipse.hyades.trace.ui.UIPlugin;
import org.eclipse.hyades.trace.ui.internal.util.PDCoreUtil;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

class AnalyzeTraceRunnable implements Runnable {
	private final File traceFile;

	/**
	 * The file is only stored here and is not read until run executes, so it must still exist
	 * then.
	 */
	AnalyzeTraceRunnable(File file) {
		traceFile = file;
	}

	public void run() {

		PerformancePlugin.getDefault().writeMsg("TPFP1012");

		IWorkbenchWindow ww = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		IWorkbenchPage page = UIPlugin.getActivePage();
		IPerspectiveDescriptor persp = ww.getActivePage()
				.getPerspective();
		PDProjectExplorer nav = null;
		// check if we are in TPTP persp. if so, make sure
		// LINK_NAVIGATOR_TO_EDITOR is true, open navigator
		// and we will attach a selectionListener to handle node selection
		if ("org.eclipse.hyades.trace.internal.ui.tracePerspective"
				.equals(persp.getId())) {
			try {
				UIPlugin.getDefault().getDialogSettings().put(
						"LINK_NAVIGATOR_TO_EDITOR", true); //$NON-NLS-1$
				// If showView or the cast throws, nav stays null and no selection listener is
				// attached later.
				nav = (PDProjectExplorer) UIPlugin
						.getActivePage()
						.showView(
								"org.eclipse.hyades.trace.internal.ui.PDProjectExplorer");
				nav.getViewer().refresh();
			} catch (Exception e) {
				TPFCorePlugin.writeTrace(
						TraceActionUtil.class
								.getName(), e.getMessage(),
						225);
			}
		}

		// load the trace file into the workspace
		XMLLoader loader = null;
		IPreferenceStore ps = UIPlugin.getDefault().getPreferenceStore();
		// Create monitor
		IContainer project = PDCoreUtil.createContainer(new Path(ps.getString("prj_name")));
		TRCMonitor monitor = PDCoreUtil.createMonitor(project, ps.getString("mon_name"));
		loader = new XMLLoader(monitor);

		InputStream in = null;
		try {
			int options = 6;

			in = new FileInputStream(traceFile);
			loader.setCollectionMode(options);
			loader.loadEvents(in, 0L, -1L);
		} catch (Exception e) {
			// Any load failure is traced and the method returns before any profile event, the
			// listener or the end message is sent; the finally block still closes the stream.
			TPFCorePlugin.writeTrace(TraceActionUtil.class
					.getName(), e.getMessage(), 225);
			loader.cleanUp();
			return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					TPFCorePlugin.writeTrace(TraceActionUtil.class
							.getName(), e.getMessage(), 225);
				}
			}
		}
		// cleanUp runs on the success path too, before the events, and the loader's context is
		// still read below to get the agent proxy.
		loader.cleanUp();

		// Each event is fetched again from getProfileEvent and sent in turn: first with no source,
		// then twice with the loaded agent proxy as the source, each with its type value as given.
		ProfileEvent event = UIPlugin.getDefault().getProfileEvent();
		event.setSource(null);
		event.setType(5120);
		UIPlugin.getDefault().notifyProfileEventListener(event);

		event = UIPlugin.getDefault().getProfileEvent();
		event.setSource(loader.getContext().getAgentProxy());
		event.setType(1);
		UIPlugin.getDefault().notifyProfileEventListener(event);

		// SECOND: force the loaded trace into the pattern viewer under
		// the
		// execution flow tab and then create the Interactions loader
		// and create an Execution Statistics view under the Execution
		// Statistics tab.

		event = UIPlugin.getDefault().getProfileEvent();
		event.setSource(loader.getContext().getAgentProxy());
		event.setType(1024);
		UIPlugin.getDefault().notifyProfileEventListener(event);
		final PDProjectExplorer navFinal = nav;
		// The listener is registered only when the explorer view was opened, which happens only in
		// the trace perspective.
		if (nav != null) {
			navFinal
					.getViewer()
					.addPostSelectionChangedListener(
							new TraceSelectionListener(this, loader, navFinal));
		}

		PerformancePlugin.getDefault().writeMsg(
				"TPFP1003");

	}
}
