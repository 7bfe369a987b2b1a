/*
 * Stand-in for com.ibm.debug.record.internal.provisional.IDebugRecorder (IBM debugger debug
 * recording), written from its callers in this project: records the state of a debug target as
 * XML elements.
 */
package com.ibm.debug.record.internal.provisional;

import org.eclipse.debug.core.model.IDebugTarget;
import org.w3c.dom.Element;

public interface IDebugRecorder {

	IDebugTarget getDebugTarget();

	void addDebugRecordEventListener(IDebugRecordEventListener listener);

	void removeDebugRecordEventListener(IDebugRecordEventListener listener);

	/** Adds a record; returns the id the record element got. */
	String addDebugRecord(Element record);

	/** Adds a record under the record element with the given id; returns the id the record element got. */
	String addDebugRecord(Element record, String parentId);
}
