package com.ibm.systemz.common.editor.occurrences.search;

import com.ibm.systemz.common.editor.search.ICommonSearchQuery;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;

/**
 * The result of an occurrence search: OccurrenceMatch entries whose elements are LineElements.
 * Its label is the query's result label for the number of matches.
 */
public class OccurrencesSearchResult extends AbstractTextSearchResult {

	private final ISearchQuery query;

	public OccurrencesSearchResult(ISearchQuery query) {
		this.query = query;
	}

	public String getLabel() {
		if (query instanceof ICommonSearchQuery) {
			return ((ICommonSearchQuery) query).getResultLabel(getMatchCount());
		}
		return query.getLabel();
	}

	public String getTooltip() {
		return getLabel();
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public ISearchQuery getQuery() {
		return query;
	}

	public IEditorMatchAdapter getEditorMatchAdapter() {
		return null;
	}

	public IFileMatchAdapter getFileMatchAdapter() {
		return null;
	}
}
