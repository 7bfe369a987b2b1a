/*
 * Connects SQL to the assembler outline model through one shared category. Every item built by
 * getModelObject is added to that category. resetModel followed by updateModel lets the category
 * merge a reparse into its previous items.
 */
package com.ibm.tpf.lpex.editor.sql.outline;

import com.ibm.lpex.hlasm.model.CategoryList;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IHLAsmModelExtension;

import java.util.List;
import java.util.Vector;

public class HLAsmSqlModelExtension implements IHLAsmModelExtension
{
	private HLAsmSqlCategory _sqlCategory = new HLAsmSqlCategory() ;
	
	public List<CategoryList> getCategories() {
		List<CategoryList> result = new Vector<CategoryList>() ;
		result.add(_sqlCategory) ;
				
		return result ;
	}

	public IHLAsmItem getModelObject(String name) {
		IHLAsmItem item = new HLAsmSqlItem(name) ;
		_sqlCategory.addItem(item) ;
		return item ;
	}

	public boolean isApplicableLanguage(String language) {
		// The match ignores case, so "sql" also qualifies.
		return language.equalsIgnoreCase("SQL");
	}

	public void resetModel() {
		_sqlCategory.resetModel() ;
	}

	public void updateModel(Vector<IHLAsmItem> updatedItems) {
		_sqlCategory.updateModel( updatedItems ) ;		
	}

}
