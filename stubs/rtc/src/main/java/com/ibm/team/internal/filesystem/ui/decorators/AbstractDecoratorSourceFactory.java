/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.internal.filesystem.ui.decorators.AbstractDecoratorSourceFactory, written from its callers in
 * the TPF RTC integration: finds the element of a view that shows the item at a location, so that its decoration is updated when the item's shared state changes.
 */
package com.ibm.team.internal.filesystem.ui.decorators;

import com.ibm.team.filesystem.client.ILocation;

public abstract class AbstractDecoratorSourceFactory
{
	/** The element showing the item at location, or null. */
	public abstract Object getDecoratorSource(ILocation location);
}
