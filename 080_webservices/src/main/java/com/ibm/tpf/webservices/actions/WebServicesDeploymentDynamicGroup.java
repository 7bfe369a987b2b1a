package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsObjectComparator;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * WebServicesDeploymentDynamicGroup
 * 
 * This class performs the logic to determine how many dynamic submenus are 
 * displayed, and the selections in the submenus. 
 */
public class WebServicesDeploymentDynamicGroup implements IDynamicGroup {

  /**
   * Callback routine used by the TPF menu manager. This routine is called when the 
   * contributions are needed and the dynamic group is tied to a specific item in the
   * menu editor.
   * @param event SelectionChangedEvent the selection changed event
   * @param action IMenuManagerAction the actual action in the menu editor that this dynamic group is tied to
   * @return IContributionItem[] the array of contributions
   */
  public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction action) {
    
    // Stays null unless the first selected element is a TPF file whose project has applicable
    // target systems. A null result means no submenu.
    Vector contributionItems = null;
    
    // this only works on TPF files; any other selection yields no contributions
    TPFFile selectedFile = null;
    ISelection selection = event.getSelection();
    if (selection instanceof StructuredSelection) {
      StructuredSelection structured_selection = (StructuredSelection)selection;
      // Only the first element's type decides whether a file is picked up. Any other first element
      // leads to a null result.
      if (structured_selection.size() >= 1) { 
        
        Object first_item = structured_selection.getFirstElement();
        if (first_item instanceof TPFFile) {
          selectedFile = (TPFFile)first_item;
          
          TPFContainer parent = selectedFile.getParentTPFContainer();
          
          // For multiple selections, all source files must belong to the same TPF project, otherwise
          // no dynamic submenu for pop up action is appeared
          if(structured_selection.size() > 1) {
          	// The iteration includes the first element. Any non-TPF item, or a file from a
          	// different container, returns null at once.
          	Iterator iter = structured_selection.iterator();
	          while(iter.hasNext()) {
	          	Object item = iter.next();
	            if(item instanceof TPFFile) {
	              if(!((TPFFile) item).getParentTPFContainer().equals(parent))
	                return null;
	        		} else
	        			return null;
	        	}
        	}
        }
      }
    }        
    
    if (selectedFile != null) {
      
      TPFContainer parentProject = selectedFile.getParentTPFContainer();
      
      // create a sorted vector of the target systems
      Vector applTS = parentProject.getApplicableTargetSystems();
      TargetSystemObject currTS = selectedFile.getCurrentTargetSystem();
      if (applTS != null) {
        // Sorts the project's vector in place. The comparator's order becomes the submenu order.
        Collections.sort(applTS, new TargetSystemsObjectComparator());
      }
      boolean setChecked = false;
      // now add each target system
      if (applTS != null && !applTS.isEmpty()) {

        contributionItems = new Vector();      
        
        Iterator iter = applTS.iterator();
        while (iter.hasNext()) {
          TargetSystemObject element = (TargetSystemObject)iter.next();
          // Null entries get no submenu item.
          if (element != null) {
          	// Only the entry equal to the file's current target system is checked. If that system
          	// is not among the applicable ones, no item is checked.
          	if(element.equals(currTS))
          		setChecked = true;
          	else
          		setChecked = false;
            WebServicesDeploymentDynamicGroupAction wrapperAction =
              new WebServicesDeploymentDynamicGroupAction(selectedFile, element.getName(), element, action, event, setChecked);
            contributionItems.addElement(new ActionContributionItem(wrapperAction));
          }
        }
      }
    }
    
    if (contributionItems != null) {
      // convert to array and return
      return (IContributionItem[])contributionItems.toArray(new IContributionItem[contributionItems.size()]);
    }
    else {
    	// null to indicate there are no contribution items
    	return null;
    }
  }
  
  /**
   * Callback routine used by the TPF menu manager. This routine is called when the 
   * contributions are needed and the dynamic group is tied to a specific item in the
   * menu editor. If this turns out to be false, then the original action in the menu editor is
   * called directly without any dynamic submenus.
   * @param event SelectionChangedEvent the selection changed event
   * @return boolean whether to show the original action in the menu editor or not
   */
  public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent event) {
    // With no contributions, the original menu editor action is not shown.
    return false;
  }
  
}
