/*
 * A wizard assembles up to four optional pages (base, parameters, relationships, order), which
 * subclasses assign before addPages runs. When the order or relationship page is shown,
 * pageChanged pushes the parameter page's current parameters into it. It also enables each later
 * page according to the base page's isDeleteSelected, and getNextPage blocks navigation while that
 * is false. performFinish takes the instruction from the base page and applies parameters, order
 * and relationships to it.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.ParameterOrder;

import java.util.List;

import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public abstract class AbstractInstructionWizard extends Wizard implements IInstructionWizard {

	protected AbstractInstructionWizardPage _basePage = null;
	protected AbstractParameterWizardPage _parmPage = null;
	protected ParameterOrderWizardPage _orderPage = null;
	protected ParameterRelationshipWizardPage _relationshipPage = null;
	protected IInstruction _instruction;
	protected List<IInstruction> _instructions;


	/**
	 * Constructor for AbstractInstructionWizard.
	 */
	public AbstractInstructionWizard() {
		super();
	}


	/*
	 * @see IWizard#addPages()
	 */
	public void addPages() 	{
		// setInstructions must be called before this for the base page to receive the list; pages
		// are added in navigation order.
		if (_basePage != null) {
			_basePage.setInstructions(_instructions);
			addPage(_basePage);
		}
		if (_parmPage != null)
			addPage(_parmPage);
		if (_relationshipPage != null)
			addPage(_relationshipPage);
		if (_orderPage != null)
			addPage(_orderPage);
	}


	/*
	 * @see IWizard#performFinish()
	 */
	public boolean performFinish() {
		// Without a base page nothing is updated, yet finishing still succeeds.
		if (_basePage != null) {
			_instruction = _basePage.getInstruction();
			if (_parmPage != null) {
				_parmPage.updateInstruction(_instruction);
				List <IParameter> parameters = _instruction.getParameters();
				if (_orderPage != null) {
					// The order page is refreshed with the parameters just written, so the order
					// is correct even if that page was never shown.
					if (_relationshipPage != null)
						_orderPage.setParameters(parameters, _relationshipPage.getRelationships());
					else
						_orderPage.setParameters(parameters, null);
					ParameterOrder order = _orderPage.getParameterOrder();
					order.updateParameters();	
				}
				// Relationships are stored only on AssemblerInstruction instances; other
				// instruction types keep none.
				if (_relationshipPage != null && _instruction instanceof AssemblerInstruction)
					((AssemblerInstruction)_instruction).setParameterRelationships(_relationshipPage.getRelationships());
			}
		}
		return true;
	}


	public IInstruction getInstruction() 	{
		return _instruction;
	}


	public void pageChanged(PageChangedEvent event) 	{
		if (_parmPage != null) {
			if (_orderPage != null && event.getSelectedPage() == _orderPage) {
				if (_relationshipPage != null)
					_orderPage.setParameters(_parmPage.getParameters(), _relationshipPage.getRelationships());
				else
					_orderPage.setParameters(_parmPage.getParameters(), null);
			}
			else if (_relationshipPage != null && event.getSelectedPage() == _relationshipPage) {
				_relationshipPage.setParameters(_parmPage.getParameters());
			}
		}
		
		if (_basePage != null) {
			// Each later page is editable only when the base page reports isDeleteSelected true.
			if (event.getSelectedPage()==_parmPage) {
				_parmPage.setEnabled(_basePage.isDeleteSelected());
			} else if (event.getSelectedPage()==_orderPage) {
				_orderPage.setEnabled(_basePage.isDeleteSelected());
			} else if (event.getSelectedPage()==_relationshipPage) {
				_relationshipPage.setEnabled(_basePage.isDeleteSelected());
			}	
		}
	}
	
	
	public IWizardPage getNextPage(final IWizardPage page) {
		// Returning null disables Next, so while isDeleteSelected is false no page after the
		// current one can be reached.
		if (_basePage != null && !_basePage.isDeleteSelected()) {
			return null;
		}
		return super.getNextPage(page);
	}
	
	
	public void setInstructions(List<IInstruction> instructions) {
		_instructions = instructions;
	}
}
