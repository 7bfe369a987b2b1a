package com.ibm.lpex.hlasm;

import java.util.Comparator;

/**
 * The InstructionComparer compares two Instructions given the inculded case level
 * @see Instruction
 * @see Validator
 */
final class InstructionComparer implements Comparator
{
   /**
    * Shared mutable state. findInstruction sets it before each search, and insertions use whatever
    * was set last.
    */
   boolean case_sensitive = false;

   public InstructionComparer()
   {
   }

   /**
    * Compares two KeyedInstructions and returns an int value indicating their
    * relationship
    *
    * @param Object k1 is first and k2 is second
    * @return int -1 frist pos lower, 0 equal, +1 second pos is lower
    */
   public int compare(Object o1, Object o2)
   {
      KeyedInstruction ki1 = (KeyedInstruction) o1;
      KeyedInstruction ki2 = (KeyedInstruction) o2;

      // A null argument is reported as a ClassCastException.
      if (ki1 != null && ki2 != null)
      {
         return ki1.compare(ki2, case_sensitive);
      }
      else
         throw new ClassCastException();

   }

   /**
    * Sets the case sensitive status
    * @param boolean case_sesitive true if sensitive, false if not sensitive
    */
   public void setCaseLevel(boolean case_sensitive)
   {
      this.case_sensitive = case_sensitive;
   }
}
