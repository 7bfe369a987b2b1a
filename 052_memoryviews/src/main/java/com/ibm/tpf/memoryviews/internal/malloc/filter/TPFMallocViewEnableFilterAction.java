package com.ibm.tpf.memoryviews.internal.malloc.filter;

import org.eclipse.jface.action.Action;

/**
 * TPF MallocView Enable Filter Action.
 *
 */
public class TPFMallocViewEnableFilterAction extends Action
{

    /**
     * Constructor
     * @param filterName
     */
    protected TPFMallocViewEnableFilterAction(String filterName)
    {
        super(filterName, AS_RADIO_BUTTON);
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run()
    {
        // when user picks or unpick current existed filter name, we just
        // enable/disable the current filter.
        // when user picks or unpick a new filter name, we set the new
        // filter to current filter

        TPFMallocFilterManager mgr = TPFMallocFilterManager.getInstance();
        String currentFilterName = mgr.getCurrentFilterName();

        // Picking the current filter only flips its enabled state. Picking another makes it
        // current and always leaves filtering enabled.
        if (currentFilterName.equals(getText()))
        {
            mgr.setFilterEnabled(!mgr.isFilterEnabled());
        }
        else
        {
            // Any other name becomes the current filter, and filtering is switched on so the
            // choice takes effect.
            mgr.setCurrentFilter(getText());
            if (!mgr.isFilterEnabled())
            {
                mgr.setFilterEnabled(true);
            }
        }
    }

}
