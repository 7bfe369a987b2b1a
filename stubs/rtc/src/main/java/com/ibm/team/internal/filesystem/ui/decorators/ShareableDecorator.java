/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.internal.filesystem.ui.decorators.ShareableDecorator, written from its callers in
 * the TPF RTC integration: the team decorator of the elements that adapt to AbstractAdaptableRemoteResource: a shared item shows "> " when it has changed since its last check-in (unless ignored), and its version (the first 8 digits of its content hash) and lock owner after its name. When shares change, the elements the decorator source factories (extension point com.ibm.team.storage, element decoratorSource) find for the changed locations are decorated again.
 */
package com.ibm.team.internal.filesystem.ui.decorators;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.Sandbox;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;
import com.ibm.team.filesystem.client.internal.ignore.IgnoreManager;
import com.ibm.team.filesystem.client.internal.localchanges.LocalChangeManager;
import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.widgets.Display;

public class ShareableDecorator extends LabelProvider implements ILightweightLabelDecorator, SharingManager.IShareChangeListener
{
	private final Map<String, List<AbstractDecoratorSourceFactory>> sources = new HashMap<String, List<AbstractDecoratorSourceFactory>>();

	public ShareableDecorator()
	{
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.team.storage")) //$NON-NLS-1$
		{
			if ("decoratorSource".equals(e.getName())) //$NON-NLS-1$
			{
				try
				{
					sources.computeIfAbsent(e.getAttribute("storageId"), k -> new ArrayList<AbstractDecoratorSourceFactory>()) //$NON-NLS-1$
							.add((AbstractDecoratorSourceFactory) e.createExecutableExtension("class")); //$NON-NLS-1$
				}
				catch (CoreException x)
				{
					Platform.getLog(ShareableDecorator.class).log(x.getStatus());
				}
			}
		}
		SharingManager.getInstance().addShareChangeListener(this);
	}

	public void decorate(Object element, IDecoration decoration)
	{
		AbstractAdaptableRemoteResource r = element instanceof AbstractAdaptableRemoteResource
				? (AbstractAdaptableRemoteResource) element : Adapters.adapt(element, AbstractAdaptableRemoteResource.class);
		if (r == null)
		{
			return;
		}
		IShareable s = SharingManager.getInstance().findShareable(r.getLocation(),
				r.getType() == null ? ResourceType.FILE : r.getType());
		if (!(s != null && s.getSandbox() instanceof Sandbox) || ((Sandbox) s.getSandbox()).getMetadata() == null)
		{
			return;
		}
		AbstractSharingMetadata m = ((Sandbox) s.getSandbox()).getMetadata();
		String version = m.getVersion(s.getLocalPath());
		if (version == null)
		{
			return;
		}
		String current = null;
		try
		{
			current = LocalChangeManager.currentVersion(s, new NullProgressMonitor());
		}
		catch (FileSystemException e)
		{
			current = null;
		}
		if (!version.equals(current) && !IgnoreManager.getInstance().shouldBeIgnored(s, new NullProgressMonitor()))
		{
			decoration.addPrefix("> "); //$NON-NLS-1$
		}
		String owner = m.getLockOwner(s.getLocalPath());
		decoration.addSuffix(" [" + version.substring(0, Math.min(8, version.length())) + "]" //$NON-NLS-1$ //$NON-NLS-2$
				+ (owner == null ? "" : " (locked by " + owner + ")")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void sharesChanged(Collection<ILocation> locations)
	{
		final List<Object> elements = new ArrayList<Object>();
		for (ILocation location : locations)
		{
			List<AbstractDecoratorSourceFactory> factories = sources.get(location.getStorageId());
			for (AbstractDecoratorSourceFactory f : factories == null ? new ArrayList<AbstractDecoratorSourceFactory>() : factories)
			{
				Object source = f.getDecoratorSource(location);
				if (source != null)
				{
					elements.add(source);
				}
			}
		}
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				fireLabelProviderChanged(elements.isEmpty() ? new LabelProviderChangedEvent(ShareableDecorator.this)
						: new LabelProviderChangedEvent(ShareableDecorator.this, elements.toArray()));
			}
		});
	}

	public void dispose()
	{
		SharingManager.getInstance().removeShareChangeListener(this);
		super.dispose();
	}
}
