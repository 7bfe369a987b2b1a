package com.ibm.systemz.common.analysis.jviews.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IShowInTarget;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The browser views open (WebKit), find the port of the Equinox HTTP service and point their
 * browser at it; with no driver contributed for the active editor, Show In has no target.
 */
@RunWith(testsupport.InPlatform.class)
public class BrowserViewsTest {

	@Test
	public void browserViewsLoadTheirPageFromTheHttpServicePort() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		int[] ports = new int[2];
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				BrowserPCFView pcf = (BrowserPCFView) page.showView(BrowserPCFView.ID);
				BrowserDFView df = (BrowserDFView) page.showView(BrowserDFView.ID);
				URL json = new URL("file:/tmp/flow.json");
				pcf.setJSONFileURL(json);
				df.setJSONFileURL(json);
				ports[0] = pcf.getPort();
				ports[1] = df.getPort();
				assertNull(pcf.getAdapter(IShowInTarget.class));
				page.hideView(pcf);
				page.hideView(df);
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		assertTrue("no HTTP service port: " + ports[0], ports[0] > 0);
		assertEquals(ports[0], ports[1]);
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + ports[0] + "/test/files/pcf_index.html").openConnection();
		// the server answers; no plug-in here registers the diagram pages
		assertEquals(404, c.getResponseCode());
	}
}
