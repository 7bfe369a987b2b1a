/*
 * Reports parameters that cannot be used together in one instruction. The first element of the
 * vector is the parameter the others clash with. getMessage joins the rest into comma-separated
 * text once, caches it in _message, and passes it with the first element's text to the localized
 * message.
 */
package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class represents exclusive operands used together in an instruction.
 */
public class ExclusiveOperandsSyntaxError extends HLAsmSyntaxError
{
	Vector<IParameter> _exclusiveParms = null;
	String _message = null;
	
	public ExclusiveOperandsSyntaxError(Vector<IParameter> parms, IInstruction i)
	{
		super(i);
		_exclusiveParms = parms;
	}

	
	@Override
	public String getMessage()
	{
		if (_message == null) {
            StringBuilder exclusiveP = new StringBuilder();
        
            boolean first = true;
            // Example: for [A, B, C] the loop skips A and builds "B, C", appending each element's
            // toString and adding a separator only when another element follows.
            for (Iterator<IParameter> iter = _exclusiveParms.iterator(); iter.hasNext();) {
                if (first == true) {
                    /* We do this to ignore the first item */
                    first = false;
                    iter.next();
                } else {
                    exclusiveP.append(iter.next());
                
                    if (iter.hasNext()) {
                        exclusiveP.append(", "); //$NON-NLS-1$
                    }
                }
            }
            _message = exclusiveP.toString();
        }

		// The vector must hold at least one element, since elementAt(0) throws on an empty vector.
		return HLAsmResources.message("HLASM.incompatibleParms", _message, _exclusiveParms.elementAt(0).toString()); //$NON-NLS-1$
	}
	
	
	public List<IParameter> getExclusiveOperands()
	{
		return _exclusiveParms;
	}
}
