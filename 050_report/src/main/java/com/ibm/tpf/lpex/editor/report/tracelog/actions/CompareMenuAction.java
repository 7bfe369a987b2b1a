/*
 * A selection-driven menu action that compares two selected files by opening a compare result
 * editor. It is enabled only when exactly two files are selected. Each file is turned into a local
 * OS path, either its absolute name when local or the location of its local replica when remote.
 * An editor with an equal input is reused if open, otherwise a new one is opened, and it is then
 * activated.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.CompareResultEditorInput;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class CompareMenuAction extends TPFSelectionListenerAction{
	static public final ImageDescriptor enabled_icon_trace_compare = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/comp_action.gif"));
	static public final ImageDescriptor disabled_icon_trace_compare = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/comp_action_d.gif"));
	private final static String action_name = ReportResources.COMP_TRACE_LOG;
	
	  /**
	   * Constructor
	   *
	   */
	  public CompareMenuAction()
	  {
	    // Multiple selection must be allowed because two files are needed; mixed and empty
	    // selections are refused.
	    super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_AND_FOLDER);
	    super.setAllowOnMultipleSelection(true);
	    super.setAllowOnMixedSelection(false);
	    super.setAllowOnNoSelection(false);
	  }

	  public void run() {
		  Vector<TPFFile> selectedFiles = getSelectedFiles();
		  // Holds exactly two paths, so run depends on canEnableForSelection, which enables the
		  // action only when two files are selected.
		  String[] fileName = new String[2];
		  try {
		  for (int i=0; i< selectedFiles.size(); i++) {
			  IRemoteFile remoteFile=null;
			  
			  remoteFile = selectedFiles.get(i).getBaseIRemoteFile();	  
			  // A file with no base remote file leaves its slot null, and that null name is passed
			  // into the editor input.
			  if (remoteFile != null) {
			  ConnectionPath cp = ConnectionManager.createConnectionPath(remoteFile);
			  ISupportedBaseItem comparedFile = ConnectionManager.getBaseItemFromConnectionPath(cp, false, false).getResult();
			  
			  // Local items give their absolute name; remote items give their local replica's
			  // location, from accessLocalReplica or, when that returns null, from
			  // getLocalReplica.
			  if (!comparedFile.isRemote()) {
					fileName[i] = comparedFile.getAbsoluteName();
				} else {
					IFile file = comparedFile.accessLocalReplica();
					if (file != null) {
						IPath path = file.getLocation();
						if (path != null) {
							fileName[i] = path.toOSString();
						}
					} else {
						fileName[i] = comparedFile.getLocalReplica().getLocation().toOSString();
					}
				}
			  } 
		  }
	 	
		// The first selected file becomes the left side and the second becomes the right side.
		IEditorInput editorInput = new CompareResultEditorInput(fileName[0], fileName[1], 0); //index 0;
		IEditorPart part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().findEditor(editorInput);
		if ( part == null )
			part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().openEditor(editorInput,"com.ibm.tpf.lpex.editor.report.tracelog.compareresulteditor");
		TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().activate(part);
		} 
		catch (Exception e) {
				// Any failure is printed and swallowed, and no message is shown.
				e.printStackTrace();
		}
      }
	  
      protected boolean canEnableForSelection() {
    	// Only a selection of exactly two files enables the action; one file or three files both
    	// disable it.
    	if (this.getSelectedFiles().size() == 2) {
    		return true;
    	}
		return false;
    	}
    	
      public ImageDescriptor getEnabledImage() {
    	  return enabled_icon_trace_compare;
      }
      
      public ImageDescriptor getDisabledImageDescriptor() {
  		return disabled_icon_trace_compare;
  	}
}
