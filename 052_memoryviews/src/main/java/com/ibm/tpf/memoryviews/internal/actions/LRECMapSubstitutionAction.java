/*
 * Builds a preference manager with one node holding a new LREC map substitution page, and opens it
 * in an LRECPreferenceDialog under the busy cursor. Only when the dialog closes with OK does the
 * rendering act, in this order: it handles the map locator change, rebuilds its map and expands
 * the selected tree item. Any other return code leaves the rendering as it was.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECRendering;
import com.ibm.tpf.memoryviews.internal.ui.LRECPreferenceDialog;
import com.ibm.tpf.memoryviews.internal.ui.TPFSW00SRView;
import com.ibm.tpf.system.core.internal.lrecmapsubstitution.LRECMemoryMapSubstitutionPropertyPage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Opens the LREC map substitution page in a dialog of its own. On OK, the rendering looks its map
 * file up again (the substitutions apply) and shows it.
 */
public class LRECMapSubstitutionAction extends Action
{
	/**
	 * The view supplies the shell that parents the dialog and whose display runs the busy cursor.
	 */
	private final TPFSW00SRView _view;
	private final LRECRendering lrecRendering;

	public LRECMapSubstitutionAction(TPFSW00SRView view, LRECRendering rendering)
	{
		setText(MemoryViewMessages.ActionName_SubstituteMapFile);
		_view = view;
		lrecRendering = rendering;
	}

	public void run()
	{
		final IPreferencePage page = new LRECMemoryMapSubstitutionPropertyPage();
		final IPreferenceNode node = new PreferenceNode("com.ibm.tpf.memoryviews.sw00srview.lrecmapsubstitution", page); //$NON-NLS-1$
		page.setTitle(MemoryViewMessages.PrefPageTitle_SubstituteMapFile);
		PreferenceManager prefManager = new PreferenceManager();
		prefManager.addToRoot(node);
		final PreferenceDialog dialog = new LRECPreferenceDialog(_view.getViewSite().getShell(), prefManager, page);
		// The anonymous Runnable cannot assign a captured local, so the dialog's return code comes
		// out through this one-element array.
		final int[] rc = new int[1];
		BusyIndicator.showWhile(_view.getViewSite().getShell().getDisplay(), new Runnable() {
			public void run()
			{
				dialog.create();
				// The node's label text is shown as the dialog's message.
				dialog.setMessage(node.getLabelText());
				rc[0] = dialog.open();
			}
		});
		if (rc[0] == Window.OK)
		{
			// The map is looked up again first so that the rebuild uses any substitution just
			// saved.
			lrecRendering.handleMapLocatorChange();
			lrecRendering.rebuildMap();
			lrecRendering.expandSelectedTreeItem();
		}
	}
}
