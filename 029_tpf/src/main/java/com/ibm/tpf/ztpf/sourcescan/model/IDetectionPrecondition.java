package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Interface for Precondition model object.  Precondition objects are tied to a 
 * rule that detects the precondition.
 * 
 *
 */
public interface IDetectionPrecondition extends ICodeScanModelObject, ICodeScanModelObjectInstance, IBMTranlatableStringSupport {

	/**
	 * Returns the rule that defines this precondition
	 * @return
	 */
	public ISourceScanRule getPreconditionDetector();
	
	/**
	 * Returns the precondition location in the source code file
	 * @return
	 */
	public ISourceFileElementLocation getLocation();

	/**
	 * Gets the Positive Precondition setting
	 * @return
	 */
	public boolean isPositivePrecondition();
	
	/**
	 * Sets the name
	 * @param name
	 */
	public void setName(String name);
		
	/**
	 * Sets the guid
	 * @param guid
	 */
	public void setID(String guid);
	
	/**
	 * Sets the location
	 * @param location
	 */
	public void setLocation(ISourceFileElementLocation location);
	
	/**
	 * Sets the positive precondition state
	 * @param value
	 */
	public void setIsPositivePrecondition(boolean value);
	
	/**
	 * Determines if a detection range is satisfied by a precondition range
	 * @param detectionRange
	 * @param preconditionRange
	 * @return 
	 */
	public boolean isSatisfiedBy(SourceFileRangeLocation detectionRange, SourceFileRangeLocation preconditionRange);
}
