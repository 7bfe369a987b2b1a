package com.ibm.tpf.startup.core;

import com.ibm.etools.systems.filters.SystemFilter;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.SubSystem;

import org.eclipse.swt.widgets.Event;

/**
 * Carries the tree selection to AddToProjectAction, with the target project name in data. For a
 * remote file, file and filter are set; for a filter, filter and subsystem are set.
 */
public class AddToProjectEvent extends Event
{
	public SystemFilter filter;
	public IRemoteFile file;
	public SystemConnection connection;
	public SubSystem subsystem;
}
