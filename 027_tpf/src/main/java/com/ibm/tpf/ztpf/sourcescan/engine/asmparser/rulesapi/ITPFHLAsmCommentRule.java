package com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;

import java.util.Vector;

   /**
    * Interface for rules detecting comments in HLASM.  
    */
   
   public interface ITPFHLAsmCommentRule extends IAnnotationRule
   {
   		
      /**
       * A method that describes how a particular rule parses out "full-line" comments (asterisk comments)
       * from a particular input line.
       * 
       * @param inputLine the line on which we are expected to identify comments
       * @param inputLineLocation the physical line location of inputLine from its original source file
       * @param logicalFileName the logical (absolute-path) of the file from which inputLine came from.
       * If inputLine did not come from a particular file, just pass in null here
       * @return the comment results.  Implementors should return the comments in an ordered vector.
       */
      Vector<IAnnotationResult> parseFullLineComment(String[] inputLine, HLASMSourceFileRangeLocation inputLineLocation, ConnectionPath logicalFileName);
      
      /**
       * A method that describes how a particular rule parses out "Remark-style" comments (End of line comments)
       * from a particular input line.
       * 
       * @param inputLine the line on which we are expected to identify comments
       * @param inputLineLocation the physical line location of inputLine from its original source file
       * @param logicalFileName the logical (absolute-path) of the file from which inputLine came from.
       * If inputLine did not come from a particular file, just pass in null here
       * @return the comment results.  Implementors should return the comments in an ordered vector.
       */
      
      Vector<IAnnotationResult> parseRemarkStyleComment(String[] inputLine, HLASMSourceFileRangeLocation inputLineLocation, ConnectionPath logicalFileName);
   }
