package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * The menu options building block object
 *
 */
public class MenuOptionsBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject
{
   //owned items
   private String projectMenu = "1121126094484";
   /**
    * Both menu fields keep these initial values until intializeFromList finds an item with a
    * matching tag.
    */
   private String fileMenu = "1121126094483";
   
   
   /**
    * The file path constructor.
    * @param name String
    * @param persistFile ConnectionPath
    */
   public MenuOptionsBuildingBlockObject(String name, ConnectionPath persistFile)
   {
      // Constructors other than the copy constructor keep the initial menu values.
      super(name, persistFile);
   }

   /**
    * The simple constructor.
    * @param name String
    */
   public MenuOptionsBuildingBlockObject(String name)
   {
      super(name);
   }

   /**
    * The copy constructor
    * @param name String
    * @param otherObj MenuOptionsBuildingBlockObject
    */
   public MenuOptionsBuildingBlockObject(String name, MenuOptionsBuildingBlockObject otherObj)
   {
	  super(name, otherObj);
	  projectMenu = otherObj.getProjectMenu();
	  fileMenu = otherObj.getFileMenu();
   }
   
   /**
    * Get the ID.
    * @return String
    */
   public String getID()
   {
      return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.menuoptions", name);
   }
   
   /**
    * Populate the persistence list with items that map directly to the widgets
    */
   protected void populatePersistenceListWithControlTypes()
   {
      // Replaces any existing list each time. The tags "projectmenu" and "filemenu" must match
      // those read in intializeFromList and getMenu.
      list = new Vector<Item>();
      addToList("projectmenu", new TextItem(projectMenu));
      addToList("filemenu", new TextItem(fileMenu));
   }

   /**
    * Initialize from the list.
    */
   protected void intializeFromList()
   {
      // A null list leaves both fields unchanged. Null items, items with null objects,
      // non-TextItem objects and unknown tags are skipped. If a tag repeats, the last occurrence
      // wins.
      if(list != null)
      {
         String tag = "";
         Object obj = null;
         String value = "";
         Iterator iter = list.iterator();
         while (iter.hasNext())
         {
            Item item = (Item) iter.next();
            if (item != null)
            {
               tag = item.getName();
               obj = item.getObj();
               if (obj != null)
               {
                  if(obj instanceof TextItem)
                  {
                	 value = ((TextItem)obj).getText();
                	 if (tag.equals("projectmenu"))
                	 {
                		projectMenu = value;
                	 }
                	 else if (tag.equals("filemenu"))
                	 {
                		fileMenu = value;
                	 }
                  }
               }
            }
         }
      }
   }
   
   /**
    * Populate the persistence list with items that map directly to the persisted values
    */
   protected void populatePersistenceListWithValues()
   {
      // Both values are plain text, so the persisted form is the same as the control form.
      populatePersistenceListWithControlTypes();
   }

   
   /**
    * @return the fileMenu
    */
   public String getFileMenu()
   {
      return fileMenu;
   }

   
   /**
    * @param fileMenu the fileMenu to set
    */
   public void setFileMenu(String fileMenu)
   {
      this.fileMenu = fileMenu;
   }

   
   /**
    * @return the projectMenu
    */
   public String getProjectMenu()
   {
      return projectMenu;
   }

   
   /**
    * @param projectMenu the projectMenu to set
    */
   public void setProjectMenu(String projectMenu)
   {
      this.projectMenu = projectMenu;
   }

   
   /**
    * get the requested menu
    * @param tag
    * @return the menu tag
    */
   public String getMenu(String tag)
   {
	   // tag must not be null. Any tag other than the two known ones returns an empty string.
	   if (tag.equals("projectmenu"))
       {
    	  return projectMenu;
       }
	   else if (tag.equals("filemenu"))
       {
    	  return fileMenu;
       }
	   else
		   return "";
   }
   
   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.connectionmgr.core.model.AbstractBuildingBlockObject#equals(java.lang.Object)
    */
   public boolean equals(Object obj)
   {
      boolean isEqual = false;
      if(obj != null && obj instanceof MenuOptionsBuildingBlockObject)
      {
    	 MenuOptionsBuildingBlockObject other = (MenuOptionsBuildingBlockObject)obj;
         // Equality uses the name only. Menu values are not compared.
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
	  // Existence means the manager already holds menu options under this name.
	  MenuOptionsBuildingBlockObject otherObj = tsMgr.getMenuOptions(getName());
      if (otherObj != null)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

}
