/*
 * Stand-in for com.ibm.debug.record.internal.provisional.IDebugRecordProvider (IBM debugger debug
 * recording), written from its implementation in this project: adds its own content to a
 * debug recording.
 */
package com.ibm.debug.record.internal.provisional;

import org.eclipse.debug.core.model.IDebugTarget;
import org.w3c.dom.Element;

public interface IDebugRecordProvider {

	void initialize(IDebugRecorder recorder);

	void startRecording(String[] contentList);

	void stopRecording();

	boolean isDebugTargetSupported(IDebugTarget target);

	String getDefinitionId();

	void setDefinitionId(String id);

	Element[] appendCurrentRecord(String[] contentList, String snapshotElementID);

	void dispose();
}
