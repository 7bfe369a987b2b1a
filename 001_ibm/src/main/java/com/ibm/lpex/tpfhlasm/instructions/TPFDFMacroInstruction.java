package com.ibm.lpex.tpfhlasm.instructions;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IPUTLevel;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;

import org.w3c.dom.Node;

/**
 * Representation of a TPF Data Facility macro instruction.
 */
public class TPFDFMacroInstruction extends TPFMacroInstruction {

    /**
     * String that other classes should use to determine if they're dealing with an XML 
     * node that was saved by an TPFDFMacroInstruction object.
     */
    public static final String TPFDF_XML = "TPFDF"; //$NON-NLS-1$

    /**
     * Create a macro instruction object. 
     * @param name the macro instruction name
     * @param description the macro instruction description
     * @param behaviour the macro instruction behaviour
     * @param allowUnspecifiedParms true if the macro instruction allows unspecified parms
     * @param putLevel the PUT level 
     */
    public TPFDFMacroInstruction(String name, String description, int behaviour, boolean allowUnspecifiedParms, IPUTLevel putLevel){
        // Each constructor runs after the TPFMacroInstruction constructor, which sets 's' and
        // "tpfMacro". The 'f' style and "tpfdfMacro" class must be set afterwards to take effect.
        super(name, description, behaviour, allowUnspecifiedParms, putLevel);
        _defaultStyleChar='f';
        // TPF validation is switched on in every constructor, so instances from XML, copies and
        // older objects all validate the same way.
        _validator.setUseTPFValidation(true);
        _class = "tpfdfMacro";
    }
    
    /**
     * Copy constructor
     * @param instruction the instruction to copy
     */
    public TPFDFMacroInstruction(MacroInstruction instruction){
        super(instruction);
        _defaultStyleChar='f';
        _validator.setUseTPFValidation(true);   
        _class = "tpfdfMacro";
    }
    
    
    /**
     * Constructor
     * @param node XML node containing the configuration of the TPF Macro Instruction
     */    
    public TPFDFMacroInstruction(Node node){
        super(node);
        _defaultStyleChar='f';
        _validator.setUseTPFValidation(true);       
        _class = "tpfdfMacro";
    } 
    
    /**
     * Old constructor
     * @param inst the older representation of the macro instruction
     */    
    public TPFDFMacroInstruction(com.ibm.lpex.tpfhlasm.TPFDFMacroInstruction inst){
        super(inst);
        _defaultStyleChar='f';
        _validator.setUseTPFValidation(true);       
        _class = "tpfdfMacro";
    }
    
    /* (non-Javadoc)
     * @see com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction#copy()
     */
    public IInstruction copy (){
        // Overridden so that a copy stays a TPFDFMacroInstruction. The inherited copy would return
        // a TPFMacroInstruction with 's' and "tpfMacro".
        return new TPFDFMacroInstruction (this);
    }

}
