/*
 * Records the outcome of importing one target-system object: the object, a success flag, an int
 * reason, and lists of failed and overwritten building blocks. Callers build it, add blocks as the
 * import proceeds, and query the has methods and the target-environment or building-block test.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;

import java.util.Vector;

public class TargetEnvironmentImportResult {

	private ITargetSystemObject tsObj;
	private boolean success;
	private int reason;
	/**
	 * Both lists start as empty Vectors, but the four-argument constructor and the setters may
	 * replace them with null.
	 */
	private Vector failedBuildingBlocks = new Vector();
	private Vector overwrittenBuildingBlocks = new Vector();

	/**
	 * Leaves success false and reason 0, the Java field defaults.
	 */
	public TargetEnvironmentImportResult(ITargetSystemObject obj) {
		tsObj = obj;
	}

	public TargetEnvironmentImportResult(ITargetSystemObject obj,
	                                     boolean success,
	                                     int reason) {
		this(obj, success, reason, new Vector());
	}

	public TargetEnvironmentImportResult(ITargetSystemObject obj,
	                                     boolean success,
	                                     int reason,
	                                     Vector failedBuildingBlocks) {
		tsObj = obj;
		this.success = success;
		this.reason = reason;
		// Keeps the caller's Vector reference, so later changes through either side are seen by
		// both; a null here is tolerated by the add and has methods.
		this.failedBuildingBlocks = failedBuildingBlocks;
	}

	public Vector getFailedBuildingBlocks() {
		return failedBuildingBlocks;
	}

	public void setFailedBuildingBlocks(Vector failedBuildingBlocks) {
		this.failedBuildingBlocks = failedBuildingBlocks;
	}

	/**
	 * Recreates the list when it is null so adding never fails on a cleared field.
	 */
	public void addFailedBuildingBlocks(ITargetSystemObject obj) {
		if (failedBuildingBlocks == null) {
			failedBuildingBlocks = new Vector();
		}
		failedBuildingBlocks.addElement(obj);
	}

	public void addFailedBuildingBlocks(Vector list) {
		if (failedBuildingBlocks == null) {
			failedBuildingBlocks = new Vector();
		}
		// Vector.addAll throws NullPointerException when list is null.
		failedBuildingBlocks.addAll(list);
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ITargetSystemObject getTsObj() {
		return tsObj;
	}

	public void setTsObj(ITargetSystemObject tsObj) {
		this.tsObj = tsObj;
	}

	public boolean hasFailedBuildingBlocks() {
		boolean rc = false;
		if (failedBuildingBlocks != null && !failedBuildingBlocks.isEmpty()) {
			rc = true;
		}
		return rc;
	}

	public Vector getOverwrittenBuildingBlocks() {
		return overwrittenBuildingBlocks;
	}

	public void setOverwrittenBuildingBlocks(Vector overwrittenBuildingBlocks) {
		this.overwrittenBuildingBlocks = overwrittenBuildingBlocks;
	}

	public boolean hasOverwrittenBuildingBlocks() {
		boolean rc = false;
		if (overwrittenBuildingBlocks != null && !overwrittenBuildingBlocks.isEmpty()) {
			rc = true;
		}
		return rc;
	}

	public void addOverwrittenBuildingBlock(ITargetSystemObject obj) {
		if (overwrittenBuildingBlocks == null) {
			overwrittenBuildingBlocks = new Vector();
		}
		overwrittenBuildingBlocks.addElement(obj);
	}

	public void addOverwrittenBuildingBlock(Vector blocks) {
		if (overwrittenBuildingBlocks == null) {
			overwrittenBuildingBlocks = new Vector();
		}
		overwrittenBuildingBlocks.addAll(blocks);
	}

	public String getName() {
		String name = "";
		if (tsObj != null) {
			name = tsObj.getName();
		}
		return name;
	}

	/**
	 * A null tsObj fails the instanceof test, so a result with no object counts as a building
	 * block.
	 */
	public boolean isTargetEnvironment() {
		boolean rc = false;
		if (tsObj != null && tsObj instanceof TargetSystemObject) {
			rc = true;
		}
		return rc;
	}
	
	public boolean isBuildingBlock() {
		return (!isTargetEnvironment());
	}
}
