package com.ibm.lpex.hlasm;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds a sorted list of assembler instruction keys. Methods are provided to
 * remove all instructions, add a new instruction, remove a specific
 * instruction, get a count of them, find a particular one. Sort order can be
 * case sensitive or not.
 * 
 */
public class OrderedInstructionList extends Vector<KeyedInstruction> {

   private static final long serialVersionUID = 506838048878084321L;

   private static final String COPYRIGHT = " Licensed Materials - Property of Sample Vendor. LPEX Editor. \ufffd Copyright Sample Vendor 1998, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";


   /**
    * Entries here have their replaced flag cleared by resetReplacedValues.
    */
   private Vector<KeyedInstruction> _replacedInstructions = new Vector<KeyedInstruction>();

   /**
    * Counts every addInstruction with a non-null instruction, including ones merged as extra
    * levels, so it can exceed the Vector's own size(). Only removeAllInstructions sets it back to
    * 0.
    */
   private int size = 0;

   /**
    * Static, so all lists share one comparator, and each new list replaces it. The case level last
    * set by findInstruction stays in effect for later adds and removes in every list.
    */
   static InstructionComparer compare_func;

   public OrderedInstructionList() {
      compare_func = new InstructionComparer();
   }

   /**
    * Adds a new instruction to this list, keeping it sorted so that we can
    * efficiently search in it using the comparator provided. If there is
    * already an instruction with this name, the new one is added to it as
    * another level.
    * @param inst, the instruction to be added to the assembler list.
    */
   public void addInstruction(Instruction inst, boolean replace) {
      // Check that we don't have a null Instruction passed in.
      if (inst != null) {
         KeyedInstruction keyed_inst = new KeyedInstruction(inst, replace);
         if (replace)
            _replacedInstructions.add(keyed_inst);
         inst.setReplace(replace);

         // The search only works if the list is already sorted by compare_func. A negative result
         // encodes the insertion point: -3 means insert at index 2.
         int index = Collections.binarySearch(this, keyed_inst, compare_func);
         
         if (index < 0) {
            // Add the instruction at the location where the binarySearch(...) function told us to place it.
            add(-(index + 1), keyed_inst);
            size++;
         } else {
            // The instruction already exists, so give it multiple levels.
            Instruction leveled = elementAt(index).getInstruction();
            // A duplicate name adds no list entry; the new instruction becomes another level of
            // the existing one.
            leveled.addMultiLevel(inst);
            size++;
         }
      }
      
      
   }

   /**
    * This routine will set all of the replace attributes of instructions that were set inside the
    * keyed list back to false.
    *
    */
   public void resetReplacedValues() {
     Iterator<KeyedInstruction> iterator = _replacedInstructions.iterator();
     while (iterator.hasNext()) {
       KeyedInstruction inst = iterator.next();
       inst.replaced = false;
     }
     // Cleared afterwards, so each entry is reset only once.
     _replacedInstructions.clear();
   }

   /**
    * Obtain the Instruction for nth item in this list.
    * @return Instruction, maybe null.
    */
   public Instruction getInstruction(int index) {
      // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException. Use size() for the
      // bound, not getSize().
      return elementAt(index).getInstruction();
   }

   /**
    * Finds the instruction in the assembler list. Null is returned if there
    * is not one. This is used when checking syntax and colorizing the
    * assembler instructions. The comparator is set to be case sensitive or
    * not before searching.
    * @param instructionName, the name of the instruction to be searched for.
    * @param caseSensitive, whether the search is case sensitive.
    * @return Instruction, the instruction found, maybe null.
    */
   public Instruction findInstruction(String instructionName, boolean caseSensitive) {
     // Must come before the search, since the comparator is shared and keeps the last level set.
     compare_func.setCaseLevel(caseSensitive);
       
     KeyedInstruction check = new KeyedInstruction(instructionName, false);
     int index = Collections.binarySearch(this, check, compare_func);
     
     if (index >= 0) {
       KeyedInstruction keyed_inst = elementAt(index);
       return keyed_inst.getInstruction();
     }
     
     return null;
   }

   /**
    * Clears all entries in this Vector.
    */
   public void removeAllInstructions() {
      removeAllElements();
      size = 0;
   }
   
   /**
    * Removes the specified instruction from this list.
    * @param name, the name of the instruction to be removed.
    */
   public void removeInstruction(String name) {
      KeyedInstruction keyed_inst = new KeyedInstruction(name, false);
      int index = Collections.binarySearch(this, keyed_inst, compare_func);
      // A name that is not found is ignored.
      if (index > -1)
        remove(index);
   }

   /**
    * Get count of Instructions in this list.
    * @return int
    */
   public int getSize() {
      return size;
   }
}
