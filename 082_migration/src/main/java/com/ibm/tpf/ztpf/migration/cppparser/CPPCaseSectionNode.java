package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * CPPCaseSectionNode
 * Represents a case statement in a C switch statement.
 */
public class CPPCaseSectionNode extends CPPASTInformationNode
{
   /**
    * @see CPPASTInformationNode#isCompleteWithSemiColon()
    */
   public boolean isCompleteWithSemiColon()
   {
      return false;
   }
   
   /**
    * The first child is the case label. Without children the text is just "case ".
    */
   public String toString()
   {
      String text = "case ";
      
      CPPASTInformationNode firstChild = getFirstChild();
      if (firstChild != null)
      {
         text += firstChild.toString();
      }
      
      return text;
   }

   /**
    * @see CPPASTInformationNode#isCompleteWithCodeBlock()
    */
   public boolean isCompleteWithCodeBlock()
   {
      // A case section ends with a code block, never with a semicolon or comma.
      return true;
   }

   /**
    * @see CPPASTInformationNode#isCompleteWithComma()
    */
   public boolean isCompleteWithComma()
   {
      return false;
   }
}
