package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;

import org.eclipse.jface.viewers.Viewer;

/**
 * This is a subclass of RulesTreeContentProvider that differs slightly in the fact
 * that a Group Edit Dialog tree may contain group members. In this case, only the
 * Top level members are show except in the case where they contain children pre-conditions.
 * Then, only the top level pre-conditions and the top level members are shows.
 * 
 */
public class GroupsTreeContentProvider extends RulesTreeContentProvider {
	
	/**
	 * Set only by inputChanged. A later input that is not a group keeps the previous group.
	 */
	private GroupModelObject currentGroup;
	
	public GroupsTreeContentProvider()
	{
		super();
		currentGroup = null;
	}
	

	@Override
	public Object[] getChildren(Object treeElement)
	{
		// With a group set, non-model elements and suppressed top-level members get no children.
		// Without a group, the superclass decides.
		Object[] children = null;
		if(currentGroup!=null)
		{
			if(treeElement instanceof ICodeScanModelObject)
			{
				if(!currentGroup.isTopLevelMemberSupressed((ICodeScanModelObject)treeElement))
				  children = super.getChildren(treeElement);
			}
		}
		else 
		  children = super.getChildren(treeElement);
		
		return children;
	}
	
	/**
	 * Capture the current rule member from the group being edited
	 * @param viewer
	 * @param oldInput
	 * @param newInput
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Inputs that are not groups, including null, leave currentGroup unchanged.
		if(newInput!=null&&newInput instanceof GroupModelObject)
		{
			currentGroup = (GroupModelObject)newInput;
		}
	}
}
