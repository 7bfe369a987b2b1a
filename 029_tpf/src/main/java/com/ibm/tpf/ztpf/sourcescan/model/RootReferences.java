package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;

import java.util.Vector;

/**
 * Container for all existing objects in the model
 * 
 *
 */
public class RootReferences
{
	private String version = null;
	public RootGroupModelObject groupRoot; // the root item holding all the group objects
	public RootCategoryModelObject categoryRoot; // the root item holding all the category objects
	public RootRulesModelObject rulesRoot; // the root item holding all the concrete and template rules
	public RootLinkModelObjects linkInformation; // root item holding all the link information in the model (links between groups, categories, and rules that is not handled by references in the objects themselves)
	public RootPreConditionModelObjects preconditions; // all the available precondition expressions
	
	private transient SourceScanConfigurationFileEntry fileName;
	
	/**
	 * @param groupRoot
	 * @param categoryRoot
	 * @param rulesRoot
	 * @param linkInformation
	 * @param preconditions
	 */
	public RootReferences(RootGroupModelObject groupRoot, RootCategoryModelObject categoryRoot, RootRulesModelObject rulesRoot, RootLinkModelObjects linkInformation, RootPreConditionModelObjects preconditions)
	{
		this.groupRoot = groupRoot;
		this.categoryRoot = categoryRoot;
		this.rulesRoot = rulesRoot;
		this.linkInformation = linkInformation;
		this.preconditions = preconditions;
	}

	/**
	 * @param groupRoot
	 * @param categoryRoot
	 * @param rulesRoot
	 * @param groupLinkInformation
	 * @param preconditions
	 * @param fileName
	 */
	public RootReferences(RootGroupModelObject groupRoot, RootCategoryModelObject categoryRoot, RootRulesModelObject rulesRoot, RootLinkModelObjects groupLinkInformation, RootPreConditionModelObjects preconditions, SourceScanConfigurationFileEntry fileName)
	{
		// The roots keep whatever file they were built with. Setting fileName here does not
		// repoint them.
		this(groupRoot, categoryRoot, rulesRoot, groupLinkInformation, preconditions);
		this.fileName = fileName;
	}
	
	public RootReferences()
	{
		// fileName is always null at this point, so every root starts with no storage file until
		// updateStorageFilePointers is called.
		groupRoot = new RootGroupModelObject(fileName);
		categoryRoot = new RootCategoryModelObject(fileName);
		rulesRoot = new RootRulesModelObject(fileName);
		linkInformation = new RootLinkModelObjects(fileName);
		preconditions = new RootPreConditionModelObjects(fileName);
	}
	
	/**
	 * Merge this RootReferences with another RootReferences
	 * @param otherRef will be added to us.  
	 */
	public void mergeWith(RootReferences otherRef)
	{
		this.groupRoot.addGroups(otherRef.groupRoot);
		this.categoryRoot.addCategories(otherRef.categoryRoot);
		this.rulesRoot.addRules(otherRef.rulesRoot);
		this.linkInformation.addLinks(otherRef.linkInformation);
		this.preconditions.addPreconditions(otherRef.preconditions);
	}
	
	/*
	 * This is to reset the owning file name information for all objects stored in the roots.
	 * 
	 * @param fileName Storage for original model file information that is read from and stored in the model
	 */
	public void updateStorageFilePointers(SourceScanConfigurationFileEntry fileName)
	{
		// Repoints the roots only. This container's own fileName is not changed.
		groupRoot.updateStorageFilePointers(fileName);
		categoryRoot.updateStorageFilePointers(fileName);
		rulesRoot.updateStorageFilePointers(fileName);
		linkInformation.updateStorageFilePointers(fileName);
		preconditions.updateStorageFilePointers(fileName);
	}
	
	/**
	 * Go through all objects and resolve String Table references with actual Strings
	 * 
	 * @param stringResolver A TranslatableStringResolver instance, based on the property file, that is used to convert from property string to localized string.
	 */
	public void resolveTranslatableStrings(ITranslatableStringResolver stringResolver)
	{
		groupRoot.resolveTranslatableStrings(stringResolver);
		categoryRoot.resolveTranslatableStrings(stringResolver);
		rulesRoot.resolveTranslatableStrings(stringResolver);
		// Link information is not passed to the resolver.
		preconditions.resolveTranslatableStrings(stringResolver);
	}
	
	/**
	 * Go through all objects and export translatable strings to the associated string table.
	 * 
	 * This is needed so all string table references are correctly
	 * resolved and written back out when this model is stored disk.
	 */
	public void externalizeTranslatableStrings()
	{
		// Objects with no storage file or no resolver are skipped. Every distinct resolver used
		// is saved at the end.
		Vector<ITranslatableStringResolver> usedResolvers = new Vector<ITranslatableStringResolver>();
		RuleModelObject[] ruleList = rulesRoot.getRules();
		for (int i = 0; i < ruleList.length; i++)
		{
			if (ruleList[i].getStorageFile() != null && ruleList[i].getStorageFile().getStringResolver() != null)
			{
				ruleList[i].getStorageFile().getStringResolver().externalizeStringsFor(ruleList[i]);
				addResolver(usedResolvers, ruleList[i].getStorageFile().getStringResolver());
			}
		}
		
		Vector groups = groupRoot.getGroups();
		for (int i = 0; i < groups.size(); i++)
		{
			if (groups.elementAt(i)  != null && ((GroupModelObject)groups.elementAt(i)).getStorageFile() != null
					&& ((GroupModelObject)groups.elementAt(i)).getStorageFile().getStringResolver() != null)
			{
				((GroupModelObject)groups.elementAt(i)).getStorageFile().getStringResolver().externalizeStringsFor((GroupModelObject)groups.elementAt(i));
				addResolver(usedResolvers, ((GroupModelObject)groups.elementAt(i)).getStorageFile().getStringResolver());
			}
		}
		
		CategoryModelObject[] categories = categoryRoot.getCategories();
		for(int i=0; i<categories.length; i++)
		{
			if (categories[i].getStorageFile() != null && categories[i].getStorageFile().getStringResolver() != null)
			{
				categories[i].getStorageFile().getStringResolver().externalizeStringsFor(categories[i]);
				addResolver(usedResolvers, categories[i].getStorageFile().getStringResolver());
			}
		}
		
		Vector<IDetectionPrecondition> preconditions = this.preconditions.getAllPreconditions();
		for (int i = 0; i < preconditions.size(); i++)
		{
			if (preconditions.elementAt(i) != null && preconditions.elementAt(i).getStorageFile() != null
					&& preconditions.elementAt(i).getStorageFile().getStringResolver() != null)
			{
				preconditions.elementAt(i).getStorageFile().getStringResolver().externalizeStringsFor(preconditions.elementAt(i));
				addResolver(usedResolvers, preconditions.elementAt(i).getStorageFile().getStringResolver());
			}
		}
		
		// If nothing had a resolver, nothing is saved.
		for (int i = 0; i < usedResolvers.size(); i++)
		{
			usedResolvers.elementAt(i).saveValues();
		}
	}
	
	private static void addResolver(Vector<ITranslatableStringResolver> resolvers, ITranslatableStringResolver resolver)
	{
		if (!resolvers.contains(resolver))
		{
			resolvers.add(resolver);
		}
	}
	
	/**
	 * Resolve reference between object references and actual objects
	 */
	public void resolveAndLinkModel()
	{
		/* resolve references of categories, rules and preconditions */
		categoryRoot.resolveReferences( this );
		// Wrapped preconditions look up rulesRoot when reporting unresolved rules. Rules are
		// therefore resolved first, and groups and links after all of these.
		rulesRoot.resolveReferences( this );
		preconditions.resolveReferences( this );
		
		/* resolve groups and the linkages between groups, categories and rules */
		groupRoot.resolveReferences( this );
		linkInformation.resolveReferences( this );
	}
	
	/**
	 * Clear out all resolved references in the model
	 */
	public void clearReferences()
	{
		/* clear out the resolved references */
		categoryRoot.resetReferences( this );
		rulesRoot.resetReferences( this );
		preconditions.resetReferences( this );
		groupRoot.resetReferences( this );
		linkInformation.resetReferences( this );
	}
	
	public SourceScanConfigurationFileEntry getStorageFile()
	{
		return fileName;
	}
	
	public void setStorageFile(SourceScanConfigurationFileEntry fileName)
	{
		this.fileName = fileName;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}
}
