package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * CPPConstantNode
 * A node to represent a constant value.
 */
public class CPPConstantNode extends VariableInformation
{
   public CPPConstantNode(String value)
   {
      // The constant text is stored as the name, with no type.
      super(value, null);
   }
   
   public String toString()
   {
      return "Constant: " + name;
   }
}
