/*
 * Offers the Lpex find-references action for one outline item as a popup menu entry. The wrapped
 * action is built once for the view active at construction.
 */
package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.hlasm.HLAsmFindReferencesAction;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.jface.action.Action;

/**
 * Object that implements the "Find References" popup menu item.
 *
 */
public class HLAsmReferencesAction extends Action {

  HLAsmFindReferencesAction _lpexAction;
  LpexTextEditor _editor;
  
  public HLAsmReferencesAction( LpexTextEditor editor, IHLAsmItem item ){
    super( TPFLpexEditorResources.getMessage( "HLAsmOutlineView.FilterAction" ));
    _editor = editor;
    _lpexAction = new HLAsmFindReferencesAction( editor.getActiveLpexView(),
        item );
  }

  public void run() {
    // Point the wrapped action at the view active at click time, which may differ from the view
    // active when the menu was built.
    _lpexAction.setView( _editor.getActiveLpexView() );
    _lpexAction.run();
  }
}
