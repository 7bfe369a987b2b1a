package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.tabbed.TPFRemoteMarkerViewTabDefaultDirector;

import java.util.ArrayList;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class manages the extensions of IRemoteMarkerResolver and IRemoteMarkerViewTabDirector.
 */
public class RemoteMarkerResolverManager {

    // all of the registered extensions of IRemoteMarkerResolver.  Maps the IRemoteMarkerResolver's ID
    // to the actual object.
    private Properties markerResolvers = new Properties();

    private static final String TAB_DIRECTOR_EXT_ID = "com.ibm.tpf.remoteerrorlist.api.remoteMarkerViewTabDirector";//$NON-NLS-N$

    private ITPFRemoteMarkerResolverFactory additionalFactory;

    private ArrayList<ITPFRemoteMarkerViewTabDirector> remoteMarkerViewTabProviders;

    /**
     * Created on the first getInstance call. The constructor loads all extensions once, so
     * contributions are not re-read later.
     */
    private static RemoteMarkerResolverManager centerInstance;

    public static RemoteMarkerResolverManager getInstance() {
        if (centerInstance == null) centerInstance = new RemoteMarkerResolverManager();
        return centerInstance;
    }

    /**
     * Registry resolvers load first, then the tab extension, then the two optional adapters.
     * Either adapter lookup may yield null, and both cases are handled.
     */
    private RemoteMarkerResolverManager() {
        // load all extensions of IRemoteMarkerResolver
        getTPFMarkerResolverExtensions();
        checkTabExtension();
        additionalFactory =
                Platform.getAdapterManager().getAdapter(this,
                                                                                         ITPFRemoteMarkerResolverFactory.class);
        ITPFRemoteMarkerViewTabDirectorManager mgr =
                Platform.getAdapterManager().getAdapter(this,
                                                                                                ITPFRemoteMarkerViewTabDirectorManager.class);
        if (mgr != null) {
            // If no tab director manager adapter exists, this list stays null and getTabDirectors
            // returns only the default director.
            this.remoteMarkerViewTabProviders = mgr.getTPFRemoteMarkerViewTabDirectors();
        }
    }

    /**
     * Given a a marker resolver ID, returns the marker resolver registed
     * with that resolver ID, or the default IRemoteMarkerResolver if no IRemoteMarkerResolver was
     * found with the specified ID.
     * 
     * @param markerResolverID the ID of the marker resolver to return.
     * @return the marker resolver registed with the ID, or the default IRemoteMarkerResolver
     * if the marker resolver ID that was specified is null or was not registed.
     */
    public IRemoteMarkerResolver getMarkerResolver(String markerResolverID) {
        // A null ID is replaced with the default resolver's ID.
        if (markerResolverID == null) {// make RemoteMarkerDefaultResovler as
                                       // default marker resolver
            markerResolverID = "com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver";
        }

        // The lookup order is registered extensions, then the adapter factory, then the default
        // resolver. The result is null only if the default resolver itself is not registered.
        IRemoteMarkerResolver resolver = (IRemoteMarkerResolver)markerResolvers.get(markerResolverID);

        if (resolver == null && additionalFactory != null) {
            resolver = additionalFactory.getMarkerResolver(markerResolverID);
        }

        if (resolver == null) { // use default marker resolver
            resolver = (IRemoteMarkerResolver)markerResolvers.get("com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver");
        }
        return resolver;
    }

    private void getTPFMarkerResolverExtensions() {
        IExtensionRegistry registry = Platform.getExtensionRegistry(); // get list
                                                                       // of
                                                                       // extensions
                                                                       // on
                                                                       // marker
                                                                       // resolvers
        IConfigurationElement tpfMarkerExtensions[] =
                registry.getConfigurationElementsFor("com.ibm.tpf.connectionmgr.remoteMarkerResolver");

        for (int i = 0; i < tpfMarkerExtensions.length; i++) {
            String id = tpfMarkerExtensions[i].getAttribute("id"); //$NON-NLS-1$
            ConnectionPlugin.writeTrace(getClass().getName(), id, 200);

            try {
                // With duplicate IDs, a later contribution replaces an earlier one. A contribution
                // whose class cannot be created is left out, so its ID falls back to the default
                // resolver.
                markerResolvers.put(id,
                                    tpfMarkerExtensions[i].createExecutableExtension("class"));
            }
            catch (CoreException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Returns a list of tab director that user can set to override default tab in remote error list view.
     * 
     * @param viewID the ID of the view to get the tab directors for
     * @return list of tab director that user can set to override default tab in remote error list view
     */
    public ArrayList<ITPFRemoteMarkerViewTabDirector> getTabDirectors(String viewID) {
        ArrayList<ITPFRemoteMarkerViewTabDirector> directors = new ArrayList<ITPFRemoteMarkerViewTabDirector>();
        // The default director is always present and always first before any overriding.
        directors.add(new TPFRemoteMarkerViewTabDefaultDirector(viewID));

        ArrayList<ITPFRemoteMarkerViewTabDirector> overriders = new ArrayList<ITPFRemoteMarkerViewTabDirector>();
        // Without a view ID or any registered providers, only the default director is returned.
        if (viewID != null && this.remoteMarkerViewTabProviders != null && !this.remoteMarkerViewTabProviders.isEmpty()) {

            for (ITPFRemoteMarkerViewTabDirector provider: this.remoteMarkerViewTabProviders) {
                if (viewID.equals(provider.getViewID())) {
                    // Providers with an override ID replace an existing director; those without
                    // one are added as extra directors.
                    if (provider.getOverrideId() != null) {
                        overriders.add(provider);

                    }
                    else {
                        directors.add(provider);
                    }
                }
            }

            // remove overrided
            ArrayList<ITPFRemoteMarkerViewTabDirector> finalDirectors = new ArrayList<ITPFRemoteMarkerViewTabDirector>();
            // Each director is replaced, in the same position, by the first overrider whose
            // override ID equals its director ID. For example, [default, A] with X overriding
            // default gives [X, A]. Overriders that match no director are dropped.
            for (ITPFRemoteMarkerViewTabDirector director: directors) {
                finalDirectors.add(director);
                for (ITPFRemoteMarkerViewTabDirector overrider: overriders) {
                    if (overrider.getOverrideId().equals(director.getDirectorID())) {
                        finalDirectors.remove(director);
                        finalDirectors.add(overrider);
                        break;
                    }
                }
            }
            return finalDirectors;
        }

        return directors;
    }

    private void checkTabExtension() {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IConfigurationElement tpfMarkerExtensions[] = registry.getConfigurationElementsFor(TAB_DIRECTOR_EXT_ID);
        // Only the first contribution's class is instantiated, and the instance is not kept.
        if (tpfMarkerExtensions.length > 0) {
            try {
                tpfMarkerExtensions[0].createExecutableExtension("class");
            }
            catch (CoreException exc) {
                exc.printStackTrace();
            }
        }
    }

}
