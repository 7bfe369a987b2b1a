/*
 * Pairs a configuration entry's file name with its integer type.
 */
package com.ibm.tpf.installHandler;

public class ConfigFileEntry
{
  public String fileName;
  public int type;
  public ConfigFileEntry(String fileName, int type)
  {
    this.fileName = fileName;
    this.type = type;
  }
}
