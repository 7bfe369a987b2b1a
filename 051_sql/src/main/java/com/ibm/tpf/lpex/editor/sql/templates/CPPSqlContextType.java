/*
 * Subclasses the CDT C context type and adds the ID that CPPSqlTemplateExtension reports.
 */
package com.ibm.tpf.lpex.editor.sql.templates;

import org.eclipse.cdt.internal.corext.template.c.CContextType;

public class CPPSqlContextType extends CContextType {

	public static final String ID = "com.ibm.tpf.lpex.editor.templates.cpp.sql";
}
