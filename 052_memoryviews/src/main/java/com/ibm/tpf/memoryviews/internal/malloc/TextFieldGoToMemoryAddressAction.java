package com.ibm.tpf.memoryviews.internal.malloc;

import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;

import java.math.BigInteger;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.swt.widgets.Text;

public class TextFieldGoToMemoryAddressAction extends GoToMemoryAddressAction
{
  private Text textField;
  
  public TextFieldGoToMemoryAddressAction(AbstractMemoryRendering rendering,Text field) {
    super(rendering);
    
    textField = field;
  }

  /**
   * Parses the field's selected text as hex, so "1A2B" gives 6699. Empty text, non-hex text or
   * text beyond the unsigned 64-bit range keeps selectedAddr.
   */
  protected BigInteger getSelectedAddress(BigInteger selectedAddr) {
    if (textField == null || textField.getSelectionText() == null) {
      return selectedAddr;
    }
    
    BigInteger addr = selectedAddr;
   String addString = textField.getSelectionText().trim();
   
   try {
     addr = parseUnsignedHex(addString);
   } catch (Exception e) {
     return addr;
   }
   
   return addr;
  }
}
