/*
 * Keeps the HLAsm editor settings of one named target system and converts them to and from the
 * inherited persistence list of tagged items. populatePersistenceListWithControlTypes rebuilds
 * that list from the fields, then adds one entry per key of each configured additional HLAsm
 * preference page. intializeFromList walks the list the other way: it records every item in
 * additionalOptions and copies the recognised tags into fields. populatePersistenceListWithValues
 * reuses the same builder, because each item is created already holding its current value. The
 * copy constructor gives the new object its own Vectors and map, but the item objects in the map
 * stay shared.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.lpex.editor.preferences.AdditionalHLAsmOptions;
import com.ibm.tpf.lpex.editor.preferences.IHLAsmPreferencePageConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Holds the HLAsm editor options of a target system: initial editor commands,
 * F1 help files, auto comment settings, macro files and the custom colour file.
 *
 */
public class EditorOptionsHLAsmObject extends AbstractTargetSystemBuildingBlockObject implements IEditorOptionsHLAsmObject
{
    /**
     * Holds the initial editor commands as Strings. The name-only constructor seeds two defaults,
     * the persistFile constructor leaves the Vector empty, and a loaded
     * Editor_Options_Initial_Commands_List entry replaces its whole content.
     */
    private Vector initialCommands = new Vector(); // of String
    private Vector f1HelpFiles = new Vector(); // of String
    
    private boolean isAutoCommentOn;
    private String autoCommentBaseComment = ""; 
    
    /**
     * This default stays in place unless a loaded Editor_Options_TPF_Macro_File text item replaces
     * it. The doubled backslash in the literal is a single backslash in the value.
     */
    private String tpfMacroFileName = "%TPFSHARE%\\tpfhlasm.dat";
    private String userMacroFileName = "";
    
    private String customColorFileName = "";
    
    /** Every loaded entry by its tag, among them the options of the hlasmPreferencePage configurations. */
    private HashMap<String, Object> additionalOptions = new HashMap<String, Object>();
    
    /**
     * Constructor used when building a dummy instance of a HLAsm object.
     * 
     * Will set the default initial editor commands.
     * 
     * @param name
     */
    public EditorOptionsHLAsmObject(String name)
    {
        super (name);

        // These defaults are set only by this constructor. A later intializeFromList that finds
        // the initial-commands list item clears them before adding the loaded commands.
        initialCommands.add("set tabs 10 16 40 72");
        initialCommands.add("set insertMode off");
    }
    
    /**
     * 
     * @param name
     * @param persistFile
     */
    public EditorOptionsHLAsmObject(String name, ConnectionPath persistFile) 
    {
        super(name, persistFile);
    }

    /**
     * 
     * @param name
     * @param obj
     */
    public EditorOptionsHLAsmObject(String name, EditorOptionsHLAsmObject obj)
    {
        super(name, obj);

        // The Vectors are copied from obj, so later changes to the lists of either object do not
        // show in the other.
        initialCommands = new Vector(obj.getInitialCommands());
        f1HelpFiles = new Vector(obj.getF1HelpFiles());
        isAutoCommentOn = obj.isAutoCommentOn();
        autoCommentBaseComment = obj.getAutoCommentBaseComment();
        tpfMacroFileName = obj.getTpfMacroFileName();
        userMacroFileName = obj.getUserMacroFileName();
        customColorFileName = obj.getCustomColorFileName();
        // HashMap's copy constructor copies the mapping only, so the TextItem, ListItem and
        // ButtonItem[] values remain the same objects in both maps.
        additionalOptions = new HashMap<String, Object>(obj.additionalOptions);
    }

    /**
     * Retrieves the values of the object from the list and applies them
     * to member fields.
     */
    protected void intializeFromList() 
    {    
        // With a null list nothing is changed, and the fields keep the values they already had.
        if (list != null)
        {
		      Object obj = null;    	
		      Item item = null;
		      String tag = "";
		       
		   	  Iterator iter = list.iterator(); 
		   
		      while (iter.hasNext())
		      {
		    	 item = (Item) iter.next();
		   
		         if (item != null)
		         {
		            tag = item.getName();
		            obj = item.getObj();		            
		            // Every non-null item is recorded under its tag before the type checks,
		            // including tags that have no field. This lets getValue and the
		            // additional-options loop of populatePersistenceListWithControlTypes return
		            // loaded values later. If a tag appears twice, the later item wins.
		            additionalOptions.put(tag, obj);
		   
		            if (obj instanceof ListItem)
		            {
		               ListItem listItem = (ListItem) obj;
		                       
		               if (tag.equals("Editor_Options_Initial_Commands_List"))
                       {
                          // The list is cleared before adding, so the loaded list replaces the
                          // current one rather than appending to it. For example, the two default
                          // commands followed by a loaded one-command list leave exactly one
                          // command.
                          initialCommands.clear();
                          initialCommands.addAll(Arrays.asList(listItem.getItems()));                                       
                       }
		               else if (tag.equals("Editor_Options_F1_Help_Files_List"))
                       {
                           f1HelpFiles.clear();
                           f1HelpFiles.addAll(Arrays.asList(listItem.getItems()));      
                       }
		            }
		            else if (obj instanceof TextItem)
		            {
		               TextItem textItem = (TextItem) obj;
		                       	  
		               if (tag.equals("Editor_Options_Auto_Comments_Base_Comment"))
                       {
		                  autoCommentBaseComment = textItem.getText();                    
                       }
                       else if (tag.equals("Editor_Options_TPF_Macro_File"))
                       {
                           tpfMacroFileName = textItem.getText();                    
                       }
                       else if (tag.equals("Editor_Options_User_Macro_File"))
                       {
                           userMacroFileName = textItem.getText();                    
                       }
		               else if (tag.equals("Editor_Options_Custom_Colour_File")) 
                       {
                           customColorFileName = textItem.getText();                       
                       }
		            }
		            else if (obj instanceof ButtonItem[])
		            {
		               // Only a button whose data equals Editor_Options_Add_Auto_Comments sets the
		               // flag, and it takes that button's selection state. Any other button in the
		               // array is ignored.
		               ButtonItem[] buttons = (ButtonItem[]) obj;
		               ButtonItem buttonItem = null;
		               
		               if (tag.equals("Editor_Options_Auto_Comment_Buttons"))
		               {
		               	  for (int i = 0; i < buttons.length; i++)
		               	  {
		               	  	 buttonItem = buttons[i];
		               	  	 
		                  	 if (buttonItem != null)
		                  	 {
			                     if (buttonItem.getData().equals("Editor_Options_Add_Auto_Comments"))
			                     {
			                     	isAutoCommentOn = buttonItem.getSelection();		          			            	
			                     }		               	  
		                  	 }
		               	  }
		               }
		            }
		         }
		      }
        }
   }   
  
	/**
	 * Builds the objects that will define what types of controls will display
	 * on the screen for the user. At this level return the objects for the
	 * controls but don't set the values into the controls yet.
	 */
	protected void populatePersistenceListWithControlTypes() 
	{
      // A new Vector replaces the previous list, so calling this method repeatedly does not pile
      // up duplicate entries.
      list = new Vector();
      // toArray with a sized String array returns a real String[], which the ListItem constructor
      // takes.
      addToList("Editor_Options_Initial_Commands_List", new ListItem((String[])initialCommands.toArray(new String[initialCommands.size()])));
      addToList("Editor_Options_F1_Help_Files_List", new ListItem((String[])f1HelpFiles.toArray(new String[f1HelpFiles.size()])));      
      addToList("Editor_Options_Auto_Comments_Base_Comment", new TextItem(autoCommentBaseComment));
      ButtonItem[] buttons = {new ButtonItem("Editor_Options_Add_Auto_Comments", this.isAutoCommentOn)};
      addToList("Editor_Options_Auto_Comment_Buttons", buttons);
      addToList("Editor_Options_TPF_Macro_File", new TextItem(tpfMacroFileName));
      addToList("Editor_Options_User_Macro_File", new TextItem(userMacroFileName));
      addToList("Editor_Options_Custom_Colour_File", new TextItem(customColorFileName));
      // For each configuration key, the value found in additionalOptions by intializeFromList is
      // written back. Only a key that was never loaded falls back to config.getItem(key), so
      // stored values survive a save and reload.
      if (AdditionalHLAsmOptions.hasConfigurations())
      {
         for (IHLAsmPreferencePageConfiguration config : AdditionalHLAsmOptions.getConfigurations())
         {
            for (String key : config.getKeyList())
            {
               Object item = additionalOptions.get(key);
               addToList(key, item != null ? item : config.getItem(key));
            }
         }
      }
	}

	/**
	 * The control-type items already carry the current field values, so building them is enough to
	 * fill the list with values.
	 */
	protected void populatePersistenceListWithValues() 
	{
	   populatePersistenceListWithControlTypes();	   
	}
	
	public String getID() {
    
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.editoroptions.hlasm", name);	
	}
	
	/**
	 * The quotes are removed only when the text both starts and ends with a double quote.
	 * Otherwise the stored text is returned unchanged, and so is null.
	 */
	public String getAutoCommentBaseComment()
    {
        // Strip surrounding quotes from the stored comment
        if (autoCommentBaseComment != null && autoCommentBaseComment.startsWith("\"") && autoCommentBaseComment.endsWith("\""))
        {
            return LpexStringTokenizer.removeQuotes(autoCommentBaseComment);
        }
        
        return autoCommentBaseComment;
    }

    public void setAutoCommentBaseComment(String autoCommentBaseComment)
    {
        this.autoCommentBaseComment = autoCommentBaseComment;
    }   
    
    public String getCustomColorFileName()
    {
        return customColorFileName;
    }

    public void setCustomColorFileName(String customColorFileName)
    {
        this.customColorFileName = customColorFileName;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes to the Vector show up in this
     * object.
     */
    public Vector getF1HelpFiles() 
    {
        return f1HelpFiles;
    }

    /**
     * Stores the caller's Vector directly, so later changes the caller makes to it also change
     * this object.
     */
    public void setF1HelpFiles(Vector helpFiles) 
    {
        f1HelpFiles = helpFiles;
    }       

    public Vector getInitialCommands() 
    {
        return initialCommands;
    }

    public void setInitialCommands(Vector initialCommands) 
    {
        this.initialCommands = initialCommands;
    }
    
    public boolean isAutoCommentOn() 
    {
        return isAutoCommentOn;
    }

    public void setAutoCommentOn(boolean isAutoCommentOn) 
    {
        this.isAutoCommentOn = isAutoCommentOn;
    }
    
    public String getTpfMacroFileName()
    {
        return tpfMacroFileName;
    }

    public void setTpfMacroFileName(String tpfMacroFileName)
    {
        this.tpfMacroFileName = tpfMacroFileName;
    }

    public String getUserMacroFileName()
    {
        return userMacroFileName;
    }

    public void setUserMacroFileName(String userMacroFileName)
    {
        this.userMacroFileName = userMacroFileName;
    }
    
    public boolean exists(TargetSystemsManager tsMgr)
    {
        // The result is true when the manager returns any editor options under this object's name.
        if (tsMgr.getEditorOptions(getName()) != null)
        {
            return true;
        }
        
        return false;
    }
 
    public TargetSystemsManager getTargetSystemsManager()
    {
        return TargetSystemsManager.getInstance();
    }

    /** The loaded value of an option by its tag (a TextItem, ListItem or ButtonItem[]), or null. */
    public Object getValue(String fieldName)
    {
        return additionalOptions.get(fieldName);
    }
}
