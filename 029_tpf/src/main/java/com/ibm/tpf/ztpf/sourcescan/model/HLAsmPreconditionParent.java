package com.ibm.tpf.ztpf.sourcescan.model;

import java.util.Vector;

public class HLAsmPreconditionParent implements IPreconditionParent
{

   public static final String S_LABEL_TEXT = ModelStringResources.getString("HLAsmPreconditionParent.labelText"); //$NON-NLS-1$

   /**
    * Each instance owns its list, so children are never shared between parents.
    */
   private Vector<IDetectionPrecondition> preconditions = new Vector<IDetectionPrecondition>();

   /**
    * Get the language type for detection precondition.
    * 
    * @return - Return the language type for this detection precondition.
    */
   public IPreconditionParent.SupportedLanguages getLanguageType()
   {
      // Always HLASM; this parent's label and children are tied to that language.
      return IPreconditionParent.SupportedLanguages.HLASM;
   }

   public String toString()
   {
      return S_LABEL_TEXT;
   }

   /**
    * Add a child precondition object to this precondition.
    * 
    * @param precondition - The model object to add.
    */
   public void addChildPrecondition(IDetectionPrecondition precondition)
   {
      // Null preconditions are ignored. Duplicates are not checked.
      if (preconditions != null && precondition != null)
      {
         preconditions.add(precondition);
      }
   }

   /**
    * Wipes out the list of children preconditions.
    */
   public void clearChildrenPreconditions()
   {
      if (preconditions != null)
      {
         this.preconditions.clear();
      }
   }

   /**
    * @return This method returns the number of children precondition of a detection precondition.
    */
   public int getNumberOfChildrenPreconditions()
   {
      if (preconditions != null)
      {
         return preconditions.size();
      }
      return 0;
   }

   public Vector<IDetectionPrecondition> getChildrenPreconditions()
   {
      // Returns the live list, so changes by the caller affect this parent directly.
      return preconditions;
   }
}
