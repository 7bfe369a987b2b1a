package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.preferences.RemoteCompileListingPreferenceTab;
import com.ibm.tpf.core.util.BrowseUtil;

import java.util.Vector;

import org.eclipse.jface.viewers.ViewerFilter;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * The listing section of the remote compile options: the listing tab of the preferences, under
 * the ID given to it, with a viewer filter for its browse dialogs. The widgets and helpers are
 * protected so that a compiler's listing tab can lay out its own controls and reuse the rest.
 */
public abstract class AbstractRemoteCompileListingPreferenceTab extends RemoteCompileListingPreferenceTab implements IRemoteCompileListingPreferenceTab 
{
    private ViewerFilter _viewerFilter;

    public AbstractRemoteCompileListingPreferenceTab(Listener container, String id)
    {
        super(container, id);
    }

    /**
     *  handle the widget selected event from the provided widget.  This determines which widget was selected and
     *  performs the appropriate function.
     *  
     *  @param event The widget selected event
     */
    protected void handleSelection(Event event)
    {
        Widget widget = event.widget;
        
        // who is the caller
        String browsedValue = ""; //$NON-NLS-1$
        if (widget == listFilenameBrowseButton)
        {
            FilterGroup list_file_group = new FilterGroup(TPFCoreAccessor.getString("Listing.Files"), TPFCoreAccessor.getString("Listing.Files.Extension")); //$NON-NLS-1$ //$NON-NLS-2$
            browsedValue = BrowseUtil.browseForRemoteFileOrFolder(listFilenameBrowseButton.getShell(), BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false, new FilterGroup[] {list_file_group}, getViewerFilter());
            // An empty result leaves the current filename untouched.
            if (browsedValue.length() > 0)
            {
                listFilenameText.setText(browsedValue);
            }
        }
    }
    
    /**
     * Same as addToList, with the combo's items at the time of the call kept beside it.
     */
    protected void addComboToList(String name, Combo combo)
    {
        Vector initial = new Vector();
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            initial.add(combo.getItem(i));
        }
        Object[] objects = { initial };
        ItemWithArray item = new ItemWithArray(name, combo, objects);
        getList().add(item);
    }

    protected ViewerFilter getViewerFilter()
    {
        return _viewerFilter;
    }

    public void setViewerFilter(ViewerFilter filter)
    {
        _viewerFilter = filter;
    }
}
