/*
 * Appends a bracketed summary of required parameters to instruction labels in a JFace viewer,
 * leaving images and non-instruction labels undecorated. Machine instructions list each required
 * parameter's format with its position number put in place of 'n'. Assembler instructions list
 * required positional names first, then keyed parameters with any specific values. The listener
 * and property methods do nothing, and isLabelProperty returns false, so property changes never
 * cause a re-decoration.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.InstructionParametersValidator;
import com.ibm.lpex.hlasm.instructions.MachineInstruction;
import com.ibm.lpex.hlasm.instructions.MachineInstructionParameter;
import com.ibm.lpex.hlasm.instructions.SpecificValues;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class RequiredParametersDecorator implements ILabelDecorator
{

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelDecorator#decorateImage(org.eclipse.swt.graphics.Image, java.lang.Object)
	 */
	public Image decorateImage(Image image, Object element) 
	{
		// Null tells JFace to keep the undecorated image.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelDecorator#decorateText(java.lang.String, java.lang.Object)
	 */
	public String decorateText(String text, Object element) 
	{
		if (element instanceof IInstruction)
		{
			// String.valueOf turns a null text into "null" instead of throwing; two spaces
			// separate the label from the bracket.
			return new StringBuilder(String.valueOf(text)).append("  ").append(getRequiredParameterDecoration((IInstruction)element)).toString(); //$NON-NLS-1$
		}
		// Null means no decoration for anything that is not an instruction.
		return null;
	}

	protected String getRequiredParameterDecoration(IInstruction element) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append('[').append(MacroFileResources.REQUIRED_PARM).append(' ');
		
		boolean parmsAdded = false;
		// Any instruction that is not a MachineInstruction is cast to AssemblerInstruction, so it
		// must be one.
		if (element instanceof MachineInstruction)
			parmsAdded = addRequiredMachineInstructionParameters((MachineInstruction)element, sb);
		else // assembler
			parmsAdded = addRequiredParameters((AssemblerInstruction)element, sb);

		// With no required parameters, the bracket holds REQUIRED_PARM followed by NONE.
		if (!parmsAdded)
			sb.append(MacroFileResources.NONE);
		
		sb.append(']');

		return sb.toString();
	}

	private boolean addRequiredMachineInstructionParameters(MachineInstruction element, StringBuilder sb) 
	{
		List<IParameter> parms = element.getParameters();
		
		int added = 0;
		for(IParameter parm : parms)
		{
			if (parm.isRequired())
			{
				// how many required parms have already been added?
				// separate with commas
				if (added++ > 0)
					sb.append(',');
				
				// Only the first digit is kept, so the tenth required parameter yields '1' from
				// "10". Each 'n' in the format becomes that digit; for example, a format Dn(Bn) on
				// the second parameter gives D2(B2).
				char c = Integer.toString(added).charAt(0);
				sb.append(((MachineInstructionParameter)parm).getFormat().replace('n', c));
			}
		}
		if (added > 0)
			return true;
		else
			return false;
	}

	private boolean addRequiredParameters(AssemblerInstruction element, StringBuilder sb) 
	{
		InstructionParametersValidator validator = new InstructionParametersValidator(element);
		List<IParameter> parms = new ArrayList<IParameter>();
		// Copied so that the loop works on a private list.
		parms.addAll(validator.getRequiredParameters());
		

		List<IParameter> keyed = new ArrayList<IParameter>(); // do second
		List<IParameter> positional = new ArrayList<IParameter>(); // do first
		
		int added = 0;
		for(int i = 0; i < parms.size(); i++)
		{
			IParameter parm = parms.get(i);
			if(parm.isRequired())
			{
				// Every required parameter is cast to InstructionParameter; keyed ones are held
				// back so that positional names come first.
				if(((InstructionParameter)parm).isKeyed())
					keyed.add(parm);
				else
					positional.add(parm);
			}
		}

		for(IParameter parm : positional )
		{
			// first write out the positional parms, making sure to get the right comma in there
			if (added++ > 0)
				sb.append(',');
			sb.append(parm.getName());
		}
		
		// now write out the keyed parms, separated by commas
		for(IParameter parm : keyed )
		{
			// The counter continues from the positional loop, so a comma also separates the last
			// positional parameter from the first keyed one.
			if (added++ > 0)
				sb.append(',');
			sb.append(parm.toString());
			IParameterValue value = parm.getValue();
			
			// Only SpecificValues add their values after the parameter's text, with ';' shown as
			// '|'.
			if (value instanceof SpecificValues)
			{
				sb.append(((SpecificValues)value).toString().replace(';', '|'));
			}
			
		}
		if (added > 0)
			return true;
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		// False means no property change ever requires the label to be decorated again.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {		
	}

}
