/*
 * Rebuilds the endpoint group list and the rule application section of a deployment descriptor
 * from what the user entered in a wizard page. `addCustomNodes` first detaches any existing
 * `EndpointGroups` and `Application` elements from the root element and then appends fresh ones.
 * Under `Application` it writes one `RuleSet` element per rule set. Each rule set's input and
 * output parameter strings are split by `parseParams` into name and type pairs. `appendParamNodes`
 * then turns those pairs into `Parameter` elements.
 */
package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.util.WODMILRRuleSet;
import com.ibm.tpf.webservices.wizards.NewTPFWODMRuleAppDefinitionWizardPage;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TPFWODMRuleAppGenerator extends TPFDeploymentDescriptorFileGenerator
{
	/**
	 * Holds the name and type of one parameter; `appendParamNodes` reads the two fields directly.
	 */
	private class StringPair
	{
		private String name;
		private String type;
	    public StringPair(String n, String t)
	    {
	    	name = n;
	    	type = t;
	    }
	}
	private NewTPFWODMRuleAppDefinitionWizardPage detailsPage;

	public TPFWODMRuleAppGenerator(NewTPFWODMRuleAppDefinitionWizardPage detailsPage)
	{
		// Hands the fixed name JRulesAdapter to the base generator, which the web services
		// generator's constructor fills with its root element name.
		super("JRulesAdapter"); //$NON-NLS-1$
		this.detailsPage = detailsPage;
	}

	protected String getXSDFileURI()
	{
		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_ruleapp_schema.xsd"; //$NON-NLS-1$
	}

	protected String getXSDLocalLocation()
	{
		return "/schema/tpf_ruleapp_schema.xsd"; //$NON-NLS-1$
	}
	
	/**
	 * Example: "a;int, b;String" splits on commas into "a;int" and " b;String", and each is
	 * trimmed before the semicolon split. Only whole entries are trimmed, so "a ;int" keeps the
	 * name "a ". ";int" still yields two parts and becomes a pair with an empty name.
	 */
	private Vector<StringPair> parseParams(String params)
	{   // format of params is: name1;type1,name2;type2 ...
		// entries that are not exactly one name and one type are skipped
	    Vector<StringPair> paramPairs = new Vector<StringPair>();
	    if(params != null)
	    {
		    String[] paramSetSplit = params.split(","); //$NON-NLS-1$
		    
		    if(paramSetSplit != null)
		    {
		        for(int i=0; i < paramSetSplit.length; i++)
		        {
		        	String curParamSet = paramSetSplit[i];
		        	if(curParamSet != null && curParamSet.trim().length() > 0 )
		        	{
		        		curParamSet = curParamSet.trim();
		        		String[] pairSplit = curParamSet.split(";"); //$NON-NLS-1$
		        		// "a;" splits to a single element because `split` drops trailing empty
		        		// strings, so it is skipped like "a" or "a;b;c".
		        		if(pairSplit != null && pairSplit.length == 2)
		        		{
		        		   paramPairs.add(new StringPair(pairSplit[0], pairSplit[1]));
		        		}
		        	}
		        }
		    }
	    }
	    return paramPairs;
	}
	
	/**
	 * `parseParams` always returns a list, so each rule set always gets an `Input` and an `Output`
	 * element, even when there are no parameters.
	 */
	private void appendParamNodes(Vector<StringPair> params, boolean isInput, Node ruleSetNode)
	{
		if(params != null)
		{            
			String nodeName = isInput ? "Input" : "Output"; //$NON-NLS-1$ //$NON-NLS-2$
            Node inputNode = ruleSetNode.appendChild(createCustomNode(nodeName));        		
			
            for(int j=0; j<params.size(); j++)
            {
            	StringPair curPair = params.elementAt(j); 
            	if(curPair != null)
            	{
            		Node curParamNode = inputNode.appendChild(createCustomNode("Parameter")); //$NON-NLS-1$
            		((Element)curParamNode).setAttribute("name", curPair.name); //$NON-NLS-1$
            		((Element)curParamNode).setAttribute("type", curPair.type); //$NON-NLS-1$
            	}
            }			
		}
	}
	
	protected void addCustomNodes()
	{
		Node node = existingNodes.get("EndpointGroups"); //$NON-NLS-1$
		if (node != null)
		{
			xmlRootElement.removeChild(node); // since we always do a full replacement
		}
		
		//create the nodes for the Endpoint Groups 
		String[] eptGroups = detailsPage.getEndpointGroups();
		// With no groups, the old element has already been removed, so the result has no
		// `EndpointGroups` element at all.
		if(eptGroups != null && eptGroups.length > 0)
		{
			Node mainCUNode = xmlRootElement.appendChild(createCustomNode("EndpointGroups")); //$NON-NLS-1$
			for(int i=0; i<eptGroups.length; i++)
			{
				String curGroup = eptGroups[i];
				// Null group names are skipped rather than written as empty attributes.
				if(curGroup != null)
				{
					Node groupNode = mainCUNode.appendChild(createCustomNode("Group")); //$NON-NLS-1$
					((Element)groupNode).setAttribute("name", curGroup); //$NON-NLS-1$
				}
			}			
		}
		
		Node node2 = existingNodes.get("Application"); //$NON-NLS-1$
		if (node2 != null)
		{
			xmlRootElement.removeChild(node2); // since we always do a full replacement
		}
		
		// Because both elements were detached and re-appended, `Application` always ends up last
		// under the root and after `EndpointGroups`, wherever it sat before.
		Node appNode = xmlRootElement.appendChild(createCustomNode("Application")); //$NON-NLS-1$
		((Element)appNode).setAttribute("appName", detailsPage.getWODMRuleAppName()); //$NON-NLS-1$
		((Element)appNode).setAttribute("version", detailsPage.getWODMRuleAppVersion()); //$NON-NLS-1$
		
		Vector<WODMILRRuleSet> ruleSets = detailsPage.getWODMRuleSets();
		if(ruleSets != null)
		{
			for(int i=0; i<ruleSets.size(); i++)
			{
			   WODMILRRuleSet curRuleSet = ruleSets.elementAt(i);
			   if(curRuleSet != null)
			   {
				   Node ruleSetNode = appNode.appendChild(createCustomNode("RuleSet")); //$NON-NLS-1$
				   ((Element)ruleSetNode).setAttribute("name", curRuleSet.getName()); //$NON-NLS-1$
				   ((Element)ruleSetNode).setAttribute("version", curRuleSet.getVersion()); //$NON-NLS-1$
				   ((Element)ruleSetNode).setAttribute("timeout", curRuleSet.getTimeout()); //$NON-NLS-1$
				   
				   // look at the params and add them
				   Vector<StringPair> inputParams = parseParams(curRuleSet.getInputParams());
				   
				   // Input is appended before output, so `Input` always precedes `Output` inside
				   // each `RuleSet`.
				   appendParamNodes(inputParams, true, ruleSetNode);
				   
				   Vector<StringPair> outputParams = parseParams(curRuleSet.getOutputParams());
				   appendParamNodes(outputParams, false, ruleSetNode);
			   }
			}
		}
	}
}
