/*
 * Stand-in for com.ibm.cic.install.info.InstallInfoUtils (Installation Manager), written from its
 * callers in this project: the installation that the running program was installed in. It reads
 * the install registry kept in the Installation Manager's data folder (system property
 * cic.appDataLocation), installRegistry.xml: "location" elements with a "path" attribute, each
 * holding "package" elements with "id" and "kind" attributes. The current location is the one
 * whose path is the running program's install folder.
 */
package com.ibm.cic.install.info;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InstallInfoUtils
{
	private static final String BUNDLE_ID = "com.ibm.cic.agent.core"; //$NON-NLS-1$

	public static ILocation getCurrentLocation() throws CoreException
	{
		String dataLocation = System.getProperty("cic.appDataLocation"); //$NON-NLS-1$
		URL install = Platform.getInstallLocation() == null ? null : Platform.getInstallLocation().getURL();
		if (dataLocation == null || install == null)
			throw error("No Installation Manager data or install location", null); //$NON-NLS-1$
		File registry = new File(dataLocation, "installRegistry.xml"); //$NON-NLS-1$
		File installDir = new File(install.getPath());
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			Document document = factory.newDocumentBuilder().parse(registry);
			NodeList locations = document.getElementsByTagName("location"); //$NON-NLS-1$
			for (int i = 0; i < locations.getLength(); i++)
			{
				Element location = (Element) locations.item(i);
				String path = location.getAttribute("path"); //$NON-NLS-1$
				if (path.length() > 0 && new File(path).getCanonicalFile().equals(installDir.getCanonicalFile()))
					return new Location(location);
			}
		}
		catch (Exception e)
		{
			throw error("Cannot read " + registry, e); //$NON-NLS-1$
		}
		throw error(installDir + " was not installed by Installation Manager", null); //$NON-NLS-1$
	}

	private static CoreException error(String message, Throwable cause)
	{
		return new CoreException(new Status(IStatus.ERROR, BUNDLE_ID, message, cause));
	}

	private static class Location implements ILocation
	{
		private final List<IPackage> packages = new ArrayList<IPackage>();

		Location(Element location)
		{
			NodeList elements = location.getElementsByTagName("package"); //$NON-NLS-1$
			for (int i = 0; i < elements.getLength(); i++)
			{
				final Element element = (Element) elements.item(i);
				packages.add(new IPackage() {
					public String getId()
					{
						return element.getAttribute("id"); //$NON-NLS-1$
					}

					public String getKind()
					{
						return element.getAttribute("kind"); //$NON-NLS-1$
					}
				});
			}
		}

		public IPackage[] getPackages()
		{
			return packages.toArray(new IPackage[packages.size()]);
		}
	}
}
