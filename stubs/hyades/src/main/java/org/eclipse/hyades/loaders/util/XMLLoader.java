/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.loaders.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.trace.TRCClass;
import org.eclipse.hyades.models.trace.TRCMethod;
import org.eclipse.hyades.models.trace.TRCPackage;
import org.eclipse.hyades.models.trace.TRCProcess;
import org.eclipse.hyades.models.trace.TRCSourceInfo;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads an XML trace (a sequence of trace elements, with or without one root) into a new agent
 * proxy of a monitor, counting the elements of each name. The trace's definitions become its model:
 * agentCreate (agentName: the agent, the registration the trace was taken for), packageDef (name,
 * packageId), classDef (name, classId, packageIdRef, sourceName) and methodDef (name, methodId,
 * classIdRef).
 */
public class XMLLoader
{
	private final TRCMonitor monitor;
	private final LoaderContext context;
	private int collectionMode;

	public XMLLoader(TRCMonitor monitor)
	{
		this.monitor = monitor;
		this.context = new LoaderContext();
	}

	public void setCollectionMode(int mode)
	{
		collectionMode = mode;
	}

	/** Reads the events from offset, at most length bytes (all where length is negative). */
	public void loadEvents(InputStream in, long offset, long length) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		long skipped = in.skip(offset);
		long left = length < 0 ? Long.MAX_VALUE : length;
		int n;
		while (skipped >= 0 && left > 0 && (n = in.read(buffer, 0, (int)Math.min(buffer.length, left))) > 0)
		{
			bytes.write(buffer, 0, n);
			left -= n;
		}
		String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
		if (text.startsWith("<?xml")) //-NLS-1$
		{
			text = text.substring(text.indexOf("?>") + 2); //-NLS-1$
		}
		final TRCAgentProxy proxy = new TRCAgentProxy(monitor, "trace " + (monitor.getAgentProxies().size() + 1)); //-NLS-1$
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<events>" + text + "</events>")), //-NLS-1$ //-NLS-2$
			new DefaultHandler()
			{
				private int depth;
				private TRCProcess process = new TRCProcess(new TRCAgent(proxy.getName()));
				private final Map<String, TRCPackage> packages = new HashMap<String, TRCPackage>();
				private final Map<String, TRCClass> classes = new HashMap<String, TRCClass>();

				public void startElement(String uri, String localName, String qName, Attributes attributes)
				{
					if (depth++ > 0)
					{
						Integer count = proxy.getElementCounts().get(qName);
						proxy.getElementCounts().put(qName, count == null ? 1 : count + 1);
						define(qName, attributes);
					}
				}

				private void define(String qName, Attributes a)
				{
					if (qName.equals("agentCreate") && a.getValue("agentName") != null) //-NLS-1$ //-NLS-2$
					{
						process = new TRCProcess(new TRCAgent(a.getValue("agentName"))); //-NLS-1$
					}
					else if (qName.equals("packageDef")) //-NLS-1$
					{
						packages.put(a.getValue("packageId"), new TRCPackage(a.getValue("name"), process)); //-NLS-1$ //-NLS-2$
					}
					else if (qName.equals("classDef")) //-NLS-1$
					{
						TRCPackage pkg = packages.get(a.getValue("packageIdRef")); //-NLS-1$
						String source = a.getValue("sourceName"); //-NLS-1$
						TRCClass c = new TRCClass(a.getValue("name"), pkg != null ? pkg : new TRCPackage("", process), //-NLS-1$ //-NLS-2$
							source == null ? null : new TRCSourceInfo(source));
						classes.put(a.getValue("classId"), c); //-NLS-1$
						proxy.getDefinitions().add(c);
					}
					else if (qName.equals("methodDef") && classes.containsKey(a.getValue("classIdRef"))) //-NLS-1$ //-NLS-2$
					{
						proxy.getDefinitions().add(new TRCMethod(a.getValue("name"), classes.get(a.getValue("classIdRef")))); //-NLS-1$ //-NLS-2$
					}
				}

				public void endElement(String uri, String localName, String qName)
				{
					depth--;
				}
			});
		monitor.getAgentProxies().add(proxy);
		context.agentProxy = proxy;
	}

	/** Ends the load; the loaded trace stays with its monitor. */
	public void cleanUp()
	{
	}

	public LoaderContext getContext()
	{
		return context;
	}

	/** What a load made. */
	public static class LoaderContext
	{
		private TRCAgentProxy agentProxy;

		public TRCAgentProxy getAgentProxy()
		{
			return agentProxy;
		}
	}
}
