package com.ibm.tpf.dfdl.core.model.ztpffile;

import java.util.ArrayList;
import java.util.List;

/**
 * The model class zTPFFileEventData encapsulates the list of <code>zTPFGenFile</code>s.  
 */

public class zTPFFileEventData extends ModelBase {
	
	/**
	 * Starts empty and is never null. getGenFileList returns this live list, not a copy.
	 */
	protected List<zTPFGenFile> genFileList;

	public zTPFFileEventData(){
		this.name = new String("z/TPF File Event Data");
		this.genFileList = new ArrayList<zTPFGenFile>();
	}
	
	public void addToGenFileList(zTPFGenFile itemToAdd){
		this.genFileList.add(itemToAdd);
	}
	
	public List<zTPFGenFile> getGenFileList(){
		return this.genFileList;
	}
	
    /**
     * Returns the name of this object.
     */
    public String getName(){
        return this.name;
    }

    /**
     * Returns the type of this object as an int.
     * @return the int type of this object. 
     */
    public int getType(){
        // Differs from zTPFGenFile's 99, so the two node kinds can be told apart.
        return 77;
    }	

}
