package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeControlFileEntry;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.actions.SimpleWildcardTester;

/**
 * This class acts as a filter for search for content in one or all columns in the TPF 
 * control file tree table.
 */
public class TPFMakeControlFileTreeViewerFilter extends ViewerFilter {
	
	/**
	 * Both flags start false, so every element is shown until search is enabled.
	 */
	private boolean searchEnabled;
	private boolean applySearchToAllColumns;

	/**
	 * This method sets whether the search should query all columns in addition
	 * to the program name column.  If true, all columns will be queried.  If 
	 * false, only the program name column will be queried.
	 */
	protected void setApplySearchToAllColumns(boolean checked) {
		// Only affects patterns without '*'. A pattern that already has a wildcard is tested
		// against the program name alone.
		this.applySearchToAllColumns = checked;
	}
	
	/**
	 * This method sets whether the search should be performed or not.
	 * If true, the search will be performed.  If false, it will not.
	 */
	public void setSearchEnabled(boolean isEnabled) {
		this.searchEnabled = isEnabled;
	}
	
	/**
	 * This method, called from a viewer to filter data, will return whether to show
	 * a row or not.  If search is enabled, a TPFMakeControlFileEntry under a String
	 * parent is shown only if the parent text equals its program name (ignoring case)
	 * or matches it as a wildcard pattern.  If the text has no wildcard, a trailing
	 * wildcard is added, and all columns are checked when that option is set.
	 * All other elements, and all elements when search is not enabled, are shown.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// With search disabled every element passes, whatever its type.
		if (searchEnabled) {
			// only filter TPF programs under a String parent
			if ((parentElement instanceof String) &&
				(element instanceof TPFMakeControlFileEntry)) {
				// first check for an exact match of the program name
				if (((String) parentElement).equalsIgnoreCase(((TPFMakeControlFileEntry) element).getProgramName())) {
					// The String parent acts as the search text. An exact match on the program
					// name, ignoring case, is accepted before any wildcard test.
					return true;
				}
				// now we compare using an added wildcard char - need to check if the search value is a wildcard match
				// to any included program names
				else if (!parentElement.toString().contains("*")) { //$NON-NLS-1$
					// Without a '*', the text becomes a prefix pattern, e.g. "ABC" becomes "ABC*"
					// and matches "abcd" and "ABC12".
					String parentStr = parentElement.toString() + "*"; //$NON-NLS-1$
					if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
							                                        ((TPFMakeControlFileEntry) element).getProgramName())) {
						return true;
					}
					else if (applySearchToAllColumns) {
						// Any single matching column is enough to show the row, so the order of
						// these checks does not change the result.
						if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
							                                            ((TPFMakeControlFileEntry) element).getProgramType())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getNumPasses() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getMakefileName())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getSystemAllocation())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getFunctionSwitch())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).isStubGeneration() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getObjShippable())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getLoadable())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getPreload())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).isDebugTrace() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).isRestricted() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                                 ((TPFMakeControlFileEntry) element).isIssueMONTCMacro() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).isIssueKey0Macro() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).isCommonBlock() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getTimeout() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getAffinity())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getDumpGroup())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getTraceGroup())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth1())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth2())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth3())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth4())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth5())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth6())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth7())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getUserAuth8())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getCustomUser1())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getCustomUser2())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getCustomUser3())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getCustomUser4())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getByPassAuth() + "")) { //$NON-NLS-1$
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getTimeslice())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getSidCode())) {
							return true;
						}
						else if (SimpleWildcardTester.testWildcardIgnoreCase(parentStr, 
								                                             ((TPFMakeControlFileEntry) element).getComments() + "")) { //$NON-NLS-1$
							return true;
						}
					}
				}
				// finally, the input text already has wildcard chars, so use it as is
				else if (parentElement.toString().contains("*")) { //$NON-NLS-1$
					if (SimpleWildcardTester.testWildcardIgnoreCase((String) parentElement, 
							                                        ((TPFMakeControlFileEntry) element).getProgramName())) {
						return true;
					}
				}
				
				// An entry under a String parent that matched nothing is hidden.
				return false;
			}
		}
		
		// Elements other than entries under a String parent are always shown.
		return true;
	}

}
