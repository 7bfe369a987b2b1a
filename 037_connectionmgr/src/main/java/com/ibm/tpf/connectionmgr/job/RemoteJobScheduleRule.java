package com.ibm.tpf.connectionmgr.job;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Scheduling Rule for remote jobs.
 * 
 * The rule stores a reference to the selected remote resources and the group
 * progress monitor of the triggering action.  Rules are compared in order to make
 * sure we only schedule parallel jobs if they operate on different resources.
 *
 */
public class RemoteJobScheduleRule implements ISchedulingRule{

	private StructuredSelection selectedResources;
	private IToolkitGroupProgressMonitor groupProgressMonitor;
	
	public RemoteJobScheduleRule(MenuEditorEvent actionEvent){
		selectedResources = actionEvent.getSelection();
		groupProgressMonitor = actionEvent.getGroupProgressMonitor();
	}
	
	public boolean contains(ISchedulingRule rule){
		// if rule is a RemoteJobScheduleRule or a workspace resource
		if(rule instanceof RemoteJobScheduleRule || rule instanceof IResource){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isConflicting(ISchedulingRule rule){

		if (rule instanceof RemoteJobScheduleRule) {

			if(this == rule)
				return true;

			RemoteJobScheduleRule jobRule = (RemoteJobScheduleRule)rule;
			
			if (isGroupMonitorCongflicting(jobRule)) return true;
			
			return isSelectionConflicting(jobRule);
			
		}
		// a rule that contains a workspace resource must conflict with it, or the platform refuses
		// the job's workspace operations (the event master file, the local copies) inside its scope
		return rule instanceof IResource;

	}
	
	/*
	 * Check if the lock are owned by the same group
	 * the jobs in the group are sequential
	 */
	private boolean isGroupMonitorCongflicting(RemoteJobScheduleRule jobRule)
	{
		if (groupProgressMonitor!=null && jobRule.getGroupMonitor()!=null)
		{
			IToolkitGroupProgressMonitor group = jobRule.getGroupMonitor();
			if (group.getGroupInfo().equals(groupProgressMonitor.getGroupInfo()))
			{
				if (group.getJobOrder() >= groupProgressMonitor.getJobOrder())
					return true;  // conflict happens only when rule has equal or higher order
			}
		}
		return false;
	}
	
	/*
	 * Check if both job rules have same selected resources
	 * 
	 * Jobs are not run in parallel if they share a selected resource or
	 * if neither of them has a selection.
	 */
	private boolean isSelectionConflicting(RemoteJobScheduleRule jobRule) 
	{
		StructuredSelection enqueuedSelection = jobRule.getSelections();
		
		//both null  - no Selection !
		if(enqueuedSelection == null && selectedResources == null)
			return true;
		
		//one null - treated as not conflicting
		if((enqueuedSelection == null && selectedResources != null) || (enqueuedSelection != null && selectedResources == null))
			return false;
		
		Object[] enqueuedObjects = enqueuedSelection.toArray();
		Object[] selectedObjects = selectedResources.toArray();
		
		for(int i = 0; i < selectedObjects.length; i++){
			for(int k = 0; k < enqueuedObjects.length; k++){
				
				// make sure we don't accidentally think that null == null.
				if(selectedObjects[i] != null && enqueuedObjects[k] != null) {
					if(selectedObjects[i].equals(enqueuedObjects[k])) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	public StructuredSelection getSelections()
	{
		return selectedResources;
	}
	
	public IToolkitGroupProgressMonitor getGroupMonitor()
	{
		return this.groupProgressMonitor;
	}
	
}
