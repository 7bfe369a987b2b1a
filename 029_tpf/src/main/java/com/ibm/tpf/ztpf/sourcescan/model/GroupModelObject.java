/*
 * Models a named scan group whose top-level members, which are rule and category references, are
 * held by a MemberManager, with a storage file entry that is marked dirty on edits. Building a
 * group registers it with the group root and gives it a fresh ID, and deserialization rebuilds the
 * transient member and hide-link state through readResolve. Enable, remove and suppress requests
 * set ignoreLinkEvents around the MemberManager call, so link notifications raised during the
 * change are not applied again. handleLink and handleUnLink replay link objects that target this
 * group into either the hide list or the member manager. getRules walks the members recursively
 * and collects rules that are not hidden, disabled or suppressed.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * 
 * 
 * Object which represents a group or project within the scan hierarchy. A group maintains a list
 * of members which themselves are scan model objects. The membership is also extended to allow the
 * toggling of members state (effectively removing or adding a particular member that is a parent
 * category
 */
public class GroupModelObject implements ICodeScanModelObject, ICodeScanModelObjectInstance,
											IBMTranlatableStringSupport
{

   /** Members variable are Translated to match the users local language. */
   private String name;
   /**
    * Used by equals and hashCode, and as the base of the translation key for the name.
    */
   private String id;
   /**
    * The transient fields are lost on serialization; readResolve recreates members and hideLinks,
    * while file stays null until setStorageFile is called.
    */
   private transient SourceScanConfigurationFileEntry file;
   private transient MemberManager members;
   /**
    * Links with the hide action; the group counts as hidden while this list holds any entry.
    */
   private transient Vector<LinkModelObject> hideLinks;
   /**
    * True only while setMemberEnableState, removeMember or supressMember is running, so handleLink
    * and handleUnLink ignore callbacks raised by those changes.
    */
   private transient boolean ignoreLinkEvents = false;

   /**
    * Message that show returns when a hide link belongs to a file the current user cannot edit.
    */
   private static SystemMessage SM_CANT_SHOW = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1001"); //$NON-NLS-1$

   /**
    * Serialization hook: transient fields come back null, so an empty MemberManager and hide list
    * are created here; link state is not restored by this method.
    */
   private Object readResolve()
   {

      members = new MemberManager(this);
      hideLinks = new Vector<LinkModelObject>();
      return this;
   }

   public GroupModelObject(String name, SourceScanConfigurationFileEntry file)
   {
      this.name = name;
      this.file = file;
      members = new MemberManager(this);
      hideLinks = new Vector<LinkModelObject>();
      // Every group built through this constructor is added to the group root as a side effect.
      ModelManager.getGroupRoot().addGroup(this);
      // A new ID is taken even when the three-argument constructor then overwrites it.
      id = ModelManager.getNextAvailableID();
   }

   public GroupModelObject(String name, SourceScanConfigurationFileEntry file, String id)
   {
      this(name, file);
      // Replaces the generated ID with the given one, so a group built from stored data keeps its
      // stored ID.
      this.id = id;
   }

   public void addMember(ICodeScanModelObject member)
   {
      members.addTopLevelMember(member);
   }

   public ICodeScanModelObject[] getChildren()
   {
      return members.getTopLevelMembers();
   }

   public ICodeScanModelObject getParent()
   {
      return ModelManager.getGroupRoot();
   }

   public String getName()
   {
      return name;
   }

   public String getID()
   {
      return id;
   }

   public SourceScanConfigurationFileEntry getStorageFile()
   {
      return file;
   }

   /**
    * @param ruleOrCategory - the category or rule to manipulate
    * @param enable true if enable otherwise false
    * @return boolean true if successful otherwise false
    */
   public boolean setMemberEnableState(ICodeScanModelObjectReference ruleOrCategory, boolean enable)
   {
      // The flag is raised around the change so links that the MemberManager registers for it are
      // not handled a second time through handleLink.
      ignoreLinkEvents = true;
      boolean success = members.setMemberEnableState(ruleOrCategory, enable);
      ignoreLinkEvents = false;
      return success;
   }

   public String toString()
   {
      return getName();
   }

   /**
    * @return rules contained by the top level children
    */
   public ISourceScanRule[] getRules()
   {
      Vector<ISourceScanRule> rulesVector = new Vector<ISourceScanRule>();
      ICodeScanModelObject[] children = getChildren();
      // Passing false returns the rule instances held by the model objects themselves.
      recursiveAddEnabledRules(children, rulesVector, false);
      //convert the rulesVector to ISourceScanRule[]
      ISourceScanRule[] activeRules = new ISourceScanRule[rulesVector.size()];
      // toArray fills the presized array; the order is the depth-first order of the walk.
      activeRules = rulesVector.toArray(activeRules);
      return activeRules;
   }

   /**
    * @return rules contained by the top level children, plugin rules as new instances
    */
   public ISourceScanRule[] getFreshRules()
   {
      Vector<ISourceScanRule> rulesVector = new Vector<ISourceScanRule>();
      ICodeScanModelObject[] children = getChildren();
      // Passing true makes plugin rules reinstantiated, so the caller gets separate objects rather
      // than those held by the model.
      recursiveAddEnabledRules(children, rulesVector, true);
      //convert the rulesVector to ISourceScanRule[]
      ISourceScanRule[] activeRules = new ISourceScanRule[rulesVector.size()];
      activeRules = rulesVector.toArray(activeRules);
      return activeRules;
   }

   /**
    * @param children array of children objects to be searched
    * @param rulesVector Vector populated with the enabled rules that are found
    * @param fresh flag if fresh instances should be created. Ignored for non plugin rules
    */
   private void recursiveAddEnabledRules(ICodeScanModelObject[] children,
      Vector<ISourceScanRule> rulesVector, boolean fresh)
   {
      for (int i = 0; i < children.length; i++)
      {
         // The hidden state comes from the instance behind the child, such as the referenced rule
         // or category, not from the reference itself.
         ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor(children[i]);
         if (!instance.isHidden())
         {
            //if a rule store if it is not disabled
            if (children[i] instanceof RuleReferenceModelObject)
            {
               // Disabled and suppressed states are checked against this group's MemberManager,
               // even for children reached through a nested category.
               if (!members.isMemberDisabled(children[i])
                  && !members.isTopLevelMemberSupressed(children[i]))
               {
                  //get the rule
                  RuleModelObject modelRule =
                     ((RuleReferenceModelObject) children[i]).getRuleReference();
                  // A rule reference that is not resolved yields null and is skipped.
                  if (modelRule != null)
                  {
                     ISourceScanRule rule = modelRule.getRule();
                     if (fresh && modelRule instanceof PluginRuleModelObject)
                     {
                        try
                        {
                           // Reflection needs an accessible no-argument constructor; if it fails,
                           // the exception is printed and the model's own instance is kept.
                           rule = rule.getClass().newInstance();
                        }
                        catch (IllegalAccessException e)
                        {
                           e.printStackTrace();
                        }
                        catch (InstantiationException e)
                        {
                           e.printStackTrace();
                        }
                     }
                     if (rule != null)
                     {
                        rulesVector.addElement(rule);
                     }
                  }
               }
            }
            else if (children[i] instanceof CategoryReferenceModelObject)
            {
               if (!members.isMemberDisabled(children[i])
                  && !members.isTopLevelMemberSupressed(children[i]))
               {
                  // Recurses into the resolved category's children, and an unresolved reference
                  // gives an empty array, which ends the branch. Example: category A holding rule
                  // R1 and category B, which holds R2, yields R1 then R2 when all are enabled and
                  // in that child order.
                  ICodeScanModelObject[] categoryChildren = children[i].getChildren();
                  recursiveAddEnabledRules(categoryChildren, rulesVector, fresh);
               }
            }
         }
      }
   }

   /**
    * @param ruleID the rule to look for
    * @param followCategoryRefs whether to take category references into account
    * @return boolean true if found otherwise false
    */
   public boolean containsRule(String ruleID, boolean followCategoryRefs)
   {
      // Only top-level rule references are compared by ID here; deeper levels are left to
      // CategoryModelObject.containsRule with followCategoryRefs passed on, and this loop always
      // looks into its own top-level category references.
      boolean included = false;

      ICodeScanModelObject[] children = getChildren();
      for (int i = 0; i < children.length; i++)
      {
         if (children[i] instanceof RuleReferenceModelObject)
         {
            if (children[i].getID().equals(ruleID))
            {
               included = true;
               break;
            }
         }
         else if (children[i] instanceof CategoryReferenceModelObject)
         {
            CategoryReferenceModelObject categoryReference =
               (CategoryReferenceModelObject) children[i];
            CategoryModelObject category = categoryReference.getReferencedCategory();
            if (category != null)
            {
               included = category.containsRule(ruleID, followCategoryRefs);
               if (included)
               {
                  break;
               }
            }
         }
      }

      return included;
   }

   /*
    * search groups for the category
    * 
    * @param CategoryModelObject category use equals instead of identity
    * 
    * @return if group cotains category true if not false
    */
   public boolean containsCategory(CategoryModelObject categoryToFind)
   {
      // A null target returns false without scanning.
      if (categoryToFind == null)
      {
         return false;
      }

      boolean found = false;
      try
      {
         ICodeScanModelObject[] children = getChildren();
         if (children != null)
         {
            for (int i = 0; i < children.length; i++)
            {
               if (children[i] instanceof CategoryReferenceModelObject)
               {
                  CategoryReferenceModelObject categoryReference =
                     (CategoryReferenceModelObject) children[i];
                  CategoryModelObject category = categoryReference.getReferencedCategory();
                  // Matches the directly referenced category first, then any category nested
                  // inside it; unresolved references are skipped.
                  if (category != null
                     && (category.equals(categoryToFind) || category.containsCategory(categoryToFind)))
                  {
                     found = true;
                     break;
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         // found is only set just before the loop breaks, so after any exception in the walk the
         // method returns false.
         e.printStackTrace();
         SourceScanModelPlugin.writeTrace(
            this.getClass().getName(),
            "Exception occurred when searching for category in scan.", 40); //$NON-NLS-1$

      }
      return found;
   }

   /*
    * search groups for the category reference
    * 
    * @param CategoryReferenceModelObject categoryReference use equals instead of identity
    * 
    * @return if group cotains category true if not false
    */
   public boolean containsCategory(CategoryReferenceModelObject categoryReferenceToFind)
   {
      // The argument must be non-null; a reference that is not resolved gives false without
      // scanning.
      CategoryModelObject categoryToFind = categoryReferenceToFind.getReferencedCategory();
      if (categoryToFind == null)
      {
         return false;
      }

      boolean found = false;
      try
      {
         ICodeScanModelObject[] children = getChildren();
         if (children != null)
         {
            for (int i = 0; i < children.length; i++)
            {
               if (children[i] instanceof CategoryReferenceModelObject)
               {
                  CategoryReferenceModelObject categoryReference =
                     (CategoryReferenceModelObject) children[i];
                  CategoryModelObject category = categoryReference.getReferencedCategory();
                  if (category != null
                     && (category.equals(categoryToFind) || category.containsCategory(categoryToFind)))
                  {
                     found = true;
                     break;
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         SourceScanModelPlugin.writeTrace(
            this.getClass().getName(),
            "Exception occurred when searching for category in scan.", 40); //$NON-NLS-1$

      }
      return found;
   }

   /**
    * Check if this group contains a top level member
    * 
    * @param potentialMember the member in the top level of the group
    * @return true if found
    */
   public boolean containsTopLevelMember(ICodeScanModelObject potentialMember)
   {
      return this.members.containsTopLevelMember(potentialMember);
   }

   /**
    * Initialize the group object, used to resolve named references
    * 
    * @param allModelData
    * @return always true
    */
   public boolean initialize(RootReferences allModelData)
   {
      // Performs no work and does not use the argument.
      return true;
   }

   public void reset()
   {
      // Drops all member state and hide links; handleUnLink rebuilds them from the links root
      // straight after.
      hideLinks = new Vector<LinkModelObject>();
      members = new MemberManager(this);
   }

   public boolean isMemberDisabled(TemplateRuleModelObject templateRuleToEdit)
   {
      return members.isMemberDisabled(templateRuleToEdit);
   }

   public void setStorageFile(SourceScanConfigurationFileEntry fileName)
   {
      // The old file is flagged as changed before the switch, so both the old and the new file are
      // marked.
      if (this.file != null)
      {
         this.file.markDirty();
      }
      this.file = fileName;
      markDirty();
   }

   private void markDirty()
   {
      if (file != null)
      {
         file.markDirty();
      }
   }

   public ICodeScanModelObjectReference getReference()
   {
      // Creates a new reference on each call, already resolved to this group.
      return new GroupModelObjectReference(this);
   }

   public void handleLink(LinkModelObject linkInformation)
   {

      // Only links whose target reference equals this group are taken; action code 2 goes to
      // hideLinks, and every other action goes to the MemberManager.
      if (!ignoreLinkEvents && linkInformation != null
         && linkInformation.getTargetReference().equals(this))
      {
         int action = linkInformation.getAction();
         switch (action)
         {
            // hide action
            case 2:
               hideLinks.addElement(linkInformation);
               break;
            default:
               members.registerExistingAction(linkInformation);
               break;
         }
      }

   }

   public void handleUnLink(LinkModelObject linkInformation)
   {

      // Unlike handleLink, this dereferences linkInformation without a null check, so the argument
      // must be non-null.
      if (!ignoreLinkEvents && linkInformation.getTargetReference().equals(this))
      {
         // Rather than undoing one link, the state is rebuilt: reset clears everything, then each
         // link the links root still holds for this target is replayed through handleLink.
         reset();
         // re-register all the links
         Vector<LinkModelObject> links = ModelManager.getLinksRoot().getLinksForTarget(this);
         for (int i = 0; i < links.size(); i++)
         {
            handleLink(links.elementAt(i));
         }
      }

      return;
   }

   public boolean equals(Object otherObj)
   {
      // Equal to any group or group reference with the same non-null ID; when this group's ID is
      // null it equals nothing.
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
      // Consistent with equals, which compares IDs.
      return getID() == null ? 0 : getID().hashCode();
   }

   public boolean isHidden()
   {
      // Hidden while at least one hide link is held.
      return !hideLinks.isEmpty();
   }

   public boolean isTopLevelMemberSupressed(ICodeScanModelObject groupMember)
   {
      return members.isTopLevelMemberSupressed(groupMember);
   }

   public boolean isMemberRemovable(ICodeScanModelObject object)
   {
      return members.isMemberRemovable(object);
   }

   public void removeMember(ICodeScanModelObject object)
   {
      // A member is removed only if the MemberManager allows it, and the flag keeps link callbacks
      // from the removal from being handled.
      ignoreLinkEvents = true;
      if (isMemberRemovable(object))
      {
         members.removeMember(object);
      }
      ignoreLinkEvents = false;
   }

   private void hide()
   {

      // Registers a hide link only when none is held, using action code 2, the code that
      // handleLink files under hideLinks.
      if (hideLinks == null || hideLinks.isEmpty())
      {
         // register a hide action for this group
         LinkModelObject hideLink =
            ModelManager.getLinksRoot().registerModelChange(2, this);
         hideLinks.addElement(hideLink);
      }
   }

   public void setName(String chosenGroupName)
   {
      this.name = chosenGroupName;
      markDirty();
   }

   public void supressMember(ICodeScanModelObject object)
   {
      ignoreLinkEvents = true;
      // Suppression is applied only to members that cannot be removed, as the alternative to
      // removeMember.
      if (!isMemberRemovable(object))
      {
         members.supressMember(object);
      }
      ignoreLinkEvents = false;
   }

   public void delete()
   {
      // The group is deleted from the group root only when the persistence manager reports it as
      // editable; otherwise nothing happens.
      if (SourceScanModelPersistenceFileManager.isObjectEditable(this))
      {
         ModelManager.getGroupRoot().deleteGroup(this);
      }
   }

   private SystemMessagePackage show()
   {

      SystemMessagePackage errorMsg = null;
      // Each hide link in a file the current user can edit is deleted; the first link from a file
      // the user cannot edit stops the loop and yields a message with the group name and that
      // file's creator. Links with no storage file are skipped and kept.
      if (hideLinks != null && !hideLinks.isEmpty())
      {
         for (int i = 0; i < hideLinks.size(); i++)
         {
            LinkModelObject nextLink = hideLinks.elementAt(i);
            SourceScanConfigurationFileEntry storageFile = nextLink.getStorageFile();
            //	handle scenario where link is in the state store, not sync'd with plug-in
            if (storageFile != null && storageFile.isEditableByCurrentUser())
            {
               ModelManager.getLinksRoot().deleteLink(hideLinks.elementAt(i));
               // Decrementing the index re-examines this position after the deletion, which
               // assumes the delete call shrinks hideLinks.
               i--;
            }
            else if (storageFile != null)
            {
               //create a system message
               errorMsg =
                  new SystemMessagePackage(SM_CANT_SHOW, new String[] { getName(),
                     storageFile.getCreatorName() });
               return errorMsg;
            }
         }
      }

      return errorMsg;
   }

   public SystemMessagePackage setHidden(boolean hide)
   {
      // Null means success; a message comes back only when show meets a hide link that the user
      // may not remove.
      SystemMessagePackage manipulationError = null;
      if (hide)
      {
         hide();
      }
      else
      {
         manipulationError = show();
      }
      return manipulationError;

   }

   public Vector<ICodeScanModelObject> getOuterMostEnabledMembers()
   {
      return members.getOuterMostEnabledMembers();
   }

   public void resolveTranslatableStrings(ITranslatableStringResolver resolver)
   {
      if (resolver != null)
      {
         // The current name is tried as a key first, then the ID-based key; with no match in
         // either, the name is unchanged.
         if (resolver.containsKey(getName()))
         {
            name = resolver.getResolvedString(getName());
         }
         else if (resolver.containsKey(generateTranslatableStringNameKey()))
         {
            name = resolver.getResolvedString(generateTranslatableStringNameKey());
         }
      }

   }

   private String generateTranslatableStringNameKey()
   {
      // Example: ID "G5" gives the key "G5.GroupName.Key".
      return getID() + ".GroupName.Key"; //$NON-NLS-1$
   }

   public void setTranslatableStrings(ITranslatableStringResolver resolver)
   {
      if (resolver != null)
      {
         // Stores the current name under the ID-based key, the same key resolveTranslatableStrings
         // falls back to.
         resolver.setTranslationString(generateTranslatableStringNameKey(), getName());
      }
   }
}
