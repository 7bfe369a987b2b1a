/*
 * Groups a load-attributes object and a loadset object under one name, and forwards load, save and
 * delete to both of them. The three persistence-list hooks are empty, so this object stores no
 * values of its own. Its own list entry is touched only through updateList in save and delete.
 * Both shorter save overloads lead into the seven-argument form, which does the work. Equality
 * depends on the name alone.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

/**
 * This class serves as a container for all the objects that relate to its Load Options Building Block.
 */
public class LoadOptionsBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject{
   
   /**
    * Every constructor builds both children with this object's name, so the children's IDs are
    * derived from the same name.
    */
   private LoadAttributesObject loadAttributesObject;
   private LoadsetObject loadsetObject;
   
   public LoadOptionsBuildingBlockObject(String name, ConnectionPath persistFile) {
      super(name, persistFile);
      loadAttributesObject = new LoadAttributesObject(name, persistFile);
      loadsetObject = new LoadsetObject(name, persistFile);
   }
   
   public LoadOptionsBuildingBlockObject(String name){
      super(name);
      loadAttributesObject = new LoadAttributesObject(name);
      loadsetObject = new LoadsetObject(name);
   }
   
   /**
    * Each child is built with its own copy constructor from the matching child of otherObj, so
    * otherObj must not be null.
    */
   public LoadOptionsBuildingBlockObject(String name, LoadOptionsBuildingBlockObject otherObj){
      super(name, otherObj);
      loadAttributesObject = new LoadAttributesObject(name, otherObj.getLoadAttributesObject());
      loadsetObject = new LoadsetObject(name, otherObj.getLoadsetObject());
   }
   

   @Override
   public String getID() {
      // The ID is the fixed load-options prefix combined with the name by TargetSystemUtil.
      return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.loadoptions", name);
   }

   /**
    * These three hooks are left empty because the values live in the two child objects, which
    * persist themselves.
    */
   protected void populatePersistenceListWithControlTypes() {
   }

   protected void intializeFromList() {
   }

   protected void populatePersistenceListWithValues() {
   }

   @Override
   public boolean load(PersistenceManager mgr, IDObject idObject) {
      // Both children load from the same manager and idObject, in order: attributes first, then
      // loadset.
      boolean isLoaded = false;
      // load each of the sub objects
      isLoaded = loadAttributesObject.load(mgr, idObject);
      isLoaded = loadsetObject.load(mgr, idObject);
      return isLoaded;
   }
   
   public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners, boolean updateList){
      // This overload passes saveToFile as true.
      save(mgr, idObject, true, notifyListeners, updateList);
   }
   
   public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList){
      // This overload uses the TargetSystemsManager singleton and passes overwrite as true.
      save(mgr, TargetSystemsManager.getInstance(), idObject, saveToFile, notifyListeners, updateList, true);      
   }
   
   public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite){
      // The list entry is written only when updateList is set and either the name is unknown to
      // tsMgr or overwrite is true. For example, with updateList true, the name existing and
      // overwrite false, the entry is skipped, but both children are still saved.
      if(updateList && (!exists(tsMgr) || overwrite)){
         updateList(mgr, idObject, saveToFile);      
      }
      // Both children get updateList false because this object's entry was handled above. Only the
      // loadset save receives the caller's notifyListeners value.
      loadAttributesObject.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
      loadsetObject.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
   }

   public LoadAttributesObject getLoadAttributesObject(){
      return loadAttributesObject;
   }

   /**
    * @param loadAttributesObj The loadAttributesObject to set.
    */
   public void setLoadAttributesObject(LoadAttributesObject loadAttributesObj) {
      this.loadAttributesObject = loadAttributesObj;
   }

   /**
    * @return Returns the loadsetObject.
    */
   public LoadsetObject getLoadsetObject() {
      return loadsetObject;
   }   
   
   /**
    * @param loadsetObject The loadsetObject to set.
    */
   public void setLoadsetObject(LoadsetObject loadsetObject) {
      this.loadsetObject = loadsetObject;
   }

   /**
    * Two objects with the same name are equal even if their children differ.
    */
   public boolean equals(Object arg0) {
      boolean isEqual = false;
      
      if (arg0 != null && arg0 instanceof LoadOptionsBuildingBlockObject){
         LoadOptionsBuildingBlockObject other = (LoadOptionsBuildingBlockObject)arg0;
         isEqual = other.getName().equals(name);
      }      
      return isEqual;
   }
   
   /**
    * The check is true when tsMgr holds load options under this name.
    */
   public boolean exists(TargetSystemsManager tsMgr){
      if(tsMgr.getLoadOptions(getName()) != null){
         return true;
      }
      return false;
   }
   
   public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener)
   {
      // A new IDObject that carries only this object's ID is enough to identify the list entry to
      // remove.
      IDObject idObj = new IDObject();
      idObj.setPropertyID(getID());
      
      // remove it from the list
      updateList(mgr, idObj, saveToFile, true);

      // delete each of the sub objects
      loadAttributesObject.delete(mgr, false, false, false);
      // The attributes child is deleted with every flag false. Only the loadset delete follows the
      // caller's saveToFile and notify flags.
      loadsetObject.delete(mgr, saveToFile, false, notifylistener);
   }
}
