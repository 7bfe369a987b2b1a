/*
 * Holds the build and link settings for one named DLM entry and converts them to and from the
 * generic persistence item list. Saving fills the list in populatePersistenceListWithControlTypes
 * and tags each value with a fixed key. Loading walks the list in intializeFromList and copies
 * back only the values whose tags and payload types it recognises. A SideDeckObject created with
 * the same name travels with this object: load, save and delete act on this object first and on
 * the side deck second. The list getters and setters pass the Vectors themselves, so callers share
 * them with this object.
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

public class DLMObject extends AbstractTargetSystemBuildingBlockObject
{
	/**
	 * These defaults hold until a loaded list carries the matching tag. A tag absent from the list
	 * leaves the field at its current value.
	 */
	private String objFileType = ".o"; //$NON-NLS-1$
	private String linkOptions 	= "MAP"; //$NON-NLS-1$
	private String preLinkOptions = "MAP"; //$NON-NLS-1$
	private boolean preLinkListing = true;
	private boolean linkListing = true;
	/**
	 * Each of the five list Vectors holds Strings. Saving copies each one through toArray(new
	 * String[n]), so an element of any other type fails there with ArrayStoreException.
	 */
	private Vector inputList = new Vector();
	private Vector projectFiles = new Vector();
	private String OutputLocation = ""; //$NON-NLS-1$
	private String CSTRTDVersion = "40"; //$NON-NLS-1$
	private String versionText = ""; //$NON-NLS-1$
	private Vector OBJLIBList = new Vector();
	private Vector STUBSList = new Vector();
	private Vector SYSLIBList = new Vector();

	/**
	 * Side deck for the same name, stored under its own dlmSidedeck ID prefix and persisted along
	 * with this object.
	 */
	private SideDeckObject sideDeckObject;

	public DLMObject( String name )
	{
		super( name );
		sideDeckObject = new SideDeckObject(name, "com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck") ; //$NON-NLS-1$
	}

	public DLMObject( String name, ConnectionPath persistFile )
	{
		super( name, persistFile );
		sideDeckObject = new SideDeckObject(name, persistFile,  "com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck"); //$NON-NLS-1$
	}

	/**
	 * Strings and flags are copied, and the five Vectors are copies of those in obj, so editing a
	 * list in one object does not change the other. The side deck is rebuilt through its own copy
	 * constructor.
	 */
	public DLMObject( String name, DLMObject obj )
	{
		super( name, obj );
		sideDeckObject = new SideDeckObject(name, obj.getSideDeckObject());
	
		objFileType = obj.getObjFileType();
		linkOptions = obj.getLinkOptions();
		preLinkOptions = obj.getPreLinkOptions();
		preLinkListing = obj.isPreLinkListing();
		linkListing = obj.isLinkListing();
		inputList = new Vector(obj.getInputList());
		projectFiles = new Vector(obj.getProjectFiles());
		OutputLocation = obj.getOutputLocation();
		CSTRTDVersion = obj.getCSTRTDVersion();
		versionText = obj.getVersionText();
		OBJLIBList = new Vector(obj.getOBJLIBList());
		STUBSList = new Vector(obj.getSTUBSList());
		SYSLIBList = new Vector(obj.getSYSLIBList());
	}

	protected void intializeFromList()
	{
		// A null or empty list leaves every field unchanged, so defaults or earlier values remain.
		if( list != null && !list.isEmpty() )
		{
			Iterator iter = list.iterator();
			String tag = ""; //$NON-NLS-1$
			Item element = null;
			while ( iter.hasNext() )
			{
				element = (Item) iter.next(); 
				// Null entries are skipped, and an item whose tag or payload matches none of the
				// branches below is ignored.
				if (element != null){
					tag = element.getName();
					Object obj = element.getObj();
					// The payload type is checked first and the tag second, so a known tag stored
					// with a different payload type is not read.
					if( obj instanceof ButtonItem[] )
					{
						ButtonItem[] buttons = (ButtonItem[]) obj;
						ButtonItem button = null;
						if (tag.equals("DLM_Buttons_Build")) //$NON-NLS-1$
						{
							for( int i = 0; i< buttons.length ; i++){
								button = buttons[i];
								// Buttons are told apart by their data string, not by their
								// position in the array.
								if (button.getData().equals("DLM_Button_Prelink")) { //$NON-NLS-1$
									preLinkListing = button.getSelection();
								}else if (button.getData().equals("DLM_Button_Link")){ //$NON-NLS-1$
									linkListing = button.getSelection();
								}
							}
						}
					}else if(obj instanceof TextItem)
					{
						// When a text tag appears more than once, the last one wins, because each
						// match overwrites the field.
						if (tag.equals("DLM_Text_Version"))  //$NON-NLS-1$
							versionText = ((TextItem)obj).getText();
						else if(tag.equals("DLM_Text_CSTRTDVersion"))  //$NON-NLS-1$
							CSTRTDVersion = ((TextItem)obj).getText();
						else if(tag.equals("DLM_Text_Prelink_Opts"))  //$NON-NLS-1$
							preLinkOptions = ((TextItem)obj).getText();
						else if(tag.equals("DLM_Text_Link_Opts"))  //$NON-NLS-1$
							linkOptions = ((TextItem)obj).getText();
						else if(tag.equals("DLM_Text_OutLocation"))  //$NON-NLS-1$
							OutputLocation = ((TextItem)obj).getText();
						else if(tag.equals("Object_File_TypeDLM"))  //$NON-NLS-1$
							objFileType = ((TextItem)obj).getText();
					}else if(obj instanceof ListItem)
						{
							// Each list tag replaces the whole Vector contents with the item's
							// array, in array order.
							ListItem listItem = (ListItem)obj;
							if (tag.equals("DLM_Combo_ProjectDLMPROJ")) //$NON-NLS-1$
							{
								// Cleared in place, so any object sharing this Vector through a
								// setter sees the reloaded contents.
								projectFiles.clear();
								projectFiles.addAll(Arrays.asList(listItem.getItems()));
							}
							else if(tag.equals("DLM_List_InputDLMINPUT")) //$NON-NLS-1$
							{
								inputList.clear();
								inputList.addAll(Arrays.asList(listItem.getItems()));
							}
							else if(tag.equals("DLM_List_Text" + TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"))) //$NON-NLS-1$ //$NON-NLS-2$
							{
								OBJLIBList.clear();
								OBJLIBList.addAll(Arrays.asList(listItem.getItems()));
								
							}
							else if (tag.equals("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.STUBS_14")))   //$NON-NLS-1$ //$NON-NLS-2$
							{
								STUBSList.clear();
								STUBSList.addAll(Arrays.asList(listItem.getItems()));
							}
							else if (tag.equals("DLM_List_Text"+TPFCoreAccessor.getString("DLMComposite.SYSLIB_16")))   //$NON-NLS-1$ //$NON-NLS-2$
							{
								SYSLIBList.clear();
								SYSLIBList.addAll(Arrays.asList(listItem.getItems()));
							}
						}
					}
				}
			}
		}

	protected void populatePersistenceListWithControlTypes()
	{
		// Clears the inherited list in place, so list must be non-null before this runs. The tags
		// added below are exactly the ones intializeFromList looks for.
		list.clear();
		
		ButtonItem preLinkListingButton = new ButtonItem( 
				"DLM_Button_Prelink", preLinkListing ); //$NON-NLS-1$
		
		ButtonItem linkListingButton = new ButtonItem(
				"DLM_Button_Link" , linkListing );   //$NON-NLS-1$

		// Both listing flags go under one tag as a button array, and the loader matches each
		// button's data string.
		ButtonItem[] bldButtons = { preLinkListingButton, linkListingButton };
		addToList( "DLM_Buttons_Build", bldButtons);  //$NON-NLS-1$
		
		TextItem txtVersionText = new TextItem( versionText );
		addToList("DLM_Text_Version", txtVersionText ); //$NON-NLS-1$
		
		TextItem txtCSTRTDVersion = new TextItem( CSTRTDVersion );
		addToList("DLM_Text_CSTRTDVersion", txtCSTRTDVersion ); //$NON-NLS-1$
		
		TextItem txtPreLinkOption = new TextItem( preLinkOptions );
		addToList("DLM_Text_Prelink_Opts", txtPreLinkOption );  //$NON-NLS-1$
		
		TextItem txtLinkOption = new TextItem( linkOptions );
		addToList("DLM_Text_Link_Opts", txtLinkOption ); //$NON-NLS-1$
		
		TextItem OutputLocText = new TextItem( OutputLocation );
		addToList("DLM_Text_OutLocation", OutputLocText  );  //$NON-NLS-1$
		
		TextItem TXT = new TextItem( objFileType );
		addToList("Object_File_TypeDLM", TXT ); //$NON-NLS-1$
				
		// Each Vector is written as a snapshot array, so later edits to the Vector do not change
		// the item already built.
		ListItem prjList = new ListItem( (String[]) projectFiles.toArray( new String[projectFiles
				.size()] ));
		addToList("DLM_Combo_ProjectDLMPROJ", prjList ); //$NON-NLS-1$
			
		ListItem inputListItem = new ListItem( (String[]) inputList.toArray( new String[inputList.size()] ) );
		addToList("DLM_List_InputDLMINPUT", inputListItem );  //$NON-NLS-1$
		
		ListItem OBJLIBListItem = new ListItem( (String[]) OBJLIBList.toArray( new String[OBJLIBList.size()] ) );
		addToList("DLM_List_Text" + TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"), OBJLIBListItem );  //$NON-NLS-1$ //$NON-NLS-2$
		
		ListItem STUBSListItem = new ListItem( (String[]) STUBSList.toArray( new String[STUBSList.size()]) );
		addToList("DLM_List_Text" + TPFCoreAccessor.getString("DLMComposite.STUBS_14"), STUBSListItem );  //$NON-NLS-1$ // $NON-NLS-2$
		
		ListItem SYSLIBListItem = new ListItem( (String[]) SYSLIBList.toArray( new String[SYSLIBList
				.size()]) );
		addToList("DLM_List_Text" + TPFCoreAccessor.getString("DLMComposite.SYSLIB_16"),SYSLIBListItem );  //$NON-NLS-1$//$NON-NLS-2$
	}	
	
	/**
	 * Values and control types are written by the same routine, because each item carries its own
	 * value.
	 */
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();
	}

	public String getID()
	{
		// The ID depends only on the name, so two DLM objects with one name share an ID.
		return TargetSystemUtil.concatIDWithName(
				"com.ibm.tpf.target.systems.buildandlinkoptions.dlm", name ); //$NON-NLS-1$
	}

	public boolean load(PersistenceManager mgr, IDObject idObject){
		
		boolean isLoaded = false;
		
		// The side deck is loaded only after the base load succeeds. The result is true only when
		// both loads report true.
		isLoaded = super.load(mgr, idObject);
		if( isLoaded)
			isLoaded = sideDeckObject.load(mgr, idObject); 
		return isLoaded;	
	}
	
	public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners)
	{
		// Sets saveToFile to true and updateList to false.
		save( mgr, idObject, true, notifyListeners, false);
	}
	
	public void save( PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList)
	{
		// Uses the shared TargetSystemsManager instance and sets overwrite to true.
		save( mgr, TargetSystemsManager.getInstance(), idObject, saveToFile, notifyListeners, updateList, true);
	}
	
	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
	{		
		// Both parts are saved with updateList false, whatever the caller passes, while
		// saveToFile, notifyListeners and overwrite reach both. The side deck save is skipped when
		// the side deck is null.
		super.save(mgr, tsMgr, idObject, saveToFile,  notifyListeners, false, overwrite);
		if( sideDeckObject != null)
			sideDeckObject.save(mgr, tsMgr, idObject, saveToFile,  notifyListeners, false, overwrite );
		
	}
	
	public String getCSTRTDVersion()
	{
		return CSTRTDVersion;
	}

	public void setCSTRTDVersion( String version )
	{
		CSTRTDVersion = version;
	}

	/**
	 * Returns the live Vector, so edits made by the caller are what the next save writes.
	 */
	public Vector getInputList()
	{
		return inputList;
	}

	/**
	 * Keeps the caller's Vector rather than a copy.
	 */
	public void setInputList( Vector inputList )
	{
		this.inputList = inputList;
	}

	public boolean isLinkListing()
	{
		return linkListing;
	}

	public void setLinkListing( boolean linkListing )
	{
		this.linkListing = linkListing;
	}

	public String getLinkOptions()
	{
		return linkOptions;
	}

	public void setLinkOptions( String linkOptions )
	{
		this.linkOptions = linkOptions;
	}

	public Vector getOBJLIBList()
	{
		return OBJLIBList;
	}

	public void setOBJLIBList( Vector list )
	{
		OBJLIBList = list;
	}

	public String getOutputLocation()
	{
		return OutputLocation;
	}

	public void setOutputLocation( String outputLocation )
	{
		OutputLocation = outputLocation;
	}

	public boolean isPreLinkListing()
	{
		return preLinkListing;
	}

	public void setPreLinkListing( boolean preLinkListing )
	{
		this.preLinkListing = preLinkListing;
	}

	public String getPreLinkOptions()
	{
		return preLinkOptions;
	}

	public void setPreLinkOptions( String preLinkOptions )
	{
		this.preLinkOptions = preLinkOptions;
	}

	public Vector getSTUBSList()
	{
		return STUBSList;
	}

	public void setSTUBSList( Vector list )
	{
		STUBSList = list;
	}

	public Vector getSYSLIBList()
	{
		return SYSLIBList;
	}

	public void setSYSLIBList( Vector list )
	{
		SYSLIBList = list;
	}

	public String getVersionText()
	{
		return versionText;
	}

	public void setVersionText( String versionText )
	{
		this.versionText = versionText;
	}
	
	public String getObjFileType()
	{
		return objFileType;
	}
	
	public void setObjFileType( String objFileType )
	{
		this.objFileType = objFileType;
	}
	
	public Vector getProjectFiles()
	{
		return projectFiles;
	}


	public void setProjectFiles( Vector projectFiles )
	{
		this.projectFiles = projectFiles;
	}


	public SideDeckObject getSideDeckObject()
	{
		return sideDeckObject;
	}

	public void setSideDeckObject( SideDeckObject sideDeckObject )
	{
		this.sideDeckObject = sideDeckObject;
	}	


	public boolean exists(TargetSystemsManager tsMgr) {
		// Looks up build and link options by this name, so any non-null entry under the name
		// counts as existing.
		if (tsMgr.getBuildAndLinkOptions(getName()) != null) {
			return true;
		}
		return false;
	}
	
	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener){
			
		// The base object is removed with all three flags false. The caller's saveToFile,
		// updateList and notify flags go only to the side deck's delete, which runs second.
		super.delete(mgr, false, false, false);
		sideDeckObject.delete(mgr, saveToFile, updateList, notifylistener);
	}
}
