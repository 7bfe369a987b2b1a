/*
 * Form-editor page that shows a headed, white form. Its only content is a label made by binding
 * the file's base name into a resource message, spanning the full width of a three-column,
 * gap-free grid. When the file name is null the body stays empty.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.util.CommonControls;

import java.io.File;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class NotCompatibleMergeDialog extends FormPage {
	/**
	 * Message pattern with one placeholder, filled with the file's base name.
	 */
	private final static String MSG_EMPTY_UI = UIResources.CompletedMergeUI_5;
	private String fileName;
	private Shell shell;
	private Color color_white;

	/**
	 * Constructor
	 */
	public NotCompatibleMergeDialog(FormEditor editor, String id, String title, String fileName) {
		super(editor, id, title);
		this.fileName = fileName;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	public void createFormContent(IManagedForm managedForm) {
		FormToolkit formToolkit = managedForm.getToolkit();
		ScrolledForm mainForm = managedForm.getForm();
		formToolkit.decorateFormHeading(mainForm.getForm());
		mainForm.setText(ITPFMergeConstants.LABEL_TPF_MERGE);
		mainForm.getBody().setLayout(new GridLayout());
		shell = mainForm.getShell();
		// A system color belongs to the display, so this page does not dispose it.
		color_white = shell.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Composite mergeEditorComposite = formToolkit.createComposite(mainForm.getBody());
		mergeEditorComposite.setLayout(getMergeGridLayout(3));
		mergeEditorComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		mergeEditorComposite.setBackground(color_white);
		// Forces the child label to take the white background.
		mergeEditorComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		if (fileName != null) {
			// The path is converted for display and then cut to its last name element, e.g.
			// "src/x/prog.c" becomes "prog.c".
			fileName = PathUtil.convert2FileDislpayPath(fileName);
			File f = new File(fileName);
			if (f != null) {
				fileName = f.getName();
			}
			Object[] bindings = { fileName };
			String msg = NLS.bind(MSG_EMPTY_UI, bindings);
			// The label spans every column of the composite's layout.
			final int COL_SPAN = ((GridLayout) mergeEditorComposite.getLayout()).numColumns;
			CommonControls.createLabel(mergeEditorComposite, msg, COL_SPAN);
		}
	}

	/**
	 * Builds a grid with the given column count, unequal widths, and zero spacing and margins so
	 * content starts at the composite's edge.
	 */
	protected GridLayout getMergeGridLayout(int numCol) {
		GridLayout gLayout = new GridLayout(numCol, false);
		gLayout.verticalSpacing = 0;
		gLayout.horizontalSpacing = 0;
		gLayout.marginLeft = 0;
		gLayout.marginRight = 0;
		gLayout.marginWidth = 0;
		gLayout.marginBottom = 0;
		gLayout.marginHeight = 0;
		gLayout.marginTop = 0;
		return gLayout;
	}

}
