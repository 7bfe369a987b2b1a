package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlineContentProvider;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * This action switches between categories view and flat view.
 */
public class HLAsmCategoryAction extends HLAsmOutlineViewAction {

  /**
   * Stays null until setShowAllMacrosAction is called, so the first run from the base constructor
   * skips the enabling step.
   */
  HLAsmShowAllMacrosAction _action = null;

  public HLAsmCategoryAction( TreeViewer viewer, HLAsmOutlinePage page ) {
    super( TPFLpexEditorResources.getMessage( "HLAsmOutlineView.Categories" ),
        "icons/elcl16/tree_mode.gif", viewer, page );
  }

  public void run() {
    if ( _viewer.getContentProvider() instanceof HLAsmOutlineContentProvider ) {
      HLAsmOutlineContentProvider contentProvider = (HLAsmOutlineContentProvider) _viewer
          .getContentProvider();
      //
      // If the mode selected by this action, categories, is different from the
      // current mode, then set the content provider mode and refresh the viewer.
      //

      // Flat mode is 0; categories mode is 1.
      if ( isChecked() && contentProvider.getMode() != 1 ) {
        // Refresh only when the mode actually changes, so re-applying the same state does not
        // rebuild the tree.
        contentProvider.setMode( 1 );
        _viewer.refresh();
      }
      else if ( ( !isChecked() && contentProvider.getMode() != 0 ) ) {
        contentProvider.setMode( 0 );
        _viewer.refresh();
      }
    }
    
    // Show all macros is only enabled in flat mode (0), the mode in which the location listener
    // handles it.
    if (_action != null) {
      _action.setEnabled(! isChecked());
    }

    super.run();
  }

  /**
   * The action must not be null. Its enabled state is synced right away rather than on the next
   * toggle.
   */
  public void setShowAllMacrosAction( HLAsmShowAllMacrosAction action ) {
    _action = action;
    _action.setEnabled( ! isChecked() );
  }
  
}
