/*
 * Shows a contributing plug-in's use of the Remote Error List API. Handler is a resource handler
 * whose adapter is a selection filter, LogTab is a tab director, and NotADirector implements
 * neither interface. The first test adapts a handler to IRemoteMarkerUtility, attaches two markers
 * built from attribute maps, finds them among the remote markers of TYPE, and removes them by host
 * and file. The second test adds an extension contribution to the running registry. It then adapts
 * the RemoteMarkerResolverManager singleton to the connection manager's tab director manager and
 * resolver factory, and checks what came through.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerResolver;
import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerResolverFactory;
import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirector;
import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirectorManager;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerResolverManager;
import com.ibm.tpf.connectionmgr.errorlist.filter.ISelectionMarkerFilter;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerResourceHandler;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerUtility;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerViewTabDirector;
import com.ibm.tpf.remoteerrorlist.api.core.IResourceSelectionMarkerFilter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.FrameworkUtil;

/**
 * The public API of the Remote Error List, as a contributing plug-in uses it: markers added and
 * removed through IRemoteMarkerUtility, and handlers and tab directors contributed to the two
 * extension points reaching the connection manager through the adapter factory.
 */
@RunWith(testsupport.InPlatform.class)
public class RemoteErrorListApiTest
{
	/**
	 * The one marker type used throughout: for attaching, removing and finding markers, for the
	 * holder file's markers, and as LogTab's supported type.
	 */
	private static final String TYPE = IRemoteMarkerResourceHandler.ATTRIBUTE_ID_DEFAULT_MARKER_TYPE;

	/**
	 * Contributed under the id "apitest.handler". It opens nothing and maps no marker to a
	 * workspace file. Its only adapter is a selection filter, and getAdapter returns null for any
	 * other class.
	 */
	public static class Handler implements IRemoteMarkerResourceHandler, IAdaptable
	{
		public void openFileForMarker(Map<String, Object> markerAttributes)
		{
		}

		public IFile getIFileFromMarkerAttributes(Map<String, Object> markerAttributes)
		{
			return null;
		}

		public <T> T getAdapter(Class<T> adapter)
		{
			if (adapter == IResourceSelectionMarkerFilter.class)
				return adapter.cast(new IResourceSelectionMarkerFilter() {
					public boolean select(IMarker marker, SelectionChangedEvent event)
					{
						// The message default is "", so a marker with no message is dropped.
						// Calling equals on the literal avoids a null check.
						return "keep".equals(marker.getAttribute(IMarker.MESSAGE, ""));
					}
				});
			return null;
		}
	}

	public static class LogTab implements IRemoteMarkerViewTabDirector
	{
		public String getDirectorID()
		{
			return "apitest.log";
		}

		public String getViewID()
		{
			// ERROR_LIST_ID is the constant inherited from IRemoteMarkerViewTabDirector. The
			// second test expects the wrapped director to report it as its view ID.
			return ERROR_LIST_ID;
		}

		public String getTabName()
		{
			return "Build Log";
		}

		public String getSupportedMarkerType()
		{
			return TYPE;
		}

		public void customizeTable(Table table, TableLayout layout)
		{
		}
	}

	/**
	 * Contributed as a second tabDirector even though it implements no director interface. The
	 * manager's list holding a single director shows it is left out.
	 */
	public static class NotADirector
	{
	}

	@Test
	public void attachedMarkersAreInTheWorkspaceUntilRemoved() throws Exception
	{
		// A resource handler instance is enough to reach the marker utility through the platform
		// adapter manager.
		IRemoteMarkerUtility utility = Platform.getAdapterManager().getAdapter(new Handler(), IRemoteMarkerUtility.class);
		assertNotNull("a resource handler does not adapt to IRemoteMarkerUtility", utility);

		Vector<Map<String, Object>> errors = new Vector<Map<String, Object>>();
		errors.add(error("/u/tpfuser/src/api1.c", 3, "api test: first error"));
		errors.add(error("/u/tpfuser/src/api1.c", 9, "api test: second error"));
		utility.attachMarkers(errors, TYPE);

		IMarker first = findMarker("api test: first error");
		assertNotNull("no marker for the first error", first);
		assertNotNull("no marker for the second error", findMarker("api test: second error"));
		// The default of -1 makes a missing line number fail this check, rather than match by
		// accident.
		assertEquals(3, first.getAttribute(IMarker.LINE_NUMBER, -1));
		// The resolver id comes from the attribute map built by error, not from the contribution.
		assertEquals("apitest.handler", first.getAttribute(IRemoteMarkerResourceHandler.ATTRIBUTE_ID_MARKER_RESOVLER_ID, ""));

		// Removal goes by host and file path, the same "tpf1" and path that error puts into both
		// maps. Both markers must go, the first checked by exists() and the second by search.
		utility.removeOldMarkers("tpf1", "/u/tpfuser/src/api1.c", TYPE);
		assertFalse(first.exists());
		assertNull(findMarker("api test: second error"));
	}

	@Test
	public void contributedHandlersAndTabDirectorsReachTheErrorList() throws Exception
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// getTemporaryUserToken is on the registry implementation, not on IExtensionRegistry, so
		// it is reached by reflection. addContribution requires that token.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		// One handler with the id the markers carry, and two tab directors: LogTab with an
		// override ID, and NotADirector.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugin>"
				+ "<extension point=\"com.ibm.tpf.remoteerrorlist.api.remoteMarkerResourceHandler\">"
				+ "<resourceHandler id=\"apitest.handler\" class=\"" + Handler.class.getName() + "\"/></extension>"
				+ "<extension point=\"com.ibm.tpf.remoteerrorlist.api.remoteMarkerViewTabDirector\">"
				+ "<tabDirector class=\"" + LogTab.class.getName() + "\" overrideID=\"general\"/>"
				+ "<tabDirector class=\"" + NotADirector.class.getName() + "\"/></extension></plugin>";
		// The contributor is this test's bundle, so the class names in the XML are loaded through
		// it. The false argument keeps the contribution from being persisted.
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(RemoteErrorListApiTest.class)),
				false, "test", null, token);

		RemoteMarkerResolverManager manager = RemoteMarkerResolverManager.getInstance();

		ITPFRemoteMarkerViewTabDirectorManager tabs = Platform.getAdapterManager().getAdapter(manager, ITPFRemoteMarkerViewTabDirectorManager.class);
		assertNotNull("the connection manager gets no tab director manager", tabs);
		// Two tabDirector entries are contributed, but only LogTab implements the interface, so
		// the list holds one.
		assertEquals(1, tabs.getTPFRemoteMarkerViewTabDirectors().size());
		ITPFRemoteMarkerViewTabDirector tab = tabs.getTPFRemoteMarkerViewTabDirectors().get(0);
		assertEquals("Build Log", tab.getTabName());
		assertEquals(IRemoteMarkerViewTabDirector.ERROR_LIST_ID, tab.getViewID());
		// The overrideID attribute from the XML is passed through as the override id.
		assertEquals("general", tab.getOverrideId());

		ITPFRemoteMarkerResolverFactory handlers = Platform.getAdapterManager().getAdapter(manager, ITPFRemoteMarkerResolverFactory.class);
		assertNotNull("the connection manager gets no resource handler factory", handlers);
		IRemoteMarkerResolver resolver = handlers.getMarkerResolver("apitest.handler");
		assertTrue(resolver instanceof IAdaptable);
		// An unknown id and a null id both resolve to no resolver, rather than throwing.
		assertNull(handlers.getMarkerResolver("apitest.unknown"));
		assertNull(handlers.getMarkerResolver(null));

		// The resolver passes its handler's IResourceSelectionMarkerFilter on as the connection
		// manager's ISelectionMarkerFilter.
		ISelectionMarkerFilter filter = ((IAdaptable) resolver).getAdapter(ISelectionMarkerFilter.class);
		assertNotNull("the handler's selection filter is not passed on", filter);
		// Creating real markers needs an existing workspace file, which markerHolder provides.
		IFile holder = markerHolder();
		IMarker keep = holder.createMarker(TYPE);
		IMarker drop = holder.createMarker(TYPE);
		try
		{
			keep.setAttribute(IMarker.MESSAGE, "keep");
			drop.setAttribute(IMarker.MESSAGE, "drop");
			// The event is null; Handler's filter reads only the marker's message.
			assertTrue(filter.select(keep, null));
			assertFalse(filter.select(drop, null));
		}
		finally
		{
			// Deleted in finally so that later runs start with no leftover markers on the holder
			// file.
			keep.delete();
			drop.delete();
		}
	}

	/**
	 * Builds one error in the form attachMarkers takes. It uses host "tpf1", the same path as
	 * source and error file, and the handler's resolver id. The line number goes under both
	 * "lineNumber" and IMarker.LINE_NUMBER, and the severity is error.
	 */
	private static Map<String, Object> error(String file, int line, String message)
	{
		Map<String, Object> error = new HashMap<String, Object>();
		error.put(IRemoteMarkerResourceHandler.ATTRIBUTE_ID_HOST_NAME, "tpf1");
		error.put(IRemoteMarkerResourceHandler.ATTRIBUTE_ID_SOURCE_FILE_NAME, file);
		error.put(IRemoteMarkerResourceHandler.ATTRIBUTE_ID_ERROR_FILE_NAME, file);
		error.put(IRemoteMarkerResourceHandler.ATTRIBUTE_ID_MARKER_RESOVLER_ID, "apitest.handler");
		error.put(IMarker.MESSAGE, message);
		error.put("lineNumber", Integer.valueOf(line));
		error.put(IMarker.LINE_NUMBER, Integer.valueOf(line));
		error.put(IMarker.SEVERITY, Integer.valueOf(IMarker.SEVERITY_ERROR));
		return error;
	}

	private static IMarker findMarker(String message)
	{
		// Scans every remote marker of TYPE and returns the first whose message matches. It
		// returns null when none match, or when the helper returns null.
		IMarker[] markers = RemoteActionHelper.getAllRemoteMarkersFromContainer(TYPE);
		for (int i = 0; markers != null && i < markers.length; i++)
		{
			if (message.equals(markers[i].getAttribute(IMarker.MESSAGE, null)))
				return markers[i];
		}
		return null;
	}

	/**
	 * Creates the "apitest" project and an empty holder.txt only when missing, so repeated calls
	 * reuse them. open is called each time in case the project exists but is closed.
	 */
	private static IFile markerHolder() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("apitest");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("holder.txt");
		if (!file.exists())
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		return file;
	}
}
