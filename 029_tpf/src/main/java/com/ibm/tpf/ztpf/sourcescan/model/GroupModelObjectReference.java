/*
 * Refers to a group by its ID so the reference can be stored and linked again later. Until
 * resolveReference finds the ID in the group root, it reports a placeholder name with the ID and
 * has no children. After that, the name and children come from the group. Equality goes by ID and
 * matches both groups and group references.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

public class GroupModelObjectReference implements ICodeScanModelObjectReference
{

   private static final String S_UNRESOLVED_GROUP_NAME = ModelStringResources.getString("GroupModelObjectReference.unresolvedGroupName"); //$NON-NLS-1$
   
   /**
    * Package-visible and not transient, so the ID survives serialization while the group link has
    * to be resolved again.
    */
   String id = null;
   private transient GroupModelObject referencedGroup;
   private transient ICodeScanModelObject parent;

   public GroupModelObjectReference(String groupID)
   {
      id = groupID;
   }

   public GroupModelObjectReference(GroupModelObject existingGroup)
   {
      this.id = existingGroup.getID();
      this.referencedGroup = existingGroup;
   }

   public ICodeScanModelObject[] getChildren()
   {
      ICodeScanModelObject[] children = new ICodeScanModelObject[0];
      if (referencedGroup != null)
      {
         children = referencedGroup.getChildren();
      }
      return children;
   }

   public String getID()
   {
      return id;
   }

   public String getName()
   {
      String name = S_UNRESOLVED_GROUP_NAME + " - " + getID(); //$NON-NLS-1$
      if (referencedGroup != null)
      {
         name = referencedGroup.getName();
      }
      return name;
   }

   public ICodeScanModelObject getParent()
   {
      // Unlike the category reference, this does not fall back to the referenced group's parent,
      // so it is null until setParent is called.
      return parent;
   }

   public ICodeScanModelObjectInstance getReferencedObject()
   {
      return getReferencedGroup();
   }

   public GroupModelObject getReferencedGroup()
   {
      return referencedGroup;
   }

   public void clearReference()
   {
      this.referencedGroup = null;
   }

   public ICodeScanModelRootObject getRoot()
   {
      return ModelManager.getGroupRoot();
   }

   public boolean resolveReference(RootReferences root)
   {
      boolean resolved = false;
      // A missing ID, root or group root returns false and leaves any existing link unchanged.
      if (id != null && root != null && id != null && root.groupRoot != null)
      {
         referencedGroup = root.groupRoot.getGroupByID(id);
         resolved = (referencedGroup != null);
      }
      return resolved;
   }

   public void setParent(ICodeScanModelObject parent)
   {
      this.parent = parent;
   }

   public void updateReference(ICodeScanModelObject modifiedReference)
   {
      // Only the link changes; the stored ID is kept, so equals and hashCode still use the earlier
      // ID.
      if (modifiedReference instanceof GroupModelObject)
      {
         this.referencedGroup = (GroupModelObject) modifiedReference;
      }
   }

   public boolean equals(Object otherObj)
   {
      boolean equal = false;

      if (otherObj instanceof ICodeScanModelObject)
      {
         ICodeScanModelObject otherModelObj = (ICodeScanModelObject) otherObj;
         if ((otherModelObj instanceof GroupModelObject || otherModelObj instanceof GroupModelObjectReference)
            && getID() != null)
         {
            if (getID().equals(otherModelObj.getID()))
            {
               equal = true;
            }
         }
      }

      return equal;
   }

   public int hashCode()
   {
      // ID-based hash that agrees with equals; a null ID gives 0.
      return (getID() != null) ? getID().hashCode() : 0;
   }

}
