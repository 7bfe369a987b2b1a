/*
 * Manages content assist and annotation navigation for LPEX editors, and keeps the workbench Edit
 * menu in step with them. The host first calls contributeToMenu(IMenuManager) to store the menu
 * manager, then calls setActiveEditor each time an editor becomes active. setActiveEditor
 * retargets one static content-assist action at that editor and installs next/previous annotation
 * handlers. It then rebuilds the Edit menu entry through the private contributeToMenu(). dispose
 * drops both the editor and the shared action.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.ftt.lpex.systemz.ISystemzLpexContextContributor;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.alef.LpexPlugin;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.cpp.CppParser;
import com.ibm.lpex.hlasm.HLAsmParser;

import java.util.ResourceBundle;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.internal.EditorSite;
import org.eclipse.ui.texteditor.GotoAnnotationAction;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.TextOperationAction;

public class TPFLPEXActionContributor implements ISystemzLpexContextContributor {

    /**
     * Set by contributeToMenu(IMenuManager) and used without a null check by the private
     * contributeToMenu(), so the host must supply it before the first setActiveEditor call.
     */
    protected IMenuManager _menuManager = null;
    protected IToolBarManager _toolBarManager = null;
    private IEditorPart _part;
    /**
     * Static, so every instance and every editor share one action; setActiveEditor points it at
     * the current editor and dispose clears it for all of them.
     */
    private static TextOperationAction _caAction;

    /**
     * Contribute actions to the supplied menu.
     *
     * @param menuManager       The manager for the menu to contribute to.
     */
    public void contributeToMenu(IMenuManager menuManager)
    {
        _menuManager = menuManager;
    }

    private ITextEditor getActiveEditorPart()
    {
        if ( _part instanceof ITextEditor ){
            return (ITextEditor)_part;
        }
        return null;
    }

    private void contributeToMenu()
    {
        // need to add an item to the Edit menu
        ResourceBundle resources = LpexPlugin.getResourceBundle();

        // Edit Menu
        IMenuManager editMenu = _menuManager.findMenuUsingPath("edit");
        IContributionItem[] items = editMenu.getItems();
        // Walks backwards and stops at the first wrapped action whose definition id is the
        // content-assist command, so each activation removes one old entry before adding a new one
        // and the menu does not fill with duplicates.
        for ( int i=items.length-1 ; i>-1 ; i-- ) {
            IContributionItem item = items[i];
            if ( item instanceof SubContributionItem ) {

                IContributionItem innerItem = ((SubContributionItem)item).getInnerItem();
                if ( innerItem instanceof ActionContributionItem ){
                        IAction action = ((ActionContributionItem)innerItem).getAction();
                        if ( action.getActionDefinitionId() != null ) {
                            if ( action.getActionDefinitionId().equalsIgnoreCase("org.eclipse.ui.edit.text.contentAssist.proposals")) {
                                editMenu.remove(innerItem);
                                editMenu.update();
                                break;
                            }
                        }
                }
            }
        }

        // Creates the shared action on first use; the item added below wraps _caAction, which is
        // the same object this call returns.
        TextOperationAction contentAssistAction = getContentAssistAction(getActiveEditorPart());
        if ( contentAssistAction != null ) {
            // add the contentAssistAction
            ActionContributionItem caItem = new ActionContributionItem(_caAction);
            editMenu.add(caItem);
        }
    }
    
    public void setActiveEditor(IEditorPart editor) {
    	_part = editor;
    	String actionId = "ContentAssistProposal";
    	
    	LpexAbstractTextEditor hlpe = null;
    	LpexView view = null;
    	
    	if(editor!= null && editor instanceof LpexAbstractTextEditor) {
    		hlpe = (LpexAbstractTextEditor)editor;
    		view = hlpe.getLpexView();
    		if(view != null) {
    			
    			LpexParser parser = view.parser();
    			// Only HLAsm and C++ parsers get the action; any other LPEX parser returns here
    			// and skips the annotation and menu steps. Non-LPEX editors, and LPEX editors with
    			// no view, fall through.
    			if(parser instanceof HLAsmParser || parser instanceof CppParser) {
	    			hlpe.setAction(actionId, _caAction);
    			} else {
    				return;
    			}
    		}
    	}
    	
    	boolean isTextEditor = (editor instanceof ITextEditor);
    	if(isTextEditor){
    		if(_caAction != null){
    			_caAction.setEditor((ITextEditor)editor);
    			// Binds the action to Ctrl+Space.
    			_caAction.setAccelerator(SWT.CTRL | ' ');
    			_caAction.update();
    		}
    	}
    	if(isTextEditor){
	    	// The boolean selects direction: true moves to the next annotation, false to the
	    	// previous one.
	    	GotoAnnotationAction nextAnnotationAction = new GotoAnnotationAction((ITextEditor)editor, true);
	    	GotoAnnotationAction previousAnnotationAction = new GotoAnnotationAction((ITextEditor)editor, false);
	    	nextAnnotationAction.setEnabled(true);
	    	previousAnnotationAction.setEnabled(true);
	    	IWorkbenchPartSite site = editor.getSite();
	    	// Handlers are installed only when the site is an EditorSite, because the action bars
	    	// are read from it.
	    	if(site instanceof EditorSite){
	    		EditorSite editorSite = (EditorSite) site;
		        IActionBars bars = editorSite.getActionBars();
		        // Each action is registered under both the annotation command id and the generic
		        // NEXT/PREVIOUS id, so either binding reaches it.
		        bars.setGlobalActionHandler("org.eclipse.ui.edit.text.gotoNextAnnotation", nextAnnotationAction);
		        bars.setGlobalActionHandler("org.eclipse.ui.edit.text.gotoPreviousAnnotation", previousAnnotationAction);
		        bars.setGlobalActionHandler(ITextEditorActionConstants.NEXT, nextAnnotationAction);
		        bars.setGlobalActionHandler(ITextEditorActionConstants.PREVIOUS, previousAnnotationAction);
		        bars.updateActionBars();
	    	}
    	}
    	
    	contributeToMenu();
    }
    
    /*
     * get the content assist action
     * @param editor
     * @return TextOperationAction
     */
    public static TextOperationAction getContentAssistAction(ITextEditor editor){
    	// The editor argument is used only when the action is first built; later calls return the
    	// existing action, which setActiveEditor retargets with setEditor.
    	if(_caAction == null){
	    	ResourceBundle resources = LpexPlugin.getResourceBundle();
	        // The "ContentAssistProposal." prefix selects label and tooltip keys from the LPEX
	        // bundle; setText then replaces the label with this plugin's own text.
	        _caAction = new TextOperationAction(resources, "ContentAssistProposal.", editor, ISourceViewer.CONTENTASSIST_PROPOSALS);
	        _caAction.setText(TPFLpexEditorResources.getMessage("content_assist"));
	        _caAction.setEnabled(true);
	        // contributeToMenu matches this id to find and remove the previous menu entry, so the
	        // two must stay equal.
	        _caAction.setActionDefinitionId("org.eclipse.ui.edit.text.contentAssist.proposals");
    	}
        return _caAction;
    }

    public void contributeToStatusLine(IStatusLineManager slm)
    {
    }

    public void contributeToToolBar(IToolBarManager tbm)
    {
    }
    
    public void dispose() {
    	_part = null;
    	// Clearing the static field makes the next getContentAssistAction call build a fresh
    	// action for any instance.
    	_caAction = null;
    }
}
