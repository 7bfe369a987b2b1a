/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadataFactory, written from its callers in
 * the TPF RTC integration: makes the sharing metadata of the sandboxes of one storage id.
 */
package com.ibm.team.filesystem.client.internal.api.storage;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.operations.IMetadataRepairOperation;
import com.ibm.team.filesystem.client.operations.MetadataRepairDilemmaHandler;

public abstract class AbstractSharingMetadataFactory
{
	public abstract AbstractSharingMetadata getSharingMetadata(ILocation root) throws FileSystemException;

	public abstract boolean hasSharingMetadata(ILocation root);

	public abstract boolean hasAnySharingMetadata(ILocation root);

	public abstract boolean hasOldSharingMetadata(ILocation root);

	public abstract boolean hasInterumSharingMetadata(ILocation root);

	public abstract IMetadataRepairOperation getMetadataRepairOperation(ILocation root,
			MetadataRepairDilemmaHandler dilemmaHandler, IRepositoryResolver resolver);
}
