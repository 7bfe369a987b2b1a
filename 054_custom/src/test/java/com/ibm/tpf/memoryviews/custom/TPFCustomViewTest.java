/*
 * Checks in a running workbench that the custom view's messages and default column choices are
 * loaded, and that showing the view by its id creates a TPFCustomECBSummaryView. The workbench
 * calls run through Display.syncExec on the UI thread. Any failure there is stored and rethrown on
 * the test thread, so JUnit receives the original error.
 */
package com.ibm.tpf.memoryviews.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.memoryviews.custom.internal.core.TPFCustomViewPreferencesStore;
import com.ibm.tpf.memoryviews.custom.internal.ui.TPFCustomECBSummaryView;
import com.ibm.tpf.memoryviews.custom.internal.ui.TPFCustomViewResource;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The custom ECB summary view opens, its activator keeps the view's settings and its messages
 * are loaded.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFCustomViewTest
{
	@Test
	public void theCustomViewOpensWithItsColumns() throws Throwable
	{
		assertEquals("Module", TPFCustomViewResource.label_TPFCustomViewEdit_Module); //$NON-NLS-1$
		// This runs before the view is opened, so it checks the stored defaults rather than the
		// state of an open view.
		String[] columns = TPFCustomViewPreferencesStore.getInstance().getSelectedOptions(0);
		assertArrayEquals(new String[] { "Module", "Memory Map", "RIDx", "RID", "Name", "ECB Field" }, columns); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try
			{
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IViewPart part = page.showView("com.ibm.tpf.memoryviews.custom.TPFCustomView"); //$NON-NLS-1$
				// The exact class is compared, so a subclass registered under this id would fail
				// the test.
				assertEquals(TPFCustomECBSummaryView.class, part.getClass());
				assertNotNull(TPFCustomViewActivator.getDefault());
				// The view is hidden again so that later tests do not start with it open.
				page.hideView(part);
			}
			catch (Throwable e)
			{
				failure.set(e);
			}
		});
		// This rethrows the assertion error or exception caught inside the UI runnable.
		if (failure.get() != null)
		{
			throw failure.get();
		}
	}
}
