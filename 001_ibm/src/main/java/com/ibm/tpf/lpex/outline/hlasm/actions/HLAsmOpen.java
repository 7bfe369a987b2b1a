package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.model.HLAsmLocation;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;

/**
 * Object that implements the "Open" popup menu item when on an item in the view.
 *
 */
public class HLAsmOpen extends Action {

  LpexTextEditor _editor;
  private IHLAsmItem _item;
  
  public HLAsmOpen( LpexTextEditor editor, IHLAsmItem item ){
    super( TPFLpexEditorResources.getMessage( "HLAsmOutlineView.OpenAction" ));
    _editor = editor;
    _item = item;
  }

  public void run() {
    LpexView view = _editor.getActiveLpexView();
    if (view != null) {
      // The hlasmOpen action is looked up by name. If the view has no such action, nothing
      // happens.
      LpexAction action = view.action( "hlasmOpen" );
      LpexDocumentLocation oldLoc = view.documentLocation();
      LpexDocumentLocation newLoc = null;
      if ( action != null )
      {
        Vector<IReference> refs = _item.getReferences();
        Iterator iterator = refs.iterator();
        // Only the first reference is used. With no references newLoc stays null and neither the
        // action nor the jump back runs.
        if ( iterator.hasNext() ) {
          IReference r = (IReference)iterator.next();
          HLAsmLocation location = r.getLocation();
          newLoc = location.getLpexDocumentLocation( view );
          view.jump( newLoc );
        }
        // verify we found something by testing that the action is available
        if ( newLoc != null && action.available( view ) ) action.doAction( view );
        
        // if we didn't get anywhere, jump back to where we started
        if ( newLoc != null && newLoc.equals( view.documentLocation() ) ) view.jump( oldLoc );
      }
    }
  }

}
