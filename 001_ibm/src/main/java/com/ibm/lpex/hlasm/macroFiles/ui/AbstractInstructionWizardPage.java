/*
 * A wizard page hosts a BaseInstructionComposite as its control, and subclasses supply
 * getInstruction. The instruction list and any composites in _list are applied to that composite
 * in createControl, so they must be set before the page is created. Error messages drive page
 * completion, and disableOrder walks the wizard's page chain to reach the order page.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractInstructionWizardPage extends WizardPage implements IInstructionConfiguration {

	protected BaseInstructionComposite _baseComposite;
    private List<IInstruction> _instructions;	

    private List<Composite> _list = new ArrayList<Composite>();


	/**
	 * Constructor for AbstractInstructionWizardPage.
	 * @param pageName
	 */
	public AbstractInstructionWizardPage(String pageName, String title,	ImageDescriptor titleImage) 	{
		super(pageName, title, titleImage);
	}
	
	
	public void createControl(Composite parent) 	{
		_baseComposite = new BaseInstructionComposite(parent, this);
		_baseComposite.setInstructionList(_instructions);
		setControl(_baseComposite);
		
		Iterator<Composite> comps = _list.iterator();
		while (comps.hasNext()) 	{
			_baseComposite.addBehaviourListener(comps.next());
		}
	}


	/* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.macroFiles.ui.IInstructionConfiguration#setErrorMessage(java.lang.String)
	 */
	public void setErrorMessage(String newMessage) {
		super.setErrorMessage(newMessage);
		// The page is complete only while no error is shown, which blocks Next and Finish.
		setPageComplete(!(newMessage!=null));
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.macroFiles.ui.IInstructionConfiguration#disableOrder(boolean)
	 */
	public void disableOrder(boolean value) {
		// Only the chain parameter page, then relationship page, then order page reaches the order
		// page; any other page layout leaves it untouched.
		IWizardPage nextPage = getNextPage();
		if (nextPage instanceof AbstractParameterWizardPage) {
			nextPage = nextPage.getNextPage();
			if (nextPage instanceof ParameterRelationshipWizardPage) {
				IWizardPage orderPage = nextPage.getNextPage();
				if (orderPage instanceof ParameterOrderWizardPage) {
					((ParameterOrderWizardPage)orderPage).disable(value);
				}
			}
		}
	}



	public void setInstructions(List<IInstruction> instructions) {
		_instructions = instructions;
	}
	
	
	public abstract IInstruction getInstruction();

	
	public void setTypeAreaEnabled(boolean enabled) {
		// Nothing to do here		
	}
	
	
	public boolean isDeleteSelected() {
		// Valid only after createControl has created _baseComposite.
		return _baseComposite.isDeleteSelected();
	}
}
