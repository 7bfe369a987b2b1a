/*
 * Maps a numeric module type code to its short label: 0 gives "DLM", 1 gives "DLL", 2 gives "LLM",
 * and any other value gives an empty string.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.core.buildscripts.IBuildScriptConstants;

public class BuildScriptUtil implements IBuildScriptConstants
{
  
  public static String getModuleTypeLabel(int moduleType)
  {
    String label = "";
    
    switch(moduleType)
    {
      case 0:
        label = "DLM";
        break;
        
      case 1:
        label = "DLL";
        break;
        
      case 2:
        label = "LLM";
        break;
    }
    
    return label;
  }
}
