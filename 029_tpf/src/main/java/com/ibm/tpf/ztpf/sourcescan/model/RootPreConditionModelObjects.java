package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.dialogs.PreconditionTreeContentProvider;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This is the root node of the preconditions model tree
 * 
 *
 */
public class RootPreConditionModelObjects implements ICodeScanModelRootObject
{
	/**
	 * The live list of preconditions. Callers get this vector itself, not a copy, so changes they
	 * make to it change the model.
	 */
	private Vector<IDetectionPrecondition> preconditions = new Vector<IDetectionPrecondition>();
	private transient SourceScanConfigurationFileEntry file; //file name where preconditionsRoot is stored
	String id;
	/**
	 * Entries that clashed with an existing precondition by ID or by name. They are kept out of
	 * the live list but still count when a file's contents are gathered.
	 */
	private transient Vector<IDetectionPrecondition> conflictingPreconditions = new Vector<IDetectionPrecondition>();//does not get written out
	private transient PreconditionTreeContentProvider preconditionsTreeContentProvider = null;
	
	/**
	 * Method called after this instance has been de-serialized.
	 */
	private Object readResolve()
	{
		if (preconditions == null)
		{
			preconditions = new Vector<IDetectionPrecondition>();
		}
		if (conflictingPreconditions == null)
		{
			conflictingPreconditions = new Vector<IDetectionPrecondition>();
		}
		return this;
	}
	
	/**
	 * @param file
	 */
	public RootPreConditionModelObjects(SourceScanConfigurationFileEntry file)
	{
		this.file = file;
		id = ModelManager.getNextAvailableID();
	}
	
	/**
	 * Get all the preconditions
	 * @return Vector of IDetectionPreconditions
	 */
	public Vector<IDetectionPrecondition> getAllPreconditions()
	{
		return preconditions;
	}
	
	/**
	 * Add a precondition to the model.
	 * 
	 * @param condition The precondition to add
	 */
	public void addPrecondition(IDetectionPrecondition condition)
	{
		if (condition != null)
		{
			IDetectionPrecondition existingCondition = findPrecondition(condition.getID());
			if (existingCondition != null)
			{
				// they have the same ID but are in different files
				if (existingCondition.getStorageFile() == null || !existingCondition.getStorageFile().equals(condition.getStorageFile()))
				{
					//keep the conflicting precondition aside but don't 
					//put it in the model
					SystemMessage preconditionConflictError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1104");
					// The message substitutions depend on this order: existing name, existing ID,
					// existing file, then new name and new file.
					Object [] subVars = new Object[5];
					subVars[0] =  (existingCondition.getName());
					subVars[1] =  (existingCondition.getID());
					subVars[2] =  (existingCondition.getStorageFile());
					subVars[3] =  (condition.getName());
					subVars[4] = condition.getStorageFile();
					preconditionConflictError.makeSubstitution(subVars);
					ModelManager.registerLoadingError(preconditionConflictError);
					conflictingPreconditions.addElement(condition);
				}
			}
			else
			{
				// Names are compared without regard to case, so "Check" and "CHECK" count as a
				// conflict.
				existingCondition = findPreconditionByName(condition.getName());
				if (existingCondition != null) 
				{
					//different precondition with the same name
					SystemMessage preconditionConflictError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1115");
					Object [] subVars = new Object[5];
					subVars[0] =  (existingCondition.getName());
					subVars[1] =  (existingCondition.getID());
					subVars[2] =  (existingCondition.getStorageFile());
					subVars[3] =  (condition.getName());
					subVars[4] = condition.getStorageFile();
					preconditionConflictError.makeSubstitution(subVars);
					ModelManager.registerLoadingError(preconditionConflictError);
					conflictingPreconditions.addElement(condition);
				}
				else
				{
					preconditions.addElement(condition);
					condition.getStorageFile().markDirty();
				}
			}
			notifyListeners();
		}
	}
	
	/**
	 * Add a set of preconditions to the model.
	 * 
	 * @param preconditions A RootPreConditionModelObjects instance to add to this model
	 */
	public void addPreconditions(RootPreConditionModelObjects preconditions)
	{
		if (preconditions != null)
		{
			for (int i = 0; i < preconditions.getAllPreconditions().size(); i++)
			{
				addPrecondition(preconditions.getAllPreconditions().elementAt(i));
			}
		}
	}
	
	/**
	 * Returns preconditions whose detector language type exactly equals the profile's unique ID. A
	 * null profile, null ID or no match gives an empty vector, never null.
	 */
	public Vector<IDetectionPrecondition> getPreconditionsForLanguage(ILanguageExtension languageProfile)
	{
		Vector<IDetectionPrecondition> languagePreconditions = new Vector<IDetectionPrecondition>();
		if (languageProfile != null)
		{
			String languageName = languageProfile.getUniqueID();
			if (languageName != null)
			{
				for (int i = 0; i < preconditions.size(); i++)
				{
					IDetectionPrecondition next = preconditions.elementAt(i);
					if (next.getPreconditionDetector() != null && 	next.getPreconditionDetector().getLanguageType() != null)
					{
						String nextLanguage = next.getPreconditionDetector().getLanguageType();
						if (languageName.equals(nextLanguage))
						{
							languagePreconditions.addElement(next);
						}
					}					
				}
			}
		}
		return languagePreconditions;
	}
	
	/**
	 * Find a precondition by ID in the model.
	 * @param preconditionId The pre-condition id (not the pre-condition name) to search for
	 * @return IDetectionPrecondition pre-condition reference or null if none found.
	 */
	public IDetectionPrecondition findPrecondition(String preconditionId) 
	{
		IDetectionPrecondition precondition = null;
		for(int i=0; i<preconditions.size(); i++)
		{
			if(preconditions.elementAt(i).getID().equals(preconditionId))
			{
				precondition = preconditions.elementAt(i);
				break;
			}
		}
		return precondition;
	}
	
	/**
	 * Find a precondition by name in the model
	 * 
	 * @param preconditionName The pre-condition name (not the pre-condition id)
	 * @return IDetectionPrecondition or null if none found with the given name
	 */
	public IDetectionPrecondition findPreconditionByName(String preconditionName)
	{
		if(preconditionName != null && preconditions != null && preconditions.size() > 0)
		{
			IDetectionPrecondition curPrecondition = null;
			for(int i = 0; i < preconditions.size(); i++)
			{
				curPrecondition = preconditions.elementAt(i);
				if(curPrecondition != null && curPrecondition.getName() != null)
				{
					if(curPrecondition.getName().equalsIgnoreCase(preconditionName))
					{
						return curPrecondition;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Update the given pre-condition with another pre-condition
	 * 
	 * @param editCondition The old pre-condition to update (remove) in the model
	 * @param modifiedCondition The new pre-condition to replace the old one in the model
	 */
	public void updatePrecondition(IDetectionPrecondition editCondition, IDetectionPrecondition modifiedCondition)
	{
		if (editCondition != null && modifiedCondition != null)
		{
			/* in case the user changed the pre-condition type, we'll want to remove the old rule from the model */
			if(!editCondition.getClass().equals(modifiedCondition.getClass()))
			{
				// The old entry is removed before the add so the replacement, which carries the
				// same ID and possibly the same name, is not rejected as a conflict with itself.
				preconditions.remove(editCondition);
				modifiedCondition.setID(editCondition.getID());
				addPrecondition(modifiedCondition);
				/* fixup all rule references to use the new pre-condition */
				RuleModelObject[] rules = ModelManager.getRulesRoot().getRules();
				for(int i=0; i<rules.length; i++)
				{
					if(rules[i] instanceof TemplateRuleModelObject)
					{
						Vector preconditionReferences = ((TemplateRuleModelObject)rules[i]).getPreconditionReferences();
						for(int j=0; j<preconditionReferences.size(); j++)
						{
							if(((PreconditionRefeferenceModelObject)preconditionReferences.elementAt(j)).getID().equals(editCondition.getID()))
							{
								((PreconditionRefeferenceModelObject)preconditionReferences.elementAt(j)).updateReference(modifiedCondition);
							}
						}
					}
				}
			}
			else
			{
				editCondition.setName(modifiedCondition.getName());
				editCondition.setLocation(modifiedCondition.getLocation());
				editCondition.setStorageFile(modifiedCondition.getStorageFile());
				editCondition.setIsPositivePrecondition(modifiedCondition.isPositivePrecondition());
				if (editCondition instanceof PreconditionTemplatedRule)
				{
					((PreconditionTemplatedRule)editCondition).setRuleInstance((ITemplatedSourceScanRule)modifiedCondition.getPreconditionDetector());
				}
				else if (editCondition instanceof PreconditionWrappedRule)
				{
					((PreconditionWrappedRule)editCondition).setRule(((PreconditionWrappedRule)modifiedCondition).getReferencedRule());
				}
			}
			notifyListeners();
		}
	}

	/**
	 * Resolve reference between object references and actual objects
	 * 
	 * @param allModelData A RootReferences instance that holds all the other object listings in this model (Rules, Categories, Groups) that are referenced by attributes in this object.
	 */
	@Override
	public void resolveReferences(RootReferences allModelData)
	{
		for(int i=0; i<preconditions.size(); i++)
		{
			if (preconditions.elementAt(i) instanceof PreconditionWrappedRule)
			{
				//check to see if the referenced rule is in the model
				PreconditionWrappedRule preconditionWrappedRule = (PreconditionWrappedRule)preconditions.elementAt(i);
				boolean success = preconditionWrappedRule.initialize(allModelData);
				if (!success)
				{
					// A wrapped precondition whose rule cannot be resolved stays in the model.
					// Only a loading error naming the rules that use it is registered, e.g. "R1,
					// R2, R3".
					Vector referencingRules = allModelData.rulesRoot.getRulesThatPreconditon(preconditionWrappedRule.getID());
					String referencingRuleIds = new String();
					for (int j=0; j < referencingRules.size(); j++)
					{
						String nextName = ((TemplateRuleModelObject)referencingRules.elementAt(j)).getName();
						if (j > 0)
						{
							referencingRuleIds = referencingRuleIds + ", " + nextName;
						}
						else
						{
							referencingRuleIds = referencingRuleIds + nextName;
						}						
					}
					SystemMessage unresolvedError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1107");
					Object [] subVars = new Object[4];
					subVars[0] =  (preconditionWrappedRule.getReferencedRule().getID());
					subVars[1] =  (preconditionWrappedRule.getName());
					subVars[2] =  (preconditionWrappedRule.getStorageFile());
					subVars[3] =  (referencingRuleIds);
					unresolvedError.makeSubstitution(subVars);
					ModelManager.registerLoadingError(unresolvedError);
				}
			}
		}
	}
	
	/**
	 * This is to reset the owning file name information for all preconditions.
	 *  
	 * @param fileName Storage for original model file information that is read from and stored in the model
	 */
	@Override
	public void updateStorageFilePointers(SourceScanConfigurationFileEntry fileName)
	{
		this.file = fileName;
		for(int i=0; i<preconditions.size(); i++)
		{
			preconditions.elementAt(i).setStorageFile(fileName);
		}
	}
	
	/**
	 * Remove any wrapped preconditions that reference the given rule.
	 * 
	 * @param rule The rule to search for in the wrapped preconditions of the model.  Any wrapped preconditions referencing it will be removed.
	 */
	protected void deletePreconditionsOfRule(RuleModelObject rule)
	{
		Vector wrappedRules = new Vector();
		for(int i = 0; i < this.preconditions.size(); i++)
		{
			if(this.preconditions.elementAt(i) instanceof PreconditionWrappedRule)
			{
				PreconditionWrappedRule nextRule = (PreconditionWrappedRule)this.preconditions.elementAt(i);
				if(rule.equals(nextRule.getReferencedRule()))
				{
					wrappedRules.addElement(nextRule);
				}
			}
		}
		
		for(int i = 0; i < wrappedRules.size(); i++)
		{
			deletePrecondition((IDetectionPrecondition)wrappedRules.elementAt(i));
		}
	}
	
	/**
	 * Used to delete a precondition from the model.
	 * 
	 * @param precondition the pre-condition to remove
	 */
	public void deletePrecondition(IDetectionPrecondition precondition)
	{
		if(precondition != null)
		{
			if(SourceScanModelPersistenceFileManager.isObjectEditable(precondition))
			{
				preconditions.remove(precondition);	
				/* remove the precondition from the rules that contain it */
				Vector rules = ModelManager.getRulesRoot().getRulesThatPrecondition(precondition);
				for(int i=0; i<rules.size(); i++)
				{
					if(rules.elementAt(i) != null)
					{
						((TemplateRuleModelObject)rules.elementAt(i)).removePrecondition(precondition);
						if(((TemplateRuleModelObject)rules.elementAt(i)).getStorageFile() != null)
						{
							((TemplateRuleModelObject)rules.elementAt(i)).getStorageFile().markDirty();	
						}	
					}
				}
				if(precondition.getStorageFile() != null)
				{
					precondition.getStorageFile().markDirty();
				}
				notifyListeners();
			}
		}
	}
	
	/**
	 * Removes entries equal to the given precondition, but only those stored in the same file,
	 * from both the live and the conflict lists. It returns true if anything was removed.
	 * Listeners are notified even when nothing changed.
	 */
	protected boolean removePreconditionBruteForce(IDetectionPrecondition precondition)
	{
		boolean success = false;
		int deletionIndex = preconditions.indexOf(precondition);
		IDetectionPrecondition existingPrecondition = null;
		boolean originalRemoved = false;
		while (deletionIndex >= 0)
		{
			existingPrecondition = preconditions.elementAt(deletionIndex);
			if (existingPrecondition.getStorageFile() != null && existingPrecondition.getStorageFile().equals(precondition.getStorageFile()))
			{
				precondition.getStorageFile().markDirty();
				preconditions.removeElementAt(deletionIndex);
				deletionIndex--;
				success = true;
				originalRemoved = true;
			}
			deletionIndex = preconditions.indexOf(precondition, deletionIndex + 1);
		}
		deletionIndex = conflictingPreconditions.indexOf(precondition);
		while (deletionIndex >= 0)
		{
			existingPrecondition = conflictingPreconditions.elementAt(deletionIndex);
			if (existingPrecondition.getStorageFile() != null && existingPrecondition.getStorageFile().equals(precondition.getStorageFile()))
			{
				precondition.getStorageFile().markDirty();
				conflictingPreconditions.removeElementAt(deletionIndex);
				deletionIndex--;
				success = true;
			}
			deletionIndex = conflictingPreconditions.indexOf(precondition, deletionIndex + 1);
		}		
		// Once the live copy is gone, a matching entry parked as a conflict is promoted into the
		// live list, at its end, so the ID or name stays defined.
		if (originalRemoved)
		{
			/* put back the conflict if there is one */
			int conflictIndex = getAllConflictingPreconditions().indexOf(precondition);
			if (conflictIndex >= 0)
			{
				preconditions.add(getAllConflictingPreconditions().elementAt(conflictIndex));
				getAllConflictingPreconditions().remove(conflictIndex);
			}
		}
		notifyListeners();	
		return success;	
	}
	
	/**
	 * Resolve all strings the references the translatable string resolver
	 * 
	 * @param stringResolver A TranslatableStringResolver instance, based on the property file, that is used to convert from property string to localized string.
	 */
	protected void resolveTranslatableStrings(ITranslatableStringResolver stringResolver)
	{
		if(stringResolver != null)
		{
			for(int i=0; i<preconditions.size(); i++)
			{
				preconditions.elementAt(i).resolveTranslatableStrings(stringResolver);
			}			
		}
	}
	
	/**
	 * Get all the preconditions associated with the given model file entry
	 * 
	 * @param modelFileEntry The model file entry to look for
	 * @return Vector of preconditions (including conflicting ones) associated with the specified file.
	 */
	public Vector<IDetectionPrecondition> getPreconditionsFromFile(SourceScanConfigurationFileEntry modelFileEntry)
	{
		Vector<IDetectionPrecondition> preconditionsFromFile = new Vector<IDetectionPrecondition>();
		if (modelFileEntry != null)
		{
			for (int j=0; j < preconditions.size(); j++)
			{
				SourceScanConfigurationFileEntry file = preconditions.elementAt(j).getStorageFile();
				if(file != null && file.equals(modelFileEntry))
				{
					preconditionsFromFile.addElement(preconditions.elementAt(j));
				}
			}
			for (int i=0; i < conflictingPreconditions.size(); i++)
			{
				if (modelFileEntry.equals(conflictingPreconditions.elementAt(i).getStorageFile()))
				{
					preconditionsFromFile.addElement(conflictingPreconditions.elementAt(i));
				}
			}
		}
		return preconditionsFromFile;
	}

	
	/**
	 * Replace all preconditions and notify listeners.
	 * 
	 */
	protected void setPreconditions(Vector<IDetectionPrecondition> filePreconditions)
	{
		this.preconditions = filePreconditions;
		notifyListeners();	
	}
	
	public Vector<IDetectionPrecondition> getAllConflictingPreconditions()
	{
		return conflictingPreconditions;
	}
	
	/**
	 * Clear out all resolved references
	 * 
	 * @param references A RootReferences instance with structures that are referenced in this object.
	 */
	public void resetReferences(RootReferences references)
	{
		for(int i = 0; i < preconditions.size(); i++)
		{
			preconditions.elementAt(i).reset();
		}
	}
	
	public void setPreconditionTreeContentProvider(PreconditionTreeContentProvider provider)
	{
		this.preconditionsTreeContentProvider = provider;
	}

	/**
	 * Migrates the selected templated precondition into a wrapped precondition.  This should only be called when
	 * the templated precondition is not a scope precondition.  This method will only do anything if the indicated
	 * index is a valid indication of a templated rule.  This method will return the TemplateRuleModelObject that was
	 * created so that a reference to it can be obtained.<br>
	 * <br>
	 * Note: this method does notify the model got updated!
	 * 
	 * @param index The index in the vector of the templated precondition to migrate to a wrapped precondition.  The provided
	 * index has to point to a templated precondition.
	 * @return A TemplateRuleModelObject that was created from the migration.
	 */
	public TemplateRuleModelObject migrateTemplatePrecondition(int index)
	{
		// The assert runs only with assertions enabled. Otherwise a non-templated entry fails at
		// the cast below, is traced, and the method returns null.
		try
		{
			if(preconditions == null || index < 0 || index >= preconditions.size() )
			{
				return null;
			}
			
			IDetectionPrecondition precon = preconditions.elementAt(index);
			if( precon == null )
			{
				return null;
			}
			assert(precon instanceof PreconditionTemplatedRule);
			
			PreconditionTemplatedRule templatedPrecon = (PreconditionTemplatedRule) precon;
			if( precon.getPreconditionDetector() != null && precon.getPreconditionDetector() instanceof ITemplatedSourceScanRule )
			{
				ITemplatedSourceScanRule rule = (ITemplatedSourceScanRule)templatedPrecon.getPreconditionDetector();
				if( !rule.isScopeRule() )
				{
					TemplateRuleModelObject templateRule = new TemplateRuleModelObject( rule, null, templatedPrecon.getStorageFile() );
					PreconditionWrappedRule wrappedPrecon =
						new PreconditionWrappedRule( templatedPrecon.getID(),
							templatedPrecon.getName(), 
							templatedPrecon.getLocation(),
							new RuleReferenceModelObject( templateRule ), 
							templatedPrecon.getStorageFile());
					
					wrappedPrecon.setIsPositivePrecondition(templatedPrecon.isPositivePrecondition());
					wrappedPrecon.setHidden(templatedPrecon.isHidden());
					// Replaced at the same index so the list order is preserved.
					preconditions.remove(index);
					preconditions.add(index, wrappedPrecon);
					
					notifyListeners();
					return templateRule;
				}
			}
			return null;
		}
		catch(Exception e)
		{
			SourceScanModelPlugin.writeTrace(RootPreConditionModelObjects.class.getName(), "Exception while migrating template preconditions to wrapped preconditions: " + e.getMessage(), 40);
			return null;
		}
	}
	
	/**
	 * Migrates the selected wrapped precondition into a templated precondition.  This should only be called when
	 * the wrapped precondition is a scope precondition.  This method will only do anything if the indicated index
	 * is a valid indication of a wrapped rule.  This method will return true if the migration was successful or false otherwise.
	 * This method is also responsible for migrating any rules which had a reference to the migrated wrapped precondition.<br>
	 * <br>
	 * Note: this method does notify the model got updated!
	 * 
	 * @param index The index in the vector that contains the wrapped precondition to migrate.
	 * @return True if migration was successful or false if any errors were encountered.
	 */
	public boolean migrateWrappedPrecondition(int index)
	{
		try
		{
			if(preconditions == null || index < 0 || index >= preconditions.size() )
			{
				return false;
			}
			
			IDetectionPrecondition precon = preconditions.elementAt(index);
			if( precon == null )
			{
				return false;
			}
			assert(precon instanceof PreconditionWrappedRule);
			
			PreconditionWrappedRule wrappedPrecon = (PreconditionWrappedRule) precon;
			if( precon.getPreconditionDetector() != null && precon.getPreconditionDetector() instanceof ITemplatedSourceScanRule )
			{
				ITemplatedSourceScanRule rule = (ITemplatedSourceScanRule)wrappedPrecon.getPreconditionDetector();
				if( rule.isScopeRule() )
				{
					PreconditionTemplatedRule templatedPrecon =
						new PreconditionTemplatedRule( wrappedPrecon.getID(),
							wrappedPrecon.getName(), 
							wrappedPrecon.getLocation(),
							(ITemplatedSourceScanRule) wrappedPrecon.getPreconditionDetector(), 
							wrappedPrecon.getStorageFile());
					
					templatedPrecon.setIsPositivePrecondition( wrappedPrecon.isPositivePrecondition() );
					templatedPrecon.setHidden(wrappedPrecon.isHidden());
					
					// Referencing rules are looked up before the swap, while the wrapped
					// precondition is still in the model.
					Vector<TemplateRuleModelObject> rules = ModelManager.getRulesRoot().getRulesThatPrecondition( wrappedPrecon );
					
					preconditions.remove(wrappedPrecon);
					preconditions.add(index, templatedPrecon);
					
					// Each rule drops its reference to the wrapped precondition and gains a new
					// reference to the templated one. Its file is marked dirty so the change is
					// saved.
					for(int i=0; rules!=null && i<rules.size(); i++)
					{
						if(rules.elementAt(i) != null)
						{
							rules.elementAt(i).removePrecondition( wrappedPrecon );
							if(rules.elementAt(i).getStorageFile() != null)
							{
								rules.elementAt(i).getStorageFile().markDirty();	
							}
							rules.elementAt(i).addPrecondition( new PreconditionRefeferenceModelObject( templatedPrecon ) );
						}
					}
					notifyListeners();
					return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			SourceScanModelPlugin.writeTrace(RootPreConditionModelObjects.class.getName(), "Exception while migrating wrapped preconditions to templated preconditions: " + e.getMessage(), 40);
			return false;
		}
	}
	
	public void notifyListeners()
	{
		// Without a content provider this does nothing. The provider receives the live vector, not
		// a copy.
		if (preconditionsTreeContentProvider != null)
		{
			preconditionsTreeContentProvider.inputChanged(null, null, preconditions);
		}
	}
}
