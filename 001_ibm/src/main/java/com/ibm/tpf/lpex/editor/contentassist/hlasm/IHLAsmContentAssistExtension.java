/*
 * Contract for contributed HLASM content assist: say whether a view applies, then supply its
 * proposals.
 */
package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexView;

import java.util.List;

public interface IHLAsmContentAssistExtension { 
	boolean applies(LpexView view); 
	List<ICompletionProposal> getProposals(LpexView view);
}
