/*
 * Reports HLAsmSqlContextType.SQL_TEMPLATE as the single context type for HLAsm templates.
 */
package com.ibm.tpf.lpex.editor.sql.templates;

import com.ibm.tpf.lpex.templates.hlasm.IHLAsmTemplateExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the SQL context type for HLAsm templates.
 */
public class HLAsmSqlTemplateExtension implements IHLAsmTemplateExtension {

	/**
	 * Unlike the static list in CPPSqlTemplateExtension, this list is held per instance; it is
	 * built on the first call, and the same object is returned afterwards.
	 */
	private List<String> _list;
	
	public List<String> getContextTypes() {
		
		if (_list == null){
			_list = new ArrayList<String>();
			_list.add(HLAsmSqlContextType.SQL_TEMPLATE);
		}
		
		return _list;
		
	}

}
