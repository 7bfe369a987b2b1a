/*
 * Scans the plug-in registry once, on first access to the singleton. It turns the "enabler"
 * contributions into a tree of Feature objects, each holding its instantiated IEnabler and linked
 * to its parent. Only the roots are kept in the features vector. A separate lookup returns the
 * first help page checker contributed to another extension point.
 */
package com.ibm.tpf.connectionmgr.admin;

import com.ibm.tpf.connectionmgr.core.IHelpPageChecker;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointManager {

	private static ExtensionPointManager mgr;

	/**
	 * Holds only top-level Features; nested ones are reached through their parents' children.
	 */
	private Vector features;	
	
	
	private ExtensionPointManager(){
		// Get a registry of the plug-ins
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		features = new Vector();
		initialize(registry) ;	


	}
	
	
	public static ExtensionPointManager getInstance(){
		if (mgr==null) mgr = new ExtensionPointManager();
		return mgr;
	}

	
private void initialize(IExtensionRegistry registry) {
	
		// Collects every element contributed to com.ibm.tpf.connectionmgr.enabler; the null parent
		// marks the features built from them as roots.
		IConfigurationElement[] list = registry.getConfigurationElementsFor("com.ibm.tpf.connectionmgr", "enabler");
		addChildren(null, list);
		

	
	}


private void addChildren(Feature feature, IConfigurationElement[]children){
	for (int i=0;i<children.length;++i){
		// Elements with any other name are skipped along with everything nested in them.
		if (children[i].getName().equals("feature")){
			Feature feature_child = new Feature();
			feature_child.setName(children[i].getAttribute("name"));
			feature_child.setId(children[i].getAttribute("id"));
			try{
				// If creating the class fails, the trace is printed and the feature stays in the
				// tree with a null enabler. A class that is not an IEnabler throws
				// ClassCastException, which is not caught here.
				feature_child.setEnabler((IEnabler)children[i].createExecutableExtension("class"));
			}catch(CoreException e){
				e.printStackTrace();
			}
			
			IConfigurationElement[] children2 = children[i].getChildren("feature");
			// Nested "feature" elements are built first, with this feature as their parent, so its
			// whole subtree exists before it is attached.
			if (children.length!=0) addChildren(feature_child,children2);
			
			if (feature!=null) {
				// Links both ways so a child can walk up to its parent feature.
				feature.addChild(feature_child);
				feature_child.setParentFeature(feature);
			}
			else 
				features.add(feature_child);
			
			 

				
		}
	}
}

public Vector getFeatures(){
	// Returns the live vector, so changes made by callers affect this singleton.
	return features;
}

/**
 * queries and returns the first contributed help page checker 
 * @return the contributed help page checker, or null if there is none
 */
public IHelpPageChecker getHelpPageChecker() {
	//  obtain the extension point com.ibm.tpf.connectionmgr.sourceScanHelpPageChecker
	IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.tpf.connectionmgr", "sourceScanHelpPageChecker"); //$NON-NLS-1$ //$NON-NLS-2$
	if (point != null) 
	{
		IExtension[] extensions = point.getExtensions();

		for (int i=0; i<extensions.length; ++i) 
		{
			IConfigurationElement[] elements = extensions[i].getConfigurationElements();

			for (int j=0; j<elements.length; ++j)
			{
				IConfigurationElement element = elements[j];					

				// The first "checker" whose class can be created is returned. If creation fails,
				// the search goes on with the next element.
				if (element.getName().equals("checker")) { //$NON-NLS-1$
					try
					{
						final Object contribObject = element.createExecutableExtension("class"); //$NON-NLS-1$
						return (IHelpPageChecker) contribObject;
					}
					catch (CoreException e)
					{
						e.printStackTrace();
					}
				} 
			}

		}
		// No extension gave a usable checker.
		return null;
	}
	else {
		return null;
	}
}

}
