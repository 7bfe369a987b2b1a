/*
 * Decides whether a scan result sits at a given HLASM instruction offset from a precondition, one
 * instruction after, the same or one before, by comparing instruction positions. Each instance
 * pairs a display name with one of three TYPE constants, and the name alone decides equality.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;

class HLASMElementLocation implements ISourceFileElementLocation
{
   public static final int TYPE_INSTRUCTION_ABOVE = 1;
   public static final int TYPE_INSTRUCTION_SAME = 2;
   public static final int TYPE_INSTRUCTION_BELOW = 3;

   String locationName = "";
   /**
    * Holds one of the three TYPE constants; any other value leaves matches false for every input.
    */
   int locationType;
   
   /**
    * HLASMElementLocation
    * 
    * @param name
    * @param type
    */
   public HLASMElementLocation(String name, int type)
   {
      locationName = name;
      locationType = type;
   }
  
   /**
    * getLocationName()
    * 
    * @return String
    */
   public String getLocationName()
   {
      return locationName;
   }
   
   /**
    * equals()
    * 
    * @param obj
    * @return boolean
    */
   public boolean equals(Object obj)
   {
      boolean equal = false;
      // Only the names are compared, so two locations with the same name but different types are
      // equal.
      if (obj instanceof HLASMElementLocation)
      {
         equal = (locationName.compareTo(((HLASMElementLocation) obj).getLocationName()) == 0);
      }
      return equal;
   }

   /**
    * matches()
    * 
    * @param result
    * @param precondition
    * @return boolean
    */
   public boolean matches(SourceFileRangeLocation result, SourceFileRangeLocation precondition)
   {
      boolean match = false;
      // A null range or one that is not an HLASM range yields false.
      if (result != null && precondition != null)
      {
         if (result instanceof HLASMSourceFileRangeLocation && precondition instanceof HLASMSourceFileRangeLocation)
         {
            HLASMSourceFileRangeLocation hlasmResult = (HLASMSourceFileRangeLocation) result;
            HLASMSourceFileRangeLocation hlasmPrecondition = (HLASMSourceFileRangeLocation) precondition;
            
            switch (locationType)
            {
               case TYPE_INSTRUCTION_ABOVE:
                  // With the precondition at instruction 4, only a result at 5 matches.
                  match = (hlasmResult.getInstructionPosition() == hlasmPrecondition.getInstructionPosition() + 1);
                  break;
               case TYPE_INSTRUCTION_SAME:
                  match = (hlasmResult.getInstructionPosition() == hlasmPrecondition.getInstructionPosition());
                  break;
               case TYPE_INSTRUCTION_BELOW:
                  // With the precondition at instruction 4, only a result at 3 matches.
                  match = (hlasmResult.getInstructionPosition() == hlasmPrecondition.getInstructionPosition() - 1);
                  break;
               default:
                  // should not get here
            }
         }
      }
      return match;
   }
}
