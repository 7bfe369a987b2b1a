/*
 * Wraps a completion proposal together with the problem marker it fixes. Applying it first deletes
 * the extra lines covered by a multi-line marker, then applies the wrapped replacement, and
 * finally clears the editor mark and deletes the marker. The display getters simply delegate to
 * the wrapped proposal.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class QuickFixCompletionProposal implements ICompletionProposal 
{
	CompletionProposal proposal;
	IMarker marker;
	public QuickFixCompletionProposal(CompletionProposal proposal,IMarker marker)
	{
		this.proposal=proposal;
		this.marker=marker;
	}

	public void apply(LpexTextViewer textViewer) 
	{
		//If the marker stretches across multiple lines, we need to delete extra lines.
		
		int endLine = RemoteActionHelper.getEndLineNumber(marker);
		// A positive end line means the helper found an end line for the marker; otherwise no
		// lines are deleted.
		if ((endLine>0))
		{
			//Delete the extra lines after the line.
			int startLine = marker.getAttribute("lineNumber",-1);		
			if ((startLine > 0) && (startLine != endLine))
			{
				int numLinesToDelete = endLine - startLine;
				
				LpexView view = textViewer.getLpexView();
				// Saved so the cursor can return to the fix location after the deletion.
				LpexDocumentLocation fixLocation = view.documentLocation();
				
				//jump to the line following the fix line.
				
				view.jump(view.elementOfLine(startLine+1),1);
				
				view.doCommand("delete "+numLinesToDelete);
				
				// The wrapped proposal is applied relative to this restored position.
				view.jump(fixLocation);


			}
		}
		// Runs after the line deletion, so the replacement only touches the first marker line.
		proposal.apply(textViewer);
		if (marker!=null)
		{
			//Clear the mark and delete the marker.
			try {
				// The mark name is derived from the marker the same way QuickFixLPEXAction does
				// when it locates the mark.
				String markName = EditorViewPartStatusListener.getMarkNameForMarker(marker);
				LpexView view = textViewer.getLpexView();
				if (view!=null)
				{
					// Clears the editor mark tied to the marker before the workspace marker itself
					// is deleted.
					view.doCommand("set mark."+markName+" clear");
				}
				// A CoreException here is only traced; the text change and the cleared mark
				// remain.
				marker.delete();
			} catch (CoreException e) {
				//Just log a trace
				TPFEditorPlugin.writeTrace(this.getClass().getName(), "Exception deleting marker after quick fix: "+e.getMessage(), 30, Thread.currentThread());
			}
		}

	}

	public String getAdditionalProposalInfo() {
		return proposal.getAdditionalProposalInfo();
	}

	public String getDisplayString() {
		return proposal.getDisplayString();
	}

	public Image getImage() {
		return proposal.getImage();
	}

	public IContextInformation getContextInformation() {
		return proposal.getContextInformation();
	}

}
