package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Persisted Make TPF system options: the BSS and subsystem names plus two lists of TPF root
 * entries.
 */
public class MakeTPFConfigSystemOptionsObject  extends AbstractTargetSystemBuildingBlockObject
{
    /**
     * Default BSS name, kept until a list item or setter replaces it.
     */
    private String bssName = "BSS"; //$NON-NLS-1$
    private String ssName = ""; //$NON-NLS-1$
    private Vector<String> tpfSource = new Vector<String>();
    private Vector<String> tpfPDS = new Vector<String>();
    
    public MakeTPFConfigSystemOptionsObject( String name,
                                             ConnectionPath persistFile )
    {
      super( name, persistFile );
    }
    
    public MakeTPFConfigSystemOptionsObject( String name )
    {
      super( name );
    }
    
    /**
     * Copy Constructor
     * @param name
     * @param obj
     */
    public MakeTPFConfigSystemOptionsObject( String name, MakeTPFConfigSystemOptionsObject obj )
    {
      super( name, obj );
      bssName = obj.getBssName();
      ssName = obj.getSsName();
      // The Vectors are copied, so refilling one object's lists in intializeFromList does not
      // change the other's.
      tpfSource = new Vector<String>(obj.getTpfSource());
      tpfPDS = new Vector<String>(obj.getTpfPDS());
    }

    /**
     * Populate the list with objects whose selection controls the UI
     */
    protected void populatePersistenceListWithControlTypes()
    {
      // make sure list is clear
      list.clear();
      
      addToList("TPF_Make_Text_BSS", new TextItem(bssName)); //$NON-NLS-1$
      addToList("TPF_Make_Text_Subsystem", new TextItem(ssName)); //$NON-NLS-1$
      // Lists are written as array snapshots. Later changes to the Vectors do not alter items
      // already in the list.
      addToList("DLM_List_TextTPFRoot", //$NON-NLS-1$
          new ListItem(tpfSource.toArray(new String[tpfSource.size()])));
      addToList("DLM_List_TextTPFRootPDS", //$NON-NLS-1$
          new ListItem(tpfPDS.toArray(new String[tpfPDS.size()])));
      
    }

    protected void intializeFromList()
    {
      // update BSS and subsystem names and the TPF root lists
      if ( list != null )
      {
        Iterator<Item> iter = list.iterator();
        while ( iter.hasNext() )
        {
          Item item = iter.next();
          if ( item != null )
          {
            String tag = item.getName();
            
            Object obj = item.getObj();
            if(obj instanceof TextItem)
            {
              TextItem textItem = (TextItem) obj;
              if(tag.equals("TPF_Make_Text_BSS")) //$NON-NLS-1$
              {
                bssName = textItem.getText();
              }
              else if(tag.equals("TPF_Make_Text_Subsystem")) //$NON-NLS-1$
              {
                ssName = textItem.getText();
              }
            }
            else if (obj instanceof ListItem)
            {
              ListItem listItem = (ListItem) obj;
              if (tag.equals("DLM_List_TextTPFRoot")) //$NON-NLS-1$
              {
                // Cleared and refilled in place so the same Vector instance is kept. Holders of
                // the getter result and copies see the new contents.
                tpfSource.clear();
                tpfSource.addAll(Arrays.asList(listItem.getItems()));
              }
              else if (tag.equals("DLM_List_TextTPFRootPDS")) //$NON-NLS-1$
              {
                tpfPDS.clear();
                tpfPDS.addAll(Arrays.asList(listItem.getItems()));
              }
            }
          }
        }
      }
    }

    protected void populatePersistenceListWithValues()
    {
      // The values list and the control-types list are identical for this object.
      populatePersistenceListWithControlTypes();
    }


    /**
     * @return Returns the bssName.
     */
    public String getBssName()
    {
      return bssName;
    }

    /**
     * @return Returns the ssName.
     */
    public String getSsName()
    {
      return ssName;
    }


    /**
     * @return Returns the tpfPDS.
     */
    public Vector<String> getTpfPDS()
    {
      // Returns the live Vector, so changes made through it alter this object's state.
      return tpfPDS;
    }

    /**
     * @return Returns the tpfSource.
     */
    public Vector<String> getTpfSource()
    {
      return tpfSource;
    }

    /**
     * @param bssName The bssName to set.
     */
    public void setBssName(String bssName)
    {
      this.bssName = bssName;
    }

    /**
     * @param ssName The ssName to set.
     */
    public void setSsName(String ssName)
    {
      this.ssName = ssName;
    }


    /**
     * @param tpfPDS The tpfPDS to set.
     */
    public void setTpfPDS(Vector<String> tpfPDS)
    {
      this.tpfPDS = tpfPDS;
    }

    /**
     * @param tpfSource The tpfSource to set.
     */
    public void setTpfSource(Vector<String> tpfSource)
    {
      this.tpfSource = tpfSource;
    }

    public boolean exists(TargetSystemsManager tsMgr)
    {
      if(tsMgr.getMaketpfOptions(getName()) != null) 
      {
        return true;
      }
      else
      {
        return false;
      }
    }

    @Override
    public String getID()
    {
      return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.maketpfoptions.system", //$NON-NLS-1$
          name);
    }
}
