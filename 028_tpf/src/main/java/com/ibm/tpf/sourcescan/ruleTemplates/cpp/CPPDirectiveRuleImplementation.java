package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.composites.CollectCPPDirectiveStatementDataComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import org.eclipse.swt.widgets.Composite;

/**
 * The implementation of the C/CPP Directive Rule template.
 */
public class CPPDirectiveRuleImplementation implements ITemplatedSourceScanRule,
                                                       ICPPASTandTextGeneralRule,  IFixableCPPRule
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
   * The information about the directive being searched for.
   */
  private CPPSimpleDirectiveScope directiveInfo = null;

  /**
   * If this Rule is fixable, the associated fix information for this Rule.
   */
  private CPPGeneralFixImplemenation fixInfo = null;

  /**
   * Constructor for the Rule class.
   * 
   * @param directiveInfo the information about the directive necessary to find
   *               occurrences in the code that match.
   * @param generalProperties the general storage information for the Rule.
   * @param definedVariableList the storage for variables and resolution that are used
   *               for this Rule.
   */
  public CPPDirectiveRuleImplementation(CPPSimpleDirectiveScope directiveInfo,
                                        SourceScanRuleGeneralProperties generalProperties,
                                        ExpressionDataManager definedVariableList)
  {
    // directiveInfo may be null. In that case checkNode treats every directive node as a match.
    this.directiveInfo = directiveInfo;
    this.generalProperties = generalProperties;
    this.variables = definedVariableList;
  }
  /**
   * Check if the passed AST node matches this Rule, and if so, return the data.
   * 
   * @param node the node in question.
   * @param fileView the file view.
   * @return the result of the check.
   */
  public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView)
  {
    // Callers always get a RuleScanResult, never null. When nothing matches, it wraps a null
    // marker array.
    RuleScanResult result = null;
     MarkerInformation[] markers = null;

     // Null nodes and nodes that are not directives fall through to an empty result without being
     // examined.
     if (node != null && node instanceof CPPDirectiveNode)
     {
       CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
       // A null directiveInfo matches every directive node. Otherwise matching is delegated with
       // the variables and the file view, so expressions in the directive description resolve
       // against this file.
       if (this.directiveInfo == null || this.directiveInfo.isDirectiveMatched(directiveNode, this.variables, fileView))
       {
         if (node != null && node.getLocation() != null)
         {
           // The raw message template is kept when there is no variable list. Otherwise its
           // variables are filled in before the marker is built.
           String errorMsg = getGeneralProperties().getErrorMessageGenerationText();
           if (variables != null)
           {
             errorMsg = variables.getResolvedString(errorMsg);
           }
           MarkerInformation result1 = new MarkerInformation(node.getParentFilePath(), this, node.getLocation(), errorMsg);
           // The fix data is attached to the marker before it goes into the array, so a reported
           // marker already carries its fix.
           if (isFixable())
           {
             fixInfo.setFixInformation(result1, variables, node.getParentFile());
           }         
           markers = new MarkerInformation[] { result1 };
         }
         else
         {
             // A matched node with no location produces no marker, only a trace entry. The caller
             // still gets an empty result.
             SourceScanPlugin.writeTrace(getClass().getName(),
                     "There is a node in the AST with no location set.",
                     225);          
         }
       }
     }
     // markers stays null unless exactly one marker was built above.
     result = new RuleScanResult(markers);
    return result;
  }

  /**
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createDetectionPropertiesControls(
   *      org.eclipse.swt.widgets.Composite)
   */
  public void createDetectionPropertiesControls(Composite parent)
  {
    // A null listener together with setEditable(false) makes this a read-only display of the
    // rule's current settings.
    CollectCPPDirectiveStatementDataComposite displayComp = new CollectCPPDirectiveStatementDataComposite(null, this);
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
    return CPPDirectiveRuleTemplate.class;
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
    // A rule counts as fixable only once setFix has been given a non-null fix implementation.
    if (fixInfo != null)
    {
      return true;
    }
    return false;
  }
 
  /**
   * Get the directive information associated with this Rule.
   * 
   * @return the directive information associated with this Rule.
   */
  public CPPSimpleDirectiveScope getDirectiveInfo()
  {
      return directiveInfo;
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
