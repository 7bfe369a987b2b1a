package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.ui.PlatformUI;

/**
 * Pins the Error list to its current initial copy of Marker's.  Will only show these markers, regarless of any other
 * Action's being pushed.
 */
public class PinRELView extends ErrorListAction
{

	private zOSErrorListView errorListView;

    private String ID;
	
	public PinRELView(zOSErrorListView errorList, String id)
	{
		super(errorList, id);
        ID = id;
		this.errorListView  = errorList;
        setChecked(false);
        // Construction always stores the pinned preference as false, so every new view starts
        // unpinned.
        PlatformUI.getPreferenceStore().setValue(ID + ".pinned", false); //$NON-NLS-1$
	}

	public void run()
	{
	    // The state is stored under id + ".pinned" before the tooltip is updated.
	    PlatformUI.getPreferenceStore().setValue(ID + ".pinned", isChecked()); //$NON-NLS-1$
	    
		if(isChecked())
		{
			errorListView.pinView.setToolTipText(errorList.getPinViewToolTipText(true));
			setChecked(true);
		}
		else
		{
			errorListView.pinView.setToolTipText(errorList.getPinViewToolTipText(false));
			setChecked(false);			
		}		
	}	
}
