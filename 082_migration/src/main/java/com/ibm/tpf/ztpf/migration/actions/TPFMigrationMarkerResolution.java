package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerResolution;
import com.ibm.tpf.ztpf.migration.results.IMigrationResolution;
import com.ibm.tpf.ztpf.migration.results.IQuickFixSupportedMigrationRuleResult;
import com.ibm.tpf.ztpf.migration.results.MigrationResultQuickFixInformation;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IMarkerResolution;

/**
 * The fix is applied by the editor's inline quick-fix handler through start, length and
 * replacement text, so run(IMarker) does nothing.
 */
public class TPFMigrationMarkerResolution implements IMarkerResolution, IInlineQuickFixMarkerResolution {
	
	private static final String S_SPACE = " ";
	private IMarker cachedMarker = null;

	public String getLabel() {
		return "The Fix";
	}

	/**
	 * Does nothing; the fix is applied inline through the replacement text.
	 */
	public void run(IMarker marker) {
			
   
		
	}

	
	 // this method is called by the quick fix handler to determine how much text should be replaced.
	 public	int getErrorEndChar(IMarker marker){
		
	    // Both columns default to 1 when the marker lacks the attribute.
	    return marker.getAttribute("relativeEndColumn", 1);
		
	}
	 
	 // this method is called by the quick fix handler to determine where replacement text starts.
	public	int getErrorStartChar(IMarker marker){
		
	   
	    return marker.getAttribute("relativeStartColumn", 1);
	}

	
	// this method is called by the quick fix handler to get the replacement text. 
	public String getReplacementText(IMarker marker, IDocument document){
		// "Error" is returned when the marker has no resolution that supports quick fixes.
		String repairedText = "Error";
	    
	    IMigrationResolution result = getResultForMarker(marker, document);
		
		if (result != null && result instanceof IQuickFixSupportedMigrationRuleResult){
			MigrationResultQuickFixInformation info = ((IQuickFixSupportedMigrationRuleResult)result).getQuickFix(marker);
			repairedText = info.getRepairedCode();
			String languageType = TPFMigrationMarkersUtility.getLanguageType(marker);
			// Fix text at least as long as the replaced span is left unchanged. Only shorter text
			// is padded.
			if(languageType != null && "HLASM".equals(languageType) && repairedText != null){
			    //if the replacement text is shorter than the original we have to expand it.
			    //ie if the original line was 12 chars long and we replace 6 chars we have to
			    //expand by 6 chars
				int errorLength = getErrorLength(marker, document);
				int repairedTextLength = repairedText.length();
				for(int i = repairedTextLength; i < errorLength; i++){
					repairedText = repairedText + S_SPACE;
				}
				       		
			}
		}
			
		return repairedText;
	}
	
	// this method is called by the quick fix handler to determine how much text should be replaced.
	public int getErrorLength(IMarker marker, IDocument document){
		int length = 0 ;
		IMigrationResolution result = getResultForMarker(marker, document);
		if (result != null && result instanceof IQuickFixSupportedMigrationRuleResult)
		{
			MigrationResultQuickFixInformation info = ((IQuickFixSupportedMigrationRuleResult)result).getQuickFix(marker);
			// A non-negative insert line means the fix adds a new line, so no existing text is
			// replaced.
			if(info.getInsertLine() >= 0){
				//inserting a line, no length.
				length = 0;
			}
			else{
			    int start = marker.getAttribute("charStart", 0);
			    int end = marker.getAttribute("charEnd", 0);
			    // charEnd is counted as inclusive here. Example: charStart 10 and charEnd 15 give
			    // a length of 6.
			    length = end - start + 1;
			}
		}
		return length;
	}
	
	
	public String getQuickFixName(IMarker marker, IDocument document)
	{
		String fixDescription = ""; 
	    
	    IMigrationResolution result = getResultForMarker(marker, document);
	    
	
		if (result != null && result instanceof IQuickFixSupportedMigrationRuleResult)
	    {
		   
		    MigrationResultQuickFixInformation info = ((IQuickFixSupportedMigrationRuleResult)result).getQuickFix(marker);
		    fixDescription = info.getFixDescription();
	        	    	       
	    }
				
		return fixDescription;
	}
	
	/**
	 * The resolution is looked up by marker alone, and the document does not take part.
	 */
	private IMigrationResolution getResultForMarker(IMarker marker, IDocument document){
		return TPFMigrationMarkersUtility.getMarkerResolution(marker);
	}

}
