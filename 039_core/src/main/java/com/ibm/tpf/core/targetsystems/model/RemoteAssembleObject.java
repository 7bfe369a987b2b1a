/*
 * Holds the option values of a remote assemble step, as flags and strings, each with a built-in
 * default. It can copy them from another instance, and it converts them to and from the inherited
 * persistence list of named Items. populatePersistenceListWithControlTypes writes three ButtonItem
 * groups and twelve TextItems under fixed tags, and intializeFromList reads that list back by
 * matching the same tags and button strings. The writer and the reader must therefore use
 * identical strings. getID and exists tie the object to its name, so that the target systems
 * manager can find it.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class RemoteAssembleObject extends AbstractTargetSystemBuildingBlockObject {

	/**
	 * These initial values are the defaults. A field keeps its default until a setter, the copy
	 * constructor or intializeFromList replaces it, so a tag that is missing from a stored list
	 * leaves that option at its default.
	 */
	private String outputFileName = "&RX.o";
	private String exclusionFileName = "";   
	private boolean generateADATA = false; 
	private boolean generateDebugInfo = false; 
	private boolean LIBMAC = false;
	private String adataLocation = "&RX.ADATA";   
	private String ADATAAllocation = "SPACE=(32000,(100,80))";
	private String searchPath = "";
	/**
	 * OBJECT, RENT and XOBJECT are persisted together in the "Assemble_Buttons_Code_Control"
	 * group.
	 */
	private boolean OBJECT = true;
	private String FLAG = "0,ALIGN,CONT,RECORD,NOSUBSTR";
	private boolean RENT = true;
	private boolean XOBJECT = false;
	private String XOBJECTValue = "";
	/**
	 * DXREF, ESD, listing, RLD and XREF are persisted together in the "Assemble_Buttons_Listings"
	 * group.
	 */
	private boolean DXREF = true;
	private String LINECOUNT = "60";
	private boolean ESD = true;
	/**
	 * This flag is stored under the button string "Assemble_Button_List_Filename", not under a
	 * name containing "listing". Code that looks the flag up in the list must use that string.
	 */
	private boolean listing = true;
	private String LISTFileName = "&RX.lst";
	private boolean RLD = true;
	private boolean XREF = true;
	private String XREFValue = "SHORT,UNREFS";
	private String otherOptions = "-Wa,NOTEST";
	private String ASMAOPT = "";
	
			
	public RemoteAssembleObject(String name)
	{
		super(name);
	}
	
	public RemoteAssembleObject(String name, ConnectionPath persistFile)
	{
		super(name, persistFile);
	}

	
	/**
	 * Copies every option field from obj through its getters after the superclass copy. A new
	 * option field needs a line here as well as entries in both persistence methods, or copies
	 * will silently fall back to the default.
	 */
	public RemoteAssembleObject(String name, RemoteAssembleObject obj) {
		super(name, obj);
		
		outputFileName = obj.getOutputFileName(); 
		exclusionFileName = obj.getExclusionFileName();
		adataLocation = obj.getAdataLocation();
		generateADATA = obj.isGenerateADATA();
		generateDebugInfo = obj.isGenerateDebugInfo();
		LIBMAC = obj.isLIBMAC();
		ADATAAllocation =obj.getADATAAllocation();
		searchPath = obj.getSearchPath();
		OBJECT = obj.isOBJECT();
		FLAG = obj.getFLAG();
		RENT = obj.isRENT();
		XOBJECT = obj.isXOBJECT();
		XOBJECTValue = obj.getXOBJECTValue();
		DXREF = obj.isDXREF();
		LINECOUNT = obj.getLINECOUNT();
		ESD =obj.isESD();
		listing = obj.isListing();
		LISTFileName = obj.getLISTFileName();
		RLD = obj.isRLD();
		XREF = obj.isXREF();
		XREFValue = obj.getXREFValue();
		otherOptions = obj.getOtherOptions();
		ASMAOPT = obj.getASMAOPT(); 
	}

	
	/**
	 * Rebuilds the fields from the inherited list. A null or empty list returns at once and leaves
	 * all fields unchanged. Null entries, unknown tags and unknown button strings are skipped
	 * without error, so an older or partial list restores only what it contains.
	 */
	protected void intializeFromList() 
	{
		ButtonItem button = null;
		                                         
		if (list == null || list.isEmpty()) 
			return;
		Iterator iter = list.iterator();
				
		while (iter.hasNext()) 
		{
			Item element = (Item) iter.next();
			if (element == null) 
				continue;
			
			String tag = element.getName();
			Object obj = element.getObj();
			
			// A button array is read only when its group tag is one of the three known groups.
			// Inside a group, each button is matched by its getData value. For example, an
			// "Assemble_Button_RENT" button found under the Listings tag matches none of that
			// branch's strings and is ignored.
			if (obj instanceof ButtonItem[]) 
			{
				ButtonItem[] buttons = (ButtonItem[]) obj;
				
				if (tag.equals("Assemble_Buttons_File_Management")) 
				{
					for (int i = 0; i < buttons.length; i++) 
					{
						button = buttons[i];
						
						// Matching uses an else-if chain, so each button sets at most one field.
						// If a group holds the same string twice, the later button's selection
						// wins.
						if (button.getData().equals("Assemble_Button_Generate_ADATA")) 
							generateADATA = button.getSelection();
						else if (button.getData().equals("Assemble_Button_Generate_Debug_Info")) 
							generateDebugInfo = button.getSelection();
						 else if (button.getData().equals("Assemble_Button_LIBMAC")) 
							LIBMAC = button.getSelection();						
					}
				}
				else if (tag.equals("Assemble_Buttons_Code_Control")) 
				{
					for (int i = 0; i < buttons.length; i++) 
					{
						button = buttons[i];
						
						if (button.getData().equals("Assemble_Button_OBJECT")) 
							OBJECT = button.getSelection();
						else if (button.getData().equals("Assemble_Button_RENT")) 
							RENT = button.getSelection();
						 else if (button.getData().equals("Assemble_Button_XOBJECT")) 
							XOBJECT = button.getSelection();						
					}
				}
				else if (tag.equals("Assemble_Buttons_Listings")) 
				{
					for (int i = 0; i < buttons.length; i++) 
					{
						button = buttons[i];
						
						if (button.getData().equals("Assemble_Button_DXREF")) 
							DXREF = button.getSelection();
						else if (button.getData().equals("Assemble_Button_ESD")) 
							ESD = button.getSelection();
						else if (button.getData().equals("Assemble_Button_List_Filename")) 
							listing = button.getSelection();
						else if (button.getData().equals("Assemble_Button_RLD")) 
							RLD = button.getSelection();
						 else if (button.getData().equals("Assemble_Button_XREF")) 
							XREF = button.getSelection();						
					}
				}
			} 
			else if (obj instanceof TextItem) 
			{
				if (tag.equals("Assemble_Text_Output_Filename")) 
					outputFileName = ((TextItem) obj).getText();
				else if (tag.equals("Assemble_Text_Exclusion_Filename")) 
					exclusionFileName = ((TextItem) obj).getText();
				else if (tag.equals("Assemble_Text_ADATA_location")) 
					adataLocation = ((TextItem) obj).getText();	
				else if (tag.equals("Assemble_Text_ADATA_Allocation")) 
					ADATAAllocation = ((TextItem) obj).getText();
				else if (tag.equals("Assemble_Text_Search_Path")) 
					searchPath = ((TextItem) obj).getText();	
				else if (tag.equals("Assemble_Text_Flag")) 
					FLAG = ((TextItem) obj).getText();	
				else if (tag.equals("Assemble_Text_XOBJECT")) 
					XOBJECTValue = ((TextItem) obj).getText();
				else if (tag.equals("Assemble_Text_List_Filename")) 
					LISTFileName = ((TextItem) obj).getText();	
				else if (tag.equals("Assemble_Text_XREF")) 
					XREFValue = ((TextItem) obj).getText();
				else if (tag.equals("Assemble_Text_Other_Opt")) 
					otherOptions = ((TextItem) obj).getText();
				else if (tag.equals("Assemble_Text_ASMAOPT")) 
					ASMAOPT = ((TextItem) obj).getText();
				else if (tag.equals("Assemble_Text_Linecount")) 
					LINECOUNT = ((TextItem) obj).getText();				
			}
		}
	}

	

	/**
	 * Writes the current values through addToList: three button groups, then twelve text entries.
	 * The tags and button strings here must stay identical to those tested in intializeFromList,
	 * or the values will not be restored on load.
	 */
	protected void populatePersistenceListWithControlTypes() {

		ButtonItem generateADATAButton = new ButtonItem("Assemble_Button_Generate_ADATA", generateADATA);
		ButtonItem generateDebugInfoButton = new ButtonItem("Assemble_Button_Generate_Debug_Info", generateDebugInfo);
		ButtonItem LIBMACButton = new ButtonItem("Assemble_Button_LIBMAC", LIBMAC);

		ButtonItem OBJECTButton = new ButtonItem("Assemble_Button_OBJECT", OBJECT);
		ButtonItem RENTButton = new ButtonItem("Assemble_Button_RENT", RENT);
		ButtonItem XOBJECTButton = new ButtonItem("Assemble_Button_XOBJECT", XOBJECT);
		
		ButtonItem DXREFButton = new ButtonItem("Assemble_Button_DXREF", DXREF);
		ButtonItem ESDButton = new ButtonItem("Assemble_Button_ESD", ESD);
		ButtonItem LISTFileNameButton = new ButtonItem("Assemble_Button_List_Filename", listing);
		ButtonItem RLDButton = new ButtonItem("Assemble_Button_RLD", RLD);
		ButtonItem XREFButton = new ButtonItem("Assemble_Button_XREF", XREF);
				
		// The grouping must match the branches of intializeFromList. A button placed in a
		// different array here would be ignored when the list is read back.
		ButtonItem[] fmButtons = { generateADATAButton, generateDebugInfoButton, LIBMACButton };
		ButtonItem[] ccButtons = { OBJECTButton, RENTButton, XOBJECTButton };
		ButtonItem[] liButtons = { DXREFButton, ESDButton, LISTFileNameButton, RLDButton, XREFButton };
			
		addToList("Assemble_Buttons_File_Management", fmButtons);
		addToList("Assemble_Buttons_Code_Control", ccButtons);
		addToList("Assemble_Buttons_Listings", liButtons);
		
		// Each text field is wrapped in a new TextItem under its own tag. Its order in the list
		// does not matter to the reader, because the reader matches by tag.
		addToList("Assemble_Text_Output_Filename", new TextItem(outputFileName));
		addToList("Assemble_Text_Exclusion_Filename", new TextItem(exclusionFileName));
		addToList("Assemble_Text_ADATA_location", new TextItem(adataLocation));	
		addToList("Assemble_Text_ADATA_Allocation", new TextItem(ADATAAllocation));
		addToList("Assemble_Text_Search_Path", new TextItem(searchPath));
		addToList("Assemble_Text_Flag", new TextItem(FLAG));
		addToList("Assemble_Text_XOBJECT", new TextItem(XOBJECTValue));
		addToList("Assemble_Text_List_Filename", new TextItem(LISTFileName));
		addToList("Assemble_Text_XREF", new TextItem(XREFValue));
		addToList("Assemble_Text_Other_Opt", new TextItem(otherOptions));
		addToList("Assemble_Text_ASMAOPT", new TextItem(ASMAOPT));	
		addToList("Assemble_Text_Linecount", new TextItem(LINECOUNT));		
	}
		
	/**
	 * Values are persisted the same way as control types, so both entry points produce the same
	 * list.
	 */
	protected void populatePersistenceListWithValues() {
		populatePersistenceListWithControlTypes();
	}

	/**
	 * The result is the fixed assemble-options prefix combined with the object's name by
	 * TargetSystemUtil.concatIDWithName. Two objects with the same name yield the same ID.
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.assemble", name);
	}

	public String getADATAAllocation() {
		return ADATAAllocation;
	}

	/**
	 * Setters store the value as given, without validation. A null string is kept and later
	 * wrapped in a TextItem by the persistence writer.
	 */
	public void setADATAAllocation(String allocation) {
		ADATAAllocation = allocation;
	}

	public String getASMAOPT() {
		return ASMAOPT;
	}

	public void setASMAOPT(String asmaopt) {
		ASMAOPT = asmaopt;
	}

	public boolean isDXREF() {
		return DXREF;
	}

	public void setDXREF(boolean dxref) {
		DXREF = dxref;
	}

	public boolean isESD() {
		return ESD;
	}

	public void setESD(boolean esd) {
		ESD = esd;
	}

	public String getExclusionFileName() {
		return exclusionFileName;
	}

	public void setExclusionFileName(String exclusionFileName) {
		this.exclusionFileName = exclusionFileName;
	}

	public String getFLAG() {
		return FLAG;
	}

	public void setFLAG(String flag) {
		FLAG = flag;
	}

	public boolean isGenerateADATA() {
		return generateADATA;
	}

	public void setGenerateADATA(boolean generateADATA) {
		this.generateADATA = generateADATA;
	}

	public boolean isGenerateDebugInfo() {
		return generateDebugInfo;
	}

	public void setGenerateDebugInfo(boolean generateDebugInfo) {
		this.generateDebugInfo = generateDebugInfo;
	}

	public boolean isLIBMAC() {
		return LIBMAC;
	}

	public void setLIBMAC(boolean libmac) {
		LIBMAC = libmac;
	}

	public String getLINECOUNT() {
		return LINECOUNT;
	}

	/**
	 * The line count is kept as text, so any string is accepted, including one that is not a
	 * number.
	 */
	public void setLINECOUNT(String linecount) {
		LINECOUNT = linecount;
	}

	public String getLISTFileName() {
		return LISTFileName;
	}

	public void setLISTFileName(String fileName) {
		LISTFileName = fileName;
	}

	public boolean isListing() {
		return listing;
	}

	public void setListing(boolean listing) {
		this.listing = listing;
	}

	public boolean isOBJECT() {
		return OBJECT;
	}

	public void setOBJECT(boolean object) {
		OBJECT = object;
	}

	public String getOtherOptions() {
		return otherOptions;
	}

	public void setOtherOptions(String otherOptions) {
		this.otherOptions = otherOptions;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	public boolean isRENT() {
		return RENT;
	}

	public void setRENT(boolean rent) {
		RENT = rent;
	}

	public boolean isRLD() {
		return RLD;
	}

	public void setRLD(boolean rld) {
		RLD = rld;
	}

	public String getSearchPath() {
		return searchPath;
	}

	public void setSearchPath(String searchPath) {
		this.searchPath = searchPath;
	}

	public boolean isXOBJECT() {
		return XOBJECT;
	}

	public void setXOBJECT(boolean xobject) {
		XOBJECT = xobject;
	}

	public String getXOBJECTValue() {
		return XOBJECTValue;
	}

	public void setXOBJECTValue(String value) {
		XOBJECTValue = value;
	}

	public boolean isXREF() {
		return XREF;
	}

	public void setXREF(boolean xref) {
		XREF = xref;
	}

	public String getXREFValue() {
		return XREFValue;
	}

	public void setXREFValue(String value) {
		XREFValue = value;
	}



	/**
	 * Reports whether the manager returns non-null build and link options for getName(). The
	 * lookup uses the plain name, not getID, so any option object registered under the same name
	 * counts as existing.
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
			return true;
		else
			return false;
	}

	/**
	 * adataLocation defaults to "&RX.ADATA" and is persisted under the tag
	 * "Assemble_Text_ADATA_location", which uses a lowercase "location".
	 */
	public String getAdataLocation() {
		return adataLocation;
	}

	public void setAdataLocation(String adataLocation) {
		this.adataLocation = adataLocation;
	}
}
