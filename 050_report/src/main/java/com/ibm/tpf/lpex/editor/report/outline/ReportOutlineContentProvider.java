package com.ibm.tpf.lpex.editor.report.outline;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Instructs the Report outline view on what type of things has to be displayed
 *
 */
public class ReportOutlineContentProvider implements ITreeContentProvider
{
	//a message that will be displayed instead of the tree
	private String _message = null;
	//a reference to the page
	private ReportOutlinePage _page;
	
	/**
	 * Constructor
	 * 
	 * @param page  The Report outline page
	 */
	public ReportOutlineContentProvider(ReportOutlinePage page)
	{
		_page = page;
		
		// Starts with the refresh message, so the tree shows only that text until the page calls
		// setMessage(null) after the model is built.
		_message = TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh"); 
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#dispose()
	 */
	public void dispose() { }
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		if(parentElement instanceof IReportItem )
		{
			return ((IReportItem)parentElement).getChildren().toArray();
		}
		
		// Non-report elements, such as the message string, have no children.
		return null;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		Object[] items = null;
		//-------------------------------------------
		//return the top level items
		//-------------------------------------------
		if(_message == null)
		{
			ReportModel model = getModel();
		
			// If there is no parser or model yet, an empty array leaves the tree empty.
			if(model != null)
			{
				items = model.getOutlineViewItems().toArray();
			}
			else
			{
				items = new Object[0];
			}
		}
		else
		{
			// While a message is set, it is the only top-level element and model items are hidden.
			items = new Object[1];
			//add the "refresh" message
			items[0] = _message;
		}
		
		return items;
	}
	
	/**
	 * Obtain a model associated with the outline view's document
	 * 
	 * @return  a Report model
	 */
	private ReportModel getModel()
	{
		ReportModel model = null;
		
		TPFReportParser parser = _page.getParser();
		
		if(parser != null)
		{
			model = parser.getModel();
		}
		
		return model;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element)
	{
		if(element instanceof IReportItem )
		{
			return ((IReportItem)element).getParent();
		}
		
		return null;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element)
	{
		// An item counts as a parent only when its child list is non-null and non-empty.
		if(element instanceof IReportItem &&
			((IReportItem)element).getChildren() != null &&
				((IReportItem)element).getChildren().size() > 0)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	
	/**
	 * Set a message that will be displayed instead of the tree when different from null
	 * 
	 * @param message  message
	 */
	public void setMessage(String message)
	{
		_message = message;
	}
}
