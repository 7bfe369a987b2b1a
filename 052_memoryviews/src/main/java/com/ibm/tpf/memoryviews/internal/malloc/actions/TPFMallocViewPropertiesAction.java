/*
 * A view toolbar delegate that opens a properties dialog for the malloc view. The dialog holds a
 * single page bound to the view's info manager. The dialog is built and opened under a busy
 * indicator on the workbench display.
 */
package com.ibm.tpf.memoryviews.internal.malloc.actions;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;
import com.ibm.tpf.memoryviews.internal.properties.TPFMallocViewPropertiesPage;
import com.ibm.tpf.memoryviews.internal.ui.TPFMallocView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class TPFMallocViewPropertiesAction extends Action implements
		IViewActionDelegate {

  private TPFMallocInfoManager _mallocInfoMgr;
  
  public TPFMallocViewPropertiesAction() {
  }
  
  /**
   * For any view other than TPFMallocView the manager stays null, and it is passed to the page as
   * it is.
   */
  public void init(IViewPart view) {
    if (view instanceof TPFMallocView) {
      _mallocInfoMgr = ((TPFMallocView)view).getTPFMallocInfoMgr();
    }
  }

	public void run(IAction action) {
	  // A new page, node and manager are built on each run, so no dialog state carries over
	  // between openings.
	  IPreferencePage page = new TPFMallocViewPropertiesPage(MemoryViewsResource.Properties_malloc_view,_mallocInfoMgr);
	  
    final IPreferenceNode node = new PreferenceNode("com.ibm.tpf.memoryviews.properties", page);
    PreferenceManager prefManager = new PreferenceManager();
    prefManager.addToRoot(node);
    
    // The parent shell comes from CommonUtils.
    final PreferenceDialog dialog = new PreferenceDialog(CommonUtils.getShell(), prefManager);
    
    Runnable r = new Runnable() {

      public void run() {
        // create() builds the dialog's controls before setMessage puts the node's label text in
        // the message area. Only then does open() show the dialog.
        dialog.create();
        dialog.setMessage(node.getLabelText());
        dialog.open();
      }
      
    };
    
    // Shows the busy cursor while the runnable builds and opens the dialog.
    BusyIndicator.showWhile(MemoryMapPlugin.getInstance().getWorkbench().getDisplay(), r);
	}

  /**
   * Selection is ignored, and the action is the same whatever is selected.
   */
  public void selectionChanged(IAction action, ISelection selection) {
  }
}
