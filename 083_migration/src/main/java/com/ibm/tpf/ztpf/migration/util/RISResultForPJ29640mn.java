/*
 * Bundles a parsed C++ named-type node with a message string, both returned unchanged by the
 * getters.
 */
package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;

public class RISResultForPJ29640mn 
{
  private CPPNamedTypeNode namedTypeNode = null;
  
  private String message = null;
  
  public RISResultForPJ29640mn(CPPNamedTypeNode namedTypeNode, String message)
  {
    this.namedTypeNode = namedTypeNode;
    this.message = message;
  }
  
  public CPPNamedTypeNode getFunctionDeclaration() 
  {
    return namedTypeNode;
  }
  
  public String getMessage() 
  {
    return message;
  }
}
