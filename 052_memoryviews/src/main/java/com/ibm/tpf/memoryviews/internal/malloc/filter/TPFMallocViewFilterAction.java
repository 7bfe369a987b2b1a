package com.ibm.tpf.memoryviews.internal.malloc.filter;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

/**
 * TPF MallocView Filter Action.
 *
 */
public class TPFMallocViewFilterAction extends Action
{

    private ImageDescriptor _filterEnabled = (TPFMemoryViewsPlugin.getDefault())
            .getImageDescriptor("com.ibm.tpf.memoryviews.icon.filter_inuse"); //$NON-NLS-1$

    private ImageDescriptor _filterDisabled = (TPFMemoryViewsPlugin.getDefault())
            .getImageDescriptor("com.ibm.tpf.memoryviews.icon.filter_d"); //$NON-NLS-1$

    /**
     * The menu creator receives this action during field initialization, before the constructor
     * has set _control.
     */
    private IMenuCreator _actionMenuList = new TPFMallocViewFilterMenuCreator(this);

    private Control _control;

    /**
     * Constructor
     */
    public TPFMallocViewFilterAction(Control control)
    {
        _control = control;
        init();
    }

    /**
     * for default filter and context menus.
     * if there is only one item in menu, run it.
     * if more items in menu, just enable or disable the current filter
     */
    public void runWithEvent(Event event)
    {
        // The menu is fetched for _control on every click.
        Menu menu = _actionMenuList.getMenu(_control);
        // if only a single item in the menu, just run it.
        if (menu.getItemCount() == 1)
        {
            // With one item, the default item's data is expected to be the action to run. Data
            // that is not an Action does nothing.
            Object item = menu.getDefaultItem().getData();
            if (item instanceof Action)
            {
                ((Action) item).run();
            }
        }
        else
        {               
            // With several filters, clicking the button only toggles the current filter. Choosing
            // a different one goes through the menu.
            TPFMallocFilterManager mgr = TPFMallocFilterManager.getInstance();
            mgr.setFilterEnabled(!mgr.isFilterEnabled());
        }
    }

    /**
     * @see org.eclipse.jface.action.IAction#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Enabling recomputes the tooltip and icon from the manager. Disabling always shows "not
        // supported" with the disabled icon, whatever the filter state.
        if (enabled)
        {
            refreshActionStatus();
        }
        else
        {
            setToolTipText(MemoryViewsResource.toolTipMallocFilterNotSupported);
            setImageDescriptor(_filterDisabled);
        }
    }

    /**
     * Releases pulldown menu resources.
     */
    public void dispose()
    {
        _actionMenuList.dispose();
    }

    /**
     * Refresh filter action tooltip and icon.
     */
    protected void refreshActionStatus()
    {
        TPFMallocFilterManager mgr = TPFMallocFilterManager.getInstance();

        // No filters, or no current filter.
        if (mgr.getFilterNameList().length == 0 	||
            mgr.getCurrentFilterName().length() == 0)
        {
            setToolTipText(MemoryViewsResource.toolTipMallocFilterNotFound);
            setImageDescriptor(_filterDisabled);
        }
        else
        {
            // Filters exist.
            if (mgr.isFilterEnabled())
            {
                // NLS.bind inserts the current filter name into the message placeholder.
                setToolTipText(NLS.bind(MemoryViewsResource.buttondownToolTipEnableMallocFilter, mgr.getCurrentFilterName()));
                setImageDescriptor(_filterEnabled);
            }
            else
            {
                setToolTipText(NLS.bind(MemoryViewsResource.buttonUpToolTipEnableMallocFilter, mgr.getCurrentFilterName()));
                setImageDescriptor(_filterDisabled);
            }
        }
    }

    /**
     * Initialize the filter action.
     */
    private void init()
    {
        // The tooltip and icon reflect manager state only when refreshed. Later filter changes
        // need refreshActionStatus called again.
        refreshActionStatus();
        setMenuCreator(_actionMenuList);
    }

}
