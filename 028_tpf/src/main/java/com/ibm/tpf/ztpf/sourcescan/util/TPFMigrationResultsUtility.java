package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.connectionmgr.errorlist.zOSMarkerUtil;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.util.EntireScanResult;
import com.ibm.tpf.sourcescan.engine.util.FileScanResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SequenceSection;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.MultipleFixesOnLineResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.RepairedLinesResult;
import com.ibm.tpf.ztpf.sourcescan.results.api.SequenceNumberResolutionPlaceHolder;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Utility class for handling rule scanning results.
 * This class can also dig a bit into markers if they were created by the scanner,
 *  and then group their meaningful content into sets that are easier to process.
 */
public class TPFMigrationResultsUtility
{
  /**
   * Placeholders replaced by getResolvedBaseComment in the base auto-comment.
   */
  public final static String	RULEIDVARIABLE	= "&RULEID"; //$NON-NLS-1$
  public final static String	APARNUMBER	= "&APARNUM"; //$NON-NLS-1$
  public final static String	SHORT_RULE_ID_VARIABLE	= "&SHORTID"; //$NON-NLS-1$

  /**
   * Set by getResolvedBaseComment and read by getAutoCommentedLines.
   */
  public static boolean ignoreMinLengthCheck = false;
  public static boolean ignoreMaxLengthCheck = false; 
  
  // Set when an auto-comment insertion reported an error.
  private static boolean _autoCommentError = false;

  
  /**
   * Ensures that any needed prefix is set on the given set of line strings.  This prefix is only
   *  needed in the case that we are doing a 72 width fix to a Sabretalk file, in which case
   *  the first line is just .<fix text> and the other lines are Xfix text
   * 
   * @param fixedText The text fixed by the fixer in a single set
   * @return The corrected text lines.
   */
  public static String[] addCorrectPrefixForSabretalkFiles(String[] fixedText) {
    // The array is changed in place. Null or empty input is returned as given.
    if (fixedText!=null && fixedText.length>0) {
      // require the first line to start with the . or X character and otherwise add it.
      String firstLine = fixedText[0];
      if (firstLine!=null && firstLine.length()>0) {
    	 // Leading whitespace is replaced by X, so the length stays the same.
    	 if (Character.isWhitespace(firstLine.charAt(0))) {
    		 // allow fixer creators to put in strings with spaces in them at the start of the string.
    		firstLine = "X" + firstLine.substring(1); //$NON-NLS-1$
    	 }
    	 else if (firstLine.charAt(0)!='X' && firstLine.charAt(0)!='.') {
    	    // Any other first character gets a '.' in front, so the line grows by one.
    	    firstLine = "." + firstLine; //$NON-NLS-1$
    	    // Handle the case where the line ended with whitespace that now did not fit.
    	    // We will try to move the first bit of white space to the end of the comment.
    	    // If we cannot find it, the line will be too long and too bad.
         if (firstLine.length()>72) {
            int indexFirstWhitespaceFromEnd = -1;
            for (int i=firstLine.length()-1; i>=0; i--) {
      	      char ch = firstLine.charAt(i);
      	      if (Character.isWhitespace(ch)) {
      	      	    indexFirstWhitespaceFromEnd = i;
                  break;
             }
            }
            if (indexFirstWhitespaceFromEnd>=0)  {
              firstLine = firstLine.substring(0, indexFirstWhitespaceFromEnd) + firstLine.substring(indexFirstWhitespaceFromEnd+1);
            }
         }	    	    
         }
    	 fixedText[0] = firstLine;
      }
      for (int lc=1; lc<fixedText.length; lc++) {
        // sabretalk strings following the first are required to start with the X character.
        if (fixedText[lc]!=null && fixedText[lc].length()>1 && 
        		    fixedText[lc].charAt(0)!='X' && fixedText[lc].charAt(0)!='.') {
          // REPLACE the character in the first column with X.
          fixedText[lc] = "X" + fixedText[lc].substring(1); //$NON-NLS-1$
        }
        else if (fixedText[lc]==null || fixedText[lc].length()<=1) {
          fixedText[lc] = "X"; //$NON-NLS-1$
        }
      }
      
      return fixedText;
    }
    return fixedText;
  }
  
  /**
   * Gets resolutions for a given set of source file markers, which must be exclusively from the given
   *   source file, and returns a new content string with corrected code.
   */
  public static AutoCorrectMigrationProblemsResult getRepairedContent(String[] allLines, IMarker[] sameFileResults,
		                                           boolean writeToConsole, boolean fixPotential) { 
	  // allLines is read before the try, so it must not be null. Any exception after this point is
	  // printed and the result gathered so far is returned; the repaired contents are then never
	  // set.
	  AutoCorrectMigrationProblemsResult correctionResult = new AutoCorrectMigrationProblemsResult(sameFileResults==null ? 0 : sameFileResults.length, allLines.length);
	  // NOTE: if there is a malformed marker (like a missing attribute in the model) or something needed
	  //       by a fixer missing, it hits an exception.  This is caught and the result gathered so far is returned.
	  try {
          boolean keepOriginals = getKeepOriginalLinesSetting();  
          String autoCommentBase = PropertyAndPreferenceAccessor.getBaseAutoComment();
          SortResult sortedResults = getSortedResolutions(sameFileResults);
          MarkerResolutionPair[] lineResults = sortedResults.lineSortedResults;

		  Vector<String> repairedLines = new Vector<String>(); // this eventually becomes the new source file.
		  int allLinesIndex = 0; // keep track of where we are in the original lines (vs. the new file)  
		  // a guy to hang on to the results as they are replaced in case there are multiple sets of fixes.
		  Vector<String> currentLines = new Vector<String>();
		  for (int i=0; i<allLines.length; i++) {
			  currentLines.add(allLines[i]);
		  }
		  
          // If any marker has a sequence-number resolution, sequence numbers are removed from
          // every line written to the repaired file.
          SequenceNumberInformation sequenceInfo = SequenceNumberInformation.checkSequenceNumbers(allLines);
          sequenceInfo.setShouldRemoveSequenceNumbers(sequenceResolutionIncluded(lineResults));
          // Maps each 0-based original line index to its current index in repairedLines. It starts
          // as the identity and is shifted whenever inserted or replaced text changes the number
          // of lines above a line.
          HashMap<Integer, Integer> allLinesToRepairedLines = new HashMap<Integer, Integer>();
          for (int i=0; i<allLines.length; i++) {
        	  allLinesToRepairedLines.put(new Integer(i), new Integer(i));
          }
          
	      boolean[] addedToRepairedLines = new boolean[allLines.length];  // keep track of which lines we have dealt with (they might be affected line by multiple fixes... only add one time!)
	      Arrays.fill(addedToRepairedLines, false);
		  for (int i=0; i<lineResults.length; i++) {
		      ICodeFixResolution resolution = lineResults[i].getResolution();
		      if (resolution!=null) {
		    	  // A marker without the isDefinite attribute is treated as definite.
		    	  boolean isMarkerPotential = !lineResults[i].getMarker().getAttribute("isDefinite", true); //$NON-NLS-1$
		    	  boolean isQuickFixOnly = false;
		    	  String errorID = (String)lineResults[i].getMarker().getAttribute("id");
		    	  if (errorID!=null) {
		    	     if (ModelManager.getRulesRoot().ruleSupportsQuickFixOnly(errorID)) {
		    	        isQuickFixOnly = true;
		    	     }
		    	  }
		    	  boolean fixThisMarker = true;
		    	  // Potential problems are fixed only on request. Quick-fix-only rules are never
		    	  // auto-fixed here; both end up in the unfixed counts below.
		    	  if (isMarkerPotential && !fixPotential) {
		    		 fixThisMarker = false;
		    	  }
		    	  if (isQuickFixOnly) {
		    		fixThisMarker = false;
		    	  }
		    	  if (fixThisMarker) {
		    		  
		    		  // MultipleFixesOnLineResolution reports its own number of fixes, read from
		    		  // the resolutionDetails attribute.
		    		  int numFixesOnLine = 1;  // current fixer form just applies a single resolution.
		    		  if (resolution instanceof MultipleFixesOnLineResolution) {
		    			  ((MultipleFixesOnLineResolution)resolution).initialize(lineResults[i].getMarker().getAttribute("resolutionDetails", "")); //$NON-NLS-1$ //$NON-NLS-2$
		    			  numFixesOnLine = ((MultipleFixesOnLineResolution)resolution).getNumFixes();
		    		  }
		    		  int prevFixLine = 0;
		    		  for (int currentFixNumber=0; currentFixNumber<numFixesOnLine; currentFixNumber++) {
		    			  
		    			  // Shifts for this fix are written to a copy and applied only at the end,
		    			  // so every lookup during the fix still sees the mapping from before it.
		    			  HashMap<Integer, Integer> updatedAllLinesToRepairedLines = new HashMap<Integer, Integer>(allLinesToRepairedLines);
		    		  
			    		  // Here is where it gets interesting: get the resolution from the fixer,
			    		  //  and apply it!
		    			  if (resolution instanceof MultipleFixesOnLineResolution) {
		    				 ((MultipleFixesOnLineResolution)resolution).setCurrentFixNumber(currentFixNumber);	 
		    			  }
		    			  int nextLineToRepair = resolution.getFixLocation(lineResults[i].getMarker()).getStartLineNumber();
		    			  if (nextLineToRepair>=0) {
				    		 Vector<Integer> linesToRemove = new Vector<Integer>();
				       	     // Note: the line results are guaranteed to be sorted now.
		    		         if (nextLineToRepair<=allLines.length) {
		    			       // in the original file, we will have some lines that have not yet been done, and the
		    			       //  repaired lines probably doesn't include them.  A guy must move them over to the
		    			       //  new repaired file because they are not part of the same section that we are now repairing.
		    			       while (nextLineToRepair>allLinesIndex+1 && allLinesIndex<allLines.length) {
		    			 	     String nextLine = allLines[allLinesIndex++];
		    			 	     // NOTE: there is an issue here where if there are multiple fixes affecting a line, the line
		    			 	     //       may already have been done prior to reaching it here, in which case, we do not re-add it.
		    			 	     if (!addedToRepairedLines[allLinesIndex-1]) {
		    			 	       if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
		    			 		     String noSequenceLine = SequenceNumberInformation.coverSequenceNumber(nextLine, true, sequenceInfo);
		    			 		     if (noSequenceLine!=null) {
		    			 			   nextLine = noSequenceLine;
		    			 		     }
		    			 	       }
		    			 	       repairedLines.addElement(nextLine);
		    			 	       addedToRepairedLines[allLinesIndex-1]=true;
		    			 	       // Records the original 1-based line number against its new
		    			 	       // 1-based position, which is the vector size right after the
		    			 	       // add.
		    			 	       correctionResult.setShiftedLineNumber(allLinesIndex,repairedLines.size());
		    			 	     }
		    			       }
		    			       // Sets the index to the fix start. If an earlier fix on the same
		    			       // line has already advanced past it, this moves it back.
		    			       allLinesIndex = nextLineToRepair-1;
		    			 
		    		           int lineToRepairSize = -1;
		    		     
		    		           // Both attributes are offsets from the start line, hence the +1; an
		    		           // offset of 2 means 3 lines. A fix that inserts a new line always
		    		           // takes exactly one line.
		    		           int realFixLineToRepairSize = lineResults[i].getMarker().getAttribute("REAL_FIX_END_LINE_RELATIVE_TO_START", -1); //$NON-NLS-1$
		   		               if (realFixLineToRepairSize>=0) {
		   		        	     lineToRepairSize = realFixLineToRepairSize+1;
		   		               }
		   		               else {
		   		                 lineToRepairSize = lineResults[i].getMarker().getAttribute("relativeEndToStartLine", 0)+1; //$NON-NLS-1$
		   		               }
		   		               if (resolution instanceof MultipleFixesOnLineResolution && ((MultipleFixesOnLineResolution)resolution).isCurrentFixInsertNewLine()) {
		   		        	     lineToRepairSize = 1;
		   		               }
		    			       int startLineNum=-1;
		    		           // get all the lines that will be repaired
		    		           String linesToRepair[] = new String[lineToRepairSize];
		    		           int linesToRepairIndex = 0;
		    		           // The first fix on a marker reads the original lines. Later fixes
		    		           // of a multiple-fix resolution read the text already written to
		    		           // repairedLines, so they build on the earlier fixes, unless the
		    		           // mapped line is not there yet.
		    		           if (currentFixNumber==0 || allLinesToRepairedLines.get(allLinesIndex).intValue()+1>repairedLines.size()) {
		    		    	     // standard, one fixer on the line case, work with the original fixes
		    		             for (int j=1; j<=lineToRepairSize; j++) {
		    		               String line = null;
		    		               // A range running past the end of the file leaves null entries
		    		               // in linesToRepair.
		    		               if (allLinesIndex<allLines.length) {
		    		        	     line = allLines[allLinesIndex++];
		    		        	     linesToRemove.add(allLinesToRepairedLines.get(allLinesIndex-1));
		    		        	     if (startLineNum<0) {
		    		        	       startLineNum = allLinesToRepairedLines.get(allLinesIndex-1);
		    		        	     }
		    		               }
		    		               if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
		    		        	     String noSequenceLine = SequenceNumberInformation.coverSequenceNumber(line, true, sequenceInfo);
		    		        	     if (noSequenceLine!=null) {
		    		        		   line = noSequenceLine;
		    		        	     }
		    		               }
		    		               linesToRepair[linesToRepairIndex++] = line;
		    		             }
		    		           }
		    		           else {
		    		    	     // more than one we are re-working with the updated fixer result to allow multiples.
		    			         for (int j=1; j<=lineToRepairSize; j++) {
			    		           String line = null;
			    		           if (allLinesIndex<repairedLines.size()) {
			    		        	 line = repairedLines.get(allLinesToRepairedLines.get(allLinesIndex));
			    		        	 linesToRemove.add(allLinesToRepairedLines.get(allLinesIndex));
			    		        	 if (startLineNum<0) {
			    		        	   startLineNum = allLinesToRepairedLines.get(allLinesIndex);
			    		        	 }
			    		           }
			    		           if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
			    		        	   String noSequenceLine = SequenceNumberInformation.coverSequenceNumber(line, true, sequenceInfo);
			    		        	   if (noSequenceLine!=null) {
			    		        		   line = noSequenceLine;
			    		        	   }
			    		           }
			    		           allLinesIndex++;
			    		           linesToRepair[linesToRepairIndex++] = line;
			    		         }
		    		           }
		       		           // The size before the fix marks where resequencing starts, so only
		       		           // lines added by this fix are renumbered.
		       		           int beforeRepairs = repairedLines.size();
		    			       SequenceSection sequenceRangeInfo = null;
		    			       if (sequenceInfo.preserveSequenceNumbers()) {
            		             sequenceRangeInfo = sequenceInfo.getSequencedSectionInformation(linesToRepair);
            		             // The next unrepaired original line sets the upper limit, so the
            		             // renumbered section stays below the sequence number that follows
            		             // it.
            		             if (sequenceRangeInfo!=null && allLines.length>allLinesIndex) { // we can still put a range on it!
            		        	   sequenceRangeInfo.setUpperLimit(allLines[allLinesIndex], sequenceInfo);
            		             }
		    		   	       }
		    		           // updated_line is 1-based.
		    		           lineResults[i].getMarker().setAttribute("updated_line", startLineNum+1);
		    			       RepairedLinesResult fixResult = resolution.getRepairedLines(currentLines, linesToRepair, lineResults[i].getMarker(), sequenceInfo);
		    		           // If the repair is not valid, the original lines are kept as the
		    		           // fixed text, so the section is rewritten unchanged.
		    		           String []fixedText = linesToRepair;
		    		           if (fixResult!=null && fixResult.isValidRepair()) {
		    		             if (writeToConsole) {
				                   // Next, print the messages to the plug-in log if appropriate.
				                   SystemMessage output = fixResult.getOutputMessage();
			                       SourceScanPlugin.getDefault().writeMsg(output);
			                     }
				                 fixedText = fixResult.getRepairedLines();
				                 if (TPFMigrationMarkersUtility.isHLAsmInSabretalkFileMarker(lineResults[i].getMarker())) {
				       	           // We have a sabretalk file, and we need to add the proper prefix characters to these lines.
				       	           fixedText = addCorrectPrefixForSabretalkFiles(fixedText);
		    		             }
		    		             correctionResult.addFixedProblem(lineResults[i].getMarker());
		    		           }
		    		           else {
		    		    	     // No valid repair: only count it as unfixable if this is not a later fix of
		    		    	     //  a multiple-fix resolution on the same line.
		    		    	     if (!(resolution instanceof MultipleFixesOnLineResolution) || currentFixNumber<=0) {
		    		    	       correctionResult.addUnFixableProblem(lineResults[i].getMarker());
		    		    	     }
		    		           }
				    	       // remove the lines that were corrected
		    		           Collections.sort(linesToRemove, Collections.reverseOrder());
		    		           Iterator iterator = linesToRemove.iterator();
		    		           while (iterator.hasNext()) {
		    		    	     Integer ind = (Integer)iterator.next();
		    		    	     currentLines.removeElementAt(ind);
		    		           }				  
		    		       
		    		           // if we are preserving original lines... add the original now
		    		           if (keepOriginals && fixResult!=null && !fixResult.isOriginalTextPreserved()) {
		    		             String languageType = TPFMigrationMarkersUtility.getLanguageType(lineResults[i].getMarker());
		    		             AdjustForContinuationResult result = addContinuationLines(languageType,linesToRepair,allLines,allLinesIndex, sequenceInfo);
		    		             String resolvedBase = getResolvedBaseComment(autoCommentBase, lineResults[i].getMarker());
		    		             String [] preservedOriginals = getCommentedOriginalLines(languageType, result.linesToComment, RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(lineResults[i].getMarker()).getFilter(), sequenceInfo, resolvedBase);
		    		             // Inserts above the mapped position of the first fixed line,
		    		             // moved up by the continuation lines found before it, so the
		    		             // commented block also covers the start of the statement.
		    		             int insertionIndex = allLinesToRepairedLines.get(nextLineToRepair - 1)-result.backtrackCount;
		    		             boolean isDupInsertion = (nextLineToRepair==prevFixLine);
		    		             if (!isDupInsertion) {
		    		               for (int k=0; k<preservedOriginals.length; k++) {
		    		        	     // Every inserted comment line moves each mapped line at or
		    		        	     // after the insertion point down by one. The first line
		    		        	     // compares against the mapping from before this fix, later
		    		        	     // lines against the updated mapping.
		    		        	     int startInsertingAt = insertionIndex;
		    		        	     if (k==0) {
                                       for (Integer key : allLinesToRepairedLines.keySet()) {
                                         Integer value = allLinesToRepairedLines.get(key);
                                         if (value >= startInsertingAt) {
                                           updatedAllLinesToRepairedLines.put(key, new Integer(updatedAllLinesToRepairedLines.get(key) + 1));
                                         }
                                       }
		    		        	     }
		    		        	     else {
		    		        		   for (Integer key : updatedAllLinesToRepairedLines.keySet()) {
		                                 Integer value = updatedAllLinesToRepairedLines.get(key);
		                                 if (value >= startInsertingAt) {
		                                   updatedAllLinesToRepairedLines.put(key, new Integer(updatedAllLinesToRepairedLines.get(key) + 1));
		                                 }
		                               }
		    		        	     }
		    		        	  
		    		                 // insertElementAt throws when the index is past the end, so
		    		                 // the vector is first padded with nulls up to the insertion
		    		                 // point.
		    		                 if (repairedLines.size()<insertionIndex) {
		    		                   repairedLines.setSize(insertionIndex);
		    		                 }
		    		                 repairedLines.insertElementAt(preservedOriginals[k],insertionIndex++);
		    		                 currentLines.insertElementAt(preservedOriginals[k], insertionIndex-1);
		    		                 // Moves the fix start down past each inserted comment line,
		    		                 // so the fixed text lands below the preserved originals in
		    		                 // currentLines.
		    		                 startLineNum++; // shift this result down since it now depends on other results above it.
		    		               }
		    		             }
		    		           }
                               // allLinesIndex is now one past the fixed range, which equals the
                               // 1-based number of its last line. For a one-line fix on line 5 it
                               // is 5, so a following fix that also starts on line 5 counts as a
                               // duplicate and does not insert the preserved originals again.
                               prevFixLine = allLinesIndex;
		    		           // End commented original insertion
		    		       
		    		           // First (and maybe mandatory) the auto-comment if present!
		    		           if (autoCommentBase!=null) {
		    		             String resolvedBase = getResolvedBaseComment(autoCommentBase, lineResults[i].getMarker());
			    		         fixedText = getAutoCommentedLines(fixedText, RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(lineResults[i].getMarker()).getFilter(), resolvedBase);
		    		           }

		    		           // currentLines must hold the fixed text, because later resolutions
		    		           // read their context from it through getRepairedLines.
		    		           for (int k=0; fixedText!=null && k<fixedText.length; k++) {
		    		             currentLines.insertElementAt(fixedText[k], startLineNum+k);
		    		           }

		    		           // For the current fixer, replace the old lines.
		    		           // Since multiple fixes may apply to the same lines, the section where the fix was at
		    		           //  is removed and replaced, and the line mapping is shifted to stay in sync.
		    		           if (currentFixNumber==0 && i==0) {
		    		    	     int startInsertingAt = repairedLines.size();
		    		    	     int numInsertions = fixedText.length;

		    		    	     // This is true whenever the line count changed. Later lines move
		    		    	     // by the difference; for example, one line replaced by three
		    		    	     // moves them down by 2. Insert resolutions also move the line
		    		    	     // sitting exactly at the insertion point.
		    		    	     if (numInsertions>linesToRepair.length || numInsertions-linesToRepair.length<0) {
		    		               // Larger or smaller case, we have to shift the rest of the lines to be in sync.
		    		    		   for (Integer key : allLinesToRepairedLines.keySet()) {
                                     Integer value = updatedAllLinesToRepairedLines.get(key);
		                             if (value > startInsertingAt || (resolution instanceof InsertAdditionalCodeResolution && value==startInsertingAt)) {
                                       updatedAllLinesToRepairedLines.put(key, new Integer(value + (numInsertions - linesToRepair.length)));
		    		                 }
		    		               }
		    		             }
		    		             for (int k=0; k<fixedText.length; k++) {
		    		               repairedLines.addElement(fixedText[k]);
		    		             }
		    		           }
		    		           else { // includes currentFixNumber>0 with a repairedLines fit.
		    		    	     // allLinesIndex is one past the range here, so subtracting the
		    		    	     // range length gives the first repaired line; offset is where it
		    		    	     // now sits in repairedLines.
		    		    	     int offset = updatedAllLinesToRepairedLines.get(allLinesIndex-linesToRepair.length);
                                 // When an earlier fix already wrote this section, the line at
                                 // offset is removed before the new text is inserted there.
                                 if (addedToRepairedLines[allLinesIndex-1]) {
		    		    	       repairedLines.removeElementAt(offset);  // remove whatever is there now from a previous fix.
		    		             }
		    		    	     int startInsertingAt = offset;
		    		    	     int numInsertions = fixedText.length;
		    		    	     if (numInsertions>linesToRepair.length || numInsertions-linesToRepair.length<0) {
                                   // since we ADD the elements right in this case, we need to shift based on the + elements.
		    		               for (Integer key : allLinesToRepairedLines.keySet()) {
                                     Integer value = updatedAllLinesToRepairedLines.get(key);
		                             if (value > startInsertingAt || (resolution instanceof InsertAdditionalCodeResolution && value==startInsertingAt)) {
                                       updatedAllLinesToRepairedLines.put(key, new Integer(value + (numInsertions - linesToRepair.length)));
		                             }
		                           }
		    		             }
		    		             for (int k=0; k<fixedText.length; k++) {
				    		       repairedLines.insertElementAt(fixedText[k],offset+k);
				    		     }		    		    	  
		    		           }
		    		           // mark all the lines we just repaired.
		    		           for (int k=0; k<lineToRepairSize; k++) {
		    		             addedToRepairedLines[nextLineToRepair+k-1] = true;
		    		           }
		    		           // position beggining of repaired lines!
		    		           int shiftedStart = repairedLines.size()-fixedText.length;
		    		           for (int k=0; k<lineToRepairSize; k++) {
		    		             // Assumes the fixed text sits at the end of repairedLines; each
		    		             // position is capped at the vector size.
		    		             correctionResult.setShiftedLineNumber(nextLineToRepair+k, Math.min(shiftedStart+k+1, repairedLines.size()));
		    		           }

		    		           // Do a resequencing check.  If we have sequence numbers then after we have resolved
		    		           // these issues we have to make sure that we extract the section of updated lines
		    		           // and renumber it, or resequence it, according to the numbers we have picked up!
		    		           if (sequenceInfo.preserveSequenceNumbers() && sequenceRangeInfo!=null) {
                                 int changedLength = repairedLines.size() - beforeRepairs;
		    		    	     String []linesToSequence = new String[changedLength];
		    		    	     int changeIndex=0;
		    		    	     for (int j=beforeRepairs; j<repairedLines.size(); j++) {
		    		    		   linesToSequence[changeIndex++] = repairedLines.elementAt(j);
		    		    	     }
		    		    	     linesToSequence = sequenceRangeInfo.resequenceSection(linesToSequence,sequenceInfo);
		    		    	     changeIndex=0;
		    		    	     for (int j=beforeRepairs; j<repairedLines.size(); j++) {
		    		    		   repairedLines.setElementAt(linesToSequence[changeIndex++],j);
		    		    	     }
		    		           }
		    		           // Apply the updated line mapping.
		    		           allLinesToRepairedLines.putAll(updatedAllLinesToRepairedLines);
		    		         }
		    		         else {
		    		    	   // A start line beyond the end of the file cannot be fixed and is
		    		    	   // counted separately as a bad location.
		    		    	   correctionResult.addBadLocationUnFixedProblem(lineResults[i]); // bad location - could not be fixed.  
		    		    	       			    		    	
		    		           if (writeToConsole) {
                                 SystemMessage locationError = SourceScanPlugin.getDefault().getPluginMessage("TPFS1120"); //$NON-NLS-1$
				                 String[] variables = new String[3];
				                 variables[0] = zOSMarkerUtil.getID(lineResults[i].getMarker());
				                 variables[1] = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(lineResults[i].getMarker()).getDisplayName();
				                 variables[2] = nextLineToRepair+""; //$NON-NLS-1$
				                 locationError.makeSubstitution(variables);
				                 SourceScanPlugin.getDefault().writeMsg(locationError);
		    		           }
		    		         }
		                  }
		    		  }
		    	  }
		    	  else {
		    		 if (isMarkerPotential) {
	    		    	 correctionResult.addUnFixedPotentialProblem(lineResults[i].getMarker()); // mark for warning in the message.
	    		     }
		    		 else {
		    	      correctionResult.addUnFixableProblem(lineResults[i].getMarker());  // no resolution!
		    		 }
		    	  }
		    	  // Clears the state set by initialize and setCurrentFixNumber before the next
		    	  // marker is handled.
		    	  if (resolution instanceof MultipleFixesOnLineResolution) {
		    		  ((MultipleFixesOnLineResolution)resolution).resetFixInformation();
		    	  }
			  }
			  else {
				  // NOTE: this case is for something like a missing attribute from the model.
				  // increase the non-fixing problem count.
				  correctionResult.addUnFixableProblem(lineResults[i].getMarker());
			  }
		  }
		  
		  // handle the quick fix only rules with error output
		  for (IMarker mk : sortedResults.quickFixMarkers) {
			  correctionResult.addUnFixableProblem(mk);
		  }
		  
		  // handle the overlap results
		  for (int i=0; i<sortedResults.overlappingResults.length; i++) {
			  correctionResult.addUnFixableOverlapProblem(sortedResults.overlappingResults[i].getMarker());
		  }
		  
		  // handle the same line results that are eliminated by the same line.
          for (int i=0; i<sortedResults.sameLineEliminatedResults.length; i++) {
        	  correctionResult.addUnFixableOverlapProblem(sortedResults.sameLineEliminatedResults[i].getMarker());
          }
		  
		  
		  // copy the remainder of the lines to the repaired file
		  while (allLinesIndex<allLines.length) {
			 String nextLine = allLines[allLinesIndex++];
			 if (!addedToRepairedLines[allLinesIndex-1]) {
				if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
				    String noSequenceLine = SequenceNumberInformation.coverSequenceNumber(nextLine, true, sequenceInfo);
				    if (noSequenceLine!=null) {
				       nextLine = noSequenceLine;
				    }
			     }
			     repairedLines.addElement(nextLine);
			     addedToRepairedLines[allLinesIndex-1] = true;
			     correctionResult.setShiftedLineNumber(allLinesIndex,repairedLines.size());
			 }
		  }
		  // copy the repaired lines to the result and return
		  correctionResult.setRepairedFileContents(repairedLines.toArray(new String[repairedLines.size()]));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return correctionResult;
	  }
  
  
  /**
   * Checks if a sequence resolution is included in the resolution set, in which case we will change the default
   *  behavior of the autocorrect to eliminate sequence numbers from the corrected source.
   * 
   * @param allResults All of the results for the file.
   * @return true if a sequence resolution is included in the resolution set, and false otherwise.
   */
  private static boolean sequenceResolutionIncluded(MarkerResolutionPair[] allResults) {
	boolean removeSequence = false;
	// A null array gives false.
	if (allResults!=null) {
	  for (int i=0; i<allResults.length; i++) {
		ICodeFixResolution resolution = allResults[i].getResolution();
		if (resolution instanceof SequenceNumberResolutionPlaceHolder) {
			removeSequence = true;
			break;
		}
	  }
	}
	return removeSequence;
  }
  
  /**
   * Take an array of continuation result strings, checks if they do in fact contain continuation,
   *   and adds the appropriate continuation lines where needed.  Replaces the array in the case of new results.
   * @param languageType The language id of the line contents (like HLASM, C, etc)
   * @param linesToComment An array of all of the line contents of the next line (or set) to be processed.
   * @param allLines An array of all of the line contents of the file, needed to accesss portions past the end.
   * @param allLinesIndex The next set of lines that has not been accessed in allLines yet.
   * @param sequenceInfo The sequence number information of the file.
   * @return The expanded lines to comment and the number of lines added before them.
   */
  private static AdjustForContinuationResult addContinuationLines(String languageType, String[] linesToComment, String []allLines, int allLinesIndex, SequenceNumberInformation sequenceInfo) {
	  String []expandedLinesToComment = linesToComment;
	  int backTrackCount = 0;
	  // Only HLASM and C\CPP lines are extended; other languages return the lines unchanged with a
	  // backtrack count of 0.
	  if (languageType!=null && languageType.compareTo("HLASM")==0) { //$NON-NLS-1$
		if (linesToComment!=null) {
			// The caller always passes at least one line, so the last element exists.
			String lastLine = linesToComment[linesToComment.length-1];
			int nextAdditionalIndex = allLinesIndex;
			if (allLines!=null) {
				// First look backwards to see if we are a continuation based on the set of lines before this one.
				Vector<String>additionalLines = new Vector<String>();
				Vector<String>backTrackLines = new Vector<String>();
				// allLinesIndex is one past the range, so this is the line just before it. For a
				// two-line range at indices 4 and 5, allLinesIndex is 6 and the search starts at
				// index 3.
				int backupIndex = (allLinesIndex-linesToComment.length)-1;
				while (backupIndex>=0 && HLASMLanguageExtension.isContinuedLine(allLines[backupIndex])) {
					String line= allLines[backupIndex];
					 if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
						  String removedLine = SequenceNumberInformation.coverSequenceNumber(line, true, sequenceInfo);
						  if (removedLine!=null) {
							  line = removedLine;
						  }
					  }
					  backTrackLines.insertElementAt(line, 0);
					  backupIndex--;
				}
				// now look to see if we have additional lines at the end.
				while (nextAdditionalIndex<allLines.length && HLASMLanguageExtension.isContinuedLine(lastLine)) {
					lastLine = allLines[nextAdditionalIndex++];
					if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
						  String removedLine = SequenceNumberInformation.coverSequenceNumber(lastLine, true, sequenceInfo);
						  if (removedLine!=null) {
							  lastLine = removedLine;
						  }
					}
					additionalLines.addElement(lastLine);
				}
				if (additionalLines.size()>0 || backTrackLines.size()>0) {
					// The caller moves its insertion point up by this count so the commented block
					// starts with the first continued line.
					backTrackCount = backTrackLines.size();
					// we found some, create the new expanded set.
					expandedLinesToComment = new String[backTrackLines.size()+linesToComment.length + additionalLines.size()];
					int additionalIndex=0;
					for (int i=0; i<backTrackLines.size(); i++) {
						expandedLinesToComment[additionalIndex++] = backTrackLines.elementAt(i);
					}
					for (int i=0; i<linesToComment.length; i++) {
						expandedLinesToComment[additionalIndex++] = linesToComment[i];
					}
					for (int i=0; i<additionalLines.size(); i++) {
						expandedLinesToComment[additionalIndex++] = additionalLines.elementAt(i);
					}
				}
			}
		}
	  }
	  else if (languageType != null && languageType.compareTo("C\\CPP")==0) { //$NON-NLS-1$
		  if (linesToComment!=null) {
			String lastLine = linesToComment[linesToComment.length-1];
			int nextAdditionalIndex = allLinesIndex;
			if (allLines!=null) {
				// First look backwards to see if we are a continuation based on the set of lines before this one.
				Vector<String>additionalLines = new Vector<String>();
				Vector<String>backTrackLines = new Vector<String>();
				int backupIndex = (allLinesIndex-linesToComment.length)-1;
				while (backupIndex>=0 && CPPLanguageExtension.isContinuedLine(allLines[backupIndex])) {
					String line= allLines[backupIndex];
					 if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
						  String removedLine = SequenceNumberInformation.coverSequenceNumber(line, true, sequenceInfo);
						  if (removedLine!=null) {
							  line = removedLine;
						  }
					  }
					  backTrackLines.insertElementAt(line, 0);
					  backupIndex--;
				}
				// now look to see if we have additional lines at the end.
				while (nextAdditionalIndex<allLines.length && CPPLanguageExtension.isContinuedLine(lastLine)) {
					lastLine = allLines[nextAdditionalIndex++];
					if (sequenceInfo.hasSequenceNumbers() && sequenceInfo.isRemoveSequenceNumbers()) {
						  String removedLine = SequenceNumberInformation.coverSequenceNumber(lastLine, true, sequenceInfo);
						  if (removedLine!=null) {
							  lastLine = removedLine;
						  }
					}
					additionalLines.addElement(lastLine);
				}
				if (additionalLines.size()>0 || backTrackLines.size()>0) {
					backTrackCount = backTrackLines.size();
					// we found some, create the new expanded set.
					expandedLinesToComment = new String[backTrackLines.size()+linesToComment.length + additionalLines.size()];
					int additionalIndex=0;
					for (int i=0; i<backTrackLines.size(); i++) {
						expandedLinesToComment[additionalIndex++] = backTrackLines.elementAt(i);
					}
					for (int i=0; i<linesToComment.length; i++) {
						expandedLinesToComment[additionalIndex++] = linesToComment[i];
					}
					for (int i=0; i<additionalLines.size(); i++) {
						expandedLinesToComment[additionalIndex++] = additionalLines.elementAt(i);
					}
				}
			}
		  }
		
	  }
	  AdjustForContinuationResult result = new AdjustForContinuationResult();
	  result.linesToComment = expandedLinesToComment;
	  result.backtrackCount = backTrackCount;
	  return result;
  }
  

/**
 * Sorts the resolutions based on their fix location, 
 * so that the lines are already sorted by the fix location.
 * 
 * @param sameFileResults The results to be sorted
 * 
 * @return sorted resoltion results
 */
private static SortResult getSortedResolutions(IMarker []sameFileResults) { 
	
	SortResult sortResult = new SortResult();
	Vector<IMarker> quickFixMarkers = new Vector<IMarker>();
	
  	 Vector<MarkerResolutionPair> pairCollector = new Vector<MarkerResolutionPair  >();
     for (int i=0; i<sameFileResults.length; i++) {
    	 // If the marker is in the quick fix only list, we know we just want to push it out.
    	 try {
  		    // A marker whose id cannot be read is logged and then handled like any other marker.
  		    String errorID = (String)sameFileResults[i].getAttribute("id");
  		    if (errorID!=null) {
  		      if (ModelManager.getRulesRoot().ruleSupportsQuickFixOnly(errorID)) {
  		    	 quickFixMarkers.add(sameFileResults[i]);
  		    	 continue;
  		      }
  		    }
    	 } catch (Exception e) {
    		 e.printStackTrace();
    	 }
    	 ICodeFixResolution resolution = TPFMigrationMarkersUtility.getMarkerResolution(sameFileResults[i]);
    	 MarkerResolutionPair nextPair = new MarkerResolutionPair(sameFileResults[i]);
    	 nextPair.setResoultion(resolution);
   	     pairCollector.add(nextPair);
     }
	 MarkerResolutionPair []pairs = new MarkerResolutionPair[pairCollector.size()];
	 pairs = pairCollector.toArray(pairs);
	 // The overlap and same-line passes below compare each pair only with the last kept one, so
	 // they depend on this sort order.
	 Arrays.sort(pairs, new FixLineNumberComparator());
	 MarkerResolutionPair []validPairs = pairs; // default to all pairs
	 MarkerResolutionPair []overlappedPairs = new MarkerResolutionPair[0];
     if (pairs.length>1) {
       Vector<MarkerResolutionPair> overlappedResults = new Vector<MarkerResolutionPair>();
       Vector<MarkerResolutionPair> validResults = new Vector<MarkerResolutionPair>();
       validResults.addElement(pairs[0]);
       MarkerResolutionPair lastValid = pairs[0];
       // Each pair is compared with the last kept pair, not with its direct neighbour. Pairs
       // without a resolution are always kept and never become the comparison base.
       for (int i=1; i<pairs.length; i++) {
    	 MarkerResolutionPair next = pairs[i];
       	 if (next.getResolution()==null) {
       	   // Not sure what the best action is here for attribute based errors, so keep them.
       		validResults.addElement(next);
       	 }
       	 else if (fixesOverlap(lastValid, next)) {
       		overlappedResults.addElement(next);
       	 }
       	 else {
       	   validResults.addElement(next);
       	   lastValid = next;
       	 }
       }
       // The arrays are replaced only when something was dropped; otherwise validPairs stays the
       // full sorted array.
       if (overlappedResults.size()>0) {
    	  // fill out the results
    	  validPairs = new MarkerResolutionPair[validResults.size()];
    	  validPairs = validResults.toArray(validPairs);
    	  overlappedPairs = new MarkerResolutionPair[overlappedResults.size()];
    	  overlappedPairs = overlappedResults.toArray(overlappedPairs);
       }
     }
     
     // Now remove the same-line-eliminated results.
     // Just look exclusively at consecutive
     MarkerResolutionPair [] lineEliminatedPairs = new MarkerResolutionPair[0];
     // Runs on the pairs that survived the overlap pass. A pair starting on the line where the
     // last kept fix ends is dropped.
     if (validPairs.length>1) {
       Vector<MarkerResolutionPair> eliminatedResults = new Vector<MarkerResolutionPair>();
       Vector<MarkerResolutionPair> validResults = new Vector<MarkerResolutionPair>();
       validResults.addElement(validPairs[0]);
       MarkerResolutionPair lastValid = validPairs[0];
       for (int i=1; i<validPairs.length; i++) {
    	 MarkerResolutionPair next = validPairs[i];
       	 if (next.getResolution()==null) {
       	   // Not sure what the best action is here for attribute based errors, so keep them.
       		validResults.addElement(next);
       	 }
       	 else if (isSameLine(lastValid, next)) {
       		eliminatedResults.addElement(next);
       	 }
       	 else {
       	   validResults.addElement(next);
       	   lastValid = next;
       	 }
       }
    // handle eliminations here.
       if (eliminatedResults.size()>0) {
    	  // fill out the results
    	  validPairs = new MarkerResolutionPair[validResults.size()];
    	  validPairs = validResults.toArray(validPairs);
    	  lineEliminatedPairs = new MarkerResolutionPair[eliminatedResults.size()];
    	  lineEliminatedPairs = eliminatedResults.toArray(lineEliminatedPairs);
       }
     }
  	 sortResult.overlappingResults = overlappedPairs;
  	 sortResult.lineSortedResults = validPairs;
  	 sortResult.sameLineEliminatedResults = lineEliminatedPairs;
  	 sortResult.quickFixMarkers = quickFixMarkers;
	 return sortResult;
  }

/**
 * Indicates if the second fix starts at the end line of the first fix.
 * 
 * @param first the first fix
 * @param second the second fix
 * @return true if the end line of the first fix equals the start line of the second, and false otherwise
 */
private static boolean isSameLine(MarkerResolutionPair first, MarkerResolutionPair second) {
  boolean same = false;
  if (first!=null && second!=null) {
	  ICodeFixResolution firstResolution = first.getResolution();
	  ICodeFixResolution secondResolution = second.getResolution();
	  if (firstResolution!=null && secondResolution!=null) {
		  int firstEndLine = firstResolution.getFixLocation(first.getMarker()).getEndLineNumber();
		  int secondStartLine = secondResolution.getFixLocation(second.getMarker()).getStartLineNumber();
		  // True only when both resolutions exist and the first end line equals the second start
		  // line; a null argument gives false.
		  if (firstEndLine==secondStartLine) {
			  same = true;
		  }
	  }
  }
  return same;
  }

/**
 * Indicates if two given marker resolutions overlap.
 * 
 * @param first the first fix
 * @param second the second fix
 * @return true if the fixes overlap, and false otherwise
 */
private static boolean fixesOverlap(MarkerResolutionPair first, MarkerResolutionPair second) {
  boolean overlap = false;
  if (first!=null && second!=null) {
	  if (!(first.getResolution()==null || second.getResolution()==null)) {
		SourceFileRangeLocation firstLocation = first.getResolution().getFixLocation(first.getMarker());
		SourceFileRangeLocation secondLocation = second.getResolution().getFixLocation(second.getMarker());
		if (firstLocation.isOverlapped(secondLocation)) {
			overlap = true;
		}
	  }
  }
  return overlap;
}
  
/**
 * Searches for known macros that have a common set meaning and 
 *   tried to resolve them to their actual value for this context.
 * 
 * @param baseComment The base auto-comment that may contain the macros.
 * @param marker The marker whose rule ID is used to resolve the macros.
 * @return The resolved base comment, or null if either argument is null.
 */
private static String getResolvedBaseComment(String baseComment, IMarker marker) {
   String result = null;
   // These static flags are reset on every call and read later by getAutoCommentedLines, so this
   // call must come right before the auto-comment insertion it applies to.
   ignoreMinLengthCheck = false;
   ignoreMaxLengthCheck = false;
   if (baseComment!=null && marker!=null) {
	 // scan the marker and see what we can resolve to.
	  StringBuffer resolvedBase = new StringBuffer(baseComment);
	  String ruleId = null;
    
      // handle the rule ID and replace it in the base comment
      int subStartIndex = resolvedBase.toString().indexOf(TPFMigrationResultsUtility.RULEIDVARIABLE);
      if (subStartIndex>=0) {
    	  ruleId = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
    	  resolvedBase = resolvedBase.replace(subStartIndex, subStartIndex+TPFMigrationResultsUtility.RULEIDVARIABLE.length(), ruleId);
          ignoreMinLengthCheck = true;
          ignoreMaxLengthCheck = true;
      }
      
      // handle the APAR number if present and replace it in the base comment
      subStartIndex = resolvedBase.toString().indexOf(TPFMigrationResultsUtility.APARNUMBER);
      if (subStartIndex>=0) {
          String aparNumber = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
          aparNumber = TPFMigrationResultsUtility.getAPARNumber(marker);
          resolvedBase = resolvedBase.replace(subStartIndex, subStartIndex+TPFMigrationResultsUtility.APARNUMBER.length(), aparNumber);
          ignoreMinLengthCheck = true;
          ignoreMaxLengthCheck = true;
      }
      
      // handle the short rule id variable
      subStartIndex = resolvedBase.toString().indexOf(TPFMigrationResultsUtility.SHORT_RULE_ID_VARIABLE);
      if (subStartIndex>=0) {
	      ruleId = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
	      // Drops the last character of ids longer than 2; "ABCD" becomes "ABC".
	      if (ruleId.length()>2) {
	    	  ruleId = ruleId.substring(0, ruleId.length()-1); 
	      }
          resolvedBase = resolvedBase.replace(subStartIndex, subStartIndex+TPFMigrationResultsUtility.SHORT_RULE_ID_VARIABLE.length(), ruleId);
          ignoreMinLengthCheck = true;
          ignoreMaxLengthCheck = true;
      }
	  result = resolvedBase.toString();
   }
   return result;
}



/**
 * Extracts the APAR number from the rule ID of a given marker if possible,
 *  and returns it as a string (possibly empty) if they can.
 * @param marker The marker containing the rule ID.
 */
private static String getAPARNumber(IMarker marker) {
  String APARNumber = ""; //$NON-NLS-1$
  if (marker!=null) {
	  String ruleId = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
	  // Requires two letters followed by five digits. "AB12345X" gives "AB12345", while "A112345"
	  // and any id shorter than 7 characters give "".
	  if (ruleId.length()>=7) {
		  // NOTE: only the first 7 characters are checked, the rule ID may carry extensions after them.
		  int index = 0;
		  boolean valid = true;
		  for (index=0; index<2; index++) {
			  if (!Character.isLetter((ruleId.charAt(index)))) {
				  valid = false;
				  break;
			  }
		  }
		  for (index=2; index<7; index++) {
			  if (!Character.isDigit((ruleId.charAt(index)))) {
				  valid = false;
				  break;
			  }
		  }
		  if (valid) {
			 APARNumber = ruleId.substring(0, 7); 
		  }
		  return APARNumber;
	  }
  }
  return APARNumber;
}


/**
 * Processes insertion of original lines according to the given file and auto-comment settings.
 * @param languageType The assumed language for the file contents
 * @param originalLines The lines to be commented out.
 * @param fileName The name of the file (to allow determination of connection path)
 * @param sequenceInfo The sequence number information of the file.
 * @param base The resolved base auto-comment.
 * @return The contents to insert at the top when adding original lines.
 */
private static String[] getCommentedOriginalLines(String languageType, String[] originalLines, String fileName, SequenceNumberInformation sequenceInfo, String base) {
  String [] commentedSection = originalLines;
  // A null or empty array is returned as given. Otherwise the commenting is left to the extension
  // for the language.
  if (originalLines!=null && originalLines.length>0) {
	  commentedSection = new String[originalLines.length];
	  // NOTE: HLASM and C/C++ have a lot of syntax differences, so this MUST be aware of the language in this case.
	  ILanguageExtension languageProfile =  LanguageExtensionManager.getNamedLanguageExtension(languageType);
	  commentedSection = languageProfile.getCommentedOriginalLines(originalLines, fileName, sequenceInfo, base);
  }
  return commentedSection;
}


/**
 * Adds comment tags around the original lines, making sure that not
 *  too many comment tags get in each other's way as we do it.
 * @param fileName The name of the file, needed to get the profile from autocomment.
 * @param originalLines The original lines that are to be commented out.
 * @return The set of lines from original lines with correct comment tags added.
 */
public static String[] commentAccordingToAutoCommentSettingsCPP(String fileName, String[] originalLines, SequenceNumberInformation sequenceInfo) {
	Vector<String> commentedSectionVector = new Vector<String>();
	// These are the default tags. A profile replaces them with its own string options, which
	// decides between block mode and line mode below.
	String appendStart = "/*"; //$NON-NLS-1$
	String appendEnd   = "*/"; //$NON-NLS-1$
	AutoCommentProfile profile = AutoCommenter.getProfileForFile(fileName);
	if (profile!=null) {
      appendStart = profile.getStringOption(17);
    	    appendEnd = profile.getStringOption(18);
	}
	if (appendEnd!=null && appendEnd.length()!=0) {
	  for (int i=0; i<originalLines.length; i++) {
		String line = ""; //$NON-NLS-1$
		boolean dontClose = false;
		String originalLine = originalLines[i];
		if (sequenceInfo.preserveSequenceNumbers()) {
      		String lineWithoutSequenceNumber = SequenceNumberInformation.coverSequenceNumber(originalLines[i], true, sequenceInfo);
      		if (lineWithoutSequenceNumber!=null) {
      			originalLine = lineWithoutSequenceNumber;
      		}
		}
	    String []linePieces = getLinePieces(originalLine, appendStart, appendEnd);
	    boolean addComment = false;
	    for (int j=0; j<linePieces.length; j++) {
		  // A piece that only opens a comment is closed if it is the last piece. A piece that only
		  // closes one gets an opening tag, and the line is then left open for the pieces that
		  // follow.
		  if (linePieces[j].startsWith(appendStart) || linePieces[j].endsWith(appendEnd)) {
			  if (linePieces[j].startsWith(appendStart) && !linePieces[j].endsWith(appendEnd)) {
				  if (j==linePieces.length-1) {
				     line = line + linePieces[j] + appendEnd;
				  }
				  else {
					line = line + linePieces[j];
				  }
			  }
			  else if (!linePieces[j].startsWith(appendStart) && linePieces[j].endsWith(appendEnd)) {
				  line = line + appendStart + linePieces[j];
				  // line is already ended with the appendEnd... don't terminate it.
				  dontClose = true;
			  }
			  else { // starting and ending case.
				  line = line + linePieces[j];
			  }
		  }
		  else {
			  // search for any close tags and fix.
			  if (linePieces[j].trim().length()!=0) {
				  int startIdx = linePieces[j].indexOf(appendStart);
				  int endIdx   = linePieces[j].indexOf(appendEnd);
				  // Fix the case where I have a */ or /** in the comment that needs to be broken!!
				  if (endIdx>-1 && (endIdx < startIdx || startIdx==-1) ) {
					  // separate the section i am adding at the endIdx section.
					  // We need to separate it.
					  int len = appendEnd.length();
					  line = line + linePieces[j].substring(0,endIdx+len) + appendStart+linePieces[j].substring(endIdx+len) + appendEnd;
					  addComment = true;
				  }
				  else {
					  if (dontClose && j==(linePieces.length-1)) {
						  line = line + appendStart + linePieces[j] + appendEnd + appendStart;
					  }
					  else {
				        line = line + appendStart + linePieces[j] + appendEnd;
					  }
				  }
			  }
			  else {
				  line = line + linePieces[j];
			  }
		  }
	    }
	    if (addComment) {
		   line = line + appendStart;
	    }
	    // A limit of -1 means no limit. When sequence numbers are kept, the text must end before
	    // the sequence start column; the line is first shortened, then split if it is still too
	    // long.
	    int lengthLimit = PropertyAndPreferenceAccessor.getLineLengthLimit();
	    // REQUIRED if we are trying to preserve sequence numbers!
	    boolean fitSpecialLineLength = sequenceInfo.preserveSequenceNumbers();
	    // We will only go through this wrap check if we are limited.
	    if (fitSpecialLineLength || lengthLimit!=-1) {
	      int maxColumn = fitSpecialLineLength ? sequenceInfo.getSequenceStartColumn()-1 : lengthLimit;
	      int amountToReduce = line.length()-maxColumn;
	      if (amountToReduce>0) {
    		String reduced = InlineReplaceResolultion.getReducedString(line, amountToReduce, -1);
    		if (reduced!=null) {
    			line = reduced;
	        }
	      }
	    }
	    // NOTE: if i still have too many chars, things will have to split!
	    if (fitSpecialLineLength || lengthLimit!=-1) {
	      int maxColumn = fitSpecialLineLength ? sequenceInfo.getSequenceStartColumn()-1 : lengthLimit;
	      String []splitLines = InlineReplaceResolultion.splitCCommentLine(line, maxColumn);
	      if (splitLines!=null) {
	    	for (int j=0; j<splitLines.length; j++) {
      		  commentedSectionVector.addElement(splitLines[j]);
      	    }
	      }
	      else {
		    commentedSectionVector.addElement(line);
	      }
	    }
	    else {
	      commentedSectionVector.addElement(line);
	    }
	  }
	}
	else {
	  // Blank in terms of block comments?  If we have it use it, otherwise use //
      for (int i=0; i<originalLines.length; i++) {
    	String line = originalLines[i];
    	// Shortens the line by the length of the start tag to make room for it.
    	String reducedLine = InlineReplaceResolultion.getReducedString(line, appendStart.length(),-1);
    	String startSyntax = appendStart;
    	if (startSyntax==null || startSyntax.length()==0) {
    		startSyntax = "//"; //$NON-NLS-1$
    	}
    	String commentedLine = startSyntax + (reducedLine!=null ? reducedLine : line);   
        int lengthLimit = PropertyAndPreferenceAccessor.getLineLengthLimit();
        // REQUIRED if we are trying to preserve sequence numbers!
        boolean fitSpecialLineLength = sequenceInfo.preserveSequenceNumbers();
        // We will only go through this wrap check if we are limited.
        if (fitSpecialLineLength || lengthLimit!=-1) {
          // The check runs against the sequence end column. When too long, the sequence number is
          // covered and the limit drops to the column before the sequence field.
          int maxColumn = fitSpecialLineLength ? sequenceInfo.getSequenceEndColumn() : lengthLimit;
    	  if (commentedLine.length()>maxColumn) {
    		if (sequenceInfo.preserveSequenceNumbers()) {
    		  reducedLine = SequenceNumberInformation.coverSequenceNumber(line, true, sequenceInfo);
    		  maxColumn = sequenceInfo.getSequenceStartColumn()-1;
    		}
    	    commentedLine = startSyntax + (reducedLine!=null ? reducedLine : line);   
    	    String []splitLines = InlineReplaceResolultion.splitCPPCommentLine(commentedLine, maxColumn,startSyntax);
    	    if (splitLines!=null) {
    	      for (int j=0; j<splitLines.length; j++) {
    		    commentedSectionVector.addElement(splitLines[j]);
    	      }
    	    }
    	    else {
    		  commentedSectionVector.addElement(commentedLine);
    	    }
    	  }
    	  else {
    		commentedSectionVector.addElement(commentedLine);
    	  }
        }
        else {
      	 commentedSectionVector.addElement(commentedLine);
        }
      }
	}
	String []commentedSection = new String[commentedSectionVector.size()];
	commentedSection = commentedSectionVector.toArray(commentedSection);
	return commentedSection;	
}


/**
 * Inserts the auto-comment tag into the original lines using the
 *  auto-comment profile of the file.
 * @param fileName The name of the file, needed to get the profile from autocomment.
 * @param originalLines The original lines that are to be commented out.
 * @return The set of lines from original lines with the auto-comment tag added.
 */
public static String[] commentAccordingToAutoCommentHLASM(String fileName, String[] originalLines, SequenceNumberInformation sequenceInfo, String base) {
	if (originalLines!=null && originalLines.length>0) {
		AutoCommentProfile profile = AutoCommenter.getProfileForFile(fileName);
		if (profile!=null) {
			// A null base is treated as empty.
			if (base==null) {
				base = ""; //$NON-NLS-1$
			}
			StringBuilder content = new StringBuilder();
			for (int i=0; i<originalLines.length; i++) {
                content.append(originalLines[i]);
			    content.append('\n');
			}
			// The whole block is passed as one document at offset 0, so a single insert covers all
			// lines.
			Document doc = new Document(content.toString());
			// Use the base comment and base count.
			String msg = profile.processSidcodeInsert(base, doc, 0,
          profile.getDefaultTabSettings(), true,
          false, false, true, true);
			// An error from the insert is only traced; the document is still returned.
			if (msg!=null) {
				SourceScanPlugin.writeTrace(TPFMigrationResultsUtility.class.getName(),"Error adding autocomment tag:"+msg,30);
			}
			// String.split drops trailing empty strings, so the final newline adds no extra entry,
			// but empty lines at the end of the input are dropped too.
			String []autoCommentedStrings = doc.get().split("\n");
			return autoCommentedStrings;
		}
	}
	return originalLines;
}

/**
 * Strip out trailing blank characters from the input line.
 * @param line Input line.
 * @return Resulting line without the trailing whitespaces.
 */
private static String trimTrailingBlanks(String line) {

  // Characters are collected from the end and reversed at the end. Interior whitespace is kept,
  // and "ab  " becomes "ab"; null or empty input gives "".
  StringBuffer buf = new StringBuffer();  
  if(line != null && line.length() > 0){
    boolean seenNonWhitespace = false;
    for (int j=line.length()-1; j>=0; j--) {
      char ch = line.charAt(j);
      if (seenNonWhitespace || !Character.isWhitespace(ch)) {
        buf.append(ch);
      }
      if (!Character.isWhitespace(ch)) {
        seenNonWhitespace = true;
      }
    }
  }  
  return buf.reverse().toString();
}

/**
 * Adds comment tags around the original lines, making sure that not
 *  too many comment tags get in each other's way as we do it.
 * @param fileName The name of the file, needed to get the profile from autocomment.
 * @param originalLines The original lines that are to be commented out.
 * @return The set of lines from original lines with correct comment tags added.
 */
public static String[] commentAccordingToAutoCommentSabretalk(String fileName, String[] originalLines, 
                                                              SequenceNumberInformation sequenceInfo, boolean isHLAsmInSabretalkFile) {
  // The array is changed in place. Null or empty entries are left as they are.
  if (originalLines!=null && originalLines.length>0) {
    String appendStart = "/*";
    String appendEnd   = "*/";
    AutoCommentProfile profile = AutoCommenter.getProfileForFile(fileName);
    if (profile!=null) {
      appendStart = profile.getStringOption(17);
      appendEnd = profile.getStringOption(18);
    }
    // An empty tag from the profile falls back to the block comment tags.
    if (appendStart==null || appendStart.length()==0) {
      appendStart = "/*";
    }
    if (appendEnd==null || appendEnd.length()==0) {
      appendEnd = "*/";
    }
    // 1 leading space for non-continuation
    String prefix = " ";
    int maxLength = 70;  // max of 72 - the first letter for sabretalk cmnts.
    for (int i=0; i<originalLines.length; i++) {
    	String curLine = originalLines[i];
    	if(curLine != null && curLine.length() >0){  
            // Remove trailing blanks.
            curLine = TPFMigrationResultsUtility.trimTrailingBlanks(curLine);
            // Remove leading asterix, meaning it's already a comment.
            if(curLine.startsWith("*")){
              curLine = curLine.substring(1);
            }      
            int newLen = appendStart.length()+
                         curLine.length()+
                         appendEnd.length();  
            // Padding places the end tag at a fixed column, so every wrapped line is 71 characters
            // long: 1 prefix space plus maxLength. A 10-character line with two-character tags
            // gets 56 padding spaces.
            if (newLen <= maxLength){
              curLine = prefix+appendStart+curLine;
              int curLen = curLine.length();
              int left = (maxLength-curLen)-appendEnd.length();
              for(int j=0; j<=left; j++){
                curLine += " ";
              }
              curLine += appendEnd;
            }
            else{
              // Longer text is cut to maxLength minus both tags, so this line is also 71
              // characters long and the rest of the text is lost.
              int endIndex = (maxLength-appendStart.length())-appendEnd.length();
              curLine = curLine.substring(0,endIndex);
              curLine = prefix+appendStart+curLine+appendEnd;
            }            
            originalLines[i] = curLine;
    	} //if(curLine != null && curLine.length() >0)              
    }//for (int i=0; i<originalLines.length; i++)
    return originalLines;
  }//if (originalLines!=null && originalLines.length>0)
  return originalLines;
}



/**
 * Gets the line pieces, tokenized by the start and end comment tags, if one is present.
 * @param originalLine The line to be broken into pieces (that do not include comment delimiters)
 * @param appendStart The start tag string
 * @param appendEnd The end tag string
 * @return the original line, separated into pieces before, within and after the marked block comments.
 */
private static String[] getLinePieces(String originalLine, String appendStart, String appendEnd) {
	String [] result = {originalLine} ;
	Vector<String> pieces = new Vector<String>();
	if (originalLine!=null) {
		int index = 0;
		int nestedStart = originalLine.indexOf(appendStart);
		int nestedEnd = originalLine.indexOf(appendEnd);
		while (nestedStart>=0 || nestedEnd>=0) {
			String nextPiece = "";
			// When both tags are ahead, the start tag is taken first.
			if (nestedStart>=0) {
				nextPiece = originalLine.substring(index,nestedStart);
				index = nestedStart;
			}
			else if(nestedEnd>=0) {
				nextPiece = originalLine.substring(index,nestedEnd+appendEnd.length());
				// Start again at the next index,
	            // since we don't want to get the same one if we search back forward.
				index = nestedEnd+appendEnd.length();
			}
			if (nextPiece.length()>0) {
				pieces.addElement(nextPiece);
			}
			// The start search begins one past index so the start tag the piece now begins with is
			// not found again.
			nestedStart = originalLine.indexOf(appendStart, index+1);
			nestedEnd = originalLine.indexOf(appendEnd, index);
		}
		if (index<originalLine.length()) {
			pieces.addElement(originalLine.substring(index));
		}
	}
	if (pieces.size()>1) {
		result = new String[pieces.size()];
		result = pieces.toArray(result);
	}
	return result;
}


private static String[] getAutoCommentedLines(String[] linesToComment, String fileName, String baseComment) {
	String [] commentedLines = linesToComment;
	if (linesToComment!=null && linesToComment.length>0) {
	  AutoCommentProfile profile = AutoCommenter.getProfileForFile(fileName);
	  if (profile!=null) {
		  // use a document class to support auto comments.
		  IDocument linesToCommentDocument = getDocumentForFilePortion(linesToComment);
		  // Inserts one auto-comment per line index of the document.
		  for (int i=0; i<linesToComment.length; i++) {
		    profile.processSidcodeInsert(baseComment, linesToCommentDocument, i,
          profile.getDefaultTabSettings(), false,
          false, false, ignoreMinLengthCheck, ignoreMaxLengthCheck);
        // The error flag is sticky; it stays set until resetAutoCommentError is called.
        _autoCommentError |= (profile.getLastBaseCodeError() != null);
		  }
	      commentedLines = getLinesFromDocument(linesToCommentDocument);
	  }
	  else {
		  // Without a profile the lines are returned unchanged and only a trace is written.
		  SourceScanPlugin.writeTrace(TPFMigrationResultsUtility.class.getName(), NLS.bind("Unable to get an auto-comment profile for file ''{0}''.",fileName), 30, Thread.currentThread());
	  }
	}
	return commentedLines;
}

  /**
   * Get the preference entry indicating if we should keep the original broken lines.
   * @return true if the original lines should be kept, and false otherwise.
   */
  private static boolean getKeepOriginalLinesSetting() {
	  boolean keepOriginalLines = PropertyAndPreferenceAccessor.isAutoCommentButtonChecked("Keep_Original_Lines_Checkbox"); //$NON-NLS-1$
	  return keepOriginalLines;
  }

  public static IDocument getDocumentForFilePortion(String []contents) {
	 // Lines are joined with \r\n and no trailing separator; getLinesFromDocument splits on the
	 // same separator to get the lines back.
	 String allLines = new String();
	 for (int i=0; i<contents.length; i++) {
       if (i>0) {
         allLines += "\r\n"; //$NON-NLS-1$
       }
       allLines += contents[i];
	 }
	 return new Document(allLines);
  }
	
  public static String[] getLinesFromDocument(IDocument document) {
	  String [] lines = new String[0];
	  // A null document gives an empty array.
	  if (document!=null) {
		 String allLines = document.get();
		 lines = TPFMigrationEventsFileUtility.getSeparatedTokens(allLines, "\r\n"); //$NON-NLS-1$
	  }
	  return lines;
  }

/**
 * Get the match results we should really look at.  This honors the ignore errors preference
 *   by taking out the ignore ranges.
 * 
 * @param scanResult The result to process.
 * @return the resulting problem markers to use in the auto-correct.
 */
public static MarkerInformation[] getMatchedRules(EntireScanResult scanResult) {
	MarkerInformation[] results = new MarkerInformation[0];
	if (scanResult!=null) {
	  boolean ignoreCommentedErrors = PropertyAndPreferenceAccessor.ignoreCommentedErrors();
	  // Matches inside ignored ranges are removed only when the preference is set; otherwise every
	  // match of every file is returned.
	  if (ignoreCommentedErrors) {
		// the result could be good or ignore restricted, so look at them individually.
		Vector<MarkerInformation> revisedResults = new Vector<MarkerInformation>();
		Vector<FileScanResult> fileResutls = scanResult.getAllFileResutls();
		if (fileResutls!=null) {
		  for (int i=0; i<fileResutls.size(); i++) {
			FileScanResult nextResult = fileResutls.elementAt(i);
			if (nextResult!=null) {
				MarkerInformation[] nextFileMatches = nextResult.getMatchedRules();
				Vector<IAnnotationResult> ignoredMatches = nextResult.getAnnotations();
				if (nextFileMatches!=null && nextFileMatches.length>0) {
					if (ignoredMatches!=null && ignoredMatches.size()>0) {
						// hunt exhaustively for now.
						for (int j=0; j<nextFileMatches.length; j++) {
							if (!isResultIgnored(nextFileMatches[j], ignoredMatches)) {
								revisedResults.addElement(nextFileMatches[j]);
							}
						}
					}
					else {
						// we have good results, all really count.
						for (int j=0; j<nextFileMatches.length; j++) {
							revisedResults.addElement(nextFileMatches[j]);
						}
					}
				}
			}
		  }
		}
		results = new MarkerInformation[revisedResults.size()];
		results = revisedResults.toArray(results);
	  }
	  else {
		// just return all the data.
		results  = scanResult.getAllFileRuleMatches();
	  }
	}
	return results;
}

private static boolean isResultIgnored(MarkerInformation result, Vector<IAnnotationResult> ignoredResults) {
	boolean ignored = false;
	// Definite results are never ignored. Other results are ignored only when an annotation has
	// the same error id and its range contains the error location.
	if (result!=null && result.getIsDefinite()) {
		return false;
	}
	if (result!=null && result.getErrorID()!=null && result.getErrorLocation()!=null && ignoredResults!=null) {
		for (int i=0; i<ignoredResults.size(); i++) {
			IAnnotationResult nextIgnoredAnnotation = ignoredResults.elementAt(i);
			if (nextIgnoredAnnotation instanceof IIgnoredResultAnnotation) {
				IIgnoredResultAnnotation nextIgnored = (IIgnoredResultAnnotation) nextIgnoredAnnotation;
				if (nextIgnored.getIgnoredErrorID().equals(result.getErrorID())) {
					if (nextIgnored.isErrorWithinIgnoredRange(result.getErrorLocation())) {
						ignored = true;
						break;
					}
				}
			}
		}
	}
	return ignored;
}

  /**
   * Filter out the ignoreErrors matching rules that are actually in the given rule set 
   *   so the user only deals with them.
   * 
   * @param rules An array of rules containing all of the rules possibly ignored in the set.
   * @param ignoreErrors An array containing all of the marker information elements that
   *         indicated the various possible ignore error set.
   * @return A filtered set of ignore errors
   */
  public static MarkerInformation[] filterIgnoreResults(
      ISourceScanRule[] rules, MarkerInformation[] ignoreErrors) { 
    Vector<MarkerInformation> filteredIgnoreErrors = new Vector<MarkerInformation>();
    try{
      // Keeps only ignore entries that have a location and an id belonging to one of the given
      // rules. An exception is traced and the entries gathered so far are returned.
      if(rules != null && rules.length > 0){
        if(ignoreErrors != null && ignoreErrors.length > 0){
          HashSet<String> ruleIDs = new HashSet<String>();
          for(int i = 0; i < rules.length; i++){
            if(rules[i] != null){
              ruleIDs.add(rules[i].getID());
            }
          }
          for(int i = 0; i < ignoreErrors.length; i++){
            if(ignoreErrors[i] != null &&
               ignoreErrors[i].getErrorLocation() != null){
              String curIgnoreErrorID = ignoreErrors[i].getErrorID();
              if(curIgnoreErrorID != null &&
                 ruleIDs.contains(curIgnoreErrorID)){
                filteredIgnoreErrors.add(ignoreErrors[i]);
              }
            }
          }
        }
      }
    }catch(Exception e){
      e.printStackTrace();
      SourceScanPlugin.writeTrace(TPFMigrationResultsUtility.class.getName(), "Error while filtering ignore results.", 40, Thread.currentThread()); 
    }
    MarkerInformation [] ret = new MarkerInformation[filteredIgnoreErrors.size()];
    ret = filteredIgnoreErrors.toArray(ret);
    return ret;
  }
  
  public static void resetAutoCommentError() {
    _autoCommentError = false;
  }
  
  public static boolean getAutoCommentError() {
    return _autoCommentError;
  }
}
