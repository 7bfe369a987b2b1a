package com.ibm.tpf.connectionmgr.errorlist;

/**
 * Class used to tie pairs of ids to an image provider.
 * 
 *  
 */
class ImageProviderIDPair
{

    /**
     * The id of the remote marker the image provider supports.
     */
    String id;

    /**
     * The image provider.
     */
    IRemoteMarkerImageProvider imageProvider;

    /**
     * Constructor.
     * 
     * @param id
     * @param imageProvider
     */
    public ImageProviderIDPair(String id, IRemoteMarkerImageProvider imageProvider)
    {
        // Both values are stored as given, with no null checks.
        this.id = id;
        this.imageProvider = imageProvider;
    }
}
