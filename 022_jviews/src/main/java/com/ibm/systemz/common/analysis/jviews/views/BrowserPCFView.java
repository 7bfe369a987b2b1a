/*
 * Shows a program control flow diagram in an embedded SWT browser, whose page comes from the local
 * Equinox HTTP service. createPartControl builds the browser. setJSONFileURL then starts the HTTP
 * bundles, stores the service's port and loads the control flow page with the JSON URL as a query
 * parameter. getAdapter answers Show In requests by choosing, from the control flow driver
 * extension point, a PL/I or a COBOL driver that fits the active editor. The callback driver is
 * only stored here and handed back.
 */
package com.ibm.systemz.common.analysis.jviews.views;

import com.ibm.systemz.common.analysis.Tracer;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

public class BrowserPCFView extends ViewPart {
    /**
     * The ID of the view as specified by the extension.
     */
    public static final String ID = "com.ibm.systemz.common.analysis.jviews.views.BrowserPCFView"; //$NON-NLS-1$

	private Browser browser;
	
	/**
	 * Assigned before the port lookup, so it changes even when setJSONFileURL then throws.
	 */
	private URL jsonFileUrl;
	
	private IPCFCallback callbackDriver;
	
	/**
	 * Stays 0 until a lookup finds the HTTP service. If no reference is found, the old value is
	 * used in the page URL.
	 */
	private int port;
	
	Composite composite;
	
	/**
	 * The browser fills the whole view through FILL_BOTH. The container is tied to the control
	 * flow help context.
	 */
	public void createPartControl(Composite container) {
		composite = container;
		container.setLayout(new GridLayout());
	    browser = new Browser(container, SWT.NONE);
	    browser.setLayoutData(new GridData(GridData.FILL_BOTH));
	    browser.setJavascriptEnabled(true);
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(container,"com.ibm.etools.common.navigator.programcontrolflow"); //$NON-NLS-1$
	}

	/**
	 * Gives focus to the container. createPartControl must have run first.
	 */
	public void setFocus() {
		composite.setFocus();
	}
	
	/**
	 * Only IShowInTarget is looked up among drivers. Every other adapter type, and any case where
	 * no driver matches, goes to ViewPart. Each driver is built afresh on every call.
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		
		if (IShowInTarget.class.equals(adapter)) {
			IExtensionRegistry extReg = Platform.getExtensionRegistry();
		
			IConfigurationElement[] configEles = null;
			
			configEles = extReg.getConfigurationElementsFor(
						"com.ibm.systemz.common.analysis.jviews.PCFDViewDriver"); //$NON-NLS-1$ 
		
			// Unlike the data flow view, no content type is checked. Only the editor's plug-in id
			// and class decide which driver is used.
			if ((configEles != null) && configEles.length > 0) {		
				// Needs an active window and page; with no active editor the superclass answers.
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IEditorPart activeEditor = page.getActiveEditor();
				if (activeEditor == null) {
					return super.getAdapter(adapter);
				}
				String activeEditorPluginID = activeEditor.getSite().getPluginId();

					for (IConfigurationElement configurationElement : configEles) {
						Object obj;
						try {
							obj = configurationElement.createExecutableExtension("driver");			 //$NON-NLS-1$
						} catch (CoreException e) {
							// A failing driver is skipped and the search goes on.
							e.printStackTrace();
							continue;
						}
						
						// Drivers are tried in registry order and the first match wins. An object
						// that is not an IShowInTarget is passed over.
						if (obj instanceof IShowInTarget) {
							String driverClassName = obj.getClass().getName();
							String activeEditorClassName = activeEditor.getClass().getName();
							// For example, the PL/I driver with an editor from the PL/I editor
							// plug-in returns at once. With the COBOL editor it falls through to
							// the COBOL check below.
							if (driverClassName.equals("com.ibm.systemz.pl1.analysis.BrowserPCFDriver") &&  //$NON-NLS-1$
									(activeEditorPluginID.equals("com.ibm.systemz.pl1.editor.jface") || //$NON-NLS-1$
											(activeEditorPluginID.equals("com.ibm.debug.pdt.editors.rdz") && //$NON-NLS-1$
													activeEditorClassName.equals("com.ibm.debug.pdt.internal.editors.rdz.PL1Wrapper")))) { //$NON-NLS-1$ 
								return obj;
							}
							if (driverClassName.equals("com.ibm.systemz.cobol.analysis.controlflow.BrowserPCFDriver") &&  //$NON-NLS-1$
									(activeEditorPluginID.equals("com.ibm.systemz.cobol.editor.jface") || //$NON-NLS-1$
											(activeEditorPluginID.equals("com.ibm.debug.pdt.editors.rdz") && //$NON-NLS-1$
													activeEditorClassName.equals("com.ibm.debug.pdt.internal.editors.rdz.COBOLWrapper")))) { //$NON-NLS-1$ 
								return obj;
							}
						}
					}				
			}
		}
		
		return super.getAdapter(adapter);
	}

	/**
	 * Bundle start failures and service lookup failures come out as an IOException that wraps the
	 * cause. Encoding with UTF-8 cannot fail.
	 */
	public void setJSONFileURL(URL jsonFileUrl) throws IOException {
		this.jsonFileUrl = jsonFileUrl;
		try {
			retrieveJettyPort();
		} catch (BundleException e) {
			throw new IOException(e);
		} catch (InvalidSyntaxException e) {
			throw new IOException(e);
		}
		// The port just read, or the last port stored if the service was not found.
		int newPort = getPort();
		// With port 8080 this loads /test/files/pcf_index.html from localhost:8080. The URL is
		// appended with URL encoding.
		browser.setUrl("http://localhost:"+newPort+"/test/files/pcf_index.html?jsonUrl="+URLEncoder.encode(jsonFileUrl.toString(), "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The traced URL is not encoded, so it can differ from the URL actually loaded.
		Tracer.trace(this, 1,"http://localhost:"+newPort+"/test/files/pcf_index.html?jsonUrl="+jsonFileUrl); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setCallbackDriver(IPCFCallback callbackDriver) {
		this.callbackDriver = callbackDriver;
	}
	
	public IPCFCallback getCallbackDriver() {
		return callbackDriver;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public int getPort() {
		return port;
	}
	
	/**
	 * The registry bundle is started only when it is RESOLVED. The jetty and servlet bundles are
	 * started whenever they are not ACTIVE. All three must be installed, because
	 * Platform.getBundle returns null otherwise.
	 */
	private void retrieveJettyPort() throws BundleException, InvalidSyntaxException {
		Bundle bundle_http_registry = Platform.getBundle("org.eclipse.equinox.http.registry");  //$NON-NLS-1$
		Bundle bundle_http_jetty = Platform.getBundle("org.eclipse.equinox.http.jetty");  //$NON-NLS-1$
		Bundle bundle_http_servelet = Platform.getBundle("org.eclipse.equinox.http.servlet");  //$NON-NLS-1$
		
		if (bundle_http_registry.getState() == Bundle.RESOLVED) {
			bundle_http_registry.start();
		}
		if (bundle_http_jetty.getState() != Bundle.ACTIVE) {
			bundle_http_jetty.start();
		}
		if (bundle_http_servelet.getState() != Bundle.ACTIVE) {
			bundle_http_servelet.start();
		}
		// OSGi gives a context only to a bundle that is starting, active or stopping.
		BundleContext context = bundle_http_registry.getBundleContext();
		
		ServiceReference<HttpService> reference = context.getServiceReference(HttpService.class);
		
		if (reference != null) {
			// "8080" parses to 8080. A value that is not numeric throws NumberFormatException,
			// which passes out of setJSONFileURL unwrapped.
			String newPort = (String) reference.getProperty("http.port");  //$NON-NLS-1$
			setPort(Integer.parseInt(newPort));
		}
	}
}
