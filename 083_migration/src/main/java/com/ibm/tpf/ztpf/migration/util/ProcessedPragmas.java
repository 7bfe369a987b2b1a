package com.ibm.tpf.ztpf.migration.util;

import java.util.Vector;

public class ProcessedPragmas
{
  private Vector<String> flaggedPragmas = null;
  private Vector<String> unflaggedPragmas = null;
  
  public ProcessedPragmas(Vector<String> flaggedPragmas, Vector<String> unflaggedPragmas)
  {
    this.flaggedPragmas = flaggedPragmas;
    this.unflaggedPragmas = unflaggedPragmas;
  }
  
  public Vector<String> getFlaggedPragmas()
  {
    return flaggedPragmas;
  }
  
  public Vector<String> getUnflaggedPragmas()
  {
    return unflaggedPragmas;
  }

  /**
   * Entries are appended in order and duplicates are kept. The vectors are changed in place, so a
   * vector obtained from a getter shows the added entries.
   */
  public void mergeProcessedPragmas(ProcessedPragmas otherPragmas)
  {
    if (otherPragmas != null)
    {
      Vector<String> otherFlaggedPragmas = otherPragmas.getFlaggedPragmas();
      Vector<String> otherUnflaggedPragmas = otherPragmas.getUnflaggedPragmas();
      
      if (otherFlaggedPragmas != null)
      {
        flaggedPragmas.addAll(otherFlaggedPragmas);
      }
      
      if (otherUnflaggedPragmas != null)
      {
        unflaggedPragmas.addAll(otherUnflaggedPragmas);
      }
    }
  }
}
