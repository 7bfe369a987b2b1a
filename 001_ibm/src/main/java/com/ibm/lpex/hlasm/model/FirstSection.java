package com.ibm.lpex.hlasm.model;

/**
 * This class represents a first section for the High Level Assembler Language.
 * <br>
 *
 */
public class FirstSection extends Section
{
   /** String array containing all valid first section instructions */
   public static String[] FIRST_SECTION_INSTRUCTIONS = { "CCW", "CCW0", "CCW1", "CNOP", "CSECT", "CXD", "DC", "DS", "EQU", "LOCTR", "LTORG", "ORG", "RSECT", "START", "USING"};
   /** the first named symbol in this section */
   private ISymbol _firstSymbol;

   /**
    * Test if the given instruction is a valid first section instruction.
    * @param instruction - the instruction that will be tested
    * @return true if the given instruction is a valid first section instruction.
    */
   public static boolean isInstructionStartOfFirstSection(String instruction)
   {
      int i = 0;
      // The array must stay sorted in ascending case-insensitive order: the scan stops once the
      // instruction sorts below an entry. E.g. "DROP" passes "DC", then sorts below "DS" and
      // returns false.
      int found = instruction.compareToIgnoreCase(FirstSection.FIRST_SECTION_INSTRUCTIONS[i++]);
      while (found >= 0 && i < FirstSection.FIRST_SECTION_INSTRUCTIONS.length)
      {
         if (found == 0)
            return true;
         found = instruction.compareToIgnoreCase(FirstSection.FIRST_SECTION_INSTRUCTIONS[i++]);
      }
      return found == 0;
   }

   public FirstSection(ISymbol symbol)
   {
      super(symbol);
      // The section itself carries no symbol; the given symbol is held as the first named symbol
      // and listed among the items instead.
      this._symbol = null;
      this._firstSymbol = symbol;
      if (_firstSymbol != null) {
        this._items.add(_firstSymbol);
      }

   }

   public String getIcon()
   
   {
      return "fsect_obj.gif";
   }

   public boolean isFirstSection()
   {
      return true;
   }

   public void setStartReference(IReference start) 
   {      
      // The start reference also counts as a reference to the first symbol, if one exists.
      super.setStartReference(start);
      if (_firstSymbol != null)
         _firstSymbol.addReference(start);      
   }
}
