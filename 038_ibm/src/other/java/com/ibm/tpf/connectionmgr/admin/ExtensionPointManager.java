/*
 * Builds, once per process, a tree of Feature objects from the plugin registry's configuration
 * elements for the connection manager's enabler extension point, and hands out the top-level list
 * through getFeatures. Each element named feature becomes a Feature carrying its name, id and an
 * IEnabler created from its class attribute. Nested feature elements become that Feature's
 * children.
 */
package com.ibm.tpf.connectionmgr.admin;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointManager {
	private static ExtensionPointManager mgr = null;
	private Vector features;
	
	
	private ExtensionPointManager() {
		IPluginRegistry registry = Platform.getPluginRegistry();
		features = new Vector();
		initialize(registry);
	}
	
	public static ExtensionPointManager getInstance() {
		if (mgr == null) {
			mgr = new ExtensionPointManager();
		}
		return mgr;
	}
	
	private void initialize(IPluginRegistry registry) {
		IConfigurationElement[] list = registry.getConfigurationElementsFor("com.ibm.tpf.connectionmgr", "enabler");
		addChildren(null, list);
	}
	
	/**
	 * Recurses depth-first: a child's own subtree is filled before the child is attached, to the
	 * given parent or, when the parent is null, to the top-level list. Elements with any other
	 * name are skipped together with everything below them.
	 */
	private void addChildren(Feature feature, IConfigurationElement[] children) {
		for (int i = 0; i < children.length; i++) {
			if (children[i].getName().equals("feature")) {
				Feature feature_child = new Feature();
				feature_child.setName(children[i].getAttribute("name"));
				feature_child.setId(children[i].getAttribute("id"));
				try {
					// If the class cannot be created, the error is printed and the feature is
					// still kept, with no enabler set.
					feature_child.setEnabler((IEnabler)children[i].createExecutableExtension("class"));
				} catch (CoreException e) {
					e.printStackTrace();
				}
				IConfigurationElement[] subChildren = children[i].getChildren("feature");
				if (children.length != 0) {
					addChildren(feature_child, subChildren);
				}
				if (feature != null) {
					feature.addChild(feature_child);
				} else {
					features.add(feature_child);
				}
			}
		}
	}
	
	public Vector getFeatures() {
		return features;
	}
}
