package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * This class is an editor input for the CodeCoverageCompareResultsEditor
 * 
 * 
 */
public class CodeCoverageCompareResultsEditorInput implements IEditorInput
{
	/** the compare results input to be presented in the editor */
	private CodeCoverageCompareResultsInput input = null;
	
	/**
	 * constructor for the CodeCoverageCompareResultsEditorInput
	 * 
	 */
	public CodeCoverageCompareResultsEditorInput(CodeCoverageCompareResultsInput input)
	{
		// store the compare input as a field
		this.input = input;
	}

	/**
	 * No adapters are offered, and getPersistable returns null, so this input is not kept for
	 * restoring the editor later.
	 */
	public Object getAdapter(Class adapter)
	{
		return null;
	}

	public boolean exists()
	{
		// Always reports existing.
		return true;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public String getName()
	{
		return Messages.CodeCoverageCompareResultsEditorInput_0;
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return Messages.CodeCoverageCompareResultsEditorInput_1;
	}
	
	/**
	 * Public interface for editor to retrieve input
	 * @return the compare results input
	 */
	public CodeCoverageCompareResultsInput getCompareInput()
	{
		// Returns the input passed to the constructor, which may be null.
		return this.input;
	}
	
	/**
	 * Interface for callers to determine extended equality b/w elements
	 */
	public boolean equals(Object obj)
	{
		// Inputs are equal when the other holds a non-null compare input equal to this one's.
		// Otherwise identity decides.
		if (obj instanceof CodeCoverageCompareResultsEditorInput)
		{
			CodeCoverageCompareResultsEditorInput inputObj = (CodeCoverageCompareResultsEditorInput) obj;
			if (inputObj.getCompareInput() != null)
			{
				return inputObj.getCompareInput().equals(input);
			}
		}
		return super.equals(obj);
	}

	public int hashCode()
	{
		if (input != null)
		{
			return input.hashCode();
		}
		return super.hashCode();
	}
}
