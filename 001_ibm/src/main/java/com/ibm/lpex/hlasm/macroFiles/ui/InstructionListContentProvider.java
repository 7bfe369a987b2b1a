package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides content to the instruction viewer used to manage instructions in the current macro file.
 * An instance of this object should be set as the content provider of the tree viewer.
 */

public class InstructionListContentProvider implements ITreeContentProvider {
	
	/**
	 * getInstructions hands out this live list, so outside changes skip sorting and refresh.
	 */
	List<IInstruction> _instructionList = new ArrayList<IInstruction>();
	private Viewer _viewer;

	/**
	 * Returns an empty array since no children exist for the instruction tree model.
	 * 
	 * @param parentElement Ignored
	 * @return An empty array
	 */
	
	public Object[] getChildren(Object parentElement) {
		// The model is a flat list, so the tree never expands.
		return new Object[] {};        // instruction tree model does not have any children
	}

	/**
	 * Returns null since no parents exist for the instruction tree model.
	 * 
	 * @param element Ignored
	 * @return null
	 */
	
	public Object getParent(Object element) {
		return null;                   // instruction model does not have any parents
	}

	/**
	 * Returns false since no children exist for the instruction tree model.
	 * 
	 * @param element Ignored
	 * @return false
	 */

	public boolean hasChildren(Object element) {
		return false;                  // instruction model does not have any children
	}

	/**
	 * Returns the instruction list as an array.
	 * 
	 * @param inputElement Ignored
	 * @return An array containing all of the instructions in the list.
	 */
	
	public Object[] getElements(Object inputElement) {
		// The viewer's input object is ignored. Content always comes from the internal list.
		return _instructionList.toArray();
	}

	/**
	 * Invoked to indicate in the content provider that it is no longer being used.
	 * This allows the content provider to clean up internal state.
	 */
	
	public void dispose() {
		// not used
	}

	/**
	 * Indicates that the input of a viewer that uses this content provider
	 * has changed.
	 * 
	 * @param viewer
	 * 			  the tree viewer
	 * @param oldInput
	 * 			  the old input
	 * @param newInput
	 *            the new input
	 */

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Refreshes are skipped while this is null, that is, until the viewer has set an input.
		_viewer = viewer;
	}
	
	/**
	 * Add a single instruction to the instruction viewer and sort the view.
	 * 
	 * @param instruction
	 *        the instruction added to the viewer
	 */
	
	public void addInstruction(IInstruction instruction) {
		addInstruction(instruction, true);
	}
	
	/**
	 * Add a single instruction to the instruction viewer and optionally sort
	 * the view.
	 * <p>
	 * <b>NOTE</b>:  If sortAndUpdate is 'false', the client should explicitly
	 * refresh the viewer AND sort the collection.
	 *
	 * @param instruction
	 *        the instruction to be added
	 * @param sortAndUpdate
	 *        <code>true</code> if the viewer should be sorted and refreshed, otherwise <code>false</code>
	 */
	
	public void addInstruction(IInstruction instruction, boolean sortAndUpdate) {
		// When sortAndUpdate is false the list is left unsorted and the viewer stale until the
		// caller sorts and refreshes.
		_instructionList.add(instruction);
		if (sortAndUpdate) {
			// Sorts in place by IInstruction's natural ordering.
			Collections.sort(_instructionList);
			if (_viewer != null) {
				_viewer.refresh();
			}
		}
	}
	
	/**
	 * Returns the list of instructions currently managed by this content provider.
	 * 
	 * @return List containing all instructions.
	 */
	
	public List<IInstruction> getInstructions() {
		return _instructionList;
	}

	/**
	 * Removes the given instruction from the content provider and refreshes the viewer.
	 * 
	 * @param instruction the instruction to remove
	 */
	
	public void removeInstruction(IInstruction instruction) {
		// Removes the first element equal to the argument. Removal keeps the order, so no sort is
		// needed.
		_instructionList.remove(instruction);
		if (_viewer != null) {
			_viewer.refresh();
		}
	}
	
	/**
	 * Removes all instructions from the content provider and refreshes the viewer.
	 */
	
	public void clearInstructions() {
		_instructionList.clear();
		if (_viewer != null) {
			_viewer.refresh();
		}
	}

}
