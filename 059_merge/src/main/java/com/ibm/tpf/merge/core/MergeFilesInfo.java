package com.ibm.tpf.merge.core;

/**
 *   This class contains information about a file in a directory
 *   which is being merged via a directory merge.
 */
public class MergeFilesInfo
{
  /**
   * Indexes 0, 1 and 2 hold File A, B and C.
   */
  public String[] inputLocalPaths;   //local paths of File A, B and C
  public String[] inputUNCPaths;
  public String outputLocalPath;
  public String outputUNCPath;

  private boolean isFinished;

  public MergeFilesInfo(String[] inputLocalPaths, String[] inputUNCPaths, String outputLocalPath, String outputUNCPath, boolean isFinished)
  {
     this.inputLocalPaths = inputLocalPaths;
     this.inputUNCPaths = inputUNCPaths;
     this.outputLocalPath = outputLocalPath;
     this.outputUNCPath = outputUNCPath;
     this.isFinished = isFinished;
  }

  /**
   * The output paths stay null and isFinished stays false.
   */
  public MergeFilesInfo()
  {
     inputLocalPaths = new String[3];
     inputUNCPaths   = new String[3];
  }

  /**
   * Unset inputs become "" rather than null, because getInputFileLocalPath returns "" for empty
   * slots. The UNC paths and outputUNCPath are left null.
   */
  public MergeFilesInfo( MergeDialogParams mp )
  {
    inputLocalPaths = new String[3];
    inputUNCPaths   = new String[3];
    inputLocalPaths[0] = mp.getInputFileLocalPath(1);
    inputLocalPaths[1] = mp.getInputFileLocalPath(2);
    inputLocalPaths[2] = mp.getInputFileLocalPath(3);
    outputLocalPath = mp.getOutputLocalPath();
    isFinished = false;
  }

  public boolean isFinised(){ return isFinished; }
  public void setIsFinished(boolean isIt){ isFinished = isIt; }

}
