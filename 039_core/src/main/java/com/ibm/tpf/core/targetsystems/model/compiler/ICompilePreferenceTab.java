package com.ibm.tpf.core.targetsystems.model.compiler;

import java.util.Vector;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * One section of the remote compile options composite. Its widgets are persisted as the items of
 * getList under the ID getID.
 */
public interface ICompilePreferenceTab
{
	public Control createControl(Composite parent);

	public void setViewerFilter(ViewerFilter filter);

	public void saveToLastValues();

	public boolean isChanged();

	public void validateEnableState();

	public String getID();

	public Vector<?> getList();
}
