/*
 * Stand-in for com.ibm.debug.record.internal.provisional.DebugRecordEvent (IBM debugger debug
 * recording): a record was added; its source is what it was recorded for (a thread or its event).
 */
package com.ibm.debug.record.internal.provisional;

import java.util.EventObject;

public class DebugRecordEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private final String relatedDebugRecordId;

	public DebugRecordEvent(Object source, String relatedDebugRecordId) {
		super(source);
		this.relatedDebugRecordId = relatedDebugRecordId;
	}

	/** The id of the record element that was added. */
	public String getRelatedDebugRecordId() {
		return relatedDebugRecordId;
	}
}
