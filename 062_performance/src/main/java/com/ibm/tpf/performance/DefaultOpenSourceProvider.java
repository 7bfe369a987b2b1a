/*
 * Looks up and opens the source file behind a class or method selected in a profiling trace view.
 * openSource takes the defining class's source location and the name of its trace agent, and
 * rebuilds a TPFSourceLookupDirector from the source-locator memento in that agent's incoming
 * launch configuration. It then searches for the file. The result is handed to the UI thread,
 * which opens every matching workspace file through TPFOpenAction. If nothing is found, it shows
 * or reuses a PASourceNotFoundEditor whose input carries the director and working copy so the user
 * can repair the lookup there.
 */
package com.ibm.tpf.performance;

import com.ibm.debug.pdt.ui.launchconfig.PDTLaunchConfigUtils;
import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.trace.TRCClass;
import org.eclipse.hyades.models.trace.TRCMethod;
import org.eclipse.hyades.models.trace.TRCSourceInfo;
import org.eclipse.hyades.ui.provisional.context.IContextOpenSourceProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * A concrete implementation of the Source Lookup Provider
 * for profiling applications.
 *
 */
public class DefaultOpenSourceProvider implements IContextOpenSourceProvider {
	
    /* (non-Javadoc)
     * @see org.eclipse.hyades.ui.provisional.context.IContextOpenSourceProvider#getName()
     */
    public String getName() {
        // The provider's display name comes from the message bundle loaded by PerformanceMessages.
        return PerformanceMessages.defaultOpenSourceProvider_name;
    }
	
    /* (non-Javadoc)
     * @see org.eclipse.hyades.ui.provisional.context.IContextOpenSourceProvider#openSource(java.lang.String, org.eclipse.emf.ecore.EObject)
     */
    public boolean openSource(final String context, final EObject selection) {		
		String definingClassName = null;
		String methodName = null;
		TRCClass definingClass = null;
		
		// Only a class or a method node can lead to source; for a method, the lookup uses its
		// defining class, and any other selection returns false at once.
		if (selection instanceof TRCClass) {
			definingClass = ((TRCClass) selection);
			definingClassName = definingClass.getName();		
		} else if (selection instanceof TRCMethod) {
			definingClass = ((TRCMethod) selection).getDefiningClass();
			methodName = ((TRCMethod)selection).getName();
		} else {
			return false;
		}		
		
		// now we have either a defining class or method node. 
		// without source info there is nothing to open.
		final TRCSourceInfo info = definingClass.getSourceInfo();
		// Without source info the method falls through and still returns true, though nothing is
		// opened.
		if (info != null) {
			String cbsLocation = info.getLocation();
			// strip the path prefix up to and including the last slash
			int index = cbsLocation.lastIndexOf("/");
			// If the location has no slash, lastIndexOf gives -1 and substring(0) keeps the whole
			// string; for "/a/b/foo.c" the index is 4 and the name is "foo.c".
			final String sourceLoc = cbsLocation.substring(index+1);
			
			// The agent name of the process that owns the class's package serves as the key for
			// the launch configuration and later as the trace name in the not-found editor input.
			String tempName = definingClass.getPackage().getProcess().getAgent().getName();

			
			try {
				final String regName = tempName;
				
				ILaunchConfiguration myLaunchConfiguration = 
					PDTLaunchConfigUtils.getIncomingLaunchConfig(regName);
						
				// With no launch configuration for this agent, nothing is searched or shown, and
				// the method still returns true.
				if (myLaunchConfiguration != null) {
					final ILaunchConfigurationWorkingCopy workingCopy =
							myLaunchConfiguration.getWorkingCopy();
					
					final ISourceLookupDirector sourceLookupDirector =
							new TPFSourceLookupDirector();
					
					workingCopy.getAttribute(
						ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID,
						sourceLookupDirector.getId());
					
					// The memento stored in the configuration wins; the director's own memento is
					// only the fallback when the attribute is absent.
					String memento = workingCopy.getAttribute(
						ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO,
						sourceLookupDirector.getMemento());
					
					// Restoring from the memento rebuilds the source containers saved earlier by
					// PASourceNotFoundEditor, so a path the user fixed before is used again.
					sourceLookupDirector.initializeFromMemento(memento,
							workingCopy);						
					
					final Object sources[] = sourceLookupDirector.findSourceElements(sourceLoc);
					// Editors must be opened on the UI thread, so the work is queued with
					// asyncExec; openSource returns before any editor appears, and failures inside
					// the runnable are only traced, never reflected in the return value.
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						public void run() {
							try {
								if ((sources != null) && (sources.length > 0)) {
									openSources(sources);
								} else {
									IEditorInput editorInput = new PASourceNotFoundEditorInput(sourceLoc, 
											regName, sourceLookupDirector, workingCopy);
									// Inputs compare equal by source name and trace name, so a
									// second miss on the same file brings the existing not-found
									// editor forward instead of opening another.
									IEditorPart editorPart = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().findEditor(editorInput);
									if (editorPart == null) {
										editorPart = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().openEditor(
												editorInput, "com.ibm.tpf.performance.SourceNotFoundEditor");
									}
									TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().activate(editorPart);
								}
							} catch (Exception e) {
								TPFCorePlugin.writeTrace(getClass().getName(), e.getMessage(), 225);
							}
						}
					});
				}
			} catch (Exception e) {
				TPFCorePlugin.writeTrace(getClass().getName(), e.getMessage(), 225);
				return false;
			}				
		} 			
		return true;
    }

	/**
	 * Only IFile elements are opened; any other kind of source element the director returns is
	 * skipped silently.
	 */
	private void openSources(Object[] sources) {
		for (Object source : sources) {
			if (source instanceof IFile){
				IFile sourceFile = (IFile)source;
				IFileBaseItem fbi = new IFileBaseItem(sourceFile);
				TPFOpenAction openFileAction = new TPFOpenAction();
				openFileAction.runActionOnFile(fbi, null);
			}
		}
	}
}
