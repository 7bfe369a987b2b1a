package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.errorlist.TPFRemoteMarkerViewTabComposite;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListContentProvider;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;

/**
 * content provider for ignore error list view
 */
public class IgnoredErrorListContentProvider extends zOSErrorListContentProvider {

	/**
	 * <P>Constructor for IgnoredErrorListContentProvider.  Constructs an empty
	 * content provider.
	 */
	public IgnoredErrorListContentProvider(){
		// Creates a provider with no view, model or marker type.
		super();
	}

	/**
	 * <P>Contructor for IgnoredErrorListContentProvider providing the initial 
	 * model for the error list.
	 * @param errorList the error list view for which this content provider 
	 * provides content
	 * @param composite the initial error list model object
	 * @param markerStr the id of the marker type for which this content 
	 * provider provides information/content.
	 */
	public IgnoredErrorListContentProvider(zOSErrorListView errorList,
			TPFRemoteMarkerViewTabComposite composite, String markerStr)
	{
		// All behaviour is inherited. IgnoredErrorList passes the mask marker type as markerStr.
		super(errorList,composite,markerStr);		
	}
}
