package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Build and link options for an LLM target-system building block. It owns an LLMLibiObject of the
 * same name, which is loaded, saved and deleted together with this object.
 */
public class LLMObject
extends AbstractTargetSystemBuildingBlockObject
{

	/*
	 * Private Attributes
	 */
	private String linkOptions = "MAP";
	private String preLinkOptions = "MAP";
	private boolean preLinkListing = true;
	private boolean linkListing = true;
	private Vector STUBSList = new Vector();
	private Vector SYSLIBList = new Vector();
	private Vector OBJLIBList = new Vector();
	private String objFileType = ".o";
	/**
	 * Holds the colon-separated single-string form of the transfer PDS list, as read from the
	 * "LLM_CBUILD_Text_Vector_PDS" tag.
	 */
	private String oldTransferPDS = "";
	private Vector transferPDS = new Vector();
	private String vectorObjText = "";
	private Vector projectFiles = new Vector();
	private String OutputLocation = ""; //$NON-NLS-1$
	private String CSTRTLVersion = "40";
	private String version = ""; //$NON-NLS-1$
	private Vector inputList = new Vector();
	private LLMLibiObject libiObj;
	/**
	 * True only while populatePersistenceListWithValues runs. While true, the colon-separated
	 * transfer PDS text item is left out of the list.
	 */
	private boolean forPersisting = false;
	

	/**
	 * Constructor
	 */
	public LLMObject(String name)
	{
		super(name);
		
		libiObj = new LLMLibiObject(name);
	}

	
	public LLMObject(String name, ConnectionPath persistFile)
	{
		super(name, persistFile);
		
		this.libiObj = new LLMLibiObject(name, persistFile);
	}
	
	/**
	 * Copy constructor. The list Vectors are copied from obj, so a change to one object's lists
	 * does not show in the other.
	 */
	public LLMObject(String name, LLMObject obj) {
		super(name, obj);
		this.libiObj = new LLMLibiObject(name, obj.getLibiObj());
		this.linkOptions = obj.getLinkOptions();
		this.preLinkOptions = obj.getPreLinkOptions();
		this.preLinkListing = obj.isPreLinkListing();
		this.linkListing = obj.isLinkListing();
		this.STUBSList = new Vector(obj.getSTUBSList());
		this.SYSLIBList = new Vector(obj.getSYSLIBList());
		this.OBJLIBList = new Vector(obj.getOBJLIBList());
		this.objFileType = obj.objFileType;
		this.transferPDS = new Vector(obj.getTransferPDS());
		this.vectorObjText = obj.getVectorObjText();
		this.projectFiles = new Vector(obj.getProjectFiles());
		this.OutputLocation = obj.getOutputLocation();
		this.CSTRTLVersion = obj.getCSTRTLVersion();
		this.version = obj.getVersion();
		this.inputList = new Vector(obj.getInputList());
	}


	/**
	 * True when the manager has build and link options registered under this object's name.
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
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
		// The transfer PDS entries can come from two tags: the colon-separated text and the list.
		// The first source found clears transferPDS, and any later source appends to it. For
		// example, text "A:B" followed by list [C] gives [A, B, C]. Duplicates are not removed.
		boolean transferPDSPopulated = false;
		// build our LLM build options from the list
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
					if (obj instanceof ButtonItem[])
					{
						ButtonItem[] buttons = (ButtonItem[])obj;
						ButtonItem button = null;
						if (tag.equals("LLM_CBUILD_Buttons_Build")) //$NON-NLS-1$
						{
							// Buttons not found in the array leave the current listing flags
							// unchanged.
							for (int i=0;i<buttons.length;i++)
							{
								button = buttons[i];
								if (button.getData().equals("LLM_CBUILD_Button_Prelink")) //$NON-NLS-1$
								{
									preLinkListing = button.getSelection();
								}
								else if (button.getData().equals("LLM_CBUILD_Button_Link")) //$NON-NLS-1$
								{
									linkListing = button.getSelection();
								}
							}
							
						}
					}
					else if (obj instanceof TextItem)
					{
						if (tag.equals("LLM_CBUILD_Text_Version")) //$NON-NLS-1$
						{
							version = ((TextItem)obj).getText();
						}
						else if (tag.equals("LLM_CBUILD_Text_CSTRTLVersion")) //$NON-NLS-1$
						{
							CSTRTLVersion = ((TextItem)obj).getText();
						}
						else if (tag.equals("LLM_CBUILD_Text_Prelink_Opts")) //$NON-NLS-1$
						{
							preLinkOptions = ((TextItem)obj).getText();
						}
						else if (tag.equals("LLM_CBUILD_Text_Link_Opts")) //$NON-NLS-1$
						{
							linkOptions = ((TextItem)obj).getText();
						}
						else if (tag.equals("LLM_CBUILD_Text_OutLocation")) //$NON-NLS-1$
						{
							OutputLocation = ((TextItem)obj).getText();
						}
						else if (tag.equals("LLM_CBUILD_Text_Vector_Object")) //$NON-NLS-1$
						{
							vectorObjText = ((TextItem)obj).getText();
						}
						else if (tag.equals("Object_File_TypeLLM")) //$NON-NLS-1$
						{
							objFileType = ((TextItem)obj).getText();
						}
						else if (tag.equals("LLM_CBUILD_Text_Vector_PDS")) //$NON-NLS-1$
						{
							oldTransferPDS = ((TextItem)obj).getText();
							// split the colon separated value into the transfer PDS list
							if(!transferPDSPopulated)
							{
								transferPDS.clear();
							}
							// An empty or null text clears transferPDS only when it comes first,
							// and it does not set the flag. A later list item would clear the
							// vector again.
							if (oldTransferPDS != null && !oldTransferPDS.equals(""))
							{
								// String.split drops trailing empty strings but keeps leading
								// ones. "X:Y" gives [X, Y], "X:" gives [X], and ":X" gives ["",
								// X].
								transferPDS.addAll(Arrays.asList(oldTransferPDS.split(":"))); 
								transferPDSPopulated = true;
							}
						}
					}
					else if (obj instanceof ListItem)
					{
						ListItem listItem = (ListItem) obj;
						// Each of these list tags replaces its whole vector rather than merging
						// into it.
						if (tag.equals("DLM_Combo_ProjectPROJ")) //$NON-NLS-1$
						{
							projectFiles.clear();
							projectFiles.addAll(Arrays.asList(listItem.getItems()));
						}
						else if(tag.equals("DLM_List_InputLLMINPUT")) //$NON-NLS-1$
						{
							inputList.clear();
							inputList.addAll(Arrays.asList(listItem.getItems()));
						}
						else if(tag.equals("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"))) //$NON-NLS-1$
						{
							OBJLIBList.clear();
							OBJLIBList.addAll(Arrays.asList(listItem.getItems()));
						}						
						else if(tag.equals("DLM_List_TextTransferPDS")) //$NON-NLS-1$
						{
							if(!transferPDSPopulated)
							{
								transferPDS.clear();
							}
							transferPDS.addAll(Arrays.asList(listItem.getItems()));// put into object
							transferPDSPopulated = true;
						}
						else if(tag.equals("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.STUBS_14"))) //$NON-NLS-1$
						{
							STUBSList.clear();
							STUBSList.addAll(Arrays.asList(listItem.getItems()));
						}
						else if(tag.equals("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.SYSLIB_16"))) //$NON-NLS-1$
						{
							SYSLIBList.clear();
							SYSLIBList.addAll(Arrays.asList(listItem.getItems()));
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
		// The tag names written here must match the ones intializeFromList reads back.
		addToList("LLM_CBUILD_Text_Version", new TextItem(version)); //$NON-NLS-1$
		addToList("LLM_CBUILD_Text_CSTRTLVersion", new TextItem(CSTRTLVersion)); //$NON-NLS-1$
		addToList("LLM_CBUILD_Text_Vector_Object", new TextItem(vectorObjText)); //$NON-NLS-1$
		// The colon-separated PDS text is written only for control types. Persisted values keep
		// the transfer PDS in list form only.
		if(!forPersisting)
		{
			addToList("LLM_CBUILD_Text_Vector_PDS", new TextItem(oldTransferPDS)); //$NON-NLS-1$
		}
		addToList("LLM_CBUILD_Text_OutLocation", new TextItem(OutputLocation)); //$NON-NLS-1$
		addToList("LLM_CBUILD_Text_Prelink_Opts", new TextItem(preLinkOptions)); //$NON-NLS-1$
		addToList("LLM_CBUILD_Text_Link_Opts", new TextItem(linkOptions)); //$NON-NLS-1$
		addToList("Object_File_TypeLLM", new TextItem(objFileType)); //$NON-NLS-1$
		// The cast and toArray require every element of these vectors to be a String. Any other
		// type throws ArrayStoreException.
		addToList("DLM_Combo_ProjectPROJ", new ListItem((String[])projectFiles.toArray(new String[projectFiles.size()]))); //$NON-NLS-1$
		addToList("DLM_List_InputLLMINPUT", new ListItem((String[])inputList.toArray(new String[inputList.size()]))); //$NON-NLS-1$
		addToList("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"), new ListItem((String[])OBJLIBList.toArray(new String[OBJLIBList.size()]))); //$NON-NLS-1$
		addToList("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.STUBS_14"), new ListItem((String[])STUBSList.toArray(new String[STUBSList.size()]))); //$NON-NLS-1$
		addToList("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.SYSLIB_16"), new ListItem((String[])SYSLIBList.toArray(new String[SYSLIBList.size()]))); //$NON-NLS-1$
		addToList("DLM_List_TextTransferPDS", new ListItem((String[])transferPDS.toArray(new String[transferPDS.size()]))); //$NON-NLS-1$
		
		ButtonItem preLinkButton = new ButtonItem("LLM_CBUILD_Button_Prelink", preLinkListing); //$NON-NLS-1$
		ButtonItem linkButton = new ButtonItem("LLM_CBUILD_Button_Link", linkListing); //$NON-NLS-1$
		
		// The order of the buttons does not matter when reading, because intializeFromList matches
		// each button by its data string.
		ButtonItem bldButtons[] = { preLinkButton, linkButton };
		addToList("LLM_CBUILD_Buttons_Build", bldButtons); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithValues()
	 */
	protected void populatePersistenceListWithValues()
	{
		// The flag is set only for the duration of this call, so the control-type pass still
		// includes the text PDS item.
		forPersisting = true;
		populatePersistenceListWithControlTypes();
		forPersisting = false;
	}
	
	/**
	 * Return the Unique ID for the LLMObject.
	 * 
	 * @return String The unique ID for the LLMObject.
	 */
	public String getID()
	{
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild", name); //$NON-NLS-1$
	}

	/**
	 *
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#load(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject)
	 */
	public boolean load(PersistenceManager mgr, IDObject idObject)
	{
		// The libi object is loaded only if this object loaded successfully. The result is false
		// if either load fails.
		boolean isLoaded = false;
		isLoaded = super.load(mgr, idObject);
		if (isLoaded)
		{
			isLoaded = this.libiObj.load(mgr, idObject);
		}
		return isLoaded;
	}

	/**
	 * 
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#save(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject, boolean)
	 */
	public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners) 
	{
		// default saveToFile to true
		save(mgr, idObject, true, notifyListeners, true);
	}
	
	/**
	 * 
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#save(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject, boolean, boolean, boolean)
	 */
	public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList) 
	{
		// Uses the TargetSystemsManager singleton and always overwrites.
		save(mgr, TargetSystemsManager.getInstance(), idObject, saveToFile, notifyListeners, updateList, true);
	}
	
	/**
	 *
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#save(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.targetsystems.util.TargetSystemsManager, com.ibm.tpf.core.persistence.IDObject, boolean, boolean, boolean, boolean)
	 */
	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
	{
		// Both saves pass false for updateList, whatever the caller asked for.
		super.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite); 
		// libiObj can be null after setLibiObj(null). In that case only this object is saved.
		if(this.libiObj != null)
		{
			this.libiObj.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
		}
	}
	

	
	/**
	 *
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#delete(com.ibm.tpf.core.persistence.PersistenceManager, boolean, boolean, boolean)
	 */
	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener)
	{
		super.delete(mgr,false, false, false); // the caller's flags are only passed on to the libi object
		this.libiObj.delete(mgr, saveToFile, updateList, notifylistener);
	}
	
	/**
	 * @return Returns the CSTRTLVersion.
	 */
	public String getCSTRTLVersion()
	{
		return CSTRTLVersion;
	}
	
	/**
	 * @param version The CSTRTLVersion to set.
	 */
	public void setCSTRTLVersion(String version)
	{
		CSTRTLVersion = version;
	}
	/**
	 * @return Returns the inputList.
	 */
	public Vector getInputList()
	{
		// Returns the live vector, not a copy.
		return inputList;
	}
	/**
	 * @param inputList The inputList to set.
	 */
	public void setInputList(Vector inputList)
	{
		// Stores the caller's vector by reference. The same applies to the other Vector setters.
		this.inputList = inputList;
	}
	/**
	 * @return Returns the libiObj.
	 */
	public LLMLibiObject getLibiObj()
	{
		return libiObj;
	}
	/**
	 * @param libiObj The libiObj to set.
	 */
	public void setLibiObj(LLMLibiObject libiObj)
	{
		this.libiObj = libiObj;
	}
	/**
	 * @return Returns the linkListing.
	 */
	public boolean isLinkListing()
	{
		return linkListing;
	}
	/**
	 * @param linkListing The linkListing to set.
	 */
	public void setLinkListing(boolean linkListing)
	{
		this.linkListing = linkListing;
	}
	/**
	 * @return Returns the linkOptions.
	 */
	public String getLinkOptions()
	{
		return linkOptions;
	}
	/**
	 * @param linkOptions The linkOptions to set.
	 */
	public void setLinkOptions(String linkOptions)
	{
		this.linkOptions = linkOptions;
	}
	/**
	 * @return Returns the oBJLIBList.
	 */
	public Vector getOBJLIBList()
	{
		return OBJLIBList;
	}
	/**
	 * @param list The oBJLIBList to set.
	 */
	public void setOBJLIBList(Vector list)
	{
		OBJLIBList = list;
	}
	/**
	 * @return Returns the outputLocation.
	 */
	public String getOutputLocation()
	{
		return OutputLocation;
	}
	/**
	 * @param outputLocation The outputLocation to set.
	 */
	public void setOutputLocation(String outputLocation)
	{
		OutputLocation = outputLocation;
	}
	/**
	 * @return Returns the preLinkListing.
	 */
	public boolean isPreLinkListing()
	{
		return preLinkListing;
	}
	/**
	 * @param preLinkListing The preLinkListing to set.
	 */
	public void setPreLinkListing(boolean preLinkListing)
	{
		this.preLinkListing = preLinkListing;
	}
	/**
	 * @return Returns the preLinkOptions.
	 */
	public String getPreLinkOptions()
	{
		return preLinkOptions;
	}
	/**
	 * @param preLinkOptions The preLinkOptions to set.
	 */
	public void setPreLinkOptions(String preLinkOptions)
	{
		this.preLinkOptions = preLinkOptions;
	}
	/**
	 * @return Returns the projectDropDown.
	 */
	public Vector getProjectFiles()
	{
		return projectFiles;
	}
	/**
	 * @param projectDropDown The projectDropDown to set.
	 */
	public void setProjectFiles(Vector projectDropDown)
	{
		this.projectFiles = projectDropDown;
	}
	/**
	 * @return Returns the sTUBSList.
	 */
	public Vector getSTUBSList()
	{
		return STUBSList;
	}
	/**
	 * @param list The sTUBSList to set.
	 */
	public void setSTUBSList(Vector list)
	{
		STUBSList = list;
	}
	/**
	 * @return Returns the sYSLIBList.
	 */
	public Vector getSYSLIBList()
	{
		return SYSLIBList;
	}
	/**
	 * @param list The sYSLIBList to set.
	 */
	public void setSYSLIBList(Vector list)
	{
		SYSLIBList = list;
	}
	/**
	 * @return Returns the transferPDS.
	 */
	public Vector getTransferPDS()
	{
		return transferPDS;
	}
	/**
	 * @param list The transferPDS to set.
	 */
	public void setTransferPDS(Vector list)
	{
		transferPDS = list;
	}
	/**
	 * @return Returns the vectorObjText.
	 */
	public String getVectorObjText()
	{
		return vectorObjText;
	}
	/**
	 * @param vectorObjText The vectorObjText to set.
	 */
	public void setVectorObjText(String vectorObjText)
	{
		this.vectorObjText = vectorObjText;
	}
	/**
	 * @return Returns the version.
	 */
	public String getVersion()
	{
		return version;
	}
	/**
	 * @param versionString The version to set.
	 */
	public void setVersion(String versionString)
	{
		version = versionString;
	}

}
