package com.ibm.tpf.lpex.editor.cics.contentassist;

import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.lpex.hlasm.model.ISymbol;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.cics.preferences.HLAsmCicsParserPreferences;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.IHLAsmContentAssistExtension;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Content assist in HLASM EXEC CICS statements: the CICS commands and options of the CICS level
 * chosen on the HLASM preference page, and the declared symbols for the names they take.
 * @see IHLAsmContentAssistExtension
 */
public class HLasmCicsContentAssistExtension implements IHLAsmContentAssistExtension {

	/** The CICS levels in the order of the level combo (CicsComposite); the preference holds the index */
	static final int[] LEVELS = { CicsContentAssistant.CICS_LEVEL_31, CicsContentAssistant.CICS_LEVEL_32,
		CicsContentAssistant.CICS_LEVEL_41, CicsContentAssistant.CICS_LEVEL_42, CicsContentAssistant.CICS_LEVEL_51 };

	private final CicsContentAssistant assistant = new CicsContentAssistant();

	/**
	 * True only when the element under the cursor carries the "cics" class.
	 */
	public boolean applies(LpexView lpexView) {
		LpexDocumentLocation location = lpexView.documentLocation();
		return (lpexView.elementClasses(location.element) & lpexView.classMask(TPFHLAsmParserExtended.CLASS_CICS)) != 0;
	}

	public List<ICompletionProposal> getProposals(LpexView lpexView) {
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		int index = TPFEditorPlugin.getDefault().getPreferenceStore().getInt(HLAsmCicsParserPreferences.HLASM_CICS_VERSION);
		assistant.setLevel(LEVELS[index >= 0 && index < LEVELS.length ? index : 0]);
		assistant.setCurrentStatement(CicsContentAssistant.getCurrentStatement(lpexView));
		assistant.setDeclaredNames(getDeclaredNames(lpexView));
		assistant.setView(lpexView);
		assistant.addProposals(result, CompletionProposal.class, CicsContentAssistant.F_NON_LE_ASM);
		return result;
	}

	/**
	 * The declared symbols of the HLASM model, sorted by name; empty for other parsers.
	 */
	private List<CicsName> getDeclaredNames(LpexView lpexView) {
		List<CicsName> result = new ArrayList<CicsName>();
		LpexParser parser = lpexView.parser();
		if (parser instanceof HLAsmParser) {
			for (ISymbol symbol : new ArrayList<ISymbol>(((HLAsmParser)parser).getModel(true).getSymbols())) {
				if (symbol.isDeclared()) {
					result.add(new CicsName(symbol.getName(), ImageDescriptor.createFromURL(TPFEditorPlugin.getDefault().getBundle().getEntry("icons/obj16/" + symbol.getIcon())), getSymbolAdditionalInfo(symbol, lpexView))); //$NON-NLS-1$
				}
			}
			Collections.sort(result, new Comparator<CicsName>() {
				public int compare(CicsName object1, CicsName object2) {
					return object1.getString().compareTo(object2.getString());
				}
			});
		}
		return result;
	}

	/**
	 * The source line of the symbol's first reference in column 1 (its definition), or null.
	 */
	private String getSymbolAdditionalInfo(ISymbol symbol, LpexView lpexView) {
		for (IReference reference : symbol.getReferences()) {
			if (reference.getLocation().position == 1) {
				return lpexView.elementText(lpexView.elementOfLine(reference.getLocation().line));
			}
		}
		return null;
	}
}
