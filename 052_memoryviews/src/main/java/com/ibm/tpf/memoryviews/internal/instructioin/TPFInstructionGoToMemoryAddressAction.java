package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;

import java.math.BigInteger;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;

/**
 * This class represents a go to memory address action that takes the address from the selected table cell.
 *  
 */
public class TPFInstructionGoToMemoryAddressAction extends GoToMemoryAddressAction {
	private TPFTableCursor _tablecursor;
	/**
	 * @param rendering the rendering of this action
	 * @param tablecursor the cursor of the operand table
	 */
	public TPFInstructionGoToMemoryAddressAction(AbstractMemoryRendering rendering, TPFTableCursor tablecursor) {
		super(rendering);
		_tablecursor = tablecursor;
	}
	/**
	 * Modify the address value in goToMemoryAddress dialog.
	 * @param selectedAddr The address to be modified.
	 * @return BigInteger The address after modification.
	 */
	protected BigInteger getSelectedAddress(BigInteger selectedAddr){
		// Without a cursor row the dialog's address is kept.
		if ((_tablecursor == null) || (_tablecursor.getRow()==null)){
			return selectedAddr;
		}
		BigInteger addr = selectedAddr;
		String addString = _tablecursor.getRow().getText(_tablecursor.getColumn());
		try{
			// Tries the selected cell as hex, then column 1, and keeps the passed-in address if
			// neither parses. Values above the unsigned 64-bit range do not parse.
			addr = parseUnsignedHex(addString);
		}catch(Exception e){
				addString = _tablecursor.getRow().getText(1);
				try{	
				addr = parseUnsignedHex(addString);
				}catch(Exception e1){
					
				
				}
		
		}
		return addr;
	}
	
	

}
