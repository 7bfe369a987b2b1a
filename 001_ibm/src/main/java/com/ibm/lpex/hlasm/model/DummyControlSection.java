package com.ibm.lpex.hlasm.model;

/**
 * This class represents a dummy control section for the High Level Assembler Language.
 * <br>
 */
public class DummyControlSection extends Section
{
   /** the instruction associated with dummy control sections */
   public static String DUMMY_SECTION_INSTRUCTION = "DSECT";

   /**
    * Tests if the given instruction is a dummy control section instruction.
    * @param instruction - the instruction to test
    * @return true if the instruction is a dummy control section instruction.
    */
   public static boolean isDummyControlSectionInstruction(String instruction)
   {
      // Called on the constant, so a null instruction yields false instead of throwing; matching
      // ignores case, so "dsect" qualifies.
      return DummyControlSection.DUMMY_SECTION_INSTRUCTION.equalsIgnoreCase(instruction);
   }

   /**
    * Create a new DummyControlSection.
    * @param symbol - the symbol that is associated with the control section (e.g. the CSECT name)
    */
   public DummyControlSection(ISymbol symbol)
   {
      super(symbol);
   }
   
   /**
    * Overrides the generic section icon so dummy sections show their own image.
    */
   public String getIcon()
   {
      return "dsect_obj.gif";
   }
}
