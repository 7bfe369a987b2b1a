/*
 * A named statement whose condition is its first child, e.g. the name "while" prints "while
 * Statement". A semicolon or a code block completes it, and a comma does not.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * CPPComplexConditionalStatement
 * Represents a compound statement whose condition is a parenthesised section.
 */
public class CPPComplexConditionalStatement extends CPPASTInformationNode 
   implements IComplexStatement
{
   private String statementName;
   
   public CPPComplexConditionalStatement(String statementName)
   {
      this.statementName = statementName;
   }
   
   public String toString()
   {
      return statementName + " Statement";
   }
   
   public boolean isCompleteWithSemiColon()
   {
      return true;
   }
   
   public boolean isConditionComplete()
   {
      boolean conditionDone = false;
      
      CPPASTInformationNode firstChild = getFirstChild();
      
      // Without children, getFirstChild returns null, so the condition counts as incomplete until
      // a parenthesised section is attached first.
      if (firstChild instanceof CPPParenthesisedSection)
      {
         conditionDone  = true;
      }
      
      return conditionDone;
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
