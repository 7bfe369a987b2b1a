package com.ibm.tpf.merge.core;

/**
 * One 3-way difference: a Chunk per file (A, B and C at indexes 0, 1 and 2), the number of the
 * file that differs, and a blank flag.
 */
public class Edit3 implements IMergeCoreConstants
{
   private static boolean DEBUG_ = TPFMerge.DEBUG_ALL;

   Chunk[] chunks_ = new Chunk[3];
   int different_;
   int blank;

   /**
    * Get Chunk wrapper so members can be modified by the caller.
    * WARNING: Changes to the members will affect state,
    *          It is NOT a copy of it.
    */
   protected Chunk getChunkForFileA() {return chunks_[0];}
   /**
    * Get Chunk wrapper so members can be modified by the caller.
    * WARNING: Changes to the members will affect state,
    *          It is NOT a copy of it.
    */
   protected Chunk getChunkForFileB() {return chunks_[1];}
   /**
    * Get Chunk wrapper so members can be modified by the caller.
    * WARNING: Changes to the members will affect state,
    *          It is NOT a copy of it.
    */
   protected Chunk getChunkForFileC() {return chunks_[2];}
   //------------------------------------------------------------
   // Set/Get 'which file is  different
   //------------------------------------------------------------
   protected void setWhichFileIsDifferent(int whichFile){different_ = whichFile;}
   /**
    * Returns which file is different.
    * @return int
    */
   protected int getWhichFileIsDifferent(){return different_;}
   /**
    * All three chunks are created here, so the getters never return null.
    */
   protected Edit3()
   {
      chunks_[0] = new Chunk();
      chunks_[1] = new Chunk();
      chunks_[2] = new Chunk();
   }
   //-------------------------------------------------------
   // Create Edit entry.
   //-------------------------------------------------------
   protected int addTextEDIT3(char[] lineA, char[] lineB, char[] lineC, boolean terse)
   {
      // A null line is treated as blank for that side. Line C is stored but takes no part in
      // blank.
      if (DEBUG_) System.out.println("Edit3.addTextEDIT3:  Enter");

         int blankA = (lineA == null) ? 1 : chunks_[0].addTextCHUNK(lineA, terse);
         int blankB = (lineB == null) ? 1 : chunks_[1].addTextCHUNK(lineB, terse);
      if (lineC != null)
         chunks_[2].addTextCHUNK(lineC, terse);
      blank = blankA * blankB * blankB;

      if (DEBUG_) System.out.println("Edit3.addTextEDIT3 "+
            ((blank==1) ?
                   "Found" : "Did not find")+
                   " a blank difference");

      return 0;
   }
  //---------------------------------------------------------------------------
   /**
    * Write out the members
    */
   @Override
   public String toString()
   {
      String s =   " Has 3 Chunks (not showing right now) " +
                   "\n    the file that is different is " + different_ +
                   "\n    blank is: " + blank;

      return s;
   }
}
