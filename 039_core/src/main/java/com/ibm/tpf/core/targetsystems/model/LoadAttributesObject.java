package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

/**
 * Load option attributes for a target system. Every value, including the numeric ones, is held and
 * persisted as a String without parsing or validation.
 */
public class LoadAttributesObject 
extends AbstractTargetSystemBuildingBlockObject 
{
		
	private String sysId = "BSS"; //$NON-NLS-1$
	private String salvers = "40"; //$NON-NLS-1$
	private String patvers = "NONE"; //$NON-NLS-1$
	private String salTable = ""; //$NON-NLS-1$
	private String gdsSPACE_unit = "TRKS"; //$NON-NLS-1$
	private String gdsSPACE_primary = "100"; //$NON-NLS-1$
	private String gdsSPACE_secondary = "20"; //$NON-NLS-1$
	private String gdsRECFM = "F"; //$NON-NLS-1$
	/**
	 * By default, LRECL and BLKSIZE are both 4095, and RECFM is F.
	 */
	private String gdsLRECL = "4095"; //$NON-NLS-1$
	private String gdsBLKSIZE = "4095"; //$NON-NLS-1$
	private String aldrcpl = ""; //$NON-NLS-1$
	private String gdsUNIT = "SYSDA"; //$NON-NLS-1$
	private String gdsDISP_status = "OLD"; //$NON-NLS-1$
	private String gdsDISP_normal = "KEEP"; //$NON-NLS-1$
	private String gdsDISP_abnormal = "KEEP"; //$NON-NLS-1$
	private boolean delete_existing_GDS = false;

	/**
	 * Constructor
	 * 
	 * @param name - name of this LoadAttributesObject
	 */
	public LoadAttributesObject(String name)
	{
		super(name);
	}
	
	/**
	 * Constructor
	 * 
	 * @param name - name of this LoadAttributesObject
	 * @param connectionPath - system connection path containing the attributes 
	 * for this load attributes object
	 */
	public LoadAttributesObject(String name, ConnectionPath connectionPath)
	{
		super(name, connectionPath);
	}
	
	/**
	 * Copy constructor. All fields are Strings or a boolean, so the copy does not share mutable
	 * state with otherObj.
	 */
	public LoadAttributesObject(String name, LoadAttributesObject otherObj)
	{
		super(name, otherObj);
		this.sysId = otherObj.getSysId();
		this.salvers = otherObj.getSalvers();
		this.patvers = otherObj.getPatvers();
		this.salTable = otherObj.getSalTable();
		this.gdsBLKSIZE = otherObj.getGdsBLKSIZE();
		this.gdsLRECL = otherObj.getGdsLRECL();
		this.gdsRECFM = otherObj.getGdsRECFM();
		this.gdsSPACE_unit = otherObj.getGdsSPACE_unit();
		this.gdsSPACE_primary = otherObj.getGdsSPACE_primary();
		this.gdsSPACE_secondary = otherObj.getGdsSPACE_secondary();
		this.aldrcpl =  otherObj.getALDRCPL();
		this.gdsUNIT = otherObj.getGdsUNIT();
		this.gdsDISP_status = otherObj.getGdsDISP_status();
		this.gdsDISP_normal = otherObj.getGdsDISP_normal();
		this.gdsDISP_abnormal = otherObj.getGdsDISP_abnormal();
		this.delete_existing_GDS = otherObj.isDelete_existing_GDS();
	}

	
	/**
	 * True when the manager has load options registered under this object's name.
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		if (tsMgr.getLoadOptions(getName()) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#intializeFromList()
	 */
	protected void intializeFromList() 
	{
		// build our load options list
		if ((list != null) && !list.isEmpty()) 
		{
			Iterator iter = list.iterator();
			// loop through each record
			while (iter.hasNext()) 
			{
				// get the record at the initial setting
				Item element = (Item)iter.next();
				if (element != null)
				{
					String tag = element.getName();
					Object obj = element.getObj();
					// Unrecognised tags and item types are ignored, and fields without a tag keep
					// their defaults.
					if (obj instanceof TextItem)
					{
						if (tag.equals("Load_Options_Text_SYSID")) //$NON-NLS-1$
						{
							sysId = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_SALVERS")) //$NON-NLS-1$
						{
							salvers = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_PATVERS")) //$NON-NLS-1$
						{
							patvers = ((TextItem)obj).getText();
						}
						
						else if (tag.equals("Load_Options_Text_SALTB")) //$NON-NLS-1$
						{
							salTable = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_ALDRCPL")) //$NON-NLS-1$
						{
							aldrcpl = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_SPACE_UNITS")) //$NON-NLS-1$
						{
							gdsSPACE_unit = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_SPACE_PRIMARY_QUANTITY")) //$NON-NLS-1$
						{
							gdsSPACE_primary = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_SPACE_SECONDARY_QUANTITY")) //$NON-NLS-1$
						{
							gdsSPACE_secondary = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_RECFM")) //$NON-NLS-1$
						{
							gdsRECFM = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_LRECL")) //$NON-NLS-1$
						{
							gdsLRECL = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_UNIT")) //$NON-NLS-1$
						{
							gdsUNIT = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_DISP")) //$NON-NLS-1$
						{
							// The status disposition is stored under the tag without a STATUS
							// suffix. Renaming the tag would stop existing saved values from
							// loading.
							gdsDISP_status = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_DISP_NORMAL_TERMINATION")) //$NON-NLS-1$
						{
							gdsDISP_normal = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_DISP_ABNORMAL_TERMINATION")) //$NON-NLS-1$
						{
							gdsDISP_abnormal = ((TextItem)obj).getText();
						}
						else if (tag.equals("Load_Options_Text_GDS_BLKSIZE")) //$NON-NLS-1$
						{
							gdsBLKSIZE = ((TextItem)obj).getText();
						}
					}
					else if (obj instanceof ButtonItem[])
					{
						ButtonItem[] buttons = (ButtonItem[])obj;
						ButtonItem button = null;
						// Only the delete-existing-GDS button is read. If it is missing from the
						// array, the flag keeps its current value.
						if (tag.equals("Load_Options_Buttons")) //$NON-NLS-1$
						{
							for (int i=0;i<buttons.length;i++)
							{
								button = buttons[i];
								if (button.getData().equals("Load_Options_GDS_DISP_DELETE_EXISTING_GDS")) //$NON-NLS-1$
								{
									delete_existing_GDS = button.getSelection();
								}
							}
							
						}
					}
				}
			}
		}
	}

	/**
	 *
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithControlTypes()
	 */
	protected void populatePersistenceListWithControlTypes() 
	{
		// clear the list first so it only holds the current items
		list.clear();
		addToList("Load_Options_Text_SYSID", new TextItem(sysId)); //$NON-NLS-1$
		addToList("Load_Options_Text_SALVERS", new TextItem(salvers)); //$NON-NLS-1$
		addToList("Load_Options_Text_PATVERS", new TextItem(patvers)); //$NON-NLS-1$
		addToList("Load_Options_Text_SALTB", new TextItem(salTable)); //$NON-NLS-1$
		addToList("Load_Options_Text_ALDRCPL", new TextItem(aldrcpl)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_SPACE_UNITS", new TextItem(gdsSPACE_unit)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_SPACE_PRIMARY_QUANTITY", new TextItem(gdsSPACE_primary)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_SPACE_SECONDARY_QUANTITY", new TextItem(gdsSPACE_secondary)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_RECFM", new TextItem(gdsRECFM)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_LRECL", new TextItem(gdsLRECL)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_UNIT", new TextItem(gdsUNIT)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_DISP", new TextItem(gdsDISP_status)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_DISP_NORMAL_TERMINATION", new TextItem(gdsDISP_normal)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_DISP_ABNORMAL_TERMINATION", new TextItem(gdsDISP_abnormal)); //$NON-NLS-1$
		addToList("Load_Options_Text_GDS_BLKSIZE", new TextItem(gdsBLKSIZE)); //$NON-NLS-1$
		
		// The data string must match the one intializeFromList compares against, or the flag will
		// not load back.
		ButtonItem delete_existing_GDS_Button = new ButtonItem("Load_Options_GDS_DISP_DELETE_EXISTING_GDS", delete_existing_GDS); //$NON-NLS-1$
		
		ButtonItem loadOptionsButtons[] = { delete_existing_GDS_Button };
		addToList("Load_Options_Buttons", loadOptionsButtons); //$NON-NLS-1$
		
	}

	/**
	 *
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithValues()
	 */
	protected void populatePersistenceListWithValues() 
	{
		// The persisted values are exactly the control-type items. There is no separate value-only
		// form.
		populatePersistenceListWithControlTypes();
	}

	public String getID() 
	{
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.loadoptions.attributes", name); //$NON-NLS-1$
	}
	
	/**
	 * @return Returns the patvers.
	 */
	public String getPatvers()
	{
		return patvers;
	}
	/**
	 * @param patvers The patvers to set.
	 */
	public void setPatvers(String patvers)
	{
		this.patvers = patvers;
	}
	/**
	 * @return Returns the salTable.
	 */
	public String getSalTable()
	{
		return salTable;
	}
	/**
	 * @param salTable The salTable to set.
	 */
	public void setSalTable(String salTable)
	{
		this.salTable = salTable;
	}
	/**
	 * @return Returns the aldrcpl.
	 */
	public String getALDRCPL()
	{
		return aldrcpl;
	}
	/**
	 * @param aldrcpl The aldrcpl to set.
	 */
	public void setALDRCPL(String aldrcpl)
	{
		this.aldrcpl = aldrcpl;
	}
	
	/**
	 * @return Returns the salvers.
	 */
	public String getSalvers() {
		return salvers;
	}
	/**
	 * @param salvers The salvers to set.
	 */
	public void setSalvers(String salvers) {
		this.salvers = salvers;
	}
	
	/**
	 * @return Returns the sysId.
	 */
	public String getSysId() {
		return sysId;
	}
	/**
	 * @param sysId The sysId to set.
	 */
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	/**
	 * @return Returns the gdsBLKSIZE.
	 */
	public String getGdsBLKSIZE()
	{
		return gdsBLKSIZE;
	}
	/**
	 * @param gdsBLKSIZE The gdsBLKSIZE to set.
	 */
	public void setGdsBLKSIZE(String gdsBLKSIZE)
	{
		this.gdsBLKSIZE = gdsBLKSIZE;
	}
	/**
	 * @return Returns the gdsLRECL.
	 */
	public String getGdsLRECL()
	{
		return gdsLRECL;
	}
	/**
	 * @param gdsLRECL The gdsLRECL to set.
	 */
	public void setGdsLRECL(String gdsLRECL)
	{
		this.gdsLRECL = gdsLRECL;
	}
	/**
	 * @return Returns the gdsRECFM.
	 */
	public String getGdsRECFM()
	{
		return gdsRECFM;
	}
	/**
	 * @param gdsRECFM The gdsRECFM to set.
	 */
	public void setGdsRECFM(String gdsRECFM)
	{
		this.gdsRECFM = gdsRECFM;
	}

	/**
	 * @return the gdsSPACE_unit
	 */
	public String getGdsSPACE_unit() 
	{
		// gdsSPACE_unit, gdsUNIT, the DISP fields, the SPACE quantities and delete_existing_GDS
		// have no setters here. They change only through intializeFromList or the copy
		// constructor.
		return gdsSPACE_unit;
	}

	/**
	 * @return the gdsUNIT
	 */
	public String getGdsUNIT() 
	{
		return gdsUNIT;
	}

	/**
	 * @return the gdsDISP_abnormal
	 */
	public String getGdsDISP_abnormal() 
	{
		return gdsDISP_abnormal;
	}

	/**
	 * @return the gdsDISP_normal
	 */
	public String getGdsDISP_normal() 
	{
		return gdsDISP_normal;
	}

	/**
	 * @return the gdsDISP_status
	 */
	public String getGdsDISP_status() 
	{
		return gdsDISP_status;
	}

	/**
	 * @return the gdsSPACE_primary
	 */
	public String getGdsSPACE_primary() 
	{
		return gdsSPACE_primary;
	}

	/**
	 * @return the gdsSPACE_secondary
	 */
	public String getGdsSPACE_secondary() 
	{
		return gdsSPACE_secondary;
	}
	
	/**
	 * @return true if the existing GDS is to be deleted
	 */
	public boolean isDelete_existing_GDS() 
	{
		return delete_existing_GDS;
	}

}
