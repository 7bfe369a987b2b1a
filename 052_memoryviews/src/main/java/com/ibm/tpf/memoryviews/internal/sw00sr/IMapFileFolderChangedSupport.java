package com.ibm.tpf.memoryviews.internal.sw00sr;

import java.io.File;

/**
 * A part of the SW00SR core block view that uses map files of a map file folder: it tells the
 * others when its map file folder changed, and hears when another one's did.
 */
public interface IMapFileFolderChangedSupport
{
	/** The map file (in its folder) was changed by this part. */
	void fireMapFileFolderChanged(File mapFile);

	/** Another part changed the map file folder. */
	void handleMapFileFolderChanged(IMapFileFolderChangedSupport source);
}
