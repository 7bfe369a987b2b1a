/*
 * Static helpers shared by the core plugin. They route exceptions to error dialogs, run workspace
 * operations while making sure their progress monitors are closed, and provide small null-safe
 * conversions. They also substitute variables in resource content and check each selected filter's
 * locations for reachability. handleException and performWorkspaceModifyOperationWithUI both pass
 * failures to handleExceptionWithPopUp, which shows a core-status dialog for CoreException and a
 * message dialog for anything else. The only mutable shared state is the cached line separator.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class Util {
	
   public static final String Copyright =
     "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved.";	
   
	/**
	 * Filled on the first getNewLineSeparator call and returned directly after that.
	 */
	private static String newLineSeparator = null;
	
	/**
	 * Progress text shown while findAllUnConnectedLocations checks filters; it is read from the
	 * dialog resources when the class loads.
	 */
	private static final String S_FILTER_CHILDREN_CHECK = DialogResources.getString("TPFProjectNavigatorCheckboxBrowser.availabilityCheck"); //$NON-NLS-1$

	/**
	 * Constructor for Util
	 */
	public Util() {
		super();
	}
	
	public static void sleep() {
	}

	public static void handleException(String id, Exception e) {
		// A null shell makes the dialog helpers use their no-parent variants.
		Util.handleExceptionWithPopUp(null, id, e);
	}
	
	public static void handleExceptionWithPopUp(Shell parent, String id, Exception e) {
	    // A CoreException gets the core error dialog built from its status, and the id is passed
	    // on as given, even if null.
	    if (e instanceof CoreException) {
	        if (parent != null) {
	            DialogUtil.displayCoreErrorDialog(parent, id, (CoreException)e);
	        }
	        else {
	            DialogUtil.displayCoreErrorDialog(id, (CoreException)e);	            
	        }
	    }
	    else {
	        if (id == null) {
	            // For other exceptions, a null id is replaced by the exception's message before
	            // display.
	            id = e.getMessage();
	        }
	        
	        if (parent != null) {
	            DialogUtil.displayErrorMessage(parent, id, e);	            
	        }
	        else {
				DialogUtil.displayErrorMessage(id, e);
	        }
	    }

	    
	}
	
	/**
	 * Same routing as the three-argument overload; params reach the dialog only on the no-shell
	 * path.
	 */
	public static void handleExceptionWithPopUp(Shell parent, String id, String[] params, Exception e) {
        if (e instanceof CoreException) {
            if (parent != null) {
                DialogUtil.displayCoreErrorDialog(parent, id, (CoreException)e);
            }
            else {
                DialogUtil.displayCoreErrorDialog(id, (CoreException)e);                
            }
        }
        else {
            if (id == null) {
                id = e.getMessage();
            }
            
            if (parent != null) {
                DialogUtil.displayErrorMessage(parent, id, e);              
            }
            else {
				DialogUtil.displayErrorMessage(id, params, e);
            }
        }

        
    }
	
	
	/**
	 * Standard newline string for the current OS. 
	 * @return
	 */
	public static String getNewLineSeparator(){
		if(newLineSeparator != null){
			return newLineSeparator;
		}
		String separator = System.getProperty("line.separator"); //$NON-NLS-1$
		
		
		if(separator == null){
			//just default to something
			separator = "\n"; //$NON-NLS-1$
		}
		newLineSeparator = separator;
		return separator;
	}
	
	public static void performWorkspaceModifyOperationWithUI( 
			IRunnableContext context,
			final IWorkspaceModifyOperationInstance operation,
			String errorMessageID, Shell shell) {
	     // Wraps the caller's operation so the monitor's done() runs even when executeOperation
	     // throws.
	     WorkspaceModifyOperation op= new WorkspaceModifyOperation() {
	            protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
	                try {
	                    operation.executeOperation(monitor);
	                } finally {
	                    monitor.done();
	                }
	            }
	     };
	     
	     // context.run reports cancellation as InterruptedException, shown as an info message, and
	     // failures inside the operation as InvocationTargetException, unwrapped below.
	     try {
	     	// run in the current thread, cancelable
		    context.run(false, true, op);
	     }
	     catch (InterruptedException e) {
            DialogUtil.displayInfoMessage(shell, errorMessageID);	 
         }
	     catch (InvocationTargetException e) {
	         // unwrap the exception thrown by the operation
			Throwable t = e.getTargetException();
			// Only targets that are Exceptions reach the error popup, under the same message ID.
			if (t instanceof Exception) {
				Util.handleExceptionWithPopUp(shell, errorMessageID,  (Exception)t);
			}    
		}
	    catch (Exception e) {
			// Any other exception thrown by run itself is shown with the same message ID.
			Util.handleExceptionWithPopUp(shell, errorMessageID,  e);
	    }

	}
	
	/**
	 * All the appropriate steps to perform a IWorkspaceRunnable operation
	 * @param operation
	 * @param monitor
	 */
	public static void performWorkspaceRunOperation(IWorkspaceRunnable operation, IProgressMonitor monitor) throws CoreException{
		try {
			// The caller's monitor is closed in finally even if run throws, so it must not be
			// null; checkNullMonitorFor can supply one.
			ResourcesPlugin.getWorkspace().run(operation, monitor);
		}
		finally {
			monitor.done();
		}
	}
	
	public static void checkCanceled(IProgressMonitor monitor) {
	    if (monitor.isCanceled()) {
	    	// OperationCanceledException is unchecked, so callers can stop from deep inside a loop
	    	// without declaring it.
	    	throw new OperationCanceledException();
	    }
	}
	
	/**
	 * Returns the given monitor, or a new NullProgressMonitor if it is null.
	 * @param monitor
	 * @return IProgressMonitor
	 */
	public static IProgressMonitor checkNullMonitorFor(IProgressMonitor monitor) {
		if (monitor == null) {
			return new NullProgressMonitor();
		}
		return monitor;
	}
	
	/**
	 * Returns what was passed in but before returning ensure it is not null, if it is, change to an empty string
	 * @param inStr
	 * @return String 
	 */
	public static String getNonNullString(String inStr){
		if (inStr == null){
			inStr = new String(""); //$NON-NLS-1$
		}
		return inStr;

	}
	
	/**
	 * This method will accept a string representation of an integer and return it as a type INteger. 
	 * If it is not a parsable int, null is returned.
	 * @param inStr
	 * @return Integer
	 */
	public static Integer getIntegerValue(String inStr){
		//assume this won't be requested for a null string but check anyways
		Integer i = null;
		if(inStr != null){
		  	try{
		  		// The string is parsed as a signed decimal, so "42" gives 42, while " 42" or "4.2"
		  		// throw and give null.
		  		i = new Integer(inStr);
		  	}
		  	catch(NumberFormatException e){
		  		return null;
		  	}
		}
		return i;
	}
	
	public static void logIFileEncodong(IFile file, Class loggedFromClass){
	}
	
	public static String[] vectorToStringArray(Vector vector){
		// A null Vector yields a zero-length array, never null; elements must be Strings, or
		// toArray throws ArrayStoreException.
		String[] array = new String[0];
		
		if(vector != null){
			array = new String[vector.size()];
			vector.toArray(array);			
		}
		
		return array;
	}
		
	public static String resolveVariables(
			AbstractTPFMenuEditorResource tpfResource, String fileContent){
	    
        SubstitutionEngine engine = new SubstitutionEngine(); 
        // The resource is wrapped in a one-item selection so the substitution engine resolves
        // variables against it; the third argument is passed as null.
        fileContent = engine.parse(fileContent, new StructuredSelection(tpfResource), null); 
		
		return fileContent;		
	}
	
	public static Vector findAllUnConnectedLocations(DynamicTaskProgressMonitorManager progress_monitor, Vector selected_filters)
    throws OperationCancelledByUserException
    {
        Vector problem_summaries = new Vector();

        progress_monitor.startSubTask(""); //$NON-NLS-1$
        progress_monitor.setMessageText(S_FILTER_CHILDREN_CHECK, true);
        // The monitor gets the filter count before the loop, and each filter then ends with
        // doneTask(false).
        progress_monitor.update(selected_filters.size());
                
        for (int i = 0; i < selected_filters.size(); i++) 
        {
            // Cancellation is checked once before each filter, so the filter being checked
            // finishes first; the throw discards the summaries gathered so far.
            if (progress_monitor.isCancelled()) 
            {
                throw new OperationCancelledByUserException(""); //$NON-NLS-1$
            }
        
            TPFProjectFilter filter = (TPFProjectFilter) selected_filters.elementAt(i);
        
            progress_monitor.startSubTask(filter.getName());
            // Only summaries that report problems are returned, and null ones are skipped, so an
            // empty Vector means no filter reported a problem.
            UnresolvedFilterStringSummary summary = filter.checkAccessForAllFilterStringLocations();        
            if (summary != null && summary.hasProblems()) 
            {
                problem_summaries.addElement(summary);
            }
            
            progress_monitor.doneTask(false);
        }
        
        // The overall task is closed only after the loop ends without cancellation.
        progress_monitor.doneTask(true);
        progress_monitor.finishAll();        
        
        return problem_summaries;        
    }	
}
