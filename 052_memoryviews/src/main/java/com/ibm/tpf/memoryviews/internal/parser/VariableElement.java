package com.ibm.tpf.memoryviews.internal.parser;

/**
 * Holds a name/value pair. index tells apart consecutive variables that share a name.
 */
public class VariableElement
{
  //----------------------------------------------------------
  // DATA 
  //----------------------------------------------------------
  
  public String name;
  public String value;
  
  /**
   * used in the case that this variable has the same name
   * as the previous variable.
   */
  public int index = 0; 
  
  //----------------------------------------------------------
  // METHODS 
  //----------------------------------------------------------
  
  public VariableElement(String variableName, String variableValue, int i)
  {
    this.name = variableName;
    this.value = variableValue;
    // i is stored as given; nothing here checks it against earlier elements.
    index = i;
  }
}
