package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnviromentChangesBroadcaster;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class is responsible for running the sub-action for the Remote file Target System dynamic group.
 *
 */
public class TargetSystemsDynamicGroupAction extends Action {
	
	private TPFContainer project;
	
	private TargetSystemObject tsObj;
		
	public TargetSystemsDynamicGroupAction(TPFContainer project, String action_text, TargetSystemObject tsObj, boolean setChecked) {
		super(action_text);
		this.project = project;
		this.tsObj = tsObj;
		this.setChecked(setChecked);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#getEnabledImage()
	 */
	public ImageDescriptor getEnabledImage() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		
		// set the target system on the project.
		if (this.project != null) {
			// Stored before the refresh and broadcast below, so viewers and listeners see the new
			// target system. With a null project nothing happens.
			this.project.setCurrentTargetSystem(this.tsObj);	
			
			// refresh the viewers showing the project and broadcast the target environment
			// change to anyone listening for it.
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this.project);
			// Listeners receive only the project name, not the target system object.
			TargetEnviromentChangesBroadcaster.getInstance().broadcastTEForProjectChanged(project.getName());
		}
	}
}
