/*
 * Stands for a rule by its ID, with an optional link to the resolved rule object. The link is
 * transient, so only the ID is kept. resolveRuleReference fills the link by looking the ID up in
 * the rule definitions, clearReference drops it, and updateRuleReference replaces both the link
 * and the ID. While the link is set, the ID and name come from the linked rule, and otherwise from
 * the stored ID and a stub name.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

public class RuleReferenceModelObject implements ICodeScanModelObjectReference
{
	private static final transient String S_RULE_STUB_NAME = ModelStringResources.getString("RuleReferenceModelObject.unresolvedRuleName");
	
	private transient ICodeScanModelObject parent;
	
	private String id;
	
	
	/**
	 * Transient, so after deserialization this is null until resolveReference or
	 * resolveRuleReference runs again.
	 */
	private transient RuleModelObject associatedRule;
	
	public RuleReferenceModelObject(String id, ICodeScanModelObject parent)
	{
		this.id = id;
		this.parent = parent;
	}
	
	public RuleReferenceModelObject(RuleModelObject rule)
	{
		this.associatedRule = rule;
		this.id = rule.getID();
		this.parent = rule.getParent();
	}

	public ICodeScanModelObject[] getChildren()
	{
		return null;
	}

	/**
	 * A resolved rule's own ID takes precedence over the stored one, so an ID change on the linked
	 * rule shows up here.
	 */
	public String getID()
	{
		if (associatedRule != null)
		{
			return associatedRule.getID();
		}
		
		return id;
	}

	public String getName()
	{
		// Unresolved names look like the stub text, " - ", then the ID, for example "<stub> -
		// ABC". Once resolved, the rule's own name replaces this.
		String name = S_RULE_STUB_NAME + " - " + getID();
		if (getRuleReference() != null)
		{
			name = getRuleReference().getName();
		}
		return name;
	}

	public ICodeScanModelObject getParent()
	{
		return parent;
	}

	public void setParent(ICodeScanModelObject parent)
	{
		this.parent = parent; 		
	}
	
	public String toString()
	{
		return getName();
	}
	
	public boolean resolveRuleReference(RootRulesModelObject allRuleDefinitions)
	{
		boolean success = false;
		if (allRuleDefinitions != null)
		{
			if( (this.getID() != null) && this.getID().equals("1175222324644A19"))
			{
				// this rule ID is redirected to a different rule ID before lookup
				this.id = "1183130107203A2";
			}
			
			
            // A failed lookup stores null, so any earlier link is dropped and the method returns
            // false.
            this.associatedRule = allRuleDefinitions.getRuleWithModelID(this.getID());
			success = (this.associatedRule != null);
		}
		
		return success;
	}

	public boolean resolveReference(RootReferences root)
	{
		boolean success = false;
		if (root != null)
		{
			success = resolveRuleReference(root.rulesRoot);
		}
		return success;
	}
	
	public void clearReference()
	{
		this.associatedRule = null;
	}

	public RuleModelObject getRuleReference()
	{
		return associatedRule;
	}

	public ICodeScanModelObjectInstance getReferencedObject()
	{
		return getRuleReference();
	}
	
	public void updateRuleReference(RuleModelObject modifiedRule)
	{
		this.associatedRule = modifiedRule;
		this.id = modifiedRule.getID();
	}

	public void updateReference(ICodeScanModelObject modifiedReference)
	{
		if (modifiedReference instanceof RuleModelObject)
		{
			updateRuleReference((RuleModelObject) modifiedReference);
		}
	}

	public ICodeScanModelRootObject getRoot()
	{
		return ModelManager.getRulesRoot();
	}

	/**
	 * Matches a rule or a rule reference with the same ID, whether or not either side is resolved.
	 * A null ID on this object is never equal to anything.
	 */
	public boolean equals(Object other)
	{
		boolean equal = false;
		if ((getID() != null) && (other != null) && (other instanceof RuleModelObject || other instanceof RuleReferenceModelObject))
		{
			String otherID = ((ICodeScanModelObject)other).getID();			
			equal = getID().equals(otherID);
		}
		return equal;
	}


}
