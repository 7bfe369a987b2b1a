/*
 * Implements a configurable HLASM source-scan rule that flags instructions by opcode pattern,
 * optional label pattern, and positional and keyword operand criteria, and can offer an
 * inline-replace fix that renames the opcode, rewrites, removes or inserts operands, or changes or
 * blanks the label. isMatch decides whether an instruction qualifies. checkRule then builds a
 * MarkerInformation, choosing a highlight range and, when a fix is configured, the rebuilt source
 * lines. The label reported through checkLabel is held in lastLabelInfo for the next checkRule,
 * which clears it afterwards, as does fileParseCompleted. properties and variables are
 * dereferenced without null checks, so both must be set before scanning.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.composites.CollectGeneralHLASMDetectionTemplateDataComposite;
import com.ibm.tpf.sourcescan.composites.CollectHLASMGeneralFixInfoComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;

/**
 * The rule is configured through the setters and setFixInfo, then shown read-only through the
 * getters and the two create...Controls methods.
 */
public class HLASMGeneralRuleImplementation implements ITPFHLAsmMigrationParserRule,
                                                       IBMTranlatableStringSupport, ITemplatedSourceScanRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
                                                  {

	/**
	 * Supplies the ID, type, description and error message text; the matching code calls getId on
	 * it, so it must be set before isMatch runs.
	 */
	private SourceScanRuleGeneralProperties properties;

	/**
	 * A null or empty pattern means every opcode passes doesInstructionNameMatch.
	 */
	private ExpressionSupportingString instructionNamePattern;

	/**
	 * Null or a blank pattern means checkLineLabel imposes no label condition.
	 */
	private ExpressionSupportingString labelNamePattern;

	/**
	 * Null or empty means keywords impose no condition; getErrorLocation also uses these entries
	 * to choose what to highlight.
	 */
	private KeywordMatchCriteria[] keywords;

	/**
	 * Null means positionals impose no condition; like keywords, these entries also steer the
	 * error highlight.
	 */
	private PositionalParameterMatchCriteria[] positionals;

	/**
	 * True requires every keyword criterion to match; false needs only one.
	 */
	public boolean andKeywords = true;

	/**
	 * True requires every positional criterion to match; false needs only one.
	 */
	public boolean andPositionals = true;

	/**
	 * Resolves variable references in messages, fix text and labels, and is passed to every
	 * pattern and criterion match.
	 */
	private ExpressionDataManager variables;

	/**
	 * True requires both the positional and the keyword groups to match; false accepts either
	 * group.
	 */
	private boolean andAllOperands = true;

	/**
	 * Label text and line from the most recent checkLabel call; checkRule, the location helpers
	 * and getFix read it, and it is cleared after each checkRule.
	 */
	private transient LabelLinePair lastLabelInfo = null;

	/**
	 * Set only by setFixInfo and never reset, so once a fix is configured the rule stays fixable.
	 */
	private boolean hasFix = false;

	private String replacementInstructionName = null;

	private HLASMOperandFixInformation[] operandFixes;

	/**
	 * When non-null, this text replaces the whole operand list and takes precedence over
	 * operandFixes.
	 */
	private String allOperandsReplacementText = null;

	private String fixDescription;

	private boolean removeLabel = false;

	private String replacementLabel = null;

	public HLASMGeneralRuleImplementation()
	  {
	    super();
	  }

	  public void setInstructionName( ExpressionSupportingString instructionName )
	  {
	    instructionNamePattern = instructionName;
	  }

	  public void setLabelName (ExpressionSupportingString labelName)
	  {
		  this.labelNamePattern = labelName;
	  }

	  public void setKeywordMatches( KeywordMatchCriteria[] keywords )
	  {
	    this.keywords = keywords;
	  }

	  public void setPositionalMatches( PositionalParameterMatchCriteria[] positionals )
	  {
	    this.positionals = positionals;
	  }

	  public void setUseAndForKeywords( boolean useAnd )
	  {
	    andKeywords = useAnd;
	  }

	  public void setUseAndForPositionals( boolean useAnd )
	  {
	    andPositionals = useAnd;
	  }

	  public void setUseAndForAllOperands( boolean useAnd )
	  {
	    andAllOperands = useAnd;
	  }

	  public void setGeneralProperties( SourceScanRuleGeneralProperties properties )
	  {
	    this.properties = properties;
	  }

	/**
	 * Returns a result with a null marker when the label condition fails; otherwise the marker
	 * carries a fix when one can be built, or else only the error location.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition,
			int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent,
			String opcode, String operands, String[] originalLines)
	  {
	    MarkerInformation marker = null;
	    // The label check needs lastLabelInfo, so it must run before the clear at the end of this
	    // method.
	    if( checkLineLabel(startLineNumber, endLineNumber) )
	    {
		    String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands( operands );
		    // The message is resolved against the current variables, so it can include values
		    // captured during matching.
		    String errorMsg = variables.getResolvedString( properties.getErrorMessageGenerationText() );
		    HLASMSourceFileRangeLocation location = null;

		    // create fix if there is one specified by the rules definition
		    if( hasFix )
		    {
		      // A null location means the fix does not apply here (for example, the replacement
		      // label equals the existing one), and the code falls through to an error-only
		      // marker.
		      location = getFixLocation( instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, opcode, seperatedOperands, indent, originalLines );

		      if (location != null)
		      {
		    	  // getFix returns null when setFixInfo configured no change or when building the
		    	  // text threw; both cases end in the error-only marker below.
		    	  FixInformationPair fixInfo = getFix( opcode, seperatedOperands, indent, startLineNumber, startColumn, originalLines );

		    	  if (fixInfo != null)
		    	  {
		    		  marker = new MarkerInformation(file, this, location, errorMsg, fixInfo.persistenceString, fixInfo.getFixClassName() );
		    		  // The reported location can be narrow (just the opcode or one operand), but
		    		  // the text actually replaced runs from fixInfo.startCol on the start line to
		    		  // the instruction's end, because getFix always rebuilds whole lines.
		    		  marker.setRealFixLocation(new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, fixInfo.startCol, endLineNumber, endCol));
		    	  }
		      }
		    }

		    if( marker == null)
		    {
		      // create an error marker only because there isnt a fix specified or
		      // possible
		      location = getErrorLocation( instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, opcode, seperatedOperands, indent, originalLines );
		      marker = new MarkerInformation(file, this, location, errorMsg);
		    }
	    }

	    // Clearing here stops one instruction's label from being applied to a later instruction
	    // that has no label.
	    lastLabelInfo = null;
	    return new RuleScanResult(marker);
	  }

	  private boolean checkLineLabel(int startLineNumber, int endLineNumber)
	  {
		  boolean labelMatched = true;

		  if (labelNamePattern != null &&
			  labelNamePattern.getPattern() != null &&
			  labelNamePattern.getPattern().trim().length() > 0)
		  {
			  labelMatched = false;
			  if (lastLabelInfo != null &&
				  lastLabelInfo.line >= startLineNumber &&
				  lastLabelInfo.line <= endLineNumber)
			 {
				  labelMatched = labelNamePattern.isMatch(lastLabelInfo.label, variables);
			 }
		  }

		  return labelMatched;
	  }

	  /**
	   * The opcode is checked first, and operands are split only when it passes.
	   */
	  public boolean isMatch( ConnectionPath file, String opcode, String operands )
	  {
	    boolean match = false;

	    if( doesInstructionNameMatch(opcode) )
        {
	      String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands( operands );

	      boolean positionalsMatched = doPositionalsMatch(seperatedOperands);
	      // In AND mode the keyword criteria are evaluated only after the positional criteria
	      // succeed.
	      if (andAllOperands)
	      {
	    	  if (positionalsMatched)
	    	  {
	    		  if (doKeywordsMatch( seperatedOperands ))
	    		  {
	    			  match = true;
	    		  }
	    	  }
	      }
	      else
	      {
	    	  // The || short-circuits, so keywords are skipped when positionals match. Because
	    	  // doPositionalsMatch returns true for a null positionals array, a rule without
	    	  // positional criteria matches on the opcode alone in this mode.
	    	  if (positionalsMatched || doKeywordsMatch( seperatedOperands ))
	      	  {
	      		  match = true;
	      	  }
	      }
        }

	    return match;
	  }

	  /**
	   * Records the label for the instruction that follows; it returns null, so the label itself
	   * never produces a scan result.
	   */
	  public RuleScanResult checkLabel (String labelText, int lineNumber)
	  {
		  this.lastLabelInfo = new LabelLinePair(labelText, lineNumber);
		  return null;
	  }

	  /**
	   * Clears the stored label so it cannot carry over into the next file parsed with this rule
	   * instance.
	   */
	  public RuleScanResult fileParseCompleted ()
	  {
		  lastLabelInfo = null;
		  return null;
	  }

	  /**
	   * True only when a fix is configured and the replacement opcode is non-empty.
	   */
	  private boolean isOpcodeBeingChanged()
	  {
	    boolean opcodeFix = false;
	    if( hasFix )
	    {
	      if( replacementInstructionName != null && replacementInstructionName.length() > 0 )
	      {
	    	  opcodeFix = true;
	      }
	    }
	    return opcodeFix;
	  }

	  /**
	   * True when a fix is configured and either a non-empty replacement label is set or
	   * removeLabel is on.
	   */
	  private boolean isLabelBeingChanged()
	  {
		  boolean retVal = false;
		  if (hasFix &&
			  ((replacementLabel != null && replacementLabel.length() > 0) || this.removeLabel))
		  {
			  retVal = true;
		  }
		  return retVal;
	  }

	  /**
	   * Picks the narrowest range for the marker: only the opcode when only the opcode changes,
	   * one operand when exactly one operand is rewritten in place, the label when only the label
	   * changes, and otherwise the whole instruction. Returns null when no fix is configured, or
	   * in the label-only case when nothing would change.
	   */
	  private HLASMSourceFileRangeLocation getFixLocation( int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endCol,String opcode, String[] seperatedOperands, String indent, String[] originalLines)
	  {
	    HLASMSourceFileRangeLocation fixLocation = null;
	    if( hasFix )
	    {
	  	  // When one operand criterion matches more than one operand, no single operand range can
	  	  // represent the fix, so the single-operand branch is ruled out.
	  	  boolean hasDuplicateMatchedOperands = false;
		  if (operandFixes != null)
		  {
			  for (HLASMOperandFixInformation fx : operandFixes)
			  {
				  if (fx.getOperandMatchCriteria() != null)
				  {
					  int[] matchedIndexList = fx.getOperandMatchCriteria().getMatchIndex(seperatedOperands, variables);
					  if (matchedIndexList.length > 1)
					  {
						  hasDuplicateMatchedOperands = true;
						  break;
					  }
				  }
			  }
		  }

		  // if the opcode name is changing and no operands are then we can make the location range be the opcode itself
		  if( isOpcodeBeingChanged() && getFixedOperandCount() == 0 && !isLabelBeingChanged() )
	      {
	        fixLocation = getOpcodeLocation( instructionPosition, startLineNumber, startColumn, opcode );
	      }
	      // if there is only one operand being modified and we are not changing the opcode then we can make the location range be the single operand
	      else if( !isOpcodeBeingChanged() && getFixedOperandCount() == 1 && !hasDuplicateMatchedOperands && !operandFixes[0].isInsertParameterFix() && !isLabelBeingChanged() )
	      {
	    	  // Indexing operandFixes[0] holds because a count of 1 only arises when operandFixes
	    	  // is non-null with exactly one entry.
	    	  fixLocation = getOperandLocation( operandFixes[0].getOperandMatchCriteria(), instructionPosition, startLineNumber, startColumn, seperatedOperands, originalLines, indent );
	      }
	      else if (!isOpcodeBeingChanged() && getFixedOperandCount() == 0 && isLabelBeingChanged())
	      {
	    	  // label only being changed case
	    	  if (this.removeLabel && lastLabelInfo != null && lastLabelInfo.line == startLineNumber && lastLabelInfo.label != null)
	    	  {
	    		  // The label starts in column 1, so the range spans columns 1 to its length; for
	    		  // a label "LOOP1" that is columns 1–5.
	    		  fixLocation = new HLASMSourceFileRangeLocation(instructionPosition, lastLabelInfo.line, 1, lastLabelInfo.line, lastLabelInfo.label.length());
	    	  }
	    	  else if (!this.removeLabel)
	    	  {
	    		  if (lastLabelInfo != null && lastLabelInfo.line == startLineNumber && lastLabelInfo.label != null &&
	    				  replacementLabel != null)
	    		  {
	    			  String expandedReplacementLabel = this.variables.getResolvedString(replacementLabel);
	    			  // If the resolved replacement equals the existing label, no location is set,
	    			  // so the rule reports only the error.
	    			  if (!lastLabelInfo.label.equals(expandedReplacementLabel))
	    			  {
	    				  fixLocation = new HLASMSourceFileRangeLocation(instructionPosition, lastLabelInfo.line, 1, lastLabelInfo.line, lastLabelInfo.label.length());
	    			  }
	    		  }
	    		  else
	    		  {
	    			  // With no label recorded on this line, or no replacement label, the whole
	    			  // instruction is marked.
	    			  fixLocation = getEntireInstructionLocation(instructionPosition, startLineNumber, startColumn, endLineNumber, endCol);
	    		  }
	    	  }


	      }
	      else
	      {
	        fixLocation = getEntireInstructionLocation( instructionPosition, startLineNumber, startColumn, endLineNumber, endCol );
	      }
	    }
	    return fixLocation;
	  }


	  /**
	   * Returns the 1-based column of the first non-whitespace character; for "   LA" that is
	   * index 3, giving 4. A null, empty or all-blank line gives 1.
	   */
	  private int firstNonWhitespace(String line)
	  {
		  int result = 0;
		  if (line != null)
		  {
			  for (int i = 0; i < line.length(); ++i)
			  {
				  char ch = line.charAt(i);
				  if (!Character.isWhitespace(ch))
				  {
					  result = i;
					  break;
				  }
			  }
		  }

		  return result + 1;
	  }

	  /**
	   * Builds replacement lines using the same four-way case split as getFixLocation, keeping the
	   * remarks from originalLines. Any exception is traced at level 20 and yields null, so the
	   * caller falls back to an error-only marker.
	   */
	  private FixInformationPair getFix( String opcode, String[] seperatedOperands, String indent, int curLineNumber, int startCol, String[] originalLines)
	  {
	    FixInformationPair fixInfo = null;
	    try
	    {
	      if( hasFix )
	      {
	        String resolvedFixName = variables.getResolvedString( fixDescription );

	        // This repeats the duplicate-match test from getFixLocation, so both methods classify
	        // the fix the same way.
	        boolean hasDuplicateMatchedOperands = false;
	        if (operandFixes != null)
	  	      {
	  	    	  for (HLASMOperandFixInformation fx : operandFixes)
	  	    	  {
	  	    		  if (fx.getOperandMatchCriteria() != null)
	  	    		  {
	  	    			  int[] matchedIndexList = fx.getOperandMatchCriteria().getMatchIndex(seperatedOperands, variables);
	  	    			  if (matchedIndexList.length > 1)
	  	    			  {
	  	    				  hasDuplicateMatchedOperands = true;
	  	    				  break;
	  	    			  }
	  	    		  }
	  	    	  }
	  	      }

	        // if only the opcode name is changing, rebuild the instruction with the new opcode
	        if( isOpcodeBeingChanged() && getFixedOperandCount() == 0 && !isLabelBeingChanged() )
	        {
	          String expandedReplacementText = variables.getResolvedString( replacementInstructionName );

	          // A recorded label is placed in front of the new opcode so the rebuilt first line
	          // keeps it; note that this branch does not check which line the label came from.
	          if (lastLabelInfo != null)
	          {
	        	  indent = lastLabelInfo.label + " ";
	          }

	          String[] fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks( indent, expandedReplacementText, seperatedOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines) );

	          // The fix starts at the first non-blank column of the original line, so an all-blank
	          // indent at the front of the rebuilt text would double the leading whitespace; it is
	          // removed unless the instruction starts in column 1.
	          if (!removeLabel && startCol != 1 && fixedText != null && fixedText.length >=1 && indent != null && indent.length() > 0 && fixedText[0].startsWith(indent) && indent.trim().length() == 0)
	          {
	        	  fixedText[0] = fixedText[0].substring(indent.length());
	          }

	          InlineReplaceResolutionInfo fix = new InlineReplaceResolutionInfo(resolvedFixName, fixedText);
	          fixInfo = new FixInformationPair();
	          fixInfo.persistenceString = fix.getPersistableString();
	          fixInfo.setClass(InlineReplaceResolultion.class);
	          fixInfo.startCol = firstNonWhitespace(originalLines[0]);
	        }
	        // if only one operand is being modified and the opcode is not changing, replace just that operand
	        else if( !isOpcodeBeingChanged() && getFixedOperandCount() == 1 && !hasDuplicateMatchedOperands && !operandFixes[0].isInsertParameterFix() && !isLabelBeingChanged() )
	        {
	        	// Index -1 and null indices ask for the replacement value without position
	        	// context.
	        	String replacmentText = operandFixes[0].getExpandedReplacementValue( variables, -1, null);

	        	int[] indices = operandFixes[0].getOperandMatchCriteria().getMatchIndex(seperatedOperands, variables);
	        	// The guard skips the write when the criterion matched nothing or when its index
	        	// lies outside the operand array.
	        	if (indices != null && indices.length > 0 && seperatedOperands.length > indices[0])
	        	{
	        		// This writes into the caller's operand array rather than into a copy.
	        		seperatedOperands[indices[0]] = replacmentText;
	        	}

	        	if (lastLabelInfo != null)
		        {
		        	  indent = lastLabelInfo.label + " ";
		        }

	        	  String[] fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks( indent, opcode, seperatedOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines) );

	        	  if (!removeLabel && startCol != 1 && fixedText != null && fixedText.length >=1 && indent != null && indent.length() > 0 && fixedText[0].startsWith(indent) && indent.trim().length() == 0)
		          {
		        	  fixedText[0] = fixedText[0].substring(indent.length());
		          }

	        	InlineReplaceResolutionInfo fix = new InlineReplaceResolutionInfo(resolvedFixName, fixedText);
	            fixInfo = new FixInformationPair();
	            fixInfo.persistenceString = fix.getPersistableString();
	            fixInfo.setClass(InlineReplaceResolultion.class);
	            fixInfo.startCol = firstNonWhitespace(originalLines[0]);
	        }
	        else if (!isOpcodeBeingChanged() && getFixedOperandCount() == 0 && isLabelBeingChanged()
	        		&& lastLabelInfo != null && lastLabelInfo.line == curLineNumber)
	        {
	        	  // when only the label is changed
	        		  String expandedReplacementLabel = "";
	        		  String[] fixedText = null;
	        		  if (removeLabel)
	        		  {
	        			  // Blanks as wide as the old label keep the opcode in its column. For
	        			  // example, with label "LOOP1" and an original indent of 9 characters,
	        			  // the new indent is 5 blanks plus 1 blank, padded by 3 more to reach 9.
	        			  StringBuffer sb = new StringBuffer();
			        	  if (lastLabelInfo != null && lastLabelInfo.label != null)
			        	  {
			        		  for (int i = 0; i < lastLabelInfo.label.length(); i++)
			        		  {
				                sb.append(" ");
			        		  }
			        	  }
			        	  expandedReplacementLabel = sb.toString();

			        	  int originalIndentLength = indent.length();

			        	  indent = expandedReplacementLabel + " ";

			        	  sb.setLength(0);
			        	  for (int i = 0; i < originalIndentLength - indent.length(); i++)
			        	  {
			        		  sb.append(" ");
			        	  }

			        	  indent = indent+sb.toString();

			        	  if (expandedReplacementLabel.trim().length() > 0)
			        	  {
			        		  indent.replaceAll("^\\s+", "");
			        	  }

			        	  fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks( indent, opcode, seperatedOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines) );
	        		  }
	        		  else
	        		  {
	        			  // The new label is followed by a single blank, so the opcode comes right
	        			  // after it whatever its old column was.
	        			  expandedReplacementLabel = variables.getResolvedString( this.replacementLabel) + " ";

	        			  fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks( expandedReplacementLabel, opcode, seperatedOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines) );
	        		  }

	        		  if (!removeLabel && startCol != 1 && fixedText != null && fixedText.length >=1 && indent != null && indent.length() > 0 && fixedText[0].startsWith(indent) && indent.trim().length() == 0)
			          {
			        	  fixedText[0] = fixedText[0].substring(indent.length());
			          }

	        		  InlineReplaceResolutionInfo fix = new InlineReplaceResolutionInfo(resolvedFixName, fixedText);
			          fixInfo = new FixInformationPair();
			          fixInfo.persistenceString = fix.getPersistableString();
			          fixInfo.setClass(InlineReplaceResolultion.class);
			          // The label on the first line begins in column 1, so the replacement must
			          // start there to cover it.
			          fixInfo.startCol = 1;
	        }
	        else if( isOpcodeBeingChanged() || getFixedOperandCount() >= 1 || isLabelBeingChanged())
	        {
	          // Starts with the current opcode and substitutes the resolved replacement only when
	          // an opcode change is configured.
	          String expandedReplacementOpcode = opcode;
	          if( isOpcodeBeingChanged() )
	          {
	            expandedReplacementOpcode = variables.getResolvedString( replacementInstructionName );
	          }

	          // repairedOperands aliases seperatedOperands until the compaction below allocates a
	          // new array, so in-place edits also change the caller's array.
	          String[] repairedOperands = seperatedOperands;
	          if (allOperandsReplacementText != null)
	          {
	        	  // the replace all operands flag is set, so just replace the entire operand
	        	  // text with it
	        	  String resolvedAllOperands = variables.getResolvedString(allOperandsReplacementText);
	        	  repairedOperands = TPFHLAsmMigrationParser.separateOperands( resolvedAllOperands );
	          }
	          else if( operandFixes != null )
	          {
	            int removedCount = 0;
	            int insertedCount = 0;
	            for( int i = 0; i < operandFixes.length; i++ )
	            {
	              // Each non-insert fix is applied to every operand its criterion matches, and
	              // each replacement value is computed with that operand's index and the full list
	              // of matched indices.
	              if( !operandFixes[i].isInsertParameterFix() )
	              {
	                int[] indices = operandFixes[i].getOperandMatchCriteria().getMatchIndex(seperatedOperands, variables);
	                for( int index : indices )
	                {
	                	if( !operandFixes[i].isRemovalFix() )
	                	{
	                		repairedOperands[index] = operandFixes[i].getExpandedReplacementValue( variables, index, indices );
	                	}
	                	else
	                	{
	                		// save the fact that theres operands in the source line that should
	                		// be removed
	                		removedCount++;
	                		// Removed operands are set to null for now and dropped during
	                		// compaction, so indices found by later criteria still refer to the
	                		// original positions.
	                		repairedOperands[index] = null;
	                	}
	                }
	              }
	              else
	              {
	            	// keep track of operands to add to the fix
	        	    insertedCount++;
	              }
	            }

	            // modify the repaired operand list by adding the new operands to be inserted in to it at the requested offset
	            if (insertedCount > 0 || removedCount > 0)
	        	{
	            	Vector<String> expandedOperands = new Vector<String>();
	            	for (int i = 0; i < repairedOperands.length; i++)
	              {
	              	if (repairedOperands[i] != null)
	              	{
	              		expandedOperands.addElement(repairedOperands[i]);
	              	}
	              }

	            	for( int i = 0; i < operandFixes.length; i++ )
		            {
	            		if (operandFixes[i].isInsertParameterFix())
	            		{
		            		String generatedOperandText = operandFixes[i].getExpandedReplacementValue(variables, -1, null);
		            		// Inserts that resolve to null or empty text add no operand.
		            		if (generatedOperandText != null && generatedOperandText.length() > 0)
		        	    	{
		        	    		int insertionPositon = operandFixes[i].getInsertionPosition();
		        	    		if (insertionPositon >= 0 &&
		        	    			insertionPositon < expandedOperands.size())
		        	    		{
		        	    			expandedOperands.add(insertionPositon, generatedOperandText);
		        	    		}
		        	    		else
		        	    		{
		        	    			expandedOperands.addElement(generatedOperandText);
		        	    		}
		        	    	}
	            		}
		            }

	            	repairedOperands = new String[expandedOperands.size()];
	            	repairedOperands = expandedOperands.toArray(repairedOperands);
	        	}
	          }

	          // The label for the rebuilt line is the resolved replacement, blanks of the old
	          // label's width when removing it, or the existing label if it was recorded on this
	          // line; otherwise it stays empty.
	          String expandedReplacementLabel = "";
	          if (isLabelBeingChanged())
	          {
	        	  if (!removeLabel)
	        	  {
	        		  expandedReplacementLabel = variables.getResolvedString( this.replacementLabel);
	        	  }
	        	  else
	        	  {
	        		  StringBuffer sb = new StringBuffer();
	        	  if (lastLabelInfo != null && lastLabelInfo.label != null)
	        	  {
	        		  for (int i = 0; i < lastLabelInfo.label.length(); i++)
	        		  {
	                sb.append(" ");
	        		  }
	        	  }
	        	  expandedReplacementLabel = sb.toString();
	          }
	          }
	          else if (lastLabelInfo != null && lastLabelInfo.label != null && lastLabelInfo.line == curLineNumber)
	          {
	        	  expandedReplacementLabel = lastLabelInfo.label;
	          }

	          if (expandedReplacementLabel != "" && indent != null)
	          {
	        	  // The indent becomes the label plus a blank, padded back to the original width
	        	  // so the opcode keeps its column. For example, "NEW" with an original width of 9
	        	  // gives "NEW" followed by 6 blanks. A label longer than the original width gets
	        	  // no padding.
	        	  int originalIndentLength = indent.length();

	        	  indent = expandedReplacementLabel + " ";

	        	  StringBuffer sb = new StringBuffer();
	        	  for (int i = 0; i < originalIndentLength - indent.length(); i++)
	        	  {
	        		  sb.append(" ");
	        	  }

	        	  indent = indent+sb.toString();

	        	  // A non-blank label must start in column 1, so leading whitespace is stripped; a
	        	  // label of all blanks keeps its blanks.
	        	  if (expandedReplacementLabel.trim().length() > 0)
	        	  {
	        		  indent = indent.replaceAll("^\\s+", "");
	        	  }
	          }

	          // The builder below receives an empty string rather than null when no indent was
	          // supplied.
	          if (indent == null)
	          {
	        	  indent = "";
	          }

	          String[] fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks( indent, expandedReplacementOpcode, startCol, repairedOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines) );

	          if (!removeLabel && startCol != 1 && fixedText != null && fixedText.length >=1 && indent != null && indent.length() > 0 && fixedText[0].startsWith(indent) && indent.trim().length() == 0)
	          {
	        	  fixedText[0] = fixedText[0].substring(indent.length());
	          }

	          InlineReplaceResolutionInfo fix = new InlineReplaceResolutionInfo(resolvedFixName, fixedText);
	          fixInfo = new FixInformationPair();
	          fixInfo.persistenceString = fix.getPersistableString();
	          fixInfo.setClass(InlineReplaceResolultion.class);
	          // A label change starts at column 1 so the replaced range covers the label; other
	          // fixes start at the first non-blank column of the first line.
	          fixInfo.startCol = isLabelBeingChanged() ? 1 : firstNonWhitespace(originalLines[0]);
	        }
	      }
	    }
	    catch(Exception e)
	    {
	      SourceScanPlugin.writeTrace(this.getClass().getName(), "Error occurred while retrieving fix for HLAsm rule: " + e.getMessage(),
	                                  20);
	    }
	    return fixInfo;
	  }

	  /**
	   * Every positional and keyword criterion is a candidate to highlight. The opcode is left out
	   * only when no instruction pattern is set and at least one operand criterion exists; for
	   * example, a rule with no opcode pattern and one keyword highlights just that keyword.
	   */
	  private HLASMSourceFileRangeLocation getErrorLocation( int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endCol, String opcode, String[] seperatedOperands, String indent, String[] originalLines )
	  {
	    boolean includeOpcode = true;
	    HLASMOperandMatchCriteria[] operandsToFlag = new HLASMOperandMatchCriteria[0];

	    if( positionals != null )
	    {
	      for( int i = 0; i < positionals.length; i++ )
	      {
	        operandsToFlag = HLASMOperandMatchCriteria.appendToFixList( operandsToFlag, positionals[i] );
	      }
	    }
	    if( keywords != null )
	    {
	      for( int i = 0; i < keywords.length; i++ )
	      {
	        operandsToFlag = HLASMOperandMatchCriteria.appendToFixList( operandsToFlag, keywords[i] );
	      }
	    }
	    if( (instructionNamePattern == null || instructionNamePattern.getPattern().length() == 0) && operandsToFlag.length > 0 )
	    {
	      includeOpcode = false;
	    }
	    return getLocation( instructionPosition, startLineNumber, startColumn, endLineNumber, endCol, opcode, seperatedOperands, originalLines, indent, includeOpcode, operandsToFlag );
	  }

	  /**
	   * Covers the opcode on the start line; with startColumn 10 and "MVC" that is columns 10–12.
	   * A null opcode gives a null location.
	   */
	  private HLASMSourceFileRangeLocation getOpcodeLocation(int instructionPosition,  int startLineNumber, int startColumn, String opcode)
	  {
	    HLASMSourceFileRangeLocation location = null;
	    if( opcode != null )
	    { 
	      location = new HLASMSourceFileRangeLocation( instructionPosition, startLineNumber, startColumn, startLineNumber,
	                                                   startColumn + opcode.length() - 1 );
	    }
	    return location;
	  }

	  /**
	   * Delegates to the criterion, which locates its matched operand across the original lines; a
	   * null criterion gives null.
	   */
	  private HLASMSourceFileRangeLocation getOperandLocation( HLASMOperandMatchCriteria matchedOperand, int instructionPosition, int startLineNumber, int startColumn, String[] seperatedOperands, String[] originalLines, String indent )
	  {
	    HLASMSourceFileRangeLocation location = null;
	    if( matchedOperand != null )
	    {
	      location = matchedOperand.calculateOperandLocation( instructionPosition, startLineNumber, startColumn, indent, seperatedOperands, originalLines, variables );
	    }
	    return location;
	  }

	  /**
	   * Starts at column 1 when a label was recorded on the start line or the label is being
	   * changed, so the label is inside the range. Because && binds tighter than ||, the
	   * label-change test applies on its own.
	   */
	  private HLASMSourceFileRangeLocation getEntireInstructionLocation( int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endCol )
	  {
	    HLASMSourceFileRangeLocation location = null;
	    if (lastLabelInfo != null && lastLabelInfo.line == startLineNumber || isLabelBeingChanged())
	    {
	    	location = new HLASMSourceFileRangeLocation( instructionPosition, startLineNumber, 1, endLineNumber, endCol);
	    }
		else
		{
			location = new HLASMSourceFileRangeLocation( instructionPosition, startLineNumber, startColumn, endLineNumber, endCol );
		}

	    return location;
	  }

	  /**
	   * With the opcode included, it marks the whole instruction when there are operand criteria
	   * and just the opcode when there are none. Without the opcode, a single uniquely matched
	   * criterion marks its operand. In all other cases the range starts at the first operand's
	   * text.
	   */
	  private HLASMSourceFileRangeLocation getLocation( int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endCol, String opcode, String[] seperatedOperands,
	                                                      String[] originalLines, String indent, boolean includeOpcode, HLASMOperandMatchCriteria[] operandsToFlag )
	  {
	    HLASMSourceFileRangeLocation location = null;

	    boolean hasDuplicateMatchedOperands = false;
	    if (operandsToFlag != null)
	    {
	  	  for (HLASMOperandMatchCriteria fx : operandsToFlag)
	  	  {
	  		 int[] matchedIndexList = fx.getMatchIndex(seperatedOperands, variables);
		     if (matchedIndexList.length > 1)
		     {
			     hasDuplicateMatchedOperands = true;
			     break;
		      }
	  	   }
	    }

	    if( includeOpcode && operandsToFlag.length > 0 )
	    {
	      location = getEntireInstructionLocation( instructionPosition, startLineNumber, startColumn, endLineNumber, endCol );
	    }
	    else if( includeOpcode && operandsToFlag.length == 0 )
	    {
	      location = getOpcodeLocation( instructionPosition, startLineNumber, startColumn, opcode );
	    }
	    else if( operandsToFlag.length == 1 && !hasDuplicateMatchedOperands && !operandsToFlag[0].isInvalidWhenMatched() && !this.isLabelBeingChanged())
	    {
	      location = getOperandLocation( operandsToFlag[0], instructionPosition, startLineNumber, startColumn,
	                                     seperatedOperands, originalLines, indent );
	    }
	    else
	    {
	      // mark from the first operand found in the source lines to the end of the instruction
	     if (seperatedOperands != null && seperatedOperands.length > 0)
	      {
	    	String firstOperand = seperatedOperands[0];


	    	for (int i = 0; i < originalLines.length; ++i)
	    	{
	    		// On the first line the search starts at index startColumn + opcode.length(), past
	    		// the opcode. For example, with startColumn 10 and "MVC", the search begins at
	    		// index 13. Later lines are searched from their start. If the text is found on no
	    		// line, the location stays null.
	    		int index = originalLines[i].indexOf(firstOperand, i == 0 ? startColumn + opcode.length() : 0);
	    		if (index >= 0)
	    		{
	    			// indexOf is 0-based while columns are 1-based, hence index + 1.
	    			location = new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber + i, index + 1, endLineNumber, endCol);
	    			break;
	    		}
	    	}
      	 }
	     else
	     {
	       // last resort - just mark the opcode
	       location = getOpcodeLocation( instructionPosition, startLineNumber, startColumn, opcode );
	     }
	    }

	    return location;
	  }

	  /**
	   * Returns 0 when there is no fix or no operand fixes. It returns Integer.MAX_VALUE for
	   * replace-all or when any fix removes an operand, because the positions of the remaining
	   * operands shift. Otherwise it returns operandFixes.length, which counts insert fixes too.
	   */
	  private int getFixedOperandCount()
	  {
	    int count = 0;
	    if( hasFix )
	    {
	      if (allOperandsReplacementText != null)
	      {
	    	 // this is a special handling case where all operands are being replaced
	    	 // so we cant count on just one operand location being fixed. In this case
	    	 // we need to have a location that covers the entire operand range
	    	 count = Integer.MAX_VALUE;
	      }
	      else if( operandFixes != null )
	      {
	        // need to see if any are removing operands and if they are, then in order to factor this in
	        // the number of operands being fixed can not be consistidered 1 as the locations will move
	        // as the operands are removed and teh other ops get shifted down.
	        boolean operandsShifting = false;
	        for( int i = 0; i < operandFixes.length; i++ )
	        {
	          if( operandFixes[i].isRemovalFix() )
	          {
	            operandsShifting = true;
	            break;
	          }
	        }

	        if( operandsShifting )
	        {
	          count = Integer.MAX_VALUE;
	        }
	        else
	        {
	          count = operandFixes.length;
	        }

	      }
	    }

	    return count;
	  }

	  public int getErrorType()
	  {
	    return properties.getType();
	  }

	  public String getID()
	  {
	    return properties.getId();
	  }

	  public String getLanguageType()
	  {
	    return "HLASM";
	  }

	  public String getRuleDescription()
	  {
	    return properties.getDescription();
	  }

	  public boolean isDefinite()
	  {
	    return properties.isDefinite();
	  }

	  /**
	   * This reports only whether setFixInfo was called; a call that configures no change still
	   * makes the rule fixable, although getFix then returns null.
	   */
	  public boolean isFixable()
	  {
	    return hasFix;
	  }

	  /**
	   * Without a pattern every opcode matches. With defined variables the pattern is evaluated as
	   * an expression; without them it is a case-insensitive literal comparison, so "mvc" matches
	   * "MVC".
	   */
	  private boolean doesInstructionNameMatch( String nextInstruction )
	  {
	    boolean match = true;

	    if( instructionNamePattern != null && instructionNamePattern.getPattern() != null && instructionNamePattern.getPattern().length() > 0 )
	    {
	      if(  variables != null && variables.getVariableCount() > 0 )
	      {
	        match = instructionNamePattern.isMatch( nextInstruction, variables );
	      }
	      else
	      {
	        match = ( nextInstruction.compareToIgnoreCase( instructionNamePattern.getPattern() ) == 0 );
	      }

	    }

	    return match;
	  }

	  /**
	   * A null array matches. An empty, non-null array gives true in AND mode and false in OR
	   * mode, because nothing ever sets matchedOne.
	   */
	  private boolean doPositionalsMatch( String[] seperatedOperands )
	  {
	    boolean match = true;

	    if( positionals != null )
	    {
	      boolean matchedOne = false;
	      for( int i = 0; i < positionals.length; i++ )
	      {
	    	PositionalParameterMatchCriteria positionalInfo = positionals[i];
	    	// The rule ID is stored on each shared criterion object before matching.
	    	positionalInfo.setRuleID(properties.getId());

	        if( !positionalInfo.isMatch( seperatedOperands, variables ) )
	        {
	          if( andPositionals )
	          {
	            match = false;
	            break;
	          }
	        }
	        else
	        {
	          matchedOne = true;
	          if( !andPositionals )
	          {
	            // we only need 1 item to match
	            break;
	          }
	        }
	      }

	      if( !andPositionals && !matchedOne )
	  	  {
	  	    match = false;
	  	  }

	    }

	    return match;
	  }

	  /**
	   * A null or empty array matches; otherwise AND mode stops at the first failure and OR mode
	   * stops at the first success.
	   */
	  private boolean doKeywordsMatch( String[] seperatedOperands )
	  {
	    boolean match = true;

	    if( keywords != null && keywords.length > 0 )
	    {
	      boolean matchedOne = false;
	      for( int i = 0; i < keywords.length; i++ )
	      {
	    	keywords[i].setRuleID(properties.getId());

	    	// match is overwritten on each pass, so in OR mode a last criterion that fails leaves
	    	// it false, and the matchedOne test below confirms that result.
	    	match = keywords[i].isMatch( seperatedOperands, variables );

	        if( !match )
	        {
	          if( andKeywords )
	          {
	        	match = false;
	            break;
	          }
	        }
	        else
	        {
	          matchedOne = true;
	          if( !andKeywords )
	          {
	            // we only need 1 item to match
	            break;
	          }
	        }
	      }

	      if( !andKeywords && !matchedOne )
		  {
		    match = false;
		  }

	    }

	    return match;
	  }

	  public void setVariableList( ExpressionDataManager variableList )
	  {
	    variables = variableList;
	  }

	  /**
	   * Marks the rule as fixable and stores copies of the strings. The criteria array is copied
	   * into a new array, but the element objects are shared. The fix description is trimmed once
	   * stored.
	   */
	  public void setFixInfo( String fixDescription, String replacementInstructionName, String replaceAllOperandsText,
	                          HLASMOperandFixInformation[] operandFixes, boolean removeLabel, String replacementLabel )
	  {
	    hasFix = true;
	    this.fixDescription = copyStringOrNull( fixDescription );
	    this.replacementInstructionName = copyStringOrNull( replacementInstructionName );
	    allOperandsReplacementText = copyStringOrNull(replaceAllOperandsText);
	    if( operandFixes != null )
	    {
	      this.operandFixes = new HLASMOperandFixInformation[operandFixes.length];
	      for( int i = 0; i < operandFixes.length; i++ )
	      {
	        this.operandFixes[i] = operandFixes[i];
	      }
	    }
	    else
	    {
	      this.operandFixes = null;
	    }

	    this.removeLabel = removeLabel;
	    this.replacementLabel = copyStringOrNull(replacementLabel);

	    if (this.fixDescription != null)
	    {
	    	this.fixDescription = this.fixDescription.trim();
	    }
	  }

	  private String copyStringOrNull( String str )
	  {
	    if( str == null )
	    {
	      return null;
	    }
	    else
	    {
	      return new String( str );
	    }
	  }

	  public Class getAssociatedDetectionTemplate()
	  {
	    return HLASMGeneralRuleTemplate.class;
	  }

	  /**
	   * Returns null when no fix is configured, so callers get no fix template for such rules.
	   */
	  public Class getAssociatedFixTemplate()
	  {
	    if( hasFix )
	    {
	      return HLASMGeneralFixTemplate.class;
	    }

	    return null;
	  }

	  public ExpressionSupportingString getDetectionLabel()
	  {
		  return labelNamePattern;
	  }

	  public ExpressionSupportingString getDetectionInstruction()
	  {
	    return instructionNamePattern;
	  }

	  public PositionalParameterMatchCriteria[] getPositionalMatchCriteria()
	  {
	    return positionals;
	  }

	  public KeywordMatchCriteria[] getKeywordMatchCriteria()
	  {
	    return keywords;
	  }

	  public String getReplacementInstructionText()
	  {
	    return replacementInstructionName;
	  }

	  /**
	   * Returns the internal array itself, so changes made by callers affect this rule.
	   */
	  public HLASMOperandFixInformation[] getOperandFixes()
	  {
	    return operandFixes;
	  }

	  public String getFixDescription()
	  {
	    return fixDescription;
	  }


	  public boolean getAndAllParameters()
	  {
	    return andAllOperands;
	  }


	  /**
	   * @return the allOperandsReplacementText
	   */
	  public String getAllOperandsReplacementText() {
	    return allOperandsReplacementText;
	  }

	  /**
	   * For the description, error message and fix description, the current text is first tried as
	   * a translation key, then the ID-based generated key. A null resolver leaves everything
	   * unchanged.
	   */
	  public void resolveTranslatableStrings( ITranslatableStringResolver resolver )
	  {
	    if( resolver != null )
	    {
	      // retranslate the descrption of the rule
	      String description = getRuleDescription();
	      if (resolver.containsKey(description))
	      {
	    	  properties.setDescription( resolver.getResolvedString(description) );
	      }
	      else if (resolver.containsKey(generateRuleDescriptionTranslationKey()))
	      {
	    	 properties.setDescription( resolver.getResolvedString(generateRuleDescriptionTranslationKey() ) );
	      }

	      // retranslate the error message of the rule
	      String errorMsg = properties.getErrorMessageGenerationText();
	      if (resolver.containsKey(errorMsg))
	      {
	    	 properties.setErrorMessage( resolver.getResolvedString( errorMsg ) );
	      }
	      else if (resolver.containsKey(generateRuleErrorMessageTranslationKey()))
	      {
	    	 properties.setErrorMessage( resolver.getResolvedString(generateRuleErrorMessageTranslationKey() ) );
	      }

	      // retranslate the fix description
	      if (resolver.containsKey(fixDescription))
	      {
	    	  fixDescription = resolver.getResolvedString( fixDescription );
	      }
	      else if (resolver.containsKey(generateFixDescritpionTranlationKey()))
	      {
	    	  fixDescription = resolver.getResolvedString(generateFixDescritpionTranlationKey());
	      }
	    }
	  }

	  /**
	   * Registers the current strings under the generated keys; unlike resolveTranslatableStrings,
	   * this method calls the resolver without a null check.
	   */
	  public void setTranslatableStrings( ITranslatableStringResolver resolver )
	  {
	    resolver.setTranslationString( generateRuleDescriptionTranslationKey(), getRuleDescription() );
	    resolver.setTranslationString( generateRuleErrorMessageTranslationKey(), properties.getErrorMessageGenerationText() );
	    resolver.setTranslationString(generateFixDescritpionTranlationKey(), getFixDescription());
	  }

	  private String generateRuleDescriptionTranslationKey()
	  {
	    // For a rule ID "ABC01" this yields "ABC01RuleDescription.Key"; the other two key builders
	    // follow the same pattern with their own suffixes.
	    return getID() + "RuleDescription.Key";
	  }

	  private String generateRuleErrorMessageTranslationKey()
	  {
	    return getID() + "ErrorMessage.Key";
	  }

	  private String generateFixDescritpionTranlationKey()
	  {
	    return getID() + "FixDescription.Key";
	  }


	  /**
	   * @return the properties
	   */
	  public SourceScanRuleGeneralProperties getGeneralProperties()
	  {
	    return properties;
	  }

	  public ExpressionDataManager getDefinedVariableList()
	  {
	    return variables;
	  }

	  public String getReplacementLabel()
	  {
		  return this.replacementLabel;
	  }

	  public boolean areWeRemovingLabel()
	  {
		  return this.removeLabel;
	  }

	  public void createDetectionPropertiesControls( Composite parent )
	  {
	    // The detection composite is built for this rule and made non-editable, so it only
	    // displays the configured criteria.
	    CollectGeneralHLASMDetectionTemplateDataComposite propertiesComposite = new CollectGeneralHLASMDetectionTemplateDataComposite( this );
	    propertiesComposite.setEditable(false);
	    propertiesComposite.createComposite( parent );
	  }

	  public void createFixPropertiesControls( Composite parent )
	  {
	    // Fix controls are created only for rules that have a fix; otherwise the parent is left
	    // unchanged.
	    if( hasFix )
	    {
	      CollectHLASMGeneralFixInfoComposite propertiesComposite = new CollectHLASMGeneralFixInfoComposite( this );
	      propertiesComposite.setEditable(false);
	      propertiesComposite.createControls( parent );
	    }
	  }

	  /**
	   * @return true if scope rule
	   */
	  public boolean isScopeRule()
	  {
	    // This rule type never reports itself as a scope rule.
	    return false;
	  }

}
