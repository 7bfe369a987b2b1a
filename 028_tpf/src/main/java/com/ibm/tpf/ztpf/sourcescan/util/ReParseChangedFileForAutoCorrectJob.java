/*
 * A subtype of ReParseChangedFileJob that adds no fields or methods of its own; each of its two
 * constructors hands its arguments unchanged to the matching superclass constructor.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;

import java.util.Vector;

import org.eclipse.core.resources.IFile;

public class ReParseChangedFileForAutoCorrectJob 
extends ReParseChangedFileJob
{
	public ReParseChangedFileForAutoCorrectJob(IFile fileToReparse, SourceScanTypeEnum scanType)
	{
		super(fileToReparse, scanType);
	}
	
	/**
	 * Also takes the force flag and the reparse groups, and passes all four arguments straight to
	 * the superclass in the same order.
	 */
	public ReParseChangedFileForAutoCorrectJob(IFile fileToReparse, boolean force, Vector<GroupModelObject> reparseGroups, SourceScanTypeEnum scanType)
	{
		super(fileToReparse, force, reparseGroups, scanType);
	}
}
