package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.parser.VariableElement;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.HashMap;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This is abstract class of content providers used for creating TableViewers
 * In SW00SRCoreBlockView. It provides methods that are common between the
 * content providers used in this view. It is responsible mainly
 * to parse out the content to be displayed.
 */

public abstract class SW00SRCoreBlockAbstractContentProvider implements ITreeContentProvider
{
  /** SW00SR address */
  private String addressSW00SR = "";

  /** Hashmap of resolved variables */
  protected HashMap<String, VariableElement> resolvedVariables = new HashMap<String, VariableElement>();
 
  /**
   * Setup the variables and their entries
   *
   * @param hostMessage each entry represents a variable and the range of indices to display ex. "4kCBLKS[0-5]"
   *        "" represents the center core block
   * @return whether this was successful or not
   */
  private boolean setupVariableList(String hostMessage[])
  {
    // see if there is anything in the array to process
    if(hostMessage == null || hostMessage.length < 1)
    {
      // On a false return resolvedVariables is not cleared here; getElements resets the list
      // first.
      return false;
    }

    // extract the variables and indices to display
    VariableElement[] variables = TPFMemoryViewsUtil.extractVariable(hostMessage);
    // make sure there is anything to do first
    if(variables == null || variables.length == 0)
    {
      return false;
    }
    
    // process each entry for the variable
    String variableName;
    
    // init the list of resolved variables
    resolvedVariables.clear();
    
    for(int i = 0; i < variables.length; i++)
    {
      // add current variable to the table
      variableName = variables[i].name;
      // Entries with a blank name are skipped rather than stored under an empty key.
      if(variableName == null || variableName.trim().length() == 0)
      {
        continue;
      }
      variableName = variableName.trim();
      // The key is the trimmed name followed by the index, e.g. name "4kCBLKS" with index 3 gives
      // "4kCBLKS3"; a repeated name and index keeps the last entry.
      resolvedVariables.put(variableName + variables[i].index, variables[i]);
    }
    
    return true;
  }
   
  /**
   * Returns the array for processing
   * 
   * @return the array for processing
   */
  protected abstract Object[] getElementsFromVariableList();
  
  /**
   * Reset the variable list.
   *
   */
  protected abstract void resetVariableList();
  
  /**
   * Returns the host message for processing
   * 
   * @return hiddenCommandLog
   */
  protected abstract String getHostCommandString();
  
  /**
   * Return null. This shouldn't be called
   */
  public Object[] getChildren(Object parentElement) 
  {
    // The content is a flat list, so no element has children or a parent.
    return null;
  }

  /**
   * Return null. This shouldn't be called
   */
  public Object getParent(Object element) 
  {
    return null;
  }

  /**
   * Return false. This shouldn't be called
   */
  public boolean hasChildren(Object element) 
  {
    return false;
  }
  
  /**
   * Get the elements to display in the view.
   * @param inputElement - the input element
   */
  public Object[] getElements(Object inputElement) 
  {
	// Setup the variable list for processing
    resetVariableList();
    
    // Every failure path returns an empty array, never null, so the viewer simply shows nothing.
    String commandString = getHostCommandString();
    if (commandString == null)
    {
      return new Object[0];
    }
    
    String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(commandString);
    if(!setupVariableList(hostMessage))
    {
      return new Object [0];
    }
    
    // return the array to display
    return getElementsFromVariableList();
  }

  /**
   * Empty dispose
   */
  public void dispose() 
  {
  }

  /**
   * Empty
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
  {
  }

  /**
   * Set the SW00SR address
   * 
   * @param address - address to set
   */
  protected void setSW00SRAddress(String address)
  {
    // A null address is ignored and the previous value, initially "", is kept.
    if(address != null)
    {
      addressSW00SR = address;
    }
  }
  
  /**
   * Returns the SW00SR address
   * 
   * @return address
   */
  protected String getSW00SRAddress()
  {
    return addressSW00SR;
  }
}
