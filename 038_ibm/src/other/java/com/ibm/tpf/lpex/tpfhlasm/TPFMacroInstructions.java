package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.lpex.hlasm.AssemblerInstruction;

/**
 * An instruction whose text may start with a <PUTnn+> or <PUTnn-> tag limiting the PUT levels it
 * is valid for; without a tag it is valid at every level.
 */
public class TPFMacroInstructions extends AssemblerInstruction
{
  static final int MAX_PUT = 1000; // Max PUT level (including 'ALL'), 
                                  // representing unlimited upper bound
  
  static int current_put_level = -1; // Current TPF PUT level against which instructions will get validated
  
  int max_PUT = MAX_PUT; // Highest PUT where this instruction is valid
  int min_PUT = -1; // Lowest PUT where this instruction is valid

  /**
   * Constructor 
   * 
   * @param instrX string containing TPF M-Type instruction
   */      
  public TPFMacroInstructions(String instrX)
  {
    super(extractInstructionContent(instrX));
    
    // Read the valid PUT range from a leading <PUTnn+> or <PUTnn-> tag, if any
    if (instrX.startsWith("<PUT")) {
      String put_level = AsmUtil.word(instrX, 1);      
      if (put_level.length() > 5) {  // not just '<PUT>'
        // Drops "<PUT" and the last character, so a word "<PUT12+>" becomes "12+".
        put_level = put_level.substring(new String("<PUT").length(), put_level.length() - 1); // just the level- key info
        char up_or_down = put_level.charAt(put_level.length() - 1);         
        // Non-digit text before the sign makes parseInt throw NumberFormatException; a final
        // character other than '+' or '-' leaves the full range.
        int level = Integer.parseInt((up_or_down == '+' || up_or_down == '-') ? put_level.substring(0, put_level.length() - 1) : put_level);
        if (up_or_down == '+') {
          max_PUT = MAX_PUT; // Highest PUT where this instruction is valid
          min_PUT = level;
        } else if (up_or_down == '-') {
          max_PUT = level;
          min_PUT = -1;
        }
      }
    }      
  }

  /** 
   * Extracts the macro and operands from the
   * instruction - i.e. strips off any preceding
   * distribution <xxx> tag.
   * 
   * @param instruction_line (including any distribution <xxx> tag.)
   * 
   * @return instruction_line less any distribution <xxx> tag.
   */   
  static String extractInstructionContent(String instruction_line)
  {
    // Remove any <xxx> tag- 
    if (instruction_line != null && instruction_line.startsWith("<PUT")) {     
      // Returns the trimmed text after the first '>'; a line with no '>' is returned unchanged.
      int index = instruction_line.indexOf(">");         
      if (index >= 0  && instruction_line.length() >= index+1)
        return instruction_line.substring(index+1).trim();
    }  

    return instruction_line;
  }  
  
  /** 
   * Validate the operands of this macro.  For TPF this also
   * includes comparing the current PUT level against the
   * distributed PUT of the current instruction.
   * 
   * @param noCommentsNoRealJunk Operands string no comments or anything
   */ 
  protected int processValidateOperands(String noCommentsNoRealJunk)
  {
    // Both ends of the range are inclusive, so "<PUT12+>" accepts level 12.
    if (current_put_level == -1 || (current_put_level <= max_PUT && current_put_level >= min_PUT)) {
      return super.processValidateOperands(noCommentsNoRealJunk);
    } else {
      // Records the error with this instruction's PUT text and returns -110 without checking the
      // operands.
      setLastSyntaxError("HLASM.badPUTLevel", getPUTString());
      return -110;          
    }
  }
  
  /**
   * Sets up which macrolib table this instruction will appear in.
   *
   */
  protected void setTypeAttributes()
  {
    DEFAULT_STYLE = 's';    
    class_type = "tpfMacro";
  }

  /**
   * Sets Case Levels
   * 
   * @param case_level case level
   * 
   */   
  protected void setCaseLevels(int case_level)
  {
    // Levels 1 to 3 make fewer parts case sensitive; any other value keeps the current flags.
    switch (case_level)
    {
      case 1:
        keyword_before_equal_are_cs = true;
        keyword_after_equal_are_cs  = true;
        positional_are_cs           = true;
        break;

      case 2:
        keyword_before_equal_are_cs = false;
        keyword_after_equal_are_cs  = true;
        positional_are_cs           = true;
        break;

      case 3:
        keyword_before_equal_are_cs = false;
        keyword_after_equal_are_cs  = false;
        positional_are_cs           = false;
        break;

      default:
        break;
    }
  }

  /** Return the PUT= parm of this instruction, if any
   * 
   * @return get sring representing PUT of this instruction
   * 
   */    
  public String getPUTString()
  {
    String put_string = "";
    // Both bounds open gives "PUT=ALL"; otherwise min 12 gives "PUT=12+" and max 9 gives "PUT=9-".
    if (min_PUT < 0 && max_PUT >= MAX_PUT)
      put_string = "PUT=ALL";
    else if (min_PUT < 0)
      put_string = new StringBuffer("PUT=").append(max_PUT).append("-").toString();
    else
      put_string = new StringBuffer("PUT=").append(min_PUT).append("+").toString();
    return put_string;
  }
  
  /** Set current level against which macros get validated
   * 
   * @param level PUT level, or -1 to skip PUT validation
   * 
   */     
  public static void setCurrentPUTLevel(int level)
  {
    current_put_level = level;
  }
}
