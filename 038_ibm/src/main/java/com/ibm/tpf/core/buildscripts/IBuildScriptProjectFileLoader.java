package com.ibm.tpf.core.buildscripts;

/**
 * Provides an interface for loading the build script panels from a build 
 * configuration file.
 */
public interface IBuildScriptProjectFileLoader
{

  /**
   * populates a build script 
   */
  public void load();
  
}
