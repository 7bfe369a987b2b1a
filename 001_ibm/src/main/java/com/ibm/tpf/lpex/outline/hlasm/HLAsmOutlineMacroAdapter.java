package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.hlasm.model.Macro;

import java.util.Vector;

/**
 * Adapter object to allow the outline view to hide repeated macros.
 * Only the first macro of each name is displayed.
 *
 */
public class HLAsmOutlineMacroAdapter {

	/**
	 * Keeps the original order and drops any Macro whose name matched an earlier Macro; non-macros
	 * are always kept. For example, [A, x, A, B] gives [A, x, B]. Null input gives an empty array,
	 * never null.
	 */
	public Object[] getChildren(Object[] children) {
		
		Vector<Object> childrenV = new Vector<Object>();
		
		if (children != null) {
			
			Vector<String> macroNames = new Vector<String>();

			for (int i=0; i<children.length; i++) {
		
				if (children[i] instanceof Macro && macroNames.contains(((Macro) children[i]).getName())) {
				
					// skip a macro whose name was already added
				
				}
				else {
				
					childrenV.add(children[i]);
					
					if (children[i] instanceof Macro) {
						macroNames.add(((Macro) children[i]).getName());
					}
				}
			}
		}
		
		return childrenV.toArray();
	}	
}
