/*
 * Persists the custom view's column layout, second-pane visibility and list of monitor
 * configuration files in the plugin's IPreferenceStore. getInstance creates one shared instance
 * and registers defaults before returning it. Stored column lists hold field IDs joined by commas,
 * and widths are stored under field ID + "width" + view type. Public methods take and return
 * display titles, which the idToName and nameToID maps translate to and from stored IDs; a value
 * missing from a map is passed through unchanged.
 */
package com.ibm.tpf.memoryviews.custom.internal.core;

import com.ibm.tpf.memoryviews.custom.TPFCustomViewActivator;
import com.ibm.tpf.memoryviews.custom.internal.ui.TPFCustomViewResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;

public class TPFCustomViewPreferencesStore implements ITPFCustomViewConstants
{
    private final IPreferenceStore prefStore = TPFCustomViewActivator.getDefault().getPreferenceStore();

    private final String ID_VISIBLE_OPTIONS = "visible_options";   //$NON-NLS-1$
    private final String widthKey = "width"; //$NON-NLS-1$
    private final String delimiter = ","; //$NON-NLS-1$
    private final String ID_isSecondViewPaneVisible = "ID_isSecondViewPaneVisible"; //$NON-NLS-1$
    private final String ID_persistedMonitorID = "ID_persistedMonitorID"; //$NON-NLS-1$
        
    private final String[] defaultVisibleOptions_fileTree = new String[] {ID_ModuleName, ID_MemoryMap,
        ID_RID,ID_Name, ID_ECBField};
    /**
     * Matched by index to defaultVisibleOptions_fileTree, so both arrays need the same length for
     * the loop in initializePrefs.
     */
    private final int[] defaultWidths_fileTree = new int[] {80, 130, 80, 100, 80}; 

    /**
     * fieldsID and fieldsTitle are parallel: index i of one belongs with index i of the other.
     * Duplicate titles would overwrite entries in nameToID.
     */
    private final String[] fieldsID = { ID_ModuleName, ID_ObjectName, ID_MacroName, ID_MemoryMap, 
        ID_RID, ID_ECBField, ID_Offset, ID_AddrMode, ID_Dereference, ID_Name };
    private final String[] fieldsTitle = {TPFCustomViewResource.label_TPFCustomViewEdit_Module, 
        TPFCustomViewResource.label_TPFCustomViewEdit_Object, 
        TPFCustomViewResource.label_TPFCustomViewEdit_Macro,
        TPFCustomViewResource.label_TPFCustomViewTitle_MemoryMap,
        TPFCustomViewResource.label_TPFCustomViewTitle_RID,
        TPFCustomViewResource.label_TPFCustomViewTitle_ECBField,
        TPFCustomViewResource.label_TPFCustomViewTitle_Offset,
        TPFCustomViewResource.label_TPFCustomViewEdit_AddrMode, 
        TPFCustomViewResource.label_TPFCustomViewEdit_Dereference,
        TPFCustomViewResource.label_TPFCustomViewEdit_Name};

    private Map<String, String> idToName = new HashMap<String, String>();
    private Map<String, String> nameToID = new HashMap<String, String>();

    private static TPFCustomViewPreferencesStore instance = null;

    /**
     * The first call builds the instance and registers defaults; every later call returns that
     * same instance.
     */
    public static TPFCustomViewPreferencesStore getInstance()
    {
        if (instance == null)
        {
            instance = new TPFCustomViewPreferencesStore();
            instance.initializePrefs();
        }
        return instance;
    }

    private void initializePrefs()
    {
        // idToName and nameToID maps
        for (int i = 0; i < fieldsID.length; i++)
        {
            idToName.put(fieldsID[i], fieldsTitle[i]);
            nameToID.put(fieldsTitle[i], fieldsID[i]);
        }

        String visibleOptions = ""; //$NON-NLS-1$

        // for Custom View
        for (int i = 0; i < defaultVisibleOptions_fileTree.length; i++)
        {
            // For example, the key "ModuleName" + "width" + 0 is "ModuleNamewidth0", with a
            // default of 80.
            prefStore.setDefault(defaultVisibleOptions_fileTree[i] + widthKey + TYPE_FILEVIEWTREE, defaultWidths_fileTree[i]);
            visibleOptions += defaultVisibleOptions_fileTree[i] + delimiter;
        }
        // remove extra comma
        visibleOptions = visibleOptions.substring(0, visibleOptions.length() - 1);
        // With the built-in defaults this stores "ModuleName,MemoryMap,RID,NAME,ECBField" under
        // "visible_options0".
        prefStore.setDefault(ID_VISIBLE_OPTIONS + TYPE_FILEVIEWTREE, visibleOptions);
    }

    public int[] getFileViewColumnWidths(int type)
    {
        String[] options = getSelectedOptionIDs(type); 
        int[] widths = new int[options.length];
        for (int i = 0; i < options.length; i++)
        {
            // getInt returns 0 for a key with no value and no default. RIDx has no registered
            // width, so unless one has been saved it gets 4 * 20 = 80.
            int width = prefStore.getInt(options[i] + widthKey + type);
            if (width == 0)
            {
                widths[i] = options[i].length() * 20;
            }
            else
            {
                widths[i] = width;
            }
        }
        return widths;
    }

    public void setColumnWidth(String columnName, int width, int type)
    {
        // The title is mapped back to its field ID, so the width is stored under the same key that
        // getFileViewColumnWidths reads.
        String fieldId = getIDByName(columnName);
        prefStore.setValue(fieldId + widthKey + type, width);
    }
    
    public boolean isSecondViewPaneVisible()
    {
        return prefStore.getBoolean(ID_isSecondViewPaneVisible);
    }
    
    public void setSecondViewPaneVisible(boolean isVisible)
    {
        prefStore.setValue(ID_isSecondViewPaneVisible, isVisible);
    }

    public String[] getAllOptions(int type)
    {
        ArrayList<String> optionList = new ArrayList<String>();
        // Reads the raw stored list, so RIDx is not added here. With the defaults the result runs
        // ModuleName, MemoryMap, RID, NAME, ECBField, followed by the unselected fields in
        // fieldsID order, each shown as its title.
        String[] options = prefStore.getString(ID_VISIBLE_OPTIONS + type).split(delimiter);
        for(String option : options)
        {
            optionList.add(option);
        }
        // append the rest..
        for (String option : fieldsID)
        {
            if (!optionList.contains(option))
            {
                optionList.add(option);
            }
        }
        return getOptionNamesByIDs(optionList.toArray(new String[0]));
    }

    public String[] getSelectedOptions(int type)
    {
        String[] options = getSelectedOptionIDs(type);
        return getOptionNamesByIDs(options);
    }
    
    private String[] getSelectedOptionIDs(int type)
    {
        String ids = prefStore.getString(ID_VISIBLE_OPTIONS + type);
        int index = ids.indexOf(ID_RID);
        if(index > -1)
        {
            // Inserts RIDx before the first occurrence of the text "RID", so
            // "ModuleName,MemoryMap,RID,NAME" becomes "ModuleName,MemoryMap,RIDx,RID,NAME".
            ids = ids.substring(0, index) + ID_RIDx + delimiter + ids.substring(index);
        }
        // An empty stored string splits to a one-element array holding "".
        return ids.split(delimiter);
    }

    public void saveSelectedOptions(String[] selectedOptions, int type)
    {
        String options = ""; //$NON-NLS-1$
        for (String option : selectedOptions)
        {
            // Titles are looked up in nameToID directly rather than through getIDByName.
            options += nameToID.get(option) + delimiter;
        }

        // remove extra comma
        options = options.substring(0, options.length() - delimiter.length());
        // putValue stores the value without firing a property change event, unlike setValue.
        prefStore.putValue(ID_VISIBLE_OPTIONS + type, options);
    }

    /**
     * The column index counts the inserted RIDx column, so it lines up with
     * getFileViewColumnWidths. An index past the end yields null.
     */
    public String getAttributeID(int type, int attributeIndex)
    {
        String[] visibleOptions = getSelectedOptions(type);
        if (attributeIndex >= visibleOptions.length)
        {
            return null;
        }
        return getIDByName(visibleOptions[attributeIndex]);
    }

    private String[] getOptionNamesByIDs(String[] options)
    {
        ArrayList<String> optionList = new ArrayList<String>();
        for (String option : options)
        {
            optionList.add(getNameByID(option));
        }
        return optionList.toArray(new String[] {});
    }
        
    private String getNameByID(String id)
    {
        // RIDx is not in fieldsID, so it has no entry here and is shown as "RIDx".
        String name = idToName.get(id);
        if (name == null)
        {
            name = id;
        }
        return name;
    }

    private String getIDByName(String optionName)
    {
        String id = nameToID.get(optionName);
        if (id == null)
        {
            id = optionName;
        }
        return id;
    }

    public String[] getPersistedMonitors()
    {
        String configFileList = prefStore.getString(ID_persistedMonitorID);
        if (configFileList.length() == 0)
        {
            // Used when nothing has been saved, so the view always has at least one configuration
            // file.
            return new String[] {"%TPFSHARE%\\map files\\display\\ztpf\\CustomView.xml"};
        }
        return configFileList.split(delimiter);
    }    
    
    public void savePersistedMonitors(String[] fileNames)
    {
        String configFileList = ""; //$NON-NLS-1$
        for (String fileName : fileNames)
        {
            configFileList += fileName + delimiter;
        }

        // remove extra comma
        configFileList = configFileList.substring(0, configFileList.length() - 1);
        prefStore.setValue(ID_persistedMonitorID, configFileList);
    }
}
