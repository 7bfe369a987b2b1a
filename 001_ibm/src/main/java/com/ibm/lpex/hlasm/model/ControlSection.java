package com.ibm.lpex.hlasm.model;

/**
 * This class represents a control section for the High Level Assembler Language.
 * <br>
 */
public class ControlSection extends Section
{
   /** String array containing all valid control section instructions */
   public static String[] CONTROL_SECTION_INSTRUCTIONS = { "CSECT", "RSECT", "START"};

   /**
    * Test if the given instruction is a control section instruction.
    * @param instruction - the instruction that will be tested
    * @return true if the given instruction is a valid control section instruction.
    */
   public static boolean isControlSection(String instruction)
   {
      int i = 0;
      // The array must stay sorted in ascending case-insensitive order: the scan stops once the
      // instruction sorts below an entry. E.g. "DSECT" passes "CSECT", then sorts below "RSECT"
      // and returns false.
      int found = instruction.compareToIgnoreCase(ControlSection.CONTROL_SECTION_INSTRUCTIONS[i++]);
      while (found >= 0 && i < ControlSection.CONTROL_SECTION_INSTRUCTIONS.length)
      {
         if (found == 0)
            return true;
         found = instruction.compareToIgnoreCase(ControlSection.CONTROL_SECTION_INSTRUCTIONS[i++]);
      }
      // Covers a match on the last entry, which the loop condition exits before testing.
      return found == 0;
   }

   /**
    * Create a new ControlSection.
    * @param symbol - the symbol that is associated with the control section (e.g. the CSECT name)
    */
   protected ControlSection(ISymbol symbol)
   {
      super(symbol);
   }

   public String getIcon()
   {
      return "csect_obj.gif";
   }
}
