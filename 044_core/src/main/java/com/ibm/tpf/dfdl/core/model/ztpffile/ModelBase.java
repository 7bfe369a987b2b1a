package com.ibm.tpf.dfdl.core.model.ztpffile;

/**
 * ModelBase is the abstract class from which all DFDL model classes extend.
 */

public abstract class ModelBase {

	/**
	 * Parent, display name and checkbox state shared by every DFDL model node.
	 */
	protected ModelBase parent;
	protected String name;
	protected boolean checked;

	/**
	 * Constructor for classes that don't pass a name to super.
	 */
	public ModelBase() {
		this.parent = null;
		this.name = null;
		this.checked=false;
	}

	/**
	 * Constructor for classes that do pass a name to super.
	 */
	public ModelBase(String name) {
		// Parent stays null and checked stays false through field defaults, the same state the
		// no-argument constructor sets explicitly.
		this.name = name;
	}	
	
	/**
	 * This is what most DFDL objects will return when the String representation is needed.
	 */
	public String toString() {
		// Null when no name was set.
		return this.getName();
	}
    
	public void setName(String name) {
		this.name = name;
	}

	public ModelBase getParent() {
		return parent;
	}
	
	public void setParent(ModelBase parent) {
		this.parent = parent;
	}
	
	/**
	 * Returns the name of the object.
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * Use this member to set the checked status for the icon.
	 * @see getChecked
	 * @param trueFalse - True to make the checkbox appear checked.
	 */
	public void setChecked(boolean trueFalse){
		if (trueFalse){
			this.checked = true;
		} else {
			this.checked = false;
		}
	} 
	
	/**
	 * @return boolean - Get the checked state.
	 * @see setChecked
	 */
	public boolean getChecked(){
		return this.checked; 
	}	
	
	/**
	 * Sub classes must implement this to return a unique int value.
	 * @return int - type
	 */
	public abstract int getType();
	

}
