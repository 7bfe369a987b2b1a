package com.ibm.tpf.ztpf.sourcescan.engine.core;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.EntireScanResult;
import com.ibm.tpf.sourcescan.engine.util.FileScanResult;
import com.ibm.tpf.sourcescan.engines.IHeaderFileManager;
import com.ibm.tpf.sourcescan.engines.ISourceScanParserEngine;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmSourceScanParserEngine;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPSourceScanParser;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.TPFSabreTalkSourceScanParser;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

/**
 * Dispatches a scan to every known parser engine (C/C++, HLASM, SabreTalk) that accepts the file's
 * name, and collects their per-file results.
 */
public class SourceScanEngine 
{
   /**
    * Built once on first use and then reused, so the same parser instances serve every scan.
    */
   private static Vector<ISourceScanParserEngine> knownParsers = null;
   
   /**
    * Initiate a migration source scan for a workspace supported file
    *  
    * @param rules The rules to run
    * @param file the file to perform the scan on
    * @param resultFilter an object that can filter out potential RuleScanResults that are returned for a given file
    * @param scanType the type of scan to perform (ignored errors, not ignored errors, etc.)
    * @return An EntireScanResult with the list of ALL of the results for each rule in rules, or no entry
    * if no rules pass.
    */
   public static EntireScanResult performScan(ISourceScanRule[] rules, ISupportedBaseItem file,
                                              IResultFilter resultFilter, IAnnotationRule[] commentParsers,
                                              SourceScanTypeEnum scanType, IHeaderFileManager manager)
   {
      EntireScanResult allResults = new EntireScanResult();
      
      // A null file gives an empty result rather than an exception.
      if (file != null)
      {
         Vector<ISourceScanParserEngine> parsers = getAvailableParsers();
         
         for (int i = 0; i < parsers.size(); ++i)
         {
            // Every accepting parser runs, not just the first, so a name accepted by two parsers
            // yields two file results.
            if (parsers.elementAt(i).isSupportedFileType(file.getName()))
            {
               FileScanResult nextFileResults = parsers.elementAt(i).parse(rules, file, resultFilter,
                                                                           commentParsers, scanType, manager);
               if (nextFileResults != null)
               {
                  // A file result is kept only if it has matched rules, annotations or per-rule
                  // errors. A file with nothing found is left out of the returned result.
                  if ((nextFileResults.getMatchedRules() != null && nextFileResults.getMatchedRules().length > 0) ||
                      (nextFileResults.getAnnotations() != null && !nextFileResults.getAnnotations().isEmpty()) ||
                      (nextFileResults.getErrorsByRule() != null && !nextFileResults.getErrorsByRule().isEmpty()))
                  {
                      allResults.addFileResult(nextFileResults);
                  }
               }
            }
         }
         return allResults;
      }   
      return allResults;
   }
   
   /**
    * Initiate a migration source scan for a file that is not part of the workspace
    *  
    * @param rules The rules to run
    * @param fileName the name of the file to perform the scan on
    * @param fileContents The (optionally partial) contents of the given file with which to perform a scan on
    * @param sectionOffset An optional parameter to determine the line offset of the first 
    *    line of this file to start tracking section numbers from the label or section
    *    (this line is ignored when possibly checking rules). All line numbers in all
    *    returned rules will have the sectionOffset taken into account
    * @param resultFilter an object that can filter out potential RuleScanResults that are returned for a given file
    * @param scanType the type of scan to perform (ignored errors, not ignored errors, etc.)
    * @return An EntireScanResult with the list of ALL of the results for each rule in rules, or no entry
    * if no rules pass.
    */
   public static EntireScanResult performScan(ISourceScanRule[] rules, ConnectionPath fileName,
                                              String[] fileContents, int sectionOffset,
                                              IResultFilter resultFilter, IAnnotationRule[] commentParsers,
                                              SourceScanTypeEnum scanType, IHeaderFileManager manager)
   {
      EntireScanResult allResults = new EntireScanResult();
      
      // Both the contents and the name are required; if either is null the result is empty.
      if ((fileContents != null) && (fileName != null))
      {
         Vector<ISourceScanParserEngine> parsers = getAvailableParsers();
         
         for (int i = 0; i < parsers.size(); ++i)
         {
            // Parser selection here goes by the path's filter rather than by an item name.
            if (parsers.elementAt(i).isSupportedFileType(fileName.getFilter()))
            {
               FileScanResult nextFileResults = parsers.elementAt(i).parse(rules, fileName, fileContents,
                                                                           sectionOffset, resultFilter,
                                                                           commentParsers, scanType, manager);
               
               if (nextFileResults != null)
               {
                  // Unlike the workspace overload, per-rule errors alone do not keep a file result
                  // here; it needs matched rules or annotations.
                  if ((nextFileResults.getMatchedRules() != null && nextFileResults.getMatchedRules().length > 0)
                		  || (nextFileResults.getAnnotations() != null && !nextFileResults.getAnnotations().isEmpty()))
                  {
                      allResults.addFileResult(nextFileResults);
                  }
               }
            }
         }
         
         return allResults;
      }   
      return allResults;
   }      
   
   /**
    * The order of this list fixes the order in which parsers are tried, and so the order of file
    * results: C/C++, then HLASM, then SabreTalk.
    */
   private static Vector<ISourceScanParserEngine> getAvailableParsers()
   {
      if (knownParsers == null)
      {
         knownParsers = new Vector<ISourceScanParserEngine>();
         TPFCPPSourceScanParser cppParser = new TPFCPPSourceScanParser();
         TPFHLAsmSourceScanParserEngine hlasmParser = new TPFHLAsmSourceScanParserEngine();
         TPFSabreTalkSourceScanParser sabreTalkParser = new TPFSabreTalkSourceScanParser();
         knownParsers.addElement(cppParser);
         knownParsers.addElement(hlasmParser);
         knownParsers.addElement(sabreTalkParser);
      }

      return knownParsers;
      
   }
}
