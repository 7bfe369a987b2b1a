/*
 * Builds the hover text for one ruler line of an LPEX view from marker attribute maps held in a
 * TPFHoverInfo. The viewer-based getHoverInfo takes the LpexView from the viewer and passes it to
 * the view overload. That overload checks the parser's language and, only for a match, calls
 * getMessages. getMessages scans four lists in turn (problem attributes, syntax, task, bookmark)
 * for entries on the requested line. The TPFHoverInfo is set in the constructor or replaced
 * through setHoverInfo, and is read again on each hover.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;

public class TPFAnnotationHover implements IAnnotationHover {
    
	/**
	 * Source of the marker lists; while it is null, getMessages returns null and no hover is
	 * shown.
	 */
	private TPFHoverInfo hoverInfoList;
    

    public TPFAnnotationHover(TPFHoverInfo aHoverInfoList) {
        hoverInfoList = aHoverInfoList;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.source.IAnnotationHover#getHoverInfo(org.eclipse.jface.text.source.ISourceViewer, int)
    */
    public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber) {    	
    	// The viewer must be an LpexSourceViewer; any other ISourceViewer makes this cast throw a
    	// ClassCastException.
    	LpexView lpexView = ((LpexSourceViewer)sourceViewer).getLpexView();
    	return getHoverInfo(lpexView, lineNumber);
    }

    /**
    * Returns the marker messages for a line of a Java, CPP or HLASM view.
    * @param lpexView
    * @param lineNumber
    * @return the hover text, or null if no hover is shown for the view
    */        
    public String getHoverInfo(LpexView lpexView, int lineNumber){
    	if (lpexView != null) {
    		LpexParser lpexParser = lpexView.parser();
			if (lpexParser instanceof LpexCommonParser){	
				// The language names are compared case-sensitively; any other language, a parser
				// that is not an LpexCommonParser, or a null view gives null.
				boolean showAnnotationHover = "Java".equals(((LpexCommonParser) lpexParser).getLanguage()) ||
				"CPP".equals(((LpexCommonParser) lpexParser).getLanguage()) ||
				"HLASM".equals(((LpexCommonParser) lpexParser).getLanguage());
				if (showAnnotationHover) {
					return getMessages(lineNumber);
				}
    	   }
    	}
    	return null;
    }
    
    /**
     * Collects the matching messages in list order, then formats them; a line with no markers
     * gives an empty string rather than null.
     */
    private String getMessages(int lineNumber) {
    	if(hoverInfoList == null) return null;
    	
    	ArrayList problemMarkerAttributesList = hoverInfoList.getAttributesList();
    	
    	Vector<String> messages = new Vector<String>();
    	
    	Map problemMarkerAttributes[];

    	/* get the warnings and error markers */
    	if(problemMarkerAttributesList.size() > 0) {
    		problemMarkerAttributes = (Map[])problemMarkerAttributesList.toArray(new Map[0]);
		
    		for(int i = 0; i < problemMarkerAttributes.length; i++) {
    			Map markerAttributes = problemMarkerAttributes[i];
    			// Each map must hold an Integer under lineNumber and a String under message, or
    			// these casts throw.
    			int line = ((Integer)markerAttributes.get("lineNumber")).intValue();
    			if(line == lineNumber + 1) {
    				// Problem messages are added without a duplicate check, so two problem markers
    				// with the same text both appear.
    				messages.add((String)markerAttributes.get("message"));
    			}
    		}
    	}
    	
    	/* get the syntax markers */
    	problemMarkerAttributesList = hoverInfoList.getSyntaxList();
    	if(problemMarkerAttributesList.size() > 0 && problemMarkerAttributesList != null &&
    			problemMarkerAttributesList.size() > 0) {
    		problemMarkerAttributes = (Map[])problemMarkerAttributesList.toArray(new Map[0]);
		
    		for(int i = 0; i < problemMarkerAttributes.length; i++) {
    			Map markerAttributes = problemMarkerAttributes[i];
    			int line = ((Integer)markerAttributes.get("lineNumber")).intValue();
    			
    			if(line == lineNumber + 1) {
    				/* ensure we don't add 2 messages that are the same */
    				String message = (String)markerAttributes.get("message");
    				// Syntax, task and bookmark messages are skipped when String.equals finds the
    				// same text already collected from any earlier list.
    				if (!messages.contains(message)) {
    					messages.add(message);
    				}
    			}
    		}
    	}
		
    	/* get the task markers */
    	problemMarkerAttributesList = hoverInfoList.getTaskList();
    	if(problemMarkerAttributesList.size() > 0 && problemMarkerAttributesList != null &&
    			problemMarkerAttributesList.size() > 0) {
    		problemMarkerAttributes = (Map[])problemMarkerAttributesList.toArray(new Map[0]);
		
    		for(int i = 0; i < problemMarkerAttributes.length; i++) {
    			Map markerAttributes = problemMarkerAttributes[i];
    			int line = ((Integer)markerAttributes.get("lineNumber")).intValue();
    			if(line == lineNumber + 1) {
    				/* ensure we don't add 2 messages that are the same */
    				String message = (String)markerAttributes.get("message");
    				if (!messages.contains(message)) {
    					messages.add(message);
    				}
    			}
    		}
    	}
    	
    	/* get the bookmark markers */
    	problemMarkerAttributesList = hoverInfoList.getBookmarkList();
    	if(problemMarkerAttributesList.size() > 0 && problemMarkerAttributesList != null &&
    			problemMarkerAttributesList.size() > 0) {
    		problemMarkerAttributes = (Map[])problemMarkerAttributesList.toArray(new Map[0]);
		
    		for(int i = 0; i < problemMarkerAttributes.length; i++) {
    			Map markerAttributes = problemMarkerAttributes[i];
    			int line = ((Integer)markerAttributes.get("lineNumber")).intValue();
    			if(line == lineNumber + 1) {
    				/* ensure we don't add 2 messages that are the same */
    				String message = (String)markerAttributes.get("message");
    				if (!messages.contains(message)) {
    					messages.add(message);
    				}
    			}
    		}
    	}

    	StringBuilder hoverMessage = new StringBuilder();
    	// Two or more messages get a localized heading and an HTML list, so messages A and B give
    	// the heading, then a newline, then "<ul><li>A</li><li>B</li></ul>". A single message is
    	// returned with no markup.
    	if (messages.size()>1) {
    		hoverMessage.append(TPFLpexEditorResources.getMessage("annotation_mult_markers")); //$NON-NLS-1$
    		hoverMessage.append("\n<ul>"); //$NON-NLS-1$
    	}
    	for (Iterator i = messages.iterator();i.hasNext();) {
			if (messages.size()>1) hoverMessage.append("<li>"); //$NON-NLS-1$
			hoverMessage.append((String)i.next());
			if (messages.size()>1) hoverMessage.append("</li>"); //$NON-NLS-1$
    	}
    	if (messages.size()>1) hoverMessage.append("</ul>"); //$NON-NLS-1$
    	
    	return hoverMessage.toString();
    }
    
	/**
	 * Sets the hover information list.
	 *
	 * @param hoverInfoList - the hover information to display
	 */
	public void setHoverInfo(TPFHoverInfo hoverInfoList) {
		// The new list takes effect on the next hover, because getMessages reads this field each
		// time it runs.
		this.hoverInfoList = hoverInfoList;
	}

 
}
