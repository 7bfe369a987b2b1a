package com.ibm.tpf.util;

import com.ibm.tpf.util.ui.IConsoleLinkExtension;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.logging.Logger;
import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Base for the TPF plug-ins. It holds the message files, resource bundle, console output, tracing
 * and logging they share. Subclasses supply the bundle lookup, message lookup by ID and the
 * tracing switch.
 */
public abstract class AbstractTPFPlugin extends SystemBasePlugin {
	public static final String Copyright = "\u00a9 Copyright IBM Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$

	private SystemMessageFile messageFile = null;
	private SystemMessageFile defaultMessageFile = null;
		
	private ResourceBundle resourceBundle = null;
	/**
	 * Static and shared by every subclass. It is set only in start, so internalWriteTrace needs
	 * start to have run in some plug-in first.
	 */
	private static TraceUtil tracer = null;
	private Logger out = null;
	
	// used when a log message is given in the "write to the log" methods without details
	public static final String NO_MESSAGE = 
		UtitlityResources.getString("AbstractTPFPlugin.noLogDetailsAvailable"); //$NON-NLS-1$
	
	// store a Thread to allow us to check if we are in the UI thread
	public static Thread thread = null;
	
	// prefix added to the beginning of the log message
	public static final String LOG_CLASS_NAME_PREFIX = " - "; //$NON-NLS-1$
	
	// suffix added after the class name in the log message
	public static final String LOG_CLASS_NAME_SUFFIX = ": "; //$NON-NLS-1$

	/**
	 * Start up this plugin - sets up message file and other objects.
	 */
	public void start(BundleContext context, String resourceBundleName, String messageFileName) throws Exception
	{
		// super.start must come first, because getBundle() below relies on the bundle the platform
		// hands over here.
		super.start(context);
		this.resourceBundle = getResourceBundle(resourceBundleName);
		// Get resource - actually an MSD file
		this.messageFile = loadMessageFile(this.getBundle(), messageFileName);
		// Load default where no corresponding MSD file
		this.defaultMessageFile = loadDefaultMessageFile(this.getBundle(), messageFileName);
		
		// Records the thread that ran start, so other code can tell whether it is running on that
		// thread.
		thread = Thread.currentThread();
		tracer = TraceUtil.getInstance();
		
	}

	/**
	 * Get the resource bundle associated with this transform project, otherwise using the getString(...)
	 * API in this super class, you get the warning that you're using the wrong bundle.
	 */
	/**
	 * Get resource bundle.
	 */
	protected abstract ResourceBundle getResourceBundle(String resourceBundleName);
	
	
	/**
	 * Created on the first log call and reused for every later entry.
	 */
	private Logger getLoggerInstance()
	{
		if (out == null){
			out = LoggerFactory.getLogger(this);
		}
		return out;
	}

	/**
	 * Returns the string from the plugin's resource bundle.
	 */
	public String getString(String key) 
	{
		// ResourceBundle.getString throws MissingResourceException for an unknown key rather than
		// returning null.
		return resourceBundle.getString(key);
	}

	/**
	 * Returns the message with the given ID from this plugin's
	 * message files.
	 */
	public SystemMessage getMessage(String arg) 
	{
		return getPluginMessage(arg);
	}
	
	/**
	 * Initialize the image registry by declaring all of the required
	 * graphics.  This involves creating JFace image descriptors describing
	 * the location of the image file.
	 */
	protected void initializeImageRegistry() 
	{
		// start location where this component's images will be located
		String path = getIconPath(); // getIconPath() is defined in SystemBasePlugin

		// These keys are the IDs other code uses to fetch the images. The file paths are relative
		// to the plug-in's icon path.
		putImageInRegistry("com.ibm.tpf.util.console.ICON.clear.gif", //$NON-NLS-1$
						path + "elcl16/clear.gif"); //$NON-NLS-1$
		putImageInRegistry("com.ibm.tpf.util.console.ICON.focus.gif", //$NON-NLS-1$
						path + "elcl16/focusConsole.gif"); //$NON-NLS-1$
	}

	/**
	 * Returns the message with the given ID from this plugin's
	 * message file, falling back to the default message file.
	 */
	public SystemMessage getPluginMessage(String arg) 
	{
		// The plug-in's own file is searched first. The default file is consulted only when the
		// first has no such ID, and null comes back when neither has it.
		SystemMessage msg = getMessage(messageFile, arg);
		if (msg == null)
			msg = getMessage(defaultMessageFile, arg);
		return msg;
	}
	
    /**
     * Causes the software component represented be the given ID to have the focus.  
     *
     * @param id   the class that when instantiated would be the new focus result value
     */
    public static void showView(final String id)
    {
    	// asyncExec queues the work on the UI thread and returns at once, so showView may be
    	// called from any thread. The view appears later, and any failure inside is swallowed, not
    	// reported to the caller.
    	getStandardDisplay().asyncExec(new Runnable()
    	{
    		public void run()
    		{    		
		        IWorkbenchWindow window = getActiveWorkbenchWindow();
		        if (window != null)
		        {
		        	IWorkbenchPage page = window.getActivePage();
					if (page != null)
					{
						IViewPart view = null;
						
				        try
				        {
					        // only do the following if we are NOT using the trace perspective
				        	IPerspectiveDescriptor desc = page.getPerspective();
				        	// Nothing happens while the trace perspective is active. A missing
				        	// perspective descriptor counts as not being the trace perspective.
				        	if (desc == null ||
					        	(desc != null && !desc.getId().equals("org.eclipse.hyades.trace.internal.ui.tracePerspective"))) //$NON-NLS-1$
				        	{
						        // if the view is visible, we have to notify its pin button (if
						        // this is a pinned view) that it is time to flash, even though
						        // the view is already visible.
						        
						        // get the view of interest
						        view = page.findView(id);
						                                      
						        // if this view is in a stack with the details view, and the
						        // details view is pinned, then all same stack views must notify
						        // when they are asked to come to the top.  This is done to
						        // avoid having the details view show up inside a previously
						        // unpinned view stack
						        IWorkbenchSiteProgressService service = null;
						        
						        // if the view is not visible, make it visible
						        if (view == null)
						        {
						            // remember the currently active part
						            IWorkbenchPart activePart = page.getActivePart();
									// VIEW_CREATE creates the view without activating it.
									// Reactivating the previously active part afterwards keeps
									// focus where the user had it.
									view = page.showView(id,
														   null,
														   IWorkbenchPage.VIEW_CREATE);
									
									// restore the original active part
									page.activate(activePart);
						        }								
						        
						        // determine if this view is part of the details stack
						        boolean isDetailsViewPinned = 
						        	PlatformUI.getPreferenceStore().getBoolean("com.ibm.tpf.core.ProjectNavigatorDetailsView.pinned");//$NON-NLS-1$
						        
						        // get the details view, assuming it is part of a stack
						        IViewPart detailsView =
						        	page.findView("com.ibm.tpf.core.ProjectNavigatorDetailsView");//$NON-NLS-1$
						        
						        // now determine if the details view is "in this stack"
						        boolean isDetailsViewActiveInStack = false;
						        
						        // The details view only matters when all of these hold: it is
						        // open, its stack holds more than one view, the target view is in
						        // that stack, and the details view is visible. Only then, with the
						        // pin preference set, is the target flashed instead of brought to
						        // top.
						        if (detailsView != null)
						        {
							        // get an array of all the views that are in the view stack
							        // for the details view
							        IViewPart parts[] = page.getViewStack(detailsView);
							        
							        // A stack of one holds only the details view itself, so there
							        // is nothing to compare.
							        if (parts.length > 1)
							        {								                                                                          
							            // for all views on the stack
							            for (int i = 0; i < parts.length; i++)
							            {
							                // we will only care if view is one of the parts,
							                // because if the view we want to display is not
							                // in the view stack, the details view may be visible,
							                // but we shouldn't worry about it
							                if (parts[i] == view)
							                {
							                    // we found the target view in the stack, and the 
							                    // (pinned) details view is in the same stack,
							                    // so the details view determination can
							                    // be done by  the "isPartVisible" method because if
							                    // the stack is not stacked with details view,
							                    // it won't matter
							                    isDetailsViewActiveInStack =
							                    	page.isPartVisible(detailsView);
							                }
							            }
							        }
						        }
						        
						        // if the target view is part of a stack with an already-pinned details
						        // view, then we have to flash the tab of the view we are trying to
						        // come to top because the details view won't be able to cover it
						        if (isDetailsViewPinned &&
							        isDetailsViewActiveInStack)
						        {							            
						            // if the view is already on top, and this view is part of a
						            // stack that has a pinned details view in it, then we have to flash,
						            // or else when we come to top from this stack, the pinned
						            // details view will cover it up
						            
						            // get the IWorkbenchSiteProgressService adapter from one of the
						            // parts - this will tell us which part we should be flashing
						            service = (IWorkbenchSiteProgressService) view.getSite().getAdapter(IWorkbenchSiteProgressService.class);							                                
						        
							        // notify the PartSite to show that the view's
							        // content has changed (it is already visible)
							        service.warnOfContentChange();
						        } 
						        else
						        {
						            // user wants to open console view (the generic TPFCommonConsole)
						            if (id.equals("com.ibm.tpf.util.ui.TPFCommonConsole")) //$NON-NLS-1$
						            {
										// The console focus preference decides the outcome. True
										// brings the console to the top; false only flashes its
										// tab via warnOfContentChange.
										boolean showConsole = PlatformUI.getPreferenceStore().getBoolean(
										"com.ibm.tpf.util.ui.console_focus"); //$NON-NLS-1$
										if (showConsole)
											// bring to top
											page.bringToTop(view);
										else
										{
										    // we no longer automatically show the console, but rather
										    // flash it, if it is not already visible and it is not our
										    // user's preference to display the console
										    
								            // get the IWorkbenchSiteProgressService adapter from one of the
								            // parts - this will tell us which part we should be flashing
								            service = (IWorkbenchSiteProgressService) view.getSite().getAdapter(IWorkbenchSiteProgressService.class);
								            
								            // notify the PartSite to show that the view's content has changed
								            service.warnOfContentChange();
										}
						            }
						            else
						            {
						                // this is a non-console view, and if it was initially invisible
						                // we know we need to show it (via bring to top), and if it was
						                // visible prior to all the stuff we did above, we also want to
						                // bring it to top from whatever stack it is in (it is not
						                // a pinned stack here).  So basically, we want to bring the view
						                // to the top regardless of the view's state.
						                
										// bring it to the top
										page.bringToTop(view);
						            }
						        }
				        	}
				        }
				        catch(Exception e)
				        {
				            // if we can't show the view, don't do anything.
				        }
					}
		        }
    		}
    	});
    }
    
    /**
     * Returns the standard display to be used. The method first checks, if
     * the thread calling this method has an associated display. If so, this
     * display is returned. Otherwise the method returns the default display.
     */
    public static Display getStandardDisplay() 
    {                                          
        // Display.getCurrent is null on any thread without a display, and the default display is
        // used then.
        Display display= Display.getCurrent();
        if (display == null) 
            display= Display.getDefault();
        return display;
    }
    	    

	//*********************************************************************
	// Specific view show's...
	//*********************************************************************    

	/**
	 * Make sure the "zOS Error List" view is visible and in focus.
	 */
	public static void showErrorList() 
	{
		showView("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView"); //$NON-NLS-1$
	}
	  
	/**
	 * Make sure the "TPF Console" view is visible and in focus.
	 */
	public static void showConsole() 
	{
		showView("com.ibm.tpf.util.ui.TPFCommonConsole"); //$NON-NLS-1$
	}
	
	/**
	 * Make sure the "Ignored Error List" view is visible and in focus.
	 */
	public static void showIgnoredErrorList() 
	{
		showView("com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredErrorList"); //$NON-NLS-1$
	}
	
	public static void showJobProgressView(){
		// Standard Eclipse progress view ID.
		showView("org.eclipse.ui.views.ProgressView");
	}
	//*********************************************************************
	// Write messages to console
	//*********************************************************************    
	
	/**
	 * Write the specified text to the default console.  If the text is null,
	 * a trace entry is written instead (when tracing is enabled).
	 */
	public void write(String txt)
	{
		// Null text never reaches the console. It is traced at level 40 when the subclass reports
		// tracing enabled, and otherwise dropped silently.
		if (txt != null)
		{
			TPFCommonConsole.write(txt);
		}
		else
		{
			if(isTracingEnabled()){
				internalWriteTrace(this.getClass().getName(),
						"Unable to write null text to the console in method write(String).", //$NON-NLS-1$
						Thread.currentThread(), 40);
			}

		}
	}
	
	/**
	 * Writes the ID and text of the supplied message to the default console.
	 * If the message is null, a trace entry is written instead (when tracing
	 * is enabled).
	 */
	public void writeMsg(SystemMessage msg)
	{
		// At most two console lines are written. For example, ID "ABC123E" with level-one text
		// "Failed." gives "ABC123E - Failed.", then the level-two text follows on its own line.
		if (msg != null)
		{
		    // write the text (message id + the first level text) to the TPFConsole
		    String msg_text = msg.getFullMessageID() + LOG_CLASS_NAME_PREFIX + msg.getLevelOneText();
		    if (msg_text.length() > 0)
		        TPFCommonConsole.write(msg_text);

		    // get the level two message text text
		    String msg_text_two = msg.getLevelTwoText();

			// Level-two text gets a separate console line only when it is non-empty.
			if (msg_text_two.length() > 0)
			    // write the level 2 text to thte console
			    TPFCommonConsole.write(msg_text_two);
		}
		else
		{
			if(isTracingEnabled()){
				internalWriteTrace(this.getClass().getName(),
						"Unable to write null SystemMessage to the console in method writeMsg(SystemMessage).", //$NON-NLS-1$
						Thread.currentThread(), 40);
			}

		}
	}
	
	/**
	 * Writes the text of the message with the supplied id to the default console.
	 */
	public void writeMsg(String msg_id)
	{
		// If the subclass lookup returns null, this ends in the trace branch of
		// writeMsg(SystemMessage).
		SystemMessage msg = getPluginMessageFromID(msg_id);
		writeMsg(msg);
	}
	
	/**
	 * Return a system message given a message id.  Must be implemented by
	 * subclasses.
	 */
	protected abstract SystemMessage getPluginMessageFromID(String msg_id);
	
	/**
	 * Writes the plugin message given the id and one substitution variable.
	 */
	public void writeMsg(String msg_id, Object v1)
	{
		// Routed through getPluginMessage, like the two-variable writeMsg.
		SystemMessage msg = getPluginMessage(msg_id, v1);
	    writeMsg(msg);
	}
	
	/**
	 * Writes the plugin message given the id and two substitution variables.
	 */
	public void writeMsg(String msg_id, Object v1, Object v2)
	{
		// Routed through getPluginMessage, so the two-variable lookup and substitution live in one
		// place.
		SystemMessage msg = getPluginMessage(msg_id, v1, v2);
	    writeMsg(msg);
	}   
	
	/**
	 * Return the plugin message for the given message id, with one variable substituted.
	 */
	public SystemMessage getPluginMessage(String msg_id, Object v1)
	{
		SystemMessage msg = getPluginMessageFromID(msg_id);
		if (msg != null)
			msg.makeSubstitution(v1);
	    return msg;
	}
	
	/**
	 * Return the plugin message for the given message id, with two variables substituted.
	 */
	public SystemMessage getPluginMessage(String msg_id, Object v1, Object v2)
	{
		SystemMessage msg = getPluginMessageFromID(msg_id);
		if (msg != null)
			msg.makeSubstitution(v1, v2);
	    return msg;
	}
	
	/**
	 * Writes the plugin message given the id and three substitution variables.
	 */
	public void writeMsg(String msg_id, Object v1, Object v2, Object v3)
	{
		SystemMessage msg = getPluginMessageFromID(msg_id);
		if (msg != null)
			msg.makeSubstitution(v1, v2, v3);
	    writeMsg(msg);
	}
	
	/**
	 * Writes the plugin message given the id and four substitution variables.
	 */
	public void writeMsg(String msg_id, Object v1, Object v2, Object v3, Object v4)
	{
		SystemMessage msg = getPluginMessageFromID(msg_id);
		if (msg != null)
			msg.makeSubstitution(v1, v2, v3, v4);
	    writeMsg(msg);
	}
	
	/**
	 * Clears the TPF console.
	 */
	public void clearConsole()
	{
		TPFCommonConsole.clear();
	}
	
	public ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}

    /**
     * This method is to be used by all lower level TPF plugins to provide the means of
     * handling writing to trace file consistently.  If this method is to be used, 
     * there is a pre-requisite that 
     * each lower level TPF plugin implement a method named "isTracingEnabled()" which 
     * returns a boolean.
     *
     * @param class_name - qualified name of calling class. Use FullyQualifiedClassName.class.getName()
     * @param trace_message - the message written to the trace file
     * @param thread - ui thread or non-ui thread
     * @param level - trace level
     */
    public static void internalWriteTrace(String class_name, String trace_message, Thread thread, int level)
    {
	    // The tracer takes its arguments in a different order: message, level, class name, thread.
	    tracer.write(trace_message, level, class_name, thread);
    }


	//*********************************************************************
	// Write messages to log
	//*********************************************************************  	
    

	/**
	 * Write an informational message to the log.
	 */
	public void writeLogMessage(String class_name, String msg) 
	{
		// Every log entry is built as prefix, class name, suffix, text. For example, class "a.B"
		// with text "done" gives " - a.B: done".
		writeLog(class_name, null, msg, 'I');
	}
	
	/**
	 * Write a warning message to the log.
	 */
	public void writeLogWarning(String class_name, String warning) 
	{
		// A null warning text falls through to an informational entry carrying NO_MESSAGE.
		writeLog(class_name, null, warning, 'W');
	}
	
	/**
	 * Write an error message to the log.
	 */
	public void writeLogError(String class_name, Throwable e) 
	{
		// An 'E' entry is logged as an error only with a non-null exception. A null exception
		// falls through to an informational entry carrying NO_MESSAGE.
		writeLog(class_name, e, null, 'E');
	}
	
	/**
	 * Writes the log message, type, and exception message and callstack to the log.
	 * This method is to be used by all TPF plugins to handle the writing of a log message consistently.
	 * @param class_name - qualified name of calling class. Use FullyQualifiedClassName.class.getName()
	 * @param exception - Throwable exception size and callstack.
	 * @param message - log message to be logged.
	 * @param message_type - one of the following:
	 *  'I' (information)
	 *  'E' (error)
	 *  'W' (warning)
	 */
	public void writeLog(String class_name, Throwable exception, String message, char message_type) 
	{
		// log an error with the supplied exception object
		if (message_type == 'E' && exception != null)
		getLoggerInstance().logError(
			LOG_CLASS_NAME_PREFIX + class_name + LOG_CLASS_NAME_SUFFIX + (message == null ?
			"" : message), //$NON-NLS-1$
			exception);
		else if (message_type == 'W' && message != null)
			// log a warning with the supplied message
			getLoggerInstance().logWarning(LOG_CLASS_NAME_PREFIX + class_name + LOG_CLASS_NAME_SUFFIX + message);
		else
			// log an informational message if the caller hasn't been using the method properly
			// for example, if the caller didn't type the arguments correctly, etc...
			getLoggerInstance().logInfo(LOG_CLASS_NAME_PREFIX + class_name + LOG_CLASS_NAME_SUFFIX + (message == null ? NO_MESSAGE : message));
	}	
		
	/**
	 * Return the the SystemMessageFile associated with this plugin.
	 */
	public SystemMessageFile getPluginMessageFile()
	{
	    // Returns only the plug-in's own file; the default fallback file is not exposed.
	    return messageFile;
	} 
    /**
     * write and writeMsg check this before tracing a null argument.
     */
    public abstract boolean isTracingEnabled();
    
	/**
	 * This utility method will parse the SystemMessage supplied and return the
	 * concatenated String form.
	 * 
	 * @param sm SystemMessage containing the message to be extracted.
	 * @return concatenated string of the sm itself.
	 */
	public static String extractTextFrom(SystemMessage sm) {
	// A null message yields the empty string.
	String msgText = ""; //$NON-NLS-1$
	if (sm != null) {
		msgText = sm.getFullMessageID() +
		" - " +  //$NON-NLS-1$
		sm.getLevelOneText();
		String secondLevel = sm.getLevelTwoText();
		if (secondLevel.length() > 0) {
			// For example, ID "ABC123E", level one "Failed." and level two "See log." give
			// "ABC123E - Failed. See log.". When the default language is Chinese the result is
			// "ABC123E - Failed.See log.".
			msgText += getDefaultSentenceDelimiter() + secondLevel;
		}
	}
	return msgText;
	}

	/**
	 * This is the concatenation sentence delimiter.
	 * @return the default sentence delimiter.
	 */
	public static String getDefaultSentenceDelimiter() {
	// Good default value is the space character
	String delimiter = " "; //$NON-NLS-1$
	// Chinese concatenates msg w/o the delimiter
	if (java.util.Locale.getDefault().getLanguage().equals(
	java.util.Locale.CHINESE.getLanguage()))
		delimiter = ""; //$NON-NLS-1$
	// Only language codes are compared, so every Chinese country variant gets the empty delimiter.
	return delimiter;
	}
	
	/**
	 * Find registered IConsoleLinkExtension's.  If none are found, null is returned.
	 * 
	 * @param none
	 * 
	 * @return _consoleLinkExtensions (IConsoleLinkExtension[]) List of IConsoleLinkExtension found in the extension registry.
	 **/
	private static IConsoleLinkExtension[] _consoleLinkExtensions = null;
   	/**
   	 * The result is cached only when at least one extension loads. With none, null is returned and
   	 * the registry is scanned again on every call.
   	 */
   	public static IConsoleLinkExtension[] getConsoleLinkExtensions()
	{
		if (_consoleLinkExtensions == null)
		{
			List<IConsoleLinkExtension> extensions = new ArrayList<IConsoleLinkExtension>();
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			// Reads the consoleLinkExtensions extension point declared by com.ibm.tpf.util.
			IConfigurationElement[] elements = registry.getConfigurationElementsFor("com.ibm.tpf.util", "consoleLinkExtensions"); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (elements != null && elements.length > 0)
			{		
				for (int i = 0; i < elements.length; i++)
				{
					IConfigurationElement element = elements[i];
					String name = element.getName();
					
					// Child elements with any other name are ignored.
					if ("consoleLinkExtension".equals(name)) //$NON-NLS-1$
					{
						String nameSpace = element.getDeclaringExtension().getNamespaceIdentifier();
						String resolverClass = element.getAttribute("class"); //$NON-NLS-1$
						// The class is loaded through the contributing bundle, so that bundle's
						// class path resolves it.
						Bundle bundle = Platform.getBundle(nameSpace);
						
						// Bundles in the UNINSTALLED state are skipped.
						if (bundle.getState() != Bundle.UNINSTALLED)
						{
							// instantiate an IConsoleLinkExtension object 
					    	try
					        {
								Class consoleLinkExtension = bundle.loadClass(resolverClass);
								// Requires a public no-argument constructor.
								IConsoleLinkExtension extension = (IConsoleLinkExtension)consoleLinkExtension.newInstance();
								extensions.add(extension);
					        }
					        catch(Exception e)
					        {
					        	// A class that fails to load, instantiate or cast is reported and
					        	// skipped, and the remaining extensions still load.
					        	e.printStackTrace();
					        }
						}
					}
				}
			}
			if (extensions.size() > 0)
				_consoleLinkExtensions = (IConsoleLinkExtension[]) extensions.toArray(new IConsoleLinkExtension[extensions.size()]);
		}
		return _consoleLinkExtensions;
	}
}
