package com.ibm.tpf.connectionmgr.core;

/**
 * Supplies the access information for a host.
 */
public interface IHost {
   /**
    * Each getter supplies one part of the host access information; none is checked here.
    */
   public String getHostName();
   public String getUserName();
   public String getUncPath();
}
