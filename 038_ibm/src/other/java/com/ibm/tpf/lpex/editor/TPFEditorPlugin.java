package com.ibm.tpf.lpex.editor;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.internal.ui.editor.CDocumentProvider;
import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

/**
 * Editor plugin holding the shared document provider and working copy manager, and the trace
 * switch.
 */
public class TPFEditorPlugin extends AbstractTPFPlugin {

	private static TPFEditorPlugin inst;
	public final static String PLUGIN_ID = "com.ibm.tpf.lpex.editor"; //$NON-NLS-1$
	private CDocumentProvider cDocumentProvider = null;
	private WorkingCopyManager workingCopyManager = null;
	public static final String RESOURCE_BUNDLE = "TPFLPEXPluginResources"; //$NON-NLS-1$
	public static final String MESSAGE_FILE = "TPFLPEXMessages.xml"; //$NON-NLS-1$
	public static boolean DEBUG = false; 

	/**
	 * Plugin constructor
	 */
	public TPFEditorPlugin(IPluginDescriptor descriptor) {
		super(descriptor, "TPFCorePlugin", RESOURCE_BUNDLE, MESSAGE_FILE); //$NON-NLS-1$

		// Only the first instance constructed is kept as the shared one. Later constructions do
		// not replace it.
		if (inst == null) {
			inst = this;
		}
		// Static copy of the debug setting, so the static writeTrace can test it without an
		// instance.
		DEBUG = isDebugging();
	}

	/**
	 * Returns the shared instance.
	 */
	public static TPFEditorPlugin getDefault() {
		return inst;
	}	
	
	/**
	 * Method loadProperties.
	 * @param strFilename
	 * @return Properties
	 */
	public static Properties loadProperties(String strFilename) {
		// Returns null both when the file cannot be opened and when it cannot be read. Callers
		// cannot tell the two apart.
		InputStream inputStream = loadInputStream(strFilename);
		if (inputStream == null)
			return null;

		try {
			Properties properties = new Properties();
			properties.load(inputStream);
			return properties;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Method loadInputStream.
	 */
	protected static InputStream loadInputStream(String strFilename) {
		// Resolves strFilename plus ".properties" against this plugin's install URL. For example,
		// "x" becomes "x.properties" in the install location. Every failure returns null.
		Plugin plugin = Platform.getPlugin(PLUGIN_ID);
		if (plugin == null)
			return null;

		IPluginDescriptor descriptor = plugin.getDescriptor();
		if (descriptor == null)
			return null;

		URL url = null;
		try {
			url =
				new URL(descriptor.getInstallURL(), strFilename + ".properties"); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			return null;
		}

		try {
			return url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Method to provide a shared document provider for all other plugins. 
	 * @return a shared document provider
	 */
	public synchronized CDocumentProvider getDocumentProvider() {
		// Created lazily. The method is synchronized so concurrent callers get the same single
		// provider.
		if (cDocumentProvider == null)
			cDocumentProvider = new CDocumentProvider();
		return cDocumentProvider;
	}

	/**
	 * Get the current Working Copy manager.
	 *
	 * @return the current working copy manager.
	 */
	public synchronized IWorkingCopyManager getWorkingCopyManager() {
		if (workingCopyManager == null) {
			// The working copy manager is built on the shared document provider, creating the
			// provider first if needed.
			CDocumentProvider provider = getDocumentProvider();
			workingCopyManager= new WorkingCopyManager(provider);
		}
		return workingCopyManager;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#shutdown()
	 */
	public void shutdown() throws CoreException {
		// The working copy manager, which was built on the document provider, is shut down before
		// the provider, and both before super.shutdown.
		if (workingCopyManager != null) {
			workingCopyManager.shutdown();
			workingCopyManager= null;
		}
		
		if (cDocumentProvider != null) {
			cDocumentProvider.shutdown();
			cDocumentProvider= null;
		}
		super.shutdown();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#startup()
	 */
	public void startup() throws CoreException {
		super.startup();
		
		// Add the C/C++ nature to the RSE temp files project
		try {
			// The natures are added only when the C++ nature is missing, C nature first and then
			// C++. A CoreException is ignored so plugin startup still completes.
			if (!RSETempProjectManager.getRSETempFilesProject().hasNature("org.eclipse.cdt.core.ccnature") ) { //$NON-NLS-1$
				CProjectNature.addCNature(RSETempProjectManager.getRSETempFilesProject(), null/*monitor*/);
				CCProjectNature.addCCNature(RSETempProjectManager.getRSETempFilesProject(), null/*monitor*/);
			}
		} catch(CoreException e) {
		}
	}
	


	protected SystemMessage getPluginMessageFromID(String msgID){
		
		SystemMessage message;		
		
		// The lookup goes through the shared instance from getDefault, not this object.
		message = ((AbstractTPFPlugin)getDefault()).getPluginMessage(msgID);
	
		return (message);
	}


	/**
	 * Returns true if this plugin is set to write trace output (triggered via the -debug switch)
	 * 
	 * @return true if trace output is currently on
	 *  
	 */
	public boolean isTracingEnabled() {
		
		return isDebugging();
	
	}

	/**
	 * Trace method used to write a message if and only if tracing is enabled
	 * 
	 * @param class_name
	 * @param message
	 * @param level
	 * @param thread
	 *  
	 */

	public static void writeTrace(String class_name, String message, int level, Thread thread) {

		// Tests the static DEBUG copy, so the static method needs no plugin instance.
		if (DEBUG) {

			internalWriteTrace(class_name,  message, thread, level);
		}

	}

}
