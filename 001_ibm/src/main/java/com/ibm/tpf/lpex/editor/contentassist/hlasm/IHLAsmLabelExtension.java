/*
 * Contract for contributions that add label proposals for a name at a given line and column.
 */
package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexView;

import java.util.List;

public interface IHLAsmLabelExtension {
	List<ICompletionProposal> getExtraLabelProposals(LpexView lpexView, String testName, int line, int column, boolean isOperand);
}
