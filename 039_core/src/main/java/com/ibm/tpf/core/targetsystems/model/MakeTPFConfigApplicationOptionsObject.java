/*
 * Holds two string lists and persists each one as a ListItem under its own tag. The writer and
 * reader use the same two tags, so both lists survive a save and a load. The copy constructor
 * copies both Vectors. The getters return the stored Vectors, and the setters store the caller's
 * Vectors without copying.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class MakeTPFConfigApplicationOptionsObject extends AbstractTargetSystemBuildingBlockObject
{

   /**
    * Both lists start empty and are persisted under DLM_List_TextAPPLRoot and
    * DLM_List_TextAPPLRootPDS.
    */
   private Vector<String> applSource = new Vector<String>();
   private Vector<String> applPDS = new Vector<String>();

   public MakeTPFConfigApplicationOptionsObject(String name, ConnectionPath persistFile)
   {
      super(name, persistFile);
   }

   public MakeTPFConfigApplicationOptionsObject(String name){
      super(name);
   }

   public MakeTPFConfigApplicationOptionsObject(String name, 
		   										MakeTPFConfigApplicationOptionsObject obj){
      super(name, obj);

      // The Vectors are copied from obj, so a change to either list does not show in the other
      // object.
      applSource = new Vector<String>(obj.getApplSource());
      applPDS = new Vector<String>(obj.getApplPDS());
   }

   /**
    * Get a unique ID for this object
    */
   public String getID() {
      return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.maketpfoptions.application", name);
   }

   protected void populatePersistenceListWithControlTypes(){
      // The list is cleared first, so only these two entries remain after the call.
      list.clear();

      // Each Vector is turned into a String array sized to its current length before it is wrapped
      // in a ListItem.
      addToList("DLM_List_TextAPPLRoot", new ListItem(applSource.toArray(new String[applSource.size()])));
      addToList("DLM_List_TextAPPLRootPDS", new ListItem(applPDS.toArray(new String[applPDS.size()])));
   }

   protected void intializeFromList() {
      Item element;

      // Get the list of Objects from the Properties File
      if (list != null) {
         Iterator iter = list.iterator();
         while (iter.hasNext()) {
            element = (Item)iter.next();
            
            if(element != null){
               String tag = element.getName();
               Object obj = element.getObj();
               
               if(obj instanceof ListItem){
                  ListItem listItem = (ListItem)obj;
                  if(tag.equals("DLM_List_TextAPPLRoot")){
                     // Cleared and refilled in place.
                     this.applSource.clear();
                     applSource.addAll(Arrays.asList(listItem.getItems()));
                  } else if(tag.equals("DLM_List_TextAPPLRootPDS")){
                     // This list is cleared and refilled in place like the other one, so Vectors
                     // already returned by getApplPDS see the loaded items.
                     this.applPDS.clear();
                     applPDS.addAll(Arrays.asList(listItem.getItems()));
                  }
               }
            }
         }
      }
   }

   protected void populatePersistenceListWithValues() {
      populatePersistenceListWithControlTypes();
   }

   public Vector<String> getApplPDS()
   {
      // This returns the live Vector, so a caller's changes affect this object and what is saved
      // next.
      return applPDS;
   }

   public Vector<String> getApplSource()
   {
      return applSource;
   }

   public void setApplPDS(Vector<String> vector)
   {
      // The caller's Vector is stored as is, so later changes to it show here.
      applPDS = vector;
   }
   
   public void setApplSource(Vector<String> vector)
   {
      applSource = vector;
   }
   
   public boolean exists(TargetSystemsManager tsMgr){
      // This uses the same MakeTPF-options lookup by name as the advanced options object.
      if(tsMgr.getMaketpfOptions(getName()) != null){
         return true;
      }
      return false;
   }
}
