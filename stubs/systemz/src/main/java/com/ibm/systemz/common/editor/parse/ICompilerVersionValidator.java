/*
 * Stand-in for the host IDE's common z/OS editor (com.ibm.systemz.common.editor): a check of source
 * against a compiler version; each category of finding is reported at a severity.
 */
package com.ibm.systemz.common.editor.parse;

public interface ICompilerVersionValidator {

	enum SEVERITY {
		ERROR, WARNING, INFO, IGNORE
	}
}
