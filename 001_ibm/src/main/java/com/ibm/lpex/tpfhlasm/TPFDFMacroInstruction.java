package com.ibm.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.MacroParseException;
import com.ibm.lpex.hlasm.Operand;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

///////////////////////////////////////////////////////////////////
public class TPFDFMacroInstruction extends TPFMacroInstructions
///////////////////////////////////////////////////////////////////
{
   private static final String LICENSE_TEXT = " Licensed Materials - Property of Example Corp. LPEX Editor. \u00a9 Copyright Example Corp. 2002, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   //////////////////////////////////////////////////////////
   public TPFDFMacroInstruction(String instruction)
          throws MacroParseException
   //////////////////////////////////////////////////////////
   {
      super(instruction);
   }

   /////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override
   protected void setTypeAttributes()
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////
   {
      DEFAULT_STYLE = 'f';

      // the name of this class type.
      class_type = "tpfdfMacro";
   }

   /////////////////////////////////////////////
   // this method handles a positional parm.
   /////////////////////////////////////////////
   @Override
   protected int validatePositional(String prev_user_op, String operand, int start_position, int bracketLevel)
   {
      boolean match = false;
      // first we need to determine if this positional operand matches one of the valid operands.
      // just because we're only supposed to be looking for the next positional operand,
      // does not mean that there won't be any keyed parms floating around. So just in case, check all of them.

      int match_index = -2;
      // A positive bracketLevel means the operand lies inside a sub-field of the previous user
      // operand.
      boolean inBrackets = bracketLevel > 0;
      boolean upper_case = true; // stays true while the match is searched among the upper case formats.
      Vector<Operand> deferredRequiredCheck = new Vector<Operand>(); // required operands that were passed over without a match
      Operand next = null;
      int i;
      // first see if we match a standard operand.
      for (i = 0 ; i < valid_operands.size() && !match; i++)
      {
         next = valid_operands.elementAt(i);
         if (next.getIsUsed())
            continue;
         if (!next.noExclusiveParmsUsed())
            continue; // we cannot have a positional if an exclusive keyword operand is used.

         // Each operand format may list alternatives separated by '|', and each alternative is
         // tried in turn.
         StringTokenizer ored_ops = new StringTokenizer(next.getFormat(), "|");

         while (ored_ops.hasMoreTokens())
         {
            String next_op_format = ored_ops.nextToken();
            // this pass only considers formats that start with an upper case letter.
            if (next_op_format.length() > 0 && Character.isLowerCase(next_op_format.charAt(0)))
            {
                continue;
             }

            if ( positional_are_cs )
                match = charactersValid(next_op_format, operand);
            else
                match = charactersValidIgnoreCase(next_op_format, operand);

            if (match)
                break;
            // a required operand that did not match is remembered; if it is still unused
            // once a match is found, it is reported at the very end.
            if (next.getIsRequired())
               deferredRequiredCheck.add(next);
         }
      }

      if (!match)
      {
         // try for an e-lipse operand
         upper_case = false;
         for (i = 0 ; i < valid_operands.size() && !match; i++)
         {
            next = valid_operands.elementAt(i);
            // A used elipse operand stays eligible, so it can take repeated values.
            if (next.getIsUsed() && !next.getIsElipse())
               continue;

            StringTokenizer ored_ops = new StringTokenizer(next.getFormat(), "|");

            while (ored_ops.hasMoreTokens())
            {
               String next_op_format = ored_ops.nextToken();
               // this pass only considers formats that do not start with an upper case letter.
               if (next_op_format.length() > 0 && Character.isUpperCase(next_op_format.charAt(0)))
               {
                   continue;
               }

               if ( positional_are_cs )
                    match = charactersValid(next_op_format, operand);
                else
                    match = charactersValidIgnoreCase(next_op_format, operand);

               if (match)
                  break;
               match = operand.length() == 0; // accept no operand for an elipse.
            }

         }

      }



      if (match || operand.length() == 0)
      {
         // A match in the first pass keeps start_position only inside a sub-field. Outside one,
         // line 187 overwrites it with i.
         if (upper_case)
            match_index = start_position;
         else
            match_index = i;


         // say its a match. mark as used, and add the operand  its value. Make sure to set required, if its required!
         if (inBrackets && prev_user_op != null)
         {
            // inside a sub-field, validate the operand against the allowed values of the matched operand.
            boolean ok = next.validateDependentOperand(operand,positional_are_cs, bracketLevel);

            if (!ok)
            {
               // The operand stays unmarked, so a later operand can still claim it.
               match_index = -2;  // cancel the match, and set the syntax error!
               _lastError = next.getSyntaxError();
            }
         }
         else
         {
            // Marking the operand used makes the first pass skip it for later operands.
            if (!next.getIsUsed() && next.getIsRequired())
               used_requireds++;
            next.setIsUsed( true );
            next.setValue(operand);

            // The for loop's increment runs before its match test ends it, so i is one past the
            // matched element. A match at element 2 gives 3, and no match gives
            // valid_operands.size().
            match_index = i;
         }
      }
      else
      {
         // no match: the operand is taken by the last operand checked if that one is an elipse.
         if (next.getIsElipse())
         {
            match_index = i;
            // used_requireds counts a required operand only the first time it is used.
            if (!next.getIsUsed() && next.getIsRequired())
               used_requireds++;
            next.setIsUsed( true );
         }
      }

      //--------------------------------------------------------------------------------
      // time for a final check, before returning a positive result.
      // required operands that were passed over earlier and are still not used (and have no
      // exclusive operand used) turn the result into an error, reported as an advanced text syntax error.
      if ( match_index != -2 )
      {
          Vector<Operand> missingOps =  new Vector<Operand>();
          Iterator<Operand> i2 = deferredRequiredCheck.iterator();
          while (i2.hasNext())
          {
             Operand op = i2.next();
             if (!op.hasExclusiveOperandUsed()  && !op.getIsUsed())
             {
                match_index = -120;
                missingOps.add(op);
             }
          }
          if (missingOps.size() > 0)
            setAdvancedLastSyntaxError(_lastError);
      }
      return match_index;
   }
}
