/*
 * Pairs a loadset name with a Vector of input strings. The composite keeps one per listed loadset,
 * finds them by name and stores each inputs Vector under a key built from that name. equals
 * compares names only.
 */
package com.ibm.tpf.core.ui.composites;

import java.util.Vector;

public class LoadsetInputsObject
{
  private String name;
  /**
   * setInputs replaces this with the caller's Vector rather than a copy.
   */
  private Vector inputs; // a Vector of Strings

  public LoadsetInputsObject(String name)
  {
	this.name = name;
	this.inputs = new Vector();
  }

  public Vector getInputs()
  {
	return this.inputs;
  }

  public String getName()
  {
	return this.name;
  }

  public void setInputs(Vector newInputs)
  {
	// Later changes the caller makes to newInputs show here, so copyOf clones before passing one
	// in.
	this.inputs = newInputs;
  }

  public void setName(String newName)
  {
	this.name = newName;
  }

  public void addInput(String input)
  {
	// Duplicates are skipped, so adding "A" twice leaves one entry.
	if (!this.inputs.contains(input))
	{
      this.inputs.addElement(input);
	}
  }

  public void removeInput(String input)
  {
	this.inputs.remove(input);
  }

  public void removeInputs(Vector inputs)
  {
	this.inputs.removeAll(inputs);
  }
  
  /**
   * The parameter is typed LoadsetInputsObject, so calls made with an Object-typed argument go to
   * Object.equals instead.
   */
  public boolean equals(LoadsetInputsObject other)
  {
  	// only the names are compared, not the inputs
  	if (this.name.equals(other.getName()))
  	{
	  return true;
  	}
  	
    return false;
  }
  
  private boolean equalsInContent(LoadsetInputsObject other)
  {
	  boolean isEqual = false;
	    if (other == null)
	    {
	      return false;
	    }
	    if ((this.equals(other)) && (this.inputsAreEqual(other.getInputs())))
	    {
	      isEqual = true;
	    }

	    return isEqual;
  }
  

  private boolean inputsAreEqual(Vector otherInputs)
  {
    boolean isEqual = false;
    
    // A null on either side or differing sizes give false before any element is read.
    if ((this.inputs == null) || (otherInputs == null) || (this.inputs.size() != otherInputs.size()))
	{
	  return false;
	}
    else
    {
      for (int i = 0; i < this.inputs.size(); i++)
      {
        String thisInput = (String)this.inputs.elementAt(i);
        String otherInput = (String)otherInputs.elementAt(i);
         if( thisInput.equals(otherInput) ) isEqual=true;
      }
      
    }
      
    return isEqual;
  }
}
