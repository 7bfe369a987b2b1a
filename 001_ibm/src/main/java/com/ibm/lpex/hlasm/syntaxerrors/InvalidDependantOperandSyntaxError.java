package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.DependencyRelationship;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A syntax error for inconsistent set of values of dependent operands in a parameter 
 * list.
 */
public class InvalidDependantOperandSyntaxError extends HLAsmSyntaxError {
    private String _badOp;

    private List<InstructionParameter> _dependantParms;

    private Object[] _arguments = null;

    private IParameter _op;

    private DependencyRelationship _rel;

    int _errorType = 0;

    /**
     * In this form _rel stays null, so getMessage() builds its text from the bad value, the
     * operand name and the dependent operands.
     */
    public InvalidDependantOperandSyntaxError(IParameter op, String badOp, List<InstructionParameter> dependentOps, IInstruction i) {
        super(i);
        this._badOp = badOp;

        // Keep a copy of the operand so later changes to it don't affect this error
        this._op = op.copy();

        // We make a new copy of the vector parms to ensure we dont
        // use the same memory space as the operands in the parameter list
        this._dependantParms = new ArrayList<InstructionParameter>();

        for (InstructionParameter p : dependentOps) {
            this._dependantParms.add((InstructionParameter) p.copy());
        }
    }

    /**
     * In this form _badOp, _op and _dependantParms stay null, and their getters return null.
     */
    public InvalidDependantOperandSyntaxError(DependencyRelationship relationship, IInstruction i) {
        super(i);

        /*
         * We will use relationship to generate our error message, so we
         * keep our own copy of it
         */
        HashMap<IParameter, IParameter> parmMap = new HashMap<IParameter, IParameter>();
        parmMap.put(relationship.getMainParm(), relationship.getMainParm().copy());
        parmMap.put(relationship.getDependentParm(), relationship.getDependentParm().copy());
        this._rel = (DependencyRelationship) relationship.copy(parmMap);
    }

    @Override
    public String getMessage() {
        // A relationship, when present, always decides the message over the operand fields.
        if (_rel != null) {
            return HLAsmResources.message("HLASM.dep1", new Object[] { _rel.getMainParmWithValue(), _rel.getDependentParmWithValue() }); //$NON-NLS-1$

        }
        // The arguments are built once and cached. For dependents P and Q they are the bad value,
        // the operand name and "P, Q".
        if (_arguments == null) {
            StringBuilder parms = new StringBuilder();

            Iterator<InstructionParameter> iterator = _dependantParms.iterator();
            while (iterator.hasNext()) {
                if (parms.length() > 0) {
                    parms.append(", "); //$NON-NLS-1$
                }

                // Get the next dependant parameter in the list.
                IParameter o = iterator.next();
                String format = o.toString();
                parms.append(format);
            }

            _arguments = new Object[3];
            _arguments[0] = _badOp;
            _arguments[1] = _op.getName();
            _arguments[2] = parms.toString();
        }

        return HLAsmResources.message("HLASM.invalidDepParm", new Object[] { _arguments[0], _arguments[1], _arguments[2] }); //$NON-NLS-1$            
    }

    /**
     * Returns the bad operand's string representation.
     * 
     * @return The bad operand's string representation.
     */
    public String getBadOperandString() {
        return _badOp;
    }

    /**
     * Returns the set of dependant operands that are supposed to match the
     * operand causing this error.
     * 
     * @return The set of dependant operands that are supposed to match the
     *         operand causing this error.
     */
    public List<InstructionParameter> getDependentOperands() {
        return _dependantParms;
    }

    /**
     * Returns the operand causing this error.
     * 
     * @return the operand causing this error.
     */
    public IParameter getOperand() {
        return _op;
    }

    /**
     * Returns the dependency relationship that caused the error.
     * 
     * @return the dependency relationship that caused the error.
     */
    public DependencyRelationship getDepRel() {
        return _rel;
    }
}
