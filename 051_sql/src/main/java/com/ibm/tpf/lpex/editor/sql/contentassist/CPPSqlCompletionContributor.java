/*
 * Adds SQL proposals to C/C++ content assist when the caret is inside an embedded SQL statement,
 * for LPEX-based and for remote C editors. computeCompletionProposals detects SQL either from LPEX
 * element classes or from the document's secondary partitioning, gathers the statement, file and
 * connection name, and configures the shared SQLContentAssistant. It then adds template proposals
 * by registering the SQL template context and merging extra templates into the CDT store for the
 * duration of one run, undoing both afterwards. getDeclaredNames reruns the remote C processor at
 * the statement's start, and a flag makes computeCompletionProposals return an empty list while
 * that nested run is active.
 */
package com.ibm.tpf.lpex.editor.sql.contentassist;

import com.ibm.cdz.remote.core.editor.DefaultResourceResolver;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteContentAssistProcessor;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;
import com.ibm.tpf.lpex.editor.contentassist.cpp.LpexSourceViewerWrapper2;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;
import com.ibm.tpf.lpex.editor.sql.SqlUtils;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.internal.ui.text.contentassist.CContentAssistInvocationContext;
import org.eclipse.cdt.internal.ui.text.template.TemplateEngine;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

@SuppressWarnings({"unchecked", "restriction"})
public class CPPSqlCompletionContributor implements ICompletionProposalComputer    
{	
    // One assistant reused across runs; every run overwrites its file, statement, offset, viewer,
    // view, context and connection before addProposals.
    SQLContentAssistant assistant = new SQLContentAssistant();
    // Re-initialized by getDeclaredNames before each use.
    RemoteContentAssistProcessor _processor = new RemoteContentAssistProcessor();
    // True only around the processor call in getDeclaredNames; while true,
    // computeCompletionProposals returns an empty list.
    private boolean _gettingDeclaredNames = false;
    
	/*
	 * (non-Javadoc)                                    
	 * @see org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer#computeContextInformation(org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@SuppressWarnings("unused")
	public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor)
	{
		// This contributor offers no context information.
		return new ArrayList<IContextInformation>();
	}

	// Reset to false at the start of each run; the view is disposed at the end of a run only when
	// this is true.
	private boolean _viewCreated = false;

	/*
	 * @see org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer#computeCompletionProposals(org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@SuppressWarnings("unused")
	public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor)
	{   
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();	        
       
        if (!_gettingDeclaredNames)
        {
            _viewCreated = false;
            // Null for non-LPEX viewers, which routes the run to the remote C editor branch below.
            LpexView view = getLpexView(context);
            boolean sql = isSQL(context, view);
            
            if (sql)
            {
                String statement = null;
                IFile file = null;
                String connectionName = null;
                if (view != null)
                {
                    statement = SQLContentAssistant.getStatement(view);
                    file = getFile(view);
                    connectionName = SqlUtils.getConnectionName(view);
                }
                else if (context instanceof RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext)
                {
                    RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext rcontext = 
                        (RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext)context;
                    file = getFile(rcontext.getEditor());
                    statement = SQLContentAssistant.getStatement(context);
                    connectionName = SqlUtils.getConnectionName(rcontext.getEditor());
                }
                
                // Proposals are computed only when a file is known and the static blank check of
                // SQLContentAssistant holds; it is read after getStatement has run above.
                if (file != null && SQLContentAssistant.isOneBlankFound())
                {
                    assistant.setFile(file);
                    assistant.setStatement(statement);
                    assistant.setOffset(context.getInvocationOffset());
                    assistant.setViewer(context.getViewer());
                    assistant.setView(view);
                    assistant.setContext(context);
                    // Hands this contributor to the assistant so getDeclaredNames is reachable
                    // from it.
                    assistant.setCPPDeclaredNames(this);
                    assistant.setConnectionName(connectionName);
                    assistant.addProposals(result, CCompletionProposal.class);
                    
                    // register the SQL template context
                    ContributionContextTypeRegistry registry = 
                        (ContributionContextTypeRegistry)CUIPlugin.getDefault().getTemplateContextRegistry();
                    
                    // Registered only for this run and removed again further down.
                    registry.addContextType("com.ibm.tpf.lpex.editor.templates.cpp.sql");
                    
                    // load the stored templates and add the SQL templates to them
                    try
                    {
                        TemplateStore store = CUIPlugin.getDefault().getTemplateStore();
                        // Loading first restores the persisted templates, then the SQL templates
                        // are added enabled on top.
                        store.load();

                        TemplateStore extra = RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore());
                        Template[] t = extra.getTemplates("com.ibm.tpf.lpex.editor.templates.cpp.sql");
                        if (t != null)
                        {
                            for (int i = 0; i < t.length; i++)
                            {
                                store.add(new TemplatePersistenceData(t[i],true));
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        // Only logged; the run goes on with whatever the store now holds.
                        EditorSQLPlugin.logError("unexpected error loading templates", e);
                    }
                    
                    TemplateEngine engine = new TemplateEngine(getSqlContextType());
                    CContentAssistInvocationContext assistInvocationContext = (CContentAssistInvocationContext) context;
                    // TemplateEngine.complete needs a translation unit; without one the template
                    // proposals are skipped.
                    ITranslationUnit tUnit = assistInvocationContext.getTranslationUnit();
                    
                    if (tUnit != null)                	
                    {          
                    	// Clears results left from a previous complete call.
                    	engine.reset();
                    	engine.complete(context.getViewer(), context.getInvocationOffset(), tUnit);

                    	List<ICompletionProposal> newProps = engine.getResults();

                    	if (newProps != null)
                    	{
                    		result.addAll(newProps);

                    	}
                    }
                     
                    // now remove the SQL context again and reload the stored templates
                    Iterator i = registry.contextTypes();
                    while (i.hasNext())
                    {
                        TemplateContextType contextType = (TemplateContextType)i.next();
                        if (contextType.getId().equals("com.ibm.tpf.lpex.editor.templates.cpp.sql"))
                        {
                            i.remove();
                            break;
                        }
                    }                	
                    try
                    {
                        // Reloading drops the SQL templates added above, so they do not stay in
                        // the CDT store outside SQL statements.
                        CUIPlugin.getDefault().getTemplateStore().load();
                    }
                    catch (IOException e)
                    {
                        EditorSQLPlugin.logError("unexpected error loading templates", e);
                    }
                }
            }
            if (_viewCreated)
            {
                view.dispose();
            }
        }

		// Empty when the caret is not in SQL, no file was found, the blank check failed, or a
		// nested run was active.
		return result;
                                  
	}

    // Only FileEditorInput inputs give a file; other inputs return null and no proposals are made.
    private IFile getFile(IEditorPart editorPart)
    {
        if (editorPart instanceof ITextEditor)
        {
            ITextEditor textEditor = (ITextEditor)editorPart;
            IEditorInput input = textEditor.getEditorInput();
            if (input instanceof FileEditorInput)
            {
                return ((FileEditorInput)input).getFile();
            }
        }
        return null;
    }
    
    // Only the C/C++ parser supplies a file; for other parsers the run produces no proposals.
    private IFile getFile(LpexView view)
    {
        LpexParser parser = view.parser();
        if (parser instanceof TPFCPPParser)
        {
            TPFCPPParser lparser = (TPFCPPParser)parser;
            return lparser.getIFile();
        }
        return null;
    }
    

	// Looked up in the remote C template registry, not in CDT's registry.
	private TemplateContextType getSqlContextType() 
	{
		return RemoteCTemplatePreferencePage.getRegistry().getContextType("com.ibm.tpf.lpex.editor.templates.cpp.sql");
	}

	// Turns the SQLContentAssistant start location into a document offset, runs the remote C
	// processor there and keeps only CCompletionProposals whose replacement does not end with
	// "()", dropping function-style entries such as "getX()". Returns an empty list when there is
	// no start location, no editor, no proposals from the processor, or a BadLocationException.
	public List<CCompletionProposal> getDeclaredNames(LpexView view, ContentAssistInvocationContext context)
    {
        LpexDocumentLocation startLocation = SQLContentAssistant.getStartLocation();
        List<CCompletionProposal> result = new ArrayList<CCompletionProposal>();
        if (startLocation != null )
        {
            int line = 0;
            if (view == null)
            {
                line = getStartLineOfPartition(context);
            }
            else
            {
                // LPEX numbers lines from 1 and IDocument from 0, hence the minus one.
                line = view.lineOfElement(startLocation.element) - 1;
            }
            
            try
            {
                IEditorPart editor = getEditor(context);
                if (editor != null)
                {                    
                    // Position is a 1-based column: a line starting at offset 200 with position 5
                    // gives startPos 204.
                    int startPos = context.getDocument().getLineOffset(line) + startLocation.position - 1;

                    _processor.setCompletionMode(getCompletionMode());
                    // getCompletionMode and getAssistant are protected, so subclasses can change
                    // how the processor is set up.
                    _processor.init(editor, getRemoteEditor(editor), getAssistant(context), getResolver(context));
                    
                    _gettingDeclaredNames = true;
                    ICompletionProposal[] proposals = 
                        _processor.computeCompletionProposals(context.getViewer(), startPos);
                    _gettingDeclaredNames = false;
                    if (proposals != null)                    
                    {
                        for (int i = 0; i < proposals.length; i++)
                        {
                            if (proposals[i] instanceof CCompletionProposal)
                            {
                                CCompletionProposal p = (CCompletionProposal)proposals[i];
                                if (!p.getReplacementString().endsWith("()"))
                                {
                                    result.add(p);
                                }
                            }
                        }
                        
                        return result;
                    }
                }
            }
            catch (BadLocationException e)
            {
                EditorSQLPlugin.logError("Unexpected error computing proposals", e);
            }
        }
        
        return result;
    }
    
    // Starting from the caret, collects the text of the current partition, then prepends earlier
    // partitions one by one until the text begins with "EXEC ", and returns the 0-based line where
    // that first partition starts. Returns -1 when the document lacks IDocumentExtension3 or any
    // step throws.
    private int getStartLineOfPartition(ContentAssistInvocationContext context)
    {
       IDocument doc = context.getDocument();
       try
       {
           if (doc instanceof IDocumentExtension3)
           {
               int offset = context.getInvocationOffset();
               IDocumentExtension3 docExt3 = (IDocumentExtension3)doc;
               ITypedRegion region = docExt3.getPartition("__c_secondary_language_partitioning", context.getInvocationOffset(), false);
               // Text from the partition start up to the caret, not the whole partition.
               StringBuilder statement = new StringBuilder(doc.get(region.getOffset(), offset - region.getOffset()));
               // walk back over the partitions until the statement starts with EXEC
               while (!statement.toString().startsWith("EXEC ") && offset > -1)
               {
                   offset = region.getOffset();
                   region = docExt3.getPartition("__c_secondary_language_partitioning", region.getOffset() - 1, false);
                   statement.insert(0, doc.get(region.getOffset(), offset - region.getOffset()));
               }               
               
               // 0-based, matching the getLineOffset call in getDeclaredNames, which therefore
               // needs no adjustment on this path.
               return doc.getLineOfOffset(region.getOffset());
           }
       }
       catch (Exception e)
       {
           EditorSQLPlugin.logError("Unexpected error computing line of offset", e);
       }
       
       return -1;       

    }

    protected int getCompletionMode()
    {
        // Passed unchanged to setCompletionMode.
        return 0;
    }

    // Uses the editor itself when it is an IRemoteEditor, otherwise its TPFEditor adapter.
    private IRemoteEditor getRemoteEditor(IEditorPart editor)
    {
        if (editor instanceof IRemoteEditor)
        {
            return (IRemoteEditor)editor;
        }
        // get the tpfeditor from this one.
        return (IRemoteEditor)editor.getAdapter(TPFEditor.class);
    }

    // The LPEX wrapper viewer maps to its editor through the source viewer configuration; a remote
    // context carries its editor; anything else yields null, and getDeclaredNames then returns an
    // empty list.
    private IEditorPart getEditor(ContentAssistInvocationContext context)
    {
       if (context.getViewer() instanceof LpexSourceViewerWrapper2)
       {
           LpexSourceViewerWrapper2 viewer = (LpexSourceViewerWrapper2)context.getViewer();
           return TPFSourceViewerConfiguration.getEditor(viewer.getLpexViewer());
       }
       else if (context instanceof RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext)
       {
           RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext rcontext = 
               (RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext)context;
           return rcontext.getEditor();
       }
       return null;
    }

    private IResourceResolver getResolver(ContentAssistInvocationContext context)
    {        
        return new DefaultResourceResolver();
    }
    

    protected IContentAssistant getAssistant(@SuppressWarnings("unused") ContentAssistInvocationContext context)
    {
        return null;
    }

    private boolean isSQL(ContentAssistInvocationContext context, LpexView view)
    {
        if (view != null)
        {
            try
            {
                // Parsing first keeps the element classes current with recent edits before they
                // are tested.
                view.doDefaultCommand("parse");
                int lineNumber,elementNumber;
                // Adds one to turn the 0-based document line into the 1-based LPEX line.
                lineNumber = context.getDocument().getLineOfOffset(context.getInvocationOffset()) + 1;
                elementNumber = view.elementOfLine(lineNumber);
                long mask = view.classMask(TPFCPPParser.CLASS_SQL);
                // SQL when the element carries the CLASS_SQL bit of the parser's class mask.
                if ((view.elementClasses(elementNumber) & mask) > 0)
                {
                    return true;
                }
            }
            catch (BadLocationException e)
            {
                EditorSQLPlugin.logError("unexpected error determining CICS location", e);
            }
            return false;
        }
        else
        {            
            IDocument doc = context.getDocument();
            try
            {
                if (doc instanceof IDocumentExtension3)
                {
                    IDocumentExtension3 docExt3 = (IDocumentExtension3)doc;
                    ITypedRegion region = docExt3.getPartition("__c_secondary_language_partitioning", context.getInvocationOffset(), false);
                    // Remote C editors mark embedded SQL with this partition type in the secondary
                    // partitioning.
                    return region.getType().equals("___exec_sql__");
                }
            }
            catch (Exception e)
            {
                EditorSQLPlugin.logError("Unexpected error determining partition", e);
                return false;
            }
        }
        return false;
    }

    private LpexView getLpexView(ContentAssistInvocationContext context)
    {
    	// Both LPEX viewer kinds return their active view; any other viewer gives null.
    	if (context.getViewer() instanceof LpexSourceViewer)
    	{
    		LpexSourceViewer viewer = (LpexSourceViewer)context.getViewer();
    		return viewer.getActiveLpexView();
    	}
    	
    	else if (context.getViewer() instanceof LpexSourceViewerWrapper2)
		{
    		LpexSourceViewerWrapper2 viewer = (LpexSourceViewerWrapper2)context.getViewer();
    		return viewer.getLpexViewer().getActiveLpexView();
		}
    	
    	return null;
    }

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer#getErrorMessage()
	 */
	@SuppressWarnings("unused")
	public String getErrorMessage()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer#sessionEnded()
	 */
	public void sessionEnded()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer#sessionStarted()
	 */
	public void sessionStarted()
	{
	}
}
