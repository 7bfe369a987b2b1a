/*
 * Stand-in for org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer (CDT), written
 * from its callers in this project: a contributor of C/C++ content assist proposals (extension
 * point org.eclipse.cdt.ui.completionProposalComputer).
 */
package org.eclipse.cdt.ui.text.contentassist;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;

public interface ICompletionProposalComputer
{
	void sessionStarted();

	List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor);

	List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor);

	String getErrorMessage();

	void sessionEnded();
}
