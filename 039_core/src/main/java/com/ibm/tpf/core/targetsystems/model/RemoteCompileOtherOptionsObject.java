/*
 * Holds five free-text compiler option strings for one named building block and moves them to and
 * from the inherited persistence list as tagged TextItem entries.
 * populatePersistenceListWithControlTypes writes each string under its own tag, and
 * intializeFromList reads the same tags back into the fields, so the tag-to-field pairing must
 * match in both methods. getID gives the key that RemoteCompileObject sets as the property ID
 * before it loads, saves or deletes this block.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class RemoteCompileOtherOptionsObject extends AbstractTargetSystemBuildingBlockObject
{
	/**
	 * Every field starts as an empty string, so a stored list that lacks a tag leaves that option
	 * empty rather than null.
	 */
	private String otherCorCppOptions = "";        //Text
	private String otherCOptions = "";             //Text
	private String otherCppOptions = "";           //Text
	private String CplusCommonOptions = "";        //Text
	private String CPPplusCommonOptions = "";      //Text
	
	
	public RemoteCompileOtherOptionsObject(String name)
	{
		super(name);
	}
	
	
	/**
	 * @param name
	 * @param persistFile
	 */
	public RemoteCompileOtherOptionsObject(String name, ConnectionPath persistFile) {
		super(name, persistFile);
	}


	/**
	 * @param name
	 * @param obj
	 */
	public RemoteCompileOtherOptionsObject(String name, RemoteCompileOtherOptionsObject obj) {
		super(name, obj);
		
		// Strings are immutable, so copying the references gives this block values that change
		// independently of obj.
		otherCorCppOptions = obj.getOtherCorCppOptions();
		otherCOptions = obj.getOtherCOptions();
		otherCppOptions = obj.getOtherCppOptions();
		CplusCommonOptions = obj.getCplusCommonOptions();
		CPPplusCommonOptions = obj.getCPPplusCommonOptions();
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#intializeFromList()
	 */
	protected void intializeFromList() {
		// A null or empty list returns at once and leaves every field at its current value.
		if (list == null || list.isEmpty()) {
			return;
		}
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Item element = (Item)iter.next();
			if (element != null) {
				String tag = element.getName();
				Object obj = element.getObj();
				// Items whose object is not a TextItem, and tags that match none of the five
				// below, are skipped without error.
				if (obj instanceof TextItem) {
					TextItem text = (TextItem)obj;
					// The tags are compared with equals, so "Compile_Text_Other_Options" does not
					// also match the "_C" or "_Cpp" tags. Each tag fills one field, and a later
					// item with the same tag overwrites an earlier one.
					if (tag.equals("Compile_Text_Other_Options_C"))
					{
						otherCOptions = text.getText();
					}
					else if (tag.equals("Compile_Text_Other_Options"))
					{
						otherCorCppOptions = text.getText();
					}
					else if (tag.equals("Compile_Text_Other_Options_Cpp"))
					{
						otherCppOptions = text.getText();
					}
					else if (tag.equals("Compile_Text_Other_Options_C_Other"))
					{
						CplusCommonOptions = text.getText();
					}
					else if (tag.equals("Compile_Text_Other_Options_Cpp_Other"))
					{
						CPPplusCommonOptions = text.getText();
					}
				}
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithControlTypes()
	 */
	protected void populatePersistenceListWithControlTypes() {
		// These five tags must stay identical to the ones that intializeFromList compares against,
		// or the values written here are not read back on load.
		addToList("Compile_Text_Other_Options_C", new TextItem(otherCOptions));
		addToList("Compile_Text_Other_Options_Cpp", new TextItem(otherCppOptions));
		addToList("Compile_Text_Other_Options", new TextItem(otherCorCppOptions));
		addToList("Compile_Text_Other_Options_C_Other", new TextItem(CplusCommonOptions));
		addToList("Compile_Text_Other_Options_Cpp_Other", new TextItem(CPPplusCommonOptions));
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithValues()
	 */
	protected void populatePersistenceListWithValues() {
		// This block keeps no control state apart from its values, so both persistence hooks build
		// the same entries.
		populatePersistenceListWithControlTypes();
	}
	
	
	/**
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#getID()
	 */
	public String getID() {
		// The fixed prefix plus the block name makes the ID, so blocks with different names are
		// stored under different keys.
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.compileOther", name);
	}

	
	
	
	/**
	 * @return the otherCOptions
	 */
	public String getOtherCOptions() {
		return otherCOptions;
	}


	/**
	 * @param otherCOptionsText the otherCOptions to set
	 */
	public void setOtherCOptions(String otherCOptionsText) {
		this.otherCOptions = otherCOptionsText;
	}


	/**
	 * @return the otherCorCppOptions
	 */
	public String getOtherCorCppOptions() {
		return otherCorCppOptions;
	}


	/**
	 * @param otherCorCppOptionsText the otherCorCppOptions to set
	 */
	public void setOtherCorCppOptions(String otherCorCppOptionsText) {
		this.otherCorCppOptions = otherCorCppOptionsText;
	}


	/**
	 * @return the otherCppOptions
	 */
	public String getOtherCppOptions() {
		return otherCppOptions;
	}


	/**
	 * @param otherCppOptionsText the otherCppOptions to set
	 */
	public void setOtherCppOptions(String otherCppOptionsText) {
		this.otherCppOptions = otherCppOptionsText;
	}


	/**
	 * @return the cplusCommonOptions
	 */
	public String getCplusCommonOptions() {
		return CplusCommonOptions;
	}


	/**
	 * @param cplusCommonOptions the cplusCommonOptions to set
	 */
	public void setCplusCommonOptions(String cplusCommonOptions) {
		CplusCommonOptions = cplusCommonOptions;
	}


	/**
	 * @return the cPPplusCommonOptions
	 */
	public String getCPPplusCommonOptions() {
		return CPPplusCommonOptions;
	}


	/**
	 * @param pplusCommonOptions the cPPplusCommonOptions to set
	 */
	public void setCPPplusCommonOptions(String pplusCommonOptions) {
		CPPplusCommonOptions = pplusCommonOptions;
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#exists
	 *      (com.ibm.tpf.core.targetsystems.util.TargetSystemsManager)
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		String name = getName();
		// Existence is tested by asking the manager for build and link options under the same
		// name, not by looking for this block's own stored entries.
		if (tsMgr.getBuildAndLinkOptions(name) != null) {
			return true;
		}
		
		return false;
	}
	
	
}
