/*
 * A resizable title-area dialog edits one instruction through two composites. createDialogArea
 * builds a BaseInstructionComposite from the instruction and list of existing instructions set
 * beforehand, then a ParameterComposite registered as its behaviour listener. On OK both
 * composites write their values into the held instruction. The extra LPEX button instead copies
 * the instruction by its concrete type, fills the copy from the composites and opens a preview on
 * it, leaving the held instruction unchanged. An error message disables OK, and the button image
 * is disposed on close.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.ftt.lpex.systemz.SystemzLpexPlugin;
import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.MachineInstruction;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.lpex.tpfhlasm.instructions.TPFDFMacroInstruction;
import com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction;
import com.ibm.tpf.util.CommonControls;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractInstructionDialog extends TitleAreaDialog 
	implements IInstructionConfiguration, IInstructionParameterConfiguration
{

	/**
	 * Button id that buttonPressed dispatches on; it differs from the standard OK and Cancel ids,
	 * which JFace handles itself.
	 */
	private static final int LPEX_ID = 9;

	private Button _lpexButton;

	protected IInstruction _instruction;
	private BaseInstructionComposite _baseComposite;
	private ParameterComposite _parmComposite;
	private boolean _showAdditionalParametersAndValues;
	private List<IInstruction> _existingInstructions;
	
	private Image _lpexImage;
	
	
	public AbstractInstructionDialog(Shell parentShell, boolean showAdditionalParametersAndValues) 	{
		super(parentShell);
		_showAdditionalParametersAndValues = showAdditionalParametersAndValues;
	}


	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite main = CommonControls.createComposite(parent, 1);
		// Use full size of dialog
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		// setInstruction and setInstructionList are only read here, so they take effect only if
		// called before the dialog area is built.
		_baseComposite = new BaseInstructionComposite(main, this);
		_baseComposite.setInstruction(_instruction);
		_baseComposite.setInstructionList(_existingInstructions);
		_parmComposite = new ParameterComposite(main, this, _instruction);
		// Registering the parameter composite as a listener lets changes made in the base
		// composite reach it.
		_baseComposite.addBehaviourListener(_parmComposite);

		return main;
	}
	
	
	public Composite createTypeArea(Composite parent) 	{
		return null;
	}


	public boolean isUnspecifiedParametersAllowed() 	{
		return true;
	}


	public boolean isParameterRelationshipsAllowed() 	{
		return true;
	}


	public IInstruction getInstruction() 	{
		return _instruction;
	}


	protected boolean isResizable() 	{
		return true;
	}


	protected void createButtonsForButtonBar(Composite parent) 	{
		super.createButtonsForButtonBar(parent);

		Button ok = getButton(IDialogConstants.OK_ID);
		// The image is created here and owned by this dialog; close releases it.
		_lpexButton = createButton(parent, LPEX_ID, MacroFileResources.TEXT_LPEX, false);
		ImageDescriptor d = SystemzLpexPlugin.getImageDescriptor("icons/zOS/zOSJLPEX.gif");
		_lpexImage = d.createImage();
		_lpexButton.setImage(_lpexImage);
		setButtonLayoutData(_lpexButton);
		// Places the preview button after OK in the bar's child order.
		_lpexButton.moveBelow(ok);
		_lpexButton.redraw();
		
		/* Layout once more after adding the button. */
		parent.layout(true);			
	}


	/**
	 * JFace createButton calls this for OK and Cancel as well, so every button in the bar
	 * stretches vertically, not only the image button.
	 */
	protected void setButtonLayoutData(Button button) {
		super.setButtonLayoutData(button);
		GridData data = (GridData) button.getLayoutData();
		// Fill the available vertical space
		data.verticalAlignment = GridData.FILL; 
		button.setLayoutData(data);
	}


	protected void buttonPressed(int buttonId) 	{
		// The superclass still handles OK and Cancel; the preview id falls through to the switch
		// and leaves this dialog open.
		super.buttonPressed(buttonId);

		switch (buttonId) {
			case LPEX_ID:
				LpexPreviewDialog dialog = new LpexPreviewDialog(getShell(), getTemporaryInstruction(getInstruction()));
				dialog.open();
				break;
		}
	}


	/**
	 * Retrieves a temporary instruction
	 * 
	 * @return The temporary instruction
	 */
	protected IInstruction getTemporaryInstruction(IInstruction instruction) {
		// The first matching instanceof picks the copy constructor, so the order of the checks
		// matters where one type extends another; an instruction of none of these types is used as
		// is, and the composites then write into it directly.
		if (instruction instanceof MachineInstruction)
			instruction = new MachineInstruction((MachineInstruction) instruction);
		else if (instruction instanceof TPFDFMacroInstruction)
			instruction = new TPFDFMacroInstruction((TPFDFMacroInstruction) instruction);
		else if (instruction instanceof TPFMacroInstruction)
			instruction = new TPFMacroInstruction((TPFMacroInstruction) instruction);
		else if (instruction instanceof MacroInstruction)
			instruction = new MacroInstruction((MacroInstruction) instruction);
		else if (instruction instanceof AssemblerInstruction)
			instruction = new AssemblerInstruction((AssemblerInstruction) instruction);

		// Filling the copy rather than _instruction lets the preview show unsaved edits without
		// changing what OK would return.
		_baseComposite.updateInstruction(instruction);
		_parmComposite.updateInstruction(instruction, true);

		return instruction;
	}


	public void setInstruction(IInstruction instruction) 	{
		_instruction = instruction;
	}


	protected void okPressed() 	{
		// Values are copied before super.okPressed, which closes the dialog and disposes the
		// composites' widgets.
		_baseComposite.updateInstruction(_instruction);
		_parmComposite.updateInstruction(_instruction);

		super.okPressed();
	}


	public void disableOrder(boolean value) {
		_parmComposite.disableOrder(value);
	}


	public boolean isParameterTypeNeeded() {
		return true;
	}


	public void setInstructionList(List<IInstruction> instructionList) {
		_existingInstructions = instructionList;
	}


	public boolean isShowOrderButton() {
		return true;
	}


	public boolean isShowAdditionalOptionsAndValues() {
		return _showAdditionalParametersAndValues;
	}


	/*
	 * @see Window#close()
	 */
	public boolean close() {
		// The shell is closed first, then the image it displayed is released.
		final boolean result = super.close();

		if (!_lpexImage.isDisposed()) {
			_lpexImage.dispose();
		}

		return result;
	}
	
	
	public void setTypeAreaEnabled(boolean enabled) {
		// The button is null until createButtonsForButtonBar has run.
		if (_lpexButton != null) {
			_lpexButton.setEnabled(enabled);
		}
	}
	
	
	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);
		// getButton returns null before the button bar exists; afterwards OK is enabled only while
		// there is no error message.
		final Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null) 
			ok.setEnabled(newErrorMessage == null);
	}
}
