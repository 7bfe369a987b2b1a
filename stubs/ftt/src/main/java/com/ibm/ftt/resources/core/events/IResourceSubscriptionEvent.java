/*
 * Stand-in for the host IDE's resource model (com.ibm.ftt.resources): a change of a resource sent
 * to its subscribers.
 */
package com.ibm.ftt.resources.core.events;

public interface IResourceSubscriptionEvent {

	/** The kind of change. */
	int getEventType();

	/** The resource that changed. */
	Object getPublisher();

	/** The new value of what changed (for a rename, the new name). */
	Object getNewValue();
}
