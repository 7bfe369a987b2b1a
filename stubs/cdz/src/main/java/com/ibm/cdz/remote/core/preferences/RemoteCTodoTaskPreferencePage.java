/*
 * Stand-in for com.ibm.cdz.remote.core.preferences.RemoteCTodoTaskPreferencePage (CDZ), written
 * from its subclasses in this project: the task tags of C/C++ comments and their priorities (high,
 * normal, low), comma-separated lists kept in the org.eclipse.cdt.core preferences
 * (org.eclipse.cdt.core.taskTags, org.eclipse.cdt.core.taskPriorities).
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.service.prefs.BackingStoreException;

import com.ibm.cdz.remote.core.CDZPlugin;

public class RemoteCTodoTaskPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	public static final String QUALIFIER = "org.eclipse.cdt.core"; //$NON-NLS-1$
	public static final String TASK_TAGS = "org.eclipse.cdt.core.taskTags"; //$NON-NLS-1$
	public static final String TASK_PRIORITIES = "org.eclipse.cdt.core.taskPriorities"; //$NON-NLS-1$

	private Text tags;
	private Text priorities;

	public void init(IWorkbench workbench)
	{
		setDescription("Task tags in C/C++ comments create tasks. Give the priority (high, normal or low) of each tag in the same order."); //$NON-NLS-1$
	}

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Tags:"); //$NON-NLS-1$
		tags = new Text(composite, SWT.BORDER);
		tags.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText("Priorities:"); //$NON-NLS-1$
		priorities = new Text(composite, SWT.BORDER);
		priorities.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		IEclipsePreferences defaults = DefaultScope.INSTANCE.getNode(QUALIFIER);
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(QUALIFIER);
		tags.setText(node.get(TASK_TAGS, defaults.get(TASK_TAGS, ""))); //$NON-NLS-1$
		priorities.setText(node.get(TASK_PRIORITIES, defaults.get(TASK_PRIORITIES, ""))); //$NON-NLS-1$
		setHelp();
		return composite;
	}

	/** Sets the help of the page; subclasses give their own. */
	protected void setHelp()
	{
	}

	protected void performDefaults()
	{
		IEclipsePreferences defaults = DefaultScope.INSTANCE.getNode(QUALIFIER);
		tags.setText(defaults.get(TASK_TAGS, "")); //$NON-NLS-1$
		priorities.setText(defaults.get(TASK_PRIORITIES, "")); //$NON-NLS-1$
		super.performDefaults();
	}

	public boolean performOk()
	{
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(QUALIFIER);
		node.put(TASK_TAGS, tags.getText().trim());
		node.put(TASK_PRIORITIES, priorities.getText().trim());
		try
		{
			node.flush();
		}
		catch (BackingStoreException e)
		{
			CDZPlugin.getDefault().getLog().error("Cannot save the C/C++ task tags", e); //$NON-NLS-1$
		}
		return super.performOk();
	}
}
