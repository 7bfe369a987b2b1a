package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.ztpf.migration.commentrules.FindCommented_L_LM_ST_STM_Instructions;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTBuildingParser;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.ignore.FindHLAsmIgnoreAnnotationsRule;
import com.ibm.tpf.ztpf.sourcescan.ignore.HLASMCommentInserter;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Language extension for HLASM source: applicable result locations, quick fix layout that keeps
 * operands left of the continuation column, and commenting out of original lines with an asterisk
 * in column 1.
 */
public class HLASMLanguageExtension implements ILanguageExtension
{

   private static final String S_HLASM_LANGUAGE_DISPLAY_NAME = DialogResources.getString("HLASM.languageExtension.displayName"); //$NON-NLS-1$

   private static final String S_HLASM_LOCATION_INSTRUCTION_ABOVE = DialogResources.getString("SourceFileLocation.HLASM.instructionBefore"); //$NON-NLS-1$
   private static final String S_HLASM_LOCATION_INSTRUCTION_AFTER = DialogResources.getString("SourceFileLocation.HLASM.instructionAfter"); //$NON-NLS-1$
   private static final String S_HLASM_LOCATION_SAME_INSTRUCTION = DialogResources.getString("SourceFileLocation.HLASM.sameInstruction"); //$NON-NLS-1$

   /**
    * One-based column; a non-blank character here marks a continued statement, and its zero-based
    * index is 71.
    */
   public static final int ASSEMBLER_CONTINUATION_COLUMN = 72;
   public static final String S_HLASM_LINE_COMMENT_DELIMITER = "*"; //$NON-NLS-1$

   public String getLanguageDisplayName()
   {
      return S_HLASM_LANGUAGE_DISPLAY_NAME;
   }

   public String getUniqueID()
   {
      return "HLASM"; //$NON-NLS-1$
   }

   public Vector<ISourceFileElementLocation> getApplicableLocations()
   {
      Vector<ISourceFileElementLocation> locations = new Vector<ISourceFileElementLocation>();

      locations.addElement(new HLASMElementLocation(S_HLASM_LOCATION_INSTRUCTION_ABOVE, HLASMElementLocation.TYPE_INSTRUCTION_ABOVE));
      // The "after" label is paired with the BELOW type.
      locations.addElement(new HLASMElementLocation(S_HLASM_LOCATION_INSTRUCTION_AFTER, HLASMElementLocation.TYPE_INSTRUCTION_BELOW));
      locations.addElement(new HLASMElementLocation(S_HLASM_LOCATION_SAME_INSTRUCTION, HLASMElementLocation.TYPE_INSTRUCTION_SAME));

      return locations;
   }

   public ImageDescriptor getLanguageDecorator()
   {
      return SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/hlal_ovr.gif"); //$NON-NLS-1$
   }

   /**
    * Pads a shorter replacement with blanks so it covers the whole error range; "LR" with an error
    * length of 5 becomes "LR" plus three blanks. Longer text and null are returned unchanged.
    */
   public String adjustQuickFixText(String repairedText, int errorLength)
   {
      if (repairedText != null)
      {
         int repairedTextLength = repairedText.length();
         for (int i = repairedTextLength; i < errorLength; i++)
         {
            repairedText += " "; //$NON-NLS-1$
         }
      }
      return repairedText;
   }

   /**
    * Only the first line of the section is rewritten. Remarks from the original continuation lines
    * that are missing from the repaired text are re-attached through appendRemarks; otherwise the
    * repaired line is added as is.
    */
   public void repairLines(Vector<String> repairedLines, String[] originalSection, String repairedTextInfo,
         SourceFileRangeLocation fixLocation, SequenceNumberInformation seqInfo, boolean areContinuations)
   {
      // The end column is passed only for a single-line range; -1 tells repairHLASMLine that no
      // end column applies.
      String repairedLine = repairHLASMLine(originalSection[0], repairedTextInfo, fixLocation.getStartColumnNumber(), 
                                            ((fixLocation.getStartLineNumber() == fixLocation.getEndLineNumber()) ? fixLocation.getEndColumnNumber() : -1),
                                            areContinuations);
      if (repairedLine != null)
      {
         if (originalSection.length > 1)
         {
            Vector<String> remarks = TPFHLASMRemarkParser.fetchRemarks(originalSection);
            if (remarks.size() == 0)
            {
               repairedLines.addElement(repairedLine);
            }
            else
            {
               // The repaired text may already span several lines joined by CRLF, so each is
               // searched for remarks.
               String[] lines = repairedLine.split("\r\n"); //$NON-NLS-1$
               Vector<String> fixedRemarks = TPFHLASMRemarkParser.fetchRemarks(lines);
               if (fixedRemarks != null)
               {
                  for (int i = 0; i < fixedRemarks.size(); i++)
                  {
                     String curFixedRemark = fixedRemarks.elementAt(i);
                     if (curFixedRemark != null)
                     {
                        curFixedRemark = curFixedRemark.trim();
                        for (int j = 0; j < remarks.size(); j++)
                        {
                           String curOrigRemark = remarks.elementAt(j);
                           if (curOrigRemark != null)
                           {
                              curOrigRemark = curOrigRemark.trim();
                              // Remarks are compared after trimming, and each repaired remark
                              // removes at most one equal original remark.
                              if (curOrigRemark.equals(curFixedRemark))
                              {
                                 // Removing during the index loop is fine only because the loop
                                 // breaks right after.
                                 remarks.remove(j);
                                 break;
                              }
                           }
                        }
                     }
                  }
               }
               if (remarks.size() > 0)
               {
                  remarks = TPFHLASMRemarkParser.appendRemarks(remarks, repairedLine);

                  Iterator remarksIter = remarks.iterator();
                  while (remarksIter.hasNext())
                  {
                     String remark = (String) remarksIter.next();
                     repairedLines.addElement(remark);
                  }
               }
               else
               {
                  repairedLines.addElement(repairedLine);
               }
            }
         }
         else
         {
            repairedLines.addElement(repairedLine);
         }
      }
   }

   /**
    * startColumn and endColumn are one-based, and endColumn is -1 or 0 when unknown. Text before
    * the start column is kept, the replacement follows, and the rest of the line is re-fitted by
    * one of three strategies.
    */
   private String repairHLASMLine(String lineText, String replaceText, int startColumn, int endColumn, boolean areContinuations)
   {
      String repairedLine = lineText;

      int startIndex = startColumn - 1;

      // make modifications here to change the inserted text so that it will fit begin below column 72
      // it MUST be below column 72 as anything after 72 in an hlasm line is dropped

      int LAST_REPLACE_COLUMN = 63; // index starts at 0
      if (lineText != null)
      {
         repairedLine = "";
         // could optimize by using a string buffer
         for (int i = 0; i < startIndex; i++)
         {
            repairedLine += lineText.charAt(i);
         }
         repairedLine += replaceText;

         // The replacement ended before the error end column, so blanks are added to restore
         // alignment. With endColumn 20 and a repaired length of 16, spacesToAdd is 5;
         // getInreasedHLAsmLine overwrites one character with those 5 blanks, a net gain of 4, so
         // the text copied from index 20 returns to its original columns.
         if ((endColumn > 0) && (repairedLine.length() < endColumn))
         {
            // sometimes the kernel just reports errors as starting at a column.  In this case, lop off the existing text up to the column
            int spacesToAdd = endColumn - repairedLine.length() + 1;
            for (int i = endColumn; i < lineText.length(); i++)
            {
               repairedLine += lineText.charAt(i);
            }
            // The insertion must land before column 72 minus the added blanks, so the added width
            // cannot push operands into the continuation column.
            repairedLine = getInreasedHLAsmLine(spacesToAdd, repairedLine, ASSEMBLER_CONTINUATION_COLUMN - spacesToAdd);
            
            return repairedLine;
         }
         else if (areContinuations)
         {
            // pad with blanks up to LAST_REPLACE_COLUMN, then copy the rest of the original line from there
            for (int i = repairedLine.length(); i < LAST_REPLACE_COLUMN && i < lineText.length(); i++)
            {
               repairedLine += " "; //$NON-NLS-1$
            }
            for (int i = LAST_REPLACE_COLUMN; i < lineText.length(); i++)
            {
               repairedLine += lineText.charAt(i);
            }
            return repairedLine;
         }
         else
         {
            if (endColumn > 0)
            {
               // Number of characters the repaired text runs past the end column, which the rest
               // of the line has to give up.
               int amountToEat = repairedLine.length() - endColumn;

               String restOfLine = lineText.substring(endColumn);
               // Columns left between the error end and the continuation column that the reduced
               // rest of the line may use.
               int columnRangeLimit = ASSEMBLER_CONTINUATION_COLUMN - endColumn;
               String modifiedRestOfLine = InlineReplaceResolultion.getReducedString(restOfLine, amountToEat, columnRangeLimit);

               if (modifiedRestOfLine != null)
               {
                  repairedLine += modifiedRestOfLine;
                  return repairedLine;
               }
               else
               {
                  // the rest of the line could not be reduced.  if the operand ends before column 72,
                  // we try to remove the trailing remarks instead
                  int firstWhiteSpace = restOfLine.indexOf(' ');
                  // firstWhiteSpace plus endColumn is the zero-based index in the original line of
                  // the blank after the operand; it must fall before column 72.
                  if ((firstWhiteSpace >= 0) && (firstWhiteSpace + endColumn < ASSEMBLER_CONTINUATION_COLUMN))
                  {
                     SourceScanPlugin.writeTrace(this.getClass().getName(),
                                                 "Removing remarks from line.  Original line was: " + lineText, //$NON-NLS-1$
                                                 30, Thread.currentThread());

                     // keep everything from the continuation column onwards
                     String beyond72 = null;
                     // Index 71 onward is column 72 onward, so the continuation character and
                     // anything after it are kept. Lines shorter than 72 characters have no such
                     // part.
                     if (lineText.length() >= ASSEMBLER_CONTINUATION_COLUMN)
                     {
                        beyond72 = lineText.substring(ASSEMBLER_CONTINUATION_COLUMN - 1);
                     }
                     if (beyond72 != null)
                     {
                        // copy the operand, blank out the remarks and restore the continuation zone
                        for (int i = 0; i < firstWhiteSpace; i++)
                        {
                           repairedLine += restOfLine.charAt(i);
                        }
                        // Pads to index 71 so the saved text starts exactly in column 72 again.
                        for (int i = repairedLine.length(); i < ASSEMBLER_CONTINUATION_COLUMN - 1; i++)
                        {
                           repairedLine += " "; //$NON-NLS-1$
                        }
                        repairedLine += beyond72;
                     }
                     else if (restOfLine != null)
                     {
                        // no remarks detected, means we are in an operand.  remove the space after the operand.
                        String trimmedRestOfLine = " " + restOfLine.trim(); //$NON-NLS-1$
                        // Appending is skipped when the repaired line already ends with the
                        // trimmed rest.
                        if (!repairedLine.trim().endsWith(trimmedRestOfLine))
                        {
                           // several fixes can point to the same text, e.g.
                           // 2-5 > DC  H'17000'
                           // 3-6 > DC  F'17000'
                           // 4-5 > DS  F
                           // so ensure the same characters are not added twice
                           if ((repairedLine.length() + trimmedRestOfLine.length()) >= ASSEMBLER_CONTINUATION_COLUMN)
                           {
                              // copy all the characters for the replace text
                              for (int i = 0; i < firstWhiteSpace; i++)
                              {
                                 repairedLine += restOfLine.charAt(i);
                              }
                              for (int i = repairedLine.length(); i < ASSEMBLER_CONTINUATION_COLUMN - 1; i++)
                              {
                                 repairedLine += " "; //$NON-NLS-1$
                              }
                           }
                           else
                           {
                              repairedLine += trimmedRestOfLine;
                           }
                        }
                     }
                  }
                  else
                  {
                     SourceScanPlugin.writeTrace(this.getClass().getName(),
                           "Inserting a fix that could shift column numbers and push operands into the continuation column.  Original line was: " + //$NON-NLS-1$
                           lineText,
                           30, Thread.currentThread());
                     
                     // The unchanged rest is appended even though the line may now be longer,
                     // which can shift columns.
                     repairedLine += lineText.substring(endColumn);
                  }
               } // end else for the if check to see if we can modify rest of line at index
            } // end if of the check for an end column
         } // end else of the continuation check
      } // end if of lineText != null
      return repairedLine;
   }

   /**
    * Widens an HLASM line by overwriting one blank with increaseAmount blanks. The preferred spot
    * is after the operands, then after the instruction, then column 1 if that column is blank; a
    * spot must lie before mustBeBeforeIndex. With no usable spot the line is returned unchanged,
    * and null input gives null.
    */
   public static String getInreasedHLAsmLine(int increaseAmount, String fixedLine, int mustBeBeforeIndex)
   {
      String increasedLine = null;
      if (fixedLine != null)
      {
         int afterInstructionWhitespace = -1;
         int afterOperandsIndex = -1;
         int i = 0;
         // find first blank
         while ((i < fixedLine.length()) && (!Character.isWhitespace(fixedLine.charAt(i))))
         {
            i++;
         }
         // find first non whitespace
         while ((i < fixedLine.length()) && (Character.isWhitespace(fixedLine.charAt(i))))
         {
            i++;
         }

         // find the end of the instruction
         while ((i < fixedLine.length()) && (!Character.isWhitespace(fixedLine.charAt(i))))
         {
            i++;
         }
         afterInstructionWhitespace = i;

         // find next non whitespace char after instruction
         while ((i < fixedLine.length()) && (Character.isWhitespace(fixedLine.charAt(i))))
         {
            i++;
         }
         boolean inQuotes = false;
         boolean hasOperands = false;

         while (i < fixedLine.length())
         {
            hasOperands = true;
            char next = fixedLine.charAt(i);
            // Single and double quotes toggle the same flag, so a blank inside a quoted operand
            // does not end the operands.
            if ((next == '\'') || (next == '\"'))
            {
               inQuotes = !inQuotes;
            }
            if ((!inQuotes) && (Character.isWhitespace(next)))
            {
               afterOperandsIndex = i;
               break;
            }
            i++;
         }
         // Operands that run to the end of the line end at the line length. At that position
         // nothing is overwritten, so the full increaseAmount is added.
         if ((afterOperandsIndex < 0) && (hasOperands) && (i == fixedLine.length()))
         {
            afterOperandsIndex = i;
         }

         // We only do the modification if it leaves the instruction and operands before mustBeBeforeIndex
         String whiteSpace = "";
         for (int j = 0; j < increaseAmount; j++)
         {
            whiteSpace += " "; //$NON-NLS-1$
         }
         int insertPosition = -1;
         // Index 0 is excluded here; column 1 is used only by the last choice and only when it is
         // blank.
         if ((afterOperandsIndex > 0) && (afterOperandsIndex < mustBeBeforeIndex))
         {
            insertPosition = afterOperandsIndex;
         }
         else if ((afterInstructionWhitespace > 0) && (afterInstructionWhitespace < mustBeBeforeIndex))
         {
            insertPosition = afterInstructionWhitespace;
         }
         else if (fixedLine.length() > 0 && Character.isWhitespace(fixedLine.charAt(0)))
         {
           // its blank from column 1
            insertPosition = 0;
         }
         if (insertPosition >= 0) 
         {
            String before = "";
            if (insertPosition > 0)
            {
               before = fixedLine.substring(0, insertPosition);
            }
            String after = "";
            if (insertPosition < fixedLine.length())
            {
               // The character at insertPosition is dropped, so the line grows by increaseAmount
               // minus one.
               after = fixedLine.substring(insertPosition + 1);
            }
            
            increasedLine = before + whiteSpace + after;
         }
         else
         {
            // dont modify it
            increasedLine = fixedLine;
         }
      }
      return increasedLine;
   }

   /**
    * Parse through the list of lines. Determine if are being commented due to an auto comment
    * profile or because they are hlasm.
    * 
    * @param originalLines
    * @param fileName
    * @param seqInfo
    * @param type
    *           - passed on to the HLASM auto comment processing.
    * @return String[] of the input that has been commented
    */
   public String[] getCommentedOriginalLines(String[] originalLines, String fileName, SequenceNumberInformation seqInfo, String type)
   {
      String commentedSection[] = originalLines;

      if (originalLines != null && fileName != null)
      {
         String ext = ConnectionPath.getFileExtension(fileName);
         if (ext != null && ext.length() > 0)
         {

            // An association of "install" means the install profile decides which parser the
            // extension uses. Sabretalk files return early and get no HLASM commenting.
            String sparser = LpexView.globalQuery("default.updateProfile.parserAssociation." + ext); //$NON-NLS-1$
            if (sparser != null && sparser.equals("install")) //$NON-NLS-1$
            {
               sparser = LpexView.globalQuery("install.updateProfile.parserAssociation." + ext); //$NON-NLS-1$
            }

            if ("sabretalk".equals(sparser)) //$NON-NLS-1$
            {
               return TPFMigrationResultsUtility.commentAccordingToAutoCommentSabretalk(fileName, originalLines, seqInfo, true);
            }
         }
      }

      // For null or empty input, the lines go unchanged to the HLASM auto comment step below.
      if (originalLines != null && originalLines.length > 0)
      {
         commentedSection = new String[originalLines.length];
         boolean lastLineContinued = false;
         // The temporary view supplies the tab settings used to expand and restore tabs; it is
         // disposed after the loop.
         LpexView view = TPFCPPASTBuildingParser.getViewForFilePortion(originalLines);
         view.doCommand("set name " + fileName);
         
         for (int i = 0; i < originalLines.length; i++)
         {
            String nextCommentedLine = originalLines[i];
            // Lines after a continued line are continuations and keep their text, because the
            // asterisk only has to go on the first line of the statement.
            if (lastLineContinued)
            {
               // continuation lines are kept as they are
               commentedSection[i] = nextCommentedLine;
            }
            else
            {
               if (originalLines[i].length() > 0)
               {
                  char firstChar = originalLines[i].charAt(0);
                  // Column 1 is blank, so it is overwritten with the asterisk. Tabs are expanded
                  // first so that column 1 is a single character, then restored at their saved
                  // positions, and the line length does not change.
                  if (Character.isWhitespace(firstChar))
                  {
                     // go through and save all tab locations before they are expneded
                     Vector allTabs = AutoCommentProfile.getTabIndexes(originalLines[i]);
                     String tabExpandedLine = AutoCommentProfile.expandLineTabs(originalLines[i], view.query("tabs"));
                     // replace first char with comment
                     StringBuffer fixedLine = new StringBuffer(tabExpandedLine);
                     fixedLine.replace(0, 1, S_HLASM_LINE_COMMENT_DELIMITER);
                     nextCommentedLine = AutoCommentProfile.replaceTabs(fixedLine.toString(), allTabs, view.query("tabs"));
                  }
                  else
                  {
                     // prefix the line with the comment delimiter and try to remove a whitespace so it still fits
                     AutoCommentProfile.getTabIndexes(originalLines[i]);
                     AutoCommentProfile.expandLineTabs(originalLines[i], view.query("tabs"));
                     // Column 1 holds text, so the asterisk is prefixed, which makes the line one
                     // character longer.
                     String fixedLine = S_HLASM_LINE_COMMENT_DELIMITER + originalLines[i];
                     
                     boolean reduced = false;
                     // A prefixed line shorter than 71 characters is kept whole.
                     if (fixedLine.length() < 71)
                     {
                        nextCommentedLine = fixedLine;
                        reduced = true;
                     }
                     // operands (even operands in quotes) can have spaces in them.
                     // this code removes one whitespace from the first run of two or more whitespaces.
                     // this will, at worst, shift the remark in an operand area as that is the first place there
                     // would exist two spaces in a row
                     if (!reduced)
                     {
                        boolean isLastSpace = false;
                        for (int j = 0; j < fixedLine.length(); j++)
                        {
                           if (Character.isWhitespace(fixedLine.charAt(j)))
                           {
                              if (isLastSpace)
                              {
                                 String before = fixedLine.substring(0, j);
                                 String after = "";
                                 if (fixedLine.length() > j + 1)
                                 {
                                    after = fixedLine.substring(j + 1);
                                 }
                                 nextCommentedLine = before + after;
                                 reduced = true;
                                 break;
                              }
                              else
                              {
                                 // mark this space to see weither it is in a ruun of 2 or more but dont use it, the
                                 // next pass we will check it so we should move to the next character
                                 isLastSpace = true;
                              }
                           }
                           else
                           {
                              isLastSpace = false;
                           }
                        }
                     }
                     if (!reduced)
                     {
                        // Without a run of two blanks, a line longer than 71 loses its first
                        // character to the asterisk. A line of exactly 71 is kept as prefixed.
                        if (fixedLine.length() > 71)
                        {
                           // we have no run of white space, so replace the first character with the comment delimiter
                           String choppedLine = (originalLines[i].length() > 1 ? originalLines[i].substring(1) : "");
                           nextCommentedLine = S_HLASM_LINE_COMMENT_DELIMITER + choppedLine;
                        }
                        else
                        {
                           nextCommentedLine = fixedLine;
                        }
                     }
                  }
                  commentedSection[i] = nextCommentedLine;
               }
               else
               {
                  // blank line gets an *
                  commentedSection[i] = S_HLASM_LINE_COMMENT_DELIMITER;
               }
            }
            
            // check weither the next line is a continuation
            lastLineContinued = isContinuedLine(nextCommentedLine);
         }
         
         // dispose of the temporary view
         view.dispose();
      }
      
      // The HLASM auto comment profile always runs last, including on lines the loop did not
      // touch.
      commentedSection = TPFMigrationResultsUtility.commentAccordingToAutoCommentHLASM(fileName, commentedSection, seqInfo, type);
      return commentedSection;
   }

   /**
    * True only when the line reaches column 72 and that column is non-blank; null and shorter
    * lines are never continued.
    */
   public static boolean isContinuedLine(String line)
   {
      boolean continued = false;
      if (line != null)
      {
         if (line.length() >= ASSEMBLER_CONTINUATION_COLUMN)
         {
            if (!Character.isWhitespace(line.charAt(ASSEMBLER_CONTINUATION_COLUMN - 1)))
            {
               continued = true;
            }
         }
      }
      return continued;
   }

   /**
    * New rule instances are built on every call.
    */
   public IAnnotationRule[] getCommentRules()
   {
      return new IAnnotationRule[]
      {
         new FindHLAsmIgnoreAnnotationsRule(),
         new FindCommented_L_LM_ST_STM_Instructions(),
      };
   }

   public IAnnotationInserter getAnnotationInserter()
   {
      return new HLASMCommentInserter();
   }
}
