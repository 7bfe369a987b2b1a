/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.internal.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.trace.ui.IProfileEventListener;
import org.eclipse.hyades.trace.ui.ProfileEvent;
import org.eclipse.hyades.trace.ui.UIPlugin;
import org.eclipse.hyades.trace.ui.internal.util.PDCoreUtil;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/** The profiling monitor view: monitors, their loaded traces, and each trace's element counts. */
public class PDProjectExplorer extends ViewPart implements IProfileEventListener
{
	private static EObject selectedObject;
	private TreeViewer viewer;

	public static EObject getSelectedObject()
	{
		return selectedObject;
	}

	public void createPartControl(Composite parent)
	{
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider()
		{
			public Object[] getElements(Object input)
			{
				return PDCoreUtil.getMonitors();
			}

			public Object[] getChildren(Object element)
			{
				if (element instanceof TRCMonitor)
				{
					return ((TRCMonitor)element).getAgentProxies().toArray();
				}
				if (element instanceof TRCAgentProxy)
				{
					List<String> counts = new ArrayList<String>();
					for (Map.Entry<String, Integer> entry : ((TRCAgentProxy)element).getElementCounts().entrySet())
					{
						counts.add(entry.getKey() + ": " + entry.getValue()); //-NLS-1$
					}
					return counts.toArray();
				}
				return new Object[0];
			}

			public Object getParent(Object element)
			{
				return element instanceof TRCAgentProxy ? ((TRCAgentProxy)element).getMonitor() : null;
			}

			public boolean hasChildren(Object element)
			{
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new LabelProvider());
		viewer.addPostSelectionChangedListener(event -> {
			Object first = ((IStructuredSelection)event.getSelection()).getFirstElement();
			if (first instanceof EObject)
			{
				selectedObject = (EObject)first;
			}
		});
		viewer.setInput(PDCoreUtil.class);
		getSite().setSelectionProvider(viewer);
		UIPlugin.getDefault().addProfileEventListener(this);
	}

	public TreeViewer getViewer()
	{
		return viewer;
	}

	public void handleProfileEvent(ProfileEvent event)
	{
		if (viewer != null && !viewer.getControl().isDisposed())
		{
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed())
				{
					viewer.refresh();
					if (event.getSource() != null)
					{
						viewer.expandToLevel(event.getSource(), 1);
					}
				}
			});
		}
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	public void dispose()
	{
		UIPlugin.getDefault().removeProfileEventListener(this);
		super.dispose();
	}
}
