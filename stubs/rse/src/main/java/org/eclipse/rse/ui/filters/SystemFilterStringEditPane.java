/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.SystemFilterStringEditPane, written from its
 * callers in this project: the pane that edits one filter string, in the new-filter wizard or a
 * property page. This base pane edits the string as plain text; subclasses build their own
 * fields in createContents and override getFilterString, setFilterString and verify.
 */
package org.eclipse.rse.ui.filters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemFilterStringEditPane implements SelectionListener
{
	protected Shell shell;
	/** The filter string the pane was given; "" for a new filter. */
	protected String inputFilterString = ""; //$NON-NLS-1$
	/** The index of the string in its filter. */
	protected int currentSelectionIndex;
	/** The error of the last validation, or null. */
	protected SystemMessage errorMessage;
	/** True while setFilterString fills the fields: their changes are not told to the listeners. */
	protected boolean ignoreChanges;
	private final List<ISystemFilterStringEditPaneListener> listeners = new CopyOnWriteArrayList<ISystemFilterStringEditPaneListener>();
	private Text textString;

	public SystemFilterStringEditPane(Shell shell)
	{
		this.shell = shell;
	}

	public Shell getShell()
	{
		return shell;
	}

	public void addChangeListener(ISystemFilterStringEditPaneListener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeChangeListener(ISystemFilterStringEditPaneListener listener)
	{
		listeners.remove(listener);
	}

	/** Tells the listeners that the string changed, with its error or null. */
	protected void fireChangeEvent(SystemMessage message)
	{
		for (ISystemFilterStringEditPaneListener l : listeners)
			l.filterStringChanged(message);
	}

	/** The base pane: one text field holding the filter string. */
	public Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(composite, SWT.NONE).setText("Filter string:"); //$NON-NLS-1$
		textString = new Text(composite, SWT.BORDER);
		textString.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		textString.setText(inputFilterString == null ? "" : inputFilterString); //$NON-NLS-1$
		textString.addModifyListener(e -> fireChangeEvent(verify()));
		return composite;
	}

	public Control getInitialFocusControl()
	{
		return textString;
	}

	public void setFilterString(String filterString, int selectionIndex)
	{
		inputFilterString = filterString == null ? "" : filterString; //$NON-NLS-1$
		currentSelectionIndex = selectionIndex;
		ignoreChanges = true;
		try
		{
			doInitializeFields();
		}
		finally
		{
			ignoreChanges = false;
		}
	}

	/** Fills the fields (once they stand) from the input filter string. */
	protected void doInitializeFields()
	{
		if (textString != null && !textString.isDisposed())
			textString.setText(inputFilterString);
	}

	public String getFilterString()
	{
		if (textString != null && !textString.isDisposed())
			return textString.getText().trim();
		return inputFilterString;
	}

	protected String getInputFilterString()
	{
		return inputFilterString;
	}

	/** Clears the fields; setFilterString fills them again. */
	protected void resetFields()
	{
	}

	protected boolean areFieldsComplete()
	{
		String s = getFilterString();
		return s != null && s.length() > 0;
	}

	public boolean isComplete()
	{
		return errorMessage == null && areFieldsComplete();
	}

	/** A selection in one of the pane's controls checks the string again. */
	public void widgetSelected(SelectionEvent event)
	{
		fireChangeEvent(verify());
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	/** @return the error in the filter string, or null when it is valid */
	public SystemMessage verify()
	{
		errorMessage = null;
		if (!areFieldsComplete())
			errorMessage = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1106", 4, "The filter string is empty.", (Throwable) null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return errorMessage;
	}
}
