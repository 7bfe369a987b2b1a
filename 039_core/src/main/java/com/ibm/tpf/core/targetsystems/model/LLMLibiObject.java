/*
 * Holds one set of LLM LIBI settings, four text values and a list of project files, and moves them
 * to and from the tagged item list kept by its superclass. Loading walks that list in
 * intializeFromList and picks fields out by tag, while saving adds one item per field under the
 * same tags. A tag renamed on only one side stops that value from round-tripping. getID keys the
 * object by name under a fixed prefix, and exists asks a TargetSystemsManager for options stored
 * under the same name.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class LLMLibiObject extends AbstractTargetSystemBuildingBlockObject
{
	  
	  private String vectorPDS;
	  private String vectorObject;
	  private String outputPDS;
	  private String interfaceSource;	
	  /**
	   * Every constructor sets this to a non-null Vector and the save path calls size and toArray
	   * on it, so setProjectFiles must not be given null before a save.
	   */
	  private Vector projectFiles;
	
	  /**
	   * constructor for object that will be unpersisted where the caller knows only the name
	   */
	  public LLMLibiObject(String _name)
	  {
		  super(_name);
		  vectorPDS = "";
		  vectorObject = "";
		  outputPDS = "";
		  interfaceSource = "";
		  projectFiles = new Vector();
	  }
	  
	  public LLMLibiObject(String _name, ConnectionPath _persistFile)
	  {
		  super(_name, _persistFile);
		  vectorPDS = "";
		  vectorObject = "";
		  outputPDS = "";
		  interfaceSource = "";
		  projectFiles = new Vector();	  
	  }
	  
	  public LLMLibiObject(String _name, LLMLibiObject _orig)
	  {
		  super(_name, _orig);
		  this.vectorPDS = _orig.getVectorPDS();
		  this.vectorObject = _orig.getVectorObject();
		  this.outputPDS = _orig.getOutputPDS();
		  this.interfaceSource = _orig.getInterfaceSource();
		  // The project Vector is copied from the original, so list changes in one
		  // object do not show in the other.
		  this.projectFiles = new Vector(_orig.getProjectFiles());
	  }
	  /**
	   * allows the object to discern values and controlnames and populate properties with valid data
	   */
	  protected void intializeFromList()
	  {
		  // An absent or empty list leaves every field at its current value, which after the first
		  // two constructors is empty text and an empty project list.
		  if (list == null || list.isEmpty()) {
			  return;
		  }
		  
		  Iterator iter = list.iterator();
		  while (iter.hasNext()) {
			  Item element = (Item) iter.next();
			  if (element != null) {
				  
				  String tag = element.getName();
				  Object obj = element.getObj();
				  // Objects that are neither TextItem nor ListItem, and text items with an unknown
				  // tag, are skipped, so a tag missing from the list leaves its field unchanged;
				  // e.g. an item tagged LLM_LIBI_Text_Out_PDS holding text X sets outputPDS to X.
				  if (obj instanceof TextItem) {
					  if (tag.equals("LLM_LIBI_Text_Interface_Src")) {
						  interfaceSource = ((TextItem)obj).getText();
					  } else if (tag.equals("LLM_LIBI_Text_Out_PDS")) {
					      outputPDS = ((TextItem)obj).getText();
					  } else if (tag.equals("LLM_LIBI_Text_Vector_Object")) {
					      vectorObject = ((TextItem)obj).getText();
					  } else if (tag.equals("LLM_LIBI_Text_Vector_PDS")) {
					      vectorPDS = ((TextItem)obj).getText();
					  } 
					  
				  } else if (obj instanceof ListItem) {
				      ListItem listItem = (ListItem)obj;
					 
				      if (tag.equals("DLM_Combo_ProjectPROJ")) {
				    	  // Clearing first makes a repeated load replace the project list instead
				    	  // of appending to it.
				    	  projectFiles.clear();
				    	  projectFiles.addAll(Arrays.asList(listItem.getItems()));
				      }  
				  }
			  }
		  }		  
	  }

	// adds the current value of each widget to the persistence list
	  protected void populatePersistenceListWithControlTypes()
	  {
		  // The typed array lets toArray return a real String[] for the cast, and a non-String
		  // element in projectFiles would make toArray throw.
		  addToList("DLM_Combo_ProjectPROJ",new ListItem((String[])projectFiles.toArray(new String[projectFiles.size()])));
		  addToList("LLM_LIBI_Text_Interface_Src",new TextItem(interfaceSource));
		  addToList("LLM_LIBI_Text_Out_PDS",new TextItem(outputPDS));
		  addToList("LLM_LIBI_Text_Vector_Object",new TextItem(vectorObject));
		  addToList("LLM_LIBI_Text_Vector_PDS",new TextItem(vectorPDS));
	  }

	  protected void populatePersistenceListWithValues()
	  {		  
		  // Both persistence hooks therefore write the same five items.
		  populatePersistenceListWithControlTypes();
	  }
	
	  public String getID()
	  {
	    return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi",  name);
	  }
	
	  
	
	
	  public String getInterfaceSource() {
		return interfaceSource;
	}
	
	  public void setInterfaceSource(String interfaceSource) {
		this.interfaceSource = interfaceSource;
	}
	
	  // PDS for the binary file.
	  public String  getOutputPDS() {
		return outputPDS;
	}
	
	  public void setOutputPDS(String outputPDS) {
		this.outputPDS = outputPDS;
	}
	
	  /**
	   * Returns the live Vector, so a caller's changes alter what the next save writes.
	   */
	  public Vector getProjectFiles() {
		return projectFiles;
	}
	
	  /**
	   * Stores the caller's Vector itself, so later changes the caller makes to it show here.
	   */
	  public void setProjectFiles(Vector projectFiles) {
		this.projectFiles = projectFiles;
	}
	
	  // object output of LLMASM assembly.
	  public String getVectorObject() {
		return vectorObject;
	}
	
	  public void setVectorObject(String vectorObject) {
		this.vectorObject = vectorObject;
	}
	
	  // PDS for vector source to be assembly.
	  public String getVectorPDS() {
		return vectorPDS;
	}
    
	  public void setVectorPDS(String vectorPDS) {
		this.vectorPDS = vectorPDS;
	}
	
	/**
	 * Matches by name only: any build and link options the manager returns for this object's name
	 * make this true.
	 */
	public boolean exists(TargetSystemsManager tsMgr) {		
		if (tsMgr.getBuildAndLinkOptions(getName()) != null) {
			return true;
		}
		return false;
	}
}
