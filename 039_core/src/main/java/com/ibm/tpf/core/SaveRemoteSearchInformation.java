package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Holds the choices made when saving remote search results to a file, along with how the save
 * ended. Every field is a plain property with no checks, so the String and ConnectionPath fields
 * stay null and the booleans stay false until a setter is called.
 */
public class SaveRemoteSearchInformation {

	/**
	 * Whether or not we are to include all search results when saving off results in list format.
	 */
	private boolean includeAllMessages;
	
	public boolean isIncludeAllMessages() {
		return includeAllMessages;
	}
	/**
	 * Stored as given. Nothing here ties this flag to the per-field include flags below.
	 */
	public void setIncludeAllMessages(boolean includeAllMessages) {
		this.includeAllMessages = includeAllMessages;
	}
	/**
	 * Whether or not we are to use a TAB to separate the tokens in the results file when saving 
	 * off results in list format.
	 */
	private boolean useTab;
	
	public boolean isUseTab() {
		return useTab;
	}
	/**
	 * Setting this to true does not clear otherSeparator, so a TAB flag and a separator string can
	 * both be present at once. The code reading this object decides which one is used.
	 */
	public void setUseTab(boolean useTab) {
		this.useTab = useTab;
	}
	/**
	 * A String representing what the user typed in as the token separator when saving off results in
	 * list format.
	 */
	private String otherSeparator;
	
	public String getOtherSeparator() {
		return otherSeparator;
	}
	/**
	 * Kept exactly as typed, including null, an empty string or surrounding spaces. No trimming or
	 * length check happens here.
	 */
	public void setOtherSeparator(String otherSeparator) {
		this.otherSeparator = otherSeparator;
	}	
	/**
	 * Whether or not we are to include the file name in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeName;
	
	public boolean isIncludeName() {
		return includeName;
	}
	public void setIncludeName(boolean includeName) {
		this.includeName = includeName;
	}	
	/**
	 * Whether or not we are to include the file class in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeClass;
	
	public boolean isIncludeClass() {
		return includeClass;
	}
	public void setIncludeClass(boolean includeClass) {
		this.includeClass = includeClass;
	}	
	/**
	 * Whether or not we are to include the file modification date in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeModified;
	
	public boolean isIncludeModified() {
		return includeModified;
	}
	public void setIncludeModified(boolean includeModified) {
		this.includeModified = includeModified;
	}	
	/**
	 * Whether or not we are to include the file size in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeSize;
	
	public boolean isIncludeSize() {
		return includeSize;
	}
	public void setIncludeSize(boolean includeSize) {
		this.includeSize = includeSize;
	}	
	/**
	 * Whether or not we are to include the absolute path in the results file when saving 
	 * off results in list format.
	 */
	private boolean includePath;
	
	public boolean isIncludePath() {
		return includePath;
	}
	public void setIncludePath(boolean includePath) {
		this.includePath = includePath;
	}	
	/**
	 * Whether or not we are to include the file extension in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeExtension;
	
	public boolean isIncludeExtension() {
		return includeExtension;
	}
	public void setIncludeExtension(boolean includeExtension) {
		this.includeExtension = includeExtension;
	}	
	/**
	 * Whether or not we are to include the file permissions in the results file when saving 
	 * off results in list format.
	 */
	private boolean includePermissions;
	
	public boolean isIncludePermissions() {
		return includePermissions;
	}
	public void setIncludePermissions(boolean includePermissions) {
		this.includePermissions = includePermissions;
	}	
	/**
	 * Whether or not we are to include the file owner in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeOwner;
	
	public boolean isIncludeOwner() {
		return includeOwner;
	}
	public void setIncludeOwner(boolean includeOwner) {
		this.includeOwner = includeOwner;
	}	
	/**
	 * Whether or not we are to include the file group in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeGroup;
	
	public boolean isIncludeGroup() {
		return includeGroup;
	}
	public void setIncludeGroup(boolean includeGroup) {
		this.includeGroup = includeGroup;
	}	
	/**
	 * Whether or not the saved off results file should be displayed/included in the list of search 
	 * result files. 
	 */
	private boolean listResults;
	
	public boolean isListResults() {
		return listResults;
	}
	public void setListResults(boolean listResults) {
		this.listResults = listResults;
	}	
	/**
	 * Whether or not we are to include the line numbers in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeLineNumbers;
	
	public boolean isIncludeLineNumbers() {
		return includeLineNumbers;
	}
	public void setIncludeLineNumbers(boolean includeLineNumbers) {
		this.includeLineNumbers = includeLineNumbers;
	}	
	/**
	 * Whether or not we are to include the line text in the results file when saving 
	 * off results in list format.
	 */
	private boolean includeLineText;
	
	public boolean isIncludeLineText() {
		return includeLineText;
	}
	public void setIncludeLineText(boolean includeLineText) {
		this.includeLineText = includeLineText;
	}	
	
	/**
	 * A String representing what information is to be prepended to the file name when saving off results 
	 * in list format. 
	 */
	private String namePrefix;
	
	public String getNamePrefix() {
		return namePrefix;
	}
	/**
	 * Each prefix is independent of its include flag. Setting a prefix does not turn the matching
	 * flag on, and a prefix may stay null while its flag is true.
	 */
	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the file class when saving off results 
	 * in list format. 
	 */
	private String classPrefix;
	
	public String getClassPrefix() {
		return classPrefix;
	}
	public void setClassPrefix(String classPrefix) {
		this.classPrefix = classPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the file modification date when saving 
	 * off results in list format. 
	 */
	private String modifiedPrefix;
	
	public String getModifiedPrefix() {
		return modifiedPrefix;
	}
	public void setModifiedPrefix(String modifiedPrefix) {
		this.modifiedPrefix = modifiedPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the file size when saving off results 
	 * in list format. 
	 */
	private String sizePrefix;
	
	public String getSizePrefix() {
		return sizePrefix;
	}
	public void setSizePrefix(String sizePrefix) {
		this.sizePrefix = sizePrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the absolute path when saving off results 
	 * in list format. 
	 */
	private String pathPrefix;	
	
	public String getPathPrefix() {
		return pathPrefix;
	}
	public void setPathPrefix(String pathPrefix) {
		this.pathPrefix = pathPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the file extension when saving off results 
	 * in list format. 
	 */
	private String extensionPrefix;
	
	public String getExtensionPrefix() {
		return extensionPrefix;
	}
	public void setExtensionPrefix(String extensionPrefix) {
		this.extensionPrefix = extensionPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the file permissions when saving off results 
	 * in list format. 
	 */
	private String permissionsPrefix;
	
	public String getPermissionsPrefix() {
		return permissionsPrefix;
	}
	public void setPermissionsPrefix(String permissionsPrefix) {
		this.permissionsPrefix = permissionsPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the file owner when saving off results 
	 * in list format. 
	 */
	private String ownerPrefix;
	
	public String getOwnerPrefix() {
		return ownerPrefix;
	}
	public void setOwnerPrefix(String ownerPrefix) {
		this.ownerPrefix = ownerPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the file group when saving off results 
	 * in list format. 
	 */
	private String groupPrefix;
	
	public String getGroupPrefix() {
		return groupPrefix;
	}
	public void setGroupPrefix(String groupPrefix) {
		this.groupPrefix = groupPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the line numbers when saving off results 
	 * in list format. 
	 */
	private String lineNumbersPrefix;
	
	public String getLineNumbersPrefix() {
		return lineNumbersPrefix;
	}
	public void setLineNumbersPrefix(String lineNumbersPrefix) {
		this.lineNumbersPrefix = lineNumbersPrefix;
	}	
	/**
	 * A String representing what information is to be prepended to the line text when saving off results 
	 * in list format. 
	 */
	private String lineTextPrefix;
	
	public String getLineTextPrefix() {
		return lineTextPrefix;
	}
	public void setLineTextPrefix(String lineTextPrefix) {
		this.lineTextPrefix = lineTextPrefix;
	}		
	/**
	 * A ConnectionPath object representing the results file into which to save off the results.
	 */
	private ConnectionPath outputFileName;
	
	public ConnectionPath getOutputFileName() {
		return outputFileName;
	}
	/**
	 * Null until set. This class does not check that the path exists or can be written.
	 */
	public void setOutputFileName(ConnectionPath outputFileName) {
		this.outputFileName = outputFileName;
	}	
	
	/**
	 * Whether or not the user hit the cancel button or closed the dialog in some other fashion. 
	 */
	private boolean resultCancelled = false;
	
	/**
	 * Starts false, so an instance that was never filled in reads as not cancelled.
	 */
	public boolean isResultCancelled() {
		return resultCancelled;
	}
	public void setResultCancelled(boolean cancelled) {
		this.resultCancelled = cancelled;
	}
	
	/**
	 * Whether or not the dialog made it through the save all the way to the remote system successfully.
	 */
	private boolean resultSuccess = false;
	
	/**
	 * Starts false, so success must be set explicitly, and a fresh instance reads as neither
	 * cancelled nor successful. The two flags are separate fields, and nothing here stops both
	 * from being true.
	 */
	public boolean isResultSuccess() {
		return resultSuccess;
	}
	public void setResultSuccess(boolean success) {
		this.resultSuccess = success;
	}
	
	
}
