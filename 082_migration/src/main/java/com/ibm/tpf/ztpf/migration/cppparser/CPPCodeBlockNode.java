/*
 * A brace-delimited block whose range is built in two steps: set the start when the block opens,
 * then the end when it closes. Semicolons, commas and code blocks never complete it.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * CPPCodeBlockNode
 * Represents a section of code that is contained in curly braces.
 */
public class CPPCodeBlockNode extends CPPASTInformationNode
{
   /**
    * A value of -1 means no start has been recorded yet.
    */
   int startLine = -1, startColumn = -1;
   
   public String toString()
   {
      return "Code Block";
   }
   
   public boolean isCompleteWithSemiColon()
   {
      return false;
   }
   
   public void setStartLocation(int startLine, int startColumn)
   {
      this.startLine = startLine;
      this.startColumn = startColumn;
   }
   
   public void setEndLocation(int endLine, int endColumn)
   {
      // If setStartLocation was never called, the -1 defaults fail this check and the location
      // stays unchanged.
      if (startLine >= 0 && startColumn >= 0 &&
         endLine >= 0 && endColumn >= 0)
      {
         setLocation(new SourceFileRangeLocation(startLine, 
            startColumn, endLine, endColumn));
      }
   }
   
   public boolean isCompleteWithCodeBlock()
   {
      return false;
   }
   
   public boolean isCompleteWithComma()
   {
      return false;
   }
}
