/*
 * Holds a named set of build options (four flag lists, a debug-info level and a
 * verify-link-references setting) and converts them to and from a persistence list of tagged
 * items. populatePersistenceListWithControlTypes rebuilds that list from the fields, and
 * intializeFromList reads a loaded list back into the fields. Reading accepts the verify setting
 * either as a combo item or in an older form, an array of buttons. migrateVerifyLinkRef does the
 * same two-form conversion for a value loaded from a separate preference persistence manager.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.ComboItem;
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

public class MakeTPFConfigBuildOptionsObject extends AbstractTargetSystemBuildingBlockObject{

	/*
	 * private data members
	 */
	
	
	private Vector<String> asmOptions;
	private Vector<String> linkOptions;
	/**
	 * Held as text: set to YES or NO from the older button form, or to whatever value a loaded
	 * combo item holds.
	 */
	private String verifyLinkRef;
	private Vector<String> cOptions;
	private Vector<String> cppOptions;
	/**
	 * Persisted as a text item under TPF_Make_Text_GDwarf_Level.
	 */
	private String gdwarfLevel;

	/**
	 * constructor
	 */
	public MakeTPFConfigBuildOptionsObject(String name,ConnectionPath persistFile) {
		// New objects start with empty flag lists, an empty verify setting and level "2".
		super(name, persistFile);
		asmOptions = new Vector<String>();
		linkOptions = new Vector<String>();
		verifyLinkRef = new String("");
		cOptions = new Vector<String>();
		cppOptions = new Vector<String>();
		gdwarfLevel = new String("2");
	}

	/**
	 * constructor
	 */
	public MakeTPFConfigBuildOptionsObject(String name) {
		super(name);
		asmOptions = new Vector<String>();
		linkOptions = new Vector<String>();
		verifyLinkRef = new String("");
		cOptions = new Vector<String>();
		cppOptions = new Vector<String>();
		gdwarfLevel = new String("2");
	}

	/**
	 * constructor with name of other object
	 */
	public MakeTPFConfigBuildOptionsObject(String name, MakeTPFConfigBuildOptionsObject obj) {
		super(name, obj);
		
		// The flag lists are copied from obj, so editing either object's lists does not change the
		// other's.
		asmOptions = new Vector<String>(obj.getAsmOptions());
		linkOptions = new Vector<String>(obj.getLinkOptions());
		verifyLinkRef = obj.getVerifyLinkRef();
		cOptions = new Vector<String>(obj.getCOptions());
		cppOptions = new Vector<String>(obj.getCppOptions());
		gdwarfLevel = obj.getGdwarfLevel();
		
	}

	@Override
	public String getID() {
		// The ID combines a fixed build-options prefix with this object's name, so renaming the
		// object changes where its data is stored.
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.maketpfoptions.buildOptions", name);
	}

	@Override
	protected void populatePersistenceListWithControlTypes() {
		
		// Cleared first so the list holds only the entries added below, even when this runs more
		// than once.
		list.clear();
		
		// toArray builds a new array, so edits to the flag vectors after this call do not show in
		// the list until it is rebuilt.
		addToList("DLM_List_TextASMFlags", new ListItem(asmOptions.toArray(new String[asmOptions.size()])));
		addToList("DLM_List_TextCCFlags", new ListItem(cOptions.toArray(new String[cOptions.size()])));
		addToList("DLM_List_TextCPPFlags", new ListItem(cppOptions.toArray(new String[cppOptions.size()])));
		addToList("DLM_List_TextLDFlags", new ListItem(linkOptions.toArray(new String[linkOptions.size()])));
		addToList("TPF_Make_Text_GDwarf_Level", new TextItem(gdwarfLevel));
		// The combo is written with an empty choice array; only its selected value carries the
		// setting.
		addToList("TPF_Make_Combo_Verify_Link_Refs", new ComboItem(verifyLinkRef, new String[]{} ));

	}
	
	/**
	 * initialize data members from persistence list.
	 */
	@Override
	protected void intializeFromList() {
		
		// Text and list items are matched by tag, null items are skipped, and any field with no
		// matching item keeps its current value.
		if (list != null) {
			Iterator<Item> iter = list.iterator();
			while(iter.hasNext()){
				Item item = iter.next();
				if (item != null) {
					String tag = item.getName();
					Object obj = item.getObj();
					if (obj instanceof TextItem) {
						TextItem textItem = (TextItem)obj;
						if (tag.equals("TPF_Make_Text_GDwarf_Level")) {
							gdwarfLevel = textItem.getText();
						}
	
					}
					else if (obj instanceof ListItem) {
						ListItem listItem = (ListItem)obj;
						if (tag.equals("DLM_List_TextASMFlags")) {
							// Cleared before adding so the loaded flags replace the current ones
							// instead of extending them.
							asmOptions.clear();
							asmOptions.addAll(Arrays.asList(listItem.getItems()));
						}
						else if (tag.equals("DLM_List_TextCCFlags")) {
							cOptions.clear();
							cOptions.addAll(Arrays.asList(listItem.getItems()));
						}
						else if (tag.equals("DLM_List_TextCPPFlags")) {
							cppOptions.clear();
							cppOptions.addAll(Arrays.asList(listItem.getItems()));
						}
						else if (tag.equals("DLM_List_TextLDFlags")) {
							linkOptions.clear();
							linkOptions.addAll(Arrays.asList(listItem.getItems()));
						}
					}
					else if (obj instanceof ButtonItem[]) {
						// Older form: a button with data TPF_Make_Button_Verify_Link_Refs gives
						// YES when selected and NO otherwise.
						ButtonItem[] buttons = (ButtonItem[])obj;
						for (int i = 0; i < buttons.length; i++) {
							ButtonItem button = buttons[i];
							if (button.getData().equals("TPF_Make_Button_Verify_Link_Refs")) {
								if (button.getSelection()) {
									verifyLinkRef = "YES";
								}
								else {
									verifyLinkRef = "NO";
								}
							}
						}
					}
					else if (obj instanceof ComboItem) {
						// Every combo item sets verifyLinkRef, whatever its tag, since it is the
						// only combo this object writes.
						ComboItem comboItem = (ComboItem)obj;
						String value = comboItem.getSelectedValue();
						verifyLinkRef = value;
					}
				}
			}
		}
	}
	
	@Override
	protected void populatePersistenceListWithValues() {
		// Values are written exactly as in the control-type list, so both paths produce the same
		// entries.
		populatePersistenceListWithControlTypes();
	}

	/*
	 * Getters
	 */
	
	
	
    public Vector<String> getAsmOptions(){
    	// Returns the live vector, so a caller that edits it changes this object's flags directly.
    	return asmOptions;
    }
    
    
    public Vector<String> getCOptions(){
    	return cOptions;
    }
    

    
    public Vector<String> getCppOptions(){
    	return cppOptions;
    }
    
    
    public String getGdwarfLevel(){
    	return gdwarfLevel;
    }
    
    
    public Vector<String> getLinkOptions(){
    	return linkOptions;
    }
    
    
    public String getVerifyLinkRef(){
    	return verifyLinkRef;
    }
	/*
	 * Setters
	 */
	
	
	

	
	public void setAsmOptions(Vector<String> options){
		// Keeps the caller's vector itself, so later changes the caller makes to it show up here.
		asmOptions = options;
	}
    
	public void setCOptions(Vector<String> options){
		cOptions = options;
	}

	public void setCppOptions(Vector<String> options){
		cppOptions = options;
	}
	
	public void setGdwarfLevel(String level){
		gdwarfLevel = level;
	}
	
	public void setLinkOptions(Vector<String> options){
		linkOptions = options;
	}
	
	public void setVerifyLinkRef(String value){
		verifyLinkRef = value;
	}

	@Override
	public boolean exists(TargetSystemsManager tsMgr) {
		// True when the manager returns options for this object's name.
		if(tsMgr.getMaketpfOptions(this.getName()) != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	
	
	/**
	 * Migrates the verify link refs setting for this object from the Preference
	 * persistence manager. If no combo item was loaded under this object's ID,
	 * an older button item is loaded instead and its selection is converted.
	 */
	public void migrateVerifyLinkRef(PersistenceManager prefPersistenceMgr) {
		
		IDObject idObj = new IDObject();
		idObj.setPropertyID(this.getID());
		
		Vector<Item> vList = new Vector<Item>();
		// NOTLOADED is a sentinel: if it is still the selected value after load, no combo was read
		// for this ID.
		ComboItem verifyLinkRefComboItem = new ComboItem("NOTLOADED",new String[] {});
		Item item = new Item("TPF_Make_Combo_Verify_Link_Refs", verifyLinkRefComboItem);
		vList.add(item);
		prefPersistenceMgr.load(idObj, vList);
		if(verifyLinkRefComboItem.getSelectedValue().equals("NOTLOADED")) {
			/***************************************************************************************************
			 * It is possible that the combo item was saved as a button so we look for that as well...
			 ***************************************************************************************************/
			vList.clear();
			// The second attempt reads the same ID under the older button tag, starting
			// unselected.
			ButtonItem verifyLinkRefButton = new ButtonItem("TPF_Make_Button_Verify_Link_Refs", false);
			item = new Item("TPF_Make_Button_Verify_Link_Refs", verifyLinkRefButton);
			vList.add(item);
			// If this load also fails, verifyLinkRef keeps its current value.
			if(prefPersistenceMgr.load(idObj, vList)){
				Iterator<Item> iter = vList.iterator();
				while(iter.hasNext()){
					item = iter.next();
					if (item != null) {
						item.getName();
						Object obj = item.getObj();
						if (obj instanceof ButtonItem) {
							ButtonItem button = (ButtonItem)obj;
							if (button.getData().equals("TPF_Make_Button_Verify_Link_Refs")) {
								if (button.getSelection()) {
									verifyLinkRef = "YES";
								}
								else {
									verifyLinkRef = "NO";
								}
							}
						}
					}
				}
			}
		}
		else {
			// The loaded combo value is copied unchanged.
			verifyLinkRef = verifyLinkRefComboItem.getSelectedValue();
		}
		return;
	}
	
}
