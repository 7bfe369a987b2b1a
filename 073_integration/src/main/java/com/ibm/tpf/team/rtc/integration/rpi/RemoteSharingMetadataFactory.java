/*
 * Supplies sharing metadata for remote copy-file areas, which must be RemoteFileLocation roots.
 * The metadata lives in a local folder under the workspace data area, named by a hash of host and
 * remote path, so the same root always maps to the same folder. Case sensitivity follows the
 * matching host's remote file subsystem. Whether that folder exists decides hasSharingMetadata,
 * and repair rebuilds metadata into it.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadataFactory;
import com.ibm.team.filesystem.client.internal.core.SharingMetadata2;
import com.ibm.team.filesystem.client.internal.operations.RebuildCFAOperation;
import com.ibm.team.filesystem.client.operations.IMetadataRepairOperation;
import com.ibm.team.filesystem.client.operations.MetadataRepairDilemmaHandler;
import com.ibm.team.scm.common.ContentHash;
import com.ibm.team.scm.common.ContentHashAlgorithmException;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteSharingMetadataFactory extends AbstractSharingMetadataFactory {
	
	public AbstractSharingMetadata getSharingMetadata(ILocation root) throws FileSystemException {
		IRemoteFileSubSystem rfs = getRemoteFileSubSystem(root);
		
		// If no subsystem is found, because no host matches or RSE start-up was interrupted, paths
		// are treated as case sensitive.
		return new SharingMetadata2(root, (rfs != null) ? rfs.isCaseSensitive() : true, getLocalMetadataLocation(root));
	}

	private ILocation getLocalMetadataLocation(ILocation root) {
		RemoteFileLocation remoteLoc = (RemoteFileLocation)root;
		MessageDigest digest;
		try {
			digest = ContentHash.getHashDigest();
		}
		catch (ContentHashAlgorithmException e) {
			e.printStackTrace();
			
			return null;
		}
		// The hash input is host name, "/" and the host path in OS form, so host and path together
		// pick the folder.
		digest.update((remoteLoc.getHostname() + "/" + remoteLoc.getLocationOnHost().toOSString()).getBytes());
		byte[] hash = digest.digest();
		String hashStr = "";
		// Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff".
		for (byte b : hash) {
			hashStr+=Integer.toHexString(b & 0xff);
		}
		try {
			// The hash string is appended to the file-system path of the workspace data area; a
			// digest or URL conversion failure makes this method return null.
			return new PathLocation(FileLocator.toFileURL(Platform.getInstanceLocation().getDataArea("com.ibm.team.dstore.core")).getPath()).append(hashStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Host names are compared case-insensitively, and the first IRemoteFileSubSystem among the
	 * first matching host's connector services wins; a matching host without one lets the search
	 * continue to later hosts.
	 */
	private IRemoteFileSubSystem getRemoteFileSubSystem(ILocation root) {
		try {
			RSECorePlugin.waitForInitCompletion();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			return null;
		}
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		RemoteFileLocation remoteLoc = (RemoteFileLocation)root;
		String hostName = remoteLoc.getHostname();
		IRemoteFileSubSystem rfs = null;
		for (IHost host : registry.getHosts()) {
			if (host.getHostName().toLowerCase().equals(hostName.toLowerCase())) {
				for (IConnectorService cs : host.getConnectorServices()) {
					for (ISubSystem ss : cs.getSubSystems()) {
						if (ss instanceof IRemoteFileSubSystem) {
							rfs = (IRemoteFileSubSystem)ss;
							break;
						}
					}
					if (rfs != null) {
						break;
					}
				}
				if (rfs != null) {
					break;
				}
			}
		}
		return rfs;
	}
	
	@Override
	public boolean hasSharingMetadata(ILocation root) {
		// Checks the same hashed folder that getSharingMetadata and the repair operation use.
		return new File(getLocalMetadataLocation(root).toOSString()).exists();
	}

	@Override
	public boolean hasAnySharingMetadata(ILocation root) {
		return hasSharingMetadata(root);
	}

	@Override
	public boolean hasOldSharingMetadata(ILocation root) {
		// No older metadata formats are recognised for remote roots.
		return false;
	}

	@Override
	public boolean hasInterumSharingMetadata(ILocation root) {
		return false;
	}

	@Override
	public IMetadataRepairOperation getMetadataRepairOperation(ILocation root, MetadataRepairDilemmaHandler dilemmaHandler, IRepositoryResolver resolver) {
	      // Only roots with storage id "dstore" can be repaired; any other id throws
	      // IllegalStateException.
	      if (!root.getStorageId().equals("dstore")) //$NON-NLS-1$
	          throw new IllegalStateException("Unsupported Storage type: " + root.getStorageId() + " for copy file area: " + root.toOSString()); //$NON-NLS-1$ //$NON-NLS-2$
		ILocation metadataRoot = getLocalMetadataLocation(root);
		// The rebuild writes into the hashed local folder, which hasSharingMetadata then finds.
		return new RebuildCFAOperation(root, metadataRoot, dilemmaHandler, resolver);
	}

}
