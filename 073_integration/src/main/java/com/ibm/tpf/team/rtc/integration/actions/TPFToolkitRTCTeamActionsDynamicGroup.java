package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.SelectionChangedEvent;

	/**
	 * An implementation of the Menu Manager API's dynamic group
	 * system for the team actions. It currently contributes no items.
	 */
	public class TPFToolkitRTCTeamActionsDynamicGroup implements IDynamicGroup
	{
		/**
		 * No-parm constructor
		 */
		public TPFToolkitRTCTeamActionsDynamicGroup() 
		{
			super();
		}

		/**
		 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#getContributions(org.eclipse.jface.viewers.SelectionChangedEvent, com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction)
		 */
		public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction originalAction) 
		{
			// Always an empty array, never null, so this group adds nothing to the menu.
			return new IContributionItem[] {};
		}

		/**
		 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#showOriginalActionWhenNoContributions(org.eclipse.jface.viewers.SelectionChangedEvent)
		 */
		public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent event) 
		{
			// False hides the original action when there are no contributions. With the empty
			// array above, that is always the case.
			return false;
		}
	}
