package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCellContextMenuManager;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;

/**
 * Context menu manager for the instruction rendering's operand table.
 */
public class TPFInstructionTableMenuMgr extends TPFTableCellContextMenuManager
{

   TPFInstructionTableMenuMgr(AbstractMemoryRendering rendering, TPFTableCursor tableCursor)
   {
      super(rendering, tableCursor);
   }

   /**
    * Supplies the instruction-specific go-to-address action.
    */
   protected GoToMemoryAddressAction createGoToAddressAction(AbstractMemoryRendering rendering, TPFTableCursor tableCursor)
   {
      return new TPFInstructionGoToMemoryAddressAction(rendering, tableCursor);
   }

   /**
    * Test whether or not the cell under the given table cursor can be modified.
    * @param tableCursor
    *        The table cursor
    * @return Return true if the table cursor is in a cell that can be modified.
    */
   protected boolean isSelectionWritable(TPFTableCursor tableCursor)
   {
      // Only operand table cursors can allow edits. Any other cursor type is read-only.
      if (!(tableCursor instanceof TPFInstructionOperandTableCursor))
         return false;

      TPFInstructionOperandTableCursor cursor = (TPFInstructionOperandTableCursor)tableCursor;
      return cursor.isChangeAllowed();
   }

}
