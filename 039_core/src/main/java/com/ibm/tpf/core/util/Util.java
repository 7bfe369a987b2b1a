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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * This is a collection of various helper methods which are heavily used
 * in this plugin. It prevents code duplicates.
 */
public class Util 
{
  public final static String Copyright = "\ufffd Copyright Example Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

  // Stores the string representation which is used to separate lines.
  private static String newLineSeparator = null;

  /**
   * Opens a dialog window with a error message.
   * @param errorID resource key of the message to display
   * @param e the Exception which has caused the error!
   */
  public static void handleException(String errorID, Exception e)
  {
	handleExceptionWithPopUp(null, errorID, e);
  }

  
  /**
   * This is resolved once, when the class is loaded.
   */
  private static final String S_FILTER_CHILDREN_CHECK = DialogResources.getString("TPFProjectNavigatorCheckboxBrowser.availabilityCheck"); //$NON-NLS-1$
  
  /**
   * Opens a dialog window with a error message.
   * @param errorMessage resource key of the message to display; the exception
   * message is used if null
   * @param e the Exception which has caused the error!
   */
  public static void handleExceptionWithPopUp(Shell parent, String errorMessage,
		  									  Exception e)
  {
	// A CoreException goes to the core error dialog with errorMessage as given, even when it is
	// null. The fallback below applies only to other exceptions.
	if (e instanceof CoreException)
	{
	  if (parent != null)
	  {
		  DialogUtil.displayCoreErrorDialog(parent, errorMessage, (CoreException)e);
		return;
	  }
	  else
	  {
		  DialogUtil.displayCoreErrorDialog(errorMessage, (CoreException)e);
		return;
	  }
	}

	// e must be non-null when errorMessage is null.
	if (errorMessage == null)
	{
	  errorMessage = e.getMessage();
	}

	if (parent != null)
	{
		DialogUtil.displayErrorMessage(parent, errorMessage, e);
	}
	else
	{
		DialogUtil.displayErrorMessage(errorMessage, e);
	}
  }
  
  
  	public static void handleExceptionWithPopUp(Shell parent, String errorMessage,
  			  String[] variables, Exception e)
	{
	if (e instanceof CoreException)
	{
	  if (parent != null)
	  {
		  DialogUtil.displayCoreErrorDialog(parent, errorMessage, (CoreException)e);
		return;
	  }
	  else
	  {
		  DialogUtil.displayCoreErrorDialog(errorMessage, (CoreException)e);
		return;
	  }
	}
	
	if (errorMessage == null)
	{
	  errorMessage = e.getMessage();
	}
	
	if (parent != null)
	{
		DialogUtil.displayErrorMessage(parent, errorMessage, e);
	}
	else
	{
		// The variables are passed on only when there is no parent shell.
		DialogUtil.displayErrorMessage(errorMessage, variables, e);
	}
	}
	

  /**
   * Does nothing.
   */
  public static void sleep()
  {
  }

  /**
   * Gets the String which is used to separate lines. This String is
   * system dependant (e.g. \n for Unix and \r\n for Windows)
   * @return String
   */
  public static String getNewLineSeparator()
  {
	// newLineSeparator has been calculated before
	if (newLineSeparator != null)
	{
	  return newLineSeparator;
	}

	// The result is cached after the first call, and "\n" is used if the property is absent.
	String separator = System.getProperty("line.separator"); //$NON-NLS-1$
	if (separator == null)
	{
	  separator = "\n"; //$NON-NLS-1$
	}

	// Save the line separator
	newLineSeparator = separator;

	return separator;
  }

  public static void performWorkspaceModifyOperationWithUI(IRunnableContext context,
		  final IWorkspaceModifyOperationInstance operation, String errorMessageID,
		  Shell shell)
  {
	WorkspaceModifyOperation op = new WorkspaceModifyOperation()
	{
	  protected void execute(IProgressMonitor monitor)
			  throws CoreException, InvocationTargetException,
			  InterruptedException
	  {
		try
		{
		  operation.executeOperation(monitor);
		}
		finally
		{
		  // done() runs even when the operation throws, so the progress display is always ended.
		  monitor.done();
		}
	  }
	};

	try
	{
	  // fork is false, so the operation runs in the calling thread. cancelable is true, so the
	  // user can cancel it.
	  context.run(false, true, op);
	}
	catch (InterruptedException e)
	{
		// Cancellation arrives as InterruptedException and is shown as an info message keyed by
		// errorMessageID, not as an error.
		DialogUtil.displayInfoMessage(shell, errorMessageID);
	}
	catch (InvocationTargetException e)
	{
	  Throwable t = e.getTargetException();
	  // Only Exceptions unwrapped from the operation are shown. An Error thrown by the operation
	  // produces no dialog here.
	  if (t instanceof Exception)
	  {
		handleExceptionWithPopUp(shell, errorMessageID, (Exception)t);
	  }
	}
	catch (Exception e)
	{
	  handleExceptionWithPopUp(shell, errorMessageID, e);
	}
  }

  /**
   * Invokes <code>operation.run</code> within the workspace.
   * The monitor is marked done afterwards.
   *
   * @param operation The runnable operation; must not be <code>null</code>
   * @param monitor The progress monitor passed to the workspace operation; must not be <code>null</code>
   */
  public static void performWorkspaceRunOperation(IWorkspaceRunnable operation, IProgressMonitor monitor)
		  throws CoreException
  {
	try
	{
	  ResourcesPlugin.getWorkspace().run(operation, monitor);
	}
	finally
	{
	  // This runs even on CoreException, which still propagates to the caller.
	  monitor.done();
	}
  }

  public static void checkCanceled(IProgressMonitor monitor)
  {
	// monitor must be non-null, so use checkNullMonitorFor first. The unchecked exception ends the
	// running operation.
	if (monitor.isCanceled())
	{
	  throw new OperationCanceledException();
	}
  }

  /**
   * Make sure that there is a useable monitor
   */
  public static IProgressMonitor checkNullMonitorFor(IProgressMonitor monitor)
  {
	if (monitor == null)
	{
	  return new NullProgressMonitor();
	}
	else
	{
	  return monitor;
	}
  }

  /**
   * Returns a non null String. This is used to avoid checking for null every where!
   */
  public static String getNonNullString(String parameter)
  {
	if (parameter == null)
	{
	  return new String(""); //$NON-NLS-1$
	}

	return parameter;
  }

  /**
   * This method parses the input String if it is a valid Integer. If so, the
   * Integer value is return. Otherwise <code>null</code> is returned.
   * @param stringInteger String which contains a Integer value
   * @return Integer or null
   */
  public static Integer getIntegerValue(String stringInteger)
  {
	Integer integer=null;
	// A null string also throws NumberFormatException and yields null. Example: "42" gives 42,
	// while "4.2" and "99999999999" (beyond int range) give null.
	try {
	  integer = new Integer(stringInteger);
	} catch (NumberFormatException e)
	{
	  return null;
	}
	return integer;
  }


  /**
   * Does nothing.
   */
  public static void logIFileEncodong(IFile file, Class loggedFromClass)
  {
  }

  /**
   * Returns the array of Strings created from the Vector
   */
  public static String[] vectorToStringArray(Vector vector)
  {
    // A null vector gives an empty array, not null. Elements that are not Strings raise
    // ArrayStoreException.
    String[] array = new String[0];
      if (vector!=null)
      {
    	  array = new String[vector.size()];
    	  vector.toArray(array);
      }
      return array;
  }

	/** 
	 * Resolves the variables in the given content for the given resource.
	 * @param tpfResource the resource used as selection for the substitution
	 * @param filecontentString the content to resolve
	 * @return the resolved content
	 */
	public static String resolveVariables(AbstractTPFMenuEditorResource tpfResource, String filecontentString)
	{		
	    String resolvedFile = null;
	    
		SubstitutionEngine engine = new SubstitutionEngine();
	    // The resource becomes a one-element selection, and null is passed as the third argument.
	    resolvedFile = engine.parse(filecontentString, new StructuredSelection(tpfResource), null);  	
	    return resolvedFile;
	}
	
    
    /**
     * Check all filters to see whether all filterstring locations
     *   are valid and accessible.
     * @param progress_monitor
     * @param selected_filters
     * @return a vector of UnresolvedFilterStringSummary objects.  If there are no problems
     *  then return an empty (! null) vector.
     */
    public static Vector findAllUnConnectedLocations(DynamicTaskProgressMonitorManager progress_monitor, Vector selected_filters) throws OperationCancelledByUserException
    {
        Vector problem_summaries = new Vector();

        UnresolvedFilterStringSummary summary;
        TPFProjectFilter filter;
        String indexFilterName = ""; //$NON-NLS-1$
        progress_monitor.startSubTask(indexFilterName);
        progress_monitor.setMessageText(S_FILTER_CHILDREN_CHECK, true);
        // The total work equals the number of filters, and each pass reports one unit through
        // doneTask(false).
        progress_monitor.update(selected_filters.size());
        for (int x = 0; x < selected_filters.size(); x++)
        {
            // Cancellation is checked before each filter, so a filter being checked always
            // finishes. On cancel, the collected summaries and the final doneTask/finishAll calls
            // are skipped.
            if (progress_monitor.isCancelled())
            {
                throw new OperationCancelledByUserException(""); //$NON-NLS-1$
            }
            filter = (TPFProjectFilter)selected_filters.elementAt(x);
            progress_monitor.startSubTask(filter.getName());
            summary = filter.checkAccessForAllFilterStringLocations();
            // Filters whose summary is null or has no problems are left out. The result is
            // therefore empty but non-null when every location is reachable.
            if (summary != null && summary.hasProblems())
            {
                problem_summaries.addElement(summary);
            }
            progress_monitor.doneTask(false);
        }
        
        progress_monitor.doneTask(true);
        progress_monitor.finishAll();

        return problem_summaries;
    }

    /**
     * A utility method that sets the enabled attribute of all core SWT widgets on a
     * specified composite as well as all children of that composite.
     * @param control The base Composite to start on
     * @param enabled Whether to enable or disable
     * @param includingTextField Whether text fields are made editable or read-only
     * instead of being enabled or disabled
     */
    public static void setEnabledHelper( Composite control, boolean enabled, boolean includingTextField)
    {
      Control[] list = control.getChildren();
      for (int i = 0; i < list.length; i++)
      {
    	if (list[i] instanceof Composite)
    	{
    		// A plain Composite is only recursed into and never toggled itself. A Combo is a
    		// Composite too, so it is both recursed into and toggled.
    		setEnabledHelper((Composite)list[i], enabled, includingTextField);
    	}
    	if (canBeDisabled(list[i]))
    	{
        	// With includingTextField, a Text keeps its enabled state and only its editable state
        	// changes.
        	if (list[i] instanceof Text &&
      		  includingTextField)
    		{
        		((Text)list[i]).setEditable(enabled);
    		}
        	else
        	{
        		list[i].setEnabled(enabled);
        	}
    	}
      }
    }
    
    /**
     * A utility method that sets the enabled attribute of all core SWT widgets on a
     * specified composite as well as all children of that composite.
     * @param control The base Composite to start on
     * @param enabled Whether to enable or disable
     */
    public static void setEnabledHelper( Composite control, boolean enabled)
    {
    	setEnabledHelper(control, enabled, true);
    }
    
    /** 
     * Help method for setEnabledHelper
     * @param control
     * @return whether we should enable/disable this control
     */
    private static boolean canBeDisabled(Control control)
    {
      // Button covers push, check and radio styles alike.
      if (control instanceof Text || control instanceof Button || control instanceof Combo)
      {
        return true;
      }
      return false;
    }
}
