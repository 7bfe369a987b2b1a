package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * CPPAssignmentStatementNode
 * A subclass of CPPBinaryOperatorNode used to represent a node that represents
 * an "=" operator even though it has a different parse structure than
 * ==, <. etc...
 */
public class CPPAssignmentStatementNode extends CPPBinaryOperatorNode
{
   public CPPAssignmentStatementNode(int startLine, int startColumn)
   {
      // The operator is given a one-column location because the end column equals the start
      // column.
      super("=", startLine, startColumn, startColumn);
   }
   
   public String toString()
   {
      return "Assignment";
   }
   
   public boolean isCompleteWithSemiColon()
   {
      return true;
   }
   
   /**
    * Unlike the base operator node, an assignment also completes with a code block.
    */
   public boolean isCompleteWithCodeBlock()
   {
      return true;
   }
}
