/*
 * Flags uses of the symbols F0–F15, C0–C15 and X0–X15 in HLASM source and offers an inline fix
 * that puts a configured prefix in front of each one. While a file is scanned, checkLabel records
 * each such symbol used as a label and checkRule records each one found in an instruction's
 * operands, both into per-file maps keyed by symbol name; checkRule itself returns no markers.
 * fileParseCompleted then turns the recorded locations into markers and clears all per-file state.
 * It skips spans that an LPEX parse styles with r or n and, for .asm files, every location of a
 * symbol that is also defined as a label. The engine must therefore make the per-instruction calls
 * for one file and then call fileParseCompleted before it starts the next file.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.preferences.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleQuickFixOnly;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class OTRREGSb_FlagF0_F15andC0_C15ManualFix implements ITPFHLAsmMigrationParserRule, 
                                                              ITPFHLAsmMigrationParserFileAdditionalInformationRule,
                                                              ISourceScanRuleQuickFixOnly
{
  private static final String S_RULE_ID = "OTRREGSb"; //$NON-NLS-1$
  private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRREGSb_FlagF0_F15andC0_C15ManualFix.ruleDescription"); //$NON-NLS-1$
  /**
   * The message and fix texts are read under the OTRREGSa keys, and each is bound to the register
   * name with NLS.bind.
   */
  private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRREGSa_FlagF0_F15andC0_C15AutoFix.errorMessage"); //$NON-NLS-1$
  private static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRREGSa_FlagF0_F15andC0_C15AutoFix.fixDescription"); //$NON-NLS-1$
  
  /**
   * Index i of each table holds the name for register i; the lookup helpers return that index or
   * -1.
   */
  private static final String S_F_REGS[] = new String[]{"F0", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11",//$NON-NLS-14$ //$NON-NLS-13$ //$NON-NLS-12$ //$NON-NLS-11$ //$NON-NLS-10$ //$NON-NLS-9$ //$NON-NLS-8$ //$NON-NLS-7$ //$NON-NLS-6$ //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                                                              "F12", "F13", "F14", "F15"};//$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
  private static final String S_C_REGS[] = new String[]{"C0", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11",//$NON-NLS-14$ //$NON-NLS-13$ //$NON-NLS-12$ //$NON-NLS-11$ //$NON-NLS-10$ //$NON-NLS-9$ //$NON-NLS-8$ //$NON-NLS-7$ //$NON-NLS-6$ //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                                                              "C12", "C13", "C14", "C15"};//$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
  private static final String S_X_REGS[] = new String[]{"X0", "X1", "X2", "X3", "X4", "X5", "X6", "X7", "X8", "X9", "X10", "X11",//$NON-NLS-14$ //$NON-NLS-13$ //$NON-NLS-12$ //$NON-NLS-11$ //$NON-NLS-10$ //$NON-NLS-9$ //$NON-NLS-8$ //$NON-NLS-7$ //$NON-NLS-6$ //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                                                              "X12", "X13", "X14", "X15"};//$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$


  
  /**
   * Instructions with this opcode are not scanned for registers.
   */
  private static final String S_TITLE_MACRO_NAME = "TITLE"; //$NON-NLS-1$
  /**
   * Both values are 1-based columns: continuation lines start their operands at column 16, and a
   * non-blank column 72 marks a line as continued.
   */
  private static int I_CONTINUED_START_COLUMN = 16;
  private static int I_CONTINUATION_CHAR_COLUMN = 72;
  
  /**
   * Holds the file being scanned; the first checkRule call sets it and fileParseCompleted resets
   * it to null.
   */
  private ConnectionPath curFile = null;
  /**
   * Holds the label positions of register-named symbols, keyed by the table spelling; checkLabel
   * fills it.
   */
  private HashMap<String, Vector<HLASMSourceFileRangeLocation>> regsAsLabels = new HashMap<String, Vector<HLASMSourceFileRangeLocation>>();
  /**
   * Holds the operand positions of register-named symbols found by checkRule, keyed the same way.
   */
  private HashMap<String, Vector<HLASMSourceFileRangeLocation>> regsInFile = new HashMap<String, Vector<HLASMSourceFileRangeLocation>>();
  
  
  /**
   * The match is exact and case-sensitive, so f2 or F16 give -1; the C and X lookups below work
   * the same way.
   */
  private int isFRegister(String s)
  {
   int ret = -1;
   for (int i = 0; i < S_F_REGS.length; i++) {
    if (S_F_REGS[i].equals(s)) {
     ret = i;
     break;
    }
   }
   return ret;
  }
  
  private int isCRegister(String s)
  {
   int ret = -1;
   for (int i = 0; i < S_C_REGS.length; i++) {
    if (S_C_REGS[i].equals(s)) {
     ret = i;
     break;
    }
   }
   return ret;
  }
  
  private int isXRegister(String s)
  {
   int ret = -1;
   for (int i = 0; i < S_X_REGS.length; i++) {
    if (S_X_REGS[i].equals(s)) {
     ret = i;
     break;
    }
   }
   return ret;
  }
  
 /**
  * Returns the operand field of one physical line as "startCol!operands", where startCol is the
  * 0-based column of the first operand character, or null when none is found. For example, with
  * LABEL, four spaces, LR, four spaces, then R1,F2, the label ends at index 5 and the opcode runs
  * from 9 to 11, so the result is 15!R1,F2.
  */
 private String extractOperandsFromLine(String line, int curLineNumberForInstruction)
 {
  // Start column is 0 based in this method
  StringBuilder ops = new StringBuilder();
  int startCol = -1;
  
  // Only the first line of an instruction carries a label and opcode, and a label is present only
  // when column 1 is not blank.
  if (curLineNumberForInstruction == 0) {
   // Advance past label and opcode
   if (line.length() > 0) {
    startCol = 0;
    if (line.charAt(0) != ' ') {
     // Advance past label
     for (; (startCol < line.length()) && (line.charAt(startCol) != ' '); startCol++);
     // Advance past spaces
     for (; (startCol < line.length()) && (line.charAt(startCol) == ' '); startCol++);
    } else {
     // Advance past spaces
     for (; (startCol < line.length()) && (line.charAt(startCol) == ' '); startCol++);
    }
    // Advance past macro name
    for (; (startCol < line.length()) && (line.charAt(startCol) != ' '); startCol++);
    // Advance past spaces
    for (; (startCol < line.length()) && (line.charAt(startCol) == ' '); startCol++);
    
   }
  } else {
   // Continuation lines start their operands at column 16, which is index 15.
   startCol = I_CONTINUED_START_COLUMN - 1;
  }
  
  // The start column is captured here, before the scan loop moves startCol.
  String ret = startCol + "!";
  
  // Read until an unquoted space or the end of the line
        int numSingleQuotes = 0;
        int numDoubleQuotes = 0;
        
        // A space ends the operands only while both quote counts are even, so the space inside 'A
        // B' is kept.
        for(; (startCol < line.length()) && ((line.charAt(startCol) != ' ') || (numSingleQuotes % 2 != 0) || (numDoubleQuotes % 2 != 0)); startCol++) {
            ops.append(line.charAt(startCol));
            if (line.charAt(startCol) == '\'') {
             boolean countSingleQuote = true;
             // Outside a string, a quote right after T, L, S, I, K, N, D or O in either case is
             // read as an attribute reference such as L'FIELD and does not open a string. Inside a
             // string, every quote is counted.
             if (startCol - 1 >= 0 && numSingleQuotes % 2 == 0) {
              char prevChar = line.charAt(startCol - 1);
              if ("TLSIKNDOtlsikndo".indexOf(prevChar) >= 0)
              {
               // Not used as a quote marker
               countSingleQuote = false;
              }
             }
             if (countSingleQuote) {
              numSingleQuotes++;
             }
            }
            
            if (line.charAt(startCol) == '"')
            {
             numDoubleQuotes++;
            }
        }
        
        // An empty operand field yields null, which checkRule treats as nothing to record.
        if (ops != null && ops.toString() != null && 
            ops.toString().length() > 0) {
         ret += ops.toString();
        } else {
         ret = null;
        }
  
        return ret;
 }
 
 /**
  * Returns the table spelling for an exact F, C or X register name, trying F, then C, then X, or
  * null when s is none of these.
  */
 private String getRegister(String s)
 {
  String regName = null;
  int fIndex = isFRegister(s);
  if (fIndex >= 0) {
   regName = S_F_REGS[fIndex]; 
  } else {
   int cIndex = isCRegister(s);
   if (cIndex >= 0) {
    regName = S_C_REGS[cIndex];
   } else {
    int xIndex = isXRegister(s);
    if (xIndex >= 0) {
     regName = S_X_REGS[xIndex];
    }
   }
  }
  return regName;
 }
 
 /**
  * Records each F, C or X register name in the operands of one physical line into regsInFile, with
  * 1-based inclusive columns on curLineNum. startCol is the 0-based column of the first operand
  * and is moved to each following operand. For example, an operand F2 at startCol 15 is recorded
  * over columns 16 to 17.
  */
 private void extractSpecialRegistersFromLine(String line, String ops, 
                                              int instructionPosition,
                                              int curLineNum, int startCol,
                                              String previousLine)
 {
  String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(ops);
  
  if ((separatedOperands == null) || (separatedOperands.length <= 0))
  {
   return;
  }
  
  for (int i = 0; i < separatedOperands.length; i++) {
   String curOperand = separatedOperands[i];
   if (curOperand != null) {
    String regName = null;
    // Check if F_REG, C_REG, or X_REG
    regName = getRegister(curOperand);
    int offset = 0;

    // Account for +,-,*,/ at the start of the operand
    while (curOperand.startsWith("+") || curOperand.startsWith("-") || 
           curOperand.startsWith("*") || curOperand.startsWith("/")) {
     offset += 1;
     curOperand = curOperand.substring(1);
    }
    
    if (regName == null) {
     // Each term between +, -, * and / is checked after its outer parentheses are removed, and
     // offset tracks how far the term sits from startCol. For example, for A+(F2) at startCol 15,
     // term A adds 2 and the ( adds 1, so F2 is recorded over columns 19 to 20.
     StringTokenizer tok = new StringTokenizer(curOperand, "+-*/");
     if (tok != null) {
      while (tok.hasMoreTokens()) {
       String nextToken = tok.nextToken();
       if (nextToken != null) {
        int numTrailingParentheses = 0;
        while (nextToken.startsWith("(")) {
         offset += 1;
         nextToken = nextToken.substring(1);
        }
        while (nextToken.endsWith(")")) {
         numTrailingParentheses += 1;
         nextToken = nextToken.substring(0, nextToken.length() - 1);
        }
        regName = getRegister(nextToken);
        if (regName != null) {
         // Found a special register
         Vector<HLASMSourceFileRangeLocation> occurrences = null;
         // An existing list is extended or a new one is made; the put stores it in either case.
         if ((regsInFile.keySet() != null) && regsInFile.keySet().contains(regName))
         {
          occurrences = regsInFile.get(regName);
         } 
         else 
         {
          occurrences = new Vector<HLASMSourceFileRangeLocation>();
         }
         // Columns are 1-based and inclusive: the first character is at startCol + 1 + offset and
         // the last at startCol + offset + name length.
         occurrences.add(new HLASMSourceFileRangeLocation(instructionPosition, 
                                                          curLineNum, 
                                                          startCol + 1 + offset, 
                                                          curLineNum, 
                                                          startCol + regName.length() + offset));
         regsInFile.put(regName, occurrences);
        }
        // Account for the +,-,*,/
        offset += nextToken.length() + 1;
        
        // Account for the parentheses
        offset += numTrailingParentheses;
       }
      }
     }
    } else {
     // The operand may be the end of a name continued from the previous line.
     boolean proceed = true;
     // When the previous line is continued and its column 71 is not a delimiter, the line's first
     // operand is the tail of a name split across lines, so it is not recorded. Reading columns 71
     // and 72 requires the previous line to be at least 72 characters long.
     if ((i == 0) && (previousLine != null) && (previousLine.charAt(I_CONTINUATION_CHAR_COLUMN - 1) != ' '))
     {
      // Verify that the previous line did not end in a character corresponding to the End token.
      // Example, '+', '(', ')', ','
      char ch = previousLine.charAt(I_CONTINUATION_CHAR_COLUMN - 2);
      if ((ch != ' ') && (ch != ',') && (ch != '(') && (ch != ')') && 
          (ch != '+') && (ch != '-') && (ch !='*') && (ch != '/')) {
       proceed = false;
      }
     }
     // Recording here is the same as for a term match; offset stays 0 because the operand is the
     // register name itself.
     if (proceed) {
      Vector<HLASMSourceFileRangeLocation> occurrences = null;
      if ((regsInFile.keySet() != null) && regsInFile.keySet().contains(regName))
      {
       occurrences = regsInFile.get(regName);
      } 
      else 
      {
       occurrences = new Vector<HLASMSourceFileRangeLocation>();
      }
      occurrences.add(new HLASMSourceFileRangeLocation(instructionPosition, 
                                                       curLineNum, 
                                                       startCol + 1 + offset, 
                                                       curLineNum, 
                                                       startCol + regName.length() + offset));
      regsInFile.put(regName, occurrences);
     }
    }
    
    // The search for the next operand starts after the current one, so repeated operand text is
    // not found at its earlier position.
    if ((i + 1) < separatedOperands.length) 
    {
     startCol = line.indexOf(separatedOperands[i + 1], startCol + curOperand.length());
    }
   }
  }
 }

 /**
  * Records operand register uses of one instruction, one physical line at a time, and always
  * returns null. Line i of originalLines is numbered startLineNumber + i, and line i-1 is passed
  * along so that the register-like tail of a name continued from it is not recorded.
  */
 public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, 
                                 int startLineNumber, int startColumn, 
                                 int endLineNumber, int endCol, String indent, 
                                 String opcode, String operands, String[] originalLines) 
 {
  // Return null because all markers will be generated from file parse completed
  
  if ((originalLines == null) || (originalLines.length <= 0)) 
  {
   // Return immediately
   return null;
  }
  if ((opcode == null) || S_TITLE_MACRO_NAME.equalsIgnoreCase(opcode))
  {
   // Return immediately if it is null or if it is a TITLE macro
   return null;
  }
  
  // Only the first instruction of a file sets curFile, and it stays set until fileParseCompleted
  // resets it.
  if (curFile == null) {
   curFile = file;
  }
  
  // Record the locations of special registers used in the operands of each line
  for (int i = 0; i < originalLines.length; i++)
  {
   String curLine = originalLines[i];
   if (curLine != null && (curLine.length() > 0))
   {
    String ops = extractOperandsFromLine(curLine, i);
    if ((ops != null) && (ops.length() > 0))
    {
     // The text before ! is the 0-based operand start column built by extractOperandsFromLine, and
     // parseInt turns it back into a number.
     int exclamationIndex = ops.indexOf("!");
     extractSpecialRegistersFromLine(curLine, ops.substring(exclamationIndex + 1), 
                                     instructionPosition, startLineNumber + i, 
                                     Integer.parseInt(ops.substring(0, exclamationIndex)),
                                     (i > 0) ? 
                                       originalLines[i - 1] : 
                                         null);
    }
   }
  }
  
  // Return null because markers are generated from file parse completed
  return null;
 }

 public boolean isMatch(ConnectionPath file, String opcode, String operands)
 {
  // Always return true because further rule checking done in checkRule method and file parse completed
  
  return true;
 }
 
 /**
  * Records a label that exactly matches an F, C or X register name, spanning column 1 to the
  * name's length on lineNumber, with instructionPosition -1. It always returns null. The tables
  * don't overlap, so at most one branch records the label, and labels such as F2A or f2 are not
  * recorded.
  */
 public RuleScanResult checkLabel(String labelText, int lineNumber) 
 {
  if ((labelText != null) && (labelText.length() > 0))
  {
   boolean found = false;
   int fIndex = isFRegister(labelText);
   if (fIndex >= 0 && regsAsLabels != null ) {
    HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(-1, 
                                                                             lineNumber, 
                                                                             1, 
                                                                             lineNumber, 
                                                                             S_F_REGS[fIndex].length());
    Vector<HLASMSourceFileRangeLocation> locs = regsAsLabels.get(S_F_REGS[fIndex]);
    if (locs == null) {
     locs = new Vector<HLASMSourceFileRangeLocation>();
    }
    locs.add(location);
    regsAsLabels.put(S_F_REGS[fIndex], locs);
    found = true;
   }
   
   if (!found) 
   {
    int cIndex = isCRegister(labelText);
    if (cIndex >= 0 && regsAsLabels != null ) {
     HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(-1, 
                                                                              lineNumber, 
                                                                              1, 
                                                                              lineNumber, 
                                                                              S_C_REGS[cIndex].length());
     Vector<HLASMSourceFileRangeLocation> locs = regsAsLabels.get(S_C_REGS[cIndex]);
     if (locs == null) {
      locs = new Vector<HLASMSourceFileRangeLocation>();
     }
     locs.add(location);
     regsAsLabels.put(S_C_REGS[cIndex], locs);
     found = true;
    }
   }
   
   
   if (!found) {
    int xIndex = isXRegister(labelText);
    if (xIndex >= 0 && regsAsLabels != null ) {
     HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(-1, 
                                                                              lineNumber, 
                                                                              1, 
                                                                              lineNumber, 
                                                                              S_X_REGS[xIndex].length());
     Vector<HLASMSourceFileRangeLocation> locs = regsAsLabels.get(S_X_REGS[xIndex]);
     if (locs == null) {
      locs = new Vector<HLASMSourceFileRangeLocation>();
     }
     locs.add(location);
     regsAsLabels.put(S_X_REGS[xIndex], locs);
    }
   }
  }
  
  return null;
 }

 public int getErrorType()
 {
  return 1;
 }

 @Override
 public String getID()
 {
  return S_RULE_ID;
 }

 public String getLanguageType()
 {
  return "HLASM"; //$NON-NLS-1$
 }

 @Override
 public String getRuleDescription()
 {
  return S_RULE_DESCRIPTION;
 }

 public boolean isDefinite()
 {
  return true;
 }

 public boolean isFixable()
 {
  return true;
 }
 
 
 /**
  * Builds one marker for each location in regsMap that is not styled r or n and is not already in
  * fixedLocations. Its inline replace resolution is the configured prefix followed by the register
  * name. Each location that gets a marker is added to fixedLocations, so the label and operand
  * calls never mark the same location twice.
  */
 private Vector<MarkerInformation> fixAllRemainingRegisters(HashMap<String, Vector<HLASMSourceFileRangeLocation>> regsMap, 
                                                            HashSet<HLASMSourceFileRangeLocation> fixedLocations, 
                                                            ConnectionPath curFile,
                                                            LpexView lpexView,
                                                            HashMap<Integer, String> styleBitsForLine) {
  Vector<MarkerInformation> results = new Vector<MarkerInformation>();
  if (regsMap != null) {
   Set<String> regs = regsMap.keySet();
   if ((regs != null) && (regs.size() > 0)) {
    Iterator<String> iter = regs.iterator();
    if (iter != null) {
     while (iter.hasNext())
     {
      String regName = iter.next();
      
      Vector<HLASMSourceFileRangeLocation> locs = regsMap.get(regName);
      // The prefix is read once per register, so every location of a register shares one fix text.
      String fixedRegName = PropertyAndPreferenceAccessor.getOTRREGsaPrefixFixText() + regName;
      InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, regName),
                                                                            fixedRegName);
      if ((locs != null) && (locs.size() > 0)) {
       for (int i = 0; i < locs.size(); i++) {
        HLASMSourceFileRangeLocation curLoc = locs.elementAt(i);
        if (curLoc != null)
        {
         boolean proceed = true;
         int lineNumber = curLoc.getStartLineNumber();
         // Style bits are cached per line, so a line is fetched from the LPEX view at most once
         // across all calls that share the cache. Without a view nothing is cached and no location
         // is skipped.
         if (!styleBitsForLine.containsKey(lineNumber + 1) && 
             (lpexView != null))
         {
         // Get the style bits for the line
          int element = lpexView.elementOfLine(lineNumber);
          styleBitsForLine.put(lineNumber + 1, lpexView.elementStyle(element));
         }
         String styleBits = styleBitsForLine.get(lineNumber + 1);
         if (styleBits != null)
         {
         // Check if variable is a macro parameter
          int startCol = curLoc.getStartColumnNumber() - 1;
          int endCol = curLoc.getEndColumnNumber() - 1;

          // The 1-based inclusive columns become 0-based indexes, and the test runs only when the
          // style string covers the whole span; a shorter string leaves the location unskipped.
          if (styleBits.length() > endCol)
          {
           for (int j = startCol; j <= endCol; j++)
           {
            // A single character styled r or n is enough to skip the whole location.
            proceed = proceed && (styleBits.charAt(j) != 'r') && (styleBits.charAt(j) != 'n');
            if (!proceed) {
             break;
            }
           }
          }
         }

         if (proceed)
         {
          if ((fixedLocations == null) || !fixedLocations.contains(curLoc))
          {
           results.add(new MarkerInformation(curFile, 
                                             this, 
                                             curLoc, 
                                             NLS.bind(S_ERROR_MESSAGE, regName), 
                                             fixInfo.getPersistableString(), 
                                             InlineReplaceResolultion.class.getName()));
           fixedLocations.add(curLoc);
          }
         }
        }
       }
      }
     }
     // This return and the final one give the same vector; a null or empty map gives an empty
     // vector.
     return results;
    }
   }
  }
  
  return results;
 }

 /**
  * Turns the locations recorded for the current file into markers, resets the per-file state and
  * returns null when no marker is made. For .asm files, every unskipped location of a register
  * that also appears as a label, in operands or as the label itself, goes into fixedLocations
  * first, so it gets no marker. Label markers are then built before operand markers.
  */
 public RuleScanResult fileParseCompleted()
 {
  // Create markers at this time indicating that special registers were used as labels or special registers were in operands
  RuleScanResult ret = null;
  
  Vector<MarkerInformation> markers = new Vector<MarkerInformation>();
   
  HashSet<HLASMSourceFileRangeLocation> fixedLocations = new HashSet<HLASMSourceFileRangeLocation>();
  
  // Cache of the style bits of each line, keyed by line number
  HashMap<Integer, String> styleBitsForLine = new HashMap<Integer, String>();
  // Stays null for non-.asm files or when no local replica path is found, and the style checks are
  // then skipped.
  LpexView lpexView = null;
  String fileExtension = "";
  if (curFile != null) {
   fileExtension = curFile.getFileExtension();
  }
  // The extension test ignores case; for any other file, the style lookup and the label-based
  // exclusion are skipped and every recorded location is marked.
  if ((fileExtension != null) && "asm".equalsIgnoreCase(fileExtension)) //$NON-NLS-1$
  {
   // Locates the file's local replica, whose OS path is what LpexView loads.
   LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(curFile, false, true);
   if ((result != null) && (result.getResult() != null)) 
   {
    if ((result.getResult().accessLocalReplica() != null) &&
        (result.getResult().accessLocalReplica().getLocation() != null))
    {
     if (result.getResult().accessLocalReplica().getLocation().toOSString() != null)
     {
      lpexView = new LpexView(result.getResult().accessLocalReplica().getLocation().toOSString());
      // Parser error messages are turned off before the full parse that produces the element
      // styles read below.
      lpexView.doCommand("set parserProperty.view.errorMessages off");
      lpexView.doCommand("parse all");
     }
    }
   }
   
   // Only registers that occur as labels are visited here.
   Set<String> labelRegs = regsAsLabels.keySet();
   if ((labelRegs != null) && (labelRegs.size() > 0)) {
    Iterator<String> iter = labelRegs.iterator();
    if (iter != null) {
     while (iter.hasNext())
     {
      String regName = iter.next();
      if (regName != null) {
       
       Vector<HLASMSourceFileRangeLocation> locations = regsInFile.get(regName);
       
       if ((locations != null) && (locations.size() > 0)) {
        for (int i = 0; i < locations.size(); i++) {
         HLASMSourceFileRangeLocation curLoc = locations.elementAt(i);
         if (curLoc != null)
         {
          boolean proceed = true;
          int lineNumber = curLoc.getStartLineNumber();
          // This uses the same style lookup and skip test as fixAllRemainingRegisters, so a
          // location styled r or n is left out here and then skipped there as well.
          if (!styleBitsForLine.containsKey(lineNumber + 1) && 
              (lpexView != null))
          {
          // Get the style bits for the line
           int element = lpexView.elementOfLine(lineNumber);
           styleBitsForLine.put(lineNumber + 1, lpexView.elementStyle(element));
          }
          String styleBits = styleBitsForLine.get(lineNumber + 1);
          if (styleBits != null)
          {
          // Check if variable is a macro parameter
           int startCol = curLoc.getStartColumnNumber() - 1;
           int endCol = curLoc.getEndColumnNumber() - 1;

           if (styleBits.length() > endCol)
           {
            for (int j = startCol; j <= endCol; j++)
            {
             proceed = proceed && (styleBits.charAt(j) != 'r') && (styleBits.charAt(j) != 'n');
             if (!proceed) {
              break;
             }
            }
           }
          }

          if (proceed)
          {
           // Adding the location here keeps fixAllRemainingRegisters from marking it.
           fixedLocations.add(curLoc);
          }
         }
        }
       }
       
       // The label's own locations are excluded the same way as its operand uses.
       Vector<HLASMSourceFileRangeLocation> labelLocations = regsAsLabels.get(regName);
       
       if ((labelLocations != null) && (labelLocations.size() > 0)) {
        for (int i = 0; i < labelLocations.size(); i++) {
         HLASMSourceFileRangeLocation curLoc = labelLocations.elementAt(i);
         if (curLoc != null)
         {
          boolean proceed = true;
          int lineNumber = curLoc.getStartLineNumber();
          if (!styleBitsForLine.containsKey(lineNumber + 1) && 
              (lpexView != null))
          {
          // Get the style bits for the line
           int element = lpexView.elementOfLine(lineNumber);
           styleBitsForLine.put(lineNumber + 1, lpexView.elementStyle(element));
          }
          String styleBits = styleBitsForLine.get(lineNumber + 1);
          if (styleBits != null)
          {
          // Check if variable is a macro parameter
           int startCol = curLoc.getStartColumnNumber() - 1;
           int endCol = curLoc.getEndColumnNumber() - 1;

           if (styleBits.length() > endCol)
           {
            for (int j = startCol; j <= endCol; j++)
            {
             proceed = proceed && (styleBits.charAt(j) != 'r') && (styleBits.charAt(j) != 'n');
             if (!proceed) {
              break;
             }
            }
           }
          }

          if (proceed)
          {
           fixedLocations.add(curLoc);
          }
         }
        }
       }
      }
     }
    }
   }
  }
  
  // Both calls share fixedLocations and the style cache, with labels handled first.
  markers.addAll(fixAllRemainingRegisters(regsAsLabels, fixedLocations, curFile, lpexView, styleBitsForLine));
  markers.addAll(fixAllRemainingRegisters(regsInFile, fixedLocations, curFile, lpexView, styleBitsForLine));
  
  // Per-file state is cleared so the next file's scan starts empty; the next checkRule call sets
  // curFile again.
  curFile = null;
  regsAsLabels.clear();
  regsInFile.clear();
  
  if (lpexView != null)
  {
   // The view is disposed only after all style bits have been read.
   lpexView.dispose();
  }
  
  if (markers.size() > 0) {
   MarkerInformation markersArray[] = new MarkerInformation[markers.size()];
   markersArray = markers.toArray(markersArray);
   
   ret = new RuleScanResult(markersArray);
  }
  
  return ret;
 }

}
