package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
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
 * This class is responsible for adding parts to the remote menu editor
 * that will allow the user to override the Target System.
 */
public class TargetSystemsDynamicGroup implements IDynamicGroup {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#getContributions(org.eclipse.jface.viewers.SelectionChangedEvent,
	 *      com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction)
	 */
	public IContributionItem[] getContributions(SelectionChangedEvent event,
			IMenuManagerAction action) {
		// Stays null unless applicable target systems exist, so a missing or empty list returns
		// null rather than an empty array.
		Vector contributionItems = null;

		TPFContainer selectedProject = null;
		
		ISelection selection = event.getSelection();
		if (selection instanceof StructuredSelection) {
			StructuredSelection structured_selection = (StructuredSelection) selection;
			// Needs exactly one selected item, so a multiple selection gives no entries.
			if (structured_selection.size() == 1) {
				Object first_item = structured_selection.getFirstElement();
				if (first_item instanceof TPFContainer) {
					selectedProject = (TPFContainer) first_item;
				}
			}
		}
		
		// if we do not have a project selected OR the container is a folder, then we need to just return null, so nothing 
		// is added to the project context menu in the remote system explorer.
		if (selectedProject != null && selectedProject instanceof TPFProject) {
			Vector applTS = selectedProject.getApplicableTargetSystems();

			// get the current TS from the project model.
			TargetSystemObject currTS = selectedProject
					.getCurrentTargetSystem();

			// Sort the target systems
			if (applTS != null) {
				Collections.sort(applTS, new TargetSystemsObjectComparator());
			}
			
			// Set again for every element. If currTS is null or not in the list, no entry is
			// checked.
			boolean setChecked = false;
			if (applTS != null && !applTS.isEmpty()) {
				contributionItems = new Vector();
				
				Iterator iter = applTS.iterator();
        while (iter.hasNext()) {
          TargetSystemObject element = (TargetSystemObject)iter.next();
          if (element != null) {
            // set the check box if the current TS equals the target system
				    if(element.equals(currTS)){
					    setChecked = true;
				    } else {
					    setChecked = false;
				    }
				    // These entries hold no menu action or event, so choosing one only changes the
				    // project's target system and runs nothing else.
				    TargetSystemsDynamicGroupAction wrapperAction = new TargetSystemsDynamicGroupAction(
				    		 selectedProject,  element.getName(), element,
				  		setChecked);
				      contributionItems.addElement(new ActionContributionItem(wrapperAction));
				  }
				}
			}
		}
		if (contributionItems != null) {
			return (IContributionItem[]) contributionItems
					.toArray(new IContributionItem[contributionItems.size()]);
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#showOriginalActionWhenNoContributions(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public boolean showOriginalActionWhenNoContributions(
			SelectionChangedEvent event) {
		// With no contributions, the original action is not shown as a fallback.
		return false;
	}

}
