package com.ibm.lpex.tpfhlasm.instructions;

import com.ibm.lpex.hlasm.instructions.AllPUT;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IPUTLevel;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.lpex.hlasm.instructions.RangePUT;
import com.ibm.lpex.hlasm.instructions.SinglePUT;
import com.ibm.lpex.tpfhlasm.TPFMacroInstructions;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.w3c.dom.Node;

/**
 * Representation of a TPF macro instruction.
 */
public class TPFMacroInstruction extends MacroInstruction {

    /**
     * String that other classes should use to determine if they're dealing with an XML 
     * node that was saved by an TPFMacroInstruction object.
     */
    public static final String TPF_XML = "TPF"; //$NON-NLS-1$

    /**
     * Create a macro instruction object. 
     * @param name the macro instruction name
     * @param description the macro instruction description
     * @param behaviour the macro instruction behaviour
     * @param allowUnspecifiedParms true if the macro instruction allows unspecified parms
     * @param putLevel the PUT level 
     */
    public TPFMacroInstruction(String name, String description, int behaviour, boolean allowUnspecifiedParms, IPUTLevel putLevel){
        super(name, description, behaviour, allowUnspecifiedParms, putLevel);
        // Subclasses overwrite this style and class after calling these constructors.
        _defaultStyleChar='s';
        _class = "tpfMacro";
    }
    
    /**
     * Copy constructor
     * @param instruction the instruction to copy
     */
    public TPFMacroInstruction(MacroInstruction instruction){
        super(instruction);
        _defaultStyleChar='s';
        _class = "tpfMacro";
    }    

    /**
     * Constructor
     * @param node XML node containing the configuration of the TPF Macro Instruction
     */
    public TPFMacroInstruction(Node node){
        super(node);
        _defaultStyleChar='s'; 
        _class = "tpfMacro";
    } 
    
    //OLD Constructor
    public TPFMacroInstruction(TPFMacroInstructions inst) {
        super(inst);
        // Replaces the PUT level taken over by super(inst) with one rebuilt from the older
        // object's PUT string.
        setPUTLevel(getPUT(inst.getPUTString()));    
        _defaultStyleChar='s';     
        _class = "tpfMacro";
    }
    
    /*
     * Converts the String representation of the PUT level into an IPUTLevel
     */
    private IPUTLevel getPUT(String putString) {
        // Anything up to and including the first '=' is dropped, so "PUT=12+" and "12+" are
        // handled alike.
        int index = putString.indexOf("=");
        if (index > -1) {
            putString = putString.substring(index+1);
        }
        
        if (putString.equals("ALL")) {
            return new AllPUT();
        }
       
        boolean subseqent = putString.endsWith("+");
        boolean previous = putString.endsWith("-");
        
        if (subseqent || previous) {
            putString = putString.substring(0, putString.length() -1);
        }
        
        if (previous) {
            try {
                int put = Integer.parseInt(putString);
                // "12-" becomes the range 0..12. The older form used -1 as its lower bound.
                return new RangePUT(0,put);
            } catch (NumberFormatException e) {
                TPFEditorPlugin.logError("Unexpected error parsing PUT" + putString, e);
            }
        } else {
            try {
                int put = Integer.parseInt(putString);
                // "12+" becomes SinglePUT(12, true) and "12" becomes SinglePUT(12, false).
                return new SinglePUT(put, subseqent);
            } catch (NumberFormatException e) {
                TPFEditorPlugin.logError("Unexpected error parsing PUT" + putString, e);
            }            
        }
        
        // Text that cannot be parsed is logged and treated as all PUT levels.
        return new AllPUT();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.lpex.hlasm.instructions.IInstruction#copy()
     */
    public IInstruction copy (){
        return new TPFMacroInstruction (this);
    }
}
