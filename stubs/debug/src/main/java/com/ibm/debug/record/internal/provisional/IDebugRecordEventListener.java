/*
 * Stand-in for com.ibm.debug.record.internal.provisional.IDebugRecordEventListener (IBM debugger
 * debug recording): told when a record is added to a recording.
 */
package com.ibm.debug.record.internal.provisional;

public interface IDebugRecordEventListener {

	void debugRecordAdded(DebugRecordEvent event);
}
