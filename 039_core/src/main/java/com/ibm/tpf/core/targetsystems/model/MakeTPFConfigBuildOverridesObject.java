/*
 * Holds a named set of build overrides: four settings kept as strings, a keep-listings flag and a
 * list of default environment entries, and moves them to and from a persistence list of tagged
 * items. populatePersistenceListWithControlTypes writes the four string settings and the flag as
 * combo items and the entries as a list item; intializeFromList reads them back. Reading also
 * accepts an older array-of-buttons form, which it turns into YES or NO strings and a boolean. The
 * keep-listings flag is a boolean in memory but is stored as one of two ITPFMakeConstants listing
 * values.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class MakeTPFConfigBuildOverridesObject extends AbstractTargetSystemBuildingBlockObject{

	/*
	 * private data members
	 */
	
	private String runReadElf;
	private String runObjDump;
	private String runStrip;
	/**
	 * Starts as YES, while the three other string settings start empty.
	 */
	private String localMods;
	/**
	 * Starts true, which is saved as TPF_KEEP_LISTINGS_ALL.
	 */
	private boolean keepListings;
	private Vector<String> defaultEnvs;

	/**
	 * constructor
	 */
	public MakeTPFConfigBuildOverridesObject(String name,ConnectionPath persistFile) {
		super(name, persistFile);
		runReadElf = "";
		runObjDump = "";
		runStrip = "";
		localMods = "YES";
		keepListings = true;
		defaultEnvs = new Vector<String>();
	}

	/**
	 * constructor
	 */
	public MakeTPFConfigBuildOverridesObject(String name) {
		super(name);
		runReadElf = "";
		runObjDump = "";
        runStrip = "";
        localMods = "YES";
        keepListings = true;
        defaultEnvs = new Vector<String>();
	}

	/**
	 * constructor with name of other object
	 */
	public MakeTPFConfigBuildOverridesObject(String name, MakeTPFConfigBuildOverridesObject obj) {
		super(name, obj);
		
		// Strings are immutable, so sharing them with obj is harmless; only the vector needs
		// copying.
		runReadElf = obj.getRunReadElf();
		runObjDump = obj.getRunObjDump();       
		runStrip = obj.getRunStrip();
		localMods = obj.getLocalMods();
		keepListings = obj.isKeepListings();
		// The default environment list is copied from obj, not shared with it.
		defaultEnvs = new Vector<String>(obj.getDefaultEnvs());
		
	}

	@Override
	public String getID() {
		// Uses a build-overrides prefix, so this object's ID differs from a build options object
		// of the same name.
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.maketpfoptions.buildOverrides", name);
	}

	@Override
	protected void populatePersistenceListWithControlTypes() {
		
		// Cleared first so the list holds only the entries added below.
		list.clear();
		addToList("TPF_Make_Combo_Button_Run_Read_Elf", new ComboItem(runReadElf, new String[]{} )); 
		addToList("TPF_Make_Combo_Button_Run_Obj_Dump", new ComboItem(runObjDump, new String[]{} ));
		addToList("TPF_Make_Combo_Button_Run_Strip", new ComboItem(runStrip, new String[]{} ));
		addToList("TPF_Make_Combo_Button_Use_Local_Mod", new ComboItem(localMods, new String[]{} ));
		// true is saved as TPF_KEEP_LISTINGS_ALL and false as TPF_KEEP_LISTINGS_ERROR_ONLY;
		// reading back restores true only for the ALL value.
		addToList("TPF_Make_Button_Keep_Listings", new ComboItem(keepListings?ITPFMakeConstants.TPF_KEEP_LISTINGS_ALL:ITPFMakeConstants.TPF_KEEP_LISTINGS_ERROR_ONLY, new String[]{} ));
		// toArray takes a snapshot, so later edits to defaultEnvs do not reach the list until it
		// is rebuilt.
		addToList("DLM_List_TextDEFAULT_ENV", new ListItem(defaultEnvs.toArray(new String[defaultEnvs.size()])));
		
	}
	
	/**
	 * initialize data members from persistence list.
	 */
	@Override
	protected void intializeFromList() {
		
		// Null items are skipped, and any field with no matching item keeps its current value.
		if (list != null) {
			Iterator<Item> iter = list.iterator();
			while(iter.hasNext()){
				Item item = iter.next();
				if (item != null) {
					String tag = item.getName();
					Object obj = item.getObj();
					if (obj instanceof ListItem) {
						ListItem listItem = (ListItem)obj;
						if (tag.equals("DLM_List_TextDEFAULT_ENV")) {
							// Cleared before adding so the loaded entries replace the current
							// ones.
							defaultEnvs.clear();
							defaultEnvs.addAll(Arrays.asList(listItem.getItems()));
						}
					}
					else if (obj instanceof ButtonItem[]) {
						// Older form: each recognised button sets its string to YES when selected
						// and NO otherwise; the keep-listings button sets the boolean directly.
						ButtonItem[] buttons = (ButtonItem[])obj;
						for (int i = 0; i < buttons.length; i++) {
							ButtonItem button = buttons[i];
							if (button.getData().equals("TPF_Make_Button_Run_Read_Elf")) {
								if (button.getSelection()) {
									runReadElf = "YES";
								}
								else {
									runReadElf = "NO";
								}
							}
							else if(button.getData().equals("TPF_Make_Button_Run_Obj_Dump")){
								if (button.getSelection()) {
									runObjDump = "YES";
								}
								else {
									runObjDump = "NO";
								}
							}
							else if(button.getData().equals("TPF_Make_Button_Run_Strip")){
								if (button.getSelection()) {
									runStrip = "YES";
								}
								else {
									runStrip = "NO";
								}
							}
							else if(button.getData().equals("TPF_Make_Button_Use_Local_Mod")){
								if (button.getSelection()) {
									localMods = "YES";
								}
								else {
									localMods = "NO";
								}
							}
							else if(button.getData().equals("TPF_Make_Button_Keep_Listings")){
								keepListings = button.getSelection();
							}
						}
					}
					else if (obj instanceof ComboItem) {
						if (tag.equals("TPF_Make_Combo_Button_Run_Read_Elf")) {
							ComboItem comboItem = (ComboItem)obj;
							runReadElf = comboItem.getSelectedValue();
						}
						else if (tag.equals("TPF_Make_Combo_Button_Run_Obj_Dump")) {
							ComboItem comboItem = (ComboItem)obj;
							runObjDump = comboItem.getSelectedValue();
						}
						else if (tag.equals("TPF_Make_Combo_Button_Run_Strip")) {
							ComboItem comboItem = (ComboItem)obj;
							runStrip = comboItem.getSelectedValue();
						}
						else if (tag.equals("TPF_Make_Combo_Button_Use_Local_Mod")) {
							ComboItem comboItem = (ComboItem)obj;
							localMods = comboItem.getSelectedValue();
						}
						else {
							// Any combo tag not matched above is treated as keep-listings: for
							// example a value of TPF_KEEP_LISTINGS_ERROR_ONLY, or any value other
							// than TPF_KEEP_LISTINGS_ALL, gives false.
							ComboItem comboItem = (ComboItem)obj;
							String value = comboItem.getSelectedValue();
							keepListings = value.equals(ITPFMakeConstants.TPF_KEEP_LISTINGS_ALL);
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void populatePersistenceListWithValues() {
		// Values are written exactly as in the control-type list.
		populatePersistenceListWithControlTypes();
	}

	/*
	 * Getters
	 */
	
	public Vector<String> getDefaultEnvs() {
		// Returns the live vector, so a caller that edits it changes this object's entries
		// directly.
		return defaultEnvs;
	}

	public boolean isKeepListings() {
		return keepListings;
	}

	public String getLocalMods() {
		return localMods;
	}

	public String getRunObjDump() {
		return runObjDump;
	}

	public String getRunReadElf() {
		return runReadElf;
	}

	public String getRunStrip() {
		return runStrip;
	}

	public void setDefaultEnvs(Vector<String> envs) {
		// Keeps the caller's vector itself, so later changes the caller makes to it show up here.
		this.defaultEnvs = envs;
	}

	public void setKeepListings(boolean value) {
		this.keepListings = value;
	}

	public void setLocalMods(String value) {
		this.localMods = value;
	}
	
	public void setRunObjDump(String value) {
		this.runObjDump = value;
	}
	
	public void setRunReadElf(String value) {
		this.runReadElf = value;
	}

	public void setRunStrip(String value) {
		this.runStrip = value;
	}

	@Override
	public boolean exists(TargetSystemsManager tsMgr) {
		// True when the manager's getMaketpfOptions returns something for this object's name.
		if(tsMgr.getMaketpfOptions(this.getName()) != null){
			return true;
		}
		else{
			return false;
		}
	
	}
}
