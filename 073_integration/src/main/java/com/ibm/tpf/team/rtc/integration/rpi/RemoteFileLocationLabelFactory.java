/*
 * Supplies viewer labels for RemoteFileLocation objects through Eclipse adapters. The outer
 * factory answers requests for ITypeLabelProviderFactory on a RemoteFileLocation with one lazily
 * created inner factory, which in turn lazily builds one TypeLabelProvider and reuses it. That
 * provider labels a location with its host:path text and, when the host resolves to an RSE
 * connection, the icon for that connection's system type.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.jface.labelProviders.ITypeLabelProviderFactory;
import com.ibm.team.jface.labelProviders.TypeLabelProvider;
import com.ibm.team.jface.labelProviders.TypeLabelProviderAdapterFactory;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.IViewerLabelProvider;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.RSESystemTypeAdapter;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.graphics.Image;

public class RemoteFileLocationLabelFactory implements IAdapterFactory {
	
	public class RemoteSandboxLabelProviderFactory extends TypeLabelProviderAdapterFactory {
		
		TypeLabelProvider provider;

		@Override
		public IViewerLabelProvider createTypeLabeler() {
			// Created on first request and then reused for every label update through this
			// factory.
			if (provider == null)
				provider = new TypeLabelProvider() {
                public void updateLabel(ViewerLabel label, Object obj) {
                	if (!(obj instanceof RemoteFileLocation))
                		return;
                	RemoteFileLocation path = (RemoteFileLocation)obj;
                	label.setText(path.toOSString());
                                     
                    IHost host;
                    try {
                        // findHost throws IllegalStateException when no RSE connection has this
                        // name and returns null if interrupted; either way the label keeps only
                        // its text.
                        host = path.findHost();
                    } catch (Exception e) {
                        host = null;
                    }
                    if (host != null) {
                        IRSESystemType type = host.getSystemType();
                        RSESystemTypeAdapter adapter = new RSESystemTypeAdapter();
                        ImageDescriptor imgDesc = adapter.getLiveImageDescriptor(type);
                        ImageRegistry imageRegistry = RSEUIPlugin.getDefault().getImageRegistry();
                        
                        // first try to get the cached image
                        String key = "rfl::" + type.getId(); //$NON-NLS-1$
                        // Images are cached per system type id in the RSE UI image registry, so
                        // locations on the same kind of system share one image instance instead of
                        // creating a new one per label.
                        Image image = imageRegistry.get(key);
                        if (image == null) {
                            // didn't work, let's create one
                            image = imgDesc.createImage();
                            imageRegistry.put(key, image);
                        }
                        label.setImage(image);
                    }
                }
			};
			return provider;
		}
		
	}
	
	private RemoteSandboxLabelProviderFactory factory;
  
	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Other objects get no adapter, and for a RemoteFileLocation only
		// ITypeLabelProviderFactory is served.
		if (!(adaptableObject instanceof RemoteFileLocation))
			return null;
		
		if (adapterType.equals(ITypeLabelProviderFactory.class)) {
			if (factory == null) factory = new RemoteSandboxLabelProviderFactory();
			
			return factory;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	private static final Class[] classes = new Class[] {RemoteFileLocation.class};
	
	@SuppressWarnings("unchecked")
	@Override
	public Class[] getAdapterList() {
		// Advertises RemoteFileLocation as the only adaptable type; the same static array is
		// returned on every call.
		return classes;
	}

}
