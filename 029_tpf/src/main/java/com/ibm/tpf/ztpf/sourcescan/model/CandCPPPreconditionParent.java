package com.ibm.tpf.ztpf.sourcescan.model;

import java.util.Vector;

/**
 * A C/C++ pre-condition parent will contain a list of preconditions that are
 * applicable to the C/C++ detectors.
 * 
 *
 */
public class CandCPPPreconditionParent implements IPreconditionParent
{
  // public constants
  public static final String S_LABEL_TEXT =
    ModelStringResources.getString("CandCPPPreconditionParent.labelText");
  
  // private data
  private Vector<IDetectionPrecondition> preconditions = new Vector<IDetectionPrecondition>();
  
  
  /**
   * @return C and C++ language
   * 
   */
  public SupportedLanguages getLanguageType()
  {
    // Always C_AND_CPP for this parent.
    return SupportedLanguages.C_AND_CPP;
  }

  /**
   * Adds a child pre-condition to this top-level rule type parent.
   * 
   * @param precondition
   *          the precondition to add
   * 
   */
  public void addChildPrecondition(IDetectionPrecondition precondition)
  {
    // Null preconditions are ignored. Duplicates are not checked, so the same precondition can be
    // added twice.
    if (preconditions != null && precondition != null)
    {
      preconditions.add(precondition);
    }
  }

  /**
   * Clears the full list of children pre-conditions.
   * 
   */
  public void clearChildrenPreconditions()
  {
    if (preconditions != null)
    {
      preconditions.clear();
    }
  }

  /**
   * @return count of children pre-conditions
   * 
   */
  public int getNumberOfChildrenPreconditions()
  {
    if (preconditions != null)
    {
      return preconditions.size();
    }
    return 0;
  }
  
  /**
   * @return the children pre-conditions
   * 
   */
  public Vector<IDetectionPrecondition> getChildrenPreconditions()
  {
    // Returns the live vector, so changes made by the caller change this parent's children.
    return preconditions;
  }
  
  /**
   * @return the label text
   * 
   */
  public String toString()
  {
    // All instances share this label, which is read once when the class is initialized.
    return S_LABEL_TEXT;
  }
}
