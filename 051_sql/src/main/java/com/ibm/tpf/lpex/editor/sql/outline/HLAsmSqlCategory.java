package com.ibm.tpf.lpex.editor.sql.outline;

import com.ibm.lpex.hlasm.model.CategoryList;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;
import com.ibm.tpf.lpex.editor.sql.SQLResources;
import com.ibm.tpf.lpex.outline.hlasm.IHlasmAlternateImageProvider;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

/**
 * 
 * Category for SQL items
 * 
 *
 */
public class HLAsmSqlCategory extends CategoryList implements IHlasmAlternateImageProvider
{
	Vector<IHLAsmItem> _children = new Vector<IHLAsmItem>() ;
	
	private Vector<IHLAsmItem> _oldChildren ;
	
	public Vector<IHLAsmItem> getChildren() {
		return _children ;
	}
	
	public String getName() {
		return SQLResources.SQL_STATEMENTS ;
	}
	
	/**
	 * @return the items shown under this category in the outline view
	 */
	public Vector<IHLAsmItem> getOutlineViewItems() {
		return _children ;
	}
	
	
	public void addItem(IHLAsmItem item) {
		_children.add(item) ;		
	}
	
	

	public String getIcon() {
		return HLAsmSqlCategory.class.getSimpleName() ;
	}

	/**
	 * Looks up the image registered in the plugin under the icon name returned by getIcon().
	 */
	public Image getImageObject() {
		EditorSQLPlugin plugin = EditorSQLPlugin.getDefault() ;
		return plugin.getImage( getIcon() ) ;
	}



	/**
	 * Keeps the current children as the old list so that updateModel can merge into them; items
	 * added after this go into a fresh list.
	 */
	public void resetModel() {
		_oldChildren = _children ;
		_children = new Vector<IHLAsmItem>() ;
	}



	/**
	 * Must follow resetModel, since _oldChildren is null otherwise. After the merge the old list
	 * becomes current again and the fresh list is dropped.
	 */
	public void updateModel(Vector<IHLAsmItem> updatedItems) {
		HLAsmModel.updateModel(_oldChildren, _children, updatedItems) ;
		_children = _oldChildren ;
		_oldChildren = null ;
	}
}
