package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// location: com.ibm.tpf.ztpf.migration.rules.cpp.OTRCPY4a_FlagmemcpyCallsWithMultiple4Length
/**
 * Rule OTRCPY4a_FlagmemcpyCallsWithMultiple4Length
 * <p>
 * Rule: Call out uses of memcpy with lengths containing a factor of 4.  
 * String constants copied into memory are not flagged.
 */
public class OTRCPY4a_FlagmemcpyCallsWithMultiple4Length implements ICPPASTandTextGeneralRule {
  /**
   * unique identifier of this rule
   */
  private static final String S_RULE_ID = "OTRCPY4a"; //$NON-NLS-1$
  /**
   * the rules description
   */
  private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRCPY4a_FlagmemcpyCallsWithMultiple4Length.ruleDescription"); //$NON-NLS-1$
  /**
   * the error message to log when the error occurs
   */
  private static final String S_ERROR_MESSAGE = 
    RulesResources.getString("OTRCPY4a_FlagmemcpyCallsWithMultiple4Length.errorMessage"); //$NON-NLS-1$

  /**
   * The argument index of the source
   */
  private static final int I_SOURCE_ARGUMENT_INDEX = 1;

  /**
   * The argument index of the data length
   */
  private static final int I_LENGTH_ARGUMENT_INDEX = 2;

  /**
   * The name of the function to scan for
   */
  private static final String S_MEMCPY_FUNCTION_NAME = "memcpy";

  /**
   * See if node contains a multiple of 4 factor
   * We know that it's length is at the last location in the arg. list.
   *  
   * @param parens Node to test
   * @param fileView current LPEX view -- to get text
   * @return true if the last argument contains a factor of 4
   */
  private boolean containsFactorOf4(CPPParenthesisedSection parens, LpexView fileView) {
    boolean ret = false;
    if (parens != null) {
      String args = TPFCPPASTNodeUtility.getNodeContent(parens, fileView, true);
      if (args != null) {
        // Isolate the last argument in the list
        String lastArg = args.substring(args.lastIndexOf(",") + 1);
        if (lastArg != null) {
          // Remove leading and trailing white space 
          lastArg = lastArg.trim();
          // Remove all internal whitespace
          lastArg = lastArg.replaceAll("\\s*", "");
          
          // We have 3 cases.  x * 4, 4 * x, or 4.
          
          // Just 4
          String regex4 = "(^\\s*4\\s*$)";
          // Allow a non-digit to the right or the end of the string
          String regexSomethingTimes4 = "(^.*\\*\\s*4($|\\D+.*$))";
          // Allow a non-digit to the left or the beginning of the string
          String regex4TimesSomething = "((^|^.*\\D+)4\\s*\\*.*$)";
          String regex = regex4 + "|" + regexSomethingTimes4 + "|" + regex4TimesSomething;
          
          Pattern p = Pattern.compile(regex);
          Matcher m = p.matcher(lastArg);
          // Each alternative carries its own ^ and $ anchors, so find() still tests the whole
          // argument.
          if (m.find()) {
            ret = true;
          }
        }
      }
    }
    
    return ret;
  }

  public RuleScanResult checkNode(CPPASTInformationNode node, LpexView lpexView) {
    RuleScanResult result = null;
    if ((node != null) && (node instanceof CPPUnTypedNameNode) &&
        ((CPPUnTypedNameNode) node).isFunctionCall()) {
    	CPPUnTypedNameNode funcCallNode = (CPPUnTypedNameNode) node;
      // Start with function call names- grab to see if it's a memcpy
    	if (funcCallNode.name != null) {
        String functionName = funcCallNode.name;
        CPPASTInformationNode[] funcArguments = null;
        CPPParenthesisedSection parens = null;
        // The arguments are the children of the parenthesised first child
        if ((funcCallNode.getFirstChild() != null) &&
            (funcCallNode.getFirstChild() instanceof CPPParenthesisedSection)) {
          parens = (CPPParenthesisedSection) funcCallNode.getFirstChild();
          funcArguments = parens.getChildren();
        }

        boolean flagError = false;
        
        // Only a three-argument memcpy is checked. Index 1 is the source and index 2 is the
        // length.
        if (S_MEMCPY_FUNCTION_NAME.equals(functionName) && (funcArguments != null) &&
            (funcArguments.length == 3) && (funcArguments[I_SOURCE_ARGUMENT_INDEX] != null) &&
            (funcArguments[I_LENGTH_ARGUMENT_INDEX] != null)) {
          // We know the arguments are present.  Now, test
          // the source for a constant char* string
          CPPASTInformationNode sourceNode = funcArguments[I_SOURCE_ARGUMENT_INDEX];
          boolean sourceIsString = false;
          
          // A quoted string-literal source is never flagged, whatever the length.
          if (sourceNode instanceof CPPConstantNode) {
              CPPConstantNode constSourceNode = (CPPConstantNode) sourceNode;
              String constValue = constSourceNode.name; 
              if ((constValue != null) && constValue.startsWith("\"") && constValue.endsWith("\"")) {
                sourceIsString = true;
              }
          }
          
          // The length text is read from the view only when the source is not a string literal.
          if (!sourceIsString) {
            // Now, test the length arg to see if we have memcpy(dest, src, multiple * 4)
            flagError = containsFactorOf4(parens, lpexView);
          }
        } 
        
    		if (flagError) {
      		// Mark from the function name to the end of the argument list
      		SourceFileRangeLocation memcpyNodeLocation = funcCallNode.getLocation();
      		// parens is never null here, because flagError can only be true when funcArguments,
      		// and so parens, were set.
      		SourceFileRangeLocation parensLocation = parens.getLocation();
      		
      		if ((memcpyNodeLocation != null) && (parensLocation != null)) {
      			// The marked range runs from the start of the function name to the end of the
      			// argument list.
      			SourceFileRangeLocation errorLocation = new SourceFileRangeLocation(
      					memcpyNodeLocation.getStartLineNumber(), memcpyNodeLocation.getStartColumnNumber(), 
      					parensLocation.getEndLineNumber(), parensLocation.getEndColumnNumber());
            MarkerInformation marker = new MarkerInformation(node.getParentFilePath(), this, 
            		errorLocation, S_ERROR_MESSAGE);
            result = new RuleScanResult(marker);
      		}
    		}
    	}
    }
      
    return result;
  }

  @Override
  public String getID() {
    return S_RULE_ID;
  }

  @Override
  public String getRuleDescription() {
    return S_RULE_DESCRIPTION;
  }

  public String getLanguageType() {
    return "C\\CPP";
  }

  /**
   * No fix is offered, so the marker is built without resolution information.
   */
  public boolean isFixable() {
    return false;
  }

  public int getErrorType() {
    return 1;
  }

	public boolean isDefinite() {
		return false;
	}
}

// end of file
