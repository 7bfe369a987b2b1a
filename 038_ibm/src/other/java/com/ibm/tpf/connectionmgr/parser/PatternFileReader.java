/*
 * Builds the list of error-message patterns from a patterns.xml file found through the TPFSHARE
 * connection path. The constructor locates the file and parses it with a validating DOM parser
 * that uses this package's ErrorHandler and EntityResolver. It then turns each pattern element
 * into a Pattern, and getPatterns hands that list to MessageParser. Any exception while locating
 * or parsing is printed, and the list keeps whatever patterns were added before it, possibly none.
 */
package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.parser.extensionapi.IPattern;
import com.ibm.tpf.connectionmgr.parser.extensionapi.IPatternFileReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PatternFile reader for the error list pattern file
 *
 */
public class PatternFileReader implements IPatternFileReader {

   /**
    * Vector holding Pattern objects
    */
   private Vector patternList;

   /**
    * Default constructor
    */
   public PatternFileReader(){
      try {
         // The list is created first so getPatterns returns an empty list rather than null if
         // anything after this throws.
         patternList = new Vector();
         Document xmlFile = null;
         File file = null;
         DocumentBuilder db;
         LocateBaseFileOrFolderResult find_result = null;
        
         ConnectionPath cPath = TPFEnvVarResolver.getTPFSHAREEnvVar();
         // The filter narrows the TPFSHARE path to the patterns.xml file.
         cPath.setFilter("patterns.xml");          

         find_result = ConnectionManager.getBaseItemFromConnectionPath(cPath, 
            false, false);
         ISupportedBaseItem f = find_result.getResult();
         // Only a readable item with an existing, readable local replica on disk is parsed;
         // otherwise no patterns are loaded.
         if (f.canRead()) {
            IFile local_replica = f.getLocalReplica();
            if (local_replica != null) {
               file = new File(local_replica.getLocation().toOSString());
               if (file != null && file.exists() && file.canRead()) {
                  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                  // Validation gets its DTD through EntityResolver, which reads patterns.dtd from
                  // the plug-in config directory for every entity. ErrorHandler's methods do
                  // nothing with the problems reported to them.
                  dbf.setIgnoringElementContentWhitespace(true);
                  dbf.setValidating(true);
                  db = dbf.newDocumentBuilder();
                  db.setErrorHandler(new ErrorHandler());
                  db.setEntityResolver(new EntityResolver());
                  xmlFile = db.parse(new FileInputStream(file));
                  this.parse(xmlFile);
               }
            }
         }
      } catch (Exception e) { //Ignore the exception
         e.printStackTrace();
      } 
   }

   /**
    * Method parse.
    * Parse the XML file
    * @param xmlFile
    */
   private void parse(Document xmlFile) {
      // getElementsByTagName searches the whole document, so pattern elements at any depth are
      // read, in document order.
      NodeList patterns = xmlFile.getElementsByTagName("pattern");
      for (int i = 0; i < patterns.getLength(); i++) {
         Element pattern = (Element)patterns.item(i);
         IPattern p = new Pattern();
         // String tags missing from a pattern element become a single space, not null.
         p.setDelimiter(getStringNodeValueOrSpace(pattern, "delimiter"));
         p.setErrorString(getStringNodeValueOrSpace(pattern, "errorString"));
			p.setInfoString(getStringNodeValueOrSpace(pattern, "infoString"));
         p.setWarningString(getStringNodeValueOrSpace(pattern, "warningString"));
         p.setLineNoIndicator(getStringNodeValueOrSpace(pattern, "lineNoIndicator"));
         // Missing or non-numeric integer tags become -1, which Pattern treats as a column that is
         // not used. Each column setter also raises Pattern's maxColumns, the index from which
         // extra tokens are appended to the message.
         p.setLineNoColumn(getIntNodeValueOf(pattern, "lineNoColumn"));
         p.setLocationColumn(getIntNodeValueOf(pattern, "locationColumn"));
         p.setMsgColumn(getIntNodeValueOf(pattern, "msgColumn"));
         p.setMsgIDColumn(getIntNodeValueOf(pattern, "msgIDColumn"));
         p.setSevTypeStartPosition(getIntNodeValueOf(pattern, "sevTypeStartPosition"));
         p.setValidStart(getStringNodeValueOrSpace(pattern, "validStart"));
         p.setSevColumn(getIntNodeValueOf(pattern, "sevColumn"));
         patternList.add(p);
      }
   }
   
   /**
    * Method getIntNodeValueOf.
    * @param pattern
    * @param tagName
    * @return int
    */
   private int getIntNodeValueOf(Element pattern, String tagName) {
      // -1 is returned for an absent tag, an empty tag, or text such as "3a" or " 4", because the
      // text is not trimmed; "<msgColumn>4</msgColumn>" gives 4.
      int intValue = -1;
      String nodeValue = getStringNodeValueOf(pattern, tagName);
      if (nodeValue != null) {
         try {
            intValue = Integer.parseInt(nodeValue);
         } catch (NumberFormatException nfe) {
            intValue = -1;
         }
      }
      return intValue;
   }
   
   /**
    * Method getStringNodeValueOf.
    * @param pattern
    * @param tagName
    * @return String
    */
   private String getStringNodeValueOf(Element pattern, String tagName) {
      String nodeValue = null;
      NodeList nodeList = pattern.getElementsByTagName(tagName);
      // Only the first matching descendant and its first child node are read, so a first child
      // that is an element yields a null value.
      if (nodeList != null && nodeList.item(0) != null) {
         Node node = nodeList.item(0).getFirstChild();
         if (node != null) {
            nodeValue = node.getNodeValue();
         }
      }
      return nodeValue;
   }
   
   /**
    * Method getStringNodeValueOrSpace.
    * @param pattern
    * @param tagName
    * @return String
    */
   private String getStringNodeValueOrSpace(Element pattern, String tagName) {
      // The space default differs from getStringNodeValueOf's null, so this reader never passes
      // null to Pattern's string setters.
      String val = " ";
      String nodeValue = getStringNodeValueOf(pattern, tagName);
      if (nodeValue != null) {
         val = nodeValue;
      }
      return val;
   }
	/**
	 * @see com.ibm.tpf.connectionmgr.parser.extensionapi.IPatternFileReader#getPatterns()
	 */
	public Vector getPatterns() {
	  // The same Vector is returned on each call.
	  return patternList;
	}
}
