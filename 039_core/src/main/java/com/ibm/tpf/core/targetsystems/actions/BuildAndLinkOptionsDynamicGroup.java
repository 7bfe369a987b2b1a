/*
 * Builds the dynamic menu entries for the first selected TPF resource, one entry per option set of
 * its current target system, choosing the kind of set by the build mechanism of the resource's
 * container. A project build lists build-and-link option sets, Make TPF lists Make TPF option
 * sets, and a JCL build yields a single entry named after the mechanism. Each entry wraps the menu
 * manager action and the selection event in a BuildAndLinkOptionsDynamicGroupAction or
 * MakeTPFOptionsDynamicGroupAction, which applies the chosen set and then runs that action.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsObjectComparator;
import com.ibm.tpf.core.util.TPFModelUtil;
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

public class BuildAndLinkOptionsDynamicGroup implements IDynamicGroup {

	
	@Override
	@SuppressWarnings("unchecked")
	public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction action) {
		// Get backing object
		Vector contributionItems = new Vector();
		// Stays null unless the selection is structured, non-empty and its first element is an
		// AbstractTPFResource; later elements never affect which entries are built.
		AbstractTPFResource resource = null;
		
		ISelection selection = event.getSelection();
		if (selection instanceof StructuredSelection){
			StructuredSelection structured_selection = (StructuredSelection) selection;
			if (structured_selection.size() >0){
				Object first_item = structured_selection.getFirstElement();
				if (first_item instanceof AbstractTPFResource){
					resource = (AbstractTPFResource)first_item;
				}
			}			
		}
		
		if (resource != null){
			
			// check if there is a current TS
			TargetSystemObject currTS = resource.getCurrentTargetSystem();
			// check if there is a current Load options
			LoadOptionsBuildingBlockObject currLoadOptions = resource.getCurrentLoadOptions();
			// An empty string stands in when no load options are current, so the wrapper actions
			// are always given a name string.
			String currLoadOptionsName = "";
			if (currLoadOptions != null) {
				currLoadOptionsName = currLoadOptions.getName();
			}
			
			if (currTS != null){
				
				// check the build mechanism in container for the resource
				BuildMechanismBuildingBlockObject buildMech = resource.getParentTPFContainer().getBuildMechanism();
				
				// Branches are tried in this order, so a mechanism that reports more than one kind
				// takes the first match; with no current target system or a null mechanism, no
				// entries are built.
				if (buildMech != null && buildMech.isProjectBuild()) {
					// check if there is a current B+L options set for this TS
					BuildAndLinkOptionsBuildingBlockObject currBL = resource.getCurrentBuildAndLinkOptions();
					
					// Without a current set on the resource no entries are built, even when the
					// target system defines sets.
					if (currBL != null){
						// if there is list all B+L available for group
						Vector applBuildOptions = currTS.getBuildAndLinkBB();
						if (applBuildOptions != null && (!applBuildOptions.isEmpty())){
							
							//sort it beforehand
							Collections.sort(applBuildOptions, new TargetSystemsObjectComparator());
							
							Iterator iter = applBuildOptions.iterator();
							while (iter.hasNext()){
								BuildAndLinkOptionsBuildingBlockObject element = (BuildAndLinkOptionsBuildingBlockObject)iter.next();
								if (element != null){
									// Only the element equal to the resource's current set is
									// checked; for sets A, B and C with B current, just B gets the
									// check mark.
									boolean isCurrentBLOptions = element.equals(currBL);
									BuildAndLinkOptionsDynamicGroupAction wrapperAction = new BuildAndLinkOptionsDynamicGroupAction(
											resource, element.getName(), element, action, event, isCurrentBLOptions, currLoadOptionsName, currTS.getName());
									
									contributionItems.add(new ActionContributionItem(wrapperAction));
								}
							}
						}
					}
				} else if (buildMech != null && buildMech.isMakeTPF() 
						&& ((resource instanceof TPFFile) == false || 
								TPFModelUtil.isBuildScriptFile((TPFFile)resource) == false)){
					
					// check if there is a current Make TPF options set for this TS
					MakeTPFOptionsBuildingBlockObject currMakeTPFOptions = resource.getCurrentMakeTPFOptions();
					// This branch is reached only for Make TPF when the resource is not a TPFFile,
					// or is a TPFFile that TPFModelUtil does not treat as a build script.
					if (currMakeTPFOptions != null){
						// if there is list all Make TPF available for group
						Vector applMakeTPFOptions = currTS.getMakeTPFOptionsBB();
						if (applMakeTPFOptions != null && (!applMakeTPFOptions.isEmpty())){
							
							//sort beforehand
							Collections.sort(applMakeTPFOptions, new TargetSystemsObjectComparator());
							
							Iterator iter = applMakeTPFOptions.iterator();
							while (iter.hasNext()){
								MakeTPFOptionsBuildingBlockObject element = (MakeTPFOptionsBuildingBlockObject)iter.next();
								if (element != null){
									boolean isCurrentMakeTPFOptions = element.equals(currMakeTPFOptions);
									// Unlike the build-and-link entries, Make TPF entries are not
									// given the load options name.
									MakeTPFOptionsDynamicGroupAction wrapperAction = new MakeTPFOptionsDynamicGroupAction(
											resource, element.getName(), element, action, event, isCurrentMakeTPFOptions, currTS.getName());
									
									contributionItems.add(new ActionContributionItem(wrapperAction));
								}
							}
						}
					}
				} else if (buildMech != null && buildMech.isJCLBuild()) {
					// JCL - simulate that there is a carousel containing a single element taken from the obj
					BuildAndLinkOptionsDynamicGroupAction wrapperAction = new BuildAndLinkOptionsDynamicGroupAction(
							resource, buildMech.getName(), null, action, event, true, currLoadOptionsName, currTS.getName());
					
					// The JCL entry passes null options and is always checked, so running it only
					// forwards the menu action without changing any option set.
					contributionItems.add(new ActionContributionItem(wrapperAction));
				}
			}
		}
		
		// Returns one contribution item per wrapper action created above, or an empty array when
		// no branch added any.
		if (contributionItems != null){
			return (IContributionItem[])contributionItems.toArray(new IContributionItem[contributionItems.size()]);
		}
		
		return null;
	}

	/**
	 * Answers false for every event, whatever the selection.
	 */
	public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent event) {
		return false;
	}

}
