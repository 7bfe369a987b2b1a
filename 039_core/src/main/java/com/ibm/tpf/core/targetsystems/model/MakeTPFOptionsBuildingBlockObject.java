/*
 * Groups six MakeTPF configuration parts (system, application, build, build overrides, loadtpf and
 * advanced options) into one target-system building block that persists no values of its own. Each
 * constructor builds every part under the same name, either fresh, tied to a persistence file, or
 * copied from another block's parts. Load, save and delete pass through to the parts in a fixed
 * order, with the advanced options last. Only that last part receives the caller's notify flag, so
 * listeners are told once, after every part has been handled. Equality and existence are judged by
 * name alone.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

public class MakeTPFOptionsBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject
{
   /**
    * The six parts hold all of this block's data; load, save and delete act on whichever objects
    * these fields reference, including ones swapped in through the setters.
    */
   private MakeTPFConfigSystemOptionsObject        systemOptions;
   private MakeTPFConfigApplicationOptionsObject   applicationOptions;
   private MakeTPFConfigBuildOptionsObject         buildOptions;
   private MakeTPFConfigBuildOverridesObject       overrideOptions;
   private MakeTPFConfigLoadTPFOptionsObject       loadtpfOptions;
   private MakeTPFConfigAdvancedOptionsObject      advancedOptions;
   
   /**
    * The file path constructor.
    * @param name String
    * @param persistFile ConnectionPath
    */
   public MakeTPFOptionsBuildingBlockObject(String name, ConnectionPath persistFile)
   {
      super(name, persistFile);
      // Every part shares this block's name and persistence file, so the parts and the block are
      // stored under the same name.
      systemOptions = new MakeTPFConfigSystemOptionsObject(name, persistFile);
      applicationOptions = new MakeTPFConfigApplicationOptionsObject(name, persistFile);
      buildOptions = new MakeTPFConfigBuildOptionsObject(name, persistFile);
      overrideOptions = new MakeTPFConfigBuildOverridesObject(name, persistFile);
      loadtpfOptions = new MakeTPFConfigLoadTPFOptionsObject(name, persistFile);
      advancedOptions = new MakeTPFConfigAdvancedOptionsObject(name, persistFile);
   }
   
   /**
    * The simple constructor.
    * @param name String
    */
   public MakeTPFOptionsBuildingBlockObject(String name)
   {
      super(name);
      systemOptions = new MakeTPFConfigSystemOptionsObject(name);
      applicationOptions = new MakeTPFConfigApplicationOptionsObject(name);
      buildOptions = new MakeTPFConfigBuildOptionsObject(name);
      overrideOptions = new MakeTPFConfigBuildOverridesObject(name);
      loadtpfOptions = new MakeTPFConfigLoadTPFOptionsObject(name);
      advancedOptions = new MakeTPFConfigAdvancedOptionsObject(name);
   }
   
   /**
    * The copy constructor
    * @param name String
    * @param obj MakeTPFOptionsBuildingBlockObject
    */
   public MakeTPFOptionsBuildingBlockObject(String name, MakeTPFOptionsBuildingBlockObject obj)
   {
      super(name, obj);      
      // Each part is copied from the matching part of the source block, under the new name, rather
      // than taken over by reference.
      systemOptions = new MakeTPFConfigSystemOptionsObject(name, obj.getSystemOptions());
      applicationOptions = new MakeTPFConfigApplicationOptionsObject(name, obj.getApplicationOptions());
      buildOptions = new MakeTPFConfigBuildOptionsObject(name, obj.getBuildOptions());
      overrideOptions = new MakeTPFConfigBuildOverridesObject(name, obj.getOverrideOptions());
      loadtpfOptions = new MakeTPFConfigLoadTPFOptionsObject(name, obj.getLoadTPFOptions());
      advancedOptions = new MakeTPFConfigAdvancedOptionsObject(name, obj.getAdvancedOptions());
   }   
  
   /**
    * Get the ID.
    * @return String
    */
   public String getID()
   {
      // The ID is the fixed menu-independent prefix joined with this block's name, so two blocks
      // with the same name share an ID; delete relies on this to build its IDObject.
      return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.maketpfoptions", name);
   }
   
   /**
    * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#
    * populatePersistenceListWithControlTypes()
    */
   protected void populatePersistenceListWithControlTypes()
   {
	   //no owned values
   }
  
   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#
    * intializeFromList()
    */
   protected void intializeFromList()
   {
      //no owned values
   }
   
   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#
    * populatePersistenceListWithValues()
    */
   protected void populatePersistenceListWithValues()
   {
      //no owned values
   }
      
   /* 
    * (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#
    * load(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject)
    */
   public boolean load(PersistenceManager mgr, IDObject idObject)
   {
      // Each part's load overwrites isLoaded, so the returned value is the result of the last
      // call, advancedOptions.load; the earlier results do not affect it.
      boolean isLoaded = false;
      isLoaded = systemOptions.load(mgr, idObject);     
      isLoaded = applicationOptions.load(mgr, idObject);
      isLoaded = buildOptions.load(mgr, idObject);
      // Runs on the build options just loaded from the manager, so it must stay after
      // buildOptions.load.
      buildOptions.migrateVerifyLinkRef(mgr);
      isLoaded = overrideOptions.load(mgr, idObject);
      isLoaded = loadtpfOptions.load(mgr, idObject);
      isLoaded = advancedOptions.load(mgr, idObject);
      return isLoaded;
   }   
   
   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#
   	* save(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject, boolean, boolean)
    */
   public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners, boolean updateList)
   {
      // Fills in saveToFile as true, then goes through the five-argument save.
      save(mgr, idObject, true, notifyListeners, updateList);
   }
   
   
   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#save(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject, boolean, boolean, boolean)
    */
   public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList)
   {
	   // Uses the shared TargetSystemsManager instance and overwrite true, so with updateList set
	   // the list entry is always refreshed, even if a block with this name already exists.
	   save(mgr, TargetSystemsManager.getInstance(), idObject, saveToFile, notifyListeners, updateList, true);
   }
   
   public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
   {
      // The list is updated only when asked and either no block of this name is registered or
      // overwriting is allowed; for example, with overwrite false and an existing name, the list
      // is left alone but the parts are still saved.
      if (updateList && (!exists(tsMgr) || overwrite))
      {
         updateList(mgr, idObject, saveToFile);
      }

      // The parts are saved with notification and list updates turned off; each still receives
      // saveToFile and overwrite.
      systemOptions.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
      applicationOptions.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
      buildOptions.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
      overrideOptions.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
      loadtpfOptions.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
      // Only the last part passes on notifyListeners, so listeners hear once and only after all
      // six parts are saved.
      advancedOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
   }

   
           
   /**
    * Return the advanced options
    * @return MakeTPFConfigAdvancedOptionsObject
    */
   public MakeTPFConfigAdvancedOptionsObject getAdvancedOptions()
   {
      return advancedOptions;
   }

   /**
    * Set the advancedOptions.
    * @param advancedOptions The advancedOptions to set
    */
   public void setAdvancedOptions(MakeTPFConfigAdvancedOptionsObject advancedOptions)
   {
      // The replacement is used by later load, save and delete calls; the earlier object is no
      // longer reached through this block.
      this.advancedOptions = advancedOptions;
   }

   /**
    * Return the application options.
    * @return MakeTPFConfigApplicationOptionsObject
    */
   public MakeTPFConfigApplicationOptionsObject getApplicationOptions()
   {
      return applicationOptions;
   }

   /**
    * Set the applicationOptions.
    * @param applicationOptions The applicationOptions to set
    */
   public void setApplicationOptions(MakeTPFConfigApplicationOptionsObject applicationOptions)
   {
      this.applicationOptions = applicationOptions;
   }

   /**
    * Return the build options.
    * @return MakeTPFConfigBuildOptionsObject
    */
   public MakeTPFConfigBuildOptionsObject getBuildOptions()
   {
      return buildOptions;
   }

   /**
    * Set the buildOptions.
    * @param buildOptions The buildOptions to set
    */
   public void setBuildOptions(MakeTPFConfigBuildOptionsObject buildOptions)
   {
      this.buildOptions = buildOptions;
   }

   /**
    * Return the override options.
    * @return MakeTPFConfigBuildOverridesObject
    */
   public MakeTPFConfigBuildOverridesObject getOverrideOptions()
   {
      return overrideOptions;
   }

   /**
    * Set the overrideOptions.
    * @param overrideOptions The overrideOptions to set
    */
   public void setOverrideOptions(MakeTPFConfigBuildOverridesObject overrideOptions)
   {
      this.overrideOptions = overrideOptions;
   }

   /**
    * Return the system options.
    * @return MakeTPFConfigSystemOptionsObject
    */
   public MakeTPFConfigSystemOptionsObject getSystemOptions()
   {
      return systemOptions;
   }

   /**
    * Set the systemOptions.
    * @param systemOptions The systemOptions to set
    */
   public void setSystemOptions(MakeTPFConfigSystemOptionsObject systemOptions)
   {
      this.systemOptions = systemOptions;
   }

   /**
    * Return the load options.
    * @return MakeTPFConfigLoadTPFOptionsObject
    */
   public MakeTPFConfigLoadTPFOptionsObject getLoadTPFOptions()
   {
      return loadtpfOptions;
   }

   
   /**
    * Set the loadTPFOptions
    * @param loadTPFOptions The loadTPFOptions
    */
   public void setLoadTPFOptions(MakeTPFConfigLoadTPFOptionsObject loadTPFOptions)
   {
      // The field is spelled loadtpfOptions while the accessor and parameter use loadTPFOptions;
      // both refer to this same part.
      this.loadtpfOptions = loadTPFOptions;
   }
   
   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.connectionmgr.core.model.AbstractBuildingBlockObject#equals(Object)
    */
   public boolean equals(Object obj)
   {
      boolean isEqual = false;
      if(obj != null && obj instanceof MakeTPFOptionsBuildingBlockObject)
      {
         MakeTPFOptionsBuildingBlockObject other = (MakeTPFOptionsBuildingBlockObject)obj;
         // Only names are compared, so two blocks with the same name are equal even when their
         // option values differ.
         isEqual =  other.getName().equals(name);
      }
      return isEqual;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.core.persistence.PersistentObject#exists(TargetSystemsManager tsMgr)
    */
   public boolean exists(TargetSystemsManager tsMgr)
   {
      // Existence means the manager can return a MakeTPF options block registered under this name;
      // the lookup does not compare contents.
      MakeTPFOptionsBuildingBlockObject otherObj = tsMgr.getMaketpfOptions(getName());
      if (otherObj != null)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.core.persistence.PersistentObject#delete(PersistenceManager, boolean, boolean, boolean)
    */
   public void delete(PersistenceManager mgr,  boolean saveToFile, boolean updateList, boolean notifylistener)
   {
      // A fresh IDObject carries this block's ID so the list entry can be targeted without the
      // caller passing an IDObject.
      IDObject idObj = new IDObject(); 
      idObj.setPropertyID(getID());
      // The block's own list entry is handled first, with the caller's saveToFile, before any part
      // is deleted.
      updateList(mgr, idObj, saveToFile, true);
      // The first five parts are deleted without writing to file, updating the list or notifying.
      systemOptions.delete(mgr, false, false, false);
      applicationOptions.delete(mgr, false, false, false);
      buildOptions.delete(mgr, false, false, false);
      overrideOptions.delete(mgr, false, false, false);
      loadtpfOptions.delete(mgr, false, false, false);
      // The advanced options go last and alone receive saveToFile and the notify flag, so any file
      // write and notification follow the deletion of every part. The updateList argument passed
      // to this method is not forwarded to any part.
      advancedOptions.delete(mgr, saveToFile, false, notifylistener);
   }
   

}
