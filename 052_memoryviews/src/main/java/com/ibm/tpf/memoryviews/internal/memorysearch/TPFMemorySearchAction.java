/*
 * Opens the table memory search dialog for a repositionable rendering, either as an object action
 * delegate fed by selection and active-part callbacks or as a command handler reading the
 * selection from its evaluation context. Both paths use one static assistant, created on first use
 * and retargeted with updateTarget before the dialog opens.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryECBDumpRendering;

import java.util.Collection;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.debug.ui.memory.IRepositionableMemoryRendering;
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
 * A {@link IObjectActionDelegate} object that opens a search dialog for a {@link IRepositionableMemoryRendering} 
 * object that is selected in the Memory View.
 */
public class TPFMemorySearchAction extends AbstractHandler implements IObjectActionDelegate
{    
    private IRepositionableMemoryRendering _memoryRendering;

    /**
     * Static, so one assistant and its per-rendering search history serve every instance of this
     * action and handler.
     */
    private static TPFMemorySearchAbstractAssistant _searchAssistant = null;

    private IWorkbenchPart _viewPart;

    public void run(IAction action) {

        // create assistant
        if(_searchAssistant == null) {
            // Uses whatever selectionChanged stored last; run needs a repositionable rendering to
            // have been selected before it is invoked.
            _searchAssistant = new TPFMemorySearchAsynchTableAssistant(_memoryRendering);
        }
        
        // set the action target
        _searchAssistant.updateTarget(_memoryRendering, _viewPart);

        _searchAssistant.getMemorySearchDialog().open();
    }

    public void selectionChanged(IAction action, ISelection selection) {
        if (selection instanceof IStructuredSelection)
        {
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            if (obj instanceof IRepositionableMemoryRendering)
            {
                _memoryRendering = (IRepositionableMemoryRendering) obj;
                return;
            }
        }
        // Any other selection clears the stored rendering.
        _memoryRendering = null;
    }



    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        _viewPart = targetPart;
    }

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
	
		Object context = event.getApplicationContext();
        // The default variable is expected to be the collection of selected objects; only its
        // first element is checked.
        Object defaultVariable = ((EvaluationContext) context).getDefaultVariable();
        
        if (defaultVariable != null && defaultVariable instanceof Collection<?>) {
            if(((Collection<?>)defaultVariable).isEmpty()){
                return null;
            }
            Object[] objs = ((Collection<?>)defaultVariable).toArray();
            
            // ECB dump renderings are excluded even though they are repositionable renderings.
            if(!(objs[0] instanceof IRepositionableMemoryRendering ) || (objs[0] instanceof TPFMemoryECBDumpRendering)){
            	return null;
            }
            
            IRepositionableMemoryRendering memoryRendering = (IRepositionableMemoryRendering) objs[0];
            IWorkbench wb = PlatformUI.getWorkbench();                      
            final IWorkbenchWindow win = wb.getActiveWorkbenchWindow();     
            final IWorkbenchPage page = win.getActivePage();                
            // The active part becomes the view whose hiding ends the search session.
            IWorkbenchPart part = page.getActivePart(); 
            
            if(_searchAssistant==null){
            	_searchAssistant = new TPFMemorySearchAsynchTableAssistant(memoryRendering);
            }
            
            _searchAssistant.updateTarget(memoryRendering, part);
            _searchAssistant.getMemorySearchDialog().open();
            
        }
		
		return null;
    
	}
}
