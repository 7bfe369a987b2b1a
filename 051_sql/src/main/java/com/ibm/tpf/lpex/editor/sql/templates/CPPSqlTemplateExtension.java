/*
 * Reports CPPSqlContextType.ID as the single context type for C/C++ templates.
 */
package com.ibm.tpf.lpex.editor.sql.templates;

import com.ibm.cdz.remote.core.templates.ICPPTemplateExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the SQL context type for C/C++ templates.
 */
public class CPPSqlTemplateExtension implements ICPPTemplateExtension {

	/**
	 * The list is static, so one list is built on the first call and returned by every instance.
	 */
	private static List<String> _contexts;

	public List<String> getContextTypes() {
		if (_contexts == null) {
			_contexts = new ArrayList<String>();
			_contexts.add(CPPSqlContextType.ID);
		}
		return _contexts;

	}

}
