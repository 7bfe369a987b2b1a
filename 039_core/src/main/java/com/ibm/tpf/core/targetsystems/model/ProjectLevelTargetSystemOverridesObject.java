/*
 * Holds a project's per-category choice between target-system settings and its own values, for
 * eight option categories, and converts that state to and from the inherited persistence list.
 * intializeFromList reads tagged items from that list into eight override flags and their values.
 * populatePersistenceListWithControlTypes writes the same tags back: for each category, a
 * two-button selection item whose second button carries the flag, then a text or list item with
 * the value. save writes this list only when at least one flag is set and otherwise deletes
 * everything stored under the parent. The rename and remove methods keep stored values in step
 * when the options they name are renamed or deleted elsewhere.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**************************************************************************
 * 
 * ProjectLevelTargetSystemOverridesObject.java 
 * 
 * Container class used for saving overridden options defined for a target
 * system on a project level in IBM TPF Application Development project.
 * 
 **************************************************************************/
public class ProjectLevelTargetSystemOverridesObject extends AbstractTargetSystemObject {
    // Whether each option is overridden at project level. If value is true, then option is overridden
    private boolean overrideBuildAndLinkOptions = false;
    private boolean overrideBuildMechanisms = false;
    private boolean overrideEditorOptions = false;
    private boolean overrideLoadOptions = false;
    private boolean overrideMenuOptions = false;
    private boolean overrideSourceScanOptions = false;
    private boolean overrideMakeTPFOptions = false;   
    /**
     * This flag is read through isOverrideTargetSystemVariables and written through
     * setOverrideUserVariables, and hasOverriddenOptions counts it with the other seven.
     */
    private boolean overrideUserVariables = false;
    
    // Overriding option values
    private Vector overridingBuildAndLinkOptions;
    /**
     * The three Vector fields hold String entries; they are cast to String when written to the
     * list and when renamed. The String fields each hold one value that the rename and remove
     * methods compare as a whole against the names they are given.
     */
    private String overridingBuildMechanism;
    private String overridingEditorOptions;
    private Vector overridingLoadOptions;
    private Vector overridingMakeTPFOptions;
    private String overridingMenuOptions;
    private String overridingSourceScanOptions;
    private String overridingTSVariables;

    // Constructor
    public ProjectLevelTargetSystemOverridesObject(String name, ConnectionPath projectPersistFile)
    {
        // Only this constructor sets level to 2; the name-only constructor leaves level as the
        // superclass sets it.
        super(name, projectPersistFile);
        level = 2;
    }
    
    // Create blank project level overrides
    public ProjectLevelTargetSystemOverridesObject(String name)
    {
        // No flag or value is set here, so every flag starts false and every overriding value
        // starts null until a setter or intializeFromList assigns one.
        super(name);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject#intializeFromList()
     */
    protected void intializeFromList() {
        // With a null list nothing is read, and the flags and values keep their current contents.
        if (list != null) {
            Iterator iter = list.iterator();
            // Items are matched by tag name, and tags not listed below are skipped. If a tag
            // appears twice, the later item overwrites what the earlier one set.
            while (iter.hasNext()) {
                Item element = (Item) iter.next();
                if (element != null) {
                    String tag = element.getName();
                    if (tag.equals("Build_And_Link_Options_Selection")) {
                    	// Each "_Selection" tag carries the two-button item built in
                    	// populatePersistenceListWithControlTypes, and useOverride turns it back
                    	// into the flag.
                    	overrideBuildAndLinkOptions = useOverride(element);
                    }
                    else if (tag.equals("Build_Mechanism_Selection")) {
                    	overrideBuildMechanisms = useOverride(element);
                    }
                    else if (tag.equals("Editor_Options_Selection")) {
                    	overrideEditorOptions = useOverride(element);
                    }
                    else if (tag.equals("Load_Options_Selection")) {
                    	overrideLoadOptions = useOverride(element);
                    }
                    else if (tag.equals("MakeTPF_Options_Selection")) {
                    	overrideMakeTPFOptions = useOverride(element);
                    }
                    else if (tag.equals("Menu_Options_Selection")) {
                    	overrideMenuOptions = useOverride(element);
                    }
                    else if (tag.equals("SourceScan_Options_Selection")) {
                    	overrideSourceScanOptions = useOverride(element);
                    }
                    else if (tag.equals("Target_System_Variables_Selection")) {
                    	overrideUserVariables = useOverride(element);
                    }
                    else if (tag.equals("Building_Block_List")) {
                    	// For list tags a Vector is always stored, even an empty one, so once the
                    	// tag has been read the field is non-null. For example, a ListItem with
                    	// {"A","B"} gives a Vector [A, B], and a non-ListItem gives an empty
                    	// Vector.
                    	String[] blOptions = getListValue(element);
                    	Vector blOptionObjects = new Vector();
                  	      if (blOptions != null && blOptions.length > 0) {
                  	    	  for (int i = 0; i < blOptions.length; i++) {
                  	    		  blOptionObjects.addElement(blOptions[i]);
                  	    	  }
                  	      }
                  	      overridingBuildAndLinkOptions = blOptionObjects;
                    }
                    else if (tag.equals("build_mechanism")) {
                    	// getTextValue yields "" when the item does not hold a TextItem, so a
                    	// present but malformed tag gives an empty string rather than null.
                    	overridingBuildMechanism =  getTextValue(element);
                    }
                    else if (tag.equals("editor_options")) {
                    	overridingEditorOptions =  getTextValue(element);
                    }
                    else if (tag.equals("load_options")) {
                    	String[] loadOptions = getListValue(element);
                    	Vector loadOptionObjects = new Vector();
                  	      if (loadOptions != null && loadOptions.length > 0) {
                  	    	  for (int i = 0; i < loadOptions.length; i++) {
                  	    		  loadOptionObjects.addElement(loadOptions[i]);
                  	    	  }
                  	      }
                  	      overridingLoadOptions = loadOptionObjects;
                    }
                    else if (tag.equals("maketpf_options")) {
                    	String[] maketpfOptions = getListValue(element);
                    	Vector maketpfOptionObjects = new Vector();
                  	      if (maketpfOptions != null && maketpfOptions.length > 0) {
                  	    	  for (int i = 0; i < maketpfOptions.length; i++) {
                  	    		  maketpfOptionObjects.addElement(maketpfOptions[i]);
                  	    	  }
                  	      }
                  	      overridingMakeTPFOptions = maketpfOptionObjects;
                    }
                    else if (tag.equals("menu_options")) {
                    	overridingMenuOptions =  getTextValue(element);
                    }
                    else if (tag.equals("sourcescan_options")) {
                    	overridingSourceScanOptions =  getTextValue(element);
                    }
                    else if (tag.equals("target_system_variables")) {
                    	overridingTSVariables =  getTextValue(element);
                    }
                }
            }
        }
    }
    
    /**
     * Reads the flag from the second button, the "Custom_Project_" one written by
     * populatePersistenceListWithControlTypes. A non-array object, an array shorter than two, or a
     * null second button all give false. For example, buttons {Target_System=false,
     * Custom_Project=true} give true.
     */
    private boolean useOverride(Item item) {
        Object obj = item.getObj();
        if (obj instanceof ButtonItem[]) {
        	ButtonItem[] buttons = (ButtonItem[]) obj;
            if (buttons != null && buttons.length >= 2) {
            	ButtonItem button = buttons[1];
            	if (button != null && button.getSelection()) {
            		return true;
            	}
            }
        }
    	return false;
    }
    
    /**
     * Falls back to an empty string when the item's object is not a TextItem.
     */
    private String getTextValue(Item item) {
        Object obj = item.getObj();
        if (obj instanceof TextItem) {
            TextItem text = (TextItem) obj;
            if (text != null) {
                return text.getText();
            }
        }
        return ""; //$NON-NLS-1$
    }
    
    /**
     * Falls back to a zero-length array when the item's object is not a ListItem, so callers can
     * loop over the result without a null check.
     */
    private String[] getListValue(Item item) {
        Object obj = item.getObj();
        if (obj instanceof ListItem) {
            ListItem list = (ListItem) obj;
            if (list != null) {
                return list.getItems();
            }
        }
        return new String[0];
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject#populatePersistenceListWithControlTypes()
     */
    protected void populatePersistenceListWithControlTypes() {
        // The list is cleared first so each call rebuilds it from the current fields, and repeated
        // saves do not add duplicate items.
        list.clear();
      
        // The first button gets the inverse of the flag and the second the flag itself.
        // useOverride reads only index 1, so this order must stay the same for the flag to survive
        // a write and read.
        ButtonItem[] blButtons = { new ButtonItem("Target_System_Build_And_Link_Options", !overrideBuildAndLinkOptions),
                                   new ButtonItem("Custom_Project_Build_And_Link_Options", overrideBuildAndLinkOptions)};
        addToList("Build_And_Link_Options_Selection", blButtons);
        String[] items = new String[0];
        if (overridingBuildAndLinkOptions != null) {
            // The typed toArray call requires every element of the Vector to be a String; any
            // other element type would make the array store fail.
            items = (String[])overridingBuildAndLinkOptions.toArray(new String[overridingBuildAndLinkOptions.size()]);
        }
        // A null value Vector is written as an empty ListItem. Reading it back gives an empty
        // Vector, not null.
        addToList("Building_Block_List", new ListItem(items));

        ButtonItem[] buildMechButtons = { new ButtonItem("Target_System_Build_Mechanism", !overrideBuildMechanisms),
                                          new ButtonItem("Custom_Project_Build_Mechanism", overrideBuildMechanisms)};
        addToList("Build_Mechanism_Selection", buildMechButtons);
        // A null value is written as an empty TextItem. Reading it back gives "", not null.
        addToList("build_mechanism", new TextItem(overridingBuildMechanism != null ? 
                                                                                         overridingBuildMechanism : 
                                                                                      "")); //$NON-NLS-1$

        ButtonItem[] editorButtons = { new ButtonItem("Target_System_Editor_Options", !overrideEditorOptions),
                                       new ButtonItem("Custom_Project_Editor_Options", overrideEditorOptions)};
        addToList("Editor_Options_Selection", editorButtons);
        addToList("editor_options", new TextItem(overridingEditorOptions != null ? 
                                                                                       overridingEditorOptions : 
                                                                                       "")); //$NON-NLS-1$
        
        ButtonItem[] loadButtons = {  new ButtonItem("Target_System_Load_Options", !overrideLoadOptions),
                                      new ButtonItem("Custom_Project_Load_Options", overrideLoadOptions)};
        addToList("Load_Options_Selection", loadButtons);
		// items is reset before reuse so that a null load-options Vector does not carry over the
		// build-and-link entries.
		items = new String[0];
		if (overridingLoadOptions != null) {
		    items = (String[])overridingLoadOptions.toArray(new String[overridingLoadOptions.size()]);
		}
		addToList("load_options", new ListItem(items));
        
        ButtonItem[] makeTPFButtons = {  new ButtonItem("Target_System_MakeTPF_Options", !overrideMakeTPFOptions),
        		                         new ButtonItem("Custom_Project_MakeTPF_Options", overrideMakeTPFOptions)};
        addToList("MakeTPF_Options_Selection", makeTPFButtons);
		// Reset again for the same reason, so that a null MakeTPF Vector writes an empty list and
		// not the load options.
		items = new String[0];
		if (overridingMakeTPFOptions != null) {
		    items = (String[])overridingMakeTPFOptions.toArray(new String[overridingMakeTPFOptions.size()]);
		}
		addToList("maketpf_options", new ListItem(items));

        ButtonItem[] menuButtons = {  new ButtonItem("Target_System_Menu_Options", !overrideMenuOptions),
                                      new ButtonItem("Custom_Project_Menu_Options", overrideMenuOptions)};
        addToList("Menu_Options_Selection", menuButtons);
        addToList("menu_options", new TextItem(overridingMenuOptions != null ? 
                                                                                 overridingMenuOptions : 
                                                                                 "")); //$NON-NLS-1$
        
        ButtonItem[] sourceScanButtons = {  new ButtonItem("Target_System_SourceScan_Options", !overrideSourceScanOptions),
                                            new ButtonItem("Custom_Project_SourceScan_Options", overrideSourceScanOptions)};
        addToList("SourceScan_Options_Selection", sourceScanButtons);
        addToList("sourcescan_options", new TextItem(overridingSourceScanOptions != null ?
        		                                                                                  overridingSourceScanOptions : 
                                                                                                          "")); //$NON-NLS-1$
        
        ButtonItem[] userVariablesButtons = {  new ButtonItem("Target_System_Variables", !overrideUserVariables),
                                               new ButtonItem("Custom_Project_Target_System_Variables", overrideUserVariables)};
        addToList("Target_System_Variables_Selection", userVariablesButtons);
        addToList("target_system_variables", new TextItem(overridingTSVariables != null ? 
                                                                                         overridingTSVariables : 
                                                                                         "")); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject#populatePersistenceListWithValues()
     */
    protected void populatePersistenceListWithValues() {
        // Control types and values are written together here, so both population paths produce the
        // same list.
        populatePersistenceListWithControlTypes();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.persistence.IDObject#getID()
     */
    public String getID() {
        // The ID joins a fixed overrides prefix with this object's name, so objects with different
        // names get different property IDs.
        return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", name);
    }
    
    // getters/setters
    public boolean isOverrideBuildAndLinkOptions() {
		return overrideBuildAndLinkOptions;
	}

	public void setOverrideBuildAndLinkOptions(boolean overrideBuildAndLinkOptions) {
		this.overrideBuildAndLinkOptions = overrideBuildAndLinkOptions;
	}

	public boolean isOverrideBuildMechanisms() {
		return overrideBuildMechanisms;
	}

	public void setOverrideBuildMechanisms(boolean overrideBuildMechanisms) {
		this.overrideBuildMechanisms = overrideBuildMechanisms;
	}

	public boolean isOverrideEditorOptions() {
		return overrideEditorOptions;
	}

	public void setOverrideEditorOptions(boolean overrideEditorOptions) {
		this.overrideEditorOptions = overrideEditorOptions;
	}

	public boolean isOverrideLoadOptions() {
		return overrideLoadOptions;
	}

	public void setOverrideLoadOptions(boolean overrideLoadOptions) {
		this.overrideLoadOptions = overrideLoadOptions;
	}

	public boolean isOverrideMakeTPFOptions() {
		return overrideMakeTPFOptions;
	}

	public void setOverrideMakeTPFOptions(boolean overrideMakeTPFOptions) {
		this.overrideMakeTPFOptions = overrideMakeTPFOptions;
	}

	public boolean isOverrideMenuOptions() {
		return overrideMenuOptions;
	}

    public boolean isOverrideSourceScanOptions() {
		return overrideSourceScanOptions;
	}

	public void setOverrideSourceScanOptions(boolean overrideSourceScanOptions) {
		this.overrideSourceScanOptions = overrideSourceScanOptions;
	}
	
	public void setOverrideMenuOptions(boolean overrideMenuOptions) {
		this.overrideMenuOptions = overrideMenuOptions;
	}
	
    /**
     * Returns the overrideUserVariables.
     * @return boolean
     */
    public boolean isOverrideTargetSystemVariables() {
        return overrideUserVariables;
    }

    /**
     * Sets the overrideUserVariables.
     * @param isVariablesOverridden The overrideUserVariables to set
     */
    public void setOverrideUserVariables(boolean isVariablesOverridden) {
        this.overrideUserVariables = isVariablesOverridden;           
    }

	/**
	 * The field's Vector itself is returned, so changes the caller makes to it change this
	 * object's stored list.
	 */
	public Vector getOverridingBuildAndLinkOptions() {
		return overridingBuildAndLinkOptions;
	}

	public void setOverridingBuildAndLinkOptions(Vector overridingBuildAndLinkOptions) {
		this.overridingBuildAndLinkOptions = overridingBuildAndLinkOptions;
	}

	public String getOverridingBuildMechanism() {
		return overridingBuildMechanism;
	}

	public void setOverridingBuildMechanism(String overridingBuildMechanism) {
		this.overridingBuildMechanism = overridingBuildMechanism;
	}

	public String getOverridingEditorOptions() {
		return overridingEditorOptions;
	}

	public void setOverridingEditorOptions(String overridingEditorOptions) {
		this.overridingEditorOptions = overridingEditorOptions;
	}

	public Vector getOverridingLoadOptions() {
		return overridingLoadOptions;
	}

	public void setOverridingLoadOptions(Vector overridingLoadOptions) {
		this.overridingLoadOptions = overridingLoadOptions;
	}

	public Vector getOverridingMakeTPFOptions() {
		return overridingMakeTPFOptions;
	}

	public void setOverridingMakeTPFOptions(Vector overridingMakeTPFOptions) {
		this.overridingMakeTPFOptions = overridingMakeTPFOptions;
	}

	public String getOverridingMenuOptions() {
		return overridingMenuOptions;
	}

	public String getOverridingSourceScanOptions() {
		return overridingSourceScanOptions;
	}
	
    public void setOverridingMenuOptions(String overridingMenuOptions) {
        this.overridingMenuOptions = overridingMenuOptions;
    }

	public void setOverridingSourceScanOptions(String overridingSourceScanOptions) {
		this.overridingSourceScanOptions = overridingSourceScanOptions;
	}
	
    /**
     * Returns the overriding target system variables.
     * @return String
     */
    public String getOverridingTargetSystemVariables() {
        return overridingTSVariables;
    }

    /**
     * Sets the overriding target system variables.
     * @param overridingUserVariables The overriding target system variables to set
     */
    public void setOverridingTargetSystemVariables(String overridingUserVariables) {
        this.overridingTSVariables = overridingUserVariables;           
    }
    
    /**
     * Returns whether or not any options have been overridden
     * @return boolean
     */
    public boolean hasOverriddenOptions() {
        // True when any one of the eight flags is set. The overriding values are not consulted, so
        // values present with every flag false count as no overrides.
        return (isOverrideBuildAndLinkOptions() || isOverrideBuildMechanisms() ||
                isOverrideEditorOptions() || isOverrideLoadOptions() || 
                isOverrideMakeTPFOptions() || isOverrideMenuOptions() ||
        		isOverrideSourceScanOptions() || isOverrideTargetSystemVariables());      
    }
    
    /**
     * Persists the element's information to the persistence file (e.g. build properties).
     * @param propertyMgr The persitence manager which writes to the persistence file.
     * @param parent The parent element where the information will be persisted.
     */
    public void save(PersistenceManager propertyMgr, IDObject parent) {
        // The property ID is set before either branch, so deleteAll and super.save both act on the
        // parent under this object's ID.
        parent.setPropertyID(getID());
        // check to see if there are any overrides - only want to save if necessary
        if (hasOverriddenOptions()) {
            // Persistence goes through the superclass, which is expected to fill the list through
            // the population methods above.
            super.save(propertyMgr, parent);        
        }
        else {
            // since there are no overrides, make sure there's nothing saved yet for properties
            propertyMgr.deleteAll(parent);
        }
    }
    
    /**
     * renameReferences for build and link options
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToBuildAndLinkOptions(HashMap renameMap) {
    	// Builds a new list in which each entry found in renameMap with a non-empty new name is
    	// replaced, and other entries are kept in order. For example, [A, B] with {A→C} becomes
    	// [C, B] and returns true. Nothing happens unless the override flag is set.
    	boolean updated = false;
    	if (isOverrideBuildAndLinkOptions()) {
        	Vector overridingBLOptions = getOverridingBuildAndLinkOptions();
            Vector updatedList = new Vector();
            if (overridingBLOptions != null && !overridingBLOptions.isEmpty()) {
         	    Iterator iter = overridingBLOptions.iterator();
         	    while (iter.hasNext()) {
         	    	String blObj = (String) iter.next();
         	        // Null entries are not copied into updatedList, so they are dropped only when
         	        // some other entry is renamed.
         	        if (blObj != null) {
         	        	String newName = (String)renameMap.get(blObj);
         	        	// A mapping to null or "" is ignored, so a rename to an empty name leaves
         	        	// the entry as it was.
         	        	if (newName != null && newName.length() > 0) {
             	        	blObj = newName;
             	        	updated = true;
         	        	}
         	        	updatedList.addElement(blObj);
         	        }
         	    }
            }
            // The field is replaced only when at least one entry changed. Otherwise the original
            // Vector, with any null entries, stays in place.
            if (updated) {
                setOverridingBuildAndLinkOptions(updatedList);
            }
    	}
	    return updated;
    }
    
    /**
     * removeReferences for build and link options
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToBuildAndLinkOptions(String name) {
    	// Removes the first entry equal to name and returns true if one was found. A null name
    	// never matches, and nothing is checked unless the override flag is set.
    	boolean updated = false;
    	if (isOverrideBuildAndLinkOptions()) {
        	Vector overridingBLOptions = getOverridingBuildAndLinkOptions();
        	// A copy of the source vector is edited. The iterator walks the original, so removing
        	// from the copy during the loop causes no concurrent modification.
            if (overridingBLOptions != null && !overridingBLOptions.isEmpty()) {
            	Vector updatedList = new Vector(overridingBLOptions);
         	    Iterator iter = overridingBLOptions.iterator();
         	    while (iter.hasNext()) {
         	    	String blObj = (String) iter.next();
         	        if (name != null && blObj != null) {
         	        	if (blObj.equals(name)) {
         	        		// removeElement removes the first equal element from the copy, and the
         	        		// break stops after one match. So [A, A, B] with name A becomes [A,
         	        		// B].
         	        		updatedList.removeElement(blObj);
         	        		updated = true;
         	        		break;
         	        	}
         	        }
         	    }
         	    if (updated) {
         	    	// When the last entry is removed, only the flag is cleared. The field keeps
         	    	// its previous Vector, which still holds the removed name. For example, [X]
         	    	// with name X clears the flag and returns true.
         	    	if (updatedList.isEmpty()) {
         	    		// Empty => user has deleted the only option
         	    		// => deselect "Override build and link options" box
         	    		setOverrideBuildAndLinkOptions(false);
         	    	}
         	    	else {
         	    		// List still has other options => set the new list, stripped of the deleted option
         	    		setOverridingBuildAndLinkOptions(updatedList);
         	    	}
         	    }
            }
    	}
	    return updated;
    }
    
    /**
     * renameReferences for load options
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToLoadOptions(HashMap renameMap) {
    	// Same renaming rules as for build-and-link options: entries mapped to non-empty names are
    	// replaced, null entries are dropped from the rebuilt list, and the field is set only if
    	// something changed.
    	boolean updated = false;
    	if (isOverrideLoadOptions()) {
        	Vector overridingLoadOptions = getOverridingLoadOptions();
            Vector updatedList = new Vector();
            if (overridingLoadOptions != null && !overridingLoadOptions.isEmpty()) {
         	    Iterator iter = overridingLoadOptions.iterator();
         	    while (iter.hasNext()) {
         	    	String loadObj = (String) iter.next();
         	    	if (loadObj != null) {
         	        	String newName = (String)renameMap.get(loadObj);
         	        	// Null or empty new names leave the entry unchanged and do not count as an
         	        	// update.
         	        	if (newName != null && newName.length() > 0) {
         	        		loadObj = newName;
             	        	updated = true;
         	        	}
         	        	updatedList.addElement(loadObj);
         	    	}
         	    }
            }
            // The rebuilt list replaces the field only after a rename. Otherwise the stored Vector
            // is left untouched.
            if (updated) {
                setOverridingLoadOptions(updatedList);
            }
    	}
	    return updated;
    }
    
    /**
     * removeReferences for load options
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToLoadOptions(String name) {
    	// Removes the first entry equal to name while load options are overridden. If that empties
    	// the list, the override flag is cleared instead of storing an empty list.
    	boolean updated = false;
    	if (isOverrideLoadOptions()) {
        	Vector overridingLoadOptions = getOverridingLoadOptions();
        	// A copy of the source vector is edited, so the loop over the original is not
        	// disturbed. Only the first matching entry is removed.
            if (overridingLoadOptions != null && !overridingLoadOptions.isEmpty()) {
            	Vector updatedList = new Vector(overridingLoadOptions);
         	    Iterator iter = overridingLoadOptions.iterator();
         	    while (iter.hasNext()) {
         	    	String loadObj = (String) iter.next();
         	        if (name != null && loadObj != null) {
         	        	if (loadObj.equals(name)) {
         	        		// The break means later duplicates of name stay in the list. For
         	        		// example, [L1, L2, L1] with name L1 becomes [L2, L1].
         	        		updatedList.removeElement(loadObj);
         	        		updated = true;
         	        		break;
         	        	}
         	        }
         	    }
         	    if (updated) {
         	    	// For example, [L1] with name L1 clears the load-options flag, while the field
         	    	// still holds [L1].
         	    	if (updatedList.isEmpty()) {
         	    		// Empty => user has deleted the only option
         	    		// => deselect "Override load options" box
         	    		setOverrideLoadOptions(false);
         	    	}
         	    	else {
         	    		// List still has other options => set the new list, stripped of the deleted option
         	    		setOverridingLoadOptions(updatedList);
         	    	}
         	    }
            }
    	}
	    return updated;
    }
    
    /**
     * renameReferences for MakeTPF options
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToMakeTPFOptions(HashMap renameMap) {
    	// Applies renameMap to the MakeTPF option names by the same rules as the other list
    	// categories, and returns whether any entry was renamed.
    	boolean updated = false;
    	if (isOverrideMakeTPFOptions()) {
        	Vector overridingMakeTPFOptions = getOverridingMakeTPFOptions();
            Vector updatedList = new Vector();
            if (overridingMakeTPFOptions != null && !overridingMakeTPFOptions.isEmpty()) {
         	    Iterator iter = overridingMakeTPFOptions.iterator();
         	    while (iter.hasNext()) {
         	    	String maketpfObj = (String) iter.next();
         	        if (maketpfObj != null) {
         	        	String newName = (String)renameMap.get(maketpfObj);
         	        	// Only non-null, non-empty new names trigger a replacement.
         	        	if (newName != null && newName.length() > 0) {
         	        		maketpfObj = newName;
             	        	updated = true;
         	        	}
         	        	updatedList.addElement(maketpfObj);
         	        }
         	    }
            }
            // Without a rename the original Vector stays in the field unchanged.
            if (updated) {
                setOverridingMakeTPFOptions(updatedList);
            }
    	}
	    return updated;
    }
    
    /**
     * removeReferences for MakeTPF options
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToMakeTPFOptions(String name) {
    	// Removes at most one matching MakeTPF entry. Emptying the list clears the flag rather
    	// than storing the empty copy.
    	boolean updated = false;
    	if (isOverrideMakeTPFOptions()) {
        	Vector overridingMakeTPFOptions = getOverridingMakeTPFOptions();
        	// A copy of the source vector is edited. Only the first matching entry is removed.
            if (overridingMakeTPFOptions != null && !overridingMakeTPFOptions.isEmpty()) {
            	Vector updatedList = new Vector(overridingMakeTPFOptions);
         	    Iterator iter = overridingMakeTPFOptions.iterator();
         	    while (iter.hasNext()) {
         	    	String maketpfObj = (String) iter.next();
         	        if (name != null && maketpfObj != null) {
         	        	if (maketpfObj.equals(name)) {
         	        		// The match is by String.equals, so the comparison is case-sensitive.
         	        		updatedList.removeElement(maketpfObj);
         	        		updated = true;
         	        		break;
         	        	}
         	        }
         	    }
         	    if (updated) {
         	    	// For example, [M] with name M clears the MakeTPF override flag and returns
         	    	// true.
         	    	if (updatedList.isEmpty()) {
         	    		// Empty => user has deleted the only option
         	    		// => deselect "Override MakeTPF options" box
         	    		setOverrideMakeTPFOptions(false);
         	    	}
         	    	else {
         	    		// List still has other options => set the new list, stripped of the deleted option
         	    		setOverridingMakeTPFOptions(updatedList);
         	    	}
         	    }
            }
    	}
	    return updated;
    }
    
    /**
     * renameReferences for build mechanism options
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToBuildMechanism(HashMap renameMap) {
    	// Unlike the list renames, any non-null mapping is applied, including an empty string. For
    	// example, "mechA" with {mechA→""} becomes "" and returns true.
    	if (isOverrideBuildMechanisms()) {
        	String buildMech = getOverridingBuildMechanism();
            if (buildMech != null) {
    	        String newName = (String)renameMap.get(buildMech);
    	        if (newName != null) {
                	setOverridingBuildMechanism(newName);
        	        return true;
    	        }
            }
    	}
	    return false;
    }
    
    /**
     * removeReferences for build mechanism options
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToBuildMechanism(String name) {
    	// Matching the stored build mechanism clears only the flag. The stored string is kept, so
    	// it still holds the removed name.
    	boolean updated = false;
    	if (isOverrideBuildMechanisms()) {
        	String buildMech = getOverridingBuildMechanism();
            if (name != null && buildMech != null) {
            	if (buildMech.equals(name)) {
            		// Deselect "Override build mechanism" box
            		setOverrideBuildMechanisms(false);
            		updated = true;
            	}
            }
    	}
	    return updated;
    }
    
    /**
     * renameReferences for editor options
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToEditorOptions(HashMap renameMap) {
    	// A single editor-options value is looked up whole in renameMap. It is replaced by any
    	// non-null mapping, including "".
    	if (isOverrideEditorOptions()) {
        	String option = getOverridingEditorOptions();
            if (option != null) {
    	        String newName = (String)renameMap.get(option);
    	        if (newName != null) {
    	        	setOverridingEditorOptions(newName);
        	        return true;
    	        }
            }
    	}
	    return false;
    }
    
    /**
     * removeReferences for editor options
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToEditorOptions(String name) {
    	// Returns true only when the override is on and the stored value equals name. A null name
    	// or null value gives false.
    	boolean updated = false;
    	if (isOverrideEditorOptions()) {
        	String option = getOverridingEditorOptions();
            if (name != null && option != null) {
            	if (option.equals(name)) {
            		// Deselect "Override editor options" box
            		setOverrideEditorOptions(false);
            		updated = true;
            	}
            }
    	}
	    return updated;
    }
    
    /**
     * renameReferences for menu options
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToMenuOptions(HashMap renameMap) {
    	// The menu-options value is renamed when renameMap maps it to any non-null string. The
    	// flag itself is not changed.
    	if (isOverrideMenuOptions()) {
        	String option = getOverridingMenuOptions();
            if (option != null) {
    	        String newName = (String)renameMap.get(option);
    	        if (newName != null) {
    	        	setOverridingMenuOptions(newName);
        	        return true;
    	        }
            }
    	}
	    return false;
    }

    /**
     * renameReferences for sourcescan options
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToSourceScanOptions(HashMap renameMap) {
    	// The same single-value rename rule applies to source scan options: any non-null mapping
    	// replaces the value and returns true.
    	if (isOverrideSourceScanOptions()) {
        	String option = getOverridingSourceScanOptions();
            if (option != null) {
    	        String newName = (String)renameMap.get(option);
    	        if (newName != null) {
    	        	setOverridingSourceScanOptions(newName);
        	        return true;
    	        }
            }
    	}
	    return false;
    }

    /**
     * removeReferences for menu options
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToMenuOptions(String name) {
    	// A matching menu-options value clears the override flag and keeps the value itself.
    	boolean updated = false;
    	if (isOverrideMenuOptions()) {
        	String option = getOverridingMenuOptions();
            if (name != null && option != null) {
            	if (option.equals(name)) {
            		// Deselect "Override menu options" box
            		setOverrideMenuOptions(false);
            		updated = true;
            	}
            }
    	}
	    return updated;
    }

    /**
     * removeReferences for sourcescan options
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToSourceScanOptions(String name) {
    	// A matching source scan value clears the override flag. The stored value is left as it
    	// was.
    	boolean updated = false;
    	if (isOverrideSourceScanOptions()) {
        	String option = getOverridingSourceScanOptions();
            if (name != null && option != null) {
            	if (option.equals(name)) {
            		// Deselect "Override sourcescan options" box
            		setOverrideSourceScanOptions(false);
            		updated = true;
            	}
            }
    	}
	    return updated;
    }

    /**
     * renameReferences for var set
     * @param renameMap
     * @return boolean
     */
    public boolean renameReferencesToVarsSet(HashMap renameMap) {
    	// The target system variables value is renamed under the same rule, gated by the flag from
    	// isOverrideTargetSystemVariables.
    	if (isOverrideTargetSystemVariables()) {
        	String vars = getOverridingTargetSystemVariables();
            if (vars != null) {
    	        String newName = (String)renameMap.get(vars);
    	        if (newName != null) {
    	        	setOverridingTargetSystemVariables(newName);
        	        return true;
    	        }
            }
    	}
	    return false;
    }
    
    /**
     * removeReferences for var set
     * @param name
     * @return boolean
     */
    public boolean removeReferencesToVarsSet(String name) {
    	// A match clears the variables flag through setOverrideUserVariables, the setter paired
    	// with isOverrideTargetSystemVariables, and keeps the stored value.
    	boolean updated = false;
    	if (isOverrideTargetSystemVariables()) {
        	String vars = getOverridingTargetSystemVariables();
            if (name != null && vars != null) {
            	if (vars.equals(name)) {
            		// Deselect "Override target system variables" box
            		setOverrideUserVariables(false);
            		updated = true;
            	}
            }
    	}
	    return updated;
    }

	/**
	 * Returns true for any argument, including null; tsMgr is never read.
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		// should always return true
		return true;
	}    
}
