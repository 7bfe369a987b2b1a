package com.ibm.tpf.sourcescan.ruleTemplates.sabretalk;

import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * Encapsulates information required to perform an automatic search and replace fix
 * applied to matched text.
 */
public class SabretalkGeneralFixInfo {

	private String replacementText;
	private String fixDescription;

	public SabretalkGeneralFixInfo(String replacementText, String fixDescription) {
		this.replacementText = replacementText;
		this.fixDescription = fixDescription;
	}

	public String getReplacementText() {
		return replacementText;
	}

	public String getUnresolvedFixDescription() {
		return fixDescription;
	}

	/**
	 * Stores the resolved fix description and replacement text on the given marker.
	 */
	public void setFixInformation(MarkerInformation result, ExpressionDataManager variables) {
		
		if (result != null) {
			
			// Falls back to the raw description when there is no variable manager or no
			// description, so the marker then carries the description unresolved.
			String resolvedDescription = getUnresolvedFixDescription();
			if (variables != null && getUnresolvedFixDescription() != null) {
				resolvedDescription = variables.getResolvedString(getUnresolvedFixDescription());
			}
			
			// Replacement text contains special escaped sequences which cannot be persisted,
			// in addition to defined variables.
			// These are generic expressions and the same escape sequences are used regardless
			// of the target language.
			String resolvedReplacementText = AsmUtil.removeEscapeCharacters(replacementText);
			// Escape sequences are removed before variables are resolved, so variable references
			// are looked up in the unescaped text; a null replacement text skips resolution.
			if (variables != null && replacementText != null) {
				resolvedReplacementText = variables.getResolvedString(resolvedReplacementText);
			}
			
			InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(
					                                      resolvedDescription, resolvedReplacementText);
			// The fix is keyed by the resolution class name, and the marker keeps only its
			// persistable string form.
			result.setFixInformation(InlineReplaceResolultion.class.getName(), fixInfo.getPersistableString());
		}
	}
}
