/*
 * Lets the user apply a quick-fix to the problem marker selected in a zOSErrorListView. The action
 * is enabled only when exactly one marker is selected and the IDE marker help registry has
 * resolutions for it. Running it lists those resolutions in a selection dialog parented to the
 * view's shell, then runs the chosen one against the marker.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.dialogs.MarkerResolutionSelectionDialog;
import org.eclipse.ui.ide.IDE;

public class ResolveRemoteErrorMarkerAction extends Action {

	private static final String S_ACTION_NAME = ActionsResources
			.getString("ResolveRemoteErrorMarkerAction.name"); //$NON-NLS-1$
	/**
	 * Supplies both the current selection and the shell for the dialog.
	 */
	private zOSErrorListView errorListView;

	public ResolveRemoteErrorMarkerAction(zOSErrorListView errorListView) {
		this.errorListView = errorListView;
		setText(S_ACTION_NAME);
	}

	/**
	 * Enablement is worked out from the current selection on each call, not cached.
	 */
	public boolean isEnabled() {
		boolean enable = false;

		IMarker selectedMarker = getSelectedMarker();
		if (selectedMarker != null) {
			enable = IDE.getMarkerHelpRegistry()
					.hasResolutions(selectedMarker);
		}
		return enable;
	}

	public void run() {
		IMarker selectedMarker = getSelectedMarker();
		if (selectedMarker != null) {
			IMarkerResolution[] resolutions = IDE.getMarkerHelpRegistry()
					.getResolutions(selectedMarker);
			// With no resolutions, no dialog is shown.
			if (resolutions != null && resolutions.length > 0) {
				MarkerResolutionSelectionDialog dialog = new MarkerResolutionSelectionDialog(
						errorListView.getSite().getShell(), resolutions);
				final int rc = dialog.open();
				// If the dialog is cancelled, nothing is run.
				if (rc == Window.OK) {
					Object[] oresolutions = dialog.getResult();
					// A resolution runs only when the dialog returns exactly one result.
					if (oresolutions != null && oresolutions.length == 1) {
						Object oresolution = oresolutions[0];
						if (oresolution instanceof IMarkerResolution) {
							IMarkerResolution resolution = (IMarkerResolution) oresolution;
							resolution.run(selectedMarker);
						}
					}
				}
			}
		}
	}
	/**
	 * Returns null unless the view's selection is a StructuredSelection of size one whose element
	 * is an IMarker. For example, two selected rows give null, so the action stays disabled.
	 */
	private IMarker getSelectedMarker()
	{
		IMarker selectedMarker = null;
		ISelection selection = errorListView.getSelection();
		if (selection instanceof StructuredSelection)
		{
			StructuredSelection sselection = (StructuredSelection)selection;
			if (sselection.size() == 1)
			{
				Object oMarker = sselection.getFirstElement();
				if (oMarker instanceof IMarker)
				{
					selectedMarker = (IMarker)oMarker;
				}
			}
		}
		return selectedMarker;
	}

}
