/*
 * Registers the merge plugin's images and opens merge result editors, keeping every editor it
 * opens in a shared static set. The constructor stores the instance behind getDefault, which the
 * static trace and dialog-settings helpers use. earlyStartup attaches this object as a part
 * listener to the active workbench window. That lets partClosed remove closed editors from the
 * set, and lets partBroughtToTop refresh the actions and status text of an editor whose collision
 * UI is still in progress. The status-line helpers write only to the merge result editor that is
 * currently active, and do nothing when another kind of editor is active.
 */
package com.ibm.tpf.merge;

import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

public class TPFMergePlugin extends AbstractTPFPlugin implements IStartup, IPartListener2 {

	/**
	 * Editor input ID given to each MEditorInput created by openMergeEditor.
	 */
	private static final String ID_EDITOR_INPUT = "com.ibm.tpf.merge.editorInput";  //$NON-NLS-1$
	
	public static final String PLUGIN_ID = "com.ibm.tpf.merge"; //$NON-NLS-1$

    /**
     * Singleton set by the constructor; it stays null until the plugin class has been
     * instantiated.
     */
    private static TPFMergePlugin plugin;
    
    /**
     * Keep track of the merge result editors that are open for TPF Merge.
     */
    public static HashSet<MergeResultEditor> mergeResultEditors;
    
	public void stop(BundleContext context) throws Exception {
	    super.stop(context);
	}
	/**
	 * Returns the instance most recently stored by the constructor.
	 */
	public static TPFMergePlugin getDefault() {
		return plugin;
	}
	public TPFMergePlugin() {
	    plugin = this;
	}
	
	protected void initializeImageRegistry() {
		
		super.initializeImageRegistry();

		// Every image path below is built from this base, e.g. base plus "etool16/tpfmerge.gif".
		// Enabled images come from the etool16 and elcl16 folders, and disabled ones from dtool16
		// and dlcl16, registered under the same ID with "disabled" in place of "enabled".
		String path = getIconPath();

		// wizard banner
		putImageInRegistry("com.ibm.tpf.merge.icon.id.MERGE_DIALOG", path + "wizban/merge_dialog.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		
	    // the enabled icons
		putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.TPF_MERGE", path + "etool16/tpfmerge.gif");  //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.NEXT_DIFF_NAV", path + "elcl16/next_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.PREV_DIFF_NAV", path + "elcl16/prev_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.INPUT_PANEL_ALL", path + "elcl16/input_composite.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.INPUT_PANEL_SPLIT", path + "elcl16/input_split.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.NAV", path + "elcl16/nav_gen.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.NAV_CONTENT", path + "elcl16/nav_content.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.NAV_PLACEMENT", path + "elcl16/nav_placement.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.SCROLL_LINK", path + "elcl16/scroll_link.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.INPUT_HIDE_LINE_NUMBERS", path + "elcl16/hide_line_num.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.INPUT_HIDE_ANNOTATIONS", path + "elcl16/hide_annotations.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.INPUT_LAST_DIFF_NAV", path + "elcl16/last_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.enabled.icon.id.FIRST_DIFF_NAV", path + "elcl16/first_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$

		// the disabled icons
		putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.TPF_MERGE", path + "dtool16/tpfmerge.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.NEXT_DIFF_NAV", path + "dlcl16/next_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.PREV_DIFF_NAV", path + "dlcl16/prev_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.INPUT_PANEL_ALL", path + "dlcl16/input_composite.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.INPUT_PANEL_SPLIT", path + "dlcl16/input_split.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.NAV", path + "dlcl16/nav_gen.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.NAV_CONTENT", path + "dlcl16/nav_content.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.NAV_PLACEMENT", path + "dlcl16/nav_placement.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.INPUT_HIDE_ANNOTATIONS", path + "dlcl16/hide_annotations.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.INPUT_LAST_DIFF_NAV", path + "dlcl16/last_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        putImageInRegistry("com.ibm.tpf.merge.disabled.icon.id.FIRST_DIFF_NAV", path + "dlcl16/first_nav.gif"); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Opens a merge result editor on the files of the given merge and records it in
	 * mergeResultEditors. Only PartInitException is caught; it is printed and traced, and the
	 * editor is then neither opened nor recorded.
	 */
	public static void openMergeEditor(TPFMerge tpfmerge) {
	    
	    // The set is created lazily here, so partClosed must check for null before removing from
	    // it.
	    if (mergeResultEditors == null) {
	        mergeResultEditors = new HashSet<MergeResultEditor>();
	    }
	    
	    try {
	        Vector<String> mergeFileLocalPaths = tpfmerge.getMergeDialogParms().getInputFileLocalPaths();
	        // The output path is appended after the input paths, so the editor input receives,
	        // e.g., input a, input b, then the output path as its path list.
	        mergeFileLocalPaths.addElement(tpfmerge.getMergeDialogParms().getOutputLocalPath());
	        MEditorInput mergeEditorInput = new MEditorInput(ID_EDITOR_INPUT, ITPFMergeConstants.LABEL_TPF_MERGE, mergeFileLocalPaths);
	        mergeEditorInput.setTpfmerge(tpfmerge);
	        
	        // Reaches the active page through the workbench of the active window, so the editor
	        // opens in whichever window is active at the time.
	        IWorkbenchPage wp = SystemBasePlugin.getActiveWorkbenchWindow().getWorkbench().getActiveWorkbenchWindow().getActivePage();
	        // The cast depends on this editor ID being registered for MergeResultEditor; the two
	        // calls that follow set the page name and the title bar text and tooltip.
	        MergeResultEditor mergeResultEditor = (MergeResultEditor) wp.openEditor(mergeEditorInput, "com.ibm.tpf.merge.MergeResultEditor"); //$NON-NLS-1$
	        mergeResultEditor.updatePageName();
        	// name in title bar
        	mergeResultEditor.updateTitleAndTooltip();
        	
	        // the newly opened merge result editor needs to be added to the static list.
            mergeResultEditors.add(mergeResultEditor);
	        
        } catch (PartInitException e) {
            e.printStackTrace();
            // Level 20 trace; since isTracingEnabled returns false here, this writes nothing.
            writeTrace("TPFMergePlugin", "Exception occurred while opening the merge editor.", 20); //$NON-NLS-1$ //$NON-NLS-2$
        }

	}
	
	/**
	 * Closes the active merge result editor without prompting to save, which is what the false
	 * argument means.
	 */
	public static void closeMergeEditor() {
	    IWorkbenchPage wp = SystemBasePlugin.getActiveWorkbenchWindow().getWorkbench().getActiveWorkbenchWindow().getActivePage();
	    wp.closeEditor(getActiveEditor(), false);
	}
	
    protected ResourceBundle getResourceBundle(String bundleName) {
        return super.getResourceBundle();
    }

	/**
	 * Always false, so both writeTrace overloads return without writing anything in this class.
	 */
	public boolean isTracingEnabled() {
		return false;
	}
	
	/**
	 * No plugin-specific messages are looked up; every ID maps to null.
	 */
	protected SystemMessage getPluginMessageFromID(String msgID) {
	    return null;
	}
	
	public static void writeTrace(String class_name, String message, int level) {
	    if (getDefault().isTracingEnabled()) {
	    	writeTrace(class_name, message, level, thread);
	    }
	}
	
	/**
	 * Writes through internalWriteTrace only when tracing is enabled on the default instance; note
	 * that the argument order changes, with thread before level.
	 */
	public static void writeTrace(String class_name, String message, int level, Thread thread) {
	    if (getDefault().isTracingEnabled()) {
	    	internalWriteTrace(class_name, message, thread, level);
	    }
	}
	
	/**
	 * Returns the named section of this plugin's dialog settings; IDialogSettings.getSection
	 * returns null when no section with that key exists.
	 */
	public static IDialogSettings getDialogSettingsSection(String sectionKey) {
		return getDefault().getDialogSettings().getSection(sectionKey);
	}

	/**
	 * Set an informational message in the status bar panel of the results editor.
	 * 
	 * @param msg The message to be set on the status bar panel of the results editor.
	 */
	public static void showMsgInStatusLine(String msg) {
		
	    // Only the active editor is updated, not every editor in mergeResultEditors; null means
	    // the active editor is of some other kind.
	    MergeResultEditor mergeResultEditor = getActiveEditor();
	    
		// Each link of the site, action bars and status line manager chain is checked, so a call
		// made before the editor is fully set up is silently ignored.
		if (mergeResultEditor != null && mergeResultEditor.getEditorSite() != null && mergeResultEditor.getEditorSite().getActionBars() != null &&
			mergeResultEditor.getEditorSite().getActionBars().getStatusLineManager() != null) {
			mergeResultEditor.getEditorSite().getActionBars().getStatusLineManager().setMessage(msg);
		}	
		
	}
	


	/**
	 * Returns the active editor of the active page when it is a MergeResultEditor, otherwise null.
	 * Because instanceof is false for null, having no active editor also yields null.
	 */
	private static MergeResultEditor getActiveEditor() {
	    
	    IEditorPart rawEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
	    
	    if (rawEditor instanceof MergeResultEditor ) { 
		    return (MergeResultEditor) rawEditor;
		}
	    return null;
	}
	
	/**
	 * Set an error status message in the status bar panel of the results editor.
	 * @param errMsg The error message to be set on the status bar panel of the results editor.
	 */
	public static void showErrorInStatusLine(String errMsg) {
		
	    MergeResultEditor mergeResultEditor = getActiveEditor();
	    
		if (mergeResultEditor != null && mergeResultEditor.getEditorSite() != null && mergeResultEditor.getEditorSite().getActionBars() != null &&
			mergeResultEditor.getEditorSite().getActionBars().getStatusLineManager() != null) {
			// Uses setErrorMessage rather than setMessage, so the text appears as the status
			// line's error message, which JFace shows in preference to a normal message.
			mergeResultEditor.getEditorSite().getActionBars().getStatusLineManager().setErrorMessage(errMsg);
		}	
		
	}

    public void partActivated(IWorkbenchPartReference partRef) {
    }

    /**
     * Refreshes the merge actions and the status bar message when a merge editor comes to the
     * front, so they reflect the editor being shown. getPart(false) does not restore the part, so
     * an editor that has not been restored is skipped.
     */
    public void partBroughtToTop(IWorkbenchPartReference partRef) {
    	if (partRef.getPart(false) instanceof MergeResultEditor) {
    		MergeResultEditor mergeEd = (MergeResultEditor) partRef.getPart(false);
    		// Nothing is refreshed once the collision UI is completed, or while the actions or
    		// status bar have not yet been built.
    		if (mergeEd != null && mergeEd.getMergeUI() != null && !mergeEd.getMergeUI().getIsCollisionUICompleted()) {
    			if (mergeEd.getMergeUI().getMergeActions() != null && mergeEd.getMergeUI().getStatusBar() != null) {
	    			mergeEd.getMergeUI().getMergeActions().updateActions();
	    			mergeEd.getMergeUI().getStatusBar().updateMsg();
    			}
    		}
    	}
    }

    public void partClosed(IWorkbenchPartReference partRef) {
        // the MergeResultEditor which is being closed needs to be removed from the
        // global HashSet.
        
        if (mergeResultEditors != null && partRef != null) {
            // getPart(false) avoids restoring a part just to remove it; a non-merge part or an
            // unrestored one leaves the set unchanged.
            if (partRef.getPart(false) instanceof MergeResultEditor) {
                mergeResultEditors.remove(partRef.getPart(false));
            }
        }
        
    }

    public void partDeactivated(IWorkbenchPartReference partRef) {
    }

    public void partHidden(IWorkbenchPartReference partRef) {
    }

    public void partInputChanged(IWorkbenchPartReference partRef) {
    }

    public void partOpened(IWorkbenchPartReference partRef) {
    }

    public void partVisible(IWorkbenchPartReference partRef) {
    }

    /**
     * Called by the workbench at startup through IStartup. Only the window active at this moment
     * gets the listener, so partClosed and partBroughtToTop run only for parts in that window;
     * without the listener, closed editors would stay in mergeResultEditors.
     */
    public void earlyStartup() {
        
        if (getActiveWorkbenchWindow() != null && getActiveWorkbenchWindow().getPartService() != null) {
            getActiveWorkbenchWindow().getPartService().addPartListener(this);
        } 
        else {
            logWarning("Could not initialize the part listener for the TPF Merge Editor.\n Editor may not function as expected."); //$NON-NLS-1$
        }
        
    }


}
