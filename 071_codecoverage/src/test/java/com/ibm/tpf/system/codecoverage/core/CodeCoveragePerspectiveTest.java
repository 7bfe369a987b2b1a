/*
 * Opens the TPF Code Coverage perspective in the active workbench window and checks which views it
 * gives. The workbench calls run on the UI thread through syncExec, so their results and any
 * exception go into atomic references that the test thread asserts on once syncExec returns.
 */
package com.ibm.tpf.system.codecoverage.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.system.codecoverage.histogram.TPFCodeCoverageHistogramView;
import com.ibm.tpf.system.codecoverage.ui.view.TPFCodeCoverageView;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The TPF Code Coverage perspective opens with the code coverage view, and the histogram view
 * opens beside it.
 */
@RunWith(testsupport.InPlatform.class)
public class CodeCoveragePerspectiveTest
{
	@Test
	public void thePerspectiveShowsTheCodeCoverageAndHistogramViews() throws Exception
	{
		// An exception is kept here rather than thrown from the runnable, so the assertion below
		// can report it as its message.
		final AtomicReference<Object> failure = new AtomicReference<Object>();
		final AtomicReference<IViewPart> ccView = new AtomicReference<IViewPart>();
		final AtomicReference<IViewPart> histogram = new AtomicReference<IViewPart>();
		Display.getDefault().syncExec(() -> {
			try
			{
				IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective("com.ibm.tpf.system.codecoverage.perspective", //$NON-NLS-1$
						PlatformUI.getWorkbench().getActiveWorkbenchWindow());
				// findView only finds a view that is already open, so a non-null result shows that
				// the perspective's layout opened the code coverage view itself.
				ccView.set(page.findView("com.ibm.tpf.system.codecoverage.ui.ccview")); //$NON-NLS-1$
				// showView opens the histogram view if it is not open yet, so this checks that the
				// view can be opened, not that the layout includes it.
				histogram.set(page.showView("com.ibm.tpf.system.codecoverage.histogram.view")); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		assertTrue(String.valueOf(failure.get()), failure.get() == null);
		assertNotNull(ccView.get());
		assertTrue(String.valueOf(ccView.get()), ccView.get() instanceof TPFCodeCoverageView);
		assertTrue(String.valueOf(histogram.get()), histogram.get() instanceof TPFCodeCoverageHistogramView);
	}
}
