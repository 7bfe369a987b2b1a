/*
 * A malloc view toggle that is on by default and persisted under its own ID. Each change is passed
 * to the info manager as the get-all-mallocs setting.
 */
package com.ibm.tpf.memoryviews.internal.malloc.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;

public class GetAllMallocsAction extends PersistableMallocAbstractAction {
    
    protected boolean getDefaultStatus() {
      return true;
    }

    protected String getPersistentId() {
      return "com.ibm.tpf.memoryviews.status.getAllMallocs";
    }

    protected String getHideViewPaneToolTip() {
      return MemoryViewsResource.buttonDownToolTipGetAllMallocs;
    }

    protected String getShowViewPaneToolTip() {
      return MemoryViewsResource.buttonUpToolTipGetAllMallocs;
    }

    /**
     * The flag is stored only by the manager, and this class keeps no copy of it.
     */
    protected void doAction(TPFMallocInfoManager infoMgr, boolean status) {
      infoMgr.setGetAllMalloc(status);
    }
}
