package com.ibm.tpf.sourcescan.model.dialogs;

/**
 * This is a subclass of RulesTreeContentProvider that differs in the fact
 * that a Group selection dialog should never display children.
 * 
 */
public class GroupsSelectionContentProvider extends RulesTreeContentProvider {
	
	public GroupsSelectionContentProvider()
	{
		super();	
	}


	/**
	 * Always return a null set of children
	 * @param treeElement
	 * @return null
	 */
	@Override
	public Object[] getChildren(Object treeElement)
	{
		// Returning null makes every group a leaf, so the group selection tree never shows
		// members.
		return null;
	}
}
