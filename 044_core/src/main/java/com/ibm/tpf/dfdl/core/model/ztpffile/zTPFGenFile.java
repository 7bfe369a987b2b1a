package com.ibm.tpf.dfdl.core.model.ztpffile;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.ArrayList;
import java.util.List;

/**
 * The zTPFGenFile model class represents one generated file.  The contained
 * List holds the <code>zTPFGenFileElement</code>s in the generated file.  
 */

public class zTPFGenFile extends ModelBase {
	
	/**
	 * No constructor sets the name, so getName and toString return null until setName is called.
	 */
	private String absolutePathAndName;

	/**
	 * The file as the browse area chose it, with its host.
	 */
	private ConnectionPath connectionPath;
	
	/**
	 * Created with the object, so it is never null. getGenFileElements and getGenFileElementList
	 * both return this same live list.
	 */
	protected List<zTPFGenFileElement> genFileElemenList = new ArrayList<zTPFGenFileElement>();
	
	/**
	 * Starts at 0 and is kept apart from the element list; incrementCount adds no elements. Past
	 * Integer.MAX_VALUE it wraps to a negative value.
	 */
	private int count;

	public void addzTPFGenFileElement(zTPFGenFileElement itemToAdd){
		this.genFileElemenList.add(itemToAdd);
	}
	
	public List<zTPFGenFileElement> getGenFileElements() {
		return this.genFileElemenList;
	}
	
	public void setAbsolutePathAndName(String absolute){
		absolutePathAndName = absolute;
	}
	
    /**
     * Returns the absolute path and name of the generated file.
     */
	public String getAbsolutePathAndName(){
		return this.absolutePathAndName;
	}

	public void setConnectionPath(ConnectionPath path){
		connectionPath = path;
	}

	public ConnectionPath getConnectionPath(){
		return connectionPath;
	}
	
    /**
     * Returns the type of this object as an int.
     * @return the int type of this object. 
     */
    public int getType(){
        return 99;
    }
	
	/**
	 * Returns the list of all the class' contained elements.
	 * @return	-	All this class' elements.
	 */
	public List<zTPFGenFileElement> getGenFileElementList(){
		return this.genFileElemenList;
	}

	/**
	 * Increments the count for this file.
	 */
	public void incrementCount(){
		count = count + 1;
	}
	
	/**
	 * Returns the count for this file.
	 * @return	-	Count.
	 */
	public int getCount(){
		return count;
	}
	
}
