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

/**
 * This class does two things: it uses the SAX interfaces for parsing the 
 * XML request and it prepares 'TPFToolCmd' from the parsed info.   
 *  
 * The request is parsed when getTPFtoolCmds() is called.  From the parsing process,
 * a Vector of TPFToolCmd gets built which represents the TPFtool commands to be executed.
 * 
 */
public class XMLCmdReader extends DefaultHandler implements TPFtoolCmdConstants
{
	/**
	 * XMLReader obj for parsing the XML request.
	 */
	private XMLReader xr = XMLReaderFactory.createXMLReader();
	/**
	 * A vector to store the list of commands that are parsed from the xml file.
	 */
	private Vector cmds;
	/**
	 * A map to store the conversion info between the XML element names and their actual 
	 * parameter names. 
	 */
	private HashMap xmlConversionMap;
	/**
	 * A stack of xml elements that are 'open', i.e. yet to complete the parsing process
	 * but their parsing is already started.
	 */
	private Vector openedElements;
	/**
	 * A temporary place to store intermediate parsed results.
	 */
	private HashMap currentCmd;
	/**
	 * The current connection handler that is handling the current input xml 
	 * parsing and dispatching.  Used when creating TPFToolCmd.
	 */
	private ConnectionHandler cHandler;
	/**
	 * Parsed info about where to send the reply back to the client.
	 */
	private String replyDestination;
	/**
	 * A flag to indicate whether the complete help for all the available commands is requested.
	 */
	private boolean getFullHelp;
	/**
	 * A stack to indicate whether the element being parsed is an empty element.
	 * (An empty element is one that doesn't have a value in CDATA between the opening and
	 * closing tag and doesn't have any attributes).  When the stack item is TRUE, the current parsed element
	 * is an empty element, when the stack item is FALSE, the current parsed element is not an empty 
	 * element.  The stack item is TRUE at first, and then changed to FALSE
	 * when an attribute or CDATA is found and parsed. At end element time, the value is checked.  If it 
	 * is TRUE at the end of the element, the value is set to "".
	 * In all cases, the stack item is removed at the end of that element.
	 *  
	 */
	private Vector<Boolean> emptyElementStack;
	/**
	 * The character data of the current element so far; a parser may deliver it in several chunks.
	 */
	private StringBuffer text = new StringBuffer();
	
	/**
	 * Creates the reader and sets up the SAX parser to call back this handler.
	 * @param cHandler the connection handler used when creating TPFtoolCmds
	 * @throws SAXException
	 * @throws IOException
	 */
	public XMLCmdReader(ConnectionHandler cHandler)throws SAXException, IOException
	{
		xr.setContentHandler(this);
		xr.setErrorHandler(this);
		xr.setFeature("http://xml.org/sax/features/validation", true); //$NON-NLS-1$
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		xr.setEntityResolver(new TPFtoolEntityResolver());
		
		xmlConversionMap = TPFtoolProcessor.getInstance().getXMLConversionMap();
		openedElements = new Vector();
		emptyElementStack = new Vector<Boolean>();
		cmds = new Vector();
		getFullHelp = false;
		this.cHandler = cHandler;
	}
	
	/**
	 * Parse the input XML request and return a vector of TPFToolCmds.
	 * @param input the source of the XML request.
	 * @return a vector of TPFToolCmds constructed from the parsing.
	 * @throws IOException if an I/O Exception occurs reading the XML file.
	 * @throws SAXException if a SAX Exception occurs when parsing the XML file.
	 */
	public Vector getTPFtoolCmds(InputSource input) throws IOException, SAXException
	{
		xr.parse(input);		
		return cmds;
	}

	/**
	 * 		SAX: Receive notification of the beginning of the document.
	 */
	public void startDocument() 
	{         	
		TPFCorePlugin.writeTrace(this.getClass().getName(),
		   "StartDocument: Beginning to parse XML request file.", 100); //$NON-NLS-1$
	}

   /**
    *        SAX: Receive notification of the end of the document.
    */
	public void endDocument() 
	{      
		TPFCorePlugin.writeTrace(this.getClass().getName(),
	    "EndDocument: Finished parsing XML request file.", 100); //$NON-NLS-1$
	}

   /**
    *      SAX: Receive notification of the beginning of an element.
    */
	public void startElement(String uri, String name, String qName, Attributes atts) 
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(),
	    "Start Element: " + qName, 275);  //$NON-NLS-1$
		text.setLength(0);
				
		// if get full help is true, no need to collect args for the request
		if (!getFullHelp)
		{ 
			// push the boolean object to indicate the current parsed element is empty.
			// this value is changed when attributes or CDATA is found for it.
			// when it is still true by the time endElement() is called, an empty
			// string value is added to the map for the current parsed element.
			emptyElementStack.add(Boolean.TRUE);
			
			// if the element is the head, i.e. "Service", initiate the HashMap;
			// for its child, add Key=SERVICE_TAG && Value=convert(qName, "Service")
			if (!openedElements.isEmpty())
			{
				if (qName.equals("Service")) //$NON-NLS-1$
				{
					currentCmd = new HashMap();
				}
				else if (openedElements.lastElement().equals("Service")) //$NON-NLS-1$
				{
					currentCmd.put(SERVICE_TAG, convert(qName, "Service")); //$NON-NLS-1$
				}
			}

			// iterate through all the attributes in the current parsing element
			for (int i = 0; i < atts.getLength(); i++) 
			{
				if (qName.equals("Request")) //$NON-NLS-1$
				{
					if (atts.getQName(i).equals("replyDestination")) //$NON-NLS-1$
					{
						replyDestination = atts.getValue(i);
					}
					else if (atts.getQName(i).equals("getFullHelp")) //$NON-NLS-1$
					{
						getFullHelp = (new Boolean(atts.getValue(i))).booleanValue();
						// need to construct a dummy TPFToolCmd to indicate this is the complete help
						if (getFullHelp)
						{
							// the '?' key marks the request for the complete help
							currentCmd = new HashMap();
							currentCmd.put("?", null); //$NON-NLS-1$
							cmds.add(new TPFtoolCmd(currentCmd, cHandler));
						}
					}
				}
				else
				{
					String attribute = atts.getValue(i);
					
					// only keep the parameter if it has other than "false" value
					if (!attribute.equalsIgnoreCase("false")) //$NON-NLS-1$
					{
						// for an attribute, get its corresponding element name
						String tempString =	openedElements.isEmpty()? null : (String)openedElements.lastElement();						
						
						// if the attribute is true, then its value is "" for key,value pair
						if (attribute.equalsIgnoreCase("true")) //$NON-NLS-1$
						{
							currentCmd.put(convert(atts.getQName(i), convert(qName, tempString)), ""); //$NON-NLS-1$
						}
						else
						{
							currentCmd.put(convert(atts.getQName(i), convert(qName, tempString)), atts.getValue(i));
						}					
					}
				}
			}
			
			// an attribute is found for the element
			// set the flag for that element indicating it has attribute(s)
			if (atts.getLength()>0)
			{
				emptyElementStack.remove(emptyElementStack.size()-1);
				emptyElementStack.add(Boolean.FALSE);
			}
					
			// add the current element to the Vector for storing opened element info
			if (!openedElements.isEmpty())
			{
				openedElements.add(convert(qName, (String)openedElements.lastElement()));
			}
			else
			{
				openedElements.add(qName);
			}
		}
	}

   /**
    *   SAX: Receive notification of the end of an element.
    */
	public void endElement(String uri, String name, String qName) 
	{   	          
		TPFCorePlugin.writeTrace(this.getClass().getName(),
	    "End Element: " + qName, 275); //$NON-NLS-1$
		text.setLength(0);
		
		// if get full help is true, no need to collect args for the request
		if (!getFullHelp)
		{
			// remove the current element from the Vector because all parsing for it is done
			if (!openedElements.isEmpty())
			{
				Object lastElement = openedElements.get(openedElements.size()-1);
				
				if (emptyElementStack.get(emptyElementStack.size()-1).booleanValue())
				{
					currentCmd.put(lastElement, ""); //$NON-NLS-1$
				}
				openedElements.removeElementAt(openedElements.size()-1);
			}
			
			// if the enclosing element is "Service", finished parsing a new TPFToolCmd
			if (!openedElements.isEmpty() && openedElements.lastElement().equals("Service")) //$NON-NLS-1$
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(),
				"Finished parsing a service element: a new TPFtoolCmd is created and added to the list of commands.", 275); //$NON-NLS-1$
				cmds.add(new TPFtoolCmd(currentCmd, cHandler));
			}
			
			// remove the flag for the current element
			emptyElementStack.removeElementAt(emptyElementStack.size()-1);
		}
	}
	
	 /**
     *   SAX: Receive notification of character data inside an element. 
     */
	public void characters(char ch[], int start, int length) 
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(),
	    "CDATA: " + new String(ch, start, length), 275); //$NON-NLS-1$

		// if get full help is true, no need to collect args for the request
		if (!getFullHelp)
		{
			// for a CDATA, it is definitely not an empty element
			emptyElementStack.remove(emptyElementStack.size()-1);
			emptyElementStack.add(Boolean.FALSE);

			String parentXMLItem = "";  //$NON-NLS-1$
			if (openedElements.size()<2)
			{
				parentXMLItem = ""; //$NON-NLS-1$
			}
			else
			{
				parentXMLItem = (String)openedElements.elementAt(openedElements.size()-2);
			}
			String converted = convert((String)openedElements.lastElement(), parentXMLItem);
			text.append(ch, start, length);
			String str = text.toString();
			
			// replace tab, new line, and return characters with space characters 
			// before trimming the leading and trailing white spaces
			str = str.replace('\t', ' ');
			str = str.replace('\n', ' ');
			str = str.replace('\r', ' ');
			str = str.trim(); 
			if (!str.equals(""))  //$NON-NLS-1$
			{
				currentCmd.put(converted, str); 
			}
		}
	}
	
	/**
	 * Convert the xmlItem to its tpftool parameter name. 
	 * 
	 * The algorithm is as follows:
	 * (1) if the conversion map for the parent element contains xmlItem, 
	 * return the mapped parameter name.
	 * (2) if the conversion map for the common part contains xmlItem, 
	 * return the mapped parameter name.
	 * (3) return the xmlItem name.
	 * @param xmlItem the xml item to be converted
	 * @param parentXMLElement the parent name of the xml item.
	 * 
	 * @return The tpftool parameter name that has the same function as the xmlItem.
	 */
  private String convert(String xmlItem, String parentXMLElement)
  {
	 HashMap map = null;
	 if (xmlConversionMap.containsKey(parentXMLElement))
	 {
		 map = (HashMap)xmlConversionMap.get(parentXMLElement);
		 if (map != null && map.containsKey(xmlItem))
		 {
		    return (String)map.get(xmlItem);
		 }
	 }

	 if (xmlConversionMap.containsKey("Common")) //$NON-NLS-1$
	 {
		map = (HashMap)xmlConversionMap.get("Common"); //$NON-NLS-1$
		if (map != null && map.containsKey(xmlItem))
		{
			return (String)map.get(xmlItem);
		}			 
	 }	 
	 return xmlItem;		
  }

  /**
    * Get replyDestination that is stored during the parsing process.
    * @return the replyDestination
    */
   public String getXMLReplyDestination()
   {
	   return replyDestination;
   }
}
