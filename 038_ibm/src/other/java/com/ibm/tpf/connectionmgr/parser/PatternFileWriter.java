/*
 * Saves a Vector of Pattern objects as patterns.xml in the folder named by the TPFSHARE
 * environment variable. write resolves the host file, creating it if it does not exist, and writes
 * to its local replica. It calls createXML to build a DOM tree and serializes that tree to the
 * replica with a DOCTYPE pointing at patterns.dtd. It then saves the base item. Every Pattern
 * becomes one pattern element with twelve child elements in a fixed order.
 */
package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class PatternFileWriter {
    
    /*--------------------------------------------------------------------------
    // write
    //------------------------------------------------------------------------*/
    public static void write(Vector patterns) throws Exception {
        
		// The folder comes from the TPFSHARE environment variable, and the filter set just below
		// narrows the lookup to the patterns.xml file inside it.
		ConnectionPath path = TPFEnvVarResolver.getTPFSHAREEnvVar();
		String filename = "patterns.xml";
		path.setFilter(filename);
		
		
		// now that we have the path for the patterns.xml file, let's
		// retrieve it on the host and see if it exists
		
		LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(path, false, false); // get the base file

		ISupportedBaseItem baseItem = find_result.getResult();
		// A host file that does not exist yet is created before its local replica is requested.
		if (!baseItem.exists()) {
			baseItem.create();
		}
		
		IFile local_replica = baseItem.getLocalReplica();
        // The replica's operating system path is used so the XML can be written with plain java.io
        // streams rather than through the IFile API.
        File file_res = new File(local_replica.getLocation().toOSString());
        // The old local copy is removed before the new XML is built, so if createXML throws, that
        // copy is already gone and save is never reached.
        if (file_res.exists()) {
        	// delete the old file
        	file_res.delete();
        }
        
        // now create a new XML based on the pattern Vector that was sent in
        Element root = createXML(patterns);
        
        if (root != null) {
        	// The stream is opened only after the tree exists, so a failure while building the DOM
        	// leaves no half-written file behind.
        	FileOutputStream out = new FileOutputStream(file_res);

        	OutputFormat format = new OutputFormat();
        	format.setIndenting(true);
        	// The DOCTYPE gets patterns.dtd as its system identifier and no public identifier, and
        	// indenting spreads the nested elements over separate lines.
        	format.setDoctype(null, "patterns.dtd");
        	XMLSerializer xSerializer = new XMLSerializer(out, format);
        	try {
        		xSerializer.serialize(root);
        	} finally {
        		// Closing in finally releases the file handle even when serialize throws; the
        		// exception still propagates and save is skipped.
        		out.close();
        	}
        	
        	// This runs only after the stream is closed, so the file on disk is complete when the
        	// base item is saved.
        	baseItem.save(false);
        }
    }
    
    /*--------------------------------------------------------------------------
    // createXML
    //------------------------------------------------------------------------*/
    private static Element createXML(Vector patterns) throws Exception {
    	// Builds a fresh DOM document with root element patterns. Each Vector entry must be a
    	// Pattern, or the cast throws ClassCastException. An empty Vector gives a root with no
    	// children, which write still serializes.
    	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
    	
    	// Create a new file definition
    	Document newDoc = docBuilder.newDocument();
    	Element root = newDoc.createElement("patterns");
    	newDoc.appendChild(root);

    	Pattern p;
    	Element child, temp;
    	Text txt;
    	for (int i = 0;  i < patterns.size(); i++) {
    		p = (Pattern)patterns.get(i);
    		
    		// The children are appended in a fixed order: delimiter, errorString, warningString,
    		// infoString, lineNoColumn, lineNoIndicator, locationColumn, msgColumn, msgIDColumn,
    		// sevTypeStartPosition, validStart, sevColumn.
    		child = newDoc.createElement("pattern");
    		
    		// create the elements
    		temp = newDoc.createElement("delimiter");
    		txt = newDoc.createTextNode(p.getDelimiter());
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		    		
    		temp = newDoc.createElement("errorString");
    		txt = newDoc.createTextNode(p.getErrorString());
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
        	temp = newDoc.createElement("warningString");
    		txt = newDoc.createTextNode(p.getWarningString());
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		temp = newDoc.createElement("infoString");
    		txt = newDoc.createTextNode(p.getInfoString());
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		temp = newDoc.createElement("lineNoColumn");
    		// Values passed through String.valueOf are stored as their text form; for example, a
    		// column of 12 is written as the text 12.
    		txt = newDoc.createTextNode(String.valueOf(p.getLineNoColumn()));
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		temp = newDoc.createElement("lineNoIndicator");
    		txt = newDoc.createTextNode(p.getLineNoIndicator());
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		temp = newDoc.createElement("locationColumn");
    		txt = newDoc.createTextNode(String.valueOf(p.getLocationColumn()));
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		temp = newDoc.createElement("msgColumn");
    		txt = newDoc.createTextNode(String.valueOf(p.getMsgColumn()));
    		temp.appendChild(txt);
    		child.appendChild(temp);

    		temp = newDoc.createElement("msgIDColumn");
    		txt = newDoc.createTextNode(String.valueOf(p.getMsgIDColumn()));
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		temp = newDoc.createElement("sevTypeStartPosition");
    		txt = newDoc.createTextNode(String.valueOf(p.getSevTypeStartPosition()));
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		temp = newDoc.createElement("validStart");
    		txt = newDoc.createTextNode(p.getValidStart());
    		temp.appendChild(txt);
    		child.appendChild(temp);

    		temp = newDoc.createElement("sevColumn");
    		txt = newDoc.createTextNode(String.valueOf(p.getSevColumn()));
    		temp.appendChild(txt);
    		child.appendChild(temp);
    		
    		// append this pattern to the XML
    		root.appendChild(child);
    	} 
    	
    	// The root is returned still attached to newDoc, and write serializes only this element.
    	return root;
    }
}
