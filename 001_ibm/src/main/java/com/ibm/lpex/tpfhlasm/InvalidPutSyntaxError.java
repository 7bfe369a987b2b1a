/*
 * Builds the message for an instruction with an invalid PUT operand, optionally bolding the
 * operand text for HTML display, and fills it into the bad PUT level resource message.
 */
package com.ibm.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

public class InvalidPutSyntaxError extends HLAsmSyntaxError
{
   private String _putString = null;

////////////////////////////////////////////////////////////////
   public InvalidPutSyntaxError(IInstruction instruction, String putString)
////////////////////////////////////////////////////////////////
   {
      super(instruction);
      _putString = putString;
   }

   @Override
   public String getMessage()
   {
      // Plain-text form, with HTML tags off.
      return getMessage(false);
   }

////////////////////////////////////////////////////////////////
   @Override
   public String getMessage(boolean useHTMLTags)
////////////////////////////////////////////////////////////////
   {
      StringBuilder result = new StringBuilder();
      // Only the operand is wrapped in bold; the resource message text around it stays
      // unformatted.
      if (useHTMLTags)
        result.append("<b>");

      result.append(_putString);

      if (useHTMLTags)
         result.append("</b>");

      return HLAsmResources.message("HLASM.badPUTLevel", result.toString());
   }
}
