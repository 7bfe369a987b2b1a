/*
 * Stand-in for RSE's org.eclipse.rse.ui.SystemWidgetHelpers, written from its callers in this
 * project: helpers for the widgets of RSE dialogs and pages.
 */
package org.eclipse.rse.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SystemWidgetHelpers
{
	/** Sets the help context id shown for the control by F1. */
	public static void setHelp(Control control, String helpId)
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
	}

	/** A composite of numColumns columns that fills the width of its parent's grid. */
	public static Composite createComposite(Composite parent, int numColumns)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);
		return composite;
	}

	/**
	 * A composite spanning span columns of its parent's grid, with numColumns columns, a border when
	 * asked, and the given margins and spacing (SWT.NULL: the layout's own). The label is unused.
	 */
	public static Composite createComposite(Composite parent, int span, int numColumns, boolean border, String label, int marginSize, int spacing)
	{
		Composite composite = new Composite(parent, border ? SWT.BORDER : SWT.NONE);
		GridLayout layout = new GridLayout(numColumns, false);
		if (marginSize != SWT.NULL)
		{
			layout.marginWidth = marginSize;
			layout.marginHeight = marginSize;
		}
		if (spacing != SWT.NULL)
		{
			layout.horizontalSpacing = spacing;
			layout.verticalSpacing = spacing;
		}
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		composite.setLayoutData(data);
		return composite;
	}

	/** A group titled text, with numColumns columns, that fills its parent's width. */
	public static Group createGroupComposite(Composite parent, int numColumns, String text)
	{
		Group group = new Group(parent, SWT.NONE);
		group.setText(text == null ? "" : text); //$NON-NLS-1$
		group.setLayout(new GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	/** A label of one column. */
	public static Label createLabel(Composite parent, String text)
	{
		return createLabel(parent, text, 1);
	}

	/** A label spanning span columns. */
	public static Label createLabel(Composite parent, String text, int span)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(text == null ? "" : text); //$NON-NLS-1$
		GridData data = new GridData();
		data.horizontalSpan = span;
		label.setLayoutData(data);
		return label;
	}

	/** An entry field that fills its column; the listener hears its modify events. */
	public static Text createTextField(Composite parent, Listener listener)
	{
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (listener != null)
		{
			text.addListener(SWT.Modify, listener);
		}
		return text;
	}

	/** An entry field with a tool tip. */
	public static Text createTextField(Composite parent, Listener listener, String toolTip)
	{
		Text text = createTextField(parent, listener);
		text.setToolTipText(toolTip);
		return text;
	}

	/** A label and an entry field after it, both with the tool tip. */
	public static Text createLabeledTextField(Composite parent, Listener listener, String labelText, String toolTip)
	{
		createLabel(parent, labelText).setToolTipText(toolTip);
		return createTextField(parent, listener, toolTip);
	}

	/** A label and a read-only field after it. */
	public static Text createLabeledReadonlyTextField(Composite parent, String labelText, String toolTip)
	{
		createLabel(parent, labelText).setToolTipText(toolTip);
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setToolTipText(toolTip);
		return text;
	}

	private static Combo createCombo(Composite parent, int style, Listener listener, String toolTip)
	{
		Combo combo = new Combo(parent, style);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		combo.setToolTipText(toolTip);
		if (listener != null)
		{
			combo.addListener(SWT.Selection, listener);
			combo.addListener(SWT.Modify, listener);
		}
		return combo;
	}

	/** A read-only drop-down list; the listener hears its selections. */
	public static Combo createReadonlyCombo(Composite parent, Listener listener, String toolTip)
	{
		return createCombo(parent, SWT.DROP_DOWN | SWT.READ_ONLY, listener, toolTip);
	}

	/** A label and an editable combo after it. */
	public static Combo createLabeledCombo(Composite parent, Listener listener, String labelText, String toolTip)
	{
		createLabel(parent, labelText).setToolTipText(toolTip);
		return createCombo(parent, SWT.DROP_DOWN, listener, toolTip);
	}

	/** A label and a read-only drop-down list after it. */
	public static Combo createLabeledReadonlyCombo(Composite parent, Listener listener, String labelText, String toolTip)
	{
		createLabel(parent, labelText).setToolTipText(toolTip);
		return createReadonlyCombo(parent, listener, toolTip);
	}

	/** A radio button; the listener hears its selections. */
	public static Button createRadioButton(Composite parent, Listener listener, String text)
	{
		return createRadioButton(parent, listener, text, null);
	}

	/** A radio button with a tool tip. */
	public static Button createRadioButton(Composite parent, Listener listener, String text, String toolTip)
	{
		Button button = new Button(parent, SWT.RADIO);
		button.setText(text == null ? "" : text); //$NON-NLS-1$
		button.setToolTipText(toolTip);
		if (listener != null)
		{
			button.addListener(SWT.Selection, listener);
		}
		return button;
	}

	/** A check box of one column, with a tool tip. */
	public static Button createCheckBox(Composite parent, Listener listener, String text, String toolTip)
	{
		return createCheckBox(parent, 1, listener, text, toolTip);
	}

	/** A check box spanning span columns, with a tool tip. */
	public static Button createCheckBox(Composite parent, int span, Listener listener, String text, String toolTip)
	{
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text == null ? "" : text); //$NON-NLS-1$
		button.setToolTipText(toolTip);
		GridData data = new GridData();
		data.horizontalSpan = span;
		button.setLayoutData(data);
		if (listener != null)
		{
			button.addListener(SWT.Selection, listener);
		}
		return button;
	}
}
