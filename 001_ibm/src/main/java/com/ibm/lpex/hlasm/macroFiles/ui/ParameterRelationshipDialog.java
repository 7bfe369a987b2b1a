/*
 * Hosts a ParameterRelationshipComposite in a resizable titled dialog and seeds it with the
 * relationships from the constructor and the parameters from setParameterList. The composite is
 * created in createDialogArea and receives the parameters there, so setParameterList must run
 * before the dialog opens. The composite sends its messages through the setMessage this dialog
 * inherits from TitleAreaDialog, so they appear in the title area. getRelationships reads the
 * composite, so it works only once the dialog area exists.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog is for editing parameter relationships specific to an instruction.
 */  
public class ParameterRelationshipDialog extends TitleAreaDialog implements IParameterRelationshipConfiguration
{
	
	/**
	 * Null until createDialogArea runs; getRelationships dereferences it.
	 */
	private ParameterRelationshipComposite     _composite;
	private List<IParameterRelationship>		_relationships;
	private List<IParameter>					_parameters;
	
	/**
	 * @param parentShell
	 */
	public ParameterRelationshipDialog(Shell parentShell, List<IParameterRelationship> relationships)
	{
		super(parentShell);
		_relationships = relationships;
		// The title image is looked up by the class's simple name.
		setTitleImage(TPFEditorPlugin.getDefault().getImage(ParameterRelationshipDialog.class.getSimpleName()));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		setTitle(MacroFileResources.DEFINE_PARM_REL);
		_composite = new ParameterRelationshipComposite(parent, this, _relationships);
		// Parameters set before opening are passed on here; later setParameterList calls do not
		// reach the composite.
		_composite.setParameters(_parameters);
		return _composite;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) 
	{
		newShell.setText(MacroFileResources.DEFINE_PARM_REL);
		super.configureShell(newShell);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#isResizable()
	 */
	@Override
	protected boolean isResizable() 
	{
		return true;
	}

	/**
	 * Get the relationships defined in the dialog
	 */
	public List<IParameterRelationship> getRelationships() 
	{
		return _composite.getRelationships();
	}
	
	/**
	 * Set the list of parameters
	 * @param parameters
	 */
	public void setParameterList(List<IParameter> parameters)
	{
		// Only stored; it takes effect when the dialog area is created.
		_parameters = parameters;
	}

	
	protected Control createContents(Composite parent) 
	{
		// Attaches the help context to the parent before the contents are built.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("parmRelDialog")); //$NON-NLS-1$
		return super.createContents(parent);		
	}
}
