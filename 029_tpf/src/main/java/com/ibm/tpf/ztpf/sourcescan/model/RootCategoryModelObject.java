package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.util.CategoryAllChildrenIterator;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;

import java.util.Set;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

// *****************************************************************************
//  *
//  * The following set of code is the model data object for the root category model object
//   *****************************************************************************

public class RootCategoryModelObject implements ICodeScanModelRootObject, ICodeScanModelObject {

  private CategoryModelObject[] categories = new CategoryModelObject[0];
  private transient Vector<CategoryModelObject> conflictingCategories = new Vector<CategoryModelObject>();
    
  String id ;
  private transient SourceScanConfigurationFileEntry file;
  /**
   * Shared by every RootCategoryModelObject because it is static, so all roots hand out the same
   * uncategorized category. The deprecated and plug-in categories below are per instance, but each
   * hangs under this shared one.
   */
  private static transient OrphanRuleCategoryModelObject uncatagorized = null;
  private transient OrphanRuleCategoryModelObject uncategorizedPluginRules = null;
  private transient OrphanRuleCategoryModelObject deprecatedRules = null;
  
  
  // *****************************************************************************
  // Method for deserialization.  This will make sure that the category array and the
  // conflicting category list are default-initialized if they were not restored
  //
  // Module: RootCategoryModelObject
  // @param
  // @parm  - None
  // @return - this object
  // Exceptions: None
  // *****************************************************************************
  
  private Object readResolve() {
    
    
    // Both fields start out as null after deserialization when they were not restored;
    // conflictingCategories is transient, so it is always null at this point. Each is reset to
    // empty so that loops and indexOf calls do not fail. The other transient fields stay null; the
    // orphan categories are recreated lazily by their getters.
    if (categories==null) {
      categories = new CategoryModelObject[0];
    }
    if (conflictingCategories==null) {
      conflictingCategories = new Vector<CategoryModelObject>();
    }
    return this;
  }
  
  // *****************************************************************************
  // Constructor
  //
  // Module: RootCategoryModelObject
  // @param  -  SourceScanConfigurationFileEntry file - File Entry containing the stored object
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************
  
  public RootCategoryModelObject(SourceScanConfigurationFileEntry file) {
    this.file = file;
    // Each new root takes the next ID from ModelManager. The ID is not transient, so a
    // deserialized root keeps the ID it was saved with.
    id = ModelManager.getNextAvailableID() ;
  }
 
  // *****************************************************************************
  // Accessor Method for categories
  //
  // Module: RootCategoryModelObject
  // @param  - NONE
  // @parm  - None
  // @return - CategoryModelObject[] - a list of categories that are children of this model
  // object
  // Exceptions: None
  // *****************************************************************************
 
  public CategoryModelObject[] getCategories() {
    // Returns the live internal array, not a copy. Add and remove build a new array each time, so
    // an array obtained earlier does not reflect later changes.
    return categories;
  }
  
  // *****************************************************************************
  // Method for adding a category
  //
  // Module: RootCategoryModelObject
  // @param  -  CategoryModelObject category - A new category to add to the category list 
  // @parm  - None
  // @return - No Value Returned
  // Exceptions: None
  // *****************************************************************************
  
  public void addCategory(CategoryModelObject category) {
    
    // First see if a category in the model set contains the id of the category passed to
    // this method
    if (category!=null) {
      // The lookup falls back to the special IDs, so a category whose ID is "Uncategorized",
      // "UnusedPluginDetectors" or "DeprecatedRules" matches the orphan categories. That lookup
      // also creates them if they do not exist yet.
      CategoryModelObject existingCategory = getCategory(category.getID()) ;
      if (existingCategory!=null) {
        // A category with the same ID is a conflict when the existing one has no storage file or
        // comes from a different file. When both come from the same file, the new category is
        // dropped silently: it is neither added nor recorded as a conflict.
        if ((existingCategory.getStorageFile()==null) || ((existingCategory.getStorageFile()!=null) &&
            (!existingCategory.getStorageFile().equals(category.getStorageFile())))) {
          // We have the same ID in a different file.  Report the conflicting IDs and
          // keep the category in the conflict list
          SystemMessage categoryConflictError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1101");
          Object[] subVars = {existingCategory.getName(), existingCategory.getID(), 
              existingCategory.getStorageFile(), category.getName(),
              category.getStorageFile()};
          categoryConflictError.makeSubstitution(subVars) ;
          ModelManager.registerLoadingError(categoryConflictError);
          conflictingCategories.addElement(category) ;
        }
      }
      else {
        
        // Category not currently known, add it to the model
        categories = ModelManager.addToList(category, categories);
        if ((category!=null) && (category.getStorageFile()!=null)) {
          category.getStorageFile().markDirty() ;
        }
      }
    } // end-if category is not null
  }
  
  
  // *****************************************************************************
  // Add multiple categories to this root object
  //
  // Module: RootCategoryModelObject
  // @param  -  RootCategoryModelObject otherCategoryRoot - Category root from which all categories will be extracted
  // @parm  - None
  // @return - No Value Returned
  // Exceptions: None
  // *****************************************************************************
  
  public void addCategories(RootCategoryModelObject otherCategoryRoot) {
    
    // otherCategoryRoot must not be null. Categories that duplicate an ID already in this root are
    // handled by addCategory as conflicts or silently dropped.
    for (int i=0; i<otherCategoryRoot.getCategories().length; i++) {
      addCategory(otherCategoryRoot.getCategories()[i]);
    }
  }
  
  
  // *****************************************************************************
  // Method for deleting a category
  //
  // Module: RootCategoryModelObject
  // @param  -  CategoryModelObject category - The category to remove from the category list 
  // @parm  - Set<RuleModelObject> cannotDeleteRules - The list of rules that cannot be deleted
  // and are moved to the uncategorized list instead
  // @return - No Value Returned
  // Exceptions: None
  // *****************************************************************************   
  
  public void deleteCategory(CategoryModelObject category, Set<RuleModelObject> cannotDeleteRules) {
    
    if (category!=null) {

      // Marked dirty before the removal so the owning file is saved even if the category turns out
      // to be only in the conflict list.
      if ((category!=null) && (category.getStorageFile()!=null)) {
        category.getStorageFile().markDirty() ;
      }      
      removeCategoryFromRootOnly(category) ;

      // Check if the deleted category was nested in another category.  If so, adjust the child list 
      // of the parent of this category
        
      if ((category.getParent()!=null) && (!category.getParent().equals(this))) { 
        // The parent is looked up again by ID in this root, because getParent() may return a
        // reference and not the category that holds the child list. A parent that is this root
        // needs no adjustment.
        CategoryModelObject parentCategory = getCategory(category.getParent().getID()) ;
        if (parentCategory!=null) {
          parentCategory.removeSubcategory(category) ;
        }
      }  
      
      // Remove from all links
      ModelManager.getLinksRoot().updateForDeletion(category) ;
      
      // Editable children are deleted; all other children of the deleted category are
      // adopted by the uncategorized list
      
      CategoryAllChildrenIterator iterator = category.getContentIterator() ;
      // Editable rules are deleted unless they appear in cannotDeleteRules. Editable subcategories
      // are removed from the root and the links. Everything else, including non-editable content,
      // is collected here and re-parented under the uncategorized category.
      Vector<ICodeScanModelObjectInstance> orphanedContent = new Vector<ICodeScanModelObjectInstance>() ;
      
      while (iterator.hasNext()) {
        ICodeScanModelObject nextChild = (ICodeScanModelObject) iterator.next();
        ICodeScanModelObjectInstance childInstance = ModelManager.getInstanceFor(nextChild) ;
        if (SourceScanModelPersistenceFileManager.isObjectEditable(childInstance)) {
          if (childInstance instanceof RuleModelObject) {
            if ((cannotDeleteRules!=null) && (cannotDeleteRules.contains(((RuleModelObject)childInstance)))) {
              orphanedContent.addElement(childInstance) ;
            }
            else {
              ModelManager.getRulesRoot().deleteRule((RuleModelObject) childInstance) ;
            }
          }
          else if (childInstance instanceof CategoryModelObject) {
            removeCategoryFromRootOnly((CategoryModelObject)childInstance) ;
            ModelManager.getLinksRoot().updateForDeletion(childInstance) ;
          }
        }
        else {
          orphanedContent.addElement(childInstance) ;
        }
      }
      // The orphan list is reduced to top-level members before re-parenting. Without this, an
      // orphan and its own orphaned descendants could all be attached to the uncategorized
      // category side by side.
      ModelManager.reduceToTopLevelMembersOnly(orphanedContent) ;
      for (int i=0; i<orphanedContent.size(); i++) {
        if (orphanedContent.elementAt(i) instanceof RuleModelObject) {
          addOrphanedRule((RuleModelObject) orphanedContent.elementAt(i)) ;
        }
        else if (orphanedContent.elementAt(i) instanceof CategoryModelObject) {
          addOrphanedCategory((CategoryModelObject)orphanedContent.elementAt(i)) ;
        }
      }
    } // end-if category is not null
  }

  
  // *****************************************************************************
  // Internal method for removing a category from this root category object.  If the
  // original category was removed, a conflicting category with the same ID is promoted
  // into the model object set
  //
  // Module: RootCategoryModelObject
  // @param  - CategoryModelObject  category - The Category to be removed
  // @parm  - None
  // @return - boolean value indicating whether the category was successfully removed
  // Exceptions: None
  // *****************************************************************************
  
  protected boolean removeCategoryBruteForce(CategoryModelObject category) {
                  
    boolean original = false;
    // Records whether the entry currently in the model under this ID is the same-file original.
    // Only then is a conflicting category promoted after the removal.
    CategoryModelObject existing = getCategory(category==null ? null : category.getID());
    if (existing!=null && existing.getStorageFile()!=null && 
        existing.getStorageFile().equals(category.getStorageFile())) {
      original = true;
    }
    boolean removed = removeCategoryFromRootOnly(category);

    if (removed && original) {
      // Check if there is a category in the conflicts list
      int conflictingCategoryIndex = getConflictingCategories().indexOf(category) ;
      if (conflictingCategoryIndex>=0) {
        // Promote the next category with the correct ID to the model object set
        CategoryModelObject promotionCategory = getConflictingCategories().elementAt(conflictingCategoryIndex) ;
        // The original is already gone, so the ID lookup inside addCategory normally finds nothing
        // and the conflict goes into the main array. If it still hits a same-ID entry from another
        // file, the category is appended to the conflict list instead. Either way the index found
        // above stays valid for the removal that follows.
        addCategory(promotionCategory) ;
        getConflictingCategories().remove(conflictingCategoryIndex) ;
      }
    }
    return removed ;
  }
  
  
  // *****************************************************************************
  // Internal method for removing a category from this root category object.  Note that this
  // method only cleans up references at the root category level.  Categories are sometimes
  // part of deletion and update operations where only the root category level reference is
  // to be removed                                                          
  //
  // Module: RootCategoryModelObject
  // @param  - CategoryModelObject  category - The Category to be removed
  // @parm  - None
  // @return - boolean value indicating whether the category was successfully removed
  // Exceptions: None
  // *****************************************************************************
  
  private boolean removeCategoryFromRootOnly(CategoryModelObject category) {
    
    boolean success = false ;
    
    
    int deletionIndex = -1 ;
    for (int i=0; i<categories.length; i++) {
      // A match needs equals() and the same non-null storage file. An entry with no storage file
      // can never be removed from the main array here.
      if (categories[i].equals(category) && (categories[i].getStorageFile()!=null)) {
        if (category.getStorageFile()!=null && category.getStorageFile().equals(categories[i].getStorageFile())) {
          deletionIndex = i ;
          break ;
        }
      }
    }
    int revisedIndex = 0 ;
    if (deletionIndex>=0) {
      CategoryModelObject[] revisedList = new CategoryModelObject[categories.length-1] ;
      for (int i=0; i<categories.length; i++) {
        if (i!=deletionIndex) {
          revisedList[revisedIndex++] = categories[i] ;
        }
        else {
          success = true;
        }
      }
      categories = revisedList ;
      // Returns as soon as the main array entry is gone, so conflict list entries for the same
      // category stay in place. Only the first matching array entry is removed; the new array has
      // exactly one fewer slot.
      return success;
    }
    
    // Reached only when the main array held no match. Every conflict entry that is equal and has
    // the same non-null storage file is removed, and the category's file is marked dirty.
    int conflictingCategoryIndex = conflictingCategories.indexOf(category) ;
    if (conflictingCategoryIndex>=0) {
      while (conflictingCategoryIndex>=0) {
        CategoryModelObject conflictingCategory = conflictingCategories.elementAt(conflictingCategoryIndex);
        if (conflictingCategory.getStorageFile()!=null && conflictingCategory.getStorageFile().equals(category.getStorageFile())) {
          conflictingCategories.removeElementAt(conflictingCategoryIndex) ;
          conflictingCategoryIndex-- ;
          success = true;
          if ((category!=null) && (category.getStorageFile()!=null)) {
            category.getStorageFile().markDirty() ;
          }
        }
        conflictingCategoryIndex = conflictingCategories.indexOf(category, conflictingCategoryIndex+1) ;
      }
    }
    return success;
  }

  
  // *****************************************************************************
  // Method for obtaining a filtered list of categories in this root model object that are 
  // mapped to a specific configuration file storage location
  //
  // Module: RootCategoryModelObject
  // @param  - SourceScanConfigurationFileEntry file - The storage file being searched
  // @parm  - None
  // @return - CategoryModelObject[] - The list of categories from the specified file
  // Exceptions: None
  // *****************************************************************************
  
  public CategoryModelObject[] getCategoriesFromFile(SourceScanConfigurationFileEntry file) {
    
    // Only the root array entries and the conflict entries themselves are tested. addFromCategory
    // does not descend into subcategories.
    Vector allFromFile = new Vector() ;
    
    // First, search this category tree for all categories in this file
    
    CategoryModelObject[] rootCategories = getCategories() ;
    for (int i=0; i<rootCategories.length; i++) {
      addFromCategory(rootCategories[i], allFromFile, file) ;
    }
    
    // Now, search the conflicting category list
    
    for (int i=0; i<conflictingCategories.size(); i++) {
      addFromCategory(conflictingCategories.elementAt(i), allFromFile, file) ;
    }
    
    // Convert the list to an array and return it
    
    CategoryModelObject[] allCategoriesFromFile = new CategoryModelObject[allFromFile.size()] ;
    // The target array already has the right size, so toArray fills and returns that same array.
    allCategoriesFromFile = (CategoryModelObject[]) allFromFile.toArray(allCategoriesFromFile) ;

    return allCategoriesFromFile ;
  }
  
  
  // *****************************************************************************
  // Helper method used by the getCategoriesFromFile method to filter down to only those
  // categories from a specific file system storage file
  //
  // Module: RootCategoryModelObject
  // @param  - CategoryModelObject next - next category to process ;
  // Vector listSoFar - next container in which to put the newly located category
  // SourceScanConfigurationFileEntry file - the file being used as the search criteria
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************
  
  private void addFromCategory(CategoryModelObject next, Vector listSoFar, 
      SourceScanConfigurationFileEntry file) {
    
    // Entries with no storage file are never selected, even when the file passed in is null.
    if ((next.getStorageFile()!=null) && (next.getStorageFile().equals(file))) {
      listSoFar.addElement(next);
    }
  }


  // *****************************************************************************
  // Accessor method for children of a model object element
  //
  // Module: ICodeScanModelObject
  // @param  - NONE
  // @return - ICodeScanModelObject[] - Array of model objects that are the children of this object
  // @parm - NONE
  // Exceptions: None
  // *****************************************************************************  
  
  @Override
  public ICodeScanModelObject[] getChildren() {
    return getCategories() ;
  }

  // *****************************************************************************
  // Accessor method for the parent of a model object.  The root object has no parent
  //
  // Module: ICodeScanModelObject
  // @param  - NONE
  // @return - ICodeScanModelObject - always null
  // @parm - NONE
  // Exceptions: None
  // *****************************************************************************
  
  @Override
  public ICodeScanModelObject getParent() {
    return null;
  }

  // *****************************************************************************
  // Method for obtaining the name (normally for display purposes but in some cases used
  // as a key attribute) for the model object
  //
  // Module: ICodeScanModelObject
  // @param  - NONE
  // @return - String - the name of the model object
  // @parm  - NONE
  // Exceptions: None
  // *****************************************************************************
  
  @Override
  public String getName() {
    // The root always has an empty name, since it is never shown as a named node.
    return ""; 
  }

  // *****************************************************************************
  // Method for retrieving the ID of a model object.
  //
  // Module: ICodeScanModelObject
  // @param  - NONE
  // @return - String ID - unique id of this model object
  // @parm  - NONE
  // Exceptions: None
  // *****************************************************************************
  
  @Override
  public String getID() {
    return id;
  }

  // *****************************************************************************
  // Method for getting the configuration file from which the root's contents was loaded
  //
  // Module: ICodeScanModelRootObject
  // @param  - None
  // @return - SourceScanConfigurationFileEntry - the storage file
  // @parm  - None
  // Exceptions: None
  // *****************************************************************************
  
  public SourceScanConfigurationFileEntry getStorageFile() {
    return file;
  }

  // *****************************************************************************
  // Method for getting the top level categories for this File
  //
  // Module: RootCategoryModelObject
  // @param  - NONE
  // @return - CategoryModelObject[] - the array of all top level categories for this root
  // @parm - NONE
  // Exceptions: None
  // *****************************************************************************  
  
  public CategoryModelObject[] getRootLevelCategories() {
    Vector<CategoryModelObject> rootCategories = new Vector<CategoryModelObject>() ;
    
    // We define a root-level category as one whose parent IS the root category object OR
    // one for which the parent is a reference and that reference is resolving to NULL (no category).
    
    for (int i=0; i<categories.length; i++) {
      // Every category must have a non-null parent or this throws. A category counts as root level
      // when its parent is this root, or when its parent is a reference that resolves to null.
      if (categories[i].getParent().equals(this)) {
        rootCategories.addElement(categories[i]) ;
      }
      else if (categories[i].getParent() instanceof ICodeScanModelObjectReference) {
        ICodeScanModelObjectInstance parentResolved = ((ICodeScanModelObjectReference) categories[i].getParent()).getReferencedObject() ;
        if (parentResolved==null) {
          rootCategories.addElement(categories[i]) ;
        }
      }
    }
    
    // The shared uncategorized category goes last, and only if it already exists. This method
    // never creates it.
    if (uncatagorized!=null) {
      rootCategories.addElement(uncatagorized) ;
    }

    CategoryModelObject[] roots = new CategoryModelObject[rootCategories.size()] ;
    roots = rootCategories.toArray(roots) ;
    return roots ;
  }

  // *****************************************************************************
  // Method for setting the configuration file to which this objects data is stored
  //
  // Module: RootCategoryModelObject
  // @param  -  SourceScanConfigurationFileEntry fileName - The config file to
  // set
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************
  
  public void setStorageFile(SourceScanConfigurationFileEntry fileName) {
    this.file = fileName;
  }


  // *****************************************************************************
  // Method for resolving references from the initial list of top-level objects from
  // a particular file entry into the full object graph. The only references
  // that need to be handled are references to rules or categories located in other
  // files.  
  //
  // Module: ICodeScanModelRootObject
  // @param  - @param  - RootReferences allModelData - the references data to be used
  // for reference resolution
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************
  

  @Override
  public void resolveReferences(RootReferences allModelData) {
    
    initialize(allModelData) ;
  }

  // *****************************************************************************
  // Method for updating the storage file pointers of all categories in this root
  //
  // Module: ICodeScanModel Root Object
  // @param  - SourceScanConfigurationFileEntry fileName - Storage file reference
  // @param  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************
  

  @Override
  public void updateStorageFilePointers(SourceScanConfigurationFileEntry fileName) {
    
    // Only categories in the main array are repointed. Conflicting categories and this root's own
    // file keep their current values.
    for (int i=0; i<categories.length; i++) {
      categories[i].setStorageFile(fileName) ;
    }
  }
  
  // *****************************************************************************
  // Method for initializing all root level categories with the model reference data
  //
  // Module: RootCategoryModelObject
  // @param  -  @param  - RootReferences allModelData - the list of all references
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // ***************************************************************************** 
  
  public void initialize(RootReferences allModelData) {
    
    for (int i=0; i<categories.length; i++) {
      categories[i].initialize(allModelData) ;
    }
  }
  
  
  // *****************************************************************************
  // Method for resetting references held by this root model object
  //
  // Module: RootCategoryModelObject
  // @param  -  @param  - RootReferences references - the list of all references
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // ***************************************************************************** 
  
  
  public void resetReferences(RootReferences references) {
    // The references argument is not used; every held category is simply reset.
    for (int i=0; i<categories.length; i++) {
      categories[i].reset() ;
    }
    if (uncatagorized!=null) {
      uncatagorized.reset() ;
    }
    if (uncategorizedPluginRules!=null) {
      uncategorizedPluginRules.reset() ;
    }
    if (deprecatedRules!=null) {
      deprecatedRules.reset() ;
    }
  }
  
 
  
  // *****************************************************************************
  // Method for obtaining a particular category from this root model.  If no category
  // in the list matches, the uncategorized, unused plug-in rules and deprecated rules
  // categories are checked by their IDs
  //
  // Module: RootCategoryModelObject
  // @param  -  String id - the id to search for in this root list
  // @parm  - None
  // @return - CategoryModelObject - the matching category, or null if none matches
  // Exceptions: None
  // ***************************************************************************** 
  
  
  public CategoryModelObject getCategory(String id) {
    
    CategoryModelObject matched = null ;
    
    if (id!=null) {
      for (int i=0; i<categories.length; i++) {
        if (id.equals(categories[i].getID())) {
          matched = categories[i] ;
          break ;
        }
      }
    }
    if (matched==null) {
      // Fallback used only when no listed category has the ID. A null ID reaches here and matches
      // none of the names, so it returns null. Each branch creates its orphan category on first
      // use.
      if ("Uncategorized".equals(id)) {
        matched = getUncategorized() ;
      }
      else if ("UnusedPluginDetectors".equals(id)) {
        matched = getUncategoriedPluginRulesCategory() ;
      }
      else if ("DeprecatedRules".equals(id)) {
        matched = getDeprecatedRulesCategory() ;
      }
    } // end-if no match
    return matched ;
  }
  
  
  // *****************************************************************************
  // Method for adding the specified rule to the uncategorized category of this root 
  // category model object    
  //
  // Module: RootCategoryModelObject
  // @param  -  RuleModelObject rule - rule to handle as orphaned
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************
  
  public void addOrphanedRule(RuleModelObject rule) {
    
    if (rule!=null) {
      RuleReferenceModelObject reference = rule.getRuleReference() ; 
      getUncategorized().addRule(reference);
      // The reference's parent is the category object itself, while the rule's parent is the
      // category's reference object.
      reference.setParent(getUncategorized());
      rule.setParent(getUncategorized().getCategoryReference()) ;
    }
  }
  
  
  // *****************************************************************************
  // Method for adding the specified category to the uncategorized category of this 
  // root category model object    
  //
  // Module: RootCategoryModelObject
  // @param  -  CategoryModelObject category - category to handle as orphaned
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************
  
  public void addOrphanedCategory(CategoryModelObject category) {
    
    if (category!=null) {
      CategoryReferenceModelObject reference = category.getCategoryReference() ; 
      getUncategorized().addSubCategory(reference);
      reference.setParent(getUncategorized());
      // Same pattern as for rules: the reference gets the category as parent, and the category
      // gets the category reference.
      category.setParent(getUncategorized().getCategoryReference()) ;
    }
  }
  
  
  // *****************************************************************************
  // Method for adding the specified rule to the deprecated category list
  //
  // Module: RootCategoryModelObject
  // @param  -  RuleReferenceModelObject ruleRef - rule to handle as orphaned and move
  // to the deprecated rules category
  // @parm  - None
  // @return - No value returned
  // Exceptions: None
  // *****************************************************************************

  public void addDeprecatedRule(RuleReferenceModelObject ruleRef) {
    
    if ((ruleRef!=null) && (ruleRef.getRuleReference()!=null) && 
        (ruleRef.getRuleReference().getRule()!=null) && (ruleRef.getRuleReference().getRule().getID()!=null)) {
      // The rule is taken out of its current category first, so it is not listed both there and
      // under the deprecated rules category. This is skipped when the parent is not a category
      // reference or resolves to no category.
      if ((ruleRef.getRuleReference().getParent()!=null) && (ruleRef.getRuleReference().getParent() instanceof
          CategoryReferenceModelObject)) {
        CategoryReferenceModelObject parentCategory = (CategoryReferenceModelObject) ruleRef.getRuleReference().getParent() ;
        if (parentCategory.getReferencedCategory()!=null) {
          parentCategory.getReferencedCategory().removeRule(ruleRef) ;
        }
      }
      getDeprecatedRulesCategory().addRule(ruleRef) ;
      ruleRef.getRuleReference().setParent(getDeprecatedRulesCategory().getCategoryReference());
      // The rule ID is also registered with ModelManager as deprecated. The guard above ensures
      // the ID is non-null.
      ModelManager.addDeprecatedRuleID(ruleRef.getRuleReference().getRule().getID()) ;
    }
  }
  
  
  // *****************************************************************************
  // Accessor for the non-file attachable category for this root category mode object
  //
  // Module: RootCategoryModelObject
  //  Return either a newly created category if the uncategorized category doesn't
  //  yet exist or the existing value
  // @param  - NONE 
  // @return - OrphanRuleCategoryModelObject - the category
  // @parm - None
  // Exceptions: None
  // *****************************************************************************

  private static OrphanRuleCategoryModelObject getUncategorized() {
    // Created lazily and never cleared, so after first use the same instance is returned for the
    // rest of the run, for every root.
    if (uncatagorized==null) {
      uncatagorized = new OrphanRuleCategoryModelObject() ;
    }
    return uncatagorized ;
  }
  
  
  // *****************************************************************************
  // Accessor for the deprecated category for this root category mode object
  //
  // Module: RootCategoryModelObject
  // Return either a newly created category if the deprecated category doesn't
  // yet exist or the existing value
  // @param  - NONE 
  // @return - OrphanRuleCategoryModelObject - the category for deprecated rules
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
  
  private OrphanRuleCategoryModelObject getDeprecatedRulesCategory() {
    if (deprecatedRules==null) {
      deprecatedRules = new OrphanRuleCategoryModelObject(OrphanRuleCategoryModelObject.S_DEPRECATED_RULES_CATEGORY_NAME, 
          "DeprecatedRules") ;
      getUncategorized().addSubCategory(deprecatedRules.getCategoryReference());
      // The deprecated category is nested under the shared uncategorized category both ways: as a
      // subcategory entry there, and through its own parent pointer.
      deprecatedRules.setParent(getUncategorized().getReference()) ;
    }
    return deprecatedRules ;
  }
  

  // *****************************************************************************
  // Method for adding the specified plug-in rule to the uncategorized plug-in rules
  // category of this root category model object
  //
  // Module: RootCategoryModelObject
  // @param  -  PluginRuleModelObject rule - represents the plug-in rule to be
  // added to the uncategorized plug-in rules category
  // @return - No value returned
  // @parm - None
  // Exceptions: None
  // *****************************************************************************

  public void addOrphanedPluginRule(PluginRuleModelObject rule) {
    
    if (rule!=null) {
      RuleReferenceModelObject ruleReference = rule.getRuleReference() ; 
      getUncategoriedPluginRulesCategory().addRule(ruleReference);
      // Uses the field directly. This is valid only because the getter call on the line above has
      // already created the category.
      ruleReference.setParent(uncategorizedPluginRules);
      rule.setParent(uncategorizedPluginRules.getCategoryReference()) ;
    }
  }
  
  
  // *****************************************************************************
  // Accessor for the uncategorized plug-in rules category
  //
  // Module: RootCategoryModelObject
  //  Return either a newly created category if the plug-in rules category doesn't
  //  yet exist or the existing value
  // @param  - NONE 
  // @return - OrphanRuleCategoryModelObject - the category for uncategorized plug-in rules
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
  
  private OrphanRuleCategoryModelObject getUncategoriedPluginRulesCategory() {
    // Unlike the deprecated category, this one is added to the uncategorized category's
    // subcategory list, but no parent is set on it here.
    if (uncategorizedPluginRules==null) {
      uncategorizedPluginRules = new OrphanRuleCategoryModelObject(OrphanRuleCategoryModelObject.S_PLUGIN_RULE_SUBCATEGORY_NAME, 
          "UnusedPluginDetectors") ;
      getUncategorized().addSubCategory(uncategorizedPluginRules.getCategoryReference()) ;
    }
    return uncategorizedPluginRules ;
  }
  

  // *****************************************************************************
  // Method for processing all translatable strings in the category hierarchy for
  // the category root for this file model   
  //
  // Module: RootCategoryModelObject
  // @param  - ITranslatableStringResolver stringResolver - resolver for the strings
  // @return - No value returned
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
  
  protected void resolveTranslatableStrings(ITranslatableStringResolver stringResolver) {
    // A null resolver leaves all strings unresolved without error.
    if (stringResolver!=null) {
      for (int i=0; i<categories.length; i++) {
        categories[i].resolveTranslatableStrings(stringResolver) ;
      }
    }
  }
  
  
  // *****************************************************************************
  // Method for directly setting this root model objects categories
  //
  // Module: RootCategoryModelObject
  // @param  - CategoryModelObject[] categories - list of categories to set
  // @return - No value returned
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
    
  protected void setCategories(CategoryModelObject[] categories) {
    // Stores the array as given, with no copy and no null check. A null array would break every
    // loop over categories until the next deserialization.
    this.categories = categories;
  }
  
 
  // *****************************************************************************
  // Accessor for the list of conflicting categories
  //
  // Module: RootCategoryModelObject
  // @param  - NONE 
  // @return - Vector<CategoryModelObject> - list of model objects for categories
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
  public Vector<CategoryModelObject> getConflictingCategories() {
    return conflictingCategories;
  }
  
  
  // *****************************************************************************
  // Method for temporarily un-doing all operations related to uncategorized rules
  // in preparation for a file system save operation.  The original parents of the
  // uncategorized and deprecated rules category contents are restored
  //
  // Module: RootCategoryModelObject
  // @param  - NONE 
  // @return - No value returned
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
  
  public void prepareForFileSystemSave() {
    
    // Must be paired with recoverFromFileSystemSave after the save. Otherwise the contents keep
    // their original parents and drop out of the uncategorized and deprecated views. The plug-in
    // rules category is not touched by either step.
    if (uncatagorized!=null) {
      uncatagorized.restoreOriginalParents() ;
    }
    if (deprecatedRules!=null) {
      deprecatedRules.restoreOriginalParents();
    }
  }
  
 
  // *****************************************************************************
  // Method for re-establishing all operations related to uncategorized rules
  // after a file system save operation.  The uncategorized and deprecated rules
  // categories become the parents of their contents again
  //
  // Module: RootCategoryModelObject
  // @param  - NONE 
  // @return - No value returned
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
  
  public void recoverFromFileSystemSave() {
    
    if (uncatagorized!=null) {
      uncatagorized.reestablishUncategorizedParents() ;
    }
    if (deprecatedRules!=null) {
      deprecatedRules.reestablishUncategorizedParents();
    }
  }
  
  
  // *****************************************************************************
  // Method for determining if a category is conflicting 
  //
  // Module: RootCategoryModelObject
  // @param  - CategoryModelObject category - Category being checked 
  // @return -  CategoryModelObject conflictCategory - the matching category from the
  // conflict list, or null if there is none
  // @parm - None
  // Exceptions: None
  // *****************************************************************************
   
  public CategoryModelObject getConflictingCategory(CategoryModelObject category) {
    CategoryModelObject conflictCategory = null;
    int conflictingCategoryIndex = conflictingCategories.indexOf(category) ;
    if (conflictingCategoryIndex>=0) {
      // Returns the first conflict entry that is equal and shares a non-null storage file with the
      // category, or null when there is no such entry.
      while (conflictingCategoryIndex>=0 && conflictCategory==null) {
        CategoryModelObject conflictingCategory = conflictingCategories.elementAt(conflictingCategoryIndex);
        if (conflictingCategory.getStorageFile()!=null && conflictingCategory.getStorageFile().equals(category.getStorageFile())) {
          conflictCategory = conflictingCategory;
          break;
        }
        conflictingCategoryIndex = conflictingCategories.indexOf(category, conflictingCategoryIndex+1) ;
      }
    }
    return conflictCategory;
  }

}
