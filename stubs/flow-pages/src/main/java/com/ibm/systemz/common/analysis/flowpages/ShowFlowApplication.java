/*
 * Example of a language driver's part (the README's example for 022_jviews), no stand-in of outside
 * code: starts the IDE workbench and, once its window is open, hands the Program Control Flow and
 * Data Flow views the JSON file given as the argument, as a driver does after writing one:
 * ./tpf -application com.ibm.systemz.common.analysis.flowpages.showflow FILE
 */
package com.ibm.systemz.common.analysis.flowpages;

import com.ibm.systemz.common.analysis.jviews.views.BrowserDFView;
import com.ibm.systemz.common.analysis.jviews.views.BrowserPCFView;

import java.io.File;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ShowFlowApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) ((Map<?, ?>) context.getArguments()).get(IApplicationContext.APPLICATION_ARGS);
		final URL json = new File(args[0]).getAbsoluteFile().toURI().toURL();
		Thread driver = new Thread("Show flow") { //$NON-NLS-1$
			public void run() {
				while (!PlatformUI.isWorkbenchRunning()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
				PlatformUI.getWorkbench().getDisplay().asyncExec(this::show);
			}

			private void show() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window == null) {
					PlatformUI.getWorkbench().getDisplay().timerExec(500, this::show);
					return;
				}
				try {
					IWorkbenchPage page = window.getActivePage();
					((BrowserDFView) page.showView(BrowserDFView.ID)).setJSONFileURL(json);
					((BrowserPCFView) page.showView(BrowserPCFView.ID)).setJSONFileURL(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		driver.setDaemon(true);
		driver.start();
		// the IDE workbench itself, as ./tpf starts it
		IConfigurationElement workbench = Platform.getExtensionRegistry().getExtension("org.eclipse.ui.ide.workbench").getConfigurationElements()[0]; //$NON-NLS-1$
		return ((IApplication) workbench.getChildren("run")[0].createExecutableExtension("class")).start(context); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}
