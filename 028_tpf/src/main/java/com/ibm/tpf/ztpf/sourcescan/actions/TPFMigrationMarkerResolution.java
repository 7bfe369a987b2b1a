package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.lpex.editor.IInlineQuickFixExpandingResolution;
import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerResolution;
import com.ibm.tpf.sourcescan.api.model.EnterpriseHLAsmPluginRuleModelObject;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMGeneralRuleImplementation;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.OTRGETFa_ObtainRPTParameterValueDialog;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.IQuickFixSupportedRuleResult;
import com.ibm.tpf.ztpf.sourcescan.results.api.RuleResultQuickFixInformation;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationResultsUtility;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

/**
 * This class is used to manage the retrieval of quick fix information
 * and set it up to display in a pop-up window as well as handle the fix
 * if desired.
 */
public class TPFMigrationMarkerResolution implements IMarkerResolution, IInlineQuickFixMarkerResolution, 
													 ICDZInlineQuickFixMarkerResolution, IInlineQuickFixExpandingResolution{

	public static final String S_SPACE = " "; //$NON-NLS-1$

	/**
	 * Return a generic message about this marker resolution.
	 * 
	 * @return String a generic message to display
	 */
	public String getLabel(){
		return "The Fix"; //$NON-NLS-1$
	}

	/** 
	 * Required by the IMarkerResolution interface; performs no action.
	 */
	public void run(IMarker marker){}

	public int getErrorEndChar(IMarker marker) {
		// Both relative columns and charStart default to 1 when the attribute is missing.
		int endOffset = marker.getAttribute("relativeEndColumn", 1); //$NON-NLS-1$
		return endOffset;
	}

	public int getErrorStartChar(IMarker marker) {
		int endOffset = marker.getAttribute("relativeStartColumn", 1); //$NON-NLS-1$
		return endOffset;
	}

	public int getErrorStartOffset(IMarker marker){
		int docOffset = marker.getAttribute("charStart",1); //$NON-NLS-1$
		return docOffset;
	}

	/**
	 * Returns the repaired code for the marker, or null if there is none
	 * or the user cancelled the RTP parameter prompt.
	 */
	public String getReplacementText(IMarker marker, IDocument document) {

		String repairedText = null;    	  
		ICodeFixResolution result = getResultForMarker(marker, document);
		// The instanceof test already excludes null.
		if (result != null && result instanceof IQuickFixSupportedRuleResult){
			RuleResultQuickFixInformation info = 
				((IQuickFixSupportedRuleResult)result).getQuickFix(marker);
			repairedText  = info.getRepairedCode();

			// checking if OTRGETFa
			try {
				// A non-String id throws ClassCastException, which is caught below. The unprompted
				// repaired code is then kept.
				String errorID = (String)marker.getAttribute("id"); //$NON-NLS-1$
				// looking for OTRGETFa rule
				if(errorID!=null &&
						"OTRGETFa".equalsIgnoreCase(errorID.trim())){ //$NON-NLS-1$
					// getting user repaired code
					OTRGETFa_ObtainRPTParameterValueDialog dialog = new
					OTRGETFa_ObtainRPTParameterValueDialog(TPFCorePlugin.getActiveWorkbenchShell());
					dialog.setBlockOnOpen(true);
					// 0 is Window.OK. Any other code, such as a cancel, drops the fix and returns
					// null.
					int rc = dialog.open();
					// rc=0 Success!!!
					if(rc==Window.OK){
						String RTPvalue = dialog.getRTPValue();
						if(RTPvalue!=null){
							// Every '@' is replaced. RTPvalue is inserted literally, so
							// '$' and '\' in it are kept as typed. A null value leaves the '@'
							// placeholders in place.
							repairedText = repairedText.replace("@", RTPvalue); //$NON-NLS-1$
						}
					}else{
						repairedText = null;
					}
				}

			} catch (Exception e) {  
				// On any failure the trace is written and repairedText keeps the value it had at
				// that point.
				SourceScanPlugin.writeTrace(
						TPFMigrationMarkerResolution.class.getName(),
						"Error while obtaining RTP parameter value for quick-fix: " + e.getMessage(), 
						30, Thread.currentThread()); 
			}

			if (repairedText != null &&
					TPFMigrationMarkersUtility.isHLAsmInSabretalkFileMarker(marker)){
				// Each line gets the Sabretalk prefix, and the lines are rejoined with "\n". split
				// drops trailing empty strings, so a trailing newline is not restored.
				String[] fixedText = repairedText.split("\n"); //$NON-NLS-1$
				fixedText = TPFMigrationResultsUtility.addCorrectPrefixForSabretalkFiles(fixedText);
				repairedText=""; //$NON-NLS-1$
				for (int i=0;i<fixedText.length;i++){
					if (i>0){
						repairedText=repairedText+"\n"; //$NON-NLS-1$
					}
					repairedText=repairedText+fixedText[i];
				}
				return repairedText;
			}

		}
		return repairedText;
	}

	public Position getFixLocation(AbstractMarkerAnnotationModel documentModel, IMarker marker, IDocument document) {
		Position position = null;
		// Null is returned when the model or marker is missing, when no resolution exists, or when
		// no fix-location marker exists.
		if (documentModel != null && marker != null) {
			ICodeFixResolution result = getResultForMarker(marker, document);
			if (result != null) {
				IMarker fixMarker = result.getFixLocationMarker(marker);
				if (fixMarker != null) {
					position = documentModel.getMarkerPosition(fixMarker);
				}
			}
		}
		return position;
	}

	public int getErrorLength(IMarker marker, IDocument document) {
		int length = 0;
		ICodeFixResolution result = getResultForMarker(marker, document);
		if (result != null && result instanceof IQuickFixSupportedRuleResult) {
			RuleResultQuickFixInformation info = ((IQuickFixSupportedRuleResult) result).getQuickFix(marker);
			// An insertion (insert line >= 0) replaces nothing, so its length is 0.
			if (info.getInsertLine() >= 0) length = 0;
			else length = getErrorLength(marker);
		}
		return length;
	}

	/**
	 * Retrieve the information from the quick fix and return the length of the area that will get
	 * modified.
	 * 
	 * @param marker
	 * @return int the number of characters to modify
	 */
	public int getErrorLength(IMarker marker){    	
		int length = 0;
		ICodeFixResolution result = TPFMigrationMarkersUtility.getMarkerResolution(marker);
		if (result != null && result instanceof IQuickFixSupportedRuleResult) {
			RuleResultQuickFixInformation info = ((IQuickFixSupportedRuleResult) result).getQuickFix(marker);
			if (info.getInsertLine() >= 0) length = 0; //an insertion
			else {
				// Unlike the getters above, these default to 0. For example, charStart 120 and
				// charEnd 135 give a length of 15. If both are missing the length is 0.
				int start = marker.getAttribute("charStart",0); //$NON-NLS-1$
				int end = marker.getAttribute("charEnd",0); //$NON-NLS-1$
				length = end-start;
			}
		}

		return length;
	}

	public String getQuickFixName(IMarker marker, IDocument document){
		// Returned when the marker has no quick-fix-capable resolution.
		String fixDescription = "No Quick Fix Available"; //$NON-NLS-1$
		ICodeFixResolution result = getResultForMarker(marker, document);
		if (result != null && result instanceof IQuickFixSupportedRuleResult){
			RuleResultQuickFixInformation info = 
				((IQuickFixSupportedRuleResult)result).getQuickFix(marker);
			fixDescription = info.getFixDescription();
		}
		return fixDescription;
	}

	private ICodeFixResolution getResultForMarker(IMarker marker, IDocument document) {
		// The resolution is looked up from the marker alone.
		return TPFMigrationMarkersUtility.getMarkerResolution(marker);
	}

	/**
	 * Check if result is expanding
	 * @param marker
	 * @return true if the marker's rule is an HLAsm rule
	 */
	public boolean isExpanding(IMarker marker){
		boolean result = false;
		if (marker!=null){
			try {
				String ruleID = (String)marker.getAttribute("id"); //$NON-NLS-1$
				if (ruleID!=null){
					RuleModelObject rule = ModelManager.getRulesRoot().getRuleWithRuleID(ruleID);
					// A rule counts as expanding if it is an HLAsm plugin rule, or a template rule
					// whose implementation is HLASMGeneralRuleImplementation.
					if (rule instanceof EnterpriseHLAsmPluginRuleModelObject || 
							(rule instanceof TemplateRuleModelObject && 
									((TemplateRuleModelObject)rule).getRule() instanceof HLASMGeneralRuleImplementation)){	        				
						result = true;
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}		
		return result;
	}

}
