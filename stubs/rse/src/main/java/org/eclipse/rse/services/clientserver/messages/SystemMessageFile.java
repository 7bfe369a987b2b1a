/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.messages.SystemMessageFile, written
 * from its callers in this project: the messages of one message XML file, looked up by full ID.
 *
 * Message file format (plain XML, UTF-8 unless the XML declaration says otherwise):
 *
 *   <MessageFile>
 *     <Component id="TPF">                       component prefix of the IDs
 *       <Subcomponent id="U">                    subcomponent prefix of the IDs
 *         <MessageList>                          optional grouping; may be left out
 *           <Message ID="9009" Indicator="E">    number; indicator E, W, I, Q, C or U (default I)
 *             <LevelOne>text with %1</LevelOne>  the message
 *             <LevelTwo>help with %2</LevelTwo>  the help text (optional)
 *           </Message>
 *         </MessageList>
 *       </Subcomponent>
 *     </Component>
 *   </MessageFile>
 *
 * The full ID of a message is component id + subcomponent id + message ID ("TPF" + "U" + "9009"
 * = "TPFU9009"; "TPF" + "VAL" + "1010" = "TPFVAL1010"); getMessage and the plug-ins'
 * getPluginMessage(id) take that full ID. %1, %2, ... in the texts are filled in by
 * SystemMessage.makeSubstitution. Several Component and Subcomponent elements may stand in one file.
 */
package org.eclipse.rse.services.clientserver.messages;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SystemMessageFile
{
	private final Map<String, SystemMessage> messages = new LinkedHashMap<String, SystemMessage>();

	/**
	 * Reads the messages of the file given as a stream (the stream is read, not closed).
	 * @param name the file name (not used for lookups)
	 * @param in the file's contents
	 * @throws Exception when the contents are not well-formed XML
	 */
	public SystemMessageFile(String name, InputStream in) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
		DocumentBuilder builder = factory.newDocumentBuilder();
		Element root = builder.parse(in).getDocumentElement();
		for (Element comp : children(root, "Component")) //$NON-NLS-1$
		{
			for (Element sub : children(comp, "Subcomponent")) //$NON-NLS-1$
			{
				for (Element msg : children(sub, "Message")) //$NON-NLS-1$
				{
					add(comp.getAttribute("id"), sub.getAttribute("id"), msg); //$NON-NLS-1$ //$NON-NLS-2$
				}
				for (Element list : children(sub, "MessageList")) //$NON-NLS-1$
				{
					for (Element msg : children(list, "Message")) //$NON-NLS-1$
					{
						add(comp.getAttribute("id"), sub.getAttribute("id"), msg); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
	}

	private void add(String comp, String sub, Element msg)
	{
		String indicator = msg.getAttribute("Indicator").trim(); //$NON-NLS-1$
		SystemMessage m = new SystemMessage(comp, sub, msg.getAttribute("ID"), //$NON-NLS-1$
				indicator.length() > 0 ? Character.toUpperCase(indicator.charAt(0)) : SystemMessage.INFORMATION,
				text(msg, "LevelOne"), text(msg, "LevelTwo")); //$NON-NLS-1$ //$NON-NLS-2$
		messages.put(comp + sub + msg.getAttribute("ID"), m); //$NON-NLS-1$
	}

	private static String text(Element parent, String tag)
	{
		for (Element e : children(parent, tag))
		{
			return e.getTextContent().trim();
		}
		return ""; //$NON-NLS-1$
	}

	private static Iterable<Element> children(Element parent, String tag)
	{
		java.util.List<Element> result = new java.util.ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node n = nodes.item(i);
			if (n instanceof Element && tag.equals(n.getNodeName()))
			{
				result.add((Element) n);
			}
		}
		return result;
	}

	/**
	 * @param fullId component + subcomponent + number, e.g. TPFU9009
	 * @return a new message (its own substitutions) or null when the file has no such ID
	 */
	public SystemMessage getMessage(String fullId)
	{
		SystemMessage m = fullId == null ? null : messages.get(fullId.trim());
		if (m == null)
		{
			return null;
		}
		return new SystemMessage(m.getFullMessageID(), "", "", m.getIndicator(), //$NON-NLS-1$ //$NON-NLS-2$
				m.getLevelOneText(), m.getLevelTwoText());
	}
}
