package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFRootResource;

import java.util.Vector;

public class DetailsViewObject{

	private Vector<AbstractTPFRootResource> itemList;
	
	/**
	 * Every element must be an AbstractTPFRootResource or the cast throws ClassCastException; a
	 * null array throws NullPointerException.
	 */
	public DetailsViewObject(Object[] elements){
		itemList = new Vector<AbstractTPFRootResource>();
		for(int i = 0; i < elements.length;i++){
			itemList.add((AbstractTPFRootResource) elements[i]);
		}
	}
	
	/**
	 * Returns the field itself, so changes by callers show up here.
	 */
	public Vector<AbstractTPFRootResource> getItemList(){
		return itemList;
	}
	
	/**
	 * @param index the location of the resource to get
	 * @return the AbstractTPFRootResource requested
	 */
	public AbstractTPFRootResource getItemAtIndex(int index){
		return itemList.get(index);
	}
}
