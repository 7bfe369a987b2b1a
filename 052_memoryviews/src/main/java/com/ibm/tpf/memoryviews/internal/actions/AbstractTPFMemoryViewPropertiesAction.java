/*
 * Opens a preference dialog for the map files of the current debug session and tells the view
 * which map files changed path. run first records the absolute path of each file type in the
 * subclass's type list, using the zTPF list or the TPF 4.1 list. It then shows either a page from
 * a plugged-in configuration provider or a default MapFilePreferencePage. On OK it compares the
 * paths again. The recorded paths in currentConfigFileNames are shared between these two steps, so
 * handleOKPressed relies on getCurrentConfigFileNames having run earlier in the same run call.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.properties.MapFilePreferencePage;
import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public abstract class AbstractTPFMemoryViewPropertiesAction extends Action implements IViewActionDelegate {

	/**
	 * Set only when init receives a TPFMemoryAbstractView. run uses it without a check, so that
	 * must happen before run.
	 */
	protected TPFMemoryAbstractView renderingView;
	/**
	 * Paths recorded before the dialog opens, indexed like the file type list. An empty string
	 * marks a type for which no file was found.
	 */
	private String[] currentConfigFileNames;
	
	public void init(IViewPart view) {
		if (view instanceof TPFMemoryAbstractView){
			this.renderingView = (TPFMemoryAbstractView)view;
		}
	}
	
	public void run(IAction action) {
		
		// pop up the map filename preferences page:
		final boolean iszTPF = renderingView.iszTPF();
		
		// A null or empty type list means there is nothing to configure, so no dialog is shown.
		// This call also records the paths that the OK handling later compares against.
		if (getCurrentConfigFileNames(iszTPF) == null){
			return;
		}
		
        // is there a configuration properties page (provider) plugged in?
        IPreferencePage page = null;      
        // A configuration provider may supply its own page for this session. If it has no page,
        // the default one below is used.
        if (TPFMemoryViewsPlugin.getDefault().getConfigProvider() != null){
            page = TPFMemoryViewsPlugin.getDefault().
            getConfigProvider().getConfigurationPropertiesPage(renderingView.getDebugSessionId());
        }
        
        if (page == null){
            // no properties page is plugged in, so offer the default
			if(iszTPF){
					page = new MapFilePreferencePage(MemoryViewMessages.Preference_ztpf_page_title, getMapFileTypeListForZTPF());			
			}else{
					page = new MapFilePreferencePage(MemoryViewMessages.Preference_tpf41_page_title, getMapFileTypeListForTPF41());			
			}
        }
		
		final IPreferenceNode node = new PreferenceNode("com.ibm.tpf.memoryviews.properties", page); //$NON-NLS-1$
		PreferenceManager prefManager = new PreferenceManager();
		prefManager.addToRoot(node);
		final PreferenceDialog dialog = new PreferenceDialog(CommonUtils.getShell(), prefManager);
		
		// A one-element array lets the anonymous Runnable store the dialog's return code, because
		// a local variable captured by it must be effectively final.
		final int[] rc = new int[1];
		// The busy cursor shows while the dialog is created and opened. open blocks until the
		// dialog closes, so rc[0] holds its result afterwards.
		BusyIndicator.showWhile(MemoryMapPlugin.getInstance().getWorkbench().getDisplay(), new Runnable() {
			public void run() {
				dialog.create();
				dialog.setMessage(node.getLabelText());
				rc[0] = dialog.open();
			}
		});
		
		if (rc[0] == Window.OK){
			// Only the default page leads to the changed-path check.
			if (page instanceof MapFilePreferencePage){
				handleOKPressed(iszTPF);
			}
		}
		
	}
	
	private String[] getCurrentConfigFileNames(boolean iszTPF){
		
		int[] currentFileIDs = iszTPF ? getMapFileTypeListForZTPF() : getMapFileTypeListForTPF41();
		
		if (currentFileIDs == null || currentFileIDs.length == 0){
			return null;
		}
		
		// Replaced on every call, so each run compares against its own snapshot.
		currentConfigFileNames = new String[currentFileIDs.length];
		
		for (int i = 0; i < currentFileIDs.length; i++){
			// For example, with types {1,2} where only type 1 has a file at /a/x.map, the snapshot
			// is {"/a/x.map", ""}.
			File configFile = TPFMapFileUtil.getMapFileForDBGSession(currentFileIDs[i], renderingView.getDebugSessionId());
			if (configFile != null){
				currentConfigFileNames[i] = configFile.getAbsolutePath();
			}else{
				currentConfigFileNames[i] = ""; //$NON-NLS-1$
			}
		}
		
		return currentConfigFileNames;
		
	}
	
	private void handleOKPressed(boolean iszTPF){
		
		int[] currentFileIDs = iszTPF ? getMapFileTypeListForZTPF() : getMapFileTypeListForTPF41();
		
		// If the subclass now returns a list of a different length than the snapshot, the indexes
		// no longer match, so nothing is reported.
		if (currentFileIDs == null || currentFileIDs.length == 0
				|| currentFileIDs.length != currentConfigFileNames.length){
			// invalid reference:
			return;
		}
		
		ArrayList<Integer> changedFileIDList = new ArrayList<Integer>();
		
		for (int i = 0; i < currentFileIDs.length; i++){
			File configFile = TPFMapFileUtil.getMapFileForDBGSession(currentFileIDs[i], renderingView.getDebugSessionId());
			// A type whose file is now null is never reported. A type that was "" and now has a
			// file is reported. Continuing the example, if the paths are now /a/y.map and
			// /a/z.map, the list becomes [1, 2].
			if (configFile != null && !configFile.getAbsolutePath().equals(currentConfigFileNames[i])){
				// it has changed
				changedFileIDList.add(currentFileIDs[i]);
			}
		}
		
		if (changedFileIDList.isEmpty()){
			return;
		}
		
		// The view is called only when at least one type changed, and it receives only those type
		// IDs.
		renderingView.handleConfigFileChanged(changedFileIDList);
		
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}
	
	protected abstract int getMemoryMapFileTypeForTPF41();
	
	protected abstract int getMemoryMapFileTypeForZTPF();
	
	protected abstract int getDisplayFileTypeForTPF41();
	
	protected abstract int getDisplayFileTypeForZTPF();
	
	/**
	 * Map file type IDs to record and compare for a TPF 4.1 session; a null or empty result stops
	 * run before the dialog.
	 */
	protected abstract int[] getMapFileTypeListForTPF41();
	
	/**
	 * Map file type IDs to record and compare for a zTPF session, with the same null or empty
	 * rule.
	 */
	protected abstract int[] getMapFileTypeListForZTPF();
	
}
