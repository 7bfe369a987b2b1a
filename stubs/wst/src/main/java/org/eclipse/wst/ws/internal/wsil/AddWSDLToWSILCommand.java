/*
 * Stand-in for the WST WSIL command: adds WSDL references to a WSIL (WS-Inspection) document,
 * making it where it does not exist. Arguments: -wsil <uri> (platform:/resource/... or file:...),
 * -wsdl <uri> (any number), -resolvewsdl (each WSDL must be readable XML).
 */
package org.eclipse.wst.ws.internal.wsil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.consumption.ui.wsil.Arguments;
import org.eclipse.wst.common.environment.EnvironmentalOperation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddWSDLToWSILCommand extends EnvironmentalOperation
{
	public static final String WSIL_NS = "http://schemas.xmlsoap.org/ws/2001/10/inspection/"; //$NON-NLS-1$

	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$

	private Arguments arguments;

	public AddWSDLToWSILCommand()
	{
	}

	public void setArguments(Arguments arguments)
	{
		this.arguments = arguments;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
	{
		if (arguments == null || !arguments.has("-wsil")) { //$NON-NLS-1$
			return error("No WSIL document is given."); //$NON-NLS-1$
		}
		String wsil = arguments.getValues("-wsil").get(0); //$NON-NLS-1$
		IFile workspaceFile = null;
		File file;
		if (wsil.startsWith("platform:/resource/")) { //$NON-NLS-1$
			workspaceFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(wsil.substring("platform:/resource".length()).replace("%20", " "))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			file = workspaceFile.getLocation() == null ? null : workspaceFile.getLocation().toFile();
		} else if (wsil.startsWith("file:")) { //$NON-NLS-1$
			file = new File(java.net.URI.create(wsil));
		} else {
			file = new File(wsil);
		}
		if (file == null) {
			return error("The WSIL document " + wsil + " is not in an open project."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			Document doc;
			if (file.isFile() && file.length() > 0) {
				doc = factory.newDocumentBuilder().parse(file);
			} else {
				doc = factory.newDocumentBuilder().newDocument();
				doc.appendChild(doc.createElementNS(WSIL_NS, "inspection")); //$NON-NLS-1$
			}
			Element root = doc.getDocumentElement();
			boolean resolve = arguments.has("-resolvewsdl"); //$NON-NLS-1$
			for (String wsdl : arguments.getValues("-wsdl")) { //$NON-NLS-1$
				if (resolve) {
					try (InputStream in = open(wsdl)) {
						factory.newDocumentBuilder().parse(in);
					} catch (Exception e) {
						return error("The WSDL document " + wsdl + " cannot be read: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				if (!references(root, wsdl)) {
					Element service = doc.createElementNS(WSIL_NS, "service"); //$NON-NLS-1$
					Element description = doc.createElementNS(WSIL_NS, "description"); //$NON-NLS-1$
					description.setAttribute("referencedNamespace", WSDL_NS); //$NON-NLS-1$
					description.setAttribute("location", wsdl); //$NON-NLS-1$
					service.appendChild(description);
					root.appendChild(service);
				}
			}
			file.getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			t.transform(new DOMSource(doc), new StreamResult(file));
			if (workspaceFile != null) {
				workspaceFile.refreshLocal(IResource.DEPTH_ZERO, monitor);
			}
		} catch (Exception e) {
			return error("The WSIL document " + wsil + " cannot be written: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Status.OK_STATUS;
	}

	private static boolean references(Element root, String wsdl)
	{
		NodeList descriptions = root.getElementsByTagNameNS(WSIL_NS, "description"); //$NON-NLS-1$
		for (int i = 0; i < descriptions.getLength(); i++) {
			if (wsdl.equals(((Element) descriptions.item(i)).getAttribute("location"))) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	private static InputStream open(String location) throws Exception
	{
		if (location.startsWith("platform:/resource/")) { //$NON-NLS-1$
			return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(location.substring("platform:/resource".length()).replace("%20", " "))).getContents(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new URL(location).openStream();
	}

	private IStatus error(String message)
	{
		IStatus status = new Status(IStatus.ERROR, "org.eclipse.wst", message); //$NON-NLS-1$
		if (getEnvironment() != null) {
			getEnvironment().getStatusHandler().reportError(status);
		}
		return status;
	}
}
