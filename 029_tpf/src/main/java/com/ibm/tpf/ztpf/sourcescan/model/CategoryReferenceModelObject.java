/*
 * Stands in a model tree for a category known by its ID, so the same category can appear as a
 * child of other objects. Until resolveReference finds the ID in the category root, the reference
 * holds only the ID, has no children and reports a placeholder name. After that, children, name
 * and, when no parent was set, the parent come from the resolved CategoryModelObject.
 * updateReference and clearReference re-point or drop the link later, and equality goes by ID, so
 * a reference equals the category it points at.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

/**
 * <P>
 * Code scan model object, which has equivalent purpose and functionality, as a CategoryModelObject.
 * The difference is, the reference does not reside in the category root; instead this object
 * resides as children members of other objects.
 * 
 */
public class CategoryReferenceModelObject implements ICodeScanModelObjectReference
{

   /**
    * Prefix for the names of references that are not resolved; getName appends " - " and the ID to
    * it.
    */
   private static final String S_UNRESOVED_CATEGORY = ModelStringResources.getString("CategoryReferenceModelObject.unresolvedCategoryname"); //$NON-NLS-1$

   private String id;
   /**
    * Marked transient, so after deserialization the link is null and the name and children fall
    * back to the unresolved forms until resolveReference runs.
    */
   private transient CategoryModelObject associatedCategory;
   /**
    * Also transient; when it is null, getParent uses the referenced category's own parent instead.
    */
   private transient ICodeScanModelObject parent;

   /**
    * Builds an unresolved reference from a stored ID; associatedCategory stays null until a
    * resolve call succeeds.
    */
   public CategoryReferenceModelObject(String id, ICodeScanModelObject parent)
   {
      this.id = id;
      this.parent = parent;
   }

   /**
    * Builds a reference that is already resolved; the category must be non-null because its ID is
    * read at once, and parent stays null so getParent defers to the category.
    */
   public CategoryReferenceModelObject(CategoryModelObject category)
   {
      this.associatedCategory = category;
      id = associatedCategory.getID();
   }

   public ICodeScanModelObject[] getChildren()
   {
      // An empty array rather than null lets callers such as the group's recursive rule walk loop
      // over unresolved references without a null check.
      ICodeScanModelObject[] children = new ICodeScanModelObject[0];
      if (getReferencedCategory() != null)
      {
         children = getReferencedCategory().getChildren();
      }
      return children;
   }

   public ICodeScanModelObject getParent()
   {
      ICodeScanModelObject modelParent = parent;
      if (parent == null && getReferencedCategory() != null)
      {
         modelParent = getReferencedCategory().getParent();
      }
      return modelParent;
   }

   public void setParent(ICodeScanModelObject parent)
   {
      this.parent = parent;
   }

   public String getName()
   {
      // Example: an unresolved reference with ID "C7" is named with the placeholder text followed
      // by " - C7".
      String name = S_UNRESOVED_CATEGORY + " - " + getID(); //$NON-NLS-1$
      if (getReferencedCategory() != null)
      {
         name = getReferencedCategory().getName();
      }
      return name;
   }

   public String getID()
   {
      return id;
   }

   public CategoryModelObject getReferencedCategory()
   {
      return associatedCategory;
   }

   public String toString()
   {
      return getName();
   }

   protected boolean resolveRefeference(RootCategoryModelObject allCategoryDefinitions)
   {
      // Replaces any earlier link, so an ID missing from the root also unlinks the reference and
      // returns false.
      associatedCategory = allCategoryDefinitions.getCategory(getID());
      return (associatedCategory != null);
   }

   public boolean resolveReference(RootReferences root)
   {
      // A null root counts as success and leaves the current link as it is.
      boolean success = true;
      if (root != null)
      {
         success = resolveRefeference(root.categoryRoot);
      }
      return success;
   }

   public void clearReference()
   {
      associatedCategory = null;
   }

   public ICodeScanModelObjectInstance getReferencedObject()
   {
      return getReferencedCategory();
   }

   public void updateReference(ICodeScanModelObject modifiedReference)
   {
      // Objects that are not categories are ignored; the ID is copied too, so equals and hashCode
      // follow the new target.
      if (modifiedReference instanceof CategoryModelObject)
      {
         associatedCategory = (CategoryModelObject) modifiedReference;
         id = modifiedReference.getID();
      }
   }

   public ICodeScanModelRootObject getRoot()
   {
      return ModelManager.getCategoryRoot();
   }

   public boolean equals(Object obj)
   {
      boolean equal = false;
      if (obj != null)
      {
         // Accepts both categories and category references and compares only their IDs; when this
         // reference's own ID is null the result is always false.
         if (obj instanceof CategoryModelObject || obj instanceof CategoryReferenceModelObject)
         {
            String otherID = ((ICodeScanModelObject)obj).getID();
            if (getID() != null)
            {
               equal = getID().equals(otherID);
            }
         }
      }
      return equal;
   }

   public int hashCode()
   {
      // Hashes the ID so that it agrees with the ID-based equals; a null ID hashes to 0.
      return (getID() == null) ? 0 : getID().hashCode();
   }

}
