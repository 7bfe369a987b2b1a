package com.ibm.tpf.menumanager.extensionpoint.api;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Interface for Dynamic Groups - Groups which
 * need to generate their own set of actions when
 * invoked (as opposed to the GenericAction ones)
 *
 */
public interface IDynamicGroup
{
   /**
    * Uppon dyanmic group invovation, this routine will be called to generate
    * MenuManager Actions.  
    * 
    * The user object in each IContributionItem must be an IMenuManagerAction
    * 
    * @param details the selection change event
    * @param action_template the IMenuManagerAction that is implementing the dynamic group.  
    * Usually this parameter is not necessary but some clients want to maintain other 
    * attribute in the dynamic group.
    * @return <b>null</b> or an empty array of IContributionItems for no contributions
    */
   public IContributionItem[] getContributions(SelectionChangedEvent details, IMenuManagerAction action_template);
   
   /**
    * When a seleection change event occurs and a dynamic group 
    * has no contributions this boolean indicates if the dynamic group 
    * item should also be removed from the context menu or not.
    * 
    * @param details the selection change event
    * @return true to show the original dynamic group action or false to remove from context menu
    */
   public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent details);

}
