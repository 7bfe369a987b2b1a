/*
 * Hides an element from a viewer when the group currently selected in the owning GroupEditingTab
 * marks that element as a suppressed top-level member.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters out top level model elements that have been marked as suppressed for the selected group.
 */
public class SupressSupressedMembersViewerFilter extends ViewerFilter
{
	private GroupEditingTab parentTab;

	public SupressSupressedMembersViewerFilter(GroupEditingTab parentTab)
	{
		this.parentTab = parentTab;
	}

	public boolean select(Viewer viewer, Object parent, Object element) 
	{
		boolean show = true;
		GroupModelObject parentGroup = null;
		
		// The group is read on each call, so refiltering reflects the current selection.
		parentGroup = parentTab.getSelectedGroup();

		// With no selected group, or an element that is not a code scan model object, the element
		// stays visible.
		if( (parentGroup != null) && (element instanceof ICodeScanModelObject) )
		{
			show = !parentGroup.isTopLevelMemberSupressed( (ICodeScanModelObject) element );

		}
		
		
			
		return show;
	}
}
