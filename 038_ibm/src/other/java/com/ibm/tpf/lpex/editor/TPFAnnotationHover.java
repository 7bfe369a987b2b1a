/*
 * Builds ruler hover text that lists the problem-marker messages for one line. Hover text is
 * produced only when the view's parser is an LpexCommonParser and its language is Java, CPP or
 * HLASM. The messages come from the marker attribute maps held by the shared TPFHoverInfo, and
 * those matching the line are joined with newlines.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;

import org.eclipse.core.internal.resources.MarkerAttributeMap;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Annotation hover showing the problem marker messages of a line
 * for Java, CPP and HLASM documents.
 */
public class TPFAnnotationHover implements IAnnotationHover	{

	/**
	 * Shared source of marker attribute maps, read again on each hover.
	 */
	private TPFHoverInfo hoverInfoList;
	
	
	public TPFAnnotationHover(TPFHoverInfo aHoverInfoList) {
		hoverInfoList = aHoverInfoList;
	}

	/**
	 * @see org.eclipse.jface.text.source.IAnnotationHover#getHoverInfo(org.eclipse.jface.text.source.ISourceViewer, int)
	 */
	public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber) {

		// The viewer must be an LpexSourceViewer, or this cast throws ClassCastException.
		LpexSourceViewer sv = (LpexSourceViewer) sourceViewer;
		LpexView lpexView = sv.getLpexView();
		if (lpexView != null) {
			LpexParser lpexParser = lpexView.parser();
			if (lpexParser instanceof LpexCommonParser) {
				boolean showAnnotationHover =
					"Java".equals(((LpexCommonParser) lpexParser).getLanguage())
						|| "CPP".equals(((LpexCommonParser) lpexParser).getLanguage())
						|| "HLASM".equals(((LpexCommonParser) lpexParser).getLanguage());
				if (showAnnotationHover) {
					return getMessages(lineNumber);
				}
			}
		}
		// Null when there is no view, the parser is of another type, or the language is not in the
		// list.
		return null;
	}
    private String getMessages(int lineNumber) {

		ArrayList problemMarkerAttributesList = hoverInfoList.getAttributesList();
		// An empty string, not null, is returned when there are no attributes; the same happens
		// when none match the line.
		if (problemMarkerAttributesList.size() == 0) {
			return "";
		}
		MarkerAttributeMap[] problemMarkerAttributes =
			(MarkerAttributeMap[]) problemMarkerAttributesList.toArray(new MarkerAttributeMap[0]);

		// Set up all messages for the given line.
		   
		   String messages = "";
		   for (int i = 0; i < problemMarkerAttributes.length; i++) {
			    MarkerAttributeMap markerAttributes = problemMarkerAttributes[i];
				int line = ((Integer) markerAttributes.get("lineNumber")).intValue();
				if (line == lineNumber + 1) { //use +1 since the line number returned by LPEX is 0-based
                  
				  messages =  messages + markerAttributes.get("message") + "\n";
				}
			}
		   // Drops the final separator, so "a\nb\n" becomes "a\nb".
		   if (messages.endsWith("\n")) {
			   messages = messages.substring(0, messages.length() - 1);
		   }
		   return messages;
		  
		
    }
}
