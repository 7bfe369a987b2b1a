/*
 * Holds an operator string and a one-line source range. Its first two children are read as the
 * left and right operands. A semicolon or a comma completes it, but a code block does not.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * CPPBinaryOperatorNode
 * Represents an arithmetic or binary operator in code (like +,-,*,&& etc..); this object is expected
 * to have 2 children (lhs & rhs) that participate in the operator.
 */
public class CPPBinaryOperatorNode extends CPPASTInformationNode
{
   private String operator;
   
   public CPPBinaryOperatorNode(String operator, int startLine, int startColumn, int endColumn)
   {
      this.operator = operator;
      // Start and end share startLine, so the range never spans lines.
      setLocation(new SourceFileRangeLocation(startLine, startColumn, startLine, endColumn));
   }
   
   public String getOperator()
   {
      return operator;
   }
   
   public boolean isCompleteWithSemiColon()
   {
      return true;
   }
   
   /**
    * Three operators get fixed labels, and any other operator gets its own text as a prefix, e.g.
    * "*" gives "* Expression".
    */
   public String toString()
   {
      String text = "";
      
      if ("-".equals(operator))
      {
         text = "Minus Expression";
      }
      else if ("==".equals(operator))
      {
         text = "Compare Equal (==) Expression";
      }
      else if ("+".equals(operator))
      {
         text = "Plus Expression";
      }
      else if (operator != null)
      {
         text = operator + " Expression";
      }
      else
      {
         text = "Unknown Expression";
      }
      
      return text;
   }
   
   public boolean isCompleteWithCodeBlock()
   {
      return false;
   }
   
   public CPPASTInformationNode getLeftHandSide()
   {
      CPPASTInformationNode leftHandSide = null;
      
      // Returns null until both operands exist, so a node with one child has no left side either.
      if (getChildCount() >= 2)
      {
         leftHandSide =  getFirstChild();
      }
      
      return leftHandSide;
   }
   
   public CPPASTInformationNode getRightHandSide()
   {
      CPPASTInformationNode rightHandSide = null;
      
      if (getChildCount() >= 2)
      {
         // getChildren copies the vector into an array, and index 1 is the second child added.
         rightHandSide = getChildren()[1];
      }
      
      return rightHandSide;
   }

   /**
    * @see CPPASTInformationNode#isCompleteWithComma()
    */
   public boolean isCompleteWithComma()
   {
      return true;
   }
}
