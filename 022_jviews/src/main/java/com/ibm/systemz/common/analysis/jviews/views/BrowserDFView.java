/*
 * Shows a data flow diagram in an embedded SWT browser, whose page comes from the local Equinox
 * HTTP service. createPartControl must run first to build the browser. setJSONFileURL then starts
 * the HTTP bundles, stores the service's port and points the browser at the diagram page, passing
 * the JSON URL as a query parameter. getAdapter answers Show In requests by choosing a driver from
 * the data flow driver extension point that fits the active editor. The callback driver is only
 * stored here and handed back.
 */
package com.ibm.systemz.common.analysis.jviews.views;

import com.ibm.systemz.common.analysis.Tracer;
import com.ibm.systemz.common.analysis.jviews.IDataFlowCallback;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

public class BrowserDFView extends ViewPart {
    /**
     * The ID of the view as specified by the extension.
     */
    public static final String ID = "com.ibm.systemz.common.analysis.jviews.views.BrowserDFView"; //$NON-NLS-1$

	/**
	 * Created in createPartControl. setJSONFileURL needs it, so the part control must exist before
	 * that call.
	 */
	private Browser browser;
	
	/**
	 * Assigned only after the port lookup succeeds, so a failed call keeps the earlier value.
	 */
	private URL jsonFileUrl;
	
	private IDataFlowCallback callbackDriver;
	
	/**
	 * Stays 0 until a lookup finds the HTTP service. If no service reference is found, the
	 * previous value is kept, and the page URL is built with it.
	 */
	private int port;
	
	/**
	 * The container passed to createPartControl, which also receives focus.
	 */
	Composite composite;
	
	/**
	 * The browser is the only child, and FILL_BOTH stretches it over the whole view. The container
	 * is tied to a help context.
	 */
	public void createPartControl(Composite container) {
		composite = container;
		container.setLayout(new GridLayout());
	    browser = new Browser(container, SWT.NONE);
	    browser.setLayoutData(new GridData(GridData.FILL_BOTH));
	    browser.setJavascriptEnabled(true);
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(container,"com.ibm.etools.common.navigator.dataflowview"); //$NON-NLS-1$
	}

	/**
	 * Gives focus to the container, not to the browser. createPartControl must have run first.
	 */
	public void setFocus() {
		composite.setFocus();
	}
	
	/**
	 * Only IShowInTarget gets special handling. Every other adapter type goes to ViewPart, and so
	 * does any case where no driver fits. Each call builds its driver afresh through
	 * createExecutableExtension.
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		
		
		
		if (IShowInTarget.class.equals(adapter)) {			
			IExtensionRegistry extReg = Platform.getExtensionRegistry();
		
			IConfigurationElement[] configEles = null;
			
			configEles = extReg.getConfigurationElementsFor(
						"com.ibm.systemz.common.analysis.jviews.DataFlowViewDriver"); //$NON-NLS-1$ 
		
			if ((configEles != null) && configEles.length > 0) {		
				// Needs an active window and page; with no active editor the superclass answers.
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IEditorPart activeEditor = page.getActiveEditor();
				if (activeEditor == null) {
					return super.getAdapter(adapter);
				}
				String activeEditorPluginID = activeEditor.getSite().getPluginId();

				String edContentType = null;
                // The content type is read only for editors backed by a workspace file. Any other
                // input leaves it null.
                if (activeEditor.getEditorInput() instanceof IFileEditorInput) {
                    IFile file = ((IFileEditorInput) activeEditor.getEditorInput()).getFile();
                    if (file != null) {
                        IContentType ct = IDE.getContentType(file);
                        if (ct != null) {
                            edContentType = ct.getId();
                        }
                    }
                }
				
					// With no content type the loop is skipped and the superclass answers.
					if (edContentType != null) {
						for (IConfigurationElement configurationElement : configEles) {
							try {
							Object obj = configurationElement.createExecutableExtension("driver");			//$NON-NLS-1$ 
							
							configurationElement.getAttribute("contentType"); //$NON-NLS-1$ 
							
							
							if ((obj instanceof IShowInTarget)) {
								// only the COBOL browser driver serves the COBOL editor or its debug wrapper
								String driverClassName = obj.getClass().getName();
								String activeEditorClassName = activeEditor.getClass().getName();
								// Both the driver class and the plug-in id must match as exact
								// strings. A subclass of the driver, or a different plug-in id,
								// falls through to the superclass.
								if (driverClassName.equals("com.ibm.systemz.cobol.analysis.dataflow.BrowserDataFlowDriver") &&  //$NON-NLS-1$ 
										(activeEditorPluginID.equals("com.ibm.systemz.cobol.editor.jface") ||  //$NON-NLS-1$ 
												(activeEditorPluginID.equals("com.ibm.debug.pdt.editors.rdz") &&  //$NON-NLS-1$ 
														activeEditorClassName.equals("com.ibm.debug.pdt.internal.editors.rdz.COBOLWrapper")))) {  //$NON-NLS-1$ 
									return obj;
								}
								
							}
							} catch (CoreException e) {
								// A failing driver is skipped and the remaining elements are still
								// tried.
								e.printStackTrace();
							}
						}				
					} 
			}
		}
		
		return super.getAdapter(adapter);
	}
	
	/**
	 * A bundle start failure or a service lookup failure comes out as an IOException that wraps
	 * the cause. Encoding with UTF-8 cannot fail, because every JVM supports that charset.
	 */
	public void setJSONFileURL(URL jsonFileUrl) throws IOException {
		try {
			// The port is looked up again on every call. If the lookup throws, so does this call.
			retrieveJettyPort();
		} catch (BundleException e) {
			throw new IOException(e);
		} catch (InvalidSyntaxException e) {
			throw new IOException(e);
		}
		this.jsonFileUrl = jsonFileUrl;
		// The port just read, or the last port stored if the service was not found.
		int newPort = getPort();
		// With port 8080 this loads /test/files/dataflow_index.html from localhost:8080. The
		// toString of jsonFileUrl is appended with URL encoding.
		browser.setUrl("http://localhost:"+newPort+"/test/files/dataflow_index.html?jsonUrl="+URLEncoder.encode(jsonFileUrl.toString(), "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The trace shows the JSON URL without encoding, so it can differ from the URL actually
		// loaded.
		Tracer.trace(this, 1,"http://localhost:"+newPort+"/test/files/dataflow_index.html?jsonUrl="+jsonFileUrl); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void setCallbackDriver(IDataFlowCallback callbackDriver) {
		this.callbackDriver = callbackDriver;
	}
	
	public IDataFlowCallback getCallbackDriver() {
		return callbackDriver;
	}
	
	/**
	 * Overwritten by each lookup in setJSONFileURL that finds the service.
	 */
	public void setPort(int port) {
		this.port = port;
	}
	
	public int getPort() {
		return port;
	}
	
	/**
	 * The registry bundle is started only when it is RESOLVED. The jetty and servlet bundles are
	 * started whenever they are not ACTIVE. All three bundles must be installed, since
	 * Platform.getBundle returns null for a bundle that is missing.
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
		// OSGi gives a bundle context only to a bundle that is starting, active or stopping.
		BundleContext context = bundle_http_registry.getBundleContext();
		
		ServiceReference<HttpService> reference = context.getServiceReference(HttpService.class);
		
		if (reference != null) {
			// The property is cast to String and then parsed: "8080" gives 8080. A value that is
			// not numeric throws NumberFormatException, which is not wrapped and leaves
			// setJSONFileURL as it is.
			String newPort = (String) reference.getProperty("http.port");  //$NON-NLS-1$
			setPort(Integer.parseInt(newPort));
		}
	}

}
