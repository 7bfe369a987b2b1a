/*
 * Toggles the error list's selection marker filter. The constructor seeds the checked state and
 * tooltip from the view's current marker filter. Each run flips that state, saves it in the plugin
 * preference store, pushes it into the filter, swaps the tooltip and refreshes the view.
 */
package com.ibm.tpf.connectionmgr.errorlist.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.ErrorListAction;
import com.ibm.tpf.connectionmgr.errorlist.filter.AbstractRemoteMarkerFilter;
import com.ibm.tpf.connectionmgr.errorlist.filter.IRemoteMarkerFilter;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;

import java.util.ResourceBundle;

public class EnableSelectionMarkerFilterAction extends ErrorListAction
{
    private ResourceBundle rb = ConnectionPlugin.getDefault().getResourceBundle();
    /**
     * Mirrors the filter's own flag; it stays false when the view has no filter at construction
     * time.
     */
    private boolean selectionMarkerFilterEnabled = false;
    
    public EnableSelectionMarkerFilterAction(zOSErrorListView errorList, String id)
    {        
        super(errorList, id);          
        IRemoteMarkerFilter filter = errorList.getMarkerFilter();
        if(filter != null)
        {
            selectionMarkerFilterEnabled = filter.isSelectionMarkerFilterEnabled();
        }
        
        setText(rb.getString("com.ibm.tpf.view.ErrorList.action.enable_selection_marker_filter")); //$NON-NLS-1$ 
        // The tooltip describes what the next click does, so an enabled filter shows the disable
        // tip.
        setToolTipText(rb.getString(selectionMarkerFilterEnabled ? "com.ibm.tpf.view.ErrorList.action.disable_selection_marker_filter.tip" : "com.ibm.tpf.view.ErrorList.action.enable_selection_marker_filter.tip")); //$NON-NLS-1$ //$NON-NLS-2$
        setHoverImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.elcl16/selection_filter.gifIcon")); //$NON-NLS-1$  
        setImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.elcl16/selection_filter.gifIcon")); //$NON-NLS-1$
        setChecked(selectionMarkerFilterEnabled);
    }

    /**
     * Empty body, so calling this has no effect on the action.
     */
    public void setEnableErrorListRefresh(boolean enableErrorListRefresh)
    {
        
    }
    
    public void run()
    {
        IRemoteMarkerFilter filter = errorList.getMarkerFilter();
        
        // Only AbstractRemoteMarkerFilter has the setter, so a null or other filter leaves the
        // state, checkmark and preference untouched.
        if(!(filter instanceof AbstractRemoteMarkerFilter))
        {
            return;
        }
        selectionMarkerFilterEnabled = !selectionMarkerFilterEnabled;
        // The key is the view's class name followed by the action key, so each error list view
        // class keeps its own saved setting.
        ConnectionPlugin.getDefault().getPreferenceStore().setValue(
                    getErrorList().getClass().getName() + 
                    "com.ibm.tpf.view.ErrorList.action.enable_selection_marker_filter", selectionMarkerFilterEnabled);
        setChecked(selectionMarkerFilterEnabled);
        
        ((AbstractRemoteMarkerFilter)filter).setSelectionMarkerFilterEnabled(selectionMarkerFilterEnabled);
        if (selectionMarkerFilterEnabled)
        {
            setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.disable_selection_marker_filter.tip")); //$NON-NLS-1$
            
            // When the view's enable-filter action is already checked, a refresh applies the new
            // setting; otherwise that action is run instead of refreshing here.
            if(errorList.getEnableFilterAction().isChecked())
            {
                errorList.refreshErrorList();
            }
            else
            {
                errorList.getEnableFilterAction().run();
            }
        }
        else
        {
            setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.enable_selection_marker_filter.tip")); //$NON-NLS-1$
            errorList.refreshErrorList();
        }
    }

}
