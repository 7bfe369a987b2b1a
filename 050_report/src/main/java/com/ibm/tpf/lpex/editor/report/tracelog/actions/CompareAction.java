/*
 * Lets the user pick a second trace file in a dialog and opens a compare result editor pairing it
 * with the file shown in the tab's LPEX view. On OK, the chosen connection path is resolved to a
 * base item. The file-name work and editor opening then run later on the UI thread through
 * asyncExec, where both files are turned into local OS paths. An editor already open for an equal
 * input is reused; otherwise a new one is opened, and either way it is activated.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.tracelog.CompareResultEditorInput;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogCompareDialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

/**
 * Action to compare a set of TPF trace
 */

public class CompareAction extends Action
{
  private ImageDescriptor _image;
  private ReportTraceLogTabComposite _reportTraceLogTabComposite;
  private ImageDescriptor _dImage;
  
  public CompareAction(ReportTraceLogTabComposite reportTraceLogTabComposite, String reportType)
  {
    super(reportType);
    _image = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/comp_action.gif"));
    this._reportTraceLogTabComposite = reportTraceLogTabComposite; 
    _dImage = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/comp_action_d.gif"));
  }
  
  public ImageDescriptor getImageDescriptor() {
    return _image;
  }

  public ImageDescriptor getDisabledImageDescriptor() {
    return _dImage;
  }

  public void run() {
    
    // The dialog is opened with a null parent shell.
    TraceLogCompareDialog dialog = new TraceLogCompareDialog(null);
    dialog.open();
   
    // Cancelling or closing the dialog ends the action with no effect.
    if (dialog.getReturnCode() == Window.OK) {
    	
    	ConnectionPath destinationFileCP = dialog.getSelectedDestinationFile();
    	
    	if (destinationFileCP != null) {
    		ISupportedBaseItem comparedFile = ConnectionManager.getBaseItemFromConnectionPath(destinationFileCP, false, false).getResult();
    	
    		// A null or nonexistent item ends the action silently.
    		if (comparedFile != null && comparedFile.exists()) {
	    		// The final copy lets the anonymous Runnable capture the item.
	    		final ISupportedBaseItem compareFile = comparedFile;
		      
    			Display.getDefault().asyncExec(new Runnable() {
    				public void run() {
    					// Stays empty when a remote item's local replica has no location.
    					String fileName = "";
    					try {
    						// A local item uses its absolute name; a remote item uses the location
    						// of its local replica, taken from accessLocalReplica or, when that
    						// returns null, from getLocalReplica.
    						if (!compareFile.isRemote()) {
    							fileName = compareFile.getAbsoluteName();
    						} else {
    							IFile file = compareFile.accessLocalReplica();
    							if (file != null) {
    								IPath path = file.getLocation();
    								if (path != null) {
    									fileName = path.toOSString();
    								}
    							} else {
    								fileName = compareFile.getLocalReplica().getLocation().toOSString();
    							}
    						}
    						
    						// The first file's name comes from the LPEX view of the tab's parser;
    						// a name starting with a backslash is treated as a connection path and
    						// replaced by the OS path of that item's local replica.
    						String firstFileName = _reportTraceLogTabComposite.get_parser().lpexView().query("name");
    						if (firstFileName.startsWith("\\")) {
    							ConnectionPath cPath = ConnectionManager.createConnectionPath(firstFileName, ConnectionPath.IS_NOT_DIRECTORY);
    							ISupportedBaseItem firstItem = ConnectionManager.getBaseItemFromConnectionPath(cPath, false, false).getResult();
    							firstFileName = firstItem.getLocalReplica().getLocation().toOSString();
    						}
    						
    						IEditorInput editorInput = new CompareResultEditorInput(firstFileName, fileName, 0); //index 0;
    						// findEditor looks for an open editor with an equal input; only when
    						// none exists is a new editor opened with the compare result editor
    						// id.
    						IEditorPart part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().findEditor(editorInput);
    						if ( part == null )
    							part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().openEditor(editorInput,"com.ibm.tpf.lpex.editor.report.tracelog.compareresulteditor");
    						TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().activate(part);
    					} 
					
    					catch (InvalidConnectionInformationException e) {
    						// Exceptions are printed and swallowed, so a failure leaves no editor
    						// open and shows no message.
    						e.printStackTrace();
    					}
    					catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
    			});
    		}
    	}
    }
  }
}
