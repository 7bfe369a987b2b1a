package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLCmdReader extends DefaultHandler implements TPFtoolCmdConstants {
	
	private XMLReader xr = XMLReaderFactory.createXMLReader();
	private Vector cmds;
	private HashMap xmlConversionMap;
	private Vector openedElements;
	private HashMap currentCmd;
	private ConnectionHandler cHandler;
	private String replyDestination;
	private boolean getFullHelp;
	private StringBuffer text = new StringBuffer();
	
	public XMLCmdReader(ConnectionHandler cHandler) throws SAXException, IOException {
		xr.setContentHandler(this);
		xr.setErrorHandler(this);
		xr.setFeature("http://xml.org/sax/features/validation", true);
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    xr.setEntityResolver(new TPFtoolEntityResolver());
		xmlConversionMap = TPFtoolProcessor.getInstance().getXMLConversionMap();
		openedElements = new Vector();
		cmds = new Vector();
		getFullHelp = false;
		this.cHandler = cHandler;
	}
	
	// xmlRequest is the complete xml request message
	// returns the vector of TPFtoolCmds for TPFtoolProcessor to process
	// Notes: Feed the complete xml file to this method at once. DO NOT CALL THIS METHOD
	//  more than once. 
	public Vector getTPFtoolCmds(InputSource xmlRequest) throws IOException, SAXException {
		xr.parse(xmlRequest);
		return cmds;
	}

	public void startDocument() {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "StartDocument: Beginning to parse XML request file.", 100);
	}
	
	public void endDocument() {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "EndDocument: Finished parsing XML request file.", 100);
	}

	public void startElement(String uri, String name, String qName, Attributes atts) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Start Element: " + qName, 275);
		text.setLength(0);
		if(!getFullHelp) {
			if(!openedElements.isEmpty()) {
				if(qName.equals("Service")) {
					currentCmd = new HashMap();
				}
				else {
					if(((String)openedElements.lastElement()).equals("Service"))
						currentCmd.put(SERVICE_TAG, convert(qName, "Service"));
				}
			}
			
			for(int i = 0; i < atts.getLength(); i++) {
				// if this is the request element, set the reply destination field
				if(qName.equals("Request")) {
					if(atts.getQName(i).equals("replyDestination")) {
						replyDestination = atts.getValue(i);
					}
					else if (atts.getQName(i).equals("getFullHelp")){
						getFullHelp = new Boolean(atts.getValue(i)).booleanValue();
						if(getFullHelp) {
							currentCmd = new HashMap();
							currentCmd.put("?", null);
							cmds.add(new TPFtoolCmd(currentCmd, cHandler));
						}
					}
				}
				// not the request element, put the attribute in currentCmd HashMap as current command
				else {
					String attribute = atts.getValue(i);
					// if attribute is false, then don't put it in currentCmd
					if(attribute.equalsIgnoreCase("false"))
						continue;
					// if current xml tag has a parent, put the tag's parent tag in tempString
					String tempString = openedElements.isEmpty() ? null : (String)openedElements.lastElement();
					if(attribute.equalsIgnoreCase("true"))
						currentCmd.put(convert(atts.getQName(i), convert(qName, tempString)), "");
					else	
						currentCmd.put(convert(atts.getQName(i), convert(qName, tempString)), atts.getValue(i));
				}
			}
			
			// Need to check if the previous element has been opened!
			if(!openedElements.isEmpty())
				openedElements.add(convert(qName, (String)openedElements.lastElement()));
			else
				openedElements.add(qName);
		}
	}

	public void endElement(String uri, String name, String qName) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "End Element: " + qName, 275);
		text.setLength(0);
		if(!getFullHelp) {
			if(!openedElements.isEmpty())
				openedElements.removeElementAt(openedElements.size() - 1);
		
			// Only verified xml file is fed into this method, so if there is data in openedElements
			// after we remove one element, the end tag should ends with Service
			if(!openedElements.isEmpty() && ((String)openedElements.lastElement()).equals("Service")) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Finished parsing a service element: a new TPFtoolCmd is created and added to the list of commands.", 275);
				cmds.add(new TPFtoolCmd(currentCmd, cHandler));
			}
		}
	}

	public void characters(char[] ch, int start, int length) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "CDATA: " + new String(ch, start, length), 275);
		if(!getFullHelp) {
			// Need to check if the previous element has been opened!
			String parentXMLItem = ""; // initialize parentXMLItem using empty string so that
									   // it will put the child of current element in the Common
									   // hashmap
			if(openedElements.size() < 2) 
				parentXMLItem = "";
			else
				parentXMLItem = (String)openedElements.elementAt(openedElements.size() - 2);
			String converted = convert((String)openedElements.lastElement(), parentXMLItem);
	
			text.append(ch, start, length);
			String str = text.toString();
	
			str = str.replace('\t', ' ');
			str = str.replace('\n', ' ');
			str = str.replace('\r', ' ');
			str = str.trim();
			// if str has data
			if(!str.equals(""))
				currentCmd.put(converted, str);
		}
	}	
	
	private String convert(String xmlItem, String parentXMLElement) {
		HashMap map = null;
		
		if(xmlConversionMap.containsKey(parentXMLElement)) {
			// if parentXMLElement exists, we check if we can find the item in this hashmap
			map = (HashMap)xmlConversionMap.get(parentXMLElement);
			if(map != null && map.containsKey(xmlItem))
				return (String)map.get(xmlItem);
		}
		
		// no match, we check in the Common hashmap
		if(xmlConversionMap.containsKey("Common")) {
			map = (HashMap)xmlConversionMap.get("Common");
			if(map != null && map.containsKey(xmlItem))
				return (String)map.get(xmlItem);
		}
		
		return xmlItem;
	}
	
	public String getXMLReplyDestination() {
		return replyDestination;
	}
}
