package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPInsertLineFixInfoComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;

import org.eclipse.swt.widgets.Composite;

/**
 * Fix that inserts lines of text either after a fixed line or relative to the marker or the file.
 * The position is resolved when the fix information is set on a marker.
 */
public class CPPInsertLineFixImplementation extends CPPGeneralFixImplemenation {

	/**
	 * The flags are negative so they cannot clash with real line numbers. FIRST_LINE is 1, though,
	 * so a stored 1 always means the top of the file, not after line 1.
	 */
	public static final transient int LINE_ABOVE = -10;
	public static final transient int LINE_BELOW = -11;
	public static final transient int FIRST_LINE = 1;
	public static final transient int LAST_LINE = -12;
	
	// the additional code being added 
	private String[] additionalCode;
	
	// the line to insert the code after  (0 - top of file)
	private int lineToInsertAfter;
	
	
	/**
	 * CPPInsertLineFixImplementation
	 * @param fixDescription generic fix creation description
	 * @param newLines the lines to insert
	 * @param lineToInsertAfter the line to insert the specified lines after, or one of the flags LINE_ABOVE, LINE_BELOW, FIRST_LINE, LAST_LINE
	 */
	public CPPInsertLineFixImplementation(String fixDescription, String[] newLines, int lineToInsertAfter){
		super(fixDescription);
		additionalCode = newLines;
		this.lineToInsertAfter = lineToInsertAfter;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPGeneralFixImplemenation#getFixTemplateCreationClass()
	 */
	public Class getFixTemplateCreationClass() {
		return CPPInsertAdditionalLineFixTemplate.class;
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPGeneralFixImplemenation#createEditControls(org.eclipse.swt.widgets.Composite, com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager, com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener)
	 */
	public ITemplateInformationCollector createEditControls(Composite parent, ExpressionDataManager variables, ITemplateChangeListener parentListener) {
		CollectCPPInsertLineFixInfoComposite fixInfoCollector = new CollectCPPInsertLineFixInfoComposite(variables, this, parentListener);     
		fixInfoCollector.createControls(parent);
		return fixInfoCollector;
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPGeneralFixImplemenation#createFixPropertiesControls(org.eclipse.swt.widgets.Composite, com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager)
	 */
	public void createFixPropertiesControls(Composite parent, ExpressionDataManager variables) {
		CollectCPPInsertLineFixInfoComposite fixInfoCollector = new CollectCPPInsertLineFixInfoComposite(variables, this, null); 
		fixInfoCollector.setEditable(false);
		fixInfoCollector.createControls(parent);
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPGeneralFixImplemenation#getPrepopulatedCollectionInformation(com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager)
	 */
	public ITemplateInformationCollector getPrepopulatedCollectionInformation(ExpressionDataManager variables) {
		return new CollectCPPInsertLineFixInfoComposite(variables, this, null);
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPGeneralFixImplemenation#setFixInformation(com.ibm.tpf.sourcescan.engine.util.MarkerInformation, com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager, com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode)
	 */
	public void setFixInformation(MarkerInformation result, ExpressionDataManager variables, CPPFileNode parentFile) {

		if(result != null){
			
			int actualLineNumber = this.getLineToInsertAfter();
			
			// switch the line number to insert after based on type of insertion
			if(actualLineNumber == LINE_ABOVE && result.getErrorLocation() != null){
				actualLineNumber = result.getErrorLocation().getStartLineNumber() - 1; // one line above error
			}
			else if(actualLineNumber == LINE_BELOW && result.getErrorLocation() != null){
				// For example, an error ending on line 12 inserts after line 12.
				actualLineNumber = result.getErrorLocation().getEndLineNumber(); // one line below error, will be a shift by one line from actual end line number due to 0 based line numbers
			}
			else if(actualLineNumber == FIRST_LINE){
				actualLineNumber = 0;
			}
			else if(actualLineNumber == LAST_LINE && parentFile != null){
				actualLineNumber = parentFile.getLineCount();
			}
			
			String insertionText = this.getAdditionLinesAsFlatString();
			// The joined text is resolved as a whole, so a variable reference cannot span the line
			// separators differently from how it was written.
			String resolvedInsertionText = variables == null ? insertionText : variables.getResolvedString(insertionText);
			
			InsertAdditionalCodeResolutionInfo fixInfo = new InsertAdditionalCodeResolutionInfo(actualLineNumber, getResolvedFixDescription(variables), resolvedInsertionText);
			result.setFixInformation(InsertAdditionalCodeResolution.class.getName(), fixInfo.getSaveInfo());
		}
	}
	
	
	/**
	 * @return the lines of added text flattened into one string separated with newline delimeters
	 */
	public String getAdditionLinesAsFlatString(){
		// Joins lines with CRLF and adds no trailing separator. For example, {"a","b"} becomes
		// "a\r\nb". A null or empty array yields an empty string.
		String flatText = ""; //$NON-NLS-1$
		if(additionalCode != null){
			for(int i=0; i<additionalCode.length; i++){
				if(i>0){
					flatText += "\r\n"; //$NON-NLS-1$
				}
				flatText += additionalCode[i];	
			}
			
		}
		return flatText;
	}
	
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getAdditionalLineText() {
		return additionalCode;
	}


	public int getLineToInsertAfter() {
		return lineToInsertAfter;
	}

}
