package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlineContentProvider;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class shows multiple instances of the same macro, rather then just showing
 * the macro definition just once.
 * 
 */
public class HLAsmShowAllMacrosAction extends HLAsmOutlineViewAction {

  /**
   * Constructor.
   * 
   * @param viewer The viewer associated with this action.
   * @param page The HLAsm outline page associated with this action.
   */
  public HLAsmShowAllMacrosAction( TreeViewer viewer, HLAsmOutlinePage page ) {
    super( TPFLpexEditorResources.getMessage( "HLAsmOutlineView.ShowAllMacros" ),
        "icons/etool16/showMacro.gif",
        "icons/dtool16/showMacro.gif",
        viewer,
        page );
    
    // Starts checked. setChecked runs run() without saving options, so the content provider starts
    // in show-all mode.
    this.setChecked( true );
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run() {
    super.run();
    IContentProvider provider = _viewer.getContentProvider();
    if ( provider instanceof HLAsmOutlineContentProvider ) {
      // The tree is emptied before refresh so no items built under the previous macro setting are
      // left behind.
      _viewer.getTree().removeAll();
      ((HLAsmOutlineContentProvider)provider).setShowAllMacros( this.isChecked() );
      _viewer.refresh();
    }
  }

}
