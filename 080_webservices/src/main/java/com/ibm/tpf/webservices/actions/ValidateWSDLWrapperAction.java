package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.wst.validation.internal.ui.ValidateAction;

/**
 * This action is the wrapper for the validate wsdl action. It lets TPF files be
 * validated through the resources of their local replicas.
 */
public class ValidateWSDLWrapperAction extends ValidateAction {

  /**
   * Overrides ValidateAction.updateSelection
   */
  protected boolean updateSelection(IStructuredSelection selection) {
    // if a TPF file is selected first, pass the selection to the delegate
    // so that TPF resources can be validated too
    if (selection.getFirstElement() instanceof TPFFile) {
      // Only the first element is tested. When it is a TPF file, the whole selection goes to the
      // delegate and the superclass checks are bypassed.
      delegate.selectionChanged(this, selection);
      return true;
    }
    return super.updateSelection(selection);
  }
  
  /**
   * Overrides ValidateAction.getResource
   */
  protected IResource[] getResource(Object selected) {
    // if the TPF file is selected, return the local replica's resource
    
    if (selected instanceof TPFFile) {
    	// TPF files are validated through the local replica of their base representation.
    	return new IResource[] { ((TPFFile)selected).getBaseRepresentation().getLocalReplica() };
    }
    else {
      return super.getResource(selected);
    }
  }
  
  /**
   * Run the action.
   */
  public void run() {

  	// Validation runs first. Then every TPF file among the selected non-resources is opened
  	// through its base representation.
  	super.run();
  	
	  List selectedRes = getSelectedNonResources();
    if (selectedRes != null && !selectedRes.isEmpty()) {
      Iterator iterator = selectedRes.iterator();
      while (iterator.hasNext()) {
        Object res = iterator.next();
        if (res instanceof TPFFile) {
        	TPFFile tpfFile = (TPFFile) res;
          if (tpfFile != null) {
            // run the open action on the TPF file's base representation
            // rather than on its local replica
            TPFOpenAction open_file_action = new TPFOpenAction();
            open_file_action.runActionOnFile(tpfFile.getBaseRepresentation(), null);
          }
        }
      }
    }
  }
}
