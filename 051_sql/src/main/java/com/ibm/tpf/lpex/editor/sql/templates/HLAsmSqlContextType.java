/*
 * Subclasses HLAsmContextType and adds the SQL_TEMPLATE ID that HLAsmSqlTemplateExtension reports
 * as its context type.
 */
package com.ibm.tpf.lpex.editor.sql.templates;

import com.ibm.tpf.lpex.templates.hlasm.HLAsmContextType;

public class HLAsmSqlContextType extends HLAsmContextType {
	
	static public String SQL_TEMPLATE = "com.ibm.tpf.lpex.editor.templates.hlasm.sql"; //$NON-NLS-1$
}
