/*
 * Hides model objects that cannot be resolved, and offers static helpers that test for and remove
 * entries in the model's conflict lists. An object counts as unresolved when ModelManager finds no
 * instance for it, when its instance is a plugin rule with no rule, or when its instance is a
 * precondition-wrapped rule with no precondition detector. The conflict helpers gather the
 * conflicting groups, categories, rules and preconditions from the four model roots.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.PluginRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A filter which filters out model object references that cannot be resolved,
 * including plugin rules and preconditions whose implementations are missing.
 */
public class NoUnresolvedModelObjectsFilter extends ViewerFilter
{

	public NoUnresolvedModelObjectsFilter()
	{
		super();
	}

	/**
	 * Implement ViewerFilter.select()
	 */
	public boolean select(Viewer viewer, Object parent, Object element) 
	{
		// Elements that are not model objects are never unresolved, so they always pass.
		boolean show = !isUnresolvedReference(element);
		return(show);
	}

	/**
	 * @return true if the specified object is a reference to a plugin objects that cannot be resolved
  	 */
  	public static boolean isUnresolvedReference(Object element)
  	{
  		boolean unresolved = false;
  		if (element instanceof ICodeScanModelObject)
  		{
  			ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor((ICodeScanModelObject)element);
  			// A model object with no instance in ModelManager is unresolved, whatever its type.
  			if (instance == null)
  			{
  				unresolved = true;
  			}
  			else if (instance instanceof PluginRuleModelObject)
  			{
  				// The instance exists, but a plugin rule also needs its rule to be present.
  				PluginRuleModelObject pluginRule = (PluginRuleModelObject)instance;
  				if (pluginRule.getRule() == null)
  				{
  					unresolved = true;
  				}
  			}
  			else if (instance instanceof PreconditionWrappedRule)
  			{
  				// A precondition-wrapped rule also needs its precondition detector.
  				PreconditionWrappedRule preconditionRule = (PreconditionWrappedRule)instance;
  				if (preconditionRule.getPreconditionDetector() == null)
  				{
  					unresolved = true;
  				}
  			}
  		}
  		return(unresolved);
  	}
  	
  	/**
  	 * @return true if the element is also part of the conflicting model objects
  	 */
  	public static boolean isConflictingModelobject(Object element)
  	{
  		boolean conflict = false;
  		if (element instanceof ICodeScanModelObjectInstance)
  		{
  			ICodeScanModelObjectInstance instance = (ICodeScanModelObjectInstance)element;

  			// Conflicts from all four roots are collected into one new vector on each call, and
  			// the search stops at the first match.
  			Vector<ICodeScanModelObject> allConflictObjects = new Vector<ICodeScanModelObject>();
  			
  			allConflictObjects.addAll(ModelManager.getGroupRoot().getConflictingGroups());
  			allConflictObjects.addAll(ModelManager.getCategoryRoot().getConflictingCategories());
  			allConflictObjects.addAll(ModelManager.getRulesRoot().getConflictingRules());
  			allConflictObjects.addAll(ModelManager.getPreconditionsRoot().getAllConflictingPreconditions());
  			
  			for (int i=0; i<allConflictObjects.size(); i++)
  			{
  				// Matching uses hashCode, not equals. Two distinct objects with the same hash code
  				// therefore count as a conflict.
  				if (instance.hashCode() == allConflictObjects.elementAt(i).hashCode())
  				{
  					conflict = true;
  					break;
  				}
  			}
  		}
  		return conflict;
  	}
  	
  	/**
  	 * @return true if the element was removed from the conflicting model objects
  	 */
  	public static boolean deleteConflictingModelobject(Object element)
  	{
  		boolean success = false;
  		if (element instanceof ICodeScanModelObjectInstance)
  		{
  			ICodeScanModelObjectInstance instance = (ICodeScanModelObjectInstance)element;

  			// Removal is tried on groups, then categories, then rules, then preconditions,
  			// stopping at the first list whose remove succeeds. remove matches by equals, unlike
  			// the hashCode test in isConflictingModelobject.
  			success = ModelManager.getGroupRoot().getConflictingGroups().remove(instance);
  			if (!success)
  			{
  				success = ModelManager.getCategoryRoot().getConflictingCategories().remove(instance);
  				if (!success)
  				{
  					success = ModelManager.getRulesRoot().getConflictingRules().remove(instance);
  					if (!success)
  	  				{
  	  					success = ModelManager.getPreconditionsRoot().getAllConflictingPreconditions().remove(instance);
  	  				}
  				}
  			}
  		}
  		// False when the element is not a model instance or no list removed it.
  		return success;
  	}
}
