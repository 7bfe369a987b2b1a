/*
 * A malloc view toggle that is on by default and persisted under the auto-update ID. Each change
 * is passed to the info manager's auto-update setting.
 */
package com.ibm.tpf.memoryviews.internal.malloc.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;

public class TPFMallocAutoUpdateAction extends
		PersistableMallocAbstractAction {

  protected boolean getDefaultStatus() {
    return true;
  }

  protected String getPersistentId() {
    return "com.ibm.tpf.memoryviews.status.autoUpdate";
  }

  protected String getHideViewPaneToolTip() {
    return MemoryViewsResource.buttonDownToolTipAutoUpdate;
  }

  protected String getShowViewPaneToolTip() {
    return MemoryViewsResource.buttonUpToolTipAutoUpdate;
  }

  /**
   * Called after the new state is stored and before it is saved.
   */
  protected void doAction(TPFMallocInfoManager infoMgr, boolean status) {
    infoMgr.setAutoUpdate(status);
  }


}
