package com.ibm.tpf.connectionmgr.browse;

import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * An extension of the RSE system viewer to handle remote file resources and local resources.
 */
public class EnhancedRSESystemView extends SystemView
{
    /**
     * Serves as both label and content provider; setLabelAndContentProvider replaces both roles
     * together.
     */
    private EnhancedSystemViewLabelAndContentProvider input_and_label_provider;
    private BrowseDisconnectedActionGroup disconnected_action_group;

    /**
     * A public constructor that uses the system viewer input provider provided by RSE
     * to build the system view UI.
     * 
     * @param shell
     * @param parent
     * @param system_input_provider
     * @param message_line
     * @param showOfflineResources
     * @param style
     */
    public EnhancedRSESystemView(Shell shell,
                                 Composite parent,
                                 BrowseRemoteObjectProvider system_input_provider,
                                 ISystemMessageLine message_line,
                                 boolean showOfflineResources,
                                 int style)
    {
        // super does the hard work here
        super(shell, parent, style, system_input_provider, message_line);
    	// Set the layout for the tree.
    	setDefaultSize();
        // add our own label and content providers
        input_and_label_provider = new EnhancedSystemViewLabelAndContentProvider(showOfflineResources);
        setLabelProvider(input_and_label_provider);
        setContentProvider(input_and_label_provider);
        // add our action group for disconnected resources which includes what you might expect plus
        // an action for New->File
        final boolean SHOW_NEW_FILE_ACTION = true;
        // Used only for selections made entirely of IResource objects; RSE elements keep the
        // standard RSE menu.
        this.disconnected_action_group = new BrowseDisconnectedActionGroup(this, SHOW_NEW_FILE_ACTION);
    }

    /**
     * Set default grid data and size for this table.
     */
    private void setDefaultSize() {
    	// Set the size of the complete browse table.
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		// 300x300 is only the preferred size; FILL_BOTH with both grab flags lets the tree grow
		// with its parent.
		grid_data.heightHint = 300;
		grid_data.widthHint = 300;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		this.getControl().setLayoutData(grid_data);
    }
	
	// decide what to put in the context menu depending on the selection
	public void fillContextMenu(IMenuManager menu) {
		// Both flags start true, so a null or empty selection counts as pure RSE and gets the
		// standard RSE menu.
		boolean is_pure_rse_selection = true;
		boolean is_pure_resource_selection = true;
        IStructuredSelection current_selection = (IStructuredSelection) this.getSelection();
        if (current_selection != null) {
        	Iterator<?> selection_iterator = current_selection.iterator();
            while (selection_iterator.hasNext()) {
                Object next_selected = selection_iterator.next();
                if (next_selected instanceof IResource) {
                	// Any IResource clears the RSE flag and any other object clears the resource
                	// flag, so a mixed selection clears both.
                	is_pure_rse_selection = false;
                }
                else is_pure_resource_selection = false;
            }
        }
        if (is_pure_rse_selection) { 
        	// if it is a pure selection of RSE elements then you can just call
        	// the "standard" method for the RSE view
        	super.fillContextMenu(menu);
        }
        else if (is_pure_resource_selection) {
        	this.addDisconnectedMenuItems(menu);
        }
        // a mixed selection gets no menu items
	}
    
    /**
	 * Adds the actions for disconnected resources to the context menu.
	 * 
	 * @param menu
	 */
    private void addDisconnectedMenuItems(IMenuManager menu) {
		disconnected_action_group.fillContextMenu(menu);    	
    }

	 // only expandable elements are handed to the default RSE double-click handling
	 protected void handleDoubleClick(DoubleClickEvent event)
	 { if (!enabledMode) return;
	   IStructuredSelection s = (IStructuredSelection)event.getSelection();
	   Object element = s.getFirstElement();
	   // An empty selection does nothing.
	   if (element == null) return;
	   // Non-expandable elements such as files get no double-click action here.
	   if (isExpandable(element))
	   {
		 super.handleDoubleClick(event);
	   }
	 }
	    
    // guard against the control already being disposed
    public boolean showDelete() {
    	// The inherited check uses the tree control; once the control is disposed the answer is
    	// false instead.
    	if (getControl() != null && !getControl().isDisposed()) {
    		return super.showDelete();
    	}
    	return false;
    }

    // guard against the control already being disposed
	public boolean enableSelectAll(IStructuredSelection selection) {
		if (getControl() != null && !getControl().isDisposed()) {
			return super.enableSelectAll(selection);
		}
		return false;
	}
	
	/**
	 * Sets both roles from one object so labels and children stay consistent.
	 */
	public void setLabelAndContentProvider(EnhancedSystemViewLabelAndContentProvider provider) {
		input_and_label_provider = provider;
		setLabelProvider(input_and_label_provider);
		setContentProvider(input_and_label_provider);
	}
}
