/*
 * A table viewer for the details view that keeps the view's title area and current input in step
 * with what the table shows. inputChanged builds a description from the kind of input and its
 * project, filter and folder path, hands the input to the view and only then calls the base class.
 * getSelection falls back to the input itself when nothing is selected. Label-change events are
 * cut down to model resources before the base class handles them.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.view.columns.NavigatorDetailsResources;

import java.util.Vector;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.part.ISetSelectionTarget;

public class NavigatorDetailsTableViewer extends TableViewer implements ISetSelectionTarget
{
	
	private NavigatorTableView view;
	
	public NavigatorDetailsTableViewer(Table table, NavigatorTableView view) {
		super(table);
		this.view = view;
	}
	
	
	public void selectReveal(ISelection selection) {
		
		// A selection with no TPF resources leaves the current selection and scroll position as
		// they were.
		StructuredSelection ssel = SelectionUtil.convertIntoTPFResourceStructuredSel(selection);

		if(!ssel.isEmpty())
		{
			// Redraw is off while the selection is set and revealed, so the table repaints once
			// afterwards.
			getControl().setRedraw(false);
			
			setSelection(ssel,true);
			
			getControl().setRedraw(true);
		}
	}
	
	
	
	/*
	 * @see ContentViewer#inputChanged(Object, Object)
	 */
	public void inputChanged(Object element, Object oldInput) {
		// Anything that is not null or a TPFProjectRoot must be an AbstractTPFRootResource, or the
		// cast below throws.
		if (element == null)
		{
			view.setDescription(NavigatorDetailsResources.getString("NavigatorDetails.titleArea.noInput"));
		}
		else if (element instanceof TPFProjectRoot)
		{
			view.setDescription(NavigatorDetailsResources.getString("NavigatorDetails.titleArea.allProjects"));
		}
		else 
		{
			int type = ((AbstractTPFRootResource)element).getType();
			
			if (type == AbstractTPFRootResource.PROJECT)
			{
				TPFContainer container = (TPFContainer) element;
				String path = TPFProjectUtil.getTPFContainerPath(container);
				// A subproject is also a PROJECT type but gets its own message.
				if (container instanceof TPFSubproject)
				{
					String dispString = NLS.bind(NavigatorDetailsResources.getString("NavigatorDetails.titleArea.subproject"), new Object[] { path });
					view.setDescription(dispString);
				}
				else
				{
					String dispString = NLS.bind(NavigatorDetailsResources.getString("NavigatorDetails.titleArea.project"), new Object[] { path });
					view.setDescription(dispString);
				}
			}
			
			else if(type == AbstractTPFRootResource.FILTER)
			{
				String path = TPFProjectUtil.getTPFContainerPath(((AbstractTPFResource) element).getParentTPFContainer());			
				String filterName = ((AbstractTPFResource) element).getName();
				// With container path "P" and filter "F" the description path is "P/F".
				path = path + "/" + filterName; //$NON-NLS-1$
				String dispString = NLS.bind(NavigatorDetailsResources.getString("NavigatorDetails.titleArea.filter"), new Object[] { path });		
				view.setDescription(dispString);
			}
			else if(type == AbstractTPFRootResource.FOLDER)
			{
				String projPath = TPFProjectUtil.getTPFContainerPath(((AbstractTPFResource)element).getParentTPFContainer());				
				String filterName = ((AbstractTPFResource) element).getParentFilter().getName();
				StringBuffer path = new StringBuffer(projPath + "/" + filterName); //$NON-NLS-1$
				
				// index stays at the end of the project and filter prefix, and each name and then
				// "/" go in at that same spot, so outer folders land before inner ones: folder B
				// inside A under filter F gives "P/F/B", then "P/F/A/B". The loop stops at the
				// filter or at a null parent.
				int index = path.length();
				AbstractTPFRootResource parent = (AbstractTPFRootResource)element;
				
				// prepend each folder name up to the owning filter
				while(parent != null && !(parent instanceof TPFProjectFilter))
				{
					path.insert(index, parent.getName());
					path.insert(index, "/"); //$NON-NLS-1$
					parent = parent.getParent();
				}
				
				String dispString = NLS.bind(NavigatorDetailsResources.getString("NavigatorDetails.titleArea.folder"), new Object[] { path });
				
				view.setDescription(dispString);
			}
		}

		// The view gets the new input and reacts before super.inputChanged runs.
		view.setCurrentInput(element);
		
		view.tableViewInputChanged();

		super.inputChanged(element, oldInput);
	}
	
	
	
	public ISelection getSelection(){
		ISelection sel = super.getSelection();
		// An empty selection turns into the input itself, so handlers see the shown project,
		// filter or folder as selected; a null input or the all-projects root gives the empty
		// selection.
		if (sel == null || sel.isEmpty()){
			Object input = getInput();
			if (input != null && !(input instanceof TPFProjectRoot)){
				return new StructuredSelection(input);
			}
		}
		
		return sel;
	}
	
	
	protected void handleLabelProviderChanged(LabelProviderChangedEvent event) {
		
		if (event != null) {
			Object[] objs = event.getElements();
			if (objs != null)
			{
				// Only AbstractTPFRootResource elements are kept; an event naming only other
				// objects becomes one naming none.
				Vector result = new Vector();
				for (int i = 0; i < objs.length; i++) {
					if (objs[i] instanceof AbstractTPFRootResource)
						result.add(objs[i]);
				}
				LabelProviderChangedEvent newevent = new LabelProviderChangedEvent((IBaseLabelProvider) event.getSource(), result
						.toArray());

				super.handleLabelProviderChanged(newevent);
				return;
			}
		}
		
		// A null event, or one whose element list is null, which in JFace means all labels
		// changed, goes to the base class unchanged.
		super.handleLabelProviderChanged(event);
	}
}
