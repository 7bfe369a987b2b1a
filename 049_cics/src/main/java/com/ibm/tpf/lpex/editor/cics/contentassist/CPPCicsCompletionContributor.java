package com.ibm.tpf.lpex.editor.cics.contentassist;

import com.ibm.cdz.remote.core.editor.DefaultResourceResolver;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteContentAssistProcessor;
import com.ibm.cdz.remote.core.editor.language.ZosXlcKeywords;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;
import com.ibm.tpf.lpex.editor.cics.EditorCICSPlugin;
import com.ibm.tpf.lpex.editor.cics.preferences.CPPCicsParserPreferences;
import com.ibm.tpf.lpex.editor.contentassist.cpp.LpexSourceViewerWrapper2;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.ui.IEditorPart;

/**
 * Adds the CICS commands and options of the CICS level chosen on the C/C++ preference page to
 * C/C++ content assist when the cursor lies in an EXEC CICS statement, and the names declared in
 * the file for the names they take.
 */
public class CPPCicsCompletionContributor implements ICompletionProposalComputer
{
    CicsContentAssistant assistant = new CicsContentAssistant();
    RemoteContentAssistProcessor _processor = new RemoteContentAssistProcessor();
    // True while getDeclaredNames runs the C/C++ processor, which asks this contributor again:
    // the nested request proposes nothing.
    private boolean _gettingDeclaredNames = false;

    public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor)
    {
        List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
        if (_gettingDeclaredNames)
            return result;
        LpexView view = getLpexView(context);
        // With an LPEX view the statement is read from the view where it is CICS; otherwise from
        // the document's partitions
        if (view != null && !isCICS(context, view))
            return result;
        int index = TPFEditorPlugin.getDefault().getPreferenceStore().getInt(CPPCicsParserPreferences.CPP_CICS_VERSION);
        assistant.setLevel(HLasmCicsContentAssistExtension.LEVELS[index >= 0 && index < HLasmCicsContentAssistExtension.LEVELS.length ? index : 0]);
        assistant.setCurrentStatement(view != null ? CicsContentAssistant.getCurrentStatement(view) : CicsContentAssistant.getCurrentStatement(context));
        assistant.setOffset(context.getInvocationOffset());
        assistant.setViewer(context.getViewer());
        assistant.setView(view);
        assistant.setContext(context);
        assistant.setCPPDeclaredNames(this);
        assistant.addProposals(result, CCompletionProposal.class);
        return result;
    }

    /**
     * The C/C++ proposals at the start of the current EXEC CICS statement that name data: no
     * functions, templates or keywords. Empty without an LPEX view, a start location or an
     * editor.
     */
    public List<CCompletionProposal> getDeclaredNames(LpexView view, ContentAssistInvocationContext context)
    {
        List<CCompletionProposal> result = new ArrayList<CCompletionProposal>();
        LpexDocumentLocation startLocation = CicsContentAssistant.getStartLocation();
        IEditorPart editor = context.getViewer() instanceof LpexSourceViewerWrapper2 ?
            TPFSourceViewerConfiguration.getEditor(((LpexSourceViewerWrapper2)context.getViewer()).getLpexViewer()) : null;
        if (view == null || startLocation == null || editor == null)
            return result;
        try
        {
            // LPEX lines and positions count from 1, document lines and offsets from 0
            int startPos = context.getDocument().getLineOffset(view.lineOfElement(startLocation.element) - 1) + startLocation.position - 1;
            _processor.setCompletionMode(RemoteContentAssistProcessor.LOCAL);
            _processor.init(editor, editor instanceof IRemoteEditor ? (IRemoteEditor)editor : null, null, new DefaultResourceResolver());
            ICompletionProposal[] proposals;
            _gettingDeclaredNames = true;
            try
            {
                proposals = _processor.computeCompletionProposals(context.getViewer(), startPos);
            }
            finally
            {
                _gettingDeclaredNames = false;
            }
            List<String> keywords = Arrays.asList(ZosXlcKeywords.ALL_CPP_KEYWORDS.getKeywords());
            for (ICompletionProposal proposal : proposals)
            {
                if (proposal instanceof CCompletionProposal)
                {
                    CCompletionProposal p = (CCompletionProposal)proposal;
                    if (!p.getReplacementString().endsWith("()") && !keywords.contains(p.getReplacementString())) //$NON-NLS-1$
                        result.add(p);
                }
            }
        }
        catch (BadLocationException e)
        {
            EditorCICSPlugin.logError("Unexpected error computing proposals", e); //$NON-NLS-1$
        }
        return result;
    }

    // The element at the invocation offset carries the parser's CICS class
    private boolean isCICS(ContentAssistInvocationContext context, LpexView view)
    {
        try
        {
            view.doDefaultCommand("parse"); //$NON-NLS-1$
            int element = view.elementOfLine(context.getDocument().getLineOfOffset(context.getInvocationOffset()) + 1);
            return (view.elementClasses(element) & view.classMask(TPFCPPParser.CLASS_CICS)) != 0;
        }
        catch (BadLocationException e)
        {
            EditorCICSPlugin.logError("unexpected error determining CICS location", e); //$NON-NLS-1$
            return false;
        }
    }

    private LpexView getLpexView(ContentAssistInvocationContext context)
    {
        if (context.getViewer() instanceof LpexSourceViewer)
            return ((LpexSourceViewer)context.getViewer()).getActiveLpexView();
        if (context.getViewer() instanceof LpexSourceViewerWrapper2)
            return ((LpexSourceViewerWrapper2)context.getViewer()).getLpexViewer().getActiveLpexView();
        return null;
    }

    public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor)
    {
        return new ArrayList<IContextInformation>();
    }

    public String getErrorMessage()
    {
        return null;
    }

    public void sessionStarted()
    {
    }

    public void sessionEnded()
    {
    }
}
