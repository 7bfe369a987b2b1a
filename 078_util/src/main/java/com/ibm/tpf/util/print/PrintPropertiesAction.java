package com.ibm.tpf.util.print;

import com.ibm.tpf.util.UtitlityResources;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.dialogs.PreferencesUtil;

/***
* PrintPropertiesAction - workbench action which uses the associated PrintPreferencePage to provide
* and allow user to change their printer properties for their print action.
* 
*/
public class PrintPropertiesAction extends Action
{
	private String _pageId;
	
	public PrintPropertiesAction(String pageId)
	{
		super(UtitlityResources.getString("PrintPrefAction"));//$NON-NLS-1$
		_pageId=pageId;
	}
	
	public void run()
	{
		// Passing the page id as the only displayed id limits the dialog to the print preference
		// page.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(Display.getDefault().getActiveShell(),
				_pageId, new String[] { _pageId }, null);
		dialog.open();		
	}
	
	/**
	 * The event is ignored, so keyboard and menu use behave the same as run().
	 */
	public void runWithEvent(Event event)
	{
		run();
	}
}
