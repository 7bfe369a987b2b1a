/*
 * Opens the TPF variable selection dialog and returns the text it holds, or null.
 */
package com.ibm.tpf.core;

import org.eclipse.core.variables.IStringVariable;
import org.eclipse.debug.internal.ui.stringsubstitution.IArgumentSelector;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user select TPF variables as the argument of a variable.
 * 
 */
public class TPFVariableSelector implements IArgumentSelector
{

	public String selectArgument(IStringVariable variable, Shell parentShell)
	{
		TPFVariableSelectDialogue dialog = new TPFVariableSelectDialogue(parentShell, TPFCoreAccessor.getString("TPFVariableSelector.0")); //$NON-NLS-1$
		
		// A cancelled dialog, or null or empty text, gives null, meaning no argument was chosen.
		if(dialog.open() == Dialog.OK)
		{
			String result = dialog.getResult();
			
			if(result != null && result.length() > 0)
			{
				return result;
			}
		}
		
		return null;
	}
}
