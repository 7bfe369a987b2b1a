/*
 * Opens a one-page preference dialog around a map locator property page, on the view's shell, and
 * tells the LREC rendering to handle a map locator change only when the user confirms with OK.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECRendering;
import com.ibm.tpf.memoryviews.internal.ui.LRECMemoryMapLocatorPropertyPage;
import com.ibm.tpf.memoryviews.internal.ui.LRECPreferenceDialog;
import com.ibm.tpf.memoryviews.internal.ui.TPFSW00SRView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;

public class LRECMapLocatorAction extends Action {

	private TPFSW00SRView _customView = null;
	private LRECRendering lrecRendering = null;

	public LRECMapLocatorAction(TPFSW00SRView view, LRECRendering rendering) {
		setText(MemoryViewMessages.ActionName_ChangeMapLocation);
		_customView = view;
		lrecRendering = rendering;
	}

    public void run() {
    	
        final IPreferencePage page = new LRECMemoryMapLocatorPropertyPage();
        final IPreferenceNode node = new PreferenceNode("com.ibm.tpf.memoryviews.sw00srview.lrecmaplocator", page);  //$NON-NLS-1$
        PreferenceManager prefManager = new PreferenceManager();
        prefManager.addToRoot(node);
        page.setTitle(MemoryViewMessages.PrefPageTitle_ChangeMapLocator);
        
		final PreferenceDialog dialog = new LRECPreferenceDialog(_customView.getViewSite().getShell(), prefManager, page);
        
		// The one-element array carries the dialog's return code out of the anonymous Runnable,
		// which cannot assign a captured local variable.
		final int rc[] = new int[1];
		// showWhile runs the runnable on the calling thread before it returns, so rc[0] already
		// holds the result of open() when it is checked below.
		BusyIndicator.showWhile(_customView.getViewSite().getShell().getDisplay(), new Runnable() {
			public void run() {
				// create() comes first so the dialog's controls exist when the node's label is set
				// as the message.
				dialog.create();
				dialog.setMessage(node.getLabelText());		
	            rc[0] = dialog.open();
			}
		});		

		// Any other return code, such as Cancel, leaves the rendering unchanged.
		if (rc[0] == Window.OK) {
			lrecRendering.handleMapLocatorChange();
		}
    }  
}
