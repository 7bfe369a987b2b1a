/*
 * Declares the setup calls that CicsUtils.getCICSLexer makes on a newly created lexer before
 * returning it, on top of the LpexSubparser behaviour.
 */
package com.ibm.tpf.lpex.cics;

import com.ibm.lpex.cics.CicsLexerClasses;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexSubparser;

/**
 * CICS lexer
 * extension point "com.ibm.tpf.lpex.editor.cicsLexer"
 */
public interface ICicsLexer extends LpexSubparser {
	public void setSytleChars(String styleChars);
	public void setStream(LpexCharStream stream);
	public void setLanguage(String lang);
	public void setClasses(CicsLexerClasses cls);
	/**
	 * Receives the cicsLevel argument that was passed to CicsUtils.getCICSLexer.
	 */
	public void setLevel(int level);
}
