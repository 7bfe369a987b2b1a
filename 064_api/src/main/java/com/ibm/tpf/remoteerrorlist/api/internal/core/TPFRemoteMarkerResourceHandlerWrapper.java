/*
 * Adapts a contributed IRemoteMarkerResourceHandler to the IRemoteMarkerResolver type, forwarding
 * both file calls unchanged, and exposes an optional selection filter through getAdapter.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerResolver;
import com.ibm.tpf.connectionmgr.errorlist.filter.ISelectionMarkerFilter;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerResourceHandler;
import com.ibm.tpf.remoteerrorlist.api.core.IResourceSelectionMarkerFilter;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;

public class TPFRemoteMarkerResourceHandlerWrapper implements
		IRemoteMarkerResolver,IAdaptable {

	private IRemoteMarkerResourceHandler _resourceHandler;

	private ISelectionMarkerFilter _selectionMarkerFilter = null;

	protected TPFRemoteMarkerResourceHandlerWrapper(
			IRemoteMarkerResourceHandler handler) {
		_resourceHandler = handler;
		// A filter is wrapped only when the handler is IAdaptable and returns a non-null
		// IResourceSelectionMarkerFilter; otherwise _selectionMarkerFilter stays null.
		if (_resourceHandler instanceof IAdaptable && ((IAdaptable) _resourceHandler).getAdapter(IResourceSelectionMarkerFilter.class) != null) {
			IResourceSelectionMarkerFilter selectionFilter = ((IAdaptable)_resourceHandler).getAdapter(IResourceSelectionMarkerFilter.class);
			_selectionMarkerFilter  = new TPFRemoteMarkerSelectionFilterWrapper(selectionFilter);
		}
	}

	/**
	 * The raw Map is passed straight to the handler's typed method.
	 */
	public void openFileForMarker(Map markerAttributes) {
		_resourceHandler.openFileForMarker(markerAttributes);

	}

	public IFile getIFileFromMarkerAttributes(Map markerAttributes) {
		return _resourceHandler.getIFileFromMarkerAttributes(markerAttributes);
	}

	public Object getAdapter(Class adapter) {
		// Classes are matched by name, so ISelectionMarkerFilter gives the wrapped filter, or null
		// if the handler had none; every other type gives null.
		if (adapter.getName().equals(ISelectionMarkerFilter.class.getName())) {
				return _selectionMarkerFilter;
		}
		return null;
	}

}
