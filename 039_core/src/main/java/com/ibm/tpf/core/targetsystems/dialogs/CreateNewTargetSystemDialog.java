/*
 * Prompts for the name of a new target system object, checked by a TargetSystemValidator built
 * from the given items, and also shows a combo listing the existing items by name. When OK is
 * pressed, it records the name selected in the combo, or null if there is none, before the
 * standard InputDialog handling. getExistingTargetSystemName returns that name once the dialog has
 * closed.
 */
package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemValidator;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog for prompting for information about a new TargetSystem File
 */
public class CreateNewTargetSystemDialog extends InputDialog
{

	/**
	 * Set only in okPressed; it is null until then, and also null when the combo had no selection.
	 */
	private String existingTargetSystemName;

	public CreateNewTargetSystemDialog(Shell parentShell, String objectTypeLabel, ITargetSystemObject[] items)
	{
		super(parentShell, 
			  NLS.bind(TargetSystemAccessor.getString("CreateNewTargetSystemDialog.title"), objectTypeLabel), // title
	          TargetSystemAccessor.getString("CreateNewTargetSystemDialog.name"),  // name
	          "",  // value
              new TargetSystemValidator(items));  
		
		// These assignments run after super returns but before createDialogArea, which runs only
		// when the dialog is opened, so the label and items are ready in time.
		this.objectTypeLabel = objectTypeLabel;
		this.items = items;
		// A null array becomes an empty one, so the combo is created with no entries and no
		// selection.
		if (this.items==null) this.items = new ITargetSystemObject[0];
	}

	private Combo existingTargetSystemsCombo;
	/**
	 * The initializer runs before the constructor body, which then overwrites this value.
	 */
	private String objectTypeLabel = "";
	private ITargetSystemObject items[];

	protected Control createDialogArea(Composite parent)
	{
		Composite parentComposite = (Composite) super.createDialogArea(parent);

		CommonControls.createLabel(parentComposite,
				NLS.bind(TargetSystemAccessor.getString("CreateNewTargetSystemDialog.prompt"), objectTypeLabel));

		// populate list now incase user fallsback to list
		this.existingTargetSystemsCombo = CommonControls.createCombo(
				parentComposite, true);

		for (int i = 0; i < items.length; i++)
		{
			existingTargetSystemsCombo.add(items[i].getName());
		}
		
		// The first name is preselected, so OK yields an existing name by default whenever items
		// is not empty.
		if (existingTargetSystemsCombo.getItemCount() > 0)
		{
			existingTargetSystemsCombo.select(0);
		}

		// set help ID
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parentComposite, Resources.getHelpResourceString("newtargetenv"));
		return parentComposite;
	}

	protected void okPressed()
	{
		// The index is -1 when nothing is selected, for example when items was empty.
		if (existingTargetSystemsCombo.getSelectionIndex() != -1)
		{
			existingTargetSystemName = existingTargetSystemsCombo.getItem(
					existingTargetSystemsCombo.getSelectionIndex());
		}
		else
		{
			existingTargetSystemName = null;
		}

		// Called last, so the name is read from the combo before the dialog closes and its widgets
		// are disposed.
		super.okPressed();
	}

	/**
	 * @return the name of the selected existing target system, or null if none was selected
	 */
	public String getExistingTargetSystemName()
	{
		return existingTargetSystemName;
	}

}
