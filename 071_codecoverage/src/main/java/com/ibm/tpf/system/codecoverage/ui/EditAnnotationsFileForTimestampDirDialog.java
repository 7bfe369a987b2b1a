/*
 * Lets the user edit the annotation lines of a timestamp directory in a multi-line text area. The
 * constructor takes the starting lines, and createDialogArea joins them with newlines. okPressed
 * splits the edited text back into lines, and the caller reads them through getUpdatedContent once
 * the dialog closes. When opened from start collection, the dialog shows a different shell title
 * and a checkbox that stores a saveNoPrompt preference.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EditAnnotationsFileForTimestampDirDialog extends TitleAreaDialog
{
	private String timestampDirName = "";
	private Vector<String> content = null;
	private boolean fromStartCollection = false;
	/**
	 * Starts empty, so if the text area is left blank, getUpdatedContent returns an empty vector
	 * rather than null.
	 */
	private Vector<String> updatedContent = new Vector<String>();
	private Text editArea = null;
	private Button saveNoPrompt = null;
	
	public EditAnnotationsFileForTimestampDirDialog(Shell shell, String timestampDirName, Vector<String> content, boolean fromStartCollection)
	{
		super(shell);
		this.timestampDirName = timestampDirName;
		this.content = content;
		this.fromStartCollection  = fromStartCollection;
	}
	
	protected Control createDialogArea(Composite parent)
	{
		setTitle(NLS.bind(UIResources.EditAnnotationsFileForTimestampDirDialog_title, timestampDirName));
		setTitleImage(CodeCoveragePlugin.getDefault().getImage(
				"ICON_EDIT_ANNOTATIONS_BANNER")); //$NON-NLS-1$
		if (fromStartCollection 
				) 
		{
			getShell().setText(NLS.bind(UIResources.EditAnnotationsFileForTimestampDirDialog_titleStartCollection, timestampDirName));
		}
		else
		{
			getShell().setText(NLS.bind(UIResources.EditAnnotationsFileForTimestampDirDialog_title, timestampDirName));			
		}
		setMessage(UIResources.EditAnnotationsFileForTimestampDirDialog_message);
		getShell().setDefaultButton(getButton(IDialogConstants.OK_ID));

		Composite main = CommonControls.createComposite(parent);
		GridData gd = new GridData(SWT.DEFAULT, SWT.DEFAULT);
		// The fixed size hints give the edit area a stable 640 by 400 pixel size instead of
		// fitting it to the content.
		gd.widthHint = 640;
		gd.heightHint = 400;
		main.setLayoutData(gd);		
		
		editArea = CommonControls.createMultiLineTextArea(main,1);
		
		if (content != null)
		{
			for (int i = 0; i < content.size(); i++)
			{
				String line = content.elementAt(i);
				// Each line gets a trailing newline, and the split in okPressed drops trailing
				// empty strings, so the line count survives a round trip.
				editArea.append(line);
				editArea.append("\n");
			}
		}
		// The checkbox exists only in the start collection case, so saveNoPrompt stays null
		// otherwise.
		if (fromStartCollection)
		{
			Composite comp = CommonControls.createComposite(main);
			saveNoPrompt = new Button(comp, SWT.CHECK);
			saveNoPrompt.setText(UIResources.EditAnnotationsFileForTimestampDirDialog_saveNoPromptLabel);			
		}
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.tpf.system.codecoverage.codecovannot"); //$NON-NLS-1$

		Dialog.applyDialogFont(main);
		return main;
	}
	
	protected void okPressed()
	{
		if (editArea != null && editArea.isDisposed() == false)
		{
			String editAreaText = editArea.getText();
			// Example: lines a and b become "a\nb\n", which splits back into exactly a and b. The
			// pattern tries two-character endings first, so "\r\n" counts as one break and adds no
			// blank line. Blank lines in the middle are kept.
			if (editAreaText != null && editAreaText.length() > 0)
			{
				// split the contents of the text into a vector
				updatedContent = new Vector(Arrays.asList(editAreaText.split("\r\n|\n\r|\n|\r", 0))); //$NON-NLS-1$
			}
		}
		
		// things after this are equally happy if the editArea was disposed which
		// shouldn't happen anyway
		
		if (fromStartCollection)
		{
			// An unchecked box writes nothing, which leaves any earlier stored value unchanged.
			if (saveNoPrompt != null && saveNoPrompt.getSelection())
			{
				IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();

				store.setValue("tpf:codecoverage:EditAnnotationsFileForTimestampDir:saveNoPrompt", true); //$NON-NLS-1$
				
				if (store instanceof IPersistentPreferenceStore)
				{
					try
					{
						((IPersistentPreferenceStore)store).save();
					}
					catch (Exception e)
					{
						// A failed save is only traced, and the dialog still closes with OK.
						CodeCoveragePlugin.writeTrace(EditAnnotationsFileForTimestampDirDialog.class.getName(), "Preference store cannot be saved", 225); //$NON-NLS-1$
					}
				}
			}
		}
		// The text is read before this call because closing the dialog disposes the widgets.
		super.okPressed();
	}
	
	public Vector<String> getUpdatedContent()
	{
		return updatedContent;
	}
}
