package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * This class is used to build a DOM document that can be converted into XML format,
 * which in turn can be sent back to the client that initiated the request in the 
 * first place.  
 * 
 * Two methods are used: append() and write(). The conversion from TPFtool replies to XML format is
 * only done during write() time.
 * 
 * creates the root 'Reply' node that has no attributes.
 * 
 *
 */
public class XMLReplyWriter implements TPFtoolCmdConstants
{
	private XMLMemento xmlReply;
	private Vector replies = new Vector();
	private HashMap xmlConversionMap;

	/**
	 * constructor
	 */
	public XMLReplyWriter()
	{
		// creates the root 'Reply' node that has no attributes.
		xmlReply = XMLMemento.createWriteRoot("Reply"); //$NON-NLS-1$
	}


  /**
    * This method is used to convert a vector of TPFToolReplys into an XML file
    * that can be sent back to the client.  The method is called after all TPFtool
    * replies are put in a Vector and before any output is written back to the client.
	 * @param xmlReplyDestination The file to save the reply to, or null.
	 * @param xmlPrintWriter The output PrintWriter stream, or null.
    **/
   public void write(String xmlReplyDestination, PrintWriter xmlPrintWriter)
	{
		createXMLDoc();
		if (xmlReply != null)
		{
			try 
			{
				if (xmlReplyDestination != null)
				{
					FileWriter fwr = new FileWriter(new File(xmlReplyDestination));
					try
					{
						xmlReply.save(fwr);
					}
					finally
					{
						fwr.close();
					}
				}
				if (xmlPrintWriter != null)
				{
					xmlReply.save(xmlPrintWriter);
					xmlPrintWriter.close();
				}
			}catch (IOException e1) 
			{
				e1.printStackTrace();
			}
		}
	}
   
  /**
    *  Creates the XML file when requested. The output appears
    *  as follows:
    *
    *  <Reply>
    *    <Service RC="value" finishTime="value" message="value">"tpftool command itself"</Service>
    *    ...
    *    ...
    *    <Service RC="value" finishTime="value" message="value">"tpftool command itself"</Service>
    * </Reply>
    *
    * The TPFToolReply elements are added as child element to the parent element
    * one by one.  Within a TPFToolReply, its attributes are added to the created XML
    * element and the command request string is added as the XML element text.
    *
    */
	private void createXMLDoc()
	{
		for (int i=0; i<replies.size(); i++)
		{
			Reply reply = (Reply)replies.elementAt(i);
			if (reply != null)
			{
				IMemento serviceNode = xmlReply.createChild("Service"); //$NON-NLS-1$
				String helpMsg = reply.getHelpMsg() == null ? "" : reply.getHelpMsg(); //$NON-NLS-1$
				String errorMsg = reply.getErrorMsg() == null ? "" : reply.getErrorMsg(); //$NON-NLS-1$
				serviceNode.putString("message", helpMsg+errorMsg); //$NON-NLS-1$
				serviceNode.putString("RC", reply.getRC()+"");  //$NON-NLS-1$ //$NON-NLS-2$
				serviceNode.putString("finishTime", reply.getFinishTime()); //$NON-NLS-1$
				// a reply to no command (a request that could not be parsed) has no command string
				serviceNode.putTextData(reply.getCmdString() == null ? "" : reply.getCmdString()); //$NON-NLS-1$
			}
		}            
	}
	
  /**
    * This method is used to convert a tpftool parameter name back to its
    * corresponding XML element name.   
    * 
    * @param xmlItem the tpftool parameter name to be converted.
    * 
    * @return The XML element name, or xmlItem if no mapping is found.
    */
   private String convert(String xmlItem)
	{
	   try
	   {
		   if (xmlConversionMap == null)
		   {
			   xmlConversionMap = TPFtoolProcessor.getInstance().getXMLConversionMap();
		   }
		   if (xmlConversionMap != null)
		   {
			   HashMap map = null;
			   if (xmlConversionMap.containsKey("Service")) //$NON-NLS-1$
			   {
				   map = (HashMap)xmlConversionMap.get("Service"); //$NON-NLS-1$
				   if (map != null && map.containsValue(xmlItem))
				   {
					   Set keys = map.keySet();
					   for (Iterator i=keys.iterator(); i.hasNext();)
					   {
						   Object next = i.next();
						   
						   // a match is when the key's corresponding value equals xmlItem
						   if (map.get(next).equals(xmlItem))
						   {
							   return (String)next;
						   }
					   }
				   }			 
			   }
			   if (xmlConversionMap.containsKey("Common")) //$NON-NLS-1$
			   {
				   map = (HashMap)xmlConversionMap.get("Common"); //$NON-NLS-1$
				   if (map != null && map.containsValue(xmlItem))
				   {
					   Set keys = map.keySet();
					   for (Iterator i=keys.iterator(); i.hasNext();)
					   {
						   Object next = i.next();
						   
						   // a match is when the key's corresponding value equals xmlItem
						   if (map.get(next).equals(xmlItem))
						   {
							   return (String)next;
						   }
					   }
				   }			 
			   }			  
		   }
		   return xmlItem;
	   }
	   catch (IOException e)
	   {
		   e.printStackTrace();	
		   return xmlItem;
	   }
	}
	
	/**
	 * Appends a TPFToolReply object to the vector.
	 * @param reply the TPFToolReply object to be added.
	 */
	public void append(Reply reply)
	{
		if (reply != null)
		{
			replies.add(reply);
		}
	}
}
