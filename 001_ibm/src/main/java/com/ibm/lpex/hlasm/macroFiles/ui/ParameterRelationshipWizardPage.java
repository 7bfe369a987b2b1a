package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page used to define parameter relationships in an instruction
 *
 */
public class ParameterRelationshipWizardPage extends WizardPage implements
		IParameterRelationshipConfiguration
{

	private List<IParameter>		_parameters;
	private ParameterRelationshipComposite _composite;
	
	protected ParameterRelationshipWizardPage()
	{
		super("relationship", MacroFileResources.DEFINE_PARM_RELS, null); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) 
	{
		// The wizard starts with no relationships.
		_composite = new ParameterRelationshipComposite(parent, this, null);
    	PlatformUI.getWorkbench().getHelpSystem().setHelp(_composite.getShell(), TPFLpexEditorResources.getHelpResourceString("parmRelWizard")); //$NON-NLS-1$
		// Applies parameters given before the control existed; later ones are forwarded by
		// setParameters.
		_composite.setParameters(_parameters);
		setControl(_composite);
	}

	/**
	 * Fill the list of parameters used for displaying
	 * @param parameters
	 */
	public void setParameters(List<IParameter> parameters) 
	{
		_parameters = parameters;
		if (_composite != null)
			_composite.setParameters(parameters);
	}

	/**
	 * @return the parameter relationships
	 */
	public List<IParameterRelationship> getRelationships()
	{
		// Valid only after createControl has created the composite.
		return _composite.getRelationships();
	}
	
	/**
	 * Enable or disable all controls on this page
	 */
	public void setEnabled(boolean enable)
	{
		Control control = getControl();
		if (control instanceof Composite)
		{
			ParameterComposite.setCompositeEnabled((Composite)control, enable);
			// Enabling everything turns on all the buttons; enableFields then reapplies the
			// availability rules.
			if (enable)
				_composite.enableFields();
		}
	}
}
