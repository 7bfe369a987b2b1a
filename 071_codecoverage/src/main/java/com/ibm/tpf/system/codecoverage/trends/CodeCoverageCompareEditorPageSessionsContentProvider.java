/*
 * Supplies the rows for the sessions table: from a compare input it copies each results file, in
 * order, into a new array, so row i is file i.
 */
package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CodeCoverageCompareEditorPageSessionsContentProvider implements IStructuredContentProvider {

	public void dispose() {}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	
	public Object[] getElements(Object inputElement) {
		// Stays null, and is returned as null, when the input is of another type or holds no
		// results-file vector; an empty vector gives an empty array.
		Object [] result = null;
		
		if (inputElement != null && inputElement instanceof CodeCoverageCompareResultsInput) {
			CodeCoverageCompareResultsInput compareInput = (CodeCoverageCompareResultsInput)inputElement;
			Vector<CCVSResultsFile> resultsFiles = compareInput.getResultsFiles();
			
			if (resultsFiles != null) {
				result = new Object[resultsFiles.size()];
				
				for (int i = 0; i < resultsFiles.size(); i++) {
					result[i] = resultsFiles.elementAt(i);
				}
				
				return result;
			}
		}
		
		return result;
	}		
}
