package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.memorymap.MemoryMapRendering;

import java.util.Collection;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * A {@link IObjectActionDelegate} object that opens a search dialog for a 
 * {@link MemoryMapRendering} object that is selected in the Memory View Map Table.
 * 
 */
@SuppressWarnings("restriction")
public class TPFMemoryMapSearchAction extends AbstractHandler implements IObjectActionDelegate {

    private MemoryMapRendering _memoryRendering;

    /**
     * Static, so all instances of this action share one assistant, its dialog and its search
     * history.
     */
    private static TPFMemorySearchAbstractAssistant _searchAssistant = null;

    private IWorkbenchPart _viewPart;



    /**
     * Opens a memory table search dialog.
     * 
     * @param action The {@link IAction} which is the event source.
     */
    public void run(IAction action) {
        
    	// Created once, with the first selected rendering. Later runs only retarget it through
    	// updateTarget.
    	if (_searchAssistant == null) {
            _searchAssistant = new TPFMemorySearchMapAssistant(_memoryRendering);
        }

        // set the action target
        _searchAssistant.updateTarget(_memoryRendering, _viewPart);

        // updateTarget creates the dialog if needed, so it exists here.
        _searchAssistant.getMemorySearchDialog().open();
    }

    /**
     * Monitors memory renderings selected in the Memory View.
     * 
     * @param action The {@link IAction} which is the event source.
     * @param selection The {@link ISelection} object instance.
     */
    public void selectionChanged(IAction action, ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            if (obj instanceof MemoryMapRendering) {
                _memoryRendering = (MemoryMapRendering) obj;
                return;
            }
        }
        // Any first element other than a map rendering clears the target.
        _memoryRendering = null;
    }

    /**
     * Monitors the active editor/view part.
     * 
     * @param action The {@link IAction} which is the event source,
     *            which triggered the memory search dialog.
     * @param targetPart The active editor/view part
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        _viewPart = targetPart;
    }

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object context = event.getApplicationContext();
        // The cast requires an EvaluationContext; its default variable is used as the selection.
        Object defaultVariable = ((EvaluationContext) context).getDefaultVariable();
        if (defaultVariable != null && defaultVariable instanceof Collection<?>) {
            if(((Collection<?>)defaultVariable).isEmpty()){
                return null;
            }
            Object[] objs = ((Collection<?>)defaultVariable).toArray();
            
            // Only the first selected element is considered, and it must be a map rendering.
            if(!(objs[0] instanceof MemoryMapRendering )){
            	return null;
            }
            
            MemoryMapRendering memoryRendering = (MemoryMapRendering) objs[0];
            IWorkbench wb = PlatformUI.getWorkbench();                      
            final IWorkbenchWindow win = wb.getActiveWorkbenchWindow();     
            final IWorkbenchPage page = win.getActivePage();                
            // The active part becomes the view whose hiding later ends the search in the
            // assistant.
            IWorkbenchPart part = page.getActivePart(); 
            
            if(_searchAssistant==null){
            	_searchAssistant = new TPFMemorySearchMapAssistant(memoryRendering);
            }
            
            _searchAssistant.updateTarget(memoryRendering, part);
            _searchAssistant.getMemorySearchDialog().open();
            
        }
		
		return null;
	}
}
