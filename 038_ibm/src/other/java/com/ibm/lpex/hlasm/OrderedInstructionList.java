package com.ibm.lpex.hlasm;

import java.util.Collections;
import java.util.Vector;

/**
 * The OrderedInstructionList class holds a vector of Ops which are kept ordered so binary lookup can be used.
 */
public class OrderedInstructionList extends Vector
{

   /**
    * Static, so every new list replaces the comparator and every list shares one case setting.
    */
   static InstructionComparer compare_func;

   /**
    * This constructor sets the local instance of the comparison function.
    * The comparison function is used to order the elements of this list.
    * @see InstructionComparer
    */
   public OrderedInstructionList()
   {
      compare_func = new InstructionComparer();
   }

   /**
    * Accepts an instruction and either adds it to the list in order or
    * merges it with another instruction into a multilevel instruction.
    * @param Instruction inst
    */
   public void addInstruction(Instruction inst)
   {
      if (inst != null)
      {
         KeyedInstruction keyed_inst = new KeyedInstruction(inst);

         // binarySearch needs the list kept sorted with the same comparator and case level used
         // here.
         int index = Collections.binarySearch(this, keyed_inst,
               compare_func);
         if (index < 0)
         {
            // A negative result encodes the insertion point as -(point)-1. For example, -3 means
            // insert at 2.
            add(-(index + 1), keyed_inst);
         }
         else
         // dup entry
         {
            // An instruction whose key is already present becomes an extra level of the existing
            // entry instead of a second list element.
            Instruction leveled = ((KeyedInstruction) elementAt(index))
                  .getInstruction();
            leveled.addMultiLevel(inst);
         }
      }
   }

   /**
    * Returns the instruction at the index
    * @param int index
    * @return Instruction
    */
   public Instruction getInstruction(int index)
   {
      return ((KeyedInstruction) elementAt(index)).getInstruction();
   }

   /**
    * Returns the instruction with op see
    * @param String op looking for this op name
    * @param boolean case_sensitive set level
    * @return the first level of the instruction if found, null otherwise
    */
   public Instruction findInstruction(String instruction_name,
         boolean case_sensitive)
   {
      // This sets the case level for every list, because compare_func is static.
      compare_func.setCaseLevel(case_sensitive);
      // check to see if this instruction has already been added
      KeyedInstruction check = new KeyedInstruction(instruction_name);
      int index = Collections.binarySearch(this, check,
            compare_func);
      if (index >= 0)
      {
         return ((KeyedInstruction) elementAt(index)).getInstruction();
      }
      else
         return null;
   }

   /**
    * Removes all OpP's from this vector.
    */
   public void removeAllInstructions()
   {
      removeAllElements();
   }
}
