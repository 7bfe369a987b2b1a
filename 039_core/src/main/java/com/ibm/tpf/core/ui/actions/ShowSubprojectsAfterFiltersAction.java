/*
 * Implements a checkbox action that toggles whether the navigator shows subprojects after filters.
 * Both the initial check state and each toggle read one boolean from the plugin preference store.
 * After flipping the value, run saves it if the store is persistent and asks the navigator to
 * re-sort.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.common.navigator.CommonNavigator;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.IOException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

public class ShowSubprojectsAfterFiltersAction extends Action {

	private CommonNavigator navigator;
	
	public ShowSubprojectsAfterFiltersAction(CommonNavigator navigator){
		
		super(ActionsResources.getString("ShowSubprojectsAfterFiltersAction.0"), Action.AS_CHECK_BOX); //$NON-NLS-1$
		
		this.navigator = navigator;
		
		IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
	   	boolean showSubprojectsAfterFilters = store.getBoolean("com.ibm.tpf.core.showSubprojectsAfterFilters"); //$NON-NLS-1$
	   	// The check mark starts from the stored preference, which is false if the key was never
	   	// set.
	   	setChecked(showSubprojectsAfterFilters);	
	}
	
	public void run(){
		
		IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
    	// The toggle reads the stored value instead of the action's own check state, so the store
    	// is the source of truth and the two are flipped together.
    	boolean showSubprojectsAfterFilters = store.getBoolean("com.ibm.tpf.core.showSubprojectsAfterFilters"); //$NON-NLS-1$

    	setChecked(! showSubprojectsAfterFilters);
		
   		store.setValue("com.ibm.tpf.core.showSubprojectsAfterFilters", ! showSubprojectsAfterFilters); //$NON-NLS-1$

   		if (store instanceof IPersistentPreferenceStore)
   		
   			try {
   		
   				((IPersistentPreferenceStore)store).save();			
   		
   			} 
   		
   			catch (IOException e) {
   		
   				// If saving fails, the change is only traced; the in-memory value stays flipped
   				// and the navigator is still re-sorted with it.
   				TPFCorePlugin.writeTrace(getClass().getName(), "Sort value could not be saved", //$NON-NLS-1$
   			
   							  225);
   		}
   		
   		// Re-sorting applies the new ordering straight away without reopening the view.
   		navigator.updateSorters();		
	}	

}
