package com.ibm.tpf.core.model;

import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.ResourceSubscription;
import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.tpf.core.util.TPFModelUtil;

/**
 * This extends the ResourceSubscription class.  The purpose of this class is to subscribe
 * to ILogicalResources.  This subscription is used for any resources that represent
 * sub projects.  When the parent project's name changes, the sub project is renamed
 * to carry the new parent project name.
 */
public class TPFSubProjectSubscription extends ResourceSubscription {

	/**
	 * Creates a new TPFSubProjectSubscription.
	 * 
	 * @param subscriber The ResourceSubscriber.
	 */
	public TPFSubProjectSubscription(Object subscriber) {
		super(subscriber);
	}
	
	/**
	 * Handle a ResourceSubscriptionEvent.
	 * 
	 * @param event The event to process.
	 */
	public void notifySubscriber(IResourceSubscriptionEvent event)	{		
      Object subscriber = getSubscriber();
      
      // Events for a subscription whose subscriber is gone are ignored.
      if (subscriber == null)
      {
        return;
      }

      switch (event.getEventType()){
      	// Only event type 2 is handled. Its new value is read as the parent project's new name.
      	// Other event types are ignored.
      	case 2:{
      		ILogicalResource publisher = (ILogicalResource)event.getPublisher();
      		
      		if (publisher instanceof ILogicalProject &&
      			subscriber instanceof TPFProject){
      			TPFProject subProject = (TPFProject)subscriber;
      			String newParentProjectName = (String)event.getNewValue();
      			// The new name joins the new parent name with the sub project's current name.
      			String newSubProjectName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(newParentProjectName, subProject.getName());      			      			
      			try {
					subProject.rename(newSubProjectName);
				} catch (OperationFailedException e) {
					// If the rename fails, the stack trace is printed and the sub project keeps
					// its old name.
					e.printStackTrace();
				}
      		}
      		      		
      		break;
      	}
      	default:
      		break;
      }
		
	}
	
}
