/*
 * A popup-menu action that asks the info manager to fetch more entries for one malloc type. The
 * type is fixed at construction. The rendering adds it only while its two counts differ.
 */
package com.ibm.tpf.memoryviews.internal.malloc.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;

import org.eclipse.jface.action.Action;

public class TPFMallocGetMoreActioin extends Action {
  private TPFMallocInfoManager _mallocInfoMgr;
  
  private int _mallocType;
  
  public TPFMallocGetMoreActioin(TPFMallocInfoManager infoMgr, int type) {
    _mallocInfoMgr = infoMgr;
    _mallocType = type;
    
    setText(MemoryViewsResource.actionName_getMoreMalloc);
  }
  
  public void run() {
    // With no manager there is nothing to fetch.
    if (_mallocInfoMgr == null) {
      return;
    }
    
    _mallocInfoMgr.getMoreMallocEntries(_mallocType);
  }
}
