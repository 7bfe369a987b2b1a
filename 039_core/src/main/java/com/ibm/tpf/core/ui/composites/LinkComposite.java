package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This composite lets the user choose between workspace and project
 * settings, with a button to configure the workspace settings.
 * 
 */
public class LinkComposite
{
	private Button projectRadio;
	private Button workspaceRadio;
	private Button workspaceButton;
	private String pref_id;
	private IPreferencePage page;
	private Composite composite;

	public LinkComposite(String preference_id, IPreferencePage page)
	{
		pref_id = preference_id;
		this.page = page;
	}

	public Composite createControl(Composite parent)
	{
		this.composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		// Three columns: the workspace radio plus the Configure button spanning 2, then the
		// project radio spanning all 3.
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());
		workspaceRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor
				.getString("Link.Composite.Use.Workspace.Settings"));

		workspaceButton = CommonControls.createPushButton(composite, TPFCoreAccessor
				.getString("Link.Composite.Configure.Workspace.Settings"));

		workspaceButton.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{
				showPreferencePage(pref_id, page);

			}
		});

		((GridData) workspaceButton.getLayoutData()).horizontalSpan = 2;

		// Keeps the Configure button enabled only while the workspace radio is selected.
		workspaceRadio.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{
				workspaceButton.setEnabled(workspaceRadio.getSelection());

			}

		});
		projectRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor
				.getString("Link.Composite.Use.Project.Settings"));

		((GridData) projectRadio.getLayoutData()).horizontalSpan = 3;

		// setSelection fires no selection event in SWT, so the default state also enables the
		// button directly instead of relying on the radio listener.
		initializeDefaultState();
		return composite;
	}

	public void initializeDefaultState()
	{
		workspaceRadio.setSelection(true);
		workspaceButton.setEnabled(true);
		projectRadio.setSelection(false);

	}

	/**
	 * This method displays the given preference page in a preference dialog.
	 * 
	 * @param String id - Id of the page to show
	 * @return boolean - true if the dialog was closed with OK
	 */
	private boolean showPreferencePage(String id, IPreferencePage page)
	{
		// The dialog disposes its page on close, so a page shown before is replaced by a new one
		// of its class and title.
		if (page.getControl() != null)
		{
			try
			{
				String title = page.getTitle();
				page = page.getClass().getDeclaredConstructor().newInstance();
				page.setTitle(title);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
		// A manager with this one node makes the dialog show only the requested page.
		final IPreferenceNode targetNode = new PreferenceNode(id, page);

		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
		// An array because the anonymous Runnable cannot assign a local variable.
		final boolean[] result = new boolean[1];

		// Shows a busy cursor while the dialog is created. open blocks until the dialog closes, so
		// result[0] is set before it is returned.
		BusyIndicator.showWhile(composite.getDisplay(), new Runnable()
		{
			public void run()
			{
				dialog.create();
				// The message area exists only after create(), so create() must come first.
				dialog.setMessage(targetNode.getLabelText());
				result[0] = dialog.open() == Window.OK;
			}
		});
		return result[0];
	}

	// =========================================================
	/**
	 * Adds a selection listener to the workspace radio button
	 */
	public void addWorkspaceButtonSelectionListener(SelectionListener listener)
	{
		// Only valid after createControl; before that the radio buttons are null.
		workspaceRadio.addSelectionListener(listener);

	}

	// =========================================================
	/**
	 * Removes a selection listener from the workspace radio button
	 */
	public void removeWorkspaceButtonSelectionListener(SelectionListener listener)
	{
		workspaceRadio.removeSelectionListener(listener);

	}

	/**
	 * Adds a selection listener to the project radio button
	 */
	public void addProjectButtonSelectionListener(SelectionListener listener)
	{
		projectRadio.addSelectionListener(listener);
	}

	/**
	 * Removes a selection listener from the project radio button
	 */
	public void removeProjectButtonSelectionListener(SelectionListener listener)
	{
		projectRadio.removeSelectionListener(listener);
	}

}
