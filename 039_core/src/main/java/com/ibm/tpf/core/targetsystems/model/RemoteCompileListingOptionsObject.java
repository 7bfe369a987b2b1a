/*
 * Holds the compile listing options of one named target-system build block: nine on/off switches
 * and the listing file name. populatePersistenceListWithControlTypes saves the switches as one
 * ButtonItem array under a single tag and saves the file name as a TextItem. intializeFromList
 * reads those same tags back into the fields. The tag and key strings must match between the two
 * methods for a saved value to load.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class RemoteCompileListingOptionsObject extends AbstractTargetSystemBuildingBlockObject
{
	private boolean aggregate;
	private boolean attribute;
	private boolean full;
	private boolean offset;
	private boolean showinc;
	private boolean xref;
	private boolean expmac;
	private boolean listing;
	private boolean source;
	private String listFileName;

	/**
	 * By default only listing is on, every other switch is off, and the list file name is
	 * "&RX.lst". The ConnectionPath constructor repeats these values, so both need the same edit.
	 */
	public RemoteCompileListingOptionsObject(String name) {
		super(name);

		this.aggregate = false;
		this.attribute = false;
		this.full = false;
		this.offset = false;
		this.showinc = false;
		this.xref = false;
		this.expmac = false;
		this.listing = true;
		this.source = false;
		this.listFileName = "&RX.lst";
	}
	
	/**
	 * Uses the same defaults as the name-only constructor and hands the persist file to the base
	 * class.
	 */
	public RemoteCompileListingOptionsObject(String name,  ConnectionPath persistFile)
	{
		super(name, persistFile);
		
		this.aggregate = false;
		this.attribute = false;
		this.full = false;
		this.offset = false;
		this.showinc = false;
		this.xref = false;
		this.expmac = false;
		this.listing = true;
		this.source = false;
		this.listFileName = "&RX.lst";
	}

	/**
	 * Copies all ten options from obj under a new name, so obj must not be null.
	 */
	public RemoteCompileListingOptionsObject(String name, RemoteCompileListingOptionsObject obj) {
		super(name, obj);
		this.aggregate = obj.isAggregate();
		this.attribute = obj.isAttribute();
		this.full = obj.isFull();
		this.offset = obj.isOffset();
		this.showinc = obj.isShowinc();
		this.xref = obj.isXref();
		this.expmac = obj.isExpmac();
		this.listing = obj.isListing();
		this.source = obj.isSource();
		this.listFileName = obj.getListFileName();
	}

	/**
	 * Null entries, unknown tags and unknown button keys are skipped, so any field without a
	 * matching entry keeps its current value. A value under the button tag that is not a
	 * ButtonItem array drops the whole group.
	 */
	protected void intializeFromList()
	{
		if(list != null && !list.isEmpty())
		{
			Iterator iter = list.iterator();
			while (iter.hasNext())
			{
				Item element = (Item)iter.next();
				if (element != null)
				{
					String tag = element.getName();
					Object obj = element.getObj();

					if (tag.equals("Compile_Buttons_Listing"))
					{
						if (obj instanceof ButtonItem[])
						{
							ButtonItem[] buttons = ((ButtonItem[]) obj);
							ButtonItem button = null;
							for (int i = 0; i < buttons.length ; i++)
							{
								button = buttons[i];
								if (button.getData().equals("Compile_Button_AGGREGATE"))
								{
									this.aggregate = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_ATTRIBUTE"))
								{
									this.attribute = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_FULL"))
								{
									this.full = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_OFFSETCheckbox"))
								{
									this.offset = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_SHOWINC"))
								{
									this.showinc = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_XREF"))
								{
									this.xref = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_LIST"))
								{
									this.listing = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_SOURCE"))
								{
									this.source = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_EXPMAC"))
								{
									this.expmac = button.getSelection();
								}
							}
						}
					}
					else if(tag.equals("Compile_Text_List_Filename"))
					{
						// The value must be a non-null TextItem; otherwise the cast or the getText
						// call throws.
						this.listFileName = ((TextItem) obj).getText();
					}
				}
			}
		}
	}

	protected void populatePersistenceListWithControlTypes()
	{
		ButtonItem AGGREGATEButton = new ButtonItem("Compile_Button_AGGREGATE", aggregate);
		ButtonItem ATTRIBUTEButton = new ButtonItem("Compile_Button_ATTRIBUTE",attribute);
		ButtonItem FULLButton = new ButtonItem("Compile_Button_FULL",full);
		ButtonItem OFFSETButton = new ButtonItem("Compile_Button_OFFSETCheckbox",offset);
		ButtonItem SHOWINCButton = new ButtonItem("Compile_Button_SHOWINC",showinc);
		ButtonItem XREFButton = new ButtonItem("Compile_Button_XREF",xref);
		ButtonItem EXPMACButton = new ButtonItem("Compile_Button_EXPMAC",expmac);
		ButtonItem LISTButton = new ButtonItem("Compile_Button_LIST",listing);
		ButtonItem SOURCEButton = new ButtonItem("Compile_Button_SOURCE",source);

		// The array holds nine switches. Their order does not matter when loading, since each is
		// matched by key.
		ButtonItem lstButtons[] = {AGGREGATEButton, ATTRIBUTEButton, FULLButton, OFFSETButton, SHOWINCButton, XREFButton,
								EXPMACButton, LISTButton, SOURCEButton};

		addToList("Compile_Buttons_Listing",lstButtons);
		addToList("Compile_Text_List_Filename",new TextItem(listFileName));
	}
	
	/**
	 * Delegates, so both persistence hooks produce the same entries.
	 */
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();
	}

	/**
	 * Uses a listings prefix, which differs from the prefix used for the general compile options,
	 * and joins it with this object's name.
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.compileListings", name);
	}

	public boolean isAggregate() {
		return aggregate;
	}

	public void setAggregate(boolean aggregate) {
		this.aggregate = aggregate;
	}

	public boolean isAttribute() {
		return attribute;
	}

	public void setAttribute(boolean attribute) {
		this.attribute = attribute;
	}

	public boolean isExpmac() {
		return expmac;
	}

	public void setExpmac(boolean expmac) {
		this.expmac = expmac;
	}

	public boolean isFull() {
		return full;
	}

	public void setFull(boolean full) {
		this.full = full;
	}

	public boolean isListing() {
		return listing;
	}

	/**
	 * The parameter named list hides the inherited persistence list inside this method. The
	 * assignment uses the boolean parameter.
	 */
	public void setListing(boolean list) {
		this.listing = list;
	}	
	
	public String getListFileName() {
		return listFileName;
	}

	public void setListFileName(String listFileName) {
		this.listFileName = listFileName;
	}

	public boolean isOffset() {
		return offset;
	}

	public void setOffset(boolean offset) {
		this.offset = offset;
	}

	public boolean isShowinc() {
		return showinc;
	}

	public void setShowinc(boolean showinc) {
		this.showinc = showinc;
	}

	public boolean isSource() {
		return source;
	}

	public void setSource(boolean source) {
		this.source = source;
	}

	public boolean isXref() {
		return xref;
	}

	public void setXref(boolean xref) {
		this.xref = xref;
	}

	/**
	 * Returns true when the manager returns non-null build and link options for this name. Only
	 * the name is used in the lookup.
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
		{
			return true;
		}
		return false;
	}
}
