package com.ibm.tpf.core.ui.composites;

import java.util.Vector;

/**
 * Holds a loadset name and the list of its inputs.
 */
public class LoadsetInputsObject 
{
	private String name;
		
	private Vector inputs = null;
	
	public LoadsetInputsObject(String name)
	{
		this.name = name;
		inputs = new Vector();
	}
	
	/**
	 * The input vector is cloned, so adding or removing inputs on the copy leaves the original
	 * untouched. The input strings themselves are shared. obj.getInputs() must not be null.
	 */
	public LoadsetInputsObject(LoadsetInputsObject obj) {
	    this.name = obj.getName();
	    this.inputs = new Vector();
	    this.inputs = (Vector)obj.getInputs().clone();      
	}
	
	/**
	 * Returns the inputs.
	 * @return Vector
	 */
	public Vector getInputs()
	{
		return inputs;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the inputs.
	 * @param inputs The inputs to set
	 */
	public void setInputs(Vector inputs)
	{
		// Stores the caller's vector by reference.
		this.inputs = inputs;
	}

	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void addInput(String input)
	{
		// Duplicate inputs are ignored.
		if (!inputs.contains(input))
		{
		    inputs.addElement(input);
		}
	}

	public void removeInput(String input)
	{
	    inputs.remove(input);
	}

	public void removeInputs(Vector inputsToRemove)
	{
		inputs.removeAll(inputsToRemove);
	}
	

	/**
	 * This overloads rather than overrides Object.equals and compares names only. Vector.remove
	 * and contains still use identity.
	 */
	public boolean equals(LoadsetInputsObject other) {
	    
	    if (this.name.equals(other.getName())) {
	        return true;
	    }
	    else {
	        return false;
	    }
	}
	
    public boolean equalsInContent(LoadsetInputsObject other) {
        boolean isEqual = false;
        
        if(other == null) {
            return false;
        }
        if(this.equals(other)){
            if(inputsAreEqual(other.getInputs())){
                isEqual = true;
            }
        }
        
        return isEqual;
    }
    
    /**
     * Compares inputs position by position, so the same inputs in a different order are unequal.
     * Elements must be Strings.
     */
    private boolean inputsAreEqual(Vector otherInputs) {
        boolean isEqual = false;  // true only if every input matches
        if(inputs != null && otherInputs != null) {        
            if(inputs.size() != otherInputs.size()) {
                // a different number of inputs means the lists differ
                return isEqual;
            }
            else {
                isEqual = true;
                for (int i = 0; i < inputs.size(); i ++) {
                    String thisInput = (String)inputs.elementAt(i);
                    String otherInput = (String)otherInputs.elementAt(i);
                    if(!thisInput.equals(otherInput)) {
                        isEqual = false;
                    }
                }
            }
        }
        else {
            // if either the current or the last vector are null, then
            // these two objects are not equal.
            return isEqual;
        }
        return isEqual;
    }
}
