/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.operations.RebuildCFAOperation, written from its callers in
 * the TPF RTC integration: rebuilds the metadata of a copy file area from its files.
 */
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.operations.IMetadataRepairOperation;
import com.ibm.team.filesystem.client.operations.MetadataRepairDilemmaHandler;

public class RebuildCFAOperation implements IMetadataRepairOperation
{
	private final ILocation root;
	private final ILocation metadataRoot;

	public RebuildCFAOperation(ILocation root, ILocation metadataRoot, MetadataRepairDilemmaHandler dilemmaHandler,
			IRepositoryResolver resolver)
	{
		this.root = root;
		this.metadataRoot = metadataRoot;
	}

	public ILocation getRoot()
	{
		return root;
	}
}
