package com.ibm.systemz.common.analysis.jviews.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IShowInTarget;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The browser views open (WebKit), find the port of the Equinox HTTP service and point their
 * browser at it; with no driver contributed for the active editor, Show In has no target. The page
 * (the stand-in in stubs/flow-pages) shows the nodes and links of the JSON file a driver hands the view.
 */
@RunWith(testsupport.InPlatform.class)
public class BrowserViewsTest {

	@Test
	public void browserViewsLoadTheirPageFromTheHttpServicePort() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		int[] ports = new int[2];
		String[] shown = new String[1];
		File file = File.createTempFile("flow", ".json");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "{\"nodes\": [{\"id\": 1, \"name\": \"MAIN\"}, {\"id\": 2, \"name\": \"PARA-A\"}], \"links\": [{\"from\": 1, \"to\": 2}]}");
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				BrowserPCFView pcf = (BrowserPCFView) page.showView(BrowserPCFView.ID);
				BrowserDFView df = (BrowserDFView) page.showView(BrowserDFView.ID);
				URL json = file.toURI().toURL();
				pcf.setJSONFileURL(json);
				df.setJSONFileURL(json);
				ports[0] = pcf.getPort();
				ports[1] = df.getPort();
				assertNull(pcf.getAdapter(IShowInTarget.class));
				Browser browser = (Browser) pcf.composite.getChildren()[0];
				long end = System.currentTimeMillis() + 30000;
				while (!browser.getText().contains("1 -> 2  MAIN -> PARA-A") && System.currentTimeMillis() < end) {
					if (!Display.getCurrent().readAndDispatch()) {
						Thread.sleep(20);
					}
				}
				shown[0] = browser.getText();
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
		assertTrue(shown[0], shown[0].contains("1  MAIN") && shown[0].contains("1 -> 2  MAIN -> PARA-A"));
	}
}
