/*
 * Filters a JFace viewer so that RSE host elements are shown only when their system type id is in
 * an allowed list, while all other elements pass. The list comes from the constructor argument, or
 * from a shared default of two system type ids when that argument is null. When built for an
 * IViewerFilterPage, the filter registers itself as the page's listener and takes the list from
 * the project configurator of the page's first selected TPFProject. Later tree selection events
 * replace the list the same way, and fall back to the default when no configurator is found.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFProject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class BrowseViewerFilter extends ViewerFilter implements Listener
{
	private List<String> _viewerFilterSystemIds;
	/**
	 * Static, so every instance shares one default list; the first constructor call creates it.
	 */
	private static List<String> _defaultListFilterSystemIds;
	
	public BrowseViewerFilter(List<String> viewerFilterSystemIds)
	{
		_viewerFilterSystemIds = viewerFilterSystemIds;
		if (_defaultListFilterSystemIds == null)
		{
			_defaultListFilterSystemIds = new ArrayList<String>();
			_defaultListFilterSystemIds.add("org.eclipse.rse.systemtype.local");
			_defaultListFilterSystemIds.add("com.ibm.etools.zos.system");				
		}
		// A null argument makes this instance point at the shared default list itself.
		if (_viewerFilterSystemIds == null) {
			_viewerFilterSystemIds = _defaultListFilterSystemIds;
		}				
	}
	
	public BrowseViewerFilter(IWizardPage page, List<String> list)
	{
		this(list);
		
		if (page instanceof IViewerFilterPage)
		{
			((IViewerFilterPage)page).addListener(this);
			
			Object selection = ((IViewerFilterPage)page).getSelection();
			if (selection instanceof IStructuredSelection)
			{
				Object first = ((IStructuredSelection)selection).getFirstElement();
				if (first instanceof TPFProject)
				{
					ITPFProjectConfigurator configurator = ExtensionPointManager.getInstance().getProjectConfigurator((TPFProject)first);
					if (configurator != null)
					{
						// Replaces the list set by this(list); if there is no configurator, the
						// constructor's list stays.
						_viewerFilterSystemIds = configurator.getViewerFilterSystemIds();
					}
				}
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean select = true;
		
		// Only RSE hosts whose system type is in the allowed list pass;
		// all other elements go through.
		if (element instanceof IHost) {
			String id = ((IHost)element).getSystemType().getId();
			select = _viewerFilterSystemIds.contains(id);
		}
		
		return select;
			
	}
	@Override
	public void handleEvent(Event event) {
		
		//update the type of systems based on what was selected
		Widget w = event.widget;
		
		if (w instanceof Tree)
		{
			TreeItem[] items = ((Tree)w).getSelection();
			if (items != null)
			{
				// Items are scanned in selection order, and the first TPFProject with a
				// configurator decides the list.
				for (int i=0; i<items.length; i++)
				{
					if (items[i].getData() instanceof TPFProject)
					{
						ITPFProjectConfigurator configurator = ExtensionPointManager.getInstance().getProjectConfigurator((TPFProject)items[i].getData());
						if (configurator != null)
						{
							// Returning here skips the fallback below, which would otherwise
							// restore the default list.
							_viewerFilterSystemIds = configurator.getViewerFilterSystemIds();
							return;
						}
					}
				}
			}
		}
		
		// Fall thru to this if no configurator was found
		_viewerFilterSystemIds = _defaultListFilterSystemIds;
	}

}
