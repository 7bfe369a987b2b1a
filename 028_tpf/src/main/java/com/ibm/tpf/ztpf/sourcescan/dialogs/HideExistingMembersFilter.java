package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 *  The HideExistingMembersFilter is used to filter out objects 
 *  from viewers that have already been added as group members
 *  to a Group.  If the objects were allowed to be selected there
 *  would be double-entry. 
 *
 */
public class HideExistingMembersFilter extends ViewerFilter
{

    /**
     * When this is null, select shows every element.
     */
    private GroupModelObject parentGroup = null;

    /**
     * Constructor for a HideExistingMembersFilter that will be
     * used to filter out objects that have already been
     * added as top-level group members
     * 
     * @param parentGroup group containing objects being filtered
     */
    public HideExistingMembersFilter(GroupModelObject parentGroup)
    {
        this.parentGroup = parentGroup;
    }

    /**
     * From the super-type:
     * <p>
     * Returns whether the given element passes this filter.
     * <p>
     * Subclasses must implement this method.
     * </p>
     * 
     * @param viewer the viewer
     * @param parent the parent element
     * @param element the element
     * @return <code>true</code> if element is included in the filtered set,
     *  and <code>false</code> if excluded
     */
    public boolean select(Viewer viewer, Object parent, Object element)
    {
        boolean show = true;
        
        // Elements that are not ICodeScanModelObject are always shown. Membership is tested only
        // through containsTopLevelMember.
        if ((parentGroup != null) && (element instanceof ICodeScanModelObject))
        {
            ICodeScanModelObject potentialMember = (ICodeScanModelObject)element;
            if (parentGroup.containsTopLevelMember(potentialMember))
            {
                show = false;
            }
        }
        
        return show;
    }

}
