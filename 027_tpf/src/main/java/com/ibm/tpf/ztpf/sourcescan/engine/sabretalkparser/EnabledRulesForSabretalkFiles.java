/*
 * Holds the three rule lists used when scanning sabretalk files (sabretalk parser rules, HLASM
 * migration rules and HLASM comment rules), all supplied once at construction. Each list can be
 * read back either as the stored Vector or as an array. The array getters return null, not an
 * empty array, when their list is null or empty, so callers must check for null before looping.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser;

import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmCommentRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabreTalkParserRule;

import java.util.Vector;

/**
 * Helper class for the sabretalk parser. contains all rules which are enabled
 * for processing special sabretalk statements / comment lines.
 * 
 */
public class EnabledRulesForSabretalkFiles {
	
	private Vector<ISabreTalkParserRule> sabretalkRules;
	private Vector<ITPFHLAsmMigrationParserRule> hlasmRules;
	private Vector<ITPFHLAsmCommentRule> hlasmCommentRules;
	
	/**
	 * Stores the given Vectors by reference without checking them; a null argument is allowed,
	 * since the array getters test for it.
	 */
	public EnabledRulesForSabretalkFiles(Vector<ISabreTalkParserRule> sabretalkRules,
										 Vector<ITPFHLAsmMigrationParserRule> hlasmRules,
										 Vector<ITPFHLAsmCommentRule> hlasmCommentRules) {
		this.sabretalkRules = sabretalkRules;
		this.hlasmRules = hlasmRules;
		this.hlasmCommentRules = hlasmCommentRules;
	}
	
	/**
	 * @return the sabretalkRules
	 */
	public Vector<ISabreTalkParserRule> getSabretalkRules() {
		return sabretalkRules;
	}

	/**
	 * @return the hlasmRules
	 */
	public Vector<ITPFHLAsmMigrationParserRule> getHlasmRules() {
		return hlasmRules;
	}

	/**
	 * @return the hlasmCommentRules
	 */
	public Vector<ITPFHLAsmCommentRule> getHlasmCommentRules() {
		return hlasmCommentRules;
	}
	
	/**
	 * Sizes the array from the list so toArray fills it in place; a list of two rules yields a
	 * two-element array, while a null or empty list yields null.
	 */
	public ISabreTalkParserRule[] getSabretalkRulesArray() {
		ISabreTalkParserRule[]	result = null;
		if ((null!=sabretalkRules) && (sabretalkRules.size()>0)){
			result = new ISabreTalkParserRule[sabretalkRules.size()];
			result = sabretalkRules.toArray(result);
		}
		return result;
	}

	public ITPFHLAsmMigrationParserRule[] getHlasmRulesArray() {
		ITPFHLAsmMigrationParserRule[]	result = null;
		if ((null!=hlasmRules) && (hlasmRules.size()>0)){
			result = new ITPFHLAsmMigrationParserRule[hlasmRules.size()];
			result = hlasmRules.toArray(result);
		}
		return result;
	}
	
	public ITPFHLAsmCommentRule[] getHlasmCommentRulesArray() {
		ITPFHLAsmCommentRule[]	result = null;
		if ((null!=hlasmCommentRules) && (hlasmCommentRules.size()>0)){
			result = new ITPFHLAsmCommentRule[hlasmCommentRules.size()];
			result = hlasmCommentRules.toArray(result);
		}
		return result;
	}
}
