package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorCompletionProposal;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

/**
 * Proposal combining several individual proposals, each applied at its own location.
 */
public abstract class MultiLineCompletionProposal implements ICompletionProposal {
    protected Vector<ICompletionProposal> _proposals;

    Vector<LpexDocumentLocation> _locations;

    public MultiLineCompletionProposal(Vector<ICompletionProposal> proposals, Vector<LpexDocumentLocation> locations) {
        // Proposals and locations are paired by index. The assert runs only when assertions are
        // enabled, so nothing else enforces equal sizes.
        assert proposals.size() == locations.size();
        _proposals = proposals;
        _locations = locations;
    }

    /**
     * Executes the individual proposals at their locations as one undoable
     * change, then reparses the document.
     */
    public void apply(LpexTextViewer textViewer) {
        if (_proposals != null) {
            LpexView view = textViewer.getActiveLpexView();
            boolean autoCheck = view.queryOn("autoCheck"); //$NON-NLS-1$
            if (autoCheck)
                view.doDefaultCommand("set autoCheck off"); //$NON-NLS-1$
            // This undo check and the one after the loop bracket every proposal, so the whole set
            // undoes as a single step. autoCheck is off while editing and is turned back on only
            // if it was on before.
            view.doDefaultCommand("undo check"); //$NON-NLS-1$
            for (int i = 0; i < _proposals.size(); i++) {
                // The first proposal applies at the current cursor. Later ones jump to their own
                // location first, and a null location leaves the cursor where the previous
                // proposal left it.
                if (i > 0 && _locations != null && _locations.elementAt(i) != null)
                    view.jump(_locations.elementAt(i));

                // undo is handled here for all proposals together,
                // so the individual proposals must not handle it
                if (_proposals.elementAt(i) instanceof HLAsmCompletionProposal) {
                    ((HLAsmCompletionProposal) _proposals.elementAt(i)).setHandleUndo(false);
                } else if (_proposals.elementAt(i) instanceof SyntaxErrorCompletionProposal) {
                    ((SyntaxErrorCompletionProposal) _proposals.elementAt(i)).setHandleUndo(false);
                }

                // run the individual quick fix
                _proposals.elementAt(i).apply(textViewer);

                // Hook run after each individual proposal, before the next jump.
                updateProposals();
            }
            view.doDefaultCommand("undo check"); //$NON-NLS-1$
            if (autoCheck)
                view.doDefaultCommand("set autoCheck on"); //$NON-NLS-1$
            // Parse once after all edits rather than after each proposal.
            view.doDefaultCommand("parse"); //$NON-NLS-1$
            view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
        }
    }

    protected void updateProposals() {
        // by default this is a no-op. Subclasses can override if necessary
    }

    public String getAdditionalProposalInfo() {
        // The display data all come from the first proposal. They are null when there are no
        // proposals.
        if (_proposals != null && _proposals.size() > 0)
            return _proposals.firstElement().getAdditionalProposalInfo();
        return null;
    }

    public IContextInformation getContextInformation() {
        if (_proposals != null && _proposals.size() > 0)
            return _proposals.firstElement().getContextInformation();
        return null;
    }

    public String getDisplayString() {
        if (_proposals != null && _proposals.size() > 0)
            return _proposals.firstElement().getDisplayString();
        return null;
    }

    public Image getImage() {
        if (_proposals != null && _proposals.size() > 0)
            return _proposals.firstElement().getImage();
        return null;
    }
}
