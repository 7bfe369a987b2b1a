/*
 * Holds a job's integer status and its job ID as public fields set by the constructor.
 */
package com.ibm.tpf.core.joblog;

public class TPFJobMessage 
{
  public TPFJobMessage(int aStatus, String aJobId)
  {
    status = aStatus;
    jobId = aJobId;
  }
  public int status;
  public String jobId;  
  
}
