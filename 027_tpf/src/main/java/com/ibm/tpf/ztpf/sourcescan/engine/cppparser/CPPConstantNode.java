/*
 * Wraps a literal value as variable information with a null second argument, and describes itself
 * as "Constant: " followed by the inherited name field.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPConstantNode extends VariableInformation
{
    public CPPConstantNode(String value)
    {
        super(value, null);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Constant: " + name; //$NON-NLS-1$
    }
}
