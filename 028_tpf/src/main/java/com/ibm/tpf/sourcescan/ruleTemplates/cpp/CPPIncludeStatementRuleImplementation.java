/*
 * Checks each #include name passed to checkIncludeStatement against one header-name pattern or a
 * list of find/replace name pairs read from an association data file. When the name matches and
 * the include form passes the bracket filter, it creates a marker over a chosen range. If a fix is
 * configured, fix data is attached to that marker. A fix comes from the data file's replacement
 * name when setReplaceDataFileNames(true) was called, or from a fix object given through setFix.
 * The data-file replacement takes precedence in isFixable, getAssociatedFixTemplate and
 * checkIncludeStatement. The association list is read on first lookup and then kept for the life
 * of the instance.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.composites.CollectCPPIncludeStatementDataComposite;
import com.ibm.tpf.sourcescan.composites.CollectCPPReplaceIncludeNamesFixInfoComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserIncludeStatementRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.util.AssociationFileReader;
import com.ibm.tpf.ztpf.sourcescan.util.NameNamePair;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;

public class CPPIncludeStatementRuleImplementation implements ITemplatedSourceScanRule, ICPPParserIncludeStatementRule, IFixableCPPRule {

	/**
	 * Message pattern for the data-file replacement fix; NLS.bind fills its first argument with
	 * the found include name and its second with the replacement name.
	 */
	private static final transient String S_GENERAL_REPLACE_FIX_TEXT = CPPRuleTemplateResources.getString("CPPIncludeStatementRuleImplementation.genericFixName");  //$NON-NLS-1$
	private SourceScanRuleGeneralProperties generalProperties;
	private ExpressionDataManager variables;
	// the header file pattern
	private ExpressionSupportingString headerFileNamePattern = null;
	// the fix implementation
	private CPPGeneralFixImplemenation fixInfo = null;
	/**
	 * Set only through setReplaceDataFileNames; when true and a data file is present, the data
	 * file's replacement names act as the fix instead of fixInfo.
	 */
	private boolean replaceDataNames = false;
	/**
	 * Set only by the second constructor; when non-null, the association file is the source of
	 * matches instead of the header pattern.
	 */
	private StorableConnectionPath dataFile = null;
	/**
	 * quotedOnly and angledOnly limit which include forms get flagged; with both false, every form
	 * is flagged.
	 */
	boolean quotedOnly = false;
	boolean angledOnly = false;
	/**
	 * Find/replace pairs read from dataFile on the first lookup and reused afterwards; transient,
	 * so the list is left out when the rule is serialized.
	 */
	private transient Vector<NameNamePair> loadedFileNames = null;
	
	
	
	/**
	 * CPPIncludeStatementRuleImplementation
	 * @param headerNamePattern
	 * @param generalProperties
	 * @param definedVariableList
	 * @param quotesOnly true to match quoted includes only
	 * @param anglesOnly true to match angle bracket (<>) includes only
	 */
	public CPPIncludeStatementRuleImplementation(ExpressionSupportingString headerNamePattern, SourceScanRuleGeneralProperties generalProperties, ExpressionDataManager definedVariableList, boolean quotesOnly, boolean anglesOnly){
		headerFileNamePattern = headerNamePattern;
		this.generalProperties = generalProperties;
		this.variables = definedVariableList;
		quotedOnly = quotesOnly;
		angledOnly = anglesOnly;
	}
	
	
	/**
	 * Builds a rule that matches against the association data file; the header pattern stays null,
	 * so matching goes through getDataFileNameMatch.
	 */
	public CPPIncludeStatementRuleImplementation(StorableConnectionPath dataFileName, SourceScanRuleGeneralProperties generalProperties, ExpressionDataManager definedVariableList, boolean quotesOnly, boolean anglesOnly){
		dataFile = dataFileName;
		this.generalProperties = generalProperties;
		this.variables = definedVariableList;
		quotedOnly = quotesOnly;
		angledOnly = anglesOnly;	
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserIncludeStatementRule#checkIncludeStatement(java.lang.String, com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement)
	 */
	public RuleScanResult checkIncludeStatement(String includeFileName, CPPIncludeStatement includeStatementNode) {
		// Stays null unless the name matches and passes the bracket filter; RuleScanResult is
		// built from it either way, so a null name or a non-match gives a result with no marker.
		MarkerInformation marker = null;
		if(includeFileName != null){
			NameNamePair matchedPair = null;
			boolean match = false;
			// Only the data-file path keeps the matched pair, which the replacement fix later
			// needs for its replace name.
			if(dataFile != null){
				matchedPair = getDataFileNameMatch(includeFileName);
				match = matchedPair != null;
			}
			else {
				match = isHeaderNameMatch(includeFileName);
			}
			if(match){
				// angledOnly admits only <...> includes and quotedOnly only non-angled ones; for
				// example, with quotedOnly set, #include <x.h> passes the name check but produces
				// no marker.
				if(((! angledOnly) || includeStatementNode.isSurroundedWithAngleBrackets()) && ((! quotedOnly) || (! includeStatementNode.isSurroundedWithAngleBrackets()))){
					String errorMsg = variables.getResolvedString(generalProperties.getErrorMessageGenerationText());
					
	    			SourceFileRangeLocation location = includeStatementNode.getLocation();
	    			// The marked range depends on the filter: the surrounding range for angle-only
	    			// rules, the statement location for quoted-only rules, and the unquoted name
	    			// range otherwise.
	    			if (angledOnly)
					{
						location = includeStatementNode.getSurroundLocation();
					}
					else if (quotedOnly)
					{
						location = includeStatementNode.getLocation();
					}
					else
					{
						location = includeStatementNode.getUnquotedLocation();
					}

					marker = new MarkerInformation(includeStatementNode.getParentFilePath(), this, location, errorMsg);
					
					
					// A missing or blank replace name falls through to fixInfo, and if fixInfo is
					// null as well the marker carries no fix data.
					if(this.isFixable()){
						// if we are doing a replacement of data file names instead of what the user
						// specified
						if(replaceDataNames && 
						   (matchedPair != null) && 
						   (matchedPair.getReplaceName() != null) && 
						   (matchedPair.getReplaceName().trim().length() > 0)){
							// Example: a found name a.h paired with replace name b.h gives a
							// description naming both, and a replacement text of b.h after any
							// variables in it are resolved.
							String genericDescription = NLS.bind(S_GENERAL_REPLACE_FIX_TEXT, includeFileName, matchedPair.getReplaceName());
							String resolvedReplacementText = matchedPair.getReplaceName();
							if(variables != null){
								resolvedReplacementText = variables.getResolvedString(matchedPair.getReplaceName());
							}
							InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(genericDescription, resolvedReplacementText);
							// The fix data is stored on the marker as the resolution class name
							// plus a persistable string.
							marker.setFixInformation(InlineReplaceResolultion.class.getName(), fixInfo.getPersistableString());	
						}
						else {
							if(this.fixInfo != null){
								// use the specified fix
								this.fixInfo.setFixInformation(marker, variables, includeStatementNode.getParentFile());
							}
						}
					}
				}
			}
		}
		return new RuleScanResult(marker);
	}
	
	
	/**
	 * Each check overwrites the previous result, so a set pattern decides over the data file, and
	 * with neither one set every name matches.
	 */
	private boolean isHeaderNameMatch(String foundHeaderName){
		boolean match = true;
		if(dataFile != null){
			match = getDataFileNameMatch(foundHeaderName) != null;
		}
		if(headerFileNamePattern != null){
			match = headerFileNamePattern.isMatch(foundHeaderName, variables);
		}
		return match;
	}
	
	
	
	private NameNamePair getDataFileNameMatch(String foundHeaderName){
		NameNamePair match = null;
		
		if(dataFile != null){
			// A null list from the reader becomes an empty vector, so the reader is created only
			// once and later lookups match nothing.
			if(loadedFileNames == null){
				AssociationFileReader reader = new AssociationFileReader(dataFile, getGeneralProperties().getId());	
				loadedFileNames = reader.getFileNameAssociations();
				if(loadedFileNames == null){
					loadedFileNames = new Vector<NameNamePair>();
				}
			}
			
			// Pairs are tried in file order and the first matching find name wins, so an earlier
			// entry shadows later ones that would match the same header; a new
			// ExpressionSupportingString is built for each pair on every call.
			for(int i=0; i<loadedFileNames.size(); i++){
				NameNamePair nextNamePair = loadedFileNames.elementAt(i);
				ExpressionSupportingString checkName = new ExpressionSupportingString(nextNamePair.getFindName(), false, true);
				boolean matched = checkName.isMatch(foundHeaderName, variables);
				if(matched){
					match = nextNamePair;
					break;
				}
			}	
		}
		
		return match;
	}
	
	
	public void createDetectionPropertiesControls(Composite parent) {
		// Shows the rule's detection settings read-only, with no change listener.
		CollectCPPIncludeStatementDataComposite displayComp = new CollectCPPIncludeStatementDataComposite(null, this);
		displayComp.setEditable(false);
		displayComp.createControls(parent);
		
	}

	
	
	/**
	 * Unlike getAssociatedFixTemplate, this adds both composites when the replacement flag, a data
	 * file and a fix object are all present.
	 */
	public void createFixPropertiesControls(Composite parent) {
		// is there a special data file replacement to be done?
		if(replaceDataNames && dataFile != null){
			CollectCPPReplaceIncludeNamesFixInfoComposite noInfoComp = new CollectCPPReplaceIncludeNamesFixInfoComposite(this.getDefinedVariableList(), null);
			noInfoComp.createControls(parent);
		}
		// use the specified fix
		if(fixInfo != null){
			fixInfo.createFixPropertiesControls(parent, this.getDefinedVariableList());
		}
	}

	
	
	public Class getAssociatedDetectionTemplate() {
		return CPPIncludeStatementTemplate.class;
	}

	
	
	/**
	 * Returns null when the rule has neither a data-file replacement nor a fix object.
	 */
	public Class getAssociatedFixTemplate() {
		Class fixTemplateClass = null;	
		// is there a special data file replacement to be done?
		if(replaceDataNames && dataFile != null){
			fixTemplateClass = CPPReplaceIncludeNameFixTemplate.class;
		}
		else if(fixInfo != null){
			// use the specified fix
			fixTemplateClass = fixInfo.getFixTemplateCreationClass();
		}
		return fixTemplateClass;
	}

	
	public ExpressionDataManager getDefinedVariableList() {
		return variables;
	}

	
	public SourceScanRuleGeneralProperties getGeneralProperties() {
		return generalProperties;
	}

	
	public int getErrorType() {
		return generalProperties.getType();
	}

	
	public String getID() {
		return generalProperties.getId();
	}

	
	public String getLanguageType() {
		// The Java literal is C\CPP, the same ID the detection template returns.
		return "C\\CPP"; //$NON-NLS-1$
	}

	
	public String getRuleDescription() {
		return generalProperties.getDescription();
	}

	
	public boolean isDefinite() {
		return generalProperties.isDefinite();
	}

	
	/**
	 * Same precedence as getAssociatedFixTemplate: data-file replacement needs both the flag and a
	 * data file; otherwise fixability depends only on fixInfo.
	 */
	public boolean isFixable() {
		boolean fixable = false;
		// is there a special data file replacement to be done?
		if(replaceDataNames && dataFile != null){
			fixable = true;
		}
		else {
			fixable = fixInfo != null;
		}
		return fixable;
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.IFixableCPPRule#isScopeRule()
	 */
	public boolean isScopeRule() {
		// no, these include rules are not scoped
		return false;
	}


	public ExpressionSupportingString getHeaderNamePattern() {
		return headerFileNamePattern;
	}


	public StorableConnectionPath getDataFileName() {
		return dataFile;
	}


	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.ruleTemplates.cpp.IFixableCPPRule#getFixInfo()
	 */
	public CPPGeneralFixImplemenation getFixInfo() {
		return fixInfo;
	}


	public void setFix(CPPGeneralFixImplemenation fixInfo) {
		this.fixInfo = fixInfo;
	}


	public boolean isAngleBracketsOnly() {
		return angledOnly;
	}


	public boolean isQuotedStringOnly() {
		return quotedOnly;
	}


	public void setReplaceDataFileNames(boolean replace) {
		replaceDataNames = replace;
	}

}
