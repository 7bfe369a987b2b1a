package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * A MarkerInformation is returned by every rule for each error that will be reported to the end user in
 * the Problems view
 */
public class MarkerInformation {
	
	private SourceFileRangeLocation errorLocation; // location of the error in the file
	private String errorMessage; // text message to be displayed in Problems view
	private String additionalInformation; // generic String that the fix, if any, written for this rule will interpret.
	/**
	 * Every constructor overwrites this default, either from the rule or from the isDefinite
	 * argument.
	 */
	private boolean definite = true; // indicates whether or not this marker should be marked as a definite error
	private ConnectionPath file; // passed in to constructor
	private String errorID; // ID of the rule that created this marker
	/**
	 * Null unless a full constructor or setFixInformation supplies it. It is only meaningful
	 * together with additionalInformation.
	 */
	private String fixClassID = null; // an identifier unique to this class that will understand the additionalInformation field supplied to a fix handler
	/**
	 * Error type taken at construction; setType can replace it later.
	 */
	private int type;
	private String groupID = null;
	private String projectName = null;
	/**
	 * Set only by the seven-argument constructor or setRealFixLocation; null otherwise.
	 */
	private SourceFileRangeLocation realFixLocation = null;

	/**
	 * Full Constructor
	 * @param file
	 * @param rule
	 * @param errorLocation
	 * @param errorMessage
	 * @param additionalInformation
	 * @param fixClassID
	 */
	public MarkerInformation(ConnectionPath file, ISourceScanRule rule, SourceFileRangeLocation errorLocation, String errorMessage, String additionalInformation, String fixClassID) {
		this.errorLocation = errorLocation;
		this.errorMessage = errorMessage;
		this.additionalInformation = additionalInformation;
		this.file = file;
		// rule must not be null, because its ID, error type and definite flag are read here.
		this.errorID = rule.getID();
		this.fixClassID = fixClassID;
		this.type = rule.getErrorType();
		this.definite = rule.isDefinite();
	}

	/**
	 * Full Constructor
	 * @param file
	 * @param ruleID
	 * @param isDefinite
	 * @param errorType
	 * @param errorLocation
	 * @param errorMessage
	 * @param additionalInformation
	 * @param fixClassID
	 */
	public MarkerInformation(ConnectionPath file, String ruleID, boolean isDefinite, int errorType, SourceFileRangeLocation errorLocation, String errorMessage, String additionalInformation, String fixClassID) {
		this.errorLocation = errorLocation;
		this.errorMessage = errorMessage;
		this.additionalInformation = additionalInformation;
		this.file = file;
		this.errorID = ruleID;
		this.fixClassID = fixClassID;
		this.type = errorType;
		this.definite = isDefinite;
	}

	/**
	 * Partial Constructor
	 * @param file
	 * @param rule
	 * @param errorLocation
	 * @param errorMessage
	 */
	public MarkerInformation(ConnectionPath file, ISourceScanRule rule, SourceFileRangeLocation errorLocation, String errorMessage) {
		// Partial constructors leave additionalInformation and fixClassID null, so the marker
		// carries no fix data.
		this.errorLocation = errorLocation;
		this.errorMessage = errorMessage;
		this.file = file;
		this.errorID = rule.getID();
		this.type = rule.getErrorType();
		this.definite = rule.isDefinite();
	}

	/**
	 * Partial Constructor
	 * @param file
	 * @param ruleID
	 * @param isDefinite
	 * @param errorType
	 * @param errorLocation
	 * @param errorMessage
	 */
	public MarkerInformation(ConnectionPath file, String ruleID, boolean isDefinite, int errorType, SourceFileRangeLocation errorLocation, String errorMessage) {
		this.errorLocation = errorLocation;
		this.errorMessage = errorMessage;
		this.file = file;
		this.errorID = ruleID;
		this.type = errorType;
		this.definite = isDefinite;
	}

	/**
	 * Full Constructor
	 * 
	 * @param file
	 * @param rule
	 * @param errorLocation
	 * @param errorMessage
	 * @param additionalInformation
	 * @param fixClassID
	 * @param realFixLocation
	 */
	public MarkerInformation(ConnectionPath file, ISourceScanRule rule, SourceFileRangeLocation errorLocation, String errorMessage, String additionalInformation, String fixClassID, SourceFileRangeLocation realFixLocation) {
		// Delegates so the rule-derived fields are filled exactly as in the six-argument
		// constructor, then adds the fix location.
		this(file,rule,errorLocation,errorMessage,additionalInformation,fixClassID);
		this.realFixLocation = realFixLocation;
	}

    /**
     * Getter for fileName
     * @return Returns the fileName.
     */
    public ConnectionPath getFile() {
        return file;
    }

    /**
     * Getter for errorLocation
     * 
     * @return Returns the errorLocation.
     */
    public SourceFileRangeLocation getErrorLocation() {
        return errorLocation;
    }

    /**
     * Getter for errorID
     * 
     * @return Returns the errorID.
     */
    public String getErrorID() {
        return errorID;
    }

    /**
     * Getter for errorMessage
     * 
     * @return Returns the errorMessage.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Getter for fixClassID
     * 
     * @return Returns the fixClassID
     */
    public String getFixClassID() {
    	return fixClassID;
    }

    /**
     * Getter for additionalInformation
     * 
     * @return Returns the additionalInformation
     */
    public String getFixInformation() {
    	return additionalInformation;
    }
    
    /**
     * Getter for definite
     * 
     * @return Returns the definite
     */
    public boolean getIsDefinite() {
    	return definite;
    }
    
	/**
	 * Sets marker type 
     * @param typeConstant
     */
    public void setType(int typeConstant) {
    	this.type = typeConstant;
    }

    /**
     * Returns the marker type
     * 
     * @return Returns the type
     */
    public int getTypeCategory() {
    	return type;
    }
    
    /**
     * Sets groupID
     * @param groupID
     */
    public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

    /**
     * Returns groupID
     * @return String
     */
	public String getGroupID() {
		return groupID;
	}

	/**
	 * Sets project name
	 * @param projectName
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

    /**
     * Returns project name
     * @return String
     */
	public String getProjectName() {
		return projectName;
	}
	
	/**
	 * Returns a new array holding the elements of results1 followed by those of results2.
	 * Null arrays are treated as empty.
	 */
	public static MarkerInformation[] appendArrays(MarkerInformation[] results1, MarkerInformation[] results2){
		// A null array counts as length 0. For example, 2 and 3 elements give 5 in the same order,
		// and two nulls give an empty array, never null.
		int results1Size = results1 == null ? 0 : results1.length;
		int results2Size = results2 == null ? 0 : results2.length;
		
		MarkerInformation[] combinedList = new MarkerInformation[results1Size+results2Size];
		
		int combinedIndex = 0;
		
		for(int i=0; i<results1Size; i++){
			combinedList[combinedIndex++] = results1[i];
		}
		
		for(int i=0; i<results2Size; i++){
			combinedList[combinedIndex++] = results2[i];
		}		
		
		return combinedList;
		
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // Equality needs errorID, file and errorLocation all non-null here and equal in the other
        // marker. Message, type, group and fix data are ignored, and a marker missing any of the
        // three never compares equal.
        boolean equal = false;
        if (obj instanceof MarkerInformation) {
            MarkerInformation other = (MarkerInformation) obj;
            if ((this.getErrorID() != null) && (this.getErrorID().equals(other.getErrorID()))
                && (this.getFile() != null) && this.getFile().equals(other.getFile())
                && (this.getErrorLocation() != null) && this.getErrorLocation().equals(other.getErrorLocation())) {
                equal = true;
            }
        }
        return equal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Based on errorID only, which equals always compares, so equal markers share a hash.
        return errorID == null ? 0 : errorID.hashCode();
    }

    /**
     * Sets the information needed to run a fix for the error this object is taking information
     * for.
     * @param fixClassID
     * @param persistableFixInfo
     */
    public void setFixInformation(String fixClassID, String persistableFixInfo) {
    	// Both fields are set together because the class named by fixClassID is what interprets
    	// the information string.
    	this.fixClassID = fixClassID;
    	this.additionalInformation = persistableFixInfo;
    }

	/**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Null parts are left out and separators are tabs. A marker with no ID, file or location
        // prints as an empty string.
        String displayText = "";
        if (errorID != null) {
            displayText += "ID: " + errorID;
        }
        if (file != null) {
            displayText += "\tFile: " + file.getDisplayName();
        }
        if (errorLocation != null) {
            displayText += "\tLocation: " + errorLocation.toString();
        }
        return displayText;
    }

    /**
     * Unlike IDs in Eclipse, this field is not immutable.<br>
     * A rule has an opportunity to change the default error id.
     * @param errorID
     */
    public void setErrorID(String errorID) {
        // equals compares errorID, so changing it after a marker is stored in a collection changes
        // which markers it matches.
        this.errorID = errorID;
    }

	/**
	 * Returns realFixLocation
	 * @return SourceFileRangeLocation
	 */
	public SourceFileRangeLocation getRealFixLocation() {
		return realFixLocation;
	}

	/**
	 * Sets realFixLocation
	 * @param realFixLocation
	 */
	public void setRealFixLocation(SourceFileRangeLocation realFixLocation) {
		this.realFixLocation = realFixLocation;
	}
    
}
