/*
 * Builds a row with a workspace radio button and a push button that opens a single-page preference
 * dialog, with a project radio button below them. createControl must run before the other methods,
 * because it creates the widgets they use; it ends by selecting the workspace option. A listener
 * keeps the push button's enablement in step with the workspace radio. Callers attach their own
 * selection listeners to either radio through the add and remove methods.
 */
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
import org.eclipse.swt.widgets.Control;

/** Lets the user choose between workspace and project settings, with a button to configure the workspace settings */
public class LinkComposite
{
	Button workspaceButton;
	private Button projectRadio;
	Button workspaceRadio;
	String pref_id;
	/**
	 * The field is never reassigned, so showPreferencePage builds a fresh page copy on every click
	 * after the first one has shown a control.
	 */
	IPreferencePage page;
	private Composite composite;

	public LinkComposite(String preference_id, IPreferencePage page)
	{
		pref_id = preference_id;
		this.page = page;
	}

	public Composite createControl(Composite parent)
	{
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Three columns: the workspace radio plus the two-column push button fill the first row,
		// and the project radio spans all three on the second.
		layout.numColumns = 3;
		
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());

		workspaceRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor
				.getString("Link.Composite.Use.Workspace.Settings")); //$NON-NLS-1$
		workspaceButton = CommonControls.createPushButton(composite, TPFCoreAccessor
				.getString("Link.Composite.Configure.Workspace.Settings")); //$NON-NLS-1$

		workspaceButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				showPreferencePage(pref_id, page);
			}
		});

		((GridData) workspaceButton.getLayoutData()).horizontalSpan = 2;

		workspaceRadio.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Radio buttons fire selection events when checked and when unchecked, so this
				// keeps the push button enabled only while the workspace radio is selected.
				workspaceButton.setEnabled(workspaceRadio.getSelection());
			}
		});

		projectRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor
				.getString("Link.Composite.Use.Project.Settings")); //$NON-NLS-1$
		((GridData) projectRadio.getLayoutData()).horizontalSpan = 3;

		initializeDefaultState();

		return composite;
	}

	/**
	 * SWT's setSelection sends no selection events, so listeners added by callers are not told of
	 * this reset.
	 */
	public void initializeDefaultState()
	{
		workspaceRadio.setSelection(true);
		workspaceButton.setEnabled(true);
		projectRadio.setSelection(false);
	}

	final boolean showPreferencePage(String id, IPreferencePage page)
	{
		// The dialog disposes its page on close, so a page shown before is replaced by a new one
		// of its class and title.
		if (page.getControl() != null)
		{
			try
			{
				String title = page.getTitle();
				// Needs the page class to have an accessible no-argument constructor, or the
				// exception below is thrown.
				page = page.getClass().getDeclaredConstructor().newInstance();
				page.setTitle(title);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
		final IPreferenceNode targetNode = new PreferenceNode(id, page);
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
		// A one-element array lets the Runnable hand its result back through a final local.
		final boolean[] result = new boolean[1];
		BusyIndicator.showWhile(composite.getDisplay(), new Runnable()
		{
			public void run()
			{
				dialog.create();
				dialog.setMessage(targetNode.getLabelText());
				// True only when the user closes the dialog with OK; cancel or the window close
				// gives false.
				result[0] = (dialog.open() == Window.OK);
			}
		});
		return result[0];
	}

	public void addWorkspaceButtonSelectionListener(SelectionListener listener)
	{
		workspaceRadio.addSelectionListener(listener);
	}

	public void removeWorkspaceButtonSelectionListener(SelectionListener listener)
	{
		workspaceRadio.removeSelectionListener(listener);
	}

	public void addProjectButtonSelectionListener(SelectionListener listener)
	{
		projectRadio.addSelectionListener(listener);
	}

	public void removeProjectButtonSelectionListener(SelectionListener listener)
	{
		projectRadio.removeSelectionListener(listener);
	}

}
