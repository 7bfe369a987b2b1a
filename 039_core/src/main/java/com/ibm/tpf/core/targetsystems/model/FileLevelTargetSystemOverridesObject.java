/*
 * Records, for a project or file, which of five option kinds (build and link, editor, load, menu,
 * target system variables) replace the target system's own settings, and the name of the replacing
 * set. Each kind is persisted as a two-button selection item followed by a text item holding the
 * name. populatePersistenceListWithControlTypes writes these items and intializeFromList reads
 * them back by tag; load calls the two in that order around the persistence manager. save writes
 * entries only while at least one override flag is on, and otherwise calls deleteAll. The
 * updateReferencesTo methods keep stored names in step when a referenced set is renamed or
 * deleted.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Holds which option types are overridden and the names of the
 * overriding options.
 *
 */
public class FileLevelTargetSystemOverridesObject extends AbstractTargetSystemObject
{
    
    /**
     * The flags start false, so a new object overrides nothing and save takes the deleteAll
     * branch.
     */
    private boolean overrideBuildAndLinkOptions = false;
    private boolean overrideEditorOptions = false;
    private boolean overrideLoadOptions = false;
    private boolean overrideMenuOptions = false;
    private boolean overrideUserVariables = false;
    
    /**
     * The names stay null until set or loaded. intializeFromList stores an empty string when the
     * matching item is not a TextItem.
     */
    private String overridingBuildAndLinkOptions;
    private String overridingEditorOptions;
    private String overridingLoadOptions;
    private String overridingMenuOptions;
    private String overridingTSVariables;
   
    /**
     * Project / File level constructor
     * @param name
     * @param persistFile
     */
    public FileLevelTargetSystemOverridesObject(String name, ConnectionPath persistFile)
    {
        super(name, persistFile);
        
        level = 2;
    
    }
   
    /**
     * @param name
     */
    public FileLevelTargetSystemOverridesObject(String name)
    {
        super(name);
    }
         
    /**
     * Retrieves the values of the object from the list and applies them
     * to member fields.
     */
    protected void intializeFromList()
    {

        if (list != null)
        {

            Iterator iter = list.iterator();
            Item element = null;
            String tag = "";

            while (iter.hasNext())
            {
                element = (Item)iter.next();

                if (element != null)
                {
                    tag = element.getName();

                    // Tags are matched exactly. The five Selection tags set the override flags
                    // from button arrays, the other five set the names from text items, and any
                    // unrecognised tag is ignored.
                    if (tag.equals("Build_And_Link_Options_Selection"))
                    {
                        overrideBuildAndLinkOptions = useOverride(element);
                    }
                    else if (tag.equals("Editor_Options_Selection"))
                    {
                        overrideEditorOptions = useOverride(element);
                    }
                    else if (tag.equals("Load_Options_Selection"))
                    {
                        overrideLoadOptions = useOverride(element);
                    }
                    else if (tag.equals("Menu_Options_Selection"))
                    {
                        overrideMenuOptions = useOverride(element);
                    }
                    else if (tag.equals("Target_System_Variables_Selection"))
                    {
                        overrideUserVariables = useOverride(element);
                    }
                    else if (tag.equals("Building_Block_List"))
                    {
                        // The build-and-link name is stored under Building_Block_List. Unlike the
                        // other four kinds, this tag does not follow the lowercase pattern used
                        // for the other names.
                        overridingBuildAndLinkOptions = getTextValue(element);
                    }
                    else if (tag.equals("editor_options"))
                    {
                        overridingEditorOptions = getTextValue(element);
                    }
                    else if (tag.equals("load_options"))
                    {
                        overridingLoadOptions = getTextValue(element);
                    }
                    else if (tag.equals("menu_options"))
                    {
                        overridingMenuOptions = getTextValue(element);
                    }
                    else if (tag.equals("target_system_variables"))
                    {
                        overridingTSVariables = getTextValue(element);
                    }
                }
            }
        }
    }       
    
    /**
     * @param item
     * @return true if the overriding button of the passed in item is selected
     */
    private boolean useOverride(Item item)
    {
        // Only the second button is read. That is the Custom_Project button written by
        // populatePersistenceListWithControlTypes, so the result is its selection state. A
        // non-array object, an array shorter than two, or a null second button all give false. For
        // example, buttons with selections {true, false} give false.
        boolean useOverride = false;

        Object obj = item.getObj();

        if (obj instanceof ButtonItem[])
        {
            ButtonItem[] buttons = (ButtonItem[])obj;
            
            if (buttons != null && buttons.length >= 2)
            {
                ButtonItem button = buttons[1]; // overriding var is the second one in array
                
                if (button != null)
                {
                    if (button.getSelection())
                    {
                        useOverride = true;
                    }
                }
            }
        }

        return useOverride;
    }
    
    /**
     * @param item
     * @return String of text item associated with passed in item. If it 
     * could not be retrieved, returns empty string.
     */
    private String getTextValue(Item item)
    {
        // Starts with an empty string, so an item that is not a TextItem yields "" rather than
        // null.
        String value = "";
        
        Object obj = item.getObj();

        if (obj instanceof TextItem)
        {
            TextItem text = (TextItem)obj;    
            
            if (text != null)
            {
                value = text.getText();
            }
        }
        
        return value;
    }   

    /**
     * Builds the objects that will define what types of controls will display
     * on the screen for the user. At this level return the objects for the
     * controls but don't set the values into the controls yet.
     */
    protected void populatePersistenceListWithControlTypes()
    {

        // A new Vector replaces the previous list, so repeated calls do not duplicate entries.
        list = new Vector();
        ButtonItem[] buttons;

        buttons = new ButtonItem[2];
        // The two buttons always have opposite selections: the first means use the target system's
        // options, the second means override. useOverride reads index 1, so the order here must
        // not change.
        buttons[0] = new ButtonItem("Target_System_Build_And_Link_Options", !overrideBuildAndLinkOptions);
        buttons[1] = new ButtonItem("Custom_Project_Build_And_Link_Options", overrideBuildAndLinkOptions);
        addToList("Build_And_Link_Options_Selection", buttons);
        // A null name is written as an empty string. After a save and reload, the field therefore
        // holds "" instead of null.
        addToList("Building_Block_List", new TextItem(overridingBuildAndLinkOptions != null ? overridingBuildAndLinkOptions : ""));

        buttons = new ButtonItem[2];
        buttons[0] = new ButtonItem("Target_System_Editor_Options", !overrideEditorOptions);
        buttons[1] = new ButtonItem("Custom_Project_Editor_Options", overrideEditorOptions);
        addToList("Editor_Options_Selection", buttons);
        addToList("editor_options", new TextItem(overridingEditorOptions != null ? overridingEditorOptions : ""));

        buttons = new ButtonItem[2];
        buttons[0] = new ButtonItem("Target_System_Load_Options", !overrideLoadOptions);
        buttons[1] = new ButtonItem("Custom_Project_Load_Options", overrideLoadOptions);
        addToList("Load_Options_Selection", buttons);
        addToList("load_options", new TextItem(overridingLoadOptions != null ? overridingLoadOptions : ""));

        buttons = new ButtonItem[2];
        buttons[0] = new ButtonItem("Target_System_Menu_Options", !overrideMenuOptions);
        buttons[1] = new ButtonItem("Custom_Project_Menu_Options", overrideMenuOptions);
        addToList("Menu_Options_Selection", buttons);
        addToList("menu_options", new TextItem(overridingMenuOptions != null ? overridingMenuOptions : ""));

        buttons = new ButtonItem[2];
        buttons[0] = new ButtonItem("Target_System_Variables", !overrideUserVariables);
        buttons[1] = new ButtonItem("Custom_Project_Target_System_Variables", overrideUserVariables);
        addToList("Target_System_Variables_Selection", buttons);
        addToList("target_system_variables", new TextItem(overridingTSVariables != null ? overridingTSVariables : ""));
    }

    /**
     * The items built for the control types already hold the current values, so rebuilding them is
     * enough.
     */
    protected void populatePersistenceListWithValues()
    {
        populatePersistenceListWithControlTypes();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject#getID()
     */
    public String getID()
    {

        return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", name);
    }

    public boolean isOverrideBuildAndLinkOptions()
    {
        return overrideBuildAndLinkOptions;
    }

    public void setOverrideBuildAndLinkOptions(boolean overrideBuildAndLinkOptions)
    {
        this.overrideBuildAndLinkOptions = overrideBuildAndLinkOptions;
    }

    public boolean isOverrideEditorOptions()
    {
        return overrideEditorOptions;
    }

    public void setOverrideEditorOptions(boolean overrideEditorOptions)
    {
        this.overrideEditorOptions = overrideEditorOptions;
    }

    public boolean isOverrideLoadOptions()
    {
        return overrideLoadOptions;
    }

    public void setOverrideLoadOptions(boolean overrideLoadOptions)
    {
        this.overrideLoadOptions = overrideLoadOptions;
    }

    public boolean isOverrideMenuOptions()
    {
        return overrideMenuOptions;
    }

    public void setOverrideMenuOptions(boolean overrideMenuOptions)
    {
        this.overrideMenuOptions = overrideMenuOptions;
    }

    public boolean isOverrideTargetSystemVariables()
    {
        return overrideUserVariables;
    }

    public void setOverrideUserVariables(boolean overrideUserVariables)
    {
        this.overrideUserVariables = overrideUserVariables;
    }   

    public String getOverridingBuildAndLinkOptions()
    {
        return overridingBuildAndLinkOptions;
    }

    public void setOverridingBuildAndLinkOptions(String overridingBuildAndLinkOptions)
    {
        this.overridingBuildAndLinkOptions = overridingBuildAndLinkOptions;
    }

    public String getOverridingEditorOptions()
    {
        return overridingEditorOptions;
    }

    public void setOverridingEditorOptions(String overridingEditorOptions)
    {
        this.overridingEditorOptions = overridingEditorOptions;
    }

    public String getOverridingLoadOptions()
    {
        return overridingLoadOptions;
    }

    public void setOverridingLoadOptions(String overridingLoadOptions)
    {
        this.overridingLoadOptions = overridingLoadOptions;
    }

    public String getOverridingMenuOptions()
    {
        return overridingMenuOptions;
    }

    public void setOverridingMenuOptions(String overridingMenuOptions)
    {
        this.overridingMenuOptions = overridingMenuOptions;
    }

    public String getOverridingTargetSystemVariables()
    {
        return overridingTSVariables;
    }

    public void setOverridingTargetSystemVariables(String overridingUserVariables)
    {
        this.overridingTSVariables = overridingUserVariables;
    }   
    
    /**
     * @return true if there is any options that are to be overridden
     */
    public boolean hasOverriddenOptions()
    {
        
        // The result is true as soon as any one of the five override flags is on, and false only
        // when all five are off.
        if (!isOverrideBuildAndLinkOptions() && !isOverrideEditorOptions() 
          && !isOverrideLoadOptions() && !isOverrideMenuOptions() && !isOverrideTargetSystemVariables())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    
    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject#load(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject)
     */
    public boolean load(PersistenceManager mgr, IDObject idObject)
    {
        // The property ID is set before the list is built and loaded, so the manager reads entries
        // under this object's ID. The list of empty item shapes gives load the tags to fill. When
        // load returns false, intializeFromList is not called and the fields keep their values.
        boolean isLoaded = false;
        idObject.setPropertyID(getID());
        populatePersistenceListWithControlTypes();
        isLoaded = mgr.load(idObject, list, false);
        
        if (isLoaded) {
            intializeFromList();
        }
        
        return isLoaded;
    }
    
    /**
     * The property ID is set first because both branches use idObject. With no override flag on,
     * nothing is saved and mgr.deleteAll is called for that ID instead.
     */
    public void save(PersistenceManager mgr, IDObject idObject)
    {
        idObject.setPropertyID(getID());
        
        if (hasOverriddenOptions())
        {
          super.save(mgr, idObject);
        }
        else
        {
            mgr.deleteAll(idObject);
        }
    }
    
    /**
     * Nothing happens unless the build-and-link override is on and a name is present. For a
     * rename, changeInfo is a map from old name to new name; for example, name BL1 with map
     * {BL1=BL2} becomes BL2 and returns true. For a delete, changeInfo is the deleted name; a
     * match turns the override flag off but leaves the name stored. Any other combination of
     * changeInfo and isRename returns false.
     */
    public boolean updateReferencesToBuildAndLinkOptions(Object changeInfo, boolean isRename)
    {
        boolean updated = false;
        
        if (isOverrideBuildAndLinkOptions())
        {   
            String blOption = getOverridingBuildAndLinkOptions();
            
            if (blOption != null)
            {    
	            if (isRename && changeInfo instanceof HashMap)
	            {     
	                String newName  = (String)((HashMap)changeInfo).get(blOption);
	                
	                if (newName != null)
	                {
	                    blOption = newName;            
	                    setOverridingBuildAndLinkOptions(blOption);
	                    updated = true;
	                }
	            }
	            else if (!isRename && changeInfo instanceof String)
	            {
	                String deletedName = (String)changeInfo;
	                
	                if (blOption.equals(deletedName))
	                {
	                	// Only the flag is cleared. The deleted name still gets written to the
	                	// Building_Block_List text item on the next save.
	                	setOverrideBuildAndLinkOptions(false);
	                    updated = true;
	                }
	            }
            }
        }

        return updated;
    }

    /**
     * Follows the same rename-or-delete rules as the build-and-link method, but for the
     * editor-options name. There is no separate null check: a null name simply finds no map entry
     * and never equals the deleted name.
     */
    public boolean updateReferencesToEditorOptions(Object changeInfo, boolean isRename)
    {
        boolean updated = false;
        
        if (isOverrideEditorOptions())
        {  
            String option = getOverridingEditorOptions();
            
            if (isRename && changeInfo instanceof HashMap)
            {     
                String newName  = (String)((HashMap)changeInfo).get(option);
                
                if (newName != null)
                {
                    option = newName;            
                    setOverridingEditorOptions(option);
                    updated = true;
                }
            }
            else if (!isRename && changeInfo instanceof String)
            {
                String deletedName = (String)changeInfo;
                
                if (deletedName.equals(option))
                {
                    setOverrideEditorOptions(false);
                    updated = true;
                }
            }
        }

        return updated;
    }

    /**
     * Follows the same rename-or-delete rules, applied to the load-options name. A delete clears
     * only the load override flag.
     */
    public boolean updateReferencesToLoadOptions(Object changeInfo, boolean isRename)
    {
        boolean updated = false;
               
        if (isOverrideLoadOptions())
        {   
            String option = getOverridingLoadOptions();
            
            if (isRename && changeInfo instanceof HashMap)
            {     
                String newName  = (String)((HashMap)changeInfo).get(option);
                
                if (newName != null)
                {
                    option = newName;            
                    setOverridingLoadOptions(option);
                    updated = true;
                }
            }
            else if (!isRename && changeInfo instanceof String)
            {
                String deletedName = (String)changeInfo;
                
                if (deletedName.equals(option))
                {
                    setOverrideLoadOptions(false);
                    updated = true;
                }
            }
        }

        return updated;
    }

    /**
     * Follows the same rename-or-delete rules, applied to the menu-options name. A delete clears
     * only the menu override flag.
     */
    public boolean updateReferencesToMenuOptions(Object changeInfo, boolean isRename)
    {
        boolean updated = false;
        
        if (isOverrideMenuOptions())
        {   
            String option = getOverridingMenuOptions();
            
            if (isRename && changeInfo instanceof HashMap)
            {     
                String newName  = (String)((HashMap)changeInfo).get(option);
                
                if (newName != null)
                {
                    option = newName;            
                    setOverridingMenuOptions(option);
                    updated = true;
                }
            }
            else if (!isRename && changeInfo instanceof String)
            {
                String deletedName = (String)changeInfo;
                
                if (deletedName.equals(option))
                {
                    setOverrideMenuOptions(false);
                    updated = true;
                }
            }
        }

        return updated;
    }
    
    /**
     * Follows the same rename-or-delete rules, applied to the target-system-variables name. A
     * delete clears the flag through setOverrideUserVariables.
     */
    public boolean updateReferencesToVarsOptions(Object changeInfo, boolean isRename)
    {
        boolean updated = false;
        
        if (isOverrideTargetSystemVariables())
        {   
            String option = getOverridingTargetSystemVariables();
            
            if (isRename && changeInfo instanceof HashMap)
            {     
                String newName  = (String)((HashMap)changeInfo).get(option);
                
                if (newName != null)
                {
                    option = newName;            
                    setOverridingTargetSystemVariables(option);
                    updated = true;
                }
            }
            else if (!isRename && changeInfo instanceof String)
            {
                String deletedName = (String)changeInfo;
                
                if (deletedName.equals(option))
                {
                    setOverrideUserVariables(false);
                    updated = true;
                }
            }
        }

        return updated;
    }

    /**
     * Returns true for any manager, including null, because no lookup is made.
     */
    public boolean exists(TargetSystemsManager tsMgr)
    {
        return true;
    }
}
