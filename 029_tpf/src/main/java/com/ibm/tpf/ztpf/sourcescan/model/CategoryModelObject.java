package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.util.CategoryAllChildrenIterator;
import com.ibm.tpf.sourcescan.model.util.WorkbenchAdaptedModelObject;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A category object models a grouping object used in source scan detection
 * rules. Categories can contain rules and other category objects.
 * 
 *
 */
public class CategoryModelObject implements ICodeScanModelObject, ICodeScanModelObjectInstance, IBMTranlatableStringSupport, IAdaptable
{
  // the name of the category
  private String name;
  
  // the id of the category
  protected String id;
  
  // the parent, if any, of this category
  private ICodeScanModelObjectReference parent = null;
  
  // the list of children of this category
  private transient Vector<ICodeScanModelObjectReference> children = new Vector<ICodeScanModelObjectReference>();

  // the file where the information is saved
  private transient SourceScanConfigurationFileEntry file;
  
  // link information
  private transient Vector<LinkModelObject> hideLinks = null;
  
  /**
   * Shared by every category. Each call to initialize or updateRootReference overwrites it, and
   * the last call wins.
   */
  private static transient RootCategoryModelObject allCategoriesRoot = null;
  
  //----------------------------------------------------------------
  // Use localized messages
  //----------------------------------------------------------------   
  private static SystemMessage SM_CANT_SHOW = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1000");
  
  /**
   * children is transient and would be null after deserialization. It starts empty and is rebuilt
   * when references are resolved in initialize.
   */
  private Object readResolve()
  {
    children = new Vector<ICodeScanModelObjectReference>();
    return this;
  }
  
  /**
   * Constructs a category object.  
   * 
   * @param name name of category
   * @param file file information
   * 
   */
  public CategoryModelObject (String name, SourceScanConfigurationFileEntry file)
  {
    this.name = name;
    this.parent = null;
    this.file = file;
    // Every new category gets a fresh ID from ModelManager. equals and the translation keys depend
    // on this ID.
    id = ModelManager.getNextAvailableID();
  }
  
  /**
   * Constructs a category object within another category (activity entry,
   * category, or category reference). This constructor will automatically link
   * the reference categories (parent and child)
   * 
   * @param name name of category
   * @param parentCategory category containing this one
   * @param file file information
   * 
   */
  public  CategoryModelObject (String name, CategoryModelObject parentCategory, SourceScanConfigurationFileEntry file)
  {
    // Name, file and ID must be set before linking, because getReference and addSubCategory use
    // them.
    this(name, file);
    
    if (parentCategory != null)
    {
      // This category is NOT its own category reference. It will be referenced
      // one or possibly multiple times through category reference objects
      // stored in its parent category or categories.
      parent = parentCategory.getReference();
      // getReference builds a new reference object on each call, so the parent holds a reference
      // to this category, not the category itself.
      parentCategory.addSubCategory((CategoryReferenceModelObject) this.getReference());
    }
  }
  
  /**
   * @return the name of this category
   * 
   */
  public String getName()
  {
    return name;
  }
  
  /**
   * Adds a category as a child of this category. This will become a reference object.
   * 
   * @param subCategory child of this category
   * 
   */
  public void addSubCategory(CategoryReferenceModelObject subCategory)
  {
    if (subCategory != null)
    {
      // The reference's parent is set to this category before the reference is stored. Duplicates
      // are not checked. The file is marked dirty even when subCategory is null.
      subCategory.setParent(this);
      getChildrenVector().addElement(subCategory);
    }
    markDirty();
  }
  
  private void markDirty()
  {
    if (getStorageFile() != null)
    {
      getStorageFile().markDirty();
    }
  }
  
  /**
   * Adds a rule to this category. This will become a reference object.
   * 
   * @param rule the rule to add
   * 
   */
  public void addRule(RuleReferenceModelObject rule)
  {
    // Unlike addSubCategory, rule must be non-null and the storage file is not marked dirty.
    rule.setParent(this);
    getChildrenVector().addElement(rule);
  }
  
  /**
   * Removes a rule from this category.
   * 
   * @param rule the rule to remove
   * 
   */
  public void removeRule(RuleReferenceModelObject rule)
  {
    // Removes the first child equal to rule, using rule's equals.
    getChildrenVector().remove(rule);
  }
  
  /**
   * Get the children of this category (always references)
   * 
   * @return children of category
   * 
   */
  public ICodeScanModelObject[] getChildren()
  {
    ICodeScanModelObject[] childrenArray = new ICodeScanModelObject[getChildrenVector().size()];
    childrenArray = getChildrenVector().toArray(childrenArray);
    
    return childrenArray;
  }
  
  /**
   * Gets the parent of this category (always a category or reference to a
   * category, except at the root level where it will default to the root).  
   * 
   * @return parent of category
   * 
   */
  public ICodeScanModelObject getParent()
  {
    // A null parent means top level. The shared root is returned, which is null until initialize
    // or updateRootReference has run.
    if (parent == null)
    {
      return allCategoriesRoot;
    }
    return parent;
  }
  
  public String getParentID()
  {
    String parentid = null;
    if (parent != null)
    {
      parentid = parent.getID();
    }
    return parentid;
  }
  
  /**
   * Sets the parent in the reference (validation should be done before this)
   * 
   */
  protected void setParent(ICodeScanModelObjectReference parent)
  {
    this.parent = parent;

    boolean orphanParentCategory = false;
    
    // check whether the parent category is Uncategorized or DeprecatedRules
    try
    {
      if ( (parent != null) && (parent instanceof CategoryReferenceModelObject) )
      {
        CategoryReferenceModelObject parentRef = (CategoryReferenceModelObject) parent;
      
        if ( (parentRef.getID() != null) && 
            ( (parentRef.getID().equalsIgnoreCase("Uncategorized")) ||
             (parentRef.getID().equalsIgnoreCase("DeprecatedRules")) ) )
        {
          orphanParentCategory = true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    if (!orphanParentCategory)
    {
      markDirty();
    }

  }
  
  /**
   * This method returns the all the category children (not rules) of this category.
   * 
   * @return all children categories
   * 
   */
  public CategoryModelObject[] getSubCategories()
  {
    Vector<CategoryModelObject> subcategoriesVector = new Vector<CategoryModelObject>();
    
    for (int i =0; i < getChildrenVector().size(); i ++)
    {
      // Only category references whose referenced object resolves are returned; unresolved
      // references are skipped.
      if ( (getChildrenVector().elementAt(i) instanceof CategoryReferenceModelObject) &&
        (getChildrenVector().elementAt(i).getReferencedObject() != null) )
      {
        // The cast assumes a category reference always resolves to a CategoryModelObject.
        subcategoriesVector.addElement((CategoryModelObject) getChildrenVector().elementAt(i).getReferencedObject());
      }
    }
    
    CategoryModelObject[] subcategories = new CategoryModelObject[subcategoriesVector.size()];
    subcategories = subcategoriesVector.toArray(subcategories);
    
    return subcategories;
  }
  
  /**
   * This method returns an iterator that can be used to walk through the tree.
   * 
   * @return the tree walker
   * 
   */
  public CategoryAllChildrenIterator getContentIterator()
  {
    return new CategoryAllChildrenIterator(this);
  }
  
  /**
   * @return the id of the category
   * 
   */
  public String getID()
  {
    return id;
  }
  
  /**
   * @return the file holding the category information
   * 
   */
  public SourceScanConfigurationFileEntry getStorageFile()
  {
    return file;
  }
  
  /**
   * @return the name of the category
   * 
   */
  public String toString()
  {
    return getName();
  }
  
  /**
   * @return All rules found in this category and sub-categories.
   * 
   */
  public RuleModelObject[] getRules()
  {
    // Rules are collected depth-first in child order. A rule reachable through several categories
    // appears once for each path.
    Vector<RuleModelObject> allChildRules = new Vector<RuleModelObject>();
    
    allChildRules = addRulesFromCategory(allChildRules);
    
    RuleModelObject[] rules = new RuleModelObject[allChildRules.size()];
    rules = allChildRules.toArray(rules);
    
    return rules;
  }
  
  /**
   * Adds all rules for the specified category (including sub-categories) to
   * the specified vector of rules.  
   * 
   * @param rulesSoFar rules found so far
   * @return old input vector containing all rules up to this point including those found in this category
   * 
   */
  private Vector addRulesFromCategory(Vector<RuleModelObject> rulesSoFar)
  {
    ICodeScanModelObject[] rulesandcategories = getChildren();
    
    for (int i = 0; i < rulesandcategories.length; i++)
    {
      if (rulesandcategories[i] instanceof RuleReferenceModelObject)
      {
        rulesSoFar.addElement(((RuleReferenceModelObject)  rulesandcategories[i]).getRuleReference());
      }
      else if (rulesandcategories[i] instanceof RuleModelObject)
      {
        rulesSoFar.addElement( (RuleModelObject) rulesandcategories[i]);
      }
      else if (rulesandcategories[i] instanceof CategoryModelObject)
      {
        CategoryModelObject category = (CategoryModelObject) rulesandcategories[i];
        // The same vector is passed down, so nested rules are appended in place.
        rulesSoFar = category.addRulesFromCategory(rulesSoFar);
      }
      else if (rulesandcategories[i] instanceof CategoryReferenceModelObject)
      {
        // A referenced category is expanded through its own getRules, which collects into a
        // separate vector that is then appended.
        CategoryModelObject refCategory = ( (CategoryReferenceModelObject) rulesandcategories[i] ).getReferencedCategory();
        
        rulesSoFar.addAll(Arrays.asList(refCategory.getRules()));
      }
    }
    
    return rulesSoFar;
  }
  
  /**
   * @return a reference to this category (category reference)
   * 
   */
  public ICodeScanModelObjectReference getReference()
  {
    return getCategoryReference();
  }
  

  /**
   * @return a reference to this category
   * 
   */
  public CategoryReferenceModelObject getCategoryReference()
  {
    CategoryReferenceModelObject categoryReference = new CategoryReferenceModelObject(this);
    
    return categoryReference;
  }
  
  /**
   * A category contains a rule if it is a child of that rule. This method
   * allows searching of all nested trees of the category. 
   * 
   * @param ruleID the rule ID to search for
   * @param followCategoryRefs boolean to indicate if we want to follow the category referenced objects
   * @return true if the rule is contained in the category
   * 
   */
  public boolean containsRule(String ruleID, boolean followCategoryRefs)
  {
    return doesCategoryContainRule(ruleID, this, followCategoryRefs);
  }
  
  /**
   * Checks a category (including all children) to see if it has a specific rule as a child. 
   * 
   * @param ruleID rule ID searching for in the category
   * @param category category to be checked against the rule ID
   * @param followCategoryRefs boolean to indicate if we want to follow the category referenced objects
   * @return true if category contains rule ID
   * 
   */
  private static boolean doesCategoryContainRule(String ruleID, CategoryModelObject category, boolean followCategoryRefs)
  {
    boolean included = false;
    
    ICodeScanModelObject[] rulesandcategories = category.getChildren();
    
    for (int i = 0; i < rulesandcategories.length; i++)
    {
      // Rule references match by ID. Nested categories are always searched, but category
      // references are followed only when followCategoryRefs is true.
      if ((rulesandcategories[i] instanceof RuleReferenceModelObject) && (rulesandcategories[i].getID().equals(ruleID)))
      {
        included = true;
        break;
      }
      else if (rulesandcategories[i] instanceof CategoryModelObject)
      {
            included = doesCategoryContainRule(
              ruleID,
              (CategoryModelObject)rulesandcategories[i], followCategoryRefs);

        if (included)
        {
          return included;
        }
      }
      else if (followCategoryRefs && rulesandcategories[i] instanceof CategoryReferenceModelObject)
      {
        CategoryReferenceModelObject categoryReference = 
          (CategoryReferenceModelObject) rulesandcategories[i];
        
        CategoryModelObject category2 = categoryReference.getReferencedCategory();
        
        if (category2 != null)
        {
          included = category2.containsRule(ruleID, followCategoryRefs);

          if (included)
          {
            return included;
          }
        }       
      }
    }
    
    return included;
  }
  
  /**
   * Returns true if the specified category exists in this category either
   * directly or through a sub-category.
   * 
   * @param categoryToFind the category to find
   * @return true if the specified category is found
   * 
   */
  public boolean containsCategory(CategoryModelObject categoryToFind)
  {
    if (categoryToFind == null)
    {
      return false;
    }
    
    // A direct child matches when it is a category reference equal to the target. Only children
    // that are CategoryModelObject instances are searched deeper.
    return doesCategoryContainCategory(this, categoryToFind);
  }
  
  /**
   * Returns true if the specified category exists in this category either
   * directly or through a sub-category.
   * 
   * @param categoryToSearch the category to search for the category to find
   * @param categoryToFind the category to find
   * @return true if the specified category is found
   * 
   */
  private static boolean doesCategoryContainCategory(CategoryModelObject categoryToSearch,
    CategoryModelObject categoryToFind)
  {
    boolean found = false;
    
    ICodeScanModelObject[] rulesAndCategories = categoryToSearch.getChildren();
    
    for (int i = 0; i < rulesAndCategories.length; i++)
    {
      if ( (rulesAndCategories[i] != null) &&
          (rulesAndCategories[i] instanceof CategoryReferenceModelObject) &&
          rulesAndCategories[i].equals(categoryToFind) )
      {
        found = true;
        break;
      }
      else if ( (rulesAndCategories[i] != null) &&
          rulesAndCategories[i] instanceof CategoryModelObject)
      {
        found = doesCategoryContainCategory(
          (CategoryModelObject) rulesAndCategories[i], categoryToFind);

        if (found)
        {
          return found;
        }
      }
    }
    
    return found;
  }
  
  /**
   * @param fileName the file to set for this category
   * 
   */
  public void setStorageFile(SourceScanConfigurationFileEntry fileName)
  {
    // The old file is also marked dirty so it is rewritten without this category, then the new
    // file is marked dirty.
    if ( file!= null)
    {
      file.markDirty();
    }
    file = fileName;
    markDirty();
  }
  
  /**
   * Initialize any necessary information for the category - resolve references and register links
   * 
   * @param allModelData root references
   * @return success
   * 
   */
  public boolean initialize(RootReferences allModelData)
  {
    boolean success = true;
    
    // Each category's initialize overwrites the shared root with the root from this load.
    allCategoriesRoot = allModelData.categoryRoot;
    
    // if there is a parent, try to resolve it to a reference
    if (parent != null)
    {
      // On success this category is registered with its resolved parent. On failure a loading
      // error is recorded, false is returned, and the category is not added to any parent.
      success = parent.resolveReference(allModelData);
      
      if (success)
      {
        if (parent instanceof CategoryReferenceModelObject)
        {
          ((CategoryModelObject) parent.getReferencedObject()).addSubCategory(
            (CategoryReferenceModelObject) this.getReference());
        }
      }
      else
      {
      	// create parent category not found message
        SystemMessage parentNotFound =SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1105");
      
        // The substitution order is category name, storage file, then parent ID.
        Object[] subVars = {
          this.getName(), this.getStorageFile(), parent.getID()};
      	
        parentNotFound.makeSubstitution(subVars);
      	ModelManager.registerLoadingError(parentNotFound);
      }
    }
    
    return success;
  }
  
  /**
   * Resets model information before reloading all information.  Clears
   * the parent cached information and all children (unless they are part of the
   * orphan collection) since this is category to category information that is
   * related to reference objects stored elsewhere.
   * 
   */
  public void reset()
  {
    if (parent != null)
    {
      parent.clearReference();
    }
    // Only references to orphan-rule categories survive a reset. All other children, including
    // rule references, are dropped and are re-added by the next initialize.
    Iterator<ICodeScanModelObjectReference> iter = children.iterator();
    if (iter != null)
    {
      while(iter.hasNext())
      {
        ICodeScanModelObjectReference ref = iter.next();
        if (ref instanceof CategoryReferenceModelObject)
        {
          if (!(((CategoryReferenceModelObject)ref).getReferencedCategory() instanceof OrphanRuleCategoryModelObject))
          {
            iter.remove();
          }
        }
        else
        {
          iter.remove();
        }
      }
    }
    // Hide state is rebuilt from handleLink calls after the reload.
    hideLinks = null;
  }
  
  /**
   * Handles link for category ID
   * 
   * @param linkInformation information from model object reference model object
   * 
   */
  public void handleLink(LinkModelObject linkInformation)
  {
    if (linkInformation.getTargetReference().equals(this))
    {
      // action 2 is the hide action
      if (linkInformation.getAction() == 2)
      {
        if (hideLinks == null)
        {
          hideLinks = new Vector<LinkModelObject>();
        }
        hideLinks.addElement(linkInformation);
      }
    }
  }
  
  /**
   * Handles unlink for category ID.
   * 
   * @param linkInformation information from model object reference model object
   * 
   */
  public void handleUnLink(LinkModelObject linkInformation)
  {
    if (linkInformation.getTargetReference().equals(this))
    {
      // action 2 is the hide action
      if (linkInformation.getAction() == 2)
      {
        if (hideLinks != null)
        {
          hideLinks.remove(linkInformation);
        }
      }
    }
  }
  /**
   * @return true if this is the same category as the object - including category references
   * 
   */
  public boolean equals(Object obj)
  {
    // A category equals any category or category reference with the same ID. A category with a
    // null ID equals nothing, not even itself.
    boolean equal = false;
    if ( (obj != null) && ( (obj instanceof CategoryModelObject) || (obj instanceof CategoryReferenceModelObject) ) )
    {
      String otherID = ( (ICodeScanModelObject) obj).getID();
      if (getID() != null)
      {
       equal = getID().equals(otherID);
      }
    }
    return equal;
  }
  
  public int hashCode()
  {
    return (getID() == null) ? 0 : getID().hashCode();
  }
  
  /*
   * @return children vector
   */
  private Vector<ICodeScanModelObjectReference> getChildrenVector()
  {
    // lazily create the children vector if it is missing
    if (children == null)
    {
      children = new Vector<ICodeScanModelObjectReference>();
    }
    return children;
  }
  
  /**
   * Removes specified sub-category from this category.
   * 
   * @param subcategory the sub-category to remove
   * 
   */
  protected void removeSubcategory(CategoryModelObject subcategory)
  {
    // Vector.remove calls subcategory.equals on each child. Because equals accepts a category
    // reference with the same ID, this removes the stored reference.
    getChildrenVector().remove(subcategory);
  }
  
  /**
   * Renames this category.
   * 
   * @param name the new name of this category
   * 
   */
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Moves this category to be under the specified modified parent category.
   * A null parent (old or new) stands for the all categories root.
   * 
   * @param modifiedParentCategory the new parent category, or null for the root
   * 
   */
  public void moveCategory(CategoryModelObject modifiedParentCategory)
  {
    // a null new parent is converted to the all categories root
    if ( (modifiedParentCategory == null) && (parent != null) )
    {
      // Moving to the root happens only when the current parent resolves to a category. It
      // detaches this category from that parent and clears parent.
      if ( (parent.getReferencedObject() != null) &&
          (parent.getReferencedObject() instanceof CategoryModelObject) )
      {
        CategoryModelObject parentCat = ( (CategoryReferenceModelObject) parent)
            .getReferencedCategory();
        parentCat.removeSubcategory(this);
        parent = null;
      }
    }
    // moving from all categories root to a category
    else if ( (modifiedParentCategory != null) && (parent == null) )
    {
      // A new reference is created for each side: one kept as this category's parent, one stored
      // in the new parent's children.
      parent = modifiedParentCategory.getCategoryReference();
      modifiedParentCategory.addSubCategory(this.getCategoryReference());
    }
    // moving from a category to another category
    // so long as the new parent category is not also the old
    // parent category
    else if ( (modifiedParentCategory != null) &&
        !modifiedParentCategory.equals(parent) &&
        (parent != null) &&
        (parent.getReferencedObject() instanceof CategoryModelObject) )
    {
      CategoryModelObject parentCat = ( (CategoryReferenceModelObject) parent)
          .getReferencedCategory();
      parentCat.removeSubcategory(this);
      modifiedParentCategory.addSubCategory(this.getCategoryReference());
      parent = modifiedParentCategory.getReference();
    }
    
    // The file is marked dirty on every call, including calls that do not move the category.
    markDirty();
  }
  
  /**
   * Returns true if this object is hidden. This can be tested with
   * any object regardless of type.
   * 
   * @return true if this is a hidden rule or category
   * 
   */
  public boolean isHidden()
  {
    if ( (hideLinks != null) && !hideLinks.isEmpty() )
    {
      return true;
    }
    return false;
  }
  
  /*
   * Hides this object from view.  This can be done on any type of object.
   * Marking a category as hidden will cause it to be hidden along with all
   * of its contents.
   */
  private void hide()
  {
    // A hide link is registered only when none exist yet, so repeated hide calls register a single
    // link with action code 2.
    if ( (hideLinks == null) || hideLinks.isEmpty() )
    {
      // action 2 is the hide action
      LinkModelObject hideLink = 
        ModelManager.getLinksRoot().registerModelChange(2, this);
      
      if (hideLinks == null)
      {
        hideLinks = new Vector<LinkModelObject>();
      }
      
      hideLinks.addElement(hideLink);
    }
  }
  
  /*
   * Shows this object.  This can be called on any object.  Un-hide at the
   * parent level can cause this method to have no effect if a parent
   * category is hidden.
   */
  private SystemMessagePackage show()
  {
    SystemMessagePackage errorMsg = null;
    
    if ( (hideLinks != null) && !hideLinks.isEmpty() )
    {
      // Links with a null storage file are left in place, so the category stays hidden. The loop
      // stops at the first link in a file the current user cannot edit; links already deleted stay
      // deleted.
      for (int i = 0; i < hideLinks.size(); i++)
      {
        LinkModelObject nextLink = hideLinks.elementAt(i);
        SourceScanConfigurationFileEntry storageFile = nextLink.getStorageFile();
        
        if (storageFile != null && storageFile.isEditableByCurrentUser())
        {
          ModelManager.getLinksRoot().deleteLink(hideLinks.elementAt(i));
          
          // the size of the vector will have changed
          i--;
        }
        else if (storageFile != null)
        {
        	//hide rule cannot be shown since it is not editable by the user
        	errorMsg = new SystemMessagePackage(SM_CANT_SHOW,
                new String[] {getName(), storageFile.getCreatorName()});
        	
        	return errorMsg;
        }
      }
    }
    
  	return errorMsg;
  }
  
  /**
   * Sets this category to hidden or not.
   * 
   * @param hide true to hide - false to show
   * @return an error message if the category could not be shown, otherwise null
   * 
   */
  public SystemMessagePackage setHidden(boolean hide)
  {
  	SystemMessagePackage manipulationError = null;
    if (hide)
    {
      hide();
    }
    else
    {
      // Hiding never fails, so only show can return a message.
      manipulationError = show();
    }
    
  	return manipulationError;
  }
  
  /**
   * Updates the root category shared by all categories.
   * 
   * @param categoryRoot the new root category
   */
  public static void updateRootReference(RootCategoryModelObject categoryRoot)
  {
    allCategoriesRoot = categoryRoot;
  }
  
  /**
   * @param resolver a translatable string resolver
   * 
   */
  public void resolveTranslatableStrings(ITranslatableStringResolver resolver)
  {
    if (resolver != null)
    {
      // The current name is tried first as a translation key, then the key derived from the ID.
      // For an ID "abc", the fallback key is "abcCategoryName.Key".
      if (resolver.containsKey(getName()))
      {
        name = resolver.getResolvedString(getName());
      }
      // otherwise fall back to the key generated from the category ID
      else if (resolver.containsKey(generateNameTranslationKey()))
      {
        name = resolver.getResolvedString(generateNameTranslationKey());
      }
    }
  }
  
  private String generateNameTranslationKey()
  {
    return getID() + "CategoryName.Key";
  }
  
  /**
   * @param resolver a translatable string resolver
   * 
   */
  public void setTranslatableStrings(ITranslatableStringResolver resolver)
  {
    if (resolver != null)
    {
      // Stores the current name under the ID-derived key. If the name was already resolved, the
      // translated text is what gets stored.
      resolver.setTranslationString(generateNameTranslationKey(), (getName()));
    }
  }
  
  /**
   * Returns a new workbench adapter on each call, this object for CategoryModelObject.class, and
   * null for any other type.
   */
  public Object getAdapter(Class adapter) 
  { 
	Object result = null; 
	if ( adapter == IWorkbenchAdapter.class)       
	{ 
	        result = new WorkbenchAdaptedModelObject(); 
	} 
	else if ( adapter == CategoryModelObject.class)       
	{ 
	        result = this; 
	} 
	return result; 
  } 
}
