/*
 * Registers the team.dstore scheme with Eclipse's file system layer and turns each URI's host and
 * path into a RemoteFileStore.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import java.net.URI;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileSystem;
import org.eclipse.core.runtime.Path;

public class RemoteFileSystem extends FileSystem {

	public static final String SCHEME = "team.dstore";
	
	@Override
	public int attributes() {
		return EFS.ATTRIBUTE_LINK_TARGET | EFS.ATTRIBUTE_EXECUTABLE | EFS.ATTRIBUTE_READ_ONLY | EFS.ATTRIBUTE_SYMLINK;
	}
	
	@Override
	public IFileStore getStore(URI uri) {
		if (!SCHEME.equals(uri.getScheme()))
			throw new IllegalArgumentException(uri.toString());
		return new RemoteFileStore(uri.getHost(), new Path(uri.getPath()));
	}

}
