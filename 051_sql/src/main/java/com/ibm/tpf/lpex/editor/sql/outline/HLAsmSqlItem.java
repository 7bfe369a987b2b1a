/*
 * Represents one named SQL entry in the assembler outline. It holds the references where the entry
 * appears and, created on first use, its operand references. It is a leaf and reports no children
 * or outline items. updateItem matches a freshly parsed item to this one, by case-insensitive name
 * or by a shared reference line, and then takes over that item's references.
 */
package com.ibm.tpf.lpex.editor.sql.outline;

import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;
import com.ibm.tpf.lpex.outline.hlasm.IHlasmAlternateImageProvider;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

/**
 * 
 * Holds data for a SQL item in an HLAsm program
 * 
 *
 */
public class HLAsmSqlItem implements IHLAsmItem, IHlasmAlternateImageProvider
{
	private Vector<IReference> _references = new Vector<IReference>() ;
	private IHLAsmItem _parent ;
	private Vector<IReference> _opRef ;

	private String _name;
	
	
	
	public HLAsmSqlItem(String name) {
		
		_name = name ;
		
	}
	
	/**
	 * The operand list is created lazily, so getOperandReferences returns null until the first
	 * call here.
	 */
	public void addOperandReference(IReference reference) {
		if (_opRef == null) {
			_opRef = new Vector<IReference>() ;
		}
		_opRef.add(reference) ;

	}



	public void addReference(IReference reference) {
		_references.add(reference) ;
		
	}



	public Vector<IHLAsmItem> getChildren() {
		return null ;
	}



	public String getIcon() {
		return HLAsmSqlItem.class.getSimpleName() ;
	}



	public String getName() {
		return _name ;
	}



	public Vector<IReference> getOperandReferences() {
		return _opRef ;
	}



	public Vector<IHLAsmItem> getOutlineViewItems() {
		return null ;
	}



	public IHLAsmItem getOutlineViewParent() {
		return _parent ;
	}



	public Vector<IReference> getReferences() {
		return _references ;
	}



	public void setOutlineViewParent(IHLAsmItem parent) {
		_parent = parent ;
	}



	/**
	 * Returns true after copying the other item's references when the two match. Returns false for
	 * any item that is not an HLAsmSqlItem or does not match.
	 */
	public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems) {
		if (item instanceof HLAsmSqlItem) {
			HLAsmSqlItem sql = (HLAsmSqlItem) item ;
			boolean found = false ;
			
			if (this.getName().equalsIgnoreCase(sql.getName())) {
				found = true ;				
			} else {
				Vector<IReference> references = sql.getReferences() ;
				for (int i=0; !found && i<_references.size(); i++) {
					IReference ref1 = _references.elementAt(i) ;
					for (int j=0; !found && j<references.size(); j++) {
						IReference ref2 = references.elementAt(j) ;
						if (ref1.getLocation().line == ref2.getLocation().line) {
							found = true ;
						}
					}
				}
				if (found) {
					// The new name is taken only when the items match by line; a name match keeps
					// the existing spelling.
					_name = item.getName() ;
				}
			}
			
			if (found) {
				_references = sql.getReferences() ;
				// This sets _opRef to null when the new item had no operand references.
				_opRef = sql.getOperandReferences() ;
				return true ;
			}
		}
		
		return false ;
	}
	
	public Image getImageObject() {
		EditorSQLPlugin plugin = EditorSQLPlugin.getDefault() ;
		return plugin.getImage( getIcon() ) ;
	}


}
