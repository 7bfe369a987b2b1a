/*
 * Waits for the loaded trace's agent to be selected in the project explorer and then opens the
 * analysis views for it. On the first post-selection whose first element is the loader context's
 * agent proxy, it adds a page to the execution flow pattern viewer. It also opens the sequence
 * diagram view with the class interactions loader and shows the execution statistics and summary
 * tabs. After that attempt it removes itself from the explorer viewer.
 */
package com.ibm.tpf.performance.actions;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.loaders.util.XMLLoader;
import org.eclipse.hyades.trace.internal.ui.PDProjectExplorer;
import org.eclipse.hyades.trace.ui.HyadesUtil;
import org.eclipse.hyades.trace.ui.TraceViewer;
import org.eclipse.hyades.trace.ui.UIPlugin;
import org.eclipse.hyades.trace.views.adapter.internal.ExecutionStatisticViewer2;
import org.eclipse.hyades.trace.views.adapter.internal.MultiLevelStatisticPage;
import org.eclipse.hyades.trace.views.adapter.internal.PatternViewer;
import org.eclipse.hyades.uml2sd.trace.actions.internal.OpenTraceInteractions;
import org.eclipse.hyades.uml2sd.ui.load.LoadersManager;
import org.eclipse.hyades.uml2sd.ui.view.SDView;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

class TraceSelectionListener implements ISelectionChangedListener {
	final AnalyzeTraceRunnable outer;
	private final XMLLoader loader;
	private final PDProjectExplorer navFinal;

	TraceSelectionListener(AnalyzeTraceRunnable o, XMLLoader loader,
			PDProjectExplorer explorer) {
		super();
		outer = o;
		this.loader = loader;
		navFinal = explorer;
	}

	/**
	 * Selections that are empty, or whose first element is anything else, are ignored and leave
	 * the listener attached; the cast assumes a structured selection.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		EObject obj;
		if (event != null && event.getSelection() != null
					&& !event.getSelection().isEmpty()
					&& ((IStructuredSelection) event.getSelection())
							.getFirstElement() == loader.getContext()
							.getAgentProxy()) {
			IViewPart ivp;
			IWorkbenchPage tptp = UIPlugin.getActivePage();
			try {
				// The object to view comes from the current MOF object rather than from the event,
				// and the same object is passed to every view below.
				obj = TraceViewer.getObjectToView_(HyadesUtil
						.getMofObject());
				ivp = tptp.showView(TraceActionUtil.TPTP_EXECUTION_FLOW_VIEW_ID);
				PatternViewer patternViewer = (PatternViewer) ivp;
				if (patternViewer != null) {
					patternViewer.addViewPage(obj, true);
				}
				SDView view = (SDView) tptp
						.showView("org.eclipse.hyades.uml2sd.trace.view.TraceSDView");
				LoadersManager loadersManager = LoadersManager.getLoadersManager();
				loadersManager.createLoader(TraceActionUtil.TPTP_EXECUTION_CLASS_INTERACTIONS_LOADER_NAME, OpenTraceInteractions.class.getClassLoader(),view);
				ExecutionStatisticViewer2 execViewer = (ExecutionStatisticViewer2) 
						tptp.showView(TraceActionUtil.TPTP_EXECUTION_STATISTICS_VIEW_ID);
				execViewer.showExecutionStatisticTab(obj);
				execViewer.showExecutionSummaryTab(obj);
	
				execViewer.setCheckedLevels((MultiLevelStatisticPage) execViewer.getCurrentPage(), 3);
			} catch (Exception e1) {
				// A failure while opening any view is traced, and the views after it are skipped.
				TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(),
						e1.getMessage(), 225);
	
			} finally {
				// Removal happens in finally, so whether or not the views opened, the listener
				// reacts to a matching selection only once.
				navFinal.getViewer()
						.removePostSelectionChangedListener(this);
			}
		}
	}
}
