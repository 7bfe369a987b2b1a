package com.ibm.lpex.hlasm.model;

/**
 * This class represents an external dummy control section for the High Level Assembler Language.
 * <br>
 */
public class ExternalDummyControlSection extends Section
{
   /** the instruction associated with external dummy control sections */
   public static String ETERNAL_DUMMY_SECTION_INSTRUCTION = "DXD";

   /**
    * Tests if the given instruction is an external dummy control section instruction.
    * @param instruction - the instruction to test
    * @return true if the instruction is an external dummy control section instruction.
    */
   public static boolean isExternalDummyControlSectionInstruction(String instruction)
   {
      // Called on the constant, so a null instruction yields false instead of throwing; matching
      // ignores case, so "dxd" qualifies as well.
      return ExternalDummyControlSection.ETERNAL_DUMMY_SECTION_INSTRUCTION.equalsIgnoreCase(instruction);
   }

   /**
    * Create a new ExternalDummyControlSection.
    * @param symbol - the symbol that is associated with the control section (e.g. the CSECT name)
    */
   public ExternalDummyControlSection(ISymbol symbol)
   {
      super(symbol);
   }
   
   /**
    * Overrides the generic section icon so external dummy sections show their own image.
    */
   public String getIcon()
   {
      return "edsect_obj.gif";
   }

}
