/*
 * Holds the build-and-link settings for one DLL target-system entry: link and prelink options,
 * listing and delete-PDS flags, version strings, output location, object file type and five string
 * lists. The fields are turned into a persistence list of named Items by
 * populatePersistenceListWithControlTypes and read back from such a list by intializeFromList. A
 * SideDeckObject is built in every constructor under the same name and goes along with this object
 * through load, save and delete. The side deck is loaded only after this object's own load
 * succeeds.
 */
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
 * The list field and addToList are used here but not declared in this class, so they come from the
 * superclass, which also supplies the name and the base load, save and delete.
 */
public class TPFDLLObject extends AbstractTargetSystemBuildingBlockObject
{

	/**
	 * These initial values stay in effect until a load or a setter replaces them; both option
	 * strings start as "MAP".
	 */
	private String linkOptions = "MAP"; //$NON-NLS-1$
	private String preLinkOptions = "MAP"; //$NON-NLS-1$
	private boolean preLinkListing = true;
	private boolean linkListing = true;
	/**
	 * The Vectors must hold only Strings, because populatePersistenceListWithControlTypes copies
	 * each one into a String[] and any other element type would fail there with an
	 * ArrayStoreException.
	 */
	private Vector inputList = new Vector();
	private Vector SYSLIBList = new Vector();
	private Vector STUBSList = new Vector();
	private Vector OBJLIBList = new Vector();
	private Vector projectFiles = new Vector();
	private String sideDeck = ""; //$NON-NLS-1$
	private String OutputLocation = ""; //$NON-NLS-1$
	private boolean deletePDS = false;
	/**
	 * The default "40" is saved and read under the tag DLL_Text_CSTRTDVersion, not under a tag
	 * matching the field name.
	 */
	private String CSTDLLVersion = "40"; //$NON-NLS-1$
	private String version = ""; //$NON-NLS-1$
	private String objFileType = ".o"; //$NON-NLS-1$
	
	/**
	 * Created in each constructor with this object's name, so the getter never returns null unless
	 * setSideDeckObj is given null.
	 */
	private SideDeckObject sideDeckObj;

	
	public TPFDLLObject(String name)
	{
		super(name);
		// The side deck is given a dllSidedeck ID, separate from the dll ID that getID builds, so
		// the two are persisted as separate entries.
		sideDeckObj = new SideDeckObject(name, "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck"); //$NON-NLS-1$

	}

	public TPFDLLObject(String name, ConnectionPath persistFile)
	{
		super(name, persistFile);
		sideDeckObj = new SideDeckObject(name, persistFile, "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck"); //$NON-NLS-1$

	}
	
	/**
	 * Copies the settings of the given object under a new name.
	 * @param name
	 * @param obj
	 */
	public TPFDLLObject(String name, TPFDLLObject obj)
	{
		super(name, obj);
		this.linkOptions = obj.getLinkOptions();
		this.preLinkOptions = obj.getPreLinkOptions();
		this.preLinkListing = obj.isPreLinkListing();
		this.linkListing = obj.isLinkListing();
		// The five lists are copied, so the copy holds its own rather than sharing the source's.
		this.inputList = new Vector(obj.getInputList());
		this.SYSLIBList = new Vector(obj.getSYSLIBList());
		this.STUBSList = new Vector(obj.getSTUBSList());
		this.OBJLIBList = new Vector(obj.getOBJLIBList()); 
		this.projectFiles = new Vector(obj.getProjectFiles());
		this.sideDeck = obj.getSideDeck();
		this.OutputLocation=obj.getOutputLocation();
		this.deletePDS = obj.isDeletePDS();
		this.CSTDLLVersion = obj.getCSTDLLVersion();
		this.version = obj.getVersion();
		this.objFileType = obj.getObjFileType();
		// The side deck is copied from the source's side deck under the new name, so the copy does
		// not share the source's SideDeckObject.
		sideDeckObj = new SideDeckObject(name, obj.getSideDeckObj());
	}



	/**
	 * Walks the persistence list and picks the handling by payload type, then by tag. Null items,
	 * null payloads and unknown tags are skipped, so any field missing from the list keeps its
	 * current value. A null list leaves every field unchanged.
	 */
	protected void intializeFromList()
	{
		if (list != null)
		{

			Iterator iter = list.iterator();

			while (iter.hasNext())
			{
				Item item = (Item) iter.next();

				if (item != null)
				{
					String tag = item.getName();

					Object obj = item.getObj();
					if (obj != null)
					{
						if (obj instanceof ButtonItem[])
						{
							ButtonItem[] buttons = (ButtonItem[]) obj;
							ButtonItem button = null;
							// Only the DLL_Buttons_DLL array is read. Each button is matched by
							// its data string, so the order inside the array does not matter; save
							// writes DelPDS, Prelink, Link, and this loop accepts any order.
							if (tag.equals("DLL_Buttons_DLL")) //$NON-NLS-1$
							{
								for (int i=0; i<buttons.length; i++)
								{
									button = buttons[i];
									if (button.getData().equals("DLL_Button_Prelink")) //$NON-NLS-1$

									{
										preLinkListing = button.getSelection();
									}
									else if (button.getData().equals("DLL_Button_Link")) //$NON-NLS-1$
									{
										linkListing = button.getSelection();
									}
									else if (button.getData().equals("DLL_Button_DelPDS")) //$NON-NLS-1$
									{
										deletePDS = button.getSelection();
									}
								}

							}

						}
						else if (obj instanceof TextItem)
						{
							// Each matching text replaces the field outright, an empty string
							// included.
							if (tag.equals("DLL_Text_Version")) //$NON-NLS-1$
							{
								version = ((TextItem) obj).getText();
							}
							else if (tag.equals("DLL_Text_CSTRTDVersion")) //$NON-NLS-1$
							{
								CSTDLLVersion = ((TextItem) obj).getText();
							}
							else if (tag.equals("DLL_Text_Prelink_Opts")) //$NON-NLS-1$
							{
								preLinkOptions = ((TextItem) obj).getText();
							}
							else if (tag.equals("DLL_Text_Link_Opts")) //$NON-NLS-1$
							{
								linkOptions = ((TextItem) obj).getText();
							}
							else if (tag.equals("DLL_Text_OutLocation")) //$NON-NLS-1$
							{
								OutputLocation = ((TextItem) obj).getText();
							}
							else if (tag.equals("Object_File_TypeTPFDLL")) //$NON-NLS-1$
							{
								objFileType = ((TextItem) obj).getText();
							}
							else if (tag.equals("DLL_Text_Sidedeck")) //$NON-NLS-1$
							{
								sideDeck = ((TextItem) obj).getText();
							}

						}
						else if (obj instanceof ListItem)
						{
							ListItem listItem = (ListItem) obj;
							if (tag.equals("DLM_Combo_ProjectDLLPROJ")) //$NON-NLS-1$
							{
								// This clears and refills the existing Vector in place, so any
								// holder of the Vector returned by the getter sees the
								// reloaded entries too.
								projectFiles.clear();
								projectFiles.addAll(Arrays.asList(listItem.getItems()));
							}
							else if (tag.equals("DLM_List_InputDLLINPUT")) //$NON-NLS-1$
							{
								inputList.clear();
								inputList.addAll(Arrays.asList(listItem.getItems()));
								
							}
							else if (tag.equals("DLM_List_Text" + TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"))) //$NON-NLS-1$ //$NON-NLS-2$
							{
								OBJLIBList.clear();
								OBJLIBList.addAll(Arrays.asList(listItem.getItems()));
								
							}
							else if (tag.equals("DLM_List_Text" + TPFCoreAccessor.getString("DLMComposite.STUBS_14"))) //$NON-NLS-1$ //$NON-NLS-2$
							{
								STUBSList.clear();
								STUBSList.addAll(Arrays.asList(listItem.getItems()));

							}
							else if (tag.equals("DLM_List_Text" + TPFCoreAccessor.getString("DLMComposite.SYSLIB_16"))) //$NON-NLS-1$ //$NON-NLS-2$
							{
								SYSLIBList.clear();
								SYSLIBList.addAll(Arrays.asList(listItem.getItems()));
								
							}

						}
					}

				}

			}
		}
	}

	protected void populatePersistenceListWithControlTypes()
	{
		// The list is cleared first so that repeated saves replace the entries rather than adding
		// a second copy of every tag.
		list.clear();
		addToList("DLL_Text_Version", new TextItem(version)); //$NON-NLS-1$
		addToList("DLL_Text_CSTRTDVersion", new TextItem(CSTDLLVersion)); //$NON-NLS-1$
		addToList("DLL_Text_Sidedeck", new TextItem(sideDeck)); //$NON-NLS-1$
		addToList("DLL_Text_OutLocation", new TextItem(OutputLocation)); //$NON-NLS-1$
		addToList("DLL_Text_Prelink_Opts", new TextItem(preLinkOptions)); //$NON-NLS-1$
		addToList("DLL_Text_Link_Opts", new TextItem(linkOptions)); //$NON-NLS-1$
		addToList("Object_File_TypeTPFDLL", new TextItem(objFileType)); //$NON-NLS-1$
	

		// Each Vector is copied into a new String[] at this moment, so changes made to the Vector
		// later do not change the saved item; an empty Vector gives an empty array.
		addToList("DLM_Combo_ProjectDLLPROJ", new ListItem((String[]) projectFiles.toArray(new String[projectFiles.size()]))); //$NON-NLS-1$
		addToList("DLM_List_InputDLLINPUT", new ListItem((String[]) inputList.toArray(new String[inputList.size()]))); //$NON-NLS-1$
		addToList("DLM_List_TextOBJLIB", new ListItem((String[]) OBJLIBList.toArray(new String[OBJLIBList.size()]))); //$NON-NLS-1$
		addToList("DLM_List_TextSTUBS", new ListItem((String[]) STUBSList.toArray(new String[STUBSList.size()]))); //$NON-NLS-1$
		addToList("DLM_List_TextSYSLIB", new ListItem((String[]) SYSLIBList.toArray(new String[SYSLIBList.size()]))); //$NON-NLS-1$
		
		ButtonItem deletePDSButton = new ButtonItem("DLL_Button_DelPDS", deletePDS); //$NON-NLS-1$
		ButtonItem preLinkButton = new ButtonItem("DLL_Button_Prelink", preLinkListing); //$NON-NLS-1$
		ButtonItem linkButton = new ButtonItem("DLL_Button_Link", linkListing); //$NON-NLS-1$
		// The three flags are stored together as one button array under a single tag, matching the
		// one array that intializeFromList reads.
		ButtonItem[] dllButtons = { deletePDSButton, preLinkButton, linkButton };
		addToList("DLL_Buttons_DLL", dllButtons); //$NON-NLS-1$

	}

	/**
	 * Values and control types are written by the same routine, so both calls produce the same
	 * list.
	 */
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();
	}

	public String getID()
	{
		// The ID is a fixed dll prefix joined with the name, so two objects with the same name get
		// the same ID.
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.dll", name); //$NON-NLS-1$
	}

	/**
	 * Returns false at once if the base load fails, without loading the side deck; otherwise the
	 * result is the side deck's load result.
	 */
	public boolean load(PersistenceManager mgr, IDObject idObject)
	{
		boolean isLoaded = false;
		isLoaded  = super.load(mgr, idObject);
		if (isLoaded)
		{
			isLoaded = sideDeckObj.load(mgr, idObject);
		}
		
		return isLoaded;
	}

	public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners)
	{
		// notifyListeners is passed for both saveToFile and notifyListeners, with updateList true.
		// For example, save(mgr, id, false) neither writes to file nor notifies.
		this.save(mgr, idObject,notifyListeners, notifyListeners, true );
	}

	public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList)
	{
		// Uses the TargetSystemsManager singleton and overwrite true.
		this.save(mgr, TargetSystemsManager.getInstance(),idObject, saveToFile, notifyListeners, updateList, true);
	}

	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr,IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
	{
		// The base object and the side deck are both saved with updateList false, whatever value
		// the caller passed.
		super.save(mgr,tsMgr, idObject, saveToFile, notifyListeners, false, overwrite );
		if (sideDeckObj != null)
			sideDeckObj.save(mgr,tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
	}

	public String getCSTDLLVersion()
	{
		return CSTDLLVersion;
	}

	public void setCSTDLLVersion(String version)
	{
		this.CSTDLLVersion = version;
	}

	public boolean isDeletePDS()
	{
		return deletePDS;
	}

	public void setDeletePDS(boolean deletePDS)
	{
		this.deletePDS = deletePDS;
	}

	/**
	 * Returns the live Vector rather than a copy, so a change made through it changes this object
	 * and is included in the next save.
	 */
	public Vector getInputList()
	{
		return inputList;
	}

	/**
	 * Stores the given Vector itself. A later intializeFromList clears and refills that same
	 * Vector, so the caller's reference sees the loaded entries too.
	 */
	public void setInputList(Vector inputList)
	{
		this.inputList = inputList;
	}

	public boolean isLinkListing()
	{
		return linkListing;
	}

	public void setLinkListing(boolean linkListing)
	{
		this.linkListing = linkListing;
	}

	public String getLinkOptions()
	{
		return linkOptions;
	}

	public void setLinkOptions(String linkOptions)
	{
		this.linkOptions = linkOptions;
	}

	public String getObjFileType()
	{
		return objFileType;
	}

	public void setObjFileType(String objFileType)
	{
		this.objFileType = objFileType;
	}

	public Vector getOBJLIBList()
	{
		return OBJLIBList;
	}

	public void setOBJLIBList(Vector list)
	{
		OBJLIBList = list;
	}

	public String getOutputLocation()
	{
		return OutputLocation;
	}

	public void setOutputLocation(String outputLocation)
	{
		OutputLocation = outputLocation;
	}

	public boolean isPreLinkListing()
	{
		return preLinkListing;
	}

	public void setPreLinkListing(boolean preLinkListing)
	{
		this.preLinkListing = preLinkListing;
	}

	public String getPreLinkOptions()
	{
		return preLinkOptions;
	}

	public void setPreLinkOptions(String preLinkOptions)
	{
		this.preLinkOptions = preLinkOptions;
	}

	public Vector getProjectFiles()
	{
		return projectFiles;
	}

	public void setProjectFiles(Vector projectFiles)
	{
		this.projectFiles = projectFiles;
	}

	public String getSideDeck()
	{
		return sideDeck;
	}

	public void setSideDeck(String sideDeck)
	{
		this.sideDeck = sideDeck;
	}

	/**
	 * Returns the same SideDeckObject that load, save and delete act on.
	 */
	public SideDeckObject getSideDeckObj()
	{
		return sideDeckObj;
	}

	public void setSideDeckObj(SideDeckObject sideDeckObj)
	{
		this.sideDeckObj = sideDeckObj;
	}

	public Vector getSTUBSList()
	{
		return STUBSList;
	}

	public void setSTUBSList(Vector list)
	{
		STUBSList = list;
	}

	public Vector getSYSLIBList()
	{
		return SYSLIBList;
	}

	public void setSYSLIBList(Vector list)
	{
		SYSLIBList = list;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * The lookup is by this object's name through the manager; a non-null result counts as
	 * existing.
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getBuildAndLinkOptions(this.getName()) != null)
			return true;
		else
			return false;
	}

	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener) 
	{
		// The base object is deleted with every flag false. The caller's saveToFile, updateList
		// and notify flags apply only to the side deck's delete.
		super.delete(mgr, false, false, false);
		sideDeckObj.delete(mgr, saveToFile, updateList, notifylistener);
	}

}
