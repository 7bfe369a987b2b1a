package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.InstructionParametersValidator;
import com.ibm.lpex.hlasm.instructions.MachineInstruction;
import com.ibm.lpex.hlasm.instructions.SpecificValues;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class is used with the instruction viewer to provide the text and images for its columns. It is set as the label
 * provider for the viewer.
 */

public class InstructionListLabelProvider implements ITableLabelProvider {
    
    /**
     * Each instance creates its own images, which only dispose() releases.
     */
    private Image _addImageImage = TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
            "icons/obj16/add_correction.gif").createImage(); //$NON-NLS-1$
    private Image _removeImage = TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
            "icons/obj16/remove_correction.gif").createImage(); //$NON-NLS-1$
    private Image _replaceImage = TPFEditorPlugin.getPluginImage(TPFEditorPlugin.getDefault().getBundle(),
            "icons/obj16/correction_change.gif").createImage(); //$NON-NLS-1$

    /**
     * Empty constructor
     */
    public InstructionListLabelProvider() {
        super();
    }

    /**
     * Does nothing
     */
    public void addListener(ILabelProviderListener listener) {
        // not used
    }

    /**
     * Disposes the label provider by disposing the images.
     */
    public void dispose() {
        _addImageImage.dispose();
        _removeImage.dispose();
        _replaceImage.dispose();
    }

    /**
     * Returns false
     */
    @Override
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    /**
     * Does nothing
     */
    public void removeListener(ILabelProviderListener listener) {
        // not used
    }

    /**
     * Returns an image for the update type of the instruction. This is
     * displayed in column zero next to the instruction name.
     * 
     * @param element
     *            The element to be labeled
     * @param columnIndex
     *            The column to be labeled
     * 
     * @return The appropriate image based on the update type of the instruction
     */
    public Image getColumnImage(Object element, int columnIndex) {
        
        if (columnIndex == 0 && element instanceof IInstruction) {
            IInstruction instruction = ((IInstruction) element);
            // Behaviour codes 0, 1 and 2 map to add, replace and remove. Any other code, or any
            // column other than 0, gets no image.
            switch (instruction.getBehaviour()) {
            
            case 0:   // insert
                return _addImageImage;
            case 1:   // replace
                return _replaceImage;
            case 2:   // remove
                return _removeImage;
            }
        }
        return null;
    }

    /**
     * Returns the text for the given element and column
     */
    @Override
    public String getColumnText(Object element, int columnIndex) {
        if (element instanceof IInstruction) {
            // Column 0 shows the name and column 1 the required parameters. Other columns and
            // non-instructions get "".
            if (columnIndex == 0)
                return ((IInstruction) element).getName();
            else if (columnIndex == 1)
                return getRequiredParameterText((IInstruction) element);
        }

        return ""; //$NON-NLS-1$
    }

    /**
     * Returns text for the required parameters of the specified instruction.
     * The text returned is of the form of a comma-delimited list of required
     * parameters.
     * 
     * @param element
     *            The instruction whose parameters should be returned
     * 
     * @return The list of required parameters for the instruction. If no
     *         required parameters are found, an empty string is returned.
     */
    protected String getRequiredParameterText(IInstruction element) {
        StringBuilder sb = new StringBuilder();
        // Anything that is not a MachineInstruction must be an AssemblerInstruction, or the cast
        // fails.
        if (element instanceof MachineInstruction) {
            addRequiredMachineInstructionParameters((MachineInstruction)element, sb);
        } else {
            addRequiredParameters((AssemblerInstruction)element, sb);
        }
        return sb.toString();
    }

    /**
     * Adds the required parameters to the string buffer as a comma-delimited list.
     * @param element The machine instruction to process
     * @param sb The string buffer used to hold required parameter names.
     * @return <code>true</code> if parameters were added, otherwise <code>false</code>.
     */
    private boolean addRequiredMachineInstructionParameters(MachineInstruction element, StringBuilder sb) {
        List<IParameter> parms = element.getParameters();
        int added = 0;
        for (IParameter parm : parms) {
            if (parm.isRequired()) {
                // The post-increment puts a comma before every parameter except the first. Three
                // required parameters give "A,B,C".
                if (added++ > 0)
                    sb.append(',');
                Integer.toString(added).charAt(0);
                sb.append(parm.getName());
            }
        } 
        if (added > 0)
            return true;
        else
            return false;
    }
    
    /**
     * Adds the required parameters to the string buffer as a comma-delimited list.
     * @param element The assembler instruction to process
     * @param sb The string buffer used to hold required parameter names.
     * @return <code>true</code> if parameters were added, otherwise <code>false</code>.
     */
    private boolean addRequiredParameters(AssemblerInstruction element, StringBuilder sb) {
        InstructionParametersValidator validator = new InstructionParametersValidator(element);
        List<IParameter> parms = new ArrayList<IParameter>();
        parms.addAll(validator.getRequiredParameters());

        List<IParameter> keyed = new ArrayList<IParameter>();
        List<IParameter> positional = new ArrayList<IParameter>();

        int added = 0;
        
        for (int i=0; i < parms.size(); i++) {
        	IParameter parm = parms.get(i);
        	if (parm.isRequired()) {
                // Every required parameter from the validator must be an InstructionParameter, or
                // this cast fails.
                if (((InstructionParameter) parm).isKeyed()) {
                    keyed.add(parm);
                } else {
                	positional.add(parm);
                }
        	}
        }

        // sort the positional parameters by position
        Collections.sort(positional, new Comparator<IParameter>() {

            @Override
            public int compare(IParameter o1, IParameter o2) {
                if (o1 instanceof InstructionParameter && o2 instanceof InstructionParameter) {
                    // Ascending by position. Because of the cast at 1251, the fallback of 0 is
                    // never reached.
                    return (((InstructionParameter) o1).getPosition() - (((InstructionParameter) o2).getPosition()));
                }

                return 0;
            }
        });

        // add the positional parameters
        for (IParameter parm : positional) {
            // The counter is shared with the keyed loop, so a comma also separates the last
            // positional parameter from the first keyed one.
            if (added++ > 0) {
                sb.append(',');
            }
            sb.append(parm.getName());
        }

        // add the keyed parameters
        for (IParameter parm : keyed) {
            if (added++ > 0) {
                sb.append(',');
            }
            // Keyed parameters use toString, not getName. Specific values have ';' shown as '|',
            // so "A;B" appears as "A|B".
            sb.append(parm.toString());
            IParameterValue value = parm.getValue();
            if (value instanceof SpecificValues) {
                sb.append(((SpecificValues)value).toString().replace(';', '|'));
            }
        }
        
        if (added > 0) {
            return true;
        } else {
            return false;
        }
    }
}
