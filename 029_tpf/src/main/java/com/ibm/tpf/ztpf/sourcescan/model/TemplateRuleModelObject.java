/*
 * Model node for a rule built from a template. It wraps an ITemplatedSourceScanRule and keeps
 * three vectors of references: preconditions, rules this one is more general than, and rules it is
 * more specific than. Each add method makes this object the parent of the reference. initialize
 * resolves every reference against the shared RootReferences after the superclass has initialized,
 * and reset clears those links so they can be resolved again. Icon, decorator and
 * translatable-string calls are passed on to the wrapped rule.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;
import com.ibm.tpf.sourcescan.model.util.SourceScanRuleImageManager;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

public class TemplateRuleModelObject extends RuleModelObject implements IBMTranlatableStringSupport
{
	private ITemplatedSourceScanRule rule;
	
	private Vector<PreconditionRefeferenceModelObject> preconditions = new Vector<PreconditionRefeferenceModelObject>();
	private Vector<RuleReferenceModelObject> moreGeneralThanRuleList = new Vector<RuleReferenceModelObject>();
	private Vector<RuleReferenceModelObject> moreSpecificThanRuleList = new Vector<RuleReferenceModelObject>();
	
    /**
     * Called on deserialization. It replaces any vector the stream left null with an empty one, so
     * the loops in initialize, reset and the getters never hit null.
     */
    private Object readResolve() {
        if (preconditions == null) {
        	preconditions = new Vector<PreconditionRefeferenceModelObject>();
        }
        if (moreGeneralThanRuleList == null) {
        	moreGeneralThanRuleList = new Vector<RuleReferenceModelObject>();
        }
        if (moreSpecificThanRuleList == null) {
        	moreSpecificThanRuleList = new Vector<RuleReferenceModelObject>();
        }
        return this;
    }
	
	public TemplateRuleModelObject(ITemplatedSourceScanRule rule, CategoryReferenceModelObject parentCategory, SourceScanConfigurationFileEntry storageFile)
	{
		super(parentCategory, storageFile);
		this.rule = rule;
	}

	public ISourceScanRule getRule()
	{
		return getTemplatedRule();
	}

	public ITemplatedSourceScanRule getTemplatedRule()
	{
		return rule;
	}

	/**
	 * A rule that is not templated is ignored, and the current rule is kept.
	 */
	public void setRule(ISourceScanRule rule)
	{
		if (rule instanceof ITemplatedSourceScanRule)
		{
			this.rule = (ITemplatedSourceScanRule) rule;
		}
	}
	
	public void addPrecondition(PreconditionRefeferenceModelObject precondition)
	{
		this.preconditions.addElement(precondition);
		precondition.setParent(this);
	}
	
	public Vector<IDetectionPrecondition> getPreconditions()
	{
		// Only preconditions whose reference has resolved are returned. Unresolved ones are
		// skipped, so this can be shorter than getPreconditionReferences. The cast requires every
		// referenced object to be an IDetectionPrecondition.
		Vector<IDetectionPrecondition> resolvedConditions =  new Vector<IDetectionPrecondition>();
		for (int i = 0; i < preconditions.size(); i++)
		{
			if(preconditions.elementAt(i).getReferencedObject() != null)
			{
				resolvedConditions.addElement((IDetectionPrecondition) ((preconditions.elementAt(i)).getReferencedObject()));
			}
		}		
		return resolvedConditions;
	}
	
	/**
	 * Returns the live vector, so changes made by the caller change this rule's preconditions.
	 */
	public Vector<PreconditionRefeferenceModelObject> getPreconditionReferences()
	{
		return preconditions;
	}
	
	public void setPreconditions(Vector<IDetectionPrecondition> modifiedPreconditions)
	{
		// Replaces the old list rather than appending. A null argument leaves the rule with no
		// preconditions, and each entry gets a new reference parented to this rule.
		this.preconditions  = new Vector<PreconditionRefeferenceModelObject>();
		
		if (modifiedPreconditions != null)
		{
			for (int i = 0; i < modifiedPreconditions.size(); i++)
			{
				PreconditionRefeferenceModelObject preconditionReference = new PreconditionRefeferenceModelObject(modifiedPreconditions.elementAt(i));
				addPrecondition(preconditionReference);
			}
		}
	}
	
	
	public Vector<RuleReferenceModelObject> getMoreGeneralThanList()
	{
		return moreGeneralThanRuleList;
	}
	
	public Vector<RuleReferenceModelObject> getMoreSpecificThanList()
	{
		return moreSpecificThanRuleList;
	}
	
	public void addToGeneralThanList(RuleReferenceModelObject reference)
	{
		// A null reference is ignored. Otherwise the reference is reparented to this rule, which
		// takes it away from any earlier owner.
		if (reference != null)
		{
			reference.setParent(this);
			moreGeneralThanRuleList.addElement(reference);
		}
	}
	
	public void addToSpecificThanList(RuleReferenceModelObject reference)
	{
		if (reference != null)
		{
			moreSpecificThanRuleList.addElement(reference);
			reference.setParent(this);
		}
	}
	
	public void setMoreGeneralThanList(Vector<RuleReferenceModelObject> moreGeneralThanList)
	{
		// The caller's vector is not kept, but its reference objects are reused and reparented to
		// this rule. Passing null empties the list.
		this.moreGeneralThanRuleList  = new Vector<RuleReferenceModelObject>();
		
		if (moreGeneralThanList != null)
		{
			for (int i = 0; i < moreGeneralThanList.size(); i++)
			{
				addToGeneralThanList(moreGeneralThanList.elementAt(i));
			}
		}
	}
	
	public void setMoreSpecificThanList(Vector<RuleReferenceModelObject> moreSpecificThanList)
	{
		this.moreSpecificThanRuleList  = new Vector<RuleReferenceModelObject>();
		
		if (moreSpecificThanList != null)
		{
			for (int i = 0; i < moreSpecificThanList.size(); i++)
			{
				addToSpecificThanList(moreSpecificThanList.elementAt(i));
			}
		}
	}
	
	public boolean initialize(RootReferences allModelData)
	{
		boolean success;
		
		// The result reflects only the superclass initialization. A precondition or rule reference
		// that fails to resolve does not make this return false.
		success = super.initialize(allModelData);
		
		for (int i = 0; i < preconditions.size(); i++)
		{
			preconditions.elementAt(i).resolveReference(allModelData);
		}		
		for (int i = 0; i < moreGeneralThanRuleList.size(); i++)
		{
			moreGeneralThanRuleList.elementAt(i).resolveReference(allModelData);
		}		
		for (int i = 0; i < moreSpecificThanRuleList.size(); i++)
		{
			moreSpecificThanRuleList.elementAt(i).resolveReference(allModelData);
		}		
		
		return success;
	}
	
	public void reset()
	{
		// Drops every resolved link but keeps the IDs, so a later initialize call can resolve them
		// again.
		super.reset();
		
		for (int i = 0; i < preconditions.size(); i++)
		{
			preconditions.elementAt(i).clearReference();
		}
		for (int i = 0; i < moreGeneralThanRuleList.size(); i++)
		{
			moreGeneralThanRuleList.elementAt(i).clearReference();
		}		
		for (int i = 0; i < moreSpecificThanRuleList.size(); i++)
		{
			moreSpecificThanRuleList.elementAt(i).clearReference();
		}		
	}
	
	protected void removePrecondition(IDetectionPrecondition precondition)
	{
		if (precondition != null)
		{
			this.preconditions.remove(precondition);
		}
	}

	public void resolveTranslatableStrings(ITranslatableStringResolver resolver)
	{
		// Does nothing unless the wrapped rule supports translatable strings.
		if (getRule() instanceof IBMTranlatableStringSupport)
		{
			((IBMTranlatableStringSupport) getRule()).resolveTranslatableStrings(resolver);
		}		
	}

	public void setTranslatableStrings(ITranslatableStringResolver resolver)
	{
		if (getRule() instanceof IBMTranlatableStringSupport)
		{
			((IBMTranlatableStringSupport) getRule()).setTranslatableStrings(resolver);
		}		
	}
	
	public SourceScanImageInformation getRuleImage()
	{
		SourceScanImageInformation imageInfo = null;
		
		// getRule returns the templated rule, so this check fails only when no rule is set, and
		// then the result is null.
		if (getRule() instanceof ITemplatedSourceScanRule)
		{
			ITemplatedSourceScanRule templateRule = (ITemplatedSourceScanRule) getRule();
			imageInfo = SourceScanRuleImageManager.getSourceScanImage(templateRule.getGeneralProperties().getIconID(), true);
		}
		
		return imageInfo ;
	}
	
	public String getImageID() 
	{
		String result = "";

		// Returns an empty string when no rule is set.
		if (getRule() instanceof ITemplatedSourceScanRule)
		{
			ITemplatedSourceScanRule templateRule = (ITemplatedSourceScanRule) getRule();
			result = templateRule.getGeneralProperties().getIconID();
		}
				
		return result;
	}
	
	public boolean useRuleImageDecorators()
	{
		boolean useDecrorators = true;
		
		// Decorators are used by default when no rule is set.
		if (getRule() instanceof ITemplatedSourceScanRule)
		{
			ITemplatedSourceScanRule templateRule = (ITemplatedSourceScanRule) getRule();
			useDecrorators = templateRule.getGeneralProperties().isUsingIconDecorators();
		}
		
		return useDecrorators ;
	}
	
    public Object getAdapter(Class adapter)
    {
        Object result = null;

    	// A request for this exact class returns this object, and any other class is passed to the
    	// superclass.
    	if (adapter == TemplateRuleModelObject.class) {
            result = this;
        }
        else {
            result = super.getAdapter(adapter);
        }
        return result;
    }


}
