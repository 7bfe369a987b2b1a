package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmComparator;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class is the action for sorting the tree alphabetically.
 */
public class HLAsmAlphaSortAction extends HLAsmOutlineViewAction {

  /**
   * Constructor.
   * 
   * @param viewer The viewer associated with this action.
   * @param page The HLAsm outline page associated with this action.
   */
  public HLAsmAlphaSortAction( TreeViewer viewer, HLAsmOutlinePage page ) {
    super( TPFLpexEditorResources.getMessage( "HLAsmOutlineView.Sort" ),
        "icons/elcl16/alphab_sort_co.gif", viewer, page );
    setToolTipText( TPFLpexEditorResources.getMessage( "HLAsmOutlineView.Sort" ) );
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run() {
    // Runs from the base constructor through setChecked(false), so the toggle is applied there
    // with option saving suppressed.
    super.run();

    boolean isChecked = isChecked();
    if ( isChecked ) {
      _viewer.setComparator( new HLAsmComparator() );
    }
    else {
      // A null comparator shows the elements in the order the content provider supplies them.
      _viewer.setComparator( null );
    }
  }
}
