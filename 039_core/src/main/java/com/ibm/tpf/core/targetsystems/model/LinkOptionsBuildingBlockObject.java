package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

/**
* the model for the LinkOptions building block target system
*
*/
public class LinkOptionsBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject
{
	private String linkOptions = "";
	/**
	 * This default applies to every constructor except the one that accepts an id.
	 */
	private String _id = "com.ibm.tpf.target.systems.linkOptions"; //default
   
   /**
    * Default constructor that constructs an object that has no persistent file
    * and thus does not maintain its data between sessions.
    * @param name      The user defined name of the target system object, which can be modified by the user
    */
   public LinkOptionsBuildingBlockObject(String name)
   {
      super(name);
   }

   public LinkOptionsBuildingBlockObject(String name, String id)
   {
	   this(name);
	   // A null id keeps the default.
	   if (id != null) _id=id;
   }
   
   /**
    * Constructs an object thats name is not saved persistently and it has no persistent file.
    * Copies target system building block data from the given source object to this object.
    * @param name             The user defined name of the target system object, which can be modified by the user
    * @param sourceObject     The source object from which the target system building block data is copied to this object.
    */
   public LinkOptionsBuildingBlockObject(String name, LinkOptionsBuildingBlockObject sourceObject)
   {
      super(name, sourceObject);
	  linkOptions=sourceObject.getLinkOptions();
	  // The id is copied directly, so the copy produces the same ID prefix as its source.
	  _id = sourceObject._id;
   }
   
   /**
    * Constructor that constructs an object that has the given name and known persistent file.
    * @param name         The user defined name of the target system object, which can be modified by the user
    * @param persistFile  The persistent file that stores this object's data.
    */
   public LinkOptionsBuildingBlockObject(String name, ConnectionPath persistFile)
   {
      super(name, persistFile);
   }

   protected void populatePersistenceListWithControlTypes()
   {
      // The list is cleared first so it holds only the single options item after each call.
      list.clear();
      addToList("Link_Options_TEXT_linkoptions", new TextItem(linkOptions));  
   }

   protected void populatePersistenceListWithValues()
   {
      populatePersistenceListWithControlTypes();
   }
   
   protected void intializeFromList()
   {
      // With no saved items, linkOptions keeps its current value, which is empty for a new object.
      if ((list == null) || (list.isEmpty()))
         return;
      
      // get the items from the persistent list and set us to them
      String tag;
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         Item element = (Item) iter.next();
         if (element == null)
            continue;
         
         tag = element.getName();
         Object obj = element.getObj();
         if (obj instanceof TextItem)
         {
            if (tag.equals("Link_Options_TEXT_linkoptions"))
               linkOptions = ((TextItem)obj).getText();
         }
      }
   }

   /**
    * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject#exists(com.ibm.tpf.core.targetsystems.util.TargetSystemsManager)
    */
   public boolean exists(TargetSystemsManager tsMgr)
   {
   	boolean exists = false;
   	// A null manager reports false. The lookup uses the link options set, not the build and link
   	// options.
   	if (tsMgr != null)
   	{
   		if (tsMgr.getLinkOptions(getName()) != null)
   			exists = true;
   	}
   	return exists;
   }
   
   public String getID()
   {
      // This combines the chosen id with the name, so objects with different ids and the same name
      // have different IDs.
      return TargetSystemUtil.concatIDWithName(_id, name);
   }   
   
   /**
    * Gets the saved link options for this link option object
    */
   public String getLinkOptions()
   {
      return linkOptions;
   }   
   
   /**
    * Sets the link options part of this object
    * @param linkOptions
    */
   public void setLinkOptions(String linkOptions)
   {
      this.linkOptions = linkOptions;
   }
}
