/*
 * Extends the SWT Event with public fields for a remote system filter, a remote file, a host
 * connection and a subsystem.
 */
package com.ibm.tpf.startup.core;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Event;

public class AddToProjectEvent extends Event
{
	public ISystemFilter filter;
	public IRemoteFile file;
	public IHost connection;
	public SubSystem subsystem;
}
