/*
 * Stand-in for com.ibm.systemz.common.editor.execsql.assist.SqlPossibleProposal (the host IDE's
 * EXEC SQL assist): an SQL proposal in an LPEX editor; applied, it replaces the proposal's
 * replacement length of text before the cursor with its replacement string.
 */
package com.ibm.systemz.common.editor.execsql.assist;

import com.ibm.datatools.sqlxeditor.sql.SQLXCompletionProposal;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.systemz.common.editor.contentassist.AdditionalProposalContext;

import org.eclipse.swt.graphics.Image;

public class SqlPossibleProposal implements ICompletionProposal {

	private final SQLXCompletionProposal proposal;

	public SqlPossibleProposal(SQLXCompletionProposal proposal, AdditionalProposalContext context) {
		this.proposal = proposal;
	}

	public void apply(LpexTextViewer textViewer) {
		int length = proposal.getReplacementLength();
		new CompletionProposal(proposal.getReplacementString(), -length, length, 0).apply(textViewer);
	}

	public String getAdditionalProposalInfo() {
		return proposal.getAdditionalProposalInfo();
	}

	public IContextInformation getContextInformation() {
		return null;
	}

	public String getDisplayString() {
		return proposal.getDisplayString();
	}

	public Image getImage() {
		return proposal.getImage();
	}
}
