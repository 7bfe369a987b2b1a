package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;

import org.eclipse.core.resources.IMarker;

/**
 * 
 * This filter class is used with results that were ignored (i.e. suppressed) by the 
 * 	user, via addition of a comment that has the annotation 'TKIGNORE'.
 * 
 */
public class IgnoredResultFilter implements IResultFilter {
	/**
	 * Accepts every result. Ignored results are detected separately through isIgnored.
	 */
	public boolean includeResult(MarkerInformation result) { 
		return true;
	}
	
	public static boolean isIgnored(MarkerInformation result) { 
		boolean masked = false;
		if (result != null) {
			// All mask markers of the result's file are fetched on every call.
			IMarker allMasks [] = RemoteActionHelper.getAllMarkersForFile(result.getFile(), "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$
			if (allMasks != null) {
				for (int i=0; i<allMasks.length; i++) {
					int maskedLine = allMasks[i].getAttribute(IMarker.LINE_NUMBER, -1);
					String maskedID = allMasks[i].getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
					int resultLine = result.getErrorLocation().getStartLineNumber();
					// A result counts as masked only when line, ID (case-sensitive) and start
					// column all match one mask. Missing attributes read as -1, "" and 0.
					if (resultLine == maskedLine && maskedID.equals(result.getErrorID())) {
						int maskedStartColumn = allMasks[i].getAttribute("relativeStartColumn", 0); //$NON-NLS-1$
						int resultStartColumn = result.getErrorLocation().getStartColumnNumber();
						if (maskedStartColumn == resultStartColumn) {
							masked = true;
							break;
						}
					}
				}
			}
		}
		return masked;
	}
}
