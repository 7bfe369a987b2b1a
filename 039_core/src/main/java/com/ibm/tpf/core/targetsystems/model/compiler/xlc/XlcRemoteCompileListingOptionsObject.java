/*
 * Holds the XL C listing settings of a target-system building block, saves and restores them, and
 * turns them into compiler option text. populatePersistenceListWithControlTypes saves the sixteen
 * checkbox fields as one ButtonItem array under "Compile_Buttons_Listing" and the four text fields
 * as separate TextItems. intializeFromList reads those same tags back, so a tag renamed in one
 * method must be renamed in the other. getCompileOptions does not read the fields; it looks the
 * values up on the resource under the key from getID() and builds a run of "-q" options.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class XlcRemoteCompileListingOptionsObject extends AbstractTargetSystemBuildingBlockObject implements IRemoteCompileListingOptionsObject
{
	
	/**
	 * Checkbox state saved under the button tag "Compile_Button_FLAG"; FLAG holds the chosen level
	 * text, saved under "Compile_Combo_FLAG".
	 */
	protected boolean FLAGCHECKBOX ;
	
	// do persist the following
	protected String FLAG ;
	protected boolean PHASEID ;
	protected boolean SPLITLIST ;
	protected boolean SUPPRESS ;
	protected String SUPPRESS_T ;
	protected boolean INLR ;
	protected String INLR_T;
	
	// do persist the following
	protected boolean TERMINAL ;
	protected boolean AGGREGATE ;
	protected boolean EXPMAC ;

	// do persist the following
	protected boolean OFFSET ;
	protected boolean SHOWINC ;
	protected boolean XREF ;
	protected boolean ATTRIBUTE ;
	
	// do persist the following
	protected boolean FULL ;
	protected boolean LIST ;
	protected boolean SOURCE ;
	protected String LFT ;
	
	/**
	 * Saved as "Compile_Button_XREF_FULL"; getCompileOptions uses that tag as the "full"
	 * sub-option of xref, while FULL serves as the "full" sub-option of attribute.
	 */
	protected boolean XREFFULL ; 
	
	/**
	 * Default key prefix, replaced only when a constructor gets a non-null ID; getID joins it with
	 * the object name.
	 */
	private String _ID = "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings";
	
	public XlcRemoteCompileListingOptionsObject(String name, String ID)
	{
		super(name);
		if (ID != null)
		{
			_ID = ID;
		}
	}
	
	public XlcRemoteCompileListingOptionsObject(String name, ConnectionPath file, String ID)
	{
		super(name, file);
		if (ID != null)
		{
			_ID = ID;
		}
	}
	
	/**
	 * Copy constructor: copies every listing field and _ID from the source, so the new object
	 * saves and builds the same options under its own name.
	 */
	public XlcRemoteCompileListingOptionsObject(String name, XlcRemoteCompileListingOptionsObject listingOptions)
	{
		super(name, listingOptions);
		FLAGCHECKBOX = listingOptions.FLAGCHECKBOX;
		FLAG = listingOptions.FLAG;
		PHASEID = listingOptions.PHASEID;
		SPLITLIST = listingOptions.SPLITLIST;
		SUPPRESS = listingOptions.SUPPRESS;
		SUPPRESS_T = listingOptions.SUPPRESS_T;
		INLR = listingOptions.INLR;
		INLR_T = listingOptions.INLR_T;
		TERMINAL = listingOptions.TERMINAL;
		AGGREGATE = listingOptions.AGGREGATE;
		EXPMAC = listingOptions.EXPMAC;
		OFFSET = listingOptions.OFFSET; 
		SHOWINC = listingOptions.SHOWINC;
		XREF = listingOptions.XREF;
		ATTRIBUTE = listingOptions.ATTRIBUTE;
		FULL = listingOptions.FULL;
		LIST = listingOptions.LIST;
		SOURCE = listingOptions.SOURCE;
		LFT = listingOptions.LFT;
		XREFFULL = listingOptions.XREFFULL;
		_ID = listingOptions._ID;
	}
	
	/**
	 * True when the manager already has build-and-link options registered under this object's
	 * name.
	 */
	public boolean exists(TargetSystemsManager tsMgr) 
	{
		if (tsMgr.getBuildAndLinkOptions(getName()) != null) 
		{
			return true;
		}
		
		return false;
	}
	
	protected void intializeFromList()
	{
		// With no saved list, the fields keep their current values (false or null on a new
		// object).
		if (list == null || list.isEmpty())
			return;
		
		
		Iterator<?> iter = list.iterator();
		
		while(iter.hasNext())
		{
			// Every entry is cast to Item; null entries are skipped.
			Item element = (Item)iter.next();
						 
			 if (element != null)
			 {
				 String tag = element.getName();
				 Object obj = element.getObj();

				if (tag.equals("Compile_Buttons_Listing"))
				{
					// Only a ButtonItem array is read; buttons are matched by their data string,
					// so array order is irrelevant, and unknown strings are ignored and leave
					// their fields unchanged.
					if (obj instanceof ButtonItem[])
					{
						ButtonItem[] buttons = (ButtonItem[]) obj;
						ButtonItem button = null;
						
						for (int i = 0; i < buttons.length; i++)
						{
							button = buttons[i];
							
							if (button.getData().equals("Compile_Button_AGGREGATE"))
								AGGREGATE =  button.getSelection();
							else if (button.getData().equals("Compile_Button_EXPMAC"))
								EXPMAC =  button.getSelection();
							else if (button.getData().equals("Compile_Button_OFFSETCheckbox"))
								OFFSET =  button.getSelection();
							else if (button.getData().equals("Compile_Button_PHASEID"))
								PHASEID =  button.getSelection();
							else if (button.getData().equals("Compile_Button_SHOWINC"))
								SHOWINC =  button.getSelection();
							else if (button.getData().equals("Compile_Button_SPLITLIST"))
								SPLITLIST =  button.getSelection();
							else if (button.getData().equals("Compile_Button_TERMINAL"))
								TERMINAL =  button.getSelection();
							else if (button.getData().equals("Compile_Button_XREF"))
								XREF =  button.getSelection();
							else if (button.getData().equals("Compile_Button_ATTRIBUTE"))
								ATTRIBUTE =  button.getSelection();
							else if (button.getData().equals("Compile_Button_FLAG"))
								FLAGCHECKBOX =  button.getSelection();
							else if (button.getData().equals("Compile_Button_FULL"))
								FULL =  button.getSelection();
							else if (button.getData().equals("Compile_Button_SUPPRESS"))
								SUPPRESS =  button.getSelection();
							else if (button.getData().equals("Compile_Button_INLR"))
								INLR =  button.getSelection();
							else if (button.getData().equals("Compile_Button_LIST"))
								LIST =  button.getSelection();
							else if (button.getData().equals("Compile_Button_SOURCE"))
								SOURCE =  button.getSelection();
							else if (button.getData().equals("Compile_Button_XREF_FULL"))
								XREFFULL =  button.getSelection();						
						}
					}
				}
				else if (tag.equals("Compile_Combo_FLAG"))
				{
					// Text tags expect a TextItem object; the cast fails on any other type.
					FLAG = ((TextItem)obj).getText();
				}
				else if (tag.equals("Compile_Text_SUPPRESS"))
				{
					SUPPRESS_T = ((TextItem)obj).getText();
				}
				else if (tag.equals("Compile_Text_INLR"))
				{
					INLR_T = ((TextItem)obj).getText();
				}
				else if (tag.equals("Compile_Text_List_Filename"))
				{
					LFT = ((TextItem)obj).getText();
				}
			}
		}
	}
	

	protected void populatePersistenceListWithControlTypes()
	{


		// Each button pairs a data string with a field; the strings must match those tested in
		// intializeFromList for the value to be restored.
		List<ButtonItem> buttons = new ArrayList<ButtonItem>();
		
		buttons.add(new ButtonItem("Compile_Button_AGGREGATE",AGGREGATE));
		buttons.add(new ButtonItem("Compile_Button_EXPMAC",EXPMAC));
		buttons.add(new ButtonItem("Compile_Button_OFFSETCheckbox",OFFSET));
		buttons.add(new ButtonItem("Compile_Button_PHASEID",PHASEID));
		buttons.add(new ButtonItem("Compile_Button_SHOWINC",SHOWINC));
		buttons.add(new ButtonItem("Compile_Button_SPLITLIST",SPLITLIST));
		buttons.add(new ButtonItem("Compile_Button_TERMINAL",TERMINAL));
		buttons.add(new ButtonItem("Compile_Button_XREF",XREF));
		buttons.add(new ButtonItem("Compile_Button_ATTRIBUTE",ATTRIBUTE));
		buttons.add(new ButtonItem("Compile_Button_FLAG",FLAGCHECKBOX));
		buttons.add(new ButtonItem("Compile_Button_FULL",FULL));
		buttons.add(new ButtonItem("Compile_Button_SUPPRESS",SUPPRESS));
		buttons.add(new ButtonItem("Compile_Button_INLR",INLR));
		buttons.add(new ButtonItem("Compile_Button_LIST",LIST));
		buttons.add(new ButtonItem("Compile_Button_SOURCE",SOURCE));
		buttons.add(new ButtonItem("Compile_Button_XREF_FULL",XREFFULL));
		
		ButtonItem[] genButtons = buttons.toArray(new ButtonItem[buttons.size()]);
		 
		// Text values are stored as they are, so a null field becomes a TextItem wrapping null.
		addToList("Compile_Buttons_Listing", genButtons);
		addToList("Compile_Combo_FLAG", new TextItem(FLAG));
		addToList("Compile_Text_SUPPRESS", new TextItem(SUPPRESS_T));
		addToList("Compile_Text_INLR", new TextItem(INLR_T));
		addToList("Compile_Text_List_Filename", new TextItem(LFT));
	}
	
	/**
	 * Values are saved in the same form as the control types, so this simply reuses that method.
	 */
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();
	}

	public String getID() 
	{
		// This combined ID is the key used for every resource lookup in getCompileOptions.
		return TargetSystemUtil.concatIDWithName(_ID,name);
	}
	
	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine) 
	{
		// Each option starts with "-q" followed by the name that XlcUtilities appends; options
		// that take an argument pass false as the last flag and then append the argument and a
		// space explicitly.
		StringBuffer buffer = new StringBuffer();
		boolean filenameAdded = false;
		
		buffer.append("-q");
		
		// if expmac is checked
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_EXPMAC", "expmac");
		
		buffer.append("-q");

		// if flag is checked
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_FLAG", "flag",false);
				
		// When the flag checkbox is on, the stored combo text becomes the option's argument after
		// '='; the space that follows ends the option either way.
		if (XlcUtilities.isChecked(resource,getID(),"Compile_Buttons_Listing", "Compile_Button_FLAG"))			
		{
			// Add the equals
			buffer.append('=');
			
			buffer.append(resource.load(getID(),"Compile_Combo_FLAG"));			
		}
		
		buffer.append(' ');		
						
		buffer.append("-q");

		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_INLR", "inlrpt",false);
		
		// The INLR text is added whether or not the INLR checkbox is on.
		XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Text_INLR", "", true);
		
		buffer.append("-q");
		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_LIST", "list",false);

		// List and source share one filename. With LIST on and SOURCE off, for example filename
		// out.lst, the list option gets "=out.lst" without quotes; with both on or both off, no
		// filename is written.
		if (! XlcUtilities.isChecked(resource,getID(), "Compile_Buttons_Listing","Compile_Button_SOURCE") && 
				XlcUtilities.isChecked(resource,getID(),"Compile_Buttons_Listing","Compile_Button_LIST"))
		{
			buffer.append("=");
			substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_List_Filename", null);
			// Marks the filename as written so the source branch below cannot add it a second
			// time.
			filenameAdded = true;
		}

		buffer.append(" "); // space delim
						
		buffer.append("-q");
	
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_SOURCE", "source",false);

		// With SOURCE on and LIST off, the filename follows the source option inside double
		// quotes, for example =\"out.lst\".
		if (XlcUtilities.isChecked(resource,getID(), "Compile_Buttons_Listing","Compile_Button_SOURCE") && 
				! XlcUtilities.isChecked(resource,getID(),"Compile_Buttons_Listing","Compile_Button_LIST")
				&& ! filenameAdded 
				)
		{
			buffer.append("=\"");
			substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_List_Filename", null);
			buffer.append("\"");
		}
		
		
		buffer.append(' '); // space delim
		
		buffer.append("-q");
		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_OFFSETCheckbox", "offset");

		buffer.append("-q");
		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_PHASEID", "phaseid");

		buffer.append("-q");
		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_SHOWINC", "showinc");

		buffer.append("-q");
		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_SPLITLIST", "splitlist");

		buffer.append("-q");

		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_SUPPRESS", "suppress",false);
	
		// The suppress text is appended only when its checkbox is on; otherwise a single space
		// keeps the next "-q" separate.
		if ( XlcUtilities.isChecked(resource, getID(),"Compile_Buttons_Listing","Compile_Button_SUPPRESS"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(),"Compile_Text_SUPPRESS","",true);
		}
		else
		{
			buffer.append(' ');
		}
		
		buffer.append("-q");
		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_TERMINAL", "terminal");

		buffer.append("-q");

		// xref may take the sub-option full, taken from the XREF_FULL checkbox.
		XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_XREF", "xref",
				new String[]{"Compile_Button_XREF_FULL"}, new String[]{"full"}, true);

		// Only FILE resources get a last option: attribute (with full from FULL) when the
		// extension is not c, and aggregate when it is c, compared ignoring case so "C" counts
		// too; other resource types end after xref.
		if (resource.getType() == AbstractTPFRootResource.FILE && ! resource.getFileExtension().equalsIgnoreCase("c"))
		{
			// attribute is only added for files that are not .c
			buffer.append("-q");

			XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_ATTRIBUTE", "attribute",
					new String[]{ "Compile_Button_FULL"}, new String[]{"full"}, true);
		}
		else if (resource.getType() == AbstractTPFRootResource.FILE && resource.getFileExtension().equalsIgnoreCase("c"))
		{
			buffer.append("-q");
			
			XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_Listing", "Compile_Button_AGGREGATE", "aggregate");			
		}

		// Returns the whole option string; getCompileOptions changes no fields.
		return buffer.toString();
	}

}
