/*
 * Collects command replies and serializes them as an XML document whose root is Reply, with one
 * Service element per reply. Callers add replies with append, then call write. write builds the
 * Service children from the stored replies and saves the document to a file path, a PrintWriter,
 * or both. Either destination may be null to skip it.
 */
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

public class XMLReplyWriter implements TPFtoolCmdConstants {
	
	private XMLMemento xmlReply;
	private Vector replies;
	private HashMap xmlConversionMap;
	
	public XMLReplyWriter() {
		replies = new Vector();
		xmlReply = XMLMemento.createWriteRoot("Reply");
	}
	
	// xmlReplyDestination is the location of the reply xml file
	public void write(String xmlReplyDestination, PrintWriter xmlPrintWriter) {
		// Service children are added to the same root on each call, so calling write again repeats
		// the earlier entries.
		createXMLDoc();
		if(xmlReply != null) {
			try {
				if(xmlReplyDestination != null) {
				    FileWriter fwr = new FileWriter(new File(xmlReplyDestination));
				    // The finally block closes the file even when save throws.
				    try {
				    	xmlReply.save(fwr);
				    } finally {
				    	fwr.close();
				    }
				}
				if(xmlPrintWriter != null) {
				    xmlReply.save(xmlPrintWriter);
				    // The given writer is closed here, so the caller cannot write to it
				    // afterwards.
				    xmlPrintWriter.close();
				}
			} catch (IOException e1) {
				// An I/O failure is only printed and write returns normally. A failure on the file
				// also skips the PrintWriter save.
				e1.printStackTrace();
			}
		}
	}
	
	private void createXMLDoc() {
		IMemento serviceNode;
		for(int i = 0; i < replies.size(); i++) {
			Reply reply = (Reply)replies.elementAt(i);
			if(reply != null) {
				serviceNode = xmlReply.createChild("Service"); // <Service>
				// The help and error messages are joined with no separator.
				serviceNode.putString("message" , reply.getHelpMsg() + reply.getErrorMsg());  // <Service message=...>
				// The return code becomes its decimal text, so 4 is stored as "4".
				serviceNode.putString("RC", reply.getRC() + "");
				serviceNode.putString("finishTime", reply.getFinishTime());
				serviceNode.putTextData(reply.getCmdString());
			}			
		}
	}
	
	private String convert(String xmlItem) { 
		try {
			if(xmlConversionMap == null)
				xmlConversionMap = TPFtoolProcessor.getInstance().getXMLConversionMap();
			if(xmlConversionMap == null)
				return xmlItem; // do no conversion
			HashMap map = null;
			if(xmlConversionMap.containsKey("Service")) {
				map = (HashMap)xmlConversionMap.get("Service");
				if(map != null && map.containsValue(xmlItem)) {
					Set keys = map.keySet();
					for (Iterator i = keys.iterator(); i.hasNext(); ) {
						Object next = i.next();
						if(map.get(next).equals(xmlItem))
							return (String)next;
					}
				}
			}
			if(xmlConversionMap.containsKey("Common")) {
				map = (HashMap)xmlConversionMap.get("Common");
				if(map != null && map.containsValue(xmlItem)) {
					Set keys = map.keySet();
					for (Iterator i = keys.iterator(); i.hasNext(); ) {
						Object next = i.next();
						if(map.get(next).equals(xmlItem))
							return (String)next;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlItem; // if no mapping is found, return the item itself with no conversion
	}
	
	public void append(Reply reply) {
		// Null replies are dropped here.
		if(reply != null)
			replies.add(reply);
	}
}
