package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;

import java.util.List;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.wizard.IWizard;

/**
 * Interface to be implemented by wizards used to create instruction definitions
 * in a macro file.  This interface is used by dialogs to obtain details about
 * the instruction specified by the user.
 */

public interface IInstructionWizard extends IWizard,
                                            IPageChangedListener {
	
	/**
	 * Returns a representation of the instruction created based on information
	 * entered into the wizard.  The description is used to build a translation
	 * table (XLT) that ultimately defines instruction behavior.
	 *
	 * @return an object that describes the instruction
	 */
	
	public IInstruction getInstruction();
	
	/**
	 * Provides information to the wizard about any other instructions that are already
	 * defined.  This list can be used by the wizard to prevent adding duplicates into
	 * the macro file.
	 * 
	 * @param instructions
	 *        the known instructions
	 */
	
	public void setInstructions(List<IInstruction> instructions);
}
