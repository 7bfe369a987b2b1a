/*
 * Stand-in for the host IDE's resource model (com.ibm.ftt.resources): a subscription to the
 * changes of a resource. It does not keep its subscriber alive: once the subscriber is collected,
 * getSubscriber answers null.
 */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;

import java.lang.ref.WeakReference;

public abstract class ResourceSubscription {

	private final WeakReference<Object> subscriber;

	public ResourceSubscription(Object subscriber) {
		this.subscriber = new WeakReference<Object>(subscriber);
	}

	public Object getSubscriber() {
		return subscriber.get();
	}

	/** Handles a change of the resource subscribed to. */
	public abstract void notifySubscriber(IResourceSubscriptionEvent event);
}
