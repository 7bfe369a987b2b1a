/*
 * Holds the paths of the memory view map files, the display files and one configuration directory
 * for a TPF system type, and moves them to and from a persistence item list. The first constructor
 * fills in default paths only for the two default option names. The copy constructor takes every
 * path from another instance. intializeFromList overwrites fields from text items whose tags
 * match, and populatePersistenceListWithControlTypes writes all seventeen paths back under the
 * same tags, so a tag must appear in both methods for its value to round-trip.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * The memory view map and display file options for a TPF system type.
 */
public class TPFMemoryViewConfigFileOptions extends AbstractTargetSystemBuildingBlockObject implements ITPFMemViewConfigConstants{
		
	/**
	 * Each path below is stored under its own tag. A field stays null unless initDefault, the copy
	 * constructor or a stored item sets it.
	 */
	private String mapFileECB;
	private String mapFileDECB;
	private String displayFileDECB;
	private String mapFileDL;
	private String displayFileDL;
	private String mapFileSW00SR;
	private String displayFileSW00SRSummary;
	private String displayFileSW00SRDBIFB;
	private String displayFileSW00SRContext;
	private String displayFileSW00SRKeys;
	private String displayFileSW00SRInfo;
	private String configDirectorySW00SRLREC;
	private String mapFileECBSummary;
	private String displayFileECBSummary_w0;
	private String displayFileECBSummary_x0;
	private String displayFileECBSummary_misc;
	private String displayFileECBSummary_dl;
	
	
	
	
	public TPFMemoryViewConfigFileOptions(String name, Vector itemList)
	{
		super(name);
		// The list is kept as given and not read here. Stored values are applied only when
		// intializeFromList runs, and they then overwrite any defaults set below.
		this.list = itemList;
		// Only the two default option names receive default paths. Any other name leaves every
		// path null until it is loaded or copied.
		if (name.equals(TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_TPF41) || name.equals(TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_ZTPF))
		{
			initDefault(name);			
		}
	}
	
	public TPFMemoryViewConfigFileOptions(String name, TPFMemoryViewConfigFileOptions otherObj, Vector itemList)
	{
		// Each of the seventeen paths is taken from otherObj through its getter, while the new
		// object's name comes from the name argument.
		super(name, otherObj);
		this.list = itemList;
		this.mapFileECB = otherObj.getMapFileECB();
		this.mapFileDECB = otherObj.getMapFileDECB();
		this.displayFileDECB = otherObj.getDisplayFileDECB();
		this.mapFileDL = otherObj.getMapFileDL();
		this.displayFileDL = otherObj.getDisplayFileDL();
		this.mapFileSW00SR = otherObj.getMapFileSW00SR();
		this.displayFileSW00SRSummary = otherObj.getDisplayFileSW00SRSummary();
		this.displayFileSW00SRDBIFB = otherObj.getDisplayFileSW00SRDBIFB();
		this.displayFileSW00SRContext = otherObj.getDisplayFileSW00SRContext();
		this.displayFileSW00SRKeys = otherObj.getDisplayFileSW00SRKeys();
		this.displayFileSW00SRInfo = otherObj.getDisplayFileSW00SRInfo();
		this.configDirectorySW00SRLREC = otherObj.getConfigDirectorySW00SRLREC(); 
		this.mapFileECBSummary = otherObj.getMapFileECBSummary();
		this.displayFileECBSummary_w0 = otherObj.getDisplayFileECBSummary_w0();
		this.displayFileECBSummary_x0 = otherObj.getDisplayFileECBSummary_x0();
		this.displayFileECBSummary_misc = otherObj.getDisplayFileECBSummary_misc();
		this.displayFileECBSummary_dl = otherObj.getDisplayFileECBSummary_dl();
	}

	

		
	/**
	 * Existence is decided by the manager finding memory view options under this object's name,
	 * not by any state held in this object.
	 */
	public boolean exists(TargetSystemsManager tsMgr) 
	{		
		if (tsMgr.getMemoryViewOptions(getName()) != null)
			return true;		
		return false;
	}

	protected void intializeFromList() 
	{
		// A null or empty list leaves every field untouched, so defaults set by the constructor
		// survive a load with no stored items.
		if (list == null || list.isEmpty())
		{
			return;
		}

		// Each entry is cast to Item without a check, so the list must hold only Item objects.
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Item element = (Item) iter.next();
			Object obj = element.getObj();
			// Items whose payload is not a TextItem are skipped, which keeps the TextItem casts
			// below from throwing ClassCastException.
			if (!(obj instanceof TextItem))
			{
				continue;
			}
			
			// Tags are matched exactly and case-sensitively. An unrecognised tag is ignored, a tag
			// missing from the list keeps the field's current value, and a repeated tag leaves the
			// last value read.
			String tag = element.getName();
		
			if (tag.equals("Map_file_ECB"))
			{
				mapFileECB = ((TextItem) obj).getText();
			}
			else if (tag.equals("Map_file_DECB"))
			{
				mapFileDECB = ((TextItem) obj).getText();
			}
			else if (tag.equals("Map_file_DL"))
			{
				mapFileDL = ((TextItem) obj).getText();
			}
			else if (tag.equals("Map_file_SW00SR"))
			{
				mapFileSW00SR = ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_DECB"))
			{
				displayFileDECB = ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_DL"))
			{
				displayFileDL = ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_SW00SR_Summary"))
			{
				displayFileSW00SRSummary =  ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_SW00SR_Context"))
			{
				displayFileSW00SRContext =  ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_SW00SR_Info"))
			{
				displayFileSW00SRInfo =  ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_SW00SR_DBIFB"))
			{
				displayFileSW00SRDBIFB =  ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_SW00SR_Keys"))
			{
				displayFileSW00SRKeys =  ((TextItem) obj).getText();
			}
			else if (tag.equals("Config_Dir_SW00SR_LREC"))
			{
				configDirectorySW00SRLREC =  ((TextItem) obj).getText();
			}
			else if (tag.equals("Map_file_ECB_Summary"))
			{
				mapFileECBSummary = ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_ECB_W0"))
			{
				displayFileECBSummary_w0 = ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_ECB_X0"))
			{
				displayFileECBSummary_x0 = ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_ECB_MISC"))
			{
				displayFileECBSummary_misc = ((TextItem) obj).getText();
			}
			else if (tag.equals("Disp_file_ECB_DL"))
			{
				displayFileECBSummary_dl = ((TextItem) obj).getText();
			}
		}
	}

	/**
	 * One TextItem is added per path, using the same tags that intializeFromList reads, and a
	 * field that is still null is wrapped as it is.
	 */
	@Override
	protected void populatePersistenceListWithControlTypes() 
	{
		addToList("Map_file_ECB", new TextItem(mapFileECB));
		addToList("Map_file_DECB", new TextItem(mapFileDECB));
		addToList("Map_file_DL", new TextItem(mapFileDL));
		addToList("Map_file_SW00SR", new TextItem(mapFileSW00SR));
		addToList("Disp_file_DECB", new TextItem(displayFileDECB));
		addToList("Disp_file_DL", new TextItem(displayFileDL));
		addToList("Disp_file_SW00SR_Summary", new TextItem(displayFileSW00SRSummary));
		addToList("Disp_file_SW00SR_DBIFB", new TextItem(displayFileSW00SRDBIFB));
		addToList("Disp_file_SW00SR_Context", new TextItem(displayFileSW00SRContext));
		addToList("Disp_file_SW00SR_Info", new TextItem(displayFileSW00SRInfo));
		addToList("Disp_file_SW00SR_Keys", new TextItem(displayFileSW00SRKeys));
		addToList("Config_Dir_SW00SR_LREC", new TextItem(configDirectorySW00SRLREC));
		addToList("Map_file_ECB_Summary", new TextItem(mapFileECBSummary));
		addToList("Disp_file_ECB_W0", new TextItem(displayFileECBSummary_w0));
		addToList("Disp_file_ECB_X0", new TextItem(displayFileECBSummary_x0));
		addToList("Disp_file_ECB_MISC", new TextItem(displayFileECBSummary_misc));
		addToList("Disp_file_ECB_DL", new TextItem(displayFileECBSummary_dl));		
	}

	/**
	 * Values and control types share a single layout of tagged text items, so this delegates to
	 * the method above.
	 */
	@Override
	protected void populatePersistenceListWithValues() 
	{
		populatePersistenceListWithControlTypes();		
	}
	
	@Override
	public String getID() 
	{
		// The ID is the fixed memory views prefix joined with this name.
		// TPFMemoryViewConfigOptionObject uses the same prefix, so an instance of each class built
		// with one name yields the same ID.
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.memoryviews", this.name);		
	}
	
	public String getConfigDirectorySW00SRLREC()
	{
		return configDirectorySW00SRLREC;
	}
	
	public String getDisplayFileDECB()
	{		
		return displayFileDECB;
	}
	
	public String getDisplayFileDL()
	{
		return displayFileDL;
	}
	
	public String getDisplayFileSW00SRContext()
	{
		return displayFileSW00SRContext;
	}
	
	public String getDisplayFileSW00SRDBIFB()
	{
		return displayFileSW00SRDBIFB;
	}	
	
	public String getDisplayFileSW00SRInfo()
	{
		return displayFileSW00SRInfo;
	}
	
	public String getDisplayFileSW00SRKeys()
	{
		return displayFileSW00SRKeys;
	}
	
	public String getDisplayFileSW00SRSummary()
	{
		return displayFileSW00SRSummary;
	}
	
	public String getMapFileDECB()
	{		
		return mapFileDECB;
	} 
	
	public String getMapFileDL()
	{
		return mapFileDL;
	}
	
	public String getMapFileECB()
	{		
		return mapFileECB;
	}
	
	public String getMapFileSW00SR()
	{
		return mapFileSW00SR;
	}

	/**
	 * Initializes with default values
	 */
	private void initDefault(String configName) {
		
		// Every path is built as a base folder, then a system type folder, then a file name. For
		// example, with the TPF 4.1 default name, mapFileECB becomes %TPFSHARE%\map
		// files\memory\tpf41\ECB.xml. The %TPFSHARE% token is left unexpanded here.
		String memoryFileFolder = "%TPFSHARE%\\map files\\memory\\";
		String displayFileFolder = "%TPFSHARE%\\map files\\display\\";
	
		String systemType = "ztpf\\";
		// This test reads the inherited name field rather than the configName parameter. Any name
		// other than the TPF 4.1 default falls back to the ztpf folder.
		if (name.equals(TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_TPF41))
		{
			systemType = "tpf41\\";
		}
		
		
		mapFileECB = memoryFileFolder + systemType + "ECB.xml";
		mapFileDECB = memoryFileFolder + systemType + "idecb.xml";		
		displayFileDECB = displayFileFolder + systemType + "DECBDisplay.xml";
				
		// Data level options pair the eb0eb map file with its own display file, following the same
		// map and display split as DECB.
		mapFileDL = memoryFileFolder + systemType + "eb0eb.xml";
		displayFileDL = displayFileFolder + systemType + "DataLevelDisplay.xml";

		mapFileSW00SR = memoryFileFolder + systemType + "sw00sr.xml";	
		displayFileSW00SRSummary = displayFileFolder + systemType + "SW00SRSummaryTable.xml";		
		displayFileSW00SRDBIFB = displayFileFolder + systemType + "SW00SRDBIFBHeaderTab.xml";
		displayFileSW00SRContext = displayFileFolder + systemType + "SW00SRContextTab.xml";
		displayFileSW00SRKeys = displayFileFolder + systemType + "SW00SRKeyTab.xml";
		displayFileSW00SRInfo = displayFileFolder + systemType + "SW00SRFileInfoTab.xml";
		// Unlike the other paths, this one names a directory, with no file name or extension,
		// under the memory folder.
		configDirectorySW00SRLREC = memoryFileFolder + systemType + "sw00sr";

		mapFileECBSummary = memoryFileFolder + systemType + "ECBSummary.xml";
		// The four ECB summary display files share the display folder and differ only in file
		// name. The w0 and x0 work areas map to ECBSummaryWorkArea.xml and ECBSummaryWorkArea2.xml
		// respectively.
		displayFileECBSummary_w0 = displayFileFolder + systemType + "ECBSummaryWorkArea.xml";
		displayFileECBSummary_x0 = displayFileFolder + systemType + "ECBSummaryWorkArea2.xml";
		displayFileECBSummary_misc = displayFileFolder + systemType + "ECBSummaryMisc.xml";
		displayFileECBSummary_dl = displayFileFolder + systemType + "ECBSummaryDL.xml";
	}

	/**
	 * For a name that is not a default, the ECB summary getters return null until a stored item or
	 * a copied instance supplies a value.
	 */
	public String getMapFileECBSummary() {
		return mapFileECBSummary;
	}

	public String getDisplayFileECBSummary_w0() {
		return displayFileECBSummary_w0;
	}

	public String getDisplayFileECBSummary_x0() {
		return displayFileECBSummary_x0;
	}

	public String getDisplayFileECBSummary_misc() {
		return displayFileECBSummary_misc;
	}

	public String getDisplayFileECBSummary_dl() {
		return displayFileECBSummary_dl;
	}

	
	 
	
}
