/*
 * Opens the control flow and data flow diagram views in the running workbench and checks their
 * types. It also checks that the control flow view starts with no objects and that the
 * hide-exit-nodes dialog setting reads false. Both views are hidden again afterwards.
 */
package com.ibm.systemz.common.analysis.jviews.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.systemz.common.analysis.CommonAnalysisPlugin;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class DiagramViewsTest {

	@Test
	public void diagramViewsOpenAndSeedTheHideExitNodesSetting() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// Workbench calls must run on the UI thread, so the body runs in syncExec. Any error
		// thrown there is caught into failure and rethrown on the test thread once syncExec
		// returns, so the test fails with that error itself.
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IViewPart controlFlow = page.showView(ControlFlowDiagramView.ID);
				IViewPart dataFlow = page.showView(DataFlowDiagramView.ID);
				assertTrue(controlFlow instanceof ControlFlowDiagramView);
				assertTrue(dataFlow instanceof DataFlowDiagramView);
				assertEquals(0, ((ControlFlowDiagramView) controlFlow).getAllObjects().size());
				assertFalse(CommonAnalysisPlugin.getDefault().getDialogSettings()
						.getBoolean(ControlFlowDiagramView.DIALOGSTORE_HIDEEXITPARAMODE));
				page.hideView(controlFlow);
				page.hideView(dataFlow);
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
	}
}
