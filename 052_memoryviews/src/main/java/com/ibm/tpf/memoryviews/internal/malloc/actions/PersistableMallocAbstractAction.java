/*
 * Base for the malloc view's toggle buttons. init fetches the info manager from the view and loads
 * the saved state. Each run flips the state, applies it through doAction, switches the tooltip and
 * saves the new state. Subclasses supply the default, the persistence ID, both tooltips and the
 * effect.
 */
package com.ibm.tpf.memoryviews.internal.malloc.actions;

import com.ibm.tpf.memoryviews.internal.actions.PersistentToggleViewAbstractAction;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;
import com.ibm.tpf.memoryviews.internal.ui.TPFMallocView;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewPart;

public abstract class PersistableMallocAbstractAction extends PersistentToggleViewAbstractAction {
  
    private TPFMallocInfoManager _mallocInfoMgr;

    public void init(IViewPart view) {
      // For any other view the manager stays null and run does nothing.
      if (view instanceof TPFMallocView) {
        _mallocInfoMgr = ((TPFMallocView)view).getTPFMallocInfoMgr();
      }

      initStatus();
    }
    
    public void run(IAction action) {
      if (_mallocInfoMgr == null) {
        return;
      }

      boolean status = !getStatus();
      setStatus(status);
      
      doAction(_mallocInfoMgr, status);

      // When the toggle is on, the tooltip uses the "hide" text, and otherwise the "show" text.
      if (status) {
        action.setToolTipText(getHideViewPaneToolTip());
      } else {
        action.setToolTipText(getShowViewPaneToolTip());
      }
      
      persistStatus();
    }

    protected abstract void doAction(TPFMallocInfoManager infoMgr, boolean status);

    protected String getPaneId() {
      return null;
    }
    

}
