/*
 * Holds one difference between two files: the line ranges in A and B, the text of those lines, a
 * type code and whether both sides are blank. addTextEDIT2 cuts the line text out of the raw
 * buffers using the given line lengths and sets the blank flag. toString shows the ranges and type
 * for tracing.
 */
package com.ibm.tpf.merge.core;

import com.ibm.tpf.merge.util.StringUtil;

class Edit2
{
   private static boolean DEBUG_ = TPFMerge.DEBUG_ALL;

   /**
    * One char array per line of the range, with line endings removed; left null in terse mode.
    */
   char[][] textA;
   char[][] textB;
   /**
    * Line numbers of the range; a side is used only when both start and end are positive.
    */
   int startA, endA;
   int startB, endB;
   /**
    * 1 when every line on both sides is blank, else 0.
    */
   int blank;
   /**
    * toString reads 0 as none, 1 as add, 2 as delete, 3 as change and 4 as move.
    */
   int type;
//-------------------------------------------------------
// Create Edit entry
//-------------------------------------------------------
   protected int addTextEDIT2(char[] lineA, char[] lineB, int[] lenArray, boolean terse)
   {
      int blankB = 1;
      int blankA = 1;
      int cnt, s;
      char[] p;
      int lineAindex = 0;
      int lineBindex = 0;

      if (startA > 0 && endA > 0 && lineA != null) {
         cnt = endA - startA + 1;
         if( !terse )
         {
           textA = new char[cnt][];
           if (textA == null)
              return 0;
         }
         for (int i = 0; i < cnt; i++)
         {
            // s marks the end of line i; the terminator is then cut off, so "ab\r\n" of length 4
            // keeps "ab".
            s = lineAindex + lenArray[i];
            if (s >= 2 && lineA[s-2] == '\r' && lineA[s-1] == '\n')
               s -= 2;
            else if (s >= 1 && lineA[s-1] == '\n')
               s--;
            else if (s >= 1 && lineA[s-1] == 0)
            {
               // line ends with \0 instead of a line feed
                  if (DEBUG_) System.out.println("Edit2.addTextEDIT2: Possible missing line feed at end of file.");
               s--;
            }

            p = new char[s - lineAindex];
            if (p == null)
               return 0;
            System.arraycopy(lineA, lineAindex, p, 0, s - lineAindex);
            lineAindex += lenArray[i];
            // strspn counts leading blanks, tabs and newlines; any other char makes the side
            // non-blank, while an empty line stays blank.
            if (StringUtil.strspn(new String(p), " \t\n") < p.length)
               blankA = 0;
            if( !terse )
            {
               textA[i] = p;
            }
            else
            {
               // Terse mode keeps no text but still works out blank.
               p=null;
            }
         }
      }

      if (startB > 0 && endB > 0 && lineB != null) {
         cnt = endB - startB + 1;
         if( !terse )
         {
            textB = new char[cnt][];
            if (textB == null)
              return 0;
         }
         for (int i = 0; i < cnt; i++)
         {
            s = lineBindex + lenArray[i];
            if (s >= 2 && lineB[s-2] == '\r' && lineB[s-1] == '\n')
               s -= 2;
            else if (s >= 1 && lineB[s-1] == '\n')
               s--;
            else if (s >= 1 && lineB[s-1] == 0)
            {
               // line ends with \0 instead of a line feed
                  if (DEBUG_) System.out.println("Edit2.addTextEDIT2: Possible missing line feed at end of file.");
               s--;
            }
            p = new char[s - lineBindex];
            if (p == null)
               return 0;
            System.arraycopy(lineB, lineBindex, p, 0, s - lineBindex);
            lineBindex += lenArray[i];
            if (StringUtil.strspn(new String(p), " \t\n") < p.length)
               blankB = 0;
            if( !terse )
            {
               textB[i] = p;
            }
            else
            {
               p=null;
            }
         }
      }

      // A side with no range keeps its blank flag at 1, so only the other side decides.
      if (blankA!=0 && blankB!=0)
         blank = 1;
      else
         blank = 0;
      return 0;
   }
  //---------------------------------------------------------------------------
   @Override
   public String toString()
   {
      // textA and textB print as array references, not as their text.
      String s =      "\n    Text in file A: " + textA +
                      "\n    Text in file B: " + textB +
                      "\n    Start and end of file A are: " + startA + " and " + endA +
                      "\n    Start and end of file B are: " + startB + " and " + endB +
                      "\n    blank is: " + blank;
      String typeText;
      switch(type)
      {
         case 0:
            typeText = "editType_NONE"; break;
            case 1:
            typeText = "editType_ADD"; break;
            case 2:
            typeText = "editType_DELETE"; break;
            case 3:
            typeText = "editType_CHANGE"; break;
            case 4:
            typeText = " editType_MOVE"; break;
            default:
            typeText = "****UNKNOWN****";
      }
            s +=      "\n    type is: " + typeText;

      return s;
   }

}
