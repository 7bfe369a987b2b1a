package com.ibm.tpf.core.buildscripts;

/**
 * IFileContentObject Interface
 */
public interface IFileContentObject
{

  /**
   * parse the file associated with this file content object
   */
  boolean parse();
  
}
