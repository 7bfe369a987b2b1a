/*
 * Builds and copies trees of MenuItem objects. createTree turns the child nodes of a DOM node into
 * MenuItems, and the copy methods rebuild a MenuItem subtree under a target item. Each copy takes
 * the name, the file name and the data values stored under the keys in neededInfo. All methods
 * share that static key array, and getInfo hands it out directly.
 */
package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.util.UniqueID;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Supports {

	/**
	 * Key order matters: setData and getData match values by position, and copyTreeItem skips the
	 * last key, so "id" must stay last.
	 */
	private static String [] neededInfo = {"type","includedas","id"};
	
/**
 * data[i] is stored under neededInfo[i]; more than three values throws
 * ArrayIndexOutOfBoundsException, and fewer leave the remaining keys unset.
 */
public static void setData(MenuItem item,String [] data){

	for (int i = 0; i < data.length; i++) {
		
		item.setData(neededInfo[i], data[i]);
	}
}

public static String [] getData(MenuItem item){
	
	String [] temp = new String [neededInfo.length];
	
	
	for (int i = 0; i < neededInfo.length; i++) {
		
		temp[i] = item.getData(neededInfo[i]);
	}
	
	return temp;
}

/**
 * The name is not copied here. The target gets a fresh id from UniqueID, but children copied
 * through populateTree keep their source ids.
 */
public static void copyTreeItem(MenuItem target,MenuItem source){
	
	target.setFileName(source.getFileName());
	
	
	// copies every attribute except the last ("id"); the copy gets a fresh id below
	for (int i = 0; i < getInfo().length-1; i++) {
		
		target.setData(getInfo()[i], source.getData(getInfo()[i]));
	}

	target.setId(Long.toString(UniqueID.get()));
	
	if(source.isTopLevelMenu()){
		
		populateTree(target,source.getChildren().toArray());
	}
}

public static void copyTotalTreeItem(MenuItem target,MenuItem source){
	
	target.setName(source.getName());
	target.setFileName(source.getFileName());
	
    
	for (int i = 0; i < getInfo().length; i++) {
		
		target.setData(getInfo()[i], source.getData(getInfo()[i]));
	}
	
	if(source.isTopLevelMenu()){
		
		populateTree(target,source.getChildren().toArray());
	}
}




/**
 * The first loop casts every element before any child is added, so a non-MenuItem element fails
 * before temp is modified.
 */
public static void populateTree(MenuItem temp,Object [] treeItems){
	
	MenuItem [] temp2 = new MenuItem[treeItems.length]; 
	
	for (int i = 0; i < temp2.length; i++) {
		
		temp2[i] = (MenuItem) treeItems[i];
	}
	
	
	for (int i = 0; i < treeItems.length; i++) {
		
		
		MenuItem newOne = new MenuItem();
		
		
		newOne.setParent(temp);
		temp.addChild(newOne);
	    
		newOne.setName(temp2[i].getName());
		newOne.setFileName(temp2[i].getFileName());
		
	    
		for (int j = 0; j < getInfo().length; j++) {
			
			newOne.setData(getInfo()[j],temp2[i].getData(getInfo()[j]));			
		}
		
		
		
		
		// Children are copied only for items of type "menu" or "ref"; items of other types are
		// copied without children.
		if ((temp2[i].getData("type").equals("menu") || temp2[i].getData("type").equals("ref"))){
			
			populateTree(newOne, temp2[i].getChildren().toArray());
		}
		
		
	}
}



public static String [] getInfo(){
	
	return neededInfo;
}

/**
 * Each child node becomes a MenuItem under t, and the recursion builds that item's own children
 * from the same DOM node. Each child node is read for its name, location, includedas, type and id
 * attributes.
 */
public static void createTree(StorableConnectionPath filename,MenuItem t,Node node){
			
	NodeList child = node.getChildNodes();

	for (int k = 0; k < child.getLength(); k++) {
	
		MenuItem t2 = new MenuItem();			
		Node temp = child.item(k);
		NamedNodeMap map = temp.getAttributes();
		
		
		if(map.getNamedItem("includedas").getNodeValue().equals("submenu") || (map.getNamedItem("type").getNodeValue().equals("separator"))){
			
			t2.setName(map.getNamedItem("name").getNodeValue());
			
		}
		
		else{
			t2.setName(map.getNamedItem("name").getNodeValue());	
		}


		// An empty location inherits the parent's file; if parsing fails, the exception is printed
		// and the item is skipped.
		if(map.getNamedItem("location").getNodeValue().equals(""))
		{
			t2.setFileName(filename);
		}

		else
		{
			try 
			{
				t2.setFileName(ConnectionManager.createStorableConnectionPath(map.getNamedItem("location").getNodeValue(), ConnectionPath.IS_NOT_DIRECTORY));
			} 
			catch (DOMException e) 
			{
				e.printStackTrace();
				continue;
			} 
			catch (InvalidConnectionInformationException e) 
			{
				e.printStackTrace();
				continue;
			}
		}

		
		String [] list = getInfo();
		
		
		// The includedas, type and id attribute values are stored in the item's data under the
		// same keys.
		for (int i = 0; i < list.length; i++) {
			
			t2.setData(list[i],map.getNamedItem(list[i]).getNodeValue());
		}


		t2.setParent(t);
		t.addChild(t2);

		// The same filename is passed down at every depth, so an empty location anywhere resolves
		// to the top-level file.
		createTree(filename,t2,temp);
	}
	
	
}


/**
 * Copies item's children into t recursively and keeps their ids, dropping any child whose id
 * equals id along with its whole subtree. For example, with child ids 1, 2 and 3 and id "2", t
 * gets copies of 1 and 3.
 */
public static void createTree2(MenuItem t,MenuItem item,String id){
	
	Vector child = item.getChildren();

	for (int k = 0; k < child.size(); k++) {
		
		
		if (!((MenuItem)child.elementAt(k)).getId().equals(id)){
			
			MenuItem t2 = new MenuItem();			
			
			t2.setName(((MenuItem)child.elementAt(k)).getName());
			
						
			t2.setFileName(((MenuItem)child.elementAt(k)).getFileName());
			  
			
			for (int i = 0; i < getInfo().length; i++) {
								
				t2.setData(getInfo()[i],((MenuItem)child.elementAt(k)).getData(getInfo()[i]));
			}

			t2.setParent(t);
			t.addChild(t2);
			
			createTree2(t2,(MenuItem)child.elementAt(k),id);	
			
			}
		
		
	}
}
	
}
