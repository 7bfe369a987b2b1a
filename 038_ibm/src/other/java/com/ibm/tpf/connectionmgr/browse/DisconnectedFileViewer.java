/*
 * A multi-select tree with horizontal scrolling that shows disconnected files through
 * DisconnectedFileViewerContentProvider and its label provider. It asks the grid layout for a 300
 * by 300 area that fills and grows both ways. getCurrentInput returns the project last accepted by
 * the content provider, or null if none has been accepted.
 */
package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class DisconnectedFileViewer extends TreeViewer
{
	private DisconnectedFileViewerContentProvider content_provider = 
		new DisconnectedFileViewerContentProvider();
	private DisconnectedFileViewerLabelProvider label_provider;
	public DisconnectedFileViewer(Composite parent)
	{
		super(parent, SWT.H_SCROLL | SWT.MULTI);
		setContentProvider(content_provider);
		label_provider = new DisconnectedFileViewerLabelProvider();
		setLabelProvider(label_provider);
		setDefaultSize();
	}
	
	public IProject getCurrentInput()
	{
		return content_provider.getInput();
	}
	
	private void setDefaultSize()
	{
		GridData grid_data = 
			new GridData(GridData.FILL_BOTH);
		grid_data.heightHint = 300;
		grid_data.widthHint = 300;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		getControl().setLayoutData(grid_data);
	}
}
