package com.ibm.lpex.hlasm.model;

/**
 * This class represents a common control section for the High Level Assembler Language.
 * <br>
 *
 */
public class CommonControlSection extends Section
{
   /** the instruction associated with common control sections */
   public static String COMMON_SECTION_INSTRUCTION = "COM";

   /**
    * Tests if the given instruction is a common control section instruction.
    * @param instruction - the instruction to test
    * @return true if the instruction is a common control section instruction.
    */
   public static boolean isCommonControlSectionInstruction(String instruction)
   {
      // Called on the constant, so a null instruction yields false instead of throwing; matching
      // ignores case, so "com" and "COM" both qualify.
      return CommonControlSection.COMMON_SECTION_INSTRUCTION.equalsIgnoreCase(instruction);
   }

   /**
    * Create a new CommonControlSection.
    * @param symbol - the symbol that is associated with the control section (e.g. the CSECT name)
    */
   public CommonControlSection(ISymbol symbol)
   {
      super(symbol);
   }

   /**
    * Overrides the generic section icon so common sections show their own image.
    */
   public String getIcon()
   
   {
      return "comsect_obj.gif";
   }
}
