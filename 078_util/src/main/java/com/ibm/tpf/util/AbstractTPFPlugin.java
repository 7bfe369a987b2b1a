package com.ibm.tpf.util;

import com.ibm.tpf.util.ui.IConsoleLinkExtension;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
 * An abstract class meant to hold functionality that is common to all TPF plugins.
 */

public abstract class AbstractTPFPlugin extends SystemBasePlugin 
{      
    /**
     * Shared by every subclass; the static fields below are likewise one copy across all TPF
     * plugins, so the last plugin to start sets them.
     */
    public static final String Copyright = "© Copyright IBM Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$
    
    private SystemMessageFile messageFile = null;
    private SystemMessageFile defaultMessageFile = null;
	private ResourceBundle resourceBundle = null;
	private static TraceUtil tracer = null;	
	private org.eclipse.rse.logging.Logger out = null;	
	/**
	 * Resolved once at class load. It becomes the log text for info entries written without a
	 * message.
	 */
	public static final String NO_MESSAGE = UtitlityResources.getString("AbstractTPFPlugin.noLogDetailsAvailable"); //$NON-NLS-1$
	
	public static Thread thread = null;
		
    /**
     * The prefix and suffix frame the source class in log entries. With class "Foo" and message
     * "done", the entry reads " - Foo: done". The prefix also separates the message ID from its
     * text on the console.
     */
    public static final String LOG_CLASS_NAME_PREFIX = " - "; //$NON-NLS-1$
    public static final String LOG_CLASS_NAME_SUFFIX = ": ";	  //$NON-NLS-1$  
	
    /**
     * Start the plugin. Should be called upon plugin startup.
     *
     * @param context is provided by Eclipse.
     * @param resourceBundleName the name of the basic resource bundle ala 'com.ibm.tpf.xxx.AllNLSElements'
     * @param messageFileName is the name of the messages file ("msgs.xml").
     */
    public void start(BundleContext context, String resourceBundleName, String messageFileName) throws Exception {
    	// 1. call the super to get started
    	    	    	
    	super.start(context);

    	// getString() depends on this bundle, so it can only be used after start() has run.
    	this.resourceBundle = this.getResourceBundle(resourceBundleName);
    	    	
    	// 2. load the message file(s) so that later we can retrieve messages just be passing in the id
    	messageFile = loadMessageFile(getBundle(), messageFileName);	
    	// The primary file is loaded first. getPluginMessage() falls back to this default file
    	// only when the primary one has no entry for an ID.
    	defaultMessageFile = loadDefaultMessageFile(getBundle(), messageFileName);
    	    	
    	// This field is static, so a later start() by another plugin overwrites it.
    	thread = Thread.currentThread();   
    	
    	// 3. allow the class to be instantiated
    	tracer = TraceUtil.getInstance();
    }
    
    /**
     * Get or create an instance of the Logging Tool.
     * @return the Logger instance.
     */
    private org.eclipse.rse.logging.Logger getLoggerInstance() {
    	
    	// The logger is created on the first log call and reused for every later entry.
    	if (this.out == null)
    	{
    		this.out = LoggerFactory.getLogger(this);
    	}
    	  	
    	return this.out;
		
    }    
    /**
     * Subclass hook, called once from start() with the bundle name passed to it.
     */
    protected abstract ResourceBundle getResourceBundle(String resourceBundleName);
    
    /**
     * Return a string resource from the basic resource bundle.
     * @param key the key for which to make a lookup in the resource file
     * @return the matching string
     */
    public String getString(String key) {
    	// ResourceBundle throws MissingResourceException for an unknown key; no fallback is
    	// applied here.
    	return resourceBundle.getString(key);
    }
    
    /**
     * Return a <code>SystemMessage</code> associated with this plugin.
     * @param msgID message ID
     * @return a <code>SystemMessage</code>
     */
    public SystemMessage getMessage(String msgID) {
    	return getPluginMessage(msgID);
    }
    
    /**
     * Method initializeImageRegistry ensures that the image registry has all of
     * the console icons in it for lookup and retrieval.
     * 
     * @see SystemBasePlugin#initializeImageRegistry()
     */
    protected void initializeImageRegistry() 
    {     
		// Both image paths are relative to the plugin icon path. The first arguments are the keys
		// the console uses to look the icons up.
		String path = getIconPath();
					
		putImageInRegistry("com.ibm.tpf.util.console.ICON.clear.gif", path + "elcl16/clear.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		putImageInRegistry("com.ibm.tpf.util.console.ICON.focus.gif", path + "elcl16/focusConsole.gif"); //$NON-NLS-1$ //$NON-NLS-2$

    }   
    
    /**
     * Return a <code>SystemMessage<code> of whose text comes from messages in the owned files.
     * @param msgId is the unique id for the message.
     * @return the message with the specified ID (or null)
     */
    public SystemMessage getPluginMessage(String msgId) {
    	
    	// Because the primary file is checked first, its entries override default entries with the
    	// same ID. The result is null only when both files lack the ID.
    	SystemMessage msg = getMessage(messageFile, msgId);
    	
    	if (msg == null) {
			msg = getMessage(defaultMessageFile, msgId);
    	}
    			
    	return msg;
    }
    
    /**
     * Bring a view to the workbench being visible.
     * @param viewID TPF or IBM view ID
     */
    public static void showView(final String viewID)  
    {
    	// asyncExec returns at once and runs the work later on the UI thread, so background jobs
    	// can call this. Any failure inside is swallowed and never reaches the caller.
    	getStandardDisplay().asyncExec(new Runnable() {
    		
    		public void run() {
    			
    	    	IWorkbenchWindow window = getActiveWorkbenchWindow();
    	    	
    	        if (window != null) {
    	        	
    	        	IWorkbenchPage page = window.getActivePage();
    	        	
    	        	if (page != null) {
    	        		
    	        		try {
    	        			
    	        			// don't force the view into the workbench if you are in the trace perspective
    	        			IPerspectiveDescriptor desc = page.getPerspective();
    	        			// In the trace perspective nothing is created, shown or activated. A
    	        			// page without a perspective is handled like any other perspective.
    	        			if (desc == null || !desc.getId().equals("org.eclipse.hyades.trace.internal.ui.tracePerspective")) { //$NON-NLS-1$
							    	
        	        				IViewPart view = page.findView(viewID);
 
        	        				IWorkbenchSiteProgressService service = null;
       	        				
        	        				if (view == null) {
        	        					
        	        					// Remember which part had focus before creating the view.
        	        					IWorkbenchPart activePart = page.getActivePart();        	        					
        	        					// VIEW_CREATE creates the view without activating it.
        	        					// Reactivating the previous part keeps the user's focus
        	        					// where it was.
        	        					view = page.showView(viewID, null, IWorkbenchPage.VIEW_CREATE);
        	        					page.activate(activePart);        	        					
        	        				}
									// Determine if the Project Navigator Details View is pinned
									boolean isDetailsViewPinned = PlatformUI.getPreferenceStore().getBoolean("com.ibm.tpf.core.ProjectNavigatorDetailsView.pinned"); //$NON-NLS-1$
								
									IViewPart detailsView = page.findView("com.ibm.tpf.core.ProjectNavigatorDetailsView"); //$NON-NLS-1$
									
									boolean isDetailsViewActiveInStack = false;
									
									// Determine if the REL View is pinned
									boolean isRELViewPinned = PlatformUI.getPreferenceStore().getBoolean("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView.pinned"); //$NON-NLS-1$
								
									IViewPart RELView = page.findView("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView"); //$NON-NLS-1$
									
									boolean isRELViewActiveInStack = false;
									
									// Determine if the IEL View is pinned
									boolean isIELViewPinned = PlatformUI.getPreferenceStore().getBoolean("com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredErrorList.pinned"); //$NON-NLS-1$
								
									IViewPart IELView = page.findView("com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredErrorList"); //$NON-NLS-1$
									
									boolean isIELViewActiveInStack = false;
									
									// Each check is true only when the view being shown shares a
									// stack with that view and that view is currently visible.
									isDetailsViewActiveInStack = checkForActiveView(detailsView, view, page);
									isRELViewActiveInStack = checkForActiveView(RELView, view, page);
									isIELViewActiveInStack = checkForActiveView(IELView, view, page);
									
									// Precedence is the pinned Details view, then a pinned REL or
									// IEL view, then the console preference, then bring to top.
									// While a pinned view is on top of the same stack, the target
									// only gets a content-change hint on its tab.
									if (isDetailsViewPinned && isDetailsViewActiveInStack == true) {
										
										service =
										view.getSite().getAdapter(IWorkbenchSiteProgressService.class);
										service.warnOfContentChange();
									}
									// show message if the REL or IEL View is pinned and is the active view in the stack									
									else if (isRELViewPinned && isRELViewActiveInStack == true || 
												isIELViewPinned && isIELViewActiveInStack == true) {
										
										service =
										view.getSite().getAdapter(IWorkbenchSiteProgressService.class);
										service.warnOfContentChange();
									}
									// bring TPFCommonConsole to the top only if the console focus preference is enabled,
									// otherwise just show the content change
									else if (viewID.equals("com.ibm.tpf.util.ui.TPFCommonConsole")) {//$NON-NLS-1$
										// With console focus off, the console signals new content
										// without stealing the top of its stack.
										boolean showConsole = PlatformUI.getPreferenceStore().getBoolean("com.ibm.tpf.util.ui.console_focus"); //$NON-NLS-1$
										if (showConsole) {
											page.bringToTop(view);
										} else {
											service =
											view.getSite().getAdapter(IWorkbenchSiteProgressService.class);
											service.warnOfContentChange();
										}
									}

									else {
										// All other views are brought to the top of their stack,
										// but they are not activated.
										page.bringToTop(view);
									}
    	        			}
    	        		}
    	        		catch (Exception e) {
    	        			
    	        			/*
    	        			 * The exception is ignored because, in this case it's more important
    	        			 * to keep the code cleaner and be able to use the return values
    	        			 * than keeping track of the exception.
    	        			 */
    	        		}
    	        	}
    	        	
    	        }

    		} // end run()
    		
    	}); // end Runnable
    	
    } // end showView()
    
    /**
     * Determines whether the viewToCheck is Active.
     * 
     * viewToCheck param could be a Details View, REL VIEW, or IEL VIEW
     * viewToShow param is the currently active view.
     * 
     * page param of type IWorkbenchPage, is the active page in the Workbench.
     * 
     * @return isActive, if the viewToCheck param is in the view stack and
     * the view is active in that stack.
     */
	
	private static boolean checkForActiveView(IViewPart viewToCheck,
			IViewPart viewToShow, IWorkbenchPage page) {
		// Returns false when viewToCheck is null, sits alone in its stack, or viewToShow is not in
		// the same stack.
		boolean isActive = false;

		if (viewToCheck != null) {
			IViewPart[] parts = page.getViewStack(viewToCheck);

			// A stack with one part cannot be hiding another view behind viewToCheck.
			if (parts.length > 1) {
				
				for (int i = 0; i < parts.length; i++) {
					// we have an IViewPart, see if it's the view to show...
					IViewPart aview = parts[i];

					if (aview == viewToShow) {												
						isActive = page.isPartVisible(viewToCheck);
					}
				}
			}

		}
		return isActive;
	}

	/**
     * Get the display to use.  This will ask the Display to see if a display is running within this
     *  thread.  If so, then that is returned.  If not, then the default Display is returned.  
     *  The default will never be null.
     * 
     * @return Display   the Display to use
     * 
     */
    public static Display getStandardDisplay()
    {
       Display display;
       // getCurrent() is null off the UI thread; getDefault() is used instead.
       display = Display.getCurrent();
       if (display == null)
           display = Display.getDefault();
       return display;
    }
    
    /**
     * Bring the ErrorList view ('RELView') to the workbench being visible.
     */
    public static void showErrorList() {    	      
    	
    	showView("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView"); //$NON-NLS-1$
    }
    
    /**
     * Bring the Console view ('TPFCommonConsole') to the workbench being visible.
     */
    public static void showConsole() {    	      
    	
    	showView("com.ibm.tpf.util.ui.TPFCommonConsole"); //$NON-NLS-1$
    }
    
    /**
     * Bring the IgnoredErrorList ('IELView') to the workbench being visible.
     */
    public static void showIgnoredErrorList() {    	      
    	
    	showView("com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredErrorList"); //$NON-NLS-1$
    }
    
    /**
     * Goes through showView(), so the same pinned-view and trace-perspective rules apply to the
     * Progress view.
     */
    public static void showJobProgressView() {
    	showView("org.eclipse.ui.views.ProgressView"); //$NON-NLS-1$
    }
    
    /**
     * Write a simple text string to the console.
     * @param msgText should not be <code>null</code>.
     */
    public void write(String msgText) {
    	
    	// Null text is never written. It is traced at level 40, and only when tracing is enabled.
    	if (msgText != null) {
    		TPFCommonConsole.write(msgText);    		
    	}
    	else { // null text can't be written, trace it
    		
    		if (isTracingEnabled()) 
    		{
    			internalWriteTrace(this.getClass().getName(),
					"Unable to write null text to the console in method write(String).", //$NON-NLS-1$
					Thread.currentThread(), 40);
     		}

    	} // end if
    	                     
    } // end of write()
    
    
    /**
     * Write a string representing a <code>SystemMessage</code> to the console.
     * @param message should not be <code>null</code>.
     */
    public void writeMsg(SystemMessage message) {
    	
    	// Level one text is written as "ID - text". Level two text, if not empty, goes out as a
    	// separate console write.
    	if (message != null) {
    		// Build message text for console: the message ID and the first level text
    		String msgText = message.getFullMessageID() + LOG_CLASS_NAME_PREFIX + message.getLevelOneText();
    		if (msgText.length() > 0) 
    		{
    			TPFCommonConsole.write(msgText);
    		}
    		
    		msgText = message.getLevelTwoText();
    		if (msgText.length() > 0) 
    		{
    			TPFCommonConsole.write(msgText);
    		}
    	}
    	else {
    		if (isTracingEnabled()) {
    			internalWriteTrace(this.getClass().getName(),
        			"Unable to write null SystemMessage to the console in method writeMsg(SystemMessage).", //$NON-NLS-1$
        			Thread.currentThread(), 40);
     		}
    	} // end if
    	                     
    } // end of writeMsg()
    
    /**
     * This is a short-hand for the cases when the message takes no substitution variables.
     * <p>
     * When the ID can't be resolved no text is printed (hint: look at the Trace Log file).
     * @param msgID message ID to be resolved prior to writing it to the console
     */    
    public void writeMsg(String msgID) {
    	    	
    	// An unresolved ID yields null here. Nothing then reaches the console, only a trace entry
    	// when tracing is enabled.
    	SystemMessage message = getPluginMessageFromID(msgID);
    	writeMsg(message);    	
    	
    } // end of writeMsg(String)    
    
    /**
     * Resolves a message ID to a message of this plugin.
     * 
     * @param msgID the message ID.
     * @return SystemMessage if found, otherwise <code>null</code>.
     */    
    protected abstract SystemMessage getPluginMessageFromID(String msgID); 
    
    /**
     * This is a short-hand for the cases when the message takes one substitution variable.
     * @param msgID message ID to be resolved prior to writing it to the console
     * @param sub1 is the first substitution variable
     */
    public void writeMsg(String msgID, Object sub1) {
    	    	
    	// Resolution and the substitution happen in getPluginMessage(String, Object).
    	SystemMessage message = getPluginMessage(msgID, sub1);
    	
    	writeMsg(message);
    	
    } // end of writeMsg(String, (an)Object)        


    /**
     * This is a short-hand for the cases when the message takes two substitution variables.
     * @param msgID message ID to be resolved prior to writing it to the console
     * @param sub1 is the first spot substitution variable
     * @param sub2 is the second spot substitution variable
     */
    public  void writeMsg(String msgID, Object sub1, Object sub2) {
    
    	// Resolution and both substitutions happen in getPluginMessage(String, Object, Object).
    	SystemMessage message = getPluginMessage(msgID, sub1, sub2);
    	writeMsg(message);
    	
    } // end of writeMsg(String, (an)Object, an)Object)    
    
    /**
     * Convenience method which combines <code>getPluginMessageFromID()</code> and 
     * a substitution known at compile time.
     * 
     * @see #getPluginMessageFromID(String)
     */
    public SystemMessage getPluginMessage(String msgID, Object sub1) {
    	
    	SystemMessage message = getPluginMessageFromID(msgID);
    	if (message != null) {
    		message.makeSubstitution(sub1);
    	}
    	
    	return message;

    } // end of getPluginMessage(String, (an)Object)
    
    /**
     * Convenience method which combines <code>getPluginMessageFromID()</code> and 
     * two substitutions known at compile time.
     * 
     * @see #getPluginMessageFromID(String)
     */
    public SystemMessage getPluginMessage(String msgID, Object sub1, Object sub2) {
    	
    	SystemMessage message = getPluginMessageFromID(msgID);
    	if (message != null) {
    		message.makeSubstitution(sub1, sub2);
    	}

    	return message;
    }    
    
    /**
     * This is a short-hand for the cases when the message takes three substitution variables.
     * @param msgID message ID to be resolved prior to writing it to the console
     * @param sub1 is the first spot substitution variable
     * @param sub2 is the second spot substitution variable
     * @param sub3 is the third spot substitution variable
     */
    public void writeMsg(String msgID, Object sub1, Object sub2, Object sub3) {
    
    	SystemMessage message = getPluginMessageFromID(msgID);    	
    	if (message != null) {
    		message.makeSubstitution(sub1, sub2, sub3);
    	}
    	
    	writeMsg(message);
    	
    } // end of writeMsg(String, (an)Object, an)Object, (an)Object)   
    
    /**
     * This is a short-hand for the cases when the message takes four substitution variables.
     * @param msgID message ID to be resolved prior to writing it to the console
     * @param sub1 is the first spot substitution variable
     * @param sub2 is the second spot substitution variable
     * @param sub3 is the third spot substitution variable
     * @param sub4 is the fourth spot substitution variable
     */
    public void writeMsg(String msgID, Object sub1, Object sub2, Object sub3, Object sub4) {
    	
    	SystemMessage message = getPluginMessageFromID(msgID);
    	if (message != null) {
    		message.makeSubstitution(sub1, sub2, sub3, sub4);
    	}
    	
    	writeMsg(message);
    	
    } // end of writeMsg(String, (an)Object, an)Object, (an)Object, (an)Object)        
    
    

    /**
     * Clears contents of the console.
     */
    public void clearConsole() {  	

    	TPFCommonConsole.clear();
    	
    } // end of clearConsole()

    // the resource bundle set in start()
    public ResourceBundle getResourceBundle() {
    	return this.resourceBundle;
    }
    
    /**
     * <b>Note: Use caution when using this method from a background job with anything to do with SWT.</b><br>
     * This will write a message to the Trace Log.
     * @param class_name class information for the entity that is performing the trace
     * @param trace_message text to be written to the Trace Log
     * @param thread information about the <code>Thread</code> that this trace entry is being made on   
     * @param level the degree of severity of the information
     */
	public static void internalWriteTrace(String class_name, String trace_message, Thread thread,
			int level) {
		// Requires tracer to have been set by some plugin's start().
		tracer.write(trace_message, level, class_name, thread);
	} // end of internalWriteTrace()    
    
    /**
     * Record informational text in the log.
     * @see org.eclipse.rse.logging.Logger#logInfo(String);
     * @param class_name the name of the class (or source of the information).
     * @param message the informational message.
     */
    public void writeLogMessage(String class_name, String message) {
    	// Info entries with a null message are logged as NO_MESSAGE.
    	writeLog(class_name, null, message, 'I');
    } // end of writeLogMessage()
    
    /**
     * Record a warning in the log.
     * @param class_name the name of the class (or source of the warning).
     * @param warning the message to record in the log
     */    
    public void writeLogWarning(String class_name, String warning) {
    
    	writeLog(class_name, null, warning, 'W');

    } // end of writeLogWarning(String)
        
    /**
     * Record an error in the log.
     * @param class_name the name of the class (or source of the error).
     * @param exception is the exception that occurred
     */      
    public void writeLogError(String class_name, Throwable exception) {
    	// The message is null, so the error entry carries empty text and the exception holds all
    	// the detail.
    	writeLog(class_name, exception, null, 'E');
    } // end of writeLogError()
    
    /**
     * Record information in the log. 
     * 
     * @param class_name the source of the information.
     * @param exception the exception that occurred, used for errors.
     * @param message the text to record.
     * @param message_type 'E' for error, 'W' for warning, anything else for information.
     */       
    public void writeLog(String class_name, Throwable exception, String message, char message_type) {
    	
    	// 'E' with a null exception and 'W' with a null message both fall through to the info
    	// branch.
    	if(message_type == 'E' && exception != null)
    	{
    		getLoggerInstance().logError(message == null ? "" : (LOG_CLASS_NAME_PREFIX + class_name + LOG_CLASS_NAME_SUFFIX + message), exception);  //$NON-NLS-1$
    	}
    	
    	else if(message_type=='W' && message!= null)
    	{
    		getLoggerInstance().logWarning((LOG_CLASS_NAME_PREFIX + class_name + LOG_CLASS_NAME_SUFFIX + message ));
    	}
    	
    	else
    	{   
    		// Every type other than 'E' or 'W' that reaches this branch is logged as info.
    		getLoggerInstance().logInfo(message == null ? NO_MESSAGE : (LOG_CLASS_NAME_PREFIX + class_name + LOG_CLASS_NAME_SUFFIX + message));
    	}

    } // end of writeLog()
    
    /**
     * Returns the plugin's message file.  A plugin is assumed to have only one.
     * Note that the message file provided to this class by <code>start()</code>
     * is the primary file, not the file of defaults.         
     * <p>
     * Instead of using this simply call <code>start()</code> and later call
     * <code>getMessage()</code>.
     * @return the plugin's message file only if it uses one without loading anything.
     * @see #start(BundleContext, String, String)
     * @see #getMessage(String)
     */
    public SystemMessageFile getPluginMessageFile() {
    	
    	// Nothing is loaded here; this is null until start() has run.
    	return messageFile;
    }
    
    /**
     * Is tracing currently enabled for this plugin?
     * @return boolean indicating enabled tracing.
     */
    public abstract boolean isTracingEnabled();
       
	
	/**
	 * Extract useful information from a <code>SystemMessage</code>
	 * to create a human readable message that can be written to
	 * an output stream.
	 * @param sm is the <code>SystemMessage</code>
	 * @see org.eclipse.rse.services.clientserver.messages.SystemMessage
	 */
	public static String extractTextFrom(SystemMessage sm) {
		
	    // Build message text for console
	    String msgText = ""; //$NON-NLS-1$
	    
	    // A null message yields an empty string rather than null.
	    if (sm != null) {
			
			msgText = sm.getFullMessageID() + LOG_CLASS_NAME_PREFIX + sm.getLevelOneText();
		    
			String msgText2 = sm.getLevelTwoText();
		    if (msgText2.length() > 0) {
		        
		    	// Unlike writeMsg(), both levels end up on one line, joined by the locale's
		    	// sentence delimiter.
		    	msgText += getDefaultSentenceDelimiter() + msgText2;	        
		    }
	    }

	    return msgText;
	    
	} // end of extractTextFrom()
	
	/**
	 * Use this to get the default sentence delimiter appropriate
	 * for the current default locale. Chinese uses no delimiter.
	 * @return String containing a single space or an empty string.
	 */	
	public static String getDefaultSentenceDelimiter() {
		
		String delimiter = " "; //$NON-NLS-1$
		
		// Only the language is compared, so every Chinese locale, whatever its country, gets an
		// empty delimiter.
		if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
			
			delimiter = ""; //$NON-NLS-1$
			
		} // end if
		
		return delimiter;
	} // end of getDefaultSentenceDelimiter()

	/**
	 * Find registered IConsoleLinkExtension's.  If none are found, null is returned.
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
				_consoleLinkExtensions = extensions.toArray(new IConsoleLinkExtension[extensions.size()]);
		}
		return _consoleLinkExtensions;
	}

} // end of AbstractTPFPlugin.java
