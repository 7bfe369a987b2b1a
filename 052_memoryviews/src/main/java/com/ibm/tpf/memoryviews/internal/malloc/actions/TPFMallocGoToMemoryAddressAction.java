/*
 * A go-to-address action that takes the address from the first selected row of a rendering's
 * table. It reads the row's data map under a given key and parses the value as hex. If anything
 * along the way is missing or fails to parse, the address passed in is kept.
 */
package com.ibm.tpf.memoryviews.internal.malloc.actions;

import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;

import java.math.BigInteger;
import java.util.Map;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TPFMallocGoToMemoryAddressAction extends GoToMemoryAddressAction
{
  private Table _table;
  
  private String _addrKey;
  
  public TPFMallocGoToMemoryAddressAction(AbstractMemoryRendering rendering, String addrKey) {
    super(rendering);
    
    Control control = rendering.getControl();
    _addrKey = addrKey;
    
    // The control is captured once here. If it is not a Table, _table stays null and every lookup
    // returns the address passed in.
    if (control instanceof Table) {
      _table = (Table) control;
    }
  }

  protected BigInteger getSelectedAddress(BigInteger selectedAddr) {
    if (_table == null) {
      return selectedAddr;
    }
    
    TableItem[] selection = _table.getSelection();
  
    // Only the first selected row counts, and it must carry a Map.
    if (selection.length == 0 || selection[0] == null || selection[0].getData() == null || !(selection[0].getData() instanceof Map)) {
      return selectedAddr;
    }
    
    Map attributes = (Map)selection[0].getData();
  
    Object addr = attributes.get(_addrKey);
    
    // Non-string values, and a missing key, leave the address unchanged.
    if (addr == null || !(addr instanceof String)) {
      return selectedAddr;
    }
    
    try {
      // Surrounding spaces are trimmed, so " 1A2B " becomes 6699. A parse failure returns the
      // address passed in.
      selectedAddr = parseUnsignedHex(((String) addr).trim());
    } catch (Exception e) {
      return selectedAddr;
    }
    
    return selectedAddr;
  }
}
