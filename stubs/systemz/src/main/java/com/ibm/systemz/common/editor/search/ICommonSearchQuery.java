/*
 * Stand-in for the host IDE's common z/OS editor (com.ibm.systemz.common.editor): a search of the
 * editors' syntax trees shown in the Search view.
 */
package com.ibm.systemz.common.editor.search;

import org.eclipse.search.ui.ISearchQuery;

public interface ICommonSearchQuery extends ISearchQuery {

	/** Whether the query can run for its selection. */
	boolean isAvailable();

	/** The label of the result with the given number of matches. */
	String getResultLabel(int numMatches);
}
