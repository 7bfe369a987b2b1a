/*
 * Hides rules and rule references whose rule's language type differs from the profile's unique ID.
 * Any other element, and any rule element whose rule is null, stays visible. A null profile shows
 * everything.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class LanguageSpecificRulesFilter extends ViewerFilter
{
	// Language profile that the rules must match--null means don't filter anything
	ILanguageExtension languageProfile;
	
	/**
	 * Constructor
	 */
	public LanguageSpecificRulesFilter(ILanguageExtension languageProfile)
	{
		super();
		this.languageProfile = languageProfile;
	}

	
	/**
	 * Implements ViewerFilter.select()
	 * Don't display rules that are not for the specified language profile.
	 */
	public boolean select(Viewer viewer, Object parent, Object element) 
	{
		boolean show = true;
		if (languageProfile != null)
		{
			ISourceScanRule rule = null;
			if (element instanceof RuleModelObject)
			{
				rule = ((RuleModelObject)element).getRule();
			}
			else if (element instanceof RuleReferenceModelObject)
			{
				rule = ((RuleReferenceModelObject)element).getRuleReference().getRule();
			}
			// For example, with a profile whose ID is C, a rule of language type C is shown and
			// one of any other type is hidden.
			if ((rule != null) && !rule.getLanguageType().equals(languageProfile.getUniqueID()))
			{
				show = false;
			}
		}
		return(show);
	}

}
