package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This class represents a variable name and it's type
 * Is used to populate the variable's table of a particular scope
 */
public class VariableInformation extends CPPASTInformationNode {

    public String name;
    private CPPTypeNode type;
    private String decimalHandlingTypeInfo = "";
    

    public VariableInformation(String _name, CPPTypeNode _type) {
        name = _name;
        type = _type;
    }
    
    /**
     * A variable entry always counts as ended by a semicolon, never by a code block or a comma.
     */
    public boolean isCompleteWithSemiColon() {
        return true;
    }
    public CPPTypeNode getType() {
        return type;
    }
    
    public void setType(CPPTypeNode type) {
        this.type = type;
    }
    
    public boolean isCompleteWithCodeBlock() {
        return false;
    }
    @Override
    public boolean isCompleteWithComma() {
        return false;
    }
}
