package com.ibm.tpf.lpex.editor.report.outline;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * Handles changes of selection in the Report outline view
 *
 */
public class ReportOutlineSelectionChangeListener implements ISelectionChangedListener
{
	private LpexTextEditor _editor;
	private ReportOutlinePage _page;
	
	/**
	 * Constructor
	 * 
	 * @param editor       the editor showing the report
	 * @param outlinePage  the outline page whose selection is handled
	 */
	public ReportOutlineSelectionChangeListener(LpexTextEditor editor, ReportOutlinePage outlinePage)
	{
		_editor = editor;
		_page = outlinePage;
	}
	
	/**
	 * Highlights the [start,end] range in the editor that corresponds
	 * to the item selected in the outline view
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		ISelection selection = event.getSelection();
		
		if(selection instanceof StructuredSelection)
		{
			// An empty selection gives a null element, which falls to the branch that clears the
			// highlight.
			Object element = ((StructuredSelection) selection).getFirstElement();
			
			if(element instanceof IReportItem)
			{
				IReportItem item = (IReportItem)element;
				
				LpexView view = _editor.getActiveLpexView();
				
				LpexDocumentLocation startLocation = item.getStartLocation();
				LpexDocumentLocation endLocation = item.getEndLocation();
				
				// Items that lack either location leave the current highlight unchanged.
				if(startLocation != null && endLocation != null)
				{
					//obtain the offset and range of the item
					try
					{
						IDocument document = _editor.getDocumentProvider().getDocument(_editor.getEditorInput());
						//determine start and end offsets
						int offset = document.getLineOffset(view.lineOfElement(startLocation.element - 1)) + 1;
						int length = document.getLineOffset(view.lineOfElement(endLocation.element - 1)) + 1 - offset;
						
						//only if focus is in outline view
						if(_page.getControl().isFocusControl())
						{
							//make sure included classes are not shown
							view.doDefaultCommand("set includedClasses ");
						}
						
						_editor.setHighlightRange(offset, length, false);
						
						//scroll editor to the item if focus is in the outline view
						if(_page.getControl().isFocusControl())
						{
							view.jump(startLocation);
							view.doDefaultCommand("screenShow view");
						}
					}
					catch(BadLocationException e)
					{
						// Offsets that fall outside the document are logged and the highlight is
						// left as it was.
						SystemBasePlugin.logError("Unable to handle selection change.", e); //$NON-NLS-1$
					}
				}
			}
			else
			{
				//set the highlighted range to 0 if the outline view does not have a selection
				_editor.setHighlightRange(0, 0, false);
			}
		}
	}
}
