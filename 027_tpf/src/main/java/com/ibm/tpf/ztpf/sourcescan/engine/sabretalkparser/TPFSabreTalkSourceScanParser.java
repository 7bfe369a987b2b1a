package com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.tpfsbt.SBTParser;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.api.rules.manager.SourceScanEnginesExtensionUtility;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.FileScanResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engines.IHeaderFileManager;
import com.ibm.tpf.sourcescan.engines.ISourceScanParserEngine;
import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmSourceScanParserEngine;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabreTalkParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabreTalkParserTextRule;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabretalkCommentRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.core.resources.IFile;

public class TPFSabreTalkSourceScanParser implements ISourceScanParserEngine 
{
  /**
   * Indicates Parser Name
   * */
  public static final String S_SABRETALK_PARSER_NAME = "sabretalk"; //$NON-NLS-1$
  
  /**
   * Holds Errors by RuleID 
   * */
  private HashMap<String, HashSet<String>> errorsByRule = new HashMap<String, HashSet<String>>();
  
  /**
   * Rules that failed
   * */
  private HashSet<String> failedRules = new HashSet<String>();
  
  /**
   * Holds Results
   * */
  MarkerInformation[] results = new MarkerInformation[0];

  /**
   * The decision rests entirely on the LPEX parser association for the file's extension.
   */
  public boolean isSupportedFileType(String fileName) {

    return isSabreTalkFile(fileName);
      
  }

  public static  boolean isSabreTalkFile(String fileName)
  {
    boolean isSabreTalk = false;

    // check if it is a sabreTalk file.
    String fileExtension = ""; //$NON-NLS-1$
    if(fileName != null)
    {
      fileExtension = ConnectionPath.getFileExtension(fileName);
    }
    // The LPEX profile maps a file extension to a parser name. With a null file name the extension
    // stays empty.
    String sparser = LpexView.globalQuery("default.updateProfile.parserAssociation." + fileExtension); //$NON-NLS-1$
    // The value "install" means the default profile defers to the install profile, so the
    // association is looked up a second time there.
    if ((sparser != null) && (sparser.equals("install"))) //$NON-NLS-1$
    {
      sparser = LpexView.globalQuery("install.updateProfile.parserAssociation." + fileExtension); //$NON-NLS-1$
    }
    // Comparing on the constant side means a missing association (null) yields false rather than
    // an exception.
    if (S_SABRETALK_PARSER_NAME.equals(sparser)) 
    {    
      isSabreTalk = true;
    }
    //finish check if it is a sabreTalk file.
    
    return isSabreTalk;
  } 
  
  /**
   * Results are kept in instance fields that each parse resets. For this reason, one instance
   * should not run two parses at once.
   */
  public FileScanResult parse(ISourceScanRule[] allRules, //The list of rules which are currently chosen to run. This list may be empty!
                              ISupportedBaseItem file, //The file to be checked
                              IResultFilter resultFilter, //The object to be used to filter out entries the user requested to ignore.
                              IAnnotationRule[] commentRules, //The comment rules to be parsed out.
                              SourceScanTypeEnum scanType, //This is the type of scan being done (On Save, Local, Remote)
                              IHeaderFileManager manager)
  {
    boolean areHLAsmRulesEnabled = false;
    if(SourceScanEnginesExtensionUtility.getzTPFMigrationPreferenceAccessor() != null)
    {
      areHLAsmRulesEnabled = SourceScanEnginesExtensionUtility.getzTPFMigrationPreferenceAccessor().isEnableHLAsmRulesForSabretalk();
    }
    
    
    FileScanResult fileResults = new FileScanResult();
    FileScanResult hlasmFileResults = null;
        
    // Both helpers always return an array, possibly empty, and never null. So this block runs
    // whenever file is non-null, and with no matching rules the loops simply run zero times.
    ISabreTalkParserRule[] sabretalkRules = getSabreTalkParserRules(allRules);
    ISabretalkCommentRule[] sabretalkCommentRules = getSabreTalkParserCommentRules(commentRules);
    
    Vector<IAnnotationResult> allAnnotations = new Vector<IAnnotationResult>();
     
    if ((file != null)
     && ((sabretalkRules != null)||(sabretalkCommentRules != null)))
    {
     
      //Reset all results.  New parse.
      results = new MarkerInformation[0];
      errorsByRule = new HashMap<String, HashSet<String>>();
      failedRules = new HashSet<String>();
        
      // get lines from file
      IFile fileToParser = file.getLocalReplica();
      if (fileToParser != null) 
      {
        // The OS path of the local replica is opened directly by LpexView.
        String localName = fileToParser.getLocation().toOSString();
        
        
        if (localName != null) 
        { 
          LpexView view = new LpexView(localName);
          
          //Turn off parser error messages
          view.doCommand("set parserProperty.view.errorMessages off");
          //Make sure the parser is initialized.
          view.doCommand("parse all");
          SBTParser parser = new SBTParser(view);
          
          int numLines = view.elements();
          for (int i = 0; i < numLines; i++) 
          {
            //parse the line and check for comments
            parser.parseLine(i+1);
            String lineTextNoComments = parser.getCurrentLineOfCodeWithoutComments();
            String lineTextComments = parser.getCurrentLineOfCodeWithComments();
            
            //If we have any valid text parser rules to test
            if(sabretalkRules != null)
            {
              for(int j=0; j < sabretalkRules.length; j++)
              {
                try
                {
                  if((sabretalkRules[j] != null) && (sabretalkRules[j] instanceof ISabreTalkParserTextRule))
                  {
                    // This is always true here, so rules also see comments and continuation lines.
                    boolean searchCommentsAndContinuation = true;
                    // The same 1-based line number is reported to the rule.
                    RuleScanResult curRuleResult = ((ISabreTalkParserTextRule) sabretalkRules[j]).checkLine(lineTextComments, lineTextNoComments, (i+1), searchCommentsAndContinuation, file.getConnectionPath());
                    addResults(curRuleResult, sabretalkRules[j].getID());
                  }
                }
                catch(Exception e)
                {
                  // A rule that throws is recorded and skipped for this line only, so the
                  // remaining rules and lines still run. Text rules are recorded by ID.
                  e.printStackTrace();
                  if(sabretalkRules[j] != null)
                  {
                    failedRules.add(sabretalkRules[j].getID());
                    SourceScanEnginePlugin.writeTrace(this.getClass().getName(), "Error checking rule: " + sabretalkRules[j].getID(), 20); //$NON-NLS-1$
                  }
                }
              }
            }
            
            //If we have any valid Comment Rules to test
            if(sabretalkCommentRules != null)
            {
              for(int j = 0; j < sabretalkCommentRules.length; j++)
              {
                try
                {
                  if(sabretalkCommentRules[j] != null)
                  {
                    //Parse the comments of the current line
                    Vector<IAnnotationResult> annotResults = sabretalkCommentRules[j].parseUntilLineEndComment(parser.getCurrentLineCommentsOnly(), (i+1), file.getConnectionPath());
                    if(annotResults != null)
                    {
                      allAnnotations.addAll(annotResults);
                    }
                  }
                }
                catch(Exception e)
                {
                  if(sabretalkCommentRules[j] != null)
                  {
                    // Comment rules are recorded by class name rather than ID. The stack trace is
                    // not printed here.
                    failedRules.add(sabretalkCommentRules[j].getClass().getName());
                    SourceScanEnginePlugin.writeTrace(this.getClass().getName(), "Error checking rule: " + sabretalkCommentRules[j].getClass().getName(), 20); //$NON-NLS-1$
                  }
                }
              }
            }
          }
          view.dispose();
        }
      }
      
      // This runs after the SabreTalk pass, even when no local replica was available. Its results
      // are appended after the SabreTalk ones, not merged.
      if(areHLAsmRulesEnabled)
      {
        TPFHLAsmSourceScanParserEngine hlasmParser = new TPFHLAsmSourceScanParserEngine();
        hlasmFileResults = hlasmParser.parse(allRules, file, resultFilter, commentRules, scanType, manager, true);
      } 
    }
    
    // These fields are reassigned only inside the block above, so they hold whatever that block
    // left in them.
    fileResults.setMatchedRules(results);
    fileResults.setAnnotations(allAnnotations);
    fileResults.setErrorsByRule(errorsByRule);
    
    if((areHLAsmRulesEnabled) && (hlasmFileResults != null))
    {
      fileResults.appendMatchedRules(hlasmFileResults.getMatchedRules());
      fileResults.appendAnnotations(hlasmFileResults.getAnnotations());
      fileResults.appendErrorsByRule(hlasmFileResults.getErrorsByRule());
    }
    
    return fileResults;
  }

  public FileScanResult parse(ISourceScanRule[] allRules, //The list of rules which are currently chosen to run. This list may be empty!
      ConnectionPath fileName, //The fully qualified file name to be checked.
      String[] fileContents, // The contents of this file.  (The caller will 
                             //extract the relavent portion from the file if necessary
      int sectionOffset, //This is the number of lines into the file that the section is located.
      IResultFilter resultFilter,
      IAnnotationRule[] commentRules,
      SourceScanTypeEnum scanType,
      IHeaderFileManager manager)
  {
    boolean areHLAsmRulesEnabled = false;
    if(SourceScanEnginesExtensionUtility.getzTPFMigrationPreferenceAccessor() != null)
    {
      areHLAsmRulesEnabled = SourceScanEnginesExtensionUtility.getzTPFMigrationPreferenceAccessor().isEnableHLAsmRulesForSabretalk();
    }
    
    
    FileScanResult fileResults = new FileScanResult();
    FileScanResult hlasmFileResults = null;
    
    ISabreTalkParserRule[] sabretalkRules = getSabreTalkParserRules(allRules);
    ISabretalkCommentRule[] sabretalkCommentRules = getSabreTalkParserCommentRules(commentRules);
    
    Vector<IAnnotationResult> allAnnotations = new Vector<IAnnotationResult>();
    
    // This has the same guard as the file variant, so in practice the block runs for any non-null
    // contents.
    if((fileContents != null) 
     && ((sabretalkRules != null)||(sabretalkCommentRules != null)))
    {
      //Reset all results.  New parse.
      results = new MarkerInformation[0];
      errorsByRule = new HashMap<String, HashSet<String>>();
      failedRules = new HashSet<String>();
  
      // Line numbers given to the SabreTalk text rules are shifted by sectionOffset so that they
      // match the file. sectionOffset is also passed on to the HLAsm engine.
      LpexView view = getViewForFilePortion(fileContents);
      
      //Turn off parser error messages
      view.doCommand("set parserProperty.view.errorMessages off");
      //Make sure the parser is initialized.
      view.doCommand("parse all");
      SBTParser parser = new SBTParser(view);
      
      int numLines = view.elements();
      for (int i = 0; i < numLines; i++) 
      {
        //parse the line and check for comments
        parser.parseLine(i+1);
        String lineTextNoComments = parser.getCurrentLineOfCodeWithoutComments();
        String lineTextComments = parser.getCurrentLineOfCodeWithComments();

        //If we have any valid text parser rules to test
        if(sabretalkRules != null)
        {
          for(int j=0; j < sabretalkRules.length; j++)
          {
            try
            {
              if((sabretalkRules[j] != null) && (sabretalkRules[j] instanceof ISabreTalkParserTextRule))
              {
                boolean searchCommentsAndContinuation = true;
                // The number is relative to the file. For example, with sectionOffset 40 the
                // section's first line is reported as line 41.
                RuleScanResult curRuleResult = ((ISabreTalkParserTextRule) sabretalkRules[j]).checkLine(lineTextComments, lineTextNoComments, (i+1+sectionOffset), searchCommentsAndContinuation, fileName);
                addResults(curRuleResult, sabretalkRules[j].getID());
              }
            }
            catch(Exception e)
            {
              e.printStackTrace();
              if(sabretalkRules[j] != null)
              {
                failedRules.add(sabretalkRules[j].getID());
                SourceScanEnginePlugin.writeTrace(this.getClass().getName(), "Error checking rule: " + sabretalkRules[j].getID(), 20); //$NON-NLS-1$
              }
            }
          }
        }
        
        //If we have any valid Comment Rules to test
        if(sabretalkCommentRules != null)
        {
          for(int j = 0; j < sabretalkCommentRules.length; j++)
          {
            try
            {
              if(sabretalkCommentRules[j] != null)
              {
                //Parse the comments of the current line
                Vector<IAnnotationResult> annotResults = sabretalkCommentRules[j].parseUntilLineEndComment(parser.getCurrentLineCommentsOnly(), (i+1), fileName);
                if(annotResults != null)
                {
                  allAnnotations.addAll(annotResults);
                }
              }
            }
            catch(Exception e)
            {
              if(sabretalkCommentRules[j] != null)
              {
                // As in the file variant, a comment rule failure is keyed by class name.
                failedRules.add(sabretalkCommentRules[j].getClass().getName());
                SourceScanEnginePlugin.writeTrace(this.getClass().getName(), "Error checking rule: " + sabretalkCommentRules[j].getClass().getName(), 20); //$NON-NLS-1$
              }
            }
          }
        }
      }
      view.dispose();
      
      if(areHLAsmRulesEnabled)
      {
        TPFHLAsmSourceScanParserEngine hlasmParser = new TPFHLAsmSourceScanParserEngine();
        // This passes the section and its offset unchanged, and true as the final argument, as the
        // file variant does.
        hlasmFileResults = hlasmParser.parse(allRules, fileName, fileContents, sectionOffset, resultFilter, commentRules, scanType, manager, true);
      }
    }
    
    fileResults.setMatchedRules(results);
    fileResults.setAnnotations(allAnnotations);
    fileResults.setErrorsByRule(errorsByRule);
    
    if((areHLAsmRulesEnabled) && (hlasmFileResults != null))
    {
      fileResults.appendMatchedRules(hlasmFileResults.getMatchedRules());
      fileResults.appendAnnotations(hlasmFileResults.getAnnotations());
      fileResults.appendErrorsByRule(hlasmFileResults.getErrorsByRule());
    }
    
    return fileResults;
  }
  
  /**
   * Get List of Sabretalk Specific Rules from all
   * */
  private ISabreTalkParserRule[] getSabreTalkParserRules(ISourceScanRule[] allRules)
  {
    Vector<ISabreTalkParserRule> sabretalkRules = new Vector<ISabreTalkParserRule>();
    
    if(allRules != null)
    {
      for(int i=0; i < allRules.length; i++)
      {
        ISourceScanRule curRule = allRules[i];
        if((curRule != null)&&(allRules[i] instanceof ISabreTalkParserRule))
        {
          sabretalkRules.addElement((ISabreTalkParserRule) allRules[i]);
        }
      }   
    }
    //Generate Array Return Struct
    ISabreTalkParserRule[] result = new ISabreTalkParserRule[sabretalkRules.size()];
    // The array is presized to the vector's size, so toArray fills and returns it.
    result = sabretalkRules.toArray(result);
    
    return result;
  }
  
  /**
   * Returns only non-null entries that implement ISabretalkCommentRule, in their original order. A
   * null input gives an empty array.
   */
  private ISabretalkCommentRule[] getSabreTalkParserCommentRules(IAnnotationRule[] allCommentRules)
  {
    Vector<ISabretalkCommentRule> sabretalkCommentRules = new Vector<ISabretalkCommentRule>();
    
    if(allCommentRules != null)
    {
      for(int i = 0; i < allCommentRules.length; i++)
      {
        IAnnotationRule curRule = allCommentRules[i]; 
        
        if((curRule != null) && (allCommentRules[i] instanceof ISabretalkCommentRule))
        {
          sabretalkCommentRules.addElement((ISabretalkCommentRule) allCommentRules[i]);
        }        
      }
    }
    //Generate Array Return Struct
    ISabretalkCommentRule[] result = new ISabretalkCommentRule[sabretalkCommentRules.size()];
    result = sabretalkCommentRules.toArray(result);
    
    return result;
  }
  
  /**
   * This builds an in-memory view so that a section can be parsed without a file.
   */
  private LpexView getViewForFilePortion(String[] lines)
  {
    LpexView dummyView = new LpexView();
    
    String allContent = ""; //$NON-NLS-1$
    if(lines != null)
    {
      for(int i = 0; i < lines.length; i++)
      {
        allContent += lines[i];
        
        // No separator is added after the last line, so the view holds one element per entry. For
        // example, {"a","b"} becomes "a\r\nb", which is two elements. A null or empty array gives
        // empty text.
        if(i < (lines.length - 1))
        {
          allContent += "\r\n"; //$NON-NLS-1$
        }
      }
    }
    
    dummyView.setText(allContent);
    //Turn off parser error messages
    dummyView.doCommand("set parserProperty.view.errorMessages off");
    //Make sure the parser is initialized.
    dummyView.doCommand("parse all");
    return dummyView;
  }
  
  /**
   * Appends a single marker to the results field.
   */
  private void addResult(MarkerInformation result)
  {
    if(result != null)
    {
      // This copies into a new array one element longer, so markers stay in the order they were
      // reported. It is a no-op for null markers.
      int oldSize = results.length;
      MarkerInformation[] updatedResults = new MarkerInformation[oldSize + 1];
      for(int i=0; i < oldSize; i++)
      {
        updatedResults[i] = results[i];
      }
      updatedResults[oldSize] = result;
      results = updatedResults;
    }
  }
  
  /**
   * Adds a rule's flagged markers to the results and records its errors under ruleID. Nothing
   * happens if either argument is null.
   */
  private void addResults(RuleScanResult ruleResult, String ruleID)
  {
    if((ruleID != null) && (ruleResult != null))
    {
      // This local shadows the field; addResult still appends to the field.
      MarkerInformation[] results = ruleResult.getFlaggedMarkers();
      if((results != null) && (results.length > 0))
      {
        for(int i=0; i < results.length; i++)
        {
          addResult(results[i]);
        }
      }
      
      //Handle any errors reported
      String[] errors = ruleResult.getErrors();
      if(errors != null)
      {
        HashSet<String> hashErrors = errorsByRule.get(ruleID);
        if(hashErrors == null)
        {
          hashErrors = new HashSet<String>();
        }
        for(int i=0; i < errors.length; i++)
        {
          // Null error strings are dropped, and duplicates collapse into one entry in the set.
          if(errors[i] != null)
          {
            hashErrors.add(errors[i]);
          }
        }
        // This adds to any set stored earlier for the same rule ID. Because addResults is called
        // once per line, the errors from every line that returned a non-null array are
        // kept. An empty array with no earlier set stores an empty set.
        errorsByRule.put(ruleID, hashErrors);
      }
    }
  }

}
