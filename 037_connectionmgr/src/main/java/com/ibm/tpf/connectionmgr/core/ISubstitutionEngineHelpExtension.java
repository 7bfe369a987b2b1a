/*
 * Declares editor support for a substitution engine: a string help mapping, highlighting rules
 * selected by an int type, and word selection at a text offset.
 */
package com.ibm.tpf.connectionmgr.core;

import java.util.HashMap;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.rules.IPredicateRule;

public interface ISubstitutionEngineHelpExtension {
	public HashMap<String,String> getHelpMapping();
	public IPredicateRule[] getHighlightingRules(int type);
	public IRegion selectWord(ITextViewer viewer, int offset, int delimeter_to_skip_length) throws Exception;
}
