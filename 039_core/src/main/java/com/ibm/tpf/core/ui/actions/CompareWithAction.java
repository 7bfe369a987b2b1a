package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.dialogs.TPFNavigatorBrowseDialog;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

/**
   This action is used to compare the selected file with a second file.
 */

public class CompareWithAction extends TPFSelectionListenerAction {
	
	private static final String S_ACTION_NAME = ActionsResources.getString("CompareWithAction.actionName");	
	
	/**
	 * Only one file can be compared with a second file.
	 */
	 public CompareWithAction() {
		 super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
		 setAllowOnMultipleSelection(false);
		 setAllowOnNoSelection(false);
	 }
	 
	 /**
	  * Compare with can only be performed on one file being selected.
	  */
	 protected boolean canEnableForSelection() {
		 boolean valid = false;
		 Vector<?> selection = getSelectedFiles();
		 if (selection != null && selection.size() == 1) {
			 valid = true;
		 }
		 return valid;
	 }
	 
	 /**
	  * Displays a browse dialog so that the user can choose a second file to 
	  * compare with the first file.  After the second file has been chosen
	  * the files are compared and the compare is shown to the user.
	  */
	 public void run() {
		 Vector<?> selection = getSelectedFiles();
		 // The single-file check from canEnableForSelection is repeated here, so run() does
		 // nothing if the selection is empty or holds more than one item.
		 if (selection != null && selection.size() == 1) {
			 TPFFile firstFile = (TPFFile)selection.elementAt(0);
			 if (firstFile != null) {
				 TPFNavigatorBrowseDialog browseDialog = new TPFNavigatorBrowseDialog(getShell());
				 browseDialog.setAllowMultipleSelection(false);
				 browseDialog.setSelectionType(TPFNavigatorBrowser.TYPE_FILES_ONLY);
				 browseDialog.allowNewCreation(false);
				 int rc = browseDialog.open();
				 // Cancelling or closing the browse dialog gives a code other than Window.OK, so
				 // nothing is compared.
				 if (rc == Window.OK) {
				    TPFFile secondFile = browseDialog.getSelectedFile();
				    if (secondFile != null) {
				       CompareFilesAction compareFilesAction = new CompareFilesAction();
				       // The compare helper is created fresh for each run, so it is given this
				       // action's site before the compare editor is opened.
				       compareFilesAction.setSite(getSite());
				       compareFilesAction.openInCompareEditor(firstFile.getBaseRepresentation(), secondFile.getBaseRepresentation());
				    }
				 }
			 }
		 }
	 }
	 
	 /**
	    * Returns the enabled icon for the action.  This is BLANK because the compare with 
	    * action doesn't have an associated icon.
	    */
	    public ImageDescriptor getEnabledImage() {
	      return null;
	    }
	 
}
