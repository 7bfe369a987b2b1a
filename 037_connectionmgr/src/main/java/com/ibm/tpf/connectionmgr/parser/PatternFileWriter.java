/*
 * Serializes a list of pattern objects into a patterns.xml file at a connection location and
 * pushes it back through the connection manager. write locates the base item, creating it if
 * needed, and deletes its local replica file. It then asks createXML for a DOM tree with one
 * pattern element per entry and streams that tree to the replica through a transformer obtained
 * for patterns.dtd. Last, it saves the item. createXML shares no state with write; the only link
 * between them is the root element it returns.
 */
package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.util.CustomTransformerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class PatternFileWriter
{
    /**
     * The caller's path is changed in place: its filter becomes patterns.xml, so afterwards the
     * path names that file. Any failure while locating, creating, transforming or saving
     * propagates as an exception, and save is reached only after the stream has been closed.
     */
    public static void write(ConnectionPath path, Vector patterns) throws Exception
    {
        path.setFilter("patterns.xml");
        LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(path, false, false);
        ISupportedBaseItem baseItem = find_result.getResult();
        if (!baseItem.exists()) //file does not exist so create it
        {
            baseItem.create();
        }
        
        IFile local_replica = baseItem.getLocalReplica();
        FileOutputStream writer = null;
        File file = null;
        //if the local replica exists we are overwriting it
        file = new File(local_replica.getLocation().toOSString());
        // The replica is removed before createXML runs, so if building the tree throws, the old
        // local copy is already gone.
        if(file.exists())
        {
            file.delete();
        }
        Element root = createXML(patterns);
        if(root != null)
        {
            // FileOutputStream creates the file anew. The finally block closes it even when the
            // transform fails, and in that case save is skipped because the exception propagates.
            writer = new FileOutputStream(file);
            try
            {
                //set up transformer options
                Transformer transformer = CustomTransformerFactory.getNewTransformer("patterns.dtd");
                //write the xml to disk
                transformer.transform(new DOMSource(root), new StreamResult(writer));
            }
            finally
            {
                writer.close();
            }
            //save it to the remote
            baseItem.save(false);
        }
    }
    
    /**
     * Builds a fresh DOM document whose root is patterns, with one pattern child per vector entry,
     * in vector order. Every entry must be a Pattern or the cast throws ClassCastException. An
     * empty vector yields a root with no children, which write still stores and saves.
     */
    private static Element createXML(Vector patterns) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document newDoc = builder.newDocument();
        
        Element root = newDoc.createElement("patterns");
        newDoc.appendChild(root);
        
        for(int i = 0; i < patterns.size(); i++)
        {
            Pattern p = (Pattern) patterns.get(i);
            
            // Twelve child elements are written in a fixed order, one per getter. String getters
            // are used as text directly, while int getters go through String.valueOf, so a column
            // value of 7 becomes the text 7.
            Element child = newDoc.createElement("pattern");
            //delimiter
            Element temp = newDoc.createElement("delimiter");
            Text txt = newDoc.createTextNode(p.getDelimiter());
            temp.appendChild(txt);
            child.appendChild(temp);
            //errorString
            temp = newDoc.createElement("errorString");
            txt = newDoc.createTextNode(p.getErrorString());
            temp.appendChild(txt);
            child.appendChild(temp);
            //warningString
            temp = newDoc.createElement("warningString");
            txt = newDoc.createTextNode(p.getWarningString());
            temp.appendChild(txt);
            child.appendChild(temp);
            //infoString
            temp = newDoc.createElement("infoString");
            txt = newDoc.createTextNode(p.getInfoString());
            temp.appendChild(txt);
            child.appendChild(temp);
            //lineNoColumn
            temp = newDoc.createElement("lineNoColumn");
            txt = newDoc.createTextNode(String.valueOf(p.getLineNoColumn()));
            temp.appendChild(txt);
            child.appendChild(temp);
            //lineNoIndicator
            temp = newDoc.createElement("lineNoIndicator");
            txt = newDoc.createTextNode(p.getLineNoIndicator());
            temp.appendChild(txt);
            child.appendChild(temp);
            //LocationColumn
            temp = newDoc.createElement("locationColumn");
            txt = newDoc.createTextNode(String.valueOf(p.getLocationColumn()));
            temp.appendChild(txt);
            child.appendChild(temp);
            //MsgColumn
            temp = newDoc.createElement("msgColumn");
            txt = newDoc.createTextNode(String.valueOf(p.getMsgColumn()));
            temp.appendChild(txt);
            child.appendChild(temp);
            //MsgIDColumn
            temp = newDoc.createElement("msgIDColumn");
            txt = newDoc.createTextNode(String.valueOf(p.getMsgIDColumn()));
            temp.appendChild(txt);
            child.appendChild(temp);
            //sevTypeStartPosition
            temp = newDoc.createElement("sevTypeStartPosition");
            txt = newDoc.createTextNode(String.valueOf(p.getSevTypeStartPosition()));
            temp.appendChild(txt);
            child.appendChild(temp);
            //validStart
            temp = newDoc.createElement("validStart");
            txt = newDoc.createTextNode(p.getValidStart());
            temp.appendChild(txt);
            child.appendChild(temp);
            //sevColumn
            temp = newDoc.createElement("sevColumn");
            txt = newDoc.createTextNode(String.valueOf(p.getSevColumn()));
            temp.appendChild(txt);
            child.appendChild(temp);
            
            root.appendChild(child);
        }
        return root;
    }
}
