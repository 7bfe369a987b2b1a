/*
 * Supplies a templates view page for the LPEX editor. Most template queries go to a C page or an
 * assembler page, chosen by the parser of the editor's active view. Each query calls getPage,
 * which reuses or rebuilds that delegate to match the current parser. When the parser is neither
 * kind, the query returns empty values or the plugin's own stores. insertTemplate checks the
 * parser again itself to build a completion proposal, then applies it to the editor's source
 * viewer. init adds a view listener that re-applies the editor selection on profile updates, and
 * dispose removes it.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.cdz.remote.core.editor.IPublicTemplatesPage;
import com.ibm.cdz.remote.core.editor.RemoteCTemplatePage;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.HLAsmTemplatePage;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.TPFHlasmCompletionProcessor;
import com.ibm.tpf.lpex.editor.preferences.CPPTodoTaskPreferencePage;
import com.ibm.tpf.lpex.editor.preferences.HlasmTodoTaskPreferencePage;
import com.ibm.tpf.lpex.templates.LpexSourceViewerWrapper;
import com.ibm.tpf.lpex.templates.TPFTemplateCompletionProposal;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.texteditor.templates.AbstractTemplatesPage;

public class LPEXTemplatePage extends AbstractTemplatesPage{
    private LpexTextEditor _editor;
    /**
     * Cached delegate; it is replaced only when its type no longer matches the active parser, and
     * set to null for any other parser.
     */
    private IPublicTemplatesPage _page = null;
    private LpexViewAdapter _listener;
    /**
     * Remembers the view the listener was added to, so dispose removes it there even if another
     * view has become active since.
     */
    private LpexView _listenerView;
    
    /**
     * Constructor
     * @param editor
     */
    public LPEXTemplatePage(LpexTextEditor editor) {
        super(editor, TPFSourceViewerConfiguration.getSourceViewer(editor));
        _editor = editor;
    }

    /**
     * Switching from the C++ parser to the HLASM parser replaces a RemoteCTemplatePage with a new
     * HLAsmTemplatePage, while repeated calls under the same parser keep the same instance.
     */
    private IPublicTemplatesPage getPage(){
        LpexParser parser = getParser();
        if(parser instanceof TPFCPPParser){
            if(!(_page instanceof RemoteCTemplatePage)){
                _page = new RemoteCTemplatePage(_editor, TPFSourceViewerConfiguration.getSourceViewer(_editor));
            }
        }else if(parser instanceof TPFHLAsmParserExtended){
            if(!(_page instanceof HLAsmTemplatePage)){
                _page = new HLAsmTemplatePage(_editor, TPFSourceViewerConfiguration.getSourceViewer(_editor));
            }
        }else{
            _page = null;
        }
        return _page;
    }
    
    /**
     * Returns null when there is no editor or no active view, which callers treat like an unknown
     * parser, so the fallbacks apply.
     */
    private LpexParser getParser(){
        if(_editor != null && _editor.getActiveLpexView() != null){
            return _editor.getActiveLpexView().parser();
        }else{
            return null;
        }
    }

    protected String[] getContextTypeIds(IDocument arg0, int arg1) {
        IPublicTemplatesPage page = getPage();
        // With no delegate, no context types are reported, so no template matches the document.
        return page != null ? page.getContextTypeIds(arg0, arg1) : new String[0];
    }

    protected ContextTypeRegistry getContextTypeRegistry() {
        IPublicTemplatesPage page = getPage();
        return page != null ? page.getContextTypeRegistry() : new ContextTypeRegistry();
    }

    protected String getPreferencePageId() {
        IPublicTemplatesPage page = getPage();
        return page != null ? page.getPreferencePageId() : "";
    }

    protected IPreferenceStore getTemplatePreferenceStore() {
        IPublicTemplatesPage page = getPage();
        // Without a delegate, the plugin's own preference store and template store are used
        // instead.
        return page != null ? page.getTemplatePreferenceStore() : TPFEditorPlugin.getDefault().getPreferenceStore();
    }

    public TemplateStore getTemplateStore() {
        IPublicTemplatesPage page = getPage();
        return page != null ? page.getTemplateStore() : TPFEditorPlugin.getDefault().getTemplateStore();
    }

    /**
     * Inserts template in the source code
     */
    protected void insertTemplate(Template template, IDocument arg1) {
        try{
            LpexView view = _editor.getActiveLpexView();
            LpexDocumentLocation location = view.documentLocation();
            // Alignment is requested only past the first position: position 1 gives false,
            // position 5 gives true, and the position itself is also passed to alignText.
            boolean align = !(1 >= location.position);
            TPFTemplateCompletionProposal proposal = null;
         
            LpexParser parser = getParser();
            if(parser instanceof TPFHLAsmParserExtended){
                // Assembler templates have their blanks adjusted and are aligned to the cursor
                // column before insertion, while C++ templates are inserted unchanged.
                proposal = new TPFTemplateCompletionProposal(TPFHlasmCompletionProcessor.alignText(TPFHlasmCompletionProcessor.adjustBlanks(template), align, location.position),
                        0, view, HlasmTodoTaskPreferencePage.getDefaultTask(), true );
            }else if(parser instanceof TPFCPPParser){
                proposal = new TPFTemplateCompletionProposal(template, 0, view, CPPTodoTaskPreferencePage.getDefaultTask(), true );
            }
            
            // For any other parser the proposal stays null and nothing is inserted.
            if(proposal != null){
                proposal.apply((LpexTextViewer)TPFSourceViewerConfiguration.getSourceViewer(_editor));
            }
        }catch(Exception e){
            // Any failure, such as a missing active view, is logged with the template name and not
            // rethrown.
            SystemBasePlugin.logError("Unexpected error inserting template\n" + template.getName(),  e); //$NON-NLS-1$
        }
    }

    protected boolean isValidTemplate(IDocument arg0, Template arg1, int arg2, int arg3) {
        IPublicTemplatesPage page = getPage();
        // Without a delegate, every template is reported invalid.
        return page != null ? page.isValidTemplate(arg0, arg1, arg2, arg3) : false;
    }

    protected SourceViewer createPatternViewer(Composite parent) {
        IDocument document = new Document();
        LpexSourceViewerWrapper viewer = new LpexSourceViewerWrapper(parent, null, SWT.V_SCROLL | SWT.H_SCROLL);
        viewer.setEditable(false);
        viewer.setDocument(document);
        // The preview uses the same parser name as the active view, so templates are shown with
        // that language's handling, and it keeps its default when there is no view.
        if(_editor != null && _editor.getActiveLpexView() != null){
            String parser = _editor.getActiveLpexView().query("parser");
            viewer.setParser(parser);
        }
        Control control = viewer.getControl();
        GridData data = new GridData(GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
        control.setLayoutData(data);
        viewer.setEditable(false);
        
        return viewer;
    }
    
    public void init(IPageSite pageSite) {
        super.init(pageSite);
        if(_listener == null){
            // The listener is made only once, but it is registered on each init; dispose removes
            // it from the view it was last registered on.
            _listener = new LpexViewAdapter(){
                public void updateProfile(LpexView view) {
                    // Sets the selection provider's current selection on itself again, so
                    // listeners on it are told of a selection after the view's profile changes.
                    _editor.getSelectionProvider().setSelection(_editor.getSelectionProvider().getSelection());
                }};
        }
        // Expects an active view to exist at this point.
        _listenerView = _editor.getActiveLpexView();
        _listenerView.addLpexViewListener( _listener );
    }

    public void dispose() {
        super.dispose();
        // The null check lets a second dispose do nothing, since both fields are cleared after the
        // first.
        if(_listener != null){
            _listenerView.removeLpexViewListener(_listener);
            _listenerView = null;
            _listener = null;
        }
    }

}
