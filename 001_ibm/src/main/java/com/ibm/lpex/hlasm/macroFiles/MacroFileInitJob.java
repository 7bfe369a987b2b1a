/*
 * Background job that loads the macro maps once remote systems framework startup and the
 * connection manager job are done. It reads the base and user macro file paths from preferences
 * and fills MacroFilesMaps. Then, under the lock on the shared viewsToRefresh list, it posts a
 * refresh for each live view, empties the list and marks itself finished.
 */
package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;

class MacroFileInitJob extends Job {

	 MacroFileInitJob(String name){
		 super(name);
	 }
	 
	 protected IStatus run(IProgressMonitor monitor) {
		 // Loads the default and preference macro maps, then refreshes the views
		 // that were waiting for them.
		 	
		 SystemBasePlugin.logInfo("Starting MACRO_FILE_JOB 1");
		 
		 try {
			 RSECorePlugin.waitForInitCompletion();
		 } catch (Exception e) { 
			 // ignore errors
		 }
		 
		 // wait for connection manager to be built....
		 if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_CONNMGR_JOB)) {
			 TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
		 }
		 		 
		 SystemBasePlugin.logInfo("Starting MACRO_FILE_JOB 2");
		 // A failed load is only logged; queued views are still refreshed and the job still
		 // reports finished.
		 try {
			 IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
			 String baseMacroFile = store.getString("com.ibm.tpf.lpex.editor.preferences.macroFile"); 
			 String userMacroFile = store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile");
			 
			 MacroFilesMaps.getDefaultMacroFileSettings(true, true, MacroFilesMaps._CicsLevel);
			 MacroFilesMaps.getInstructions(baseMacroFile, userMacroFile, null, true, MacroFilesMaps._CicsLevel);
		 } catch (Exception e) {
			 SystemBasePlugin.logError("Unexpected error in macro init", e);
		 }
		 synchronized (MacroFilesMaps.viewsToRefresh) {
			 for (final LpexView view : MacroFilesMaps.viewsToRefresh) {
				 // Disposed views are skipped; asyncExec returns at once, so the job never waits
				 // on the display thread.
				 if (!view.isDisposed() && Display.getDefault() != null) {
					 final LpexView syncView = view;
					 Display.getDefault().asyncExec(
							 new MacroFileInitRefresh(this, syncView));
				 }
			}
			MacroFilesMaps.viewsToRefresh.clear();
			TPFJobManager.getInstance().setJobFinished("MACRO_FILE_JOB");
			SystemBasePlugin.logInfo("Finished MACRO_FILE_JOB");
		 }
	    return Status.OK_STATUS;
	 }
}
