package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * This is the model object for the link options target system.
 *
 */
public class LinkOptionsObject extends AbstractTargetSystemBuildingBlockObject
{
	/**
	 * This stays null until it is set, copied or loaded, and populating the list stores it as it
	 * stands.
	 */
	private String options = null;
	private String _id = "com.ibm.tpf.target.systems.buildandlinkoptions.linkOptions"; //default
	
	/**
	 * Constructor that constructs an object that has no persistent file
	 * and thus does not maintain its data between sessions.
	 * @param name      The user defined name of the target system object, which can be modified by the user
	 */
	public LinkOptionsObject(String name)
	{
		super(name);
	}
	
   public LinkOptionsObject(String name, String id)
   {
      super(name);
      // The id is taken without a null check. A null id makes getID throw NullPointerException
      // when it calls _id.equals.
      _id = id;
   }
	
	/**
	 * Constructor that constructs an object that has the given name and known persistent file.
	 * @param name             The user defined name of the target system object, which can be modified by the user
	 * @param persistFile      The persistent file that stores this object's data.
	 */
	public LinkOptionsObject(String name, ConnectionPath persistFile)
	{
		super(name, persistFile);
	}

	/**
	 * Constructs an object thats name is not saved persistently and it has no persistent file.
	 * Copies target system building block data from the given source object to this object.
	 * @param name             The user defined name of the target system object, which can be modified by the user
	 * @param sourceObject     The source object from which the target system building block data is copied to this object.
	 */
	public LinkOptionsObject(String name, LinkOptionsObject sourceObject)
	{
		// Only the options and the id are copied from the source.
		super(name);
		options = sourceObject.getOptions();
		_id = sourceObject._id;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject#exists(com.ibm.tpf.core.targetsystems.util.TargetSystemsManager)
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		// The lookup goes by name among the build and link options, and the manager must not be
		// null.
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
			return true;
		else
			return false;
	}

   protected void intializeFromList()
   {
      if ((list == null) || (list.isEmpty()))
         return;
      
      String tag; 
      Item element = null;
      Iterator iter = list.iterator();
      
      while (iter.hasNext())
      {
         element = (Item) iter.next();
         if (element == null)
            continue;
        
         tag = element.getName();
         Object obj = element.getObj();
         // Only the options tag is read, and items that are not text items are ignored.
         if (obj instanceof TextItem)
         {
            if (tag.equals("Link_Options_TEXT_linkoptions"))
               options = ((TextItem)obj).getText();
         }
      }
   }

	/**
	 * @see com.ibm.tpf.core.persistence.IPersistable#populatePersistenceListWithControlTypes()
	 */
	protected void populatePersistenceListWithControlTypes()
	{
		// The list is created here if absent, so the options item always has a list to go into.
		if (list == null)
			list = new Vector();
		
		// store options string
		TextItem optionsItem = new TextItem(options);
		addToList("Link_Options_TEXT_linkoptions", optionsItem);
	}
   
   /**
    * @see com.ibm.tpf.core.persistence.IPersistable#populatePersistenceListWithValues()
    */
   protected void populatePersistenceListWithValues()
   {
   	populatePersistenceListWithControlTypes();
   }
   
   /**
    * @see com.ibm.tpf.core.persistence.IPersistable#getID()
    */
   public String getID()
   {
   	// The id "com.ibm.tpf.target.systems.linkOptions" is mapped to the default id. For example, an
   	// object created with that id and the name "X" gets the same ID as a default object named "X".
   	if (_id.equals("com.ibm.tpf.target.systems.linkOptions"))
   		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.linkOptions", name);
   	else
   		return TargetSystemUtil.concatIDWithName(_id,name);   	
   }   

   /**
    * Gets the link options for this object
    * @return the options
    */
   public String getOptions()
   {
      return options;
   }

   /**
    * Sets the link options for this object
    * @param options  the options to set
    */
   public void setOptions(String options)
   {
      this.options = options;
   }
}
