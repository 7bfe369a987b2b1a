package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.model.TPFFile;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

//This action invokes Trace Analyzer.
public class AnalyzeTraceAction extends TPFSelectionListenerAction
  implements IWorkbenchWindowActionDelegate, TPFCoreMessages
{
  private static final String actionName = ActionsResources.getString
    ("TPFAnalyzeTraceAction.name"); //$NON-NLS-1$

  private IWorkbenchWindow window;
  private TPFFile selectedfile;
  
  /**
   * Constructor for AnalyzeTrace launched from toolbar/menu
   */
  public AnalyzeTraceAction ()
  {
    super (actionName, 1);
    setAllowOnMultipleSelection (false);
    setAllowOnNoSelection (false);
  }

  /**
   * Constructor for AnalyzeTrace launched from popup menu
   */
  public AnalyzeTraceAction (CommonNavigatorTreeViewer navigator_viewer,
			     Shell navigator_site)
  {
    super  (actionName, 1,
	    navigator_viewer, navigator_site);
    setAllowOnMultipleSelection (false);
    setAllowOnNoSelection (false);

  }

  
  public ImageDescriptor getEnabledImage()
  {
    
    return null;
  }	
  
  /*
   * called from popup menu
   */
  public void run()
  {
    // The popup path reads the file from the current selection. The toolbar path at run(IAction)
    // uses whatever selectionChanged last stored.
    selectedfile = getFirstSelectedFile();
    launchPA (findTraceFile ());
  }

  /*
   *  called from toolbar/menu
   */
  public void run (IAction action)
  {
    launchPA (findTraceFile ());
  }    

  /**
   * @see IActionDelegate#selectionChanged(IAction, ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection) 
  {
    if (selection instanceof IStructuredSelection)
      {
	Object obj =
	  ((IStructuredSelection) selection).getFirstElement ();
	if (obj == null) 
	  {
	    selectedfile = null;
	  }
	else 
	  {
	    if (obj instanceof TPFFile)
	      {
		selectedfile = (TPFFile) obj;
	      }
	    else
	      {
		selectedfile = null;
	      }
	  }
      }
  }
  
  public void dispose() {
  }
  
  public void init(IWorkbenchWindow window) 
  {
    this.window = window;
  }

  
  /*
   * launches Trace Analyzer with location = file_location
   */
  private void launchPA (String location)
  {
    // A null location becomes an empty argument, so the analyzer is still started even when no
    // trace file was found.
    if (location == null) location = "";

    // The executable path is the bin directory and the resource name.
    String PAlocation = ConnectionManager.getBinDir () + 
      File.separator + ActionsResources.getString ("TPFAnalyzeTraceAction.PAexe.name");

    if (new File (PAlocation).exists ())
      {
	try 
	  {
	    // Starts the analyzer with the bin directory as its working directory and does not wait
	    // for it to finish. Its output is discarded, so a full pipe cannot stall it.
	    Process process = new ProcessBuilder (PAlocation, location)
	      .directory (new File (ConnectionManager.getBinDir ()))
	      .redirectOutput (ProcessBuilder.Redirect.DISCARD)
	      .redirectError (ProcessBuilder.Redirect.DISCARD).start ();
	    process.getOutputStream ().close ();
	  } 
	catch (IOException e) 
	  {
	    TPFCorePlugin.writeTrace
	      (getClass ().getName (),
	       "Cannot launch PA with the given location", 20);
	    e.printStackTrace ();
	  } 
      } 
    else 
      {
	TPFCorePlugin.writeTrace
	  (getClass ().getName (),
	   "PA Client is missing at " + PAlocation, 10);
      }
  }
  
  private String findTraceFile ()
  {
    TPFCorePlugin.getEngine ();

    String file_location = null;

    // The extension is compared case-insensitively with the resource value; anything else is
    // reported with message TPFC8501.
    if (selectedfile != null &&
	ActionsResources.getString ("TPFAnalyzeTraceAction.tracefileExt").equalsIgnoreCase
	(selectedfile.getFileExtension ()))
      {
	// get a local copy of the selected file
	File local_file = ConnectionManager.getReadableLocation
	  (selectedfile.getFileDescriptionAsConnectionPath ());

	if (local_file != null) 
	  {
	    file_location = local_file.getAbsolutePath ();
	    /*
	    * quote the name in case there are spaces in it
	    */
	    file_location = "\"" + file_location + "\"";
	  } 
	else
	  {
	    TPFCorePlugin.writeTrace
	      (getClass ().getName (),
	       NLS.bind
	       ("Can't get a local copy of the file ''{0}'' to perform trace action on.",
	        selectedfile.getBaseRepresentation ()),
	       20,
	       Thread.currentThread ());
	    // TPFC8502 reports that no local copy could be obtained, which is distinct from TPFC8501
	    // for a missing or wrong selection.
	    TPFCorePlugin.getDefault ().writeMsg
	      ("TPFC8502");
	  }
      } 
    else
      {
	TPFCorePlugin.writeTrace
	  (getClass ().getName (),
	   "Either no selection or the selected file has the wrong extension", 20);
	TPFCorePlugin.getDefault ().writeMsg
	  ("TPFC8501");
	
      }
    return file_location;
    
  }
}
