/*
 * Hides rule elements in a JFace viewer when their rule is already referenced in either of two
 * rule lists, or when their own ID equals a single excluded ID. The select method resolves each
 * element to its model instance through ModelManager. It then compares the instance's rule ID
 * against every rule reference in the general list, then in the specific list, and shows
 * everything else.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class AlreadyUsedRuleFilter extends ViewerFilter
{
	/**
	 * Both lists are kept by reference, so changes the caller makes to them later also change what
	 * select hides.
	 */
	Vector<RuleReferenceModelObject> moreGeneralRules = null;
	Vector<RuleReferenceModelObject> moreSpecificRules = null;

	/**
	 * Holds only one ID. Each addSameRule call replaces the previous one, and null turns this
	 * check off.
	 */
	private String sameRuleID = null;

	/**
	 * Constructor.
	 * 
	 * @param moreGeneralRules The rules that various element lists need to be filtered for.
	 * @param moreSpecificRules The rules that various element lists need to be filtered for.
	 */
	public AlreadyUsedRuleFilter(Vector<RuleReferenceModelObject> moreGeneralRules,
			 									   Vector<RuleReferenceModelObject> moreSpecificRules)
	{
		super();
		
		this.moreGeneralRules = moreGeneralRules;
		this.moreSpecificRules = moreSpecificRules;
	}
	
	/**
	 * Add a rule ID that need to be filtered from being in the list.
	 * 
	 * @param sameRuleID The rule ID to remove
	 */
	public void addSameRule(String sameRuleID)
	{
		this.sameRuleID = sameRuleID;
	}

	/**
	 * @see ViewerFilter#select(Viewer, Object, Object)
	 */
	public boolean select(Viewer viewer, Object parent, Object element)
	{
		boolean show = true;

		// Elements are shown without further checks when there is nothing to filter against or the
		// element is not an ICodeScanModelObject.
		if (((moreGeneralRules != null && !moreGeneralRules.isEmpty()) ||
			 (moreSpecificRules != null && !moreSpecificRules.isEmpty()) || sameRuleID != null) &&
			(element instanceof ICodeScanModelObject))
		{
			ICodeScanModelObjectInstance instance =
				ModelManager.getInstanceFor((ICodeScanModelObject)element);

			// Elements whose instance is not a RuleModelObject, or that have no rule or rule ID,
			// stay visible.
			if (instance != null && instance instanceof RuleModelObject)
			{
				RuleModelObject ruleObject = (RuleModelObject)instance;
				
				if (ruleObject.getRule() != null)
				{
					String ruleID = ((RuleModelObject)instance).getRule().getID();
					
					if (ruleID != null)
					{
						// This check matches the instance's own ID, not the rule ID, against
						// sameRuleID. A match hides the element.
						if (sameRuleID == null || !sameRuleID.equals(instance.getID()))
						{
							// References with no rule are skipped. For example, with rule ID "A"
							// and a general list holding B then A, the loop hides the element at
							// i=1 and breaks.
							for (int i = 0; moreGeneralRules != null &&
										    i < moreGeneralRules.size(); i++)
							{
								if (moreGeneralRules.elementAt(i).getRuleReference() != null &&
									moreGeneralRules.elementAt(i).getRuleReference().getRule() != null)
								{
									String otherID = 
										moreGeneralRules.elementAt(i).getRuleReference().
																	  getRule().getID();
									
									if (ruleID.equals(otherID))
									{
										show = false;
										break;
									}
								}
							}
							
							// The specific list is scanned only when the general list found no
							// match.
							if (show)
							{
								for (int i = 0; moreSpecificRules != null &&
											    i < moreSpecificRules.size(); i++)
								{
									if (moreSpecificRules.elementAt(i).getRuleReference() !=
										null && moreSpecificRules.elementAt(i).getRuleReference()
									    .getRule() != null)
									{
										String otherID = 
											moreSpecificRules.elementAt(i).getRuleReference().
																			  getRule().getID();
										
										if (ruleID.equals(otherID))
										{
											show = false;
											break;
										}
									}
								}
							}
						}
						else
						{
							show = false;
						}
					}
				}
			}
		}
		
		return show;
	}
}
