/*
 * A named statement with no condition check, e.g. "do" prints "do Statement". A semicolon or a
 * code block completes it, and a comma does not.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * CPPComplexUnconditionedStatement
 * Represents a compound statement without a condition.
 */
public class CPPComplexUnconditionedStatement extends CPPASTInformationNode
{
   private String statementName;
   
   public CPPComplexUnconditionedStatement(String statementName)
   {
      this.statementName = statementName;
   }
   
   public boolean isCompleteWithSemiColon()
   {
      return true;
   }
   
   public String toString()
   {
      return statementName + " Statement";
   }
   
   public boolean isCompleteWithCodeBlock()
   {
      return true;
   }
   
   public boolean isCompleteWithComma()
   {
      return false;
   }
}
