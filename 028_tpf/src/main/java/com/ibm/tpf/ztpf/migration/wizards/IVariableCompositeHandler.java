package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

/**
 * Defines the name space for objects that contain UI composites
 * that update as other parts of the UI should be updated
 *
 */
public interface IVariableCompositeHandler extends ICompositeChangedHandler 
{
	/**
	 * @return the class that can process substitution
	 * variables for the current selection
	 */
	public ExpressionDataManager getCurrentVariableList();
}
