/*
 * Toggles whether an error list view's remote marker filter is applied, keeping the action's
 * checked state, tooltip, a stored preference and the filter itself in step. The constructor reads
 * the starting state from the view's filter when it is an AbstractRemoteMarkerFilter; otherwise
 * the action starts unchecked. Each run flips that state, saves it, updates the filter and then
 * refreshes the list.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.filter.AbstractRemoteMarkerFilter;
import com.ibm.tpf.connectionmgr.errorlist.filter.IRemoteMarkerFilter;

import java.util.ResourceBundle;

/**
 * Toggles the remote marker filter of an error list view.
 */
public class EnableRemoteMarkerFilterAction extends ErrorListAction {
	
	private boolean markerFilterEnabled=false;
	private ResourceBundle rb = ConnectionPlugin.getDefault().getResourceBundle();

	/**
	 * @param errorList - the error list view
	 * @param id - the ID assigned to this object
	 */
	public EnableRemoteMarkerFilterAction(zOSErrorListView errorList,
			String id) {
		super(errorList, id);
		
		// A filter of any other type, or none at all, leaves the starting state false.
		IRemoteMarkerFilter markerFilter = errorList.getMarkerFilter();
		if(markerFilter != null && markerFilter instanceof AbstractRemoteMarkerFilter)
		{
			markerFilterEnabled=((AbstractRemoteMarkerFilter)markerFilter).isMarkerFilterEnabled();
		}
		
		
		setText(rb.getString("com.ibm.tpf.view.ErrorList.action.enable_marker_filter"));
		setToolTipText(rb.getString(markerFilterEnabled ? "com.ibm.tpf.view.ErrorList.action.disable_marker_filter.tip" : "com.ibm.tpf.view.ErrorList.action.enable_marker_filter.tip"));
		setHoverImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.elcl16" + '/' + "systemfilter.gifIcon")); //$NON-NLS-1$ //$NON-NLS-2$
	    setImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.elcl16" + '/' + "systemfilter.gifIcon"));  //$NON-NLS-1$ //$NON-NLS-2$
	    setChecked(markerFilterEnabled);
	}


	 public void run() {
		 
		 markerFilterEnabled = !markerFilterEnabled;
		 // The preference key is the view's class name joined directly to the action key, so each
		 // view class keeps its own saved setting.
		 ConnectionPlugin.getDefault().getPreferenceStore().setValue(getErrorList().getClass().getName() 
				 + "com.ibm.tpf.view.ErrorList.action.enable_marker_filter",  markerFilterEnabled); //$NON-NLS-1$
	     setChecked(markerFilterEnabled);
		    
		 if(markerFilterEnabled)
		 {
			 setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.disable_marker_filter.tip"));
		 }
		 else{
			 setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.enable_marker_filter.tip"));
			
			 // Turning the filter off also runs a checked selection filter action, with its error
			 // list refresh turned off first; the list is refreshed at the end of this method.
			 if(errorList.getEnableSelectionFilterAction().isChecked()){
				 errorList.getEnableSelectionFilterAction().setEnableErrorListRefresh(false);
				 errorList.getEnableSelectionFilterAction().run();
			 }
		 }
		 
		 errorList.getMarkerFilter().setMarkerFilterEnabled(markerFilterEnabled);		 
		 errorList.refreshErrorList();
	 }
}
