package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract class for the Build Command Composite classes
 *  This class provides some helper methods.
 */
public abstract class AbstractBuildScriptComposite
{


    // the following are for variable and connection name syntax
    public final String varialbe_prefix = "&";
    

    public final int version_length = 2;

    /**
     * converts a List into a Vector
     */
    protected Vector getItemsAsVector(List list)
    {
        Vector newVector = new Vector();
        // The item array is copied into a new Vector, so later changes to the Vector do not touch
        // the widget, and the reverse.
        newVector.addAll(Arrays.asList(list.getItems()));
        return newVector;
    }


    /**
     * set List content without duplicates
     * @param list
     * @param values 
     */
    protected void setListContent(List list, Vector values)
    {
        // The list is always cleared first, so null values leave it empty. Only the first copy of
        // each entry is kept, in its original order.
        list.removeAll();
        if(values == null) return;
        Iterator i = values.iterator();
        while(i.hasNext())
        {
            String listEntry = (String)i.next();
            if(list.indexOf(listEntry) < 0)
            {
                list.add(listEntry);
            }
        }
    }

    /**
     * Verifies if the given string is already in the list
     * @param combo
     * @param string
     * @return true if the string already exists, false otherwise
     */
    protected boolean isAlreadyInList(Combo combo, String string)
    {
        // The match is exact and case-sensitive, so "a.cfg" and "A.cfg" count as different
        // entries.
        for(int i = 0; i < combo.getItemCount(); i++)
        {
            String fileAtIndex = combo.getItem(i);
            if(fileAtIndex.equals(string))
            {
                return true;
            }
        }
        //did not break early - this build script isn't recorded yet
        return false;
    }    


    /**
     * check input options if it contains "map" 
     * @param options
     * @return true if it contains map, false otherwise
     */
    protected boolean containsMapOptions(String options)
    {
        // Options are split on whitespace, and only a whole token counts, in any case. "map"
        // matches, but "MAPX" or "MAP=1" does not.
        StringTokenizer tokenizer = new StringTokenizer(options);
        String token;
        while(tokenizer.hasMoreTokens())
        {
            token = tokenizer.nextToken();
            if(token.equalsIgnoreCase("MAP")) return true;
        }
        return false;
    }


    /**
     * add a "MAP" option to the end of existing mapping options
     * @param optionsField
     */
    protected void addMapOption(Text optionsField)
    {
        String existingOptions = optionsField.getText();
        if (!containsMapOptions(existingOptions))
        {
            // An empty field becomes " MAP", and the trim below turns that into "MAP".
            existingOptions = existingOptions + " MAP"; //$NON-NLS-1$
        }
        // trim() removes leading and trailing whitespace
        optionsField.setText(existingOptions.trim());
    }


    /**
     * remove all "MAP" options from the existing mapping options
     * @param optionsField
     */
    protected void removeMapOptions(Text optionsField)
    {
        String noMap = ""; //$NON-NLS-1$
        // Spaces come back as tokens, so the original spacing between the kept options is rebuilt.
        // For "A MAP B", the tokens are "A", " ", "MAP", " ", "B", and the result is "A B".
        StringTokenizer tokenizer = new StringTokenizer(optionsField.getText(), " ", true); //$NON-NLS-1$
        String token;
        while(tokenizer.hasMoreTokens())
        {
            token = tokenizer.nextToken();
            if (token.trim().equalsIgnoreCase("MAP")) //$NON-NLS-1$
            {
                // this skips the following white space
                if(tokenizer.hasMoreTokens())
                {
                    // This token is dropped. It is the single space after MAP, so removing MAP
                    // does not leave a double space.
                    token = tokenizer.nextToken();
                }
            }
            else
            {
                noMap = noMap + token;
            }
        }
        // trim() removes leading and trailing whitespace
        optionsField.setText(noMap.trim());
    }


    
    /**
     * load persisted properties into this composite
     * @param script
     */
    public abstract void loadFromFile(BuildScriptContentObject script);
    
    /**
     * helper function for the load methods to load file lists for combo boxes
     * @param project
     * @param ID
     * @param fileTypeKey
     * @param configFileCombo
     * @param connectionName
     */
    protected void loadConfigFileList(TPFContainer project, String ID, String fileTypeKey,
                                      Combo configFileCombo, String connectionName)
    {
        // With no project or no combo, nothing loads and the selection is left as it is.
        if(project == null || configFileCombo == null) return;
        // The item list and the selected value are read with the same key, once through loadList
        // and once through load.
        Object configFiles = project.loadList(connectionName,
                                            ID, 
                                            "DLM_Combo_Project" + fileTypeKey); //$NON-NLS-1$
        if(configFiles != null && configFiles instanceof Vector)
        {
            // Items are appended to whatever the combo already holds. It is not cleared first.
            setComboContent(configFileCombo, (Vector)configFiles);
        }
        Object selectedConfigFile = project.load(connectionName,
                                                  ID, 
                                                  "DLM_Combo_Project" + fileTypeKey); //$NON-NLS-1$
        if(selectedConfigFile != null && selectedConfigFile instanceof String)
        {
            // If a stored value is no longer among the items, the selection is left unchanged. The
            // fall back to the first item below runs only when no String value was stored.
            int index = findItemInCombo(configFileCombo, (String)selectedConfigFile);
            if(index >= 0)
            {
                configFileCombo.select(index);
            }
        }
        // no preference recorded, select first one on the list
        else if(configFileCombo.getItemCount() > 0)
        {
            configFileCombo.select(0);
        }
    }


    /**
     * add all given values to the Combo content
     * @param combo combo box to be set
     * @param values values to be set in to this combo
     */
    protected void setComboContent(Combo combo, Vector values)
    {
        // Null or empty values leave the combo unchanged. Values are added without checking for
        // duplicates.
        if(combo == null || values == null || values.isEmpty()) return;
        Iterator i = values.iterator();
        while(i.hasNext())
        {
            combo.add((String)i.next()); 
        }
    }


    /**
     * finds if a given item is in the combo
     * @param combo
     * @param value item to search for
     * @return -1 if not found, otherwise the index of the item
     */
    protected int findItemInCombo(Combo combo, String value)
    {
        // A null or empty value returns -1 without scanning. Null items are skipped and the match
        // is exact.
        if(combo == null || value == null || value.length() <= 0) return -1;
        String[] items = combo.getItems();
        String currItem = ""; //$NON-NLS-1$
        for(int i = 0; i < items.length; i++)
        {
            currItem = items[i];
            if(currItem == null) continue;
            if(currItem.equals(value))
            {
                return i;
            }
        }
        return -1;
    }

}
