package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.composites.CollectCPPFunctionCallRuleDataComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.util.ValuesFileReader;

import org.eclipse.swt.widgets.Composite;

/**
 * The implementation of the C/CPP Function Call Rule template.
 */
public class CPPFunctionCallRuleImplementation implements ITemplatedSourceScanRule,
                                                          ICPPParserFunctionCallRule, IFixableCPPRule
{
  /**
   * The storage of the general properties for a Rule.
   */
  private SourceScanRuleGeneralProperties generalProperties;
  
  /**
   * The storage of the variables associated with this Rule and its resolution information.
   */
  private ExpressionDataManager variables;

  /**
   * The pattern of the function name being searched for.
   */
  private ExpressionSupportingString functionNamePattern = null;

  /**
   * If this Rule is fixable, the associated fix information for this Rule.
   */
  private CPPGeneralFixImplemenation fixInfo = null;
  
  /** storage of the file for externally loaded names */
  private StorableConnectionPath functionNamesFilePath = null;

  /**
   * Constructor for the Rule class.
   * 
   * @param functionNamePattern the pattern of the function name necessary to find
   *               occurrences in the code that match.
   * @param generalProperties the general storage information for the Rule.
   * @param definedVariableList the storage for variables and resolution that are used
   *               for this Rule.
   */
  public CPPFunctionCallRuleImplementation(ExpressionSupportingString functionNamePattern,
                                        SourceScanRuleGeneralProperties generalProperties,
                                        ExpressionDataManager definedVariableList)
  {
    // This is the pattern mode. The names file path stays null, which sends checkFunctionCall to
    // the pattern test. A null pattern matches every name.
    this.functionNamePattern = functionNamePattern;
    this.generalProperties = generalProperties;
    this.variables = definedVariableList;
    this.functionNamesFilePath = null; 
  }
  
  /**
   * Constructor for the Rule class.
   * 
   * @param generalProperties the general storage information for the Rule.
   * @param functionNamesFilePath the file containing the function names to find.
   * @param definedVariableList the storage for variables and resolution that are used
   *               for this Rule.
   */
  public CPPFunctionCallRuleImplementation(SourceScanRuleGeneralProperties generalProperties,
                                        StorableConnectionPath functionNamesFilePath,
                                        ExpressionDataManager definedVariableList)
  {
    // This is the file mode. The pattern is null, and the names are looked up in the file at
    // functionNamesFilePath.
    this.functionNamePattern = null;
    this.generalProperties = generalProperties;
    this.variables = definedVariableList;
    this.functionNamesFilePath = functionNamesFilePath;
  }
  /**
   * Check if the passed function call matches this Rule, and if so, return the data.
   * 
   * @param functionName the name of the called function.
   * @param functionCallNode the node of the function call.
   * @return the result of the check.
   */
  public RuleScanResult checkFunctionCall(String functionName, CPPUnTypedNameNode functionCallNode)
  {
    MarkerInformation marker = null;
    // The pattern test is used only when no names file is set. A null function name never produces
    // a marker.
    if (functionName != null && functionNamesFilePath == null && isFunctionNameMatch(functionName))
    {
      marker = makeResult(functionCallNode); 
    }
    else if (functionName != null && functionNamesFilePath != null)
    {
       // This branch is reached only when a names file is set.
       // The name is then looked up in the file.
       boolean matchesFromFile = isFunctionNameMatchFromFile(functionName);
       if(matchesFromFile)
       {
         marker = makeResult(functionCallNode);
       }
    }
    // marker is null when there was no match. A result object is still returned.
    return new RuleScanResult(marker);
  }

  /**
 * Create the marker for a matched function call.
 * 
 * @param functionCallNode the node of the matched function call.
 * @return the marker information.
 */
private MarkerInformation makeResult(CPPUnTypedNameNode functionCallNode)
{
  String errorMsg = null;
  // Unlike the directive rule, variables is not null-checked here, so this path needs a variable
  // list.
  errorMsg = variables.getResolvedString(generalProperties.getErrorMessageGenerationText());

  MarkerInformation result =
          new MarkerInformation(functionCallNode.getParentFilePath(), this, functionCallNode.getLocation(),
                                errorMsg);
  // The fix data is attached before the marker is returned, so the reported marker carries its
  // fix.
  if (isFixable())
  {
    fixInfo.setFixInformation(result, variables, functionCallNode.getParentFile());
  }
  return result;
}

  /**
   * @param foundFunctionName the name of the called function.
   * @return true if the name matches the pattern, or no pattern is set.
   */
  private boolean isFunctionNameMatch(String foundFunctionName)
  {
    // This defaults to true, so a rule without a pattern matches every function call.
    boolean match = true;
    if (functionNamePattern != null)
    {
      match = functionNamePattern.isMatch(foundFunctionName, variables);
    }
    return match;
  }

  /**
   * @param functionName the name of the called function.
   * @return true if the name is listed in the function names file, ignoring case.
   */
  private boolean isFunctionNameMatchFromFile(String functionName)
  {
    boolean result = false;
    try
    {
      // The file is read again on every call. The rule ID is passed along to the reader.
      ValuesFileReader valuesReader = new ValuesFileReader(functionNamesFilePath, getID());
      String[] values = null;
      if (valuesReader != null)
      {
        values = valuesReader.getFileValues();
        if (values != null && values.length > 0)
        {
          for (int i = 0; i < values.length; i++)
          {
            // Entries match after trimming and ignoring case. For example, " Malloc " in the file
            // matches a call named "malloc". Null entries are skipped.
            if (values[i] != null && values[i].trim().equalsIgnoreCase(functionName.trim()))
            {
              result = true;
              // Scanning stops at the first matching entry.
              break;
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while reading the file is printed and counted as no match, so the scan goes
      // on.
      e.printStackTrace();
    }
    return result;
  }

  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createDetectionPropertiesControls(
   *      org.eclipse.swt.widgets.Composite)
   */
  public void createDetectionPropertiesControls(Composite parent)
  {
    CollectCPPFunctionCallRuleDataComposite displayComp;
    displayComp = new CollectCPPFunctionCallRuleDataComposite(null, this);
    // A null listener together with setEditable(false) makes this a read-only display of the
    // rule's settings.
    displayComp.setEditable(false);
    displayComp.createControls(parent);
  }

  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createFixPropertiesControls(
   *      org.eclipse.swt.widgets.Composite)
   */
  public void createFixPropertiesControls(Composite parent)
  {
    if (fixInfo != null)
    {
      this.fixInfo.createFixPropertiesControls(parent, getDefinedVariableList());
    }
  }

  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getAssociatedDetectionTemplate()
   */
  @SuppressWarnings("unchecked")
  public Class getAssociatedDetectionTemplate()
  {
    return CPPFunctionCallTemplate.class;
  }

  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getAssociatedFixTemplate()
   */
  @SuppressWarnings("unchecked")
  public Class getAssociatedFixTemplate()
  {
    Class fixTemplateClass = null;
    if (fixInfo != null)
    {
      fixTemplateClass = fixInfo.getFixTemplateCreationClass();
    }
    return fixTemplateClass;
  }

  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getDefinedVariableList()
   */
  public ExpressionDataManager getDefinedVariableList()
  {
    return variables;
  }

  /**
   * getFunctionNamesFilePath
   * @return the file path
   */
  public StorableConnectionPath getFunctionNamesFilePath()
  {
    return functionNamesFilePath; 
  }
  
  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getGeneralProperties()
   */
  public SourceScanRuleGeneralProperties getGeneralProperties()
  {
    return generalProperties;
  }

  /**
   * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getErrorType()
   */
  public int getErrorType()
  {
    return generalProperties.getType();
  }

  /**
   * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getID()
   */
  public String getID()
  {
    return generalProperties.getId();
  }

  /**
   * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getLanguageType()
   */
  public String getLanguageType()
  {
    return "C\\CPP";
  }

  /**
   * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getRuleDescription()
   */
  public String getRuleDescription()
  {
    return generalProperties.getDescription();
  }

  /**
   * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#isDefinite()
   */
  public boolean isDefinite()
  {
    return generalProperties.isDefinite();
  }

  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#isFixable()
   */
  public boolean isFixable()
  {
    if (fixInfo != null)
    {
      return true;
    }
    return false;
  }
 
  /**
   * Get the function name pattern associated with this Rule.
   * 
   * @return the function name pattern associated with this Rule.
   */
  public ExpressionSupportingString getFunctionNamePattern()
  {
      return functionNamePattern;
  }

  /**
   * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.IFixableCPPRule#getFixInfo()
   */
  public CPPGeneralFixImplemenation getFixInfo()
  {
    return fixInfo;
  }

  /**
   * Set the associated fix implementation for this Rule.
   * 
   * @param fixInfo the associated fix information for this Rule.
   */
  public void setFix(CPPGeneralFixImplemenation fixInfo)
  {
    this.fixInfo = fixInfo;
  }

  /**
   * As this is not a scope rule, this will always return false.
   * @return false, as this is not a scope rule.
   */
  public boolean isScopeRule() 
  {
      return false;
  }
}
