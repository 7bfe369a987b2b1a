/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.ISystemRemoteElementAdapter, written from its callers
 * in this project: the view adapter of a remote object of a subsystem.
 */
package org.eclipse.rse.ui.view;

public interface ISystemRemoteElementAdapter extends ISystemViewElementAdapter
{
}
