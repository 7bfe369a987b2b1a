package com.ibm.lpex.hlasm;

import java.util.StringTokenizer;

/**
 * The KeyedInstruction class packages a user specified key with an Instruction.
 * @see Instruction
 * @see Validator
 */
final class KeyedInstruction
{
   /**
    * key stays null when the Instruction's GetFormat() is null.
    */
   String key;
   Instruction i;
   /**
    * True while the instruction replaces an earlier definition of the same name (a [REPLACE]
    * section); OrderedInstructionList.resetReplacedValues clears it.
    */
   boolean replaced;

   /**
    * A prototype key with its replace flag.
    */
   public KeyedInstruction(String key, boolean replaced)
   {
      this(key);
      this.replaced = replaced;
   }

   /**
    * A keyed Instruction with its replace flag.
    */
   public KeyedInstruction(Instruction i, boolean replaced)
   {
      this(i);
      this.replaced = replaced;
   }

   /**
    * The KeyedInstruction method is typically used to build a prototype key that
    * can be used in a binary search.
    * @param String key this prototype key will be compared to actual keys
    */
   public KeyedInstruction(String key)
   {
      this.key = key;
      this.i = null;
   }

   /**
    * The KeyedInstruction method is typically used to build a keyed Instruction
    * that can be used in a binary search.
    * @param Instruction i the first token of this Instruction's format will be the key
    */
   public KeyedInstruction(Instruction i)
   {
      if (i != null)
      {
         this.i = i;
         if (i.GetFormat() != null)
         {
            // The key is the first whitespace-delimited token, e.g. "LR" for "LR R1,R2". An empty
            // or all-blank format throws NoSuchElementException.
            this.key = new StringTokenizer(i.GetFormat()).nextToken();
         }
      }
      else
      {
         this.key = "";
         this.i = null;
      }
   }

   /**
    * Compare this instruction against another KeyedInstruction.
    * @param KeyedInstruction ki
    * @param boolean case_sensitive
    */
   public int compare(KeyedInstruction ki, boolean case_sensitive)
   {
      // If either key is null the result is 0, so such an entry compares equal to anything during
      // a binary search.
      if (this != null && ki != null && key != null && ki.key != null)
      {
         if (case_sensitive)
            return key.compareTo(ki.key);
         else
            return key.compareToIgnoreCase(ki.key);
      }
      return 0;
   }

   /**
    * Returns the Instruction associated with this KeyedInstruction
    * @return Instruction
    */
   public Instruction getInstruction()
   {
      return i;
   }

   /**
    * Returns the key that was used to build this KeyedInstruction
    * @return String
    */
   public String getKey()
   {
      return key;
   }
}
