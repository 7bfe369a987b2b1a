/*
 * Finds the file named patterns.xml through the connection manager, parses its local replica with
 * a validating DOM parser, and turns each "pattern" element into a Pattern collected in a list
 * that getPatterns returns. The constructor does all the work; any exception is printed and leaves
 * whatever patterns were added before it. Child element text is read either as a string,
 * defaulting to a single space when absent, or as an int, defaulting to -1 when absent or not a
 * number.
 */
package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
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
 *
 * Converts the contents of patterns.xml into a Vector of
 * Pattern objects
 */
public class PatternFileReader implements IPatternFileReader
{
  private Vector patternList;

  public PatternFileReader(ConnectionPath filePath)
  {
	try
	{
	  // The list is created first so getPatterns returns a list rather than null even when the
	  // lookup or parsing below fails.
	  patternList = new Vector();
	  
	  filePath.setFilter("patterns.xml");
	  LocateBaseFileOrFolderResult find_result = 
	    ConnectionManager.getBaseItemFromConnectionPath(filePath, false, false); 
	  
	  ISupportedBaseItem baseItem = find_result.getResult();
	  
	  if( baseItem != null && baseItem.canRead() )
	  {	  
  		IFile local_replica = baseItem.getLocalReplica();
  		
  		if( local_replica != null )
  		{
  			File file = new File( local_replica.getLocation().toOSString() );
  		    
  		    if (file != null && file.exists() && file.canRead()) 
  		  	{
  			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
  			    dbf.setIgnoringElementContentWhitespace(true);		
  			    // Validating parsing reports grammar problems to the error handler set below.
  			    dbf.setValidating(true);

  			    DocumentBuilder db = dbf.newDocumentBuilder();
  			    db.setErrorHandler(new ErrorHandler());
  			    db.setEntityResolver(new EntityResolver());
			    try (FileInputStream in = new FileInputStream(file))
			    {
			      Document xmlFile = db.parse(in);   
			      parse(xmlFile);
			    }
			}
  		}
	  }
	}
	catch( Exception e )
	{
		e.printStackTrace();
	}
  }
  
  
  /**
   * Load the file and get all the "pattern" subnodes
   * Convert them to a Pattern object. Add each one
   * to patternList.
   */   
  private void parse(Document xmlFile)
  {    
    NodeList patterns = xmlFile.getElementsByTagName("pattern");
    
    for (int i = 0 ; i < patterns.getLength(); i++)
    {                 
      Element pattern = (Element) patterns.item(i);
      
      IPattern p = new Pattern();
      p.setDelimiter(getStringNodeValueOrSpace(pattern,"delimiter"));
      p.setErrorString(getStringNodeValueOrSpace(pattern,"errorString"));
      p.setInfoString(getStringNodeValueOrSpace(pattern,"infoString"));
      p.setWarningString(getStringNodeValueOrSpace(pattern,"warningString"));
      p.setLineNoIndicator(getStringNodeValueOrSpace(pattern,"lineNoIndicator"));
      
      // Each column setter also raises the pattern's maxColumns to the largest column given, and
      // matches() appends every token from that index onward to the message; a missing tag gives
      // -1, which leaves maxColumns unchanged.
      p.setLineNoColumn(getIntNodeValueOf(pattern,"lineNoColumn"));
      p.setLocationColumn(getIntNodeValueOf(pattern,"locationColumn"));
      p.setMsgColumn(getIntNodeValueOf(pattern,"msgColumn"));
      p.setMsgIDColumn(getIntNodeValueOf(pattern,"msgIDColumn"));
      p.setSevTypeStartPosition(getIntNodeValueOf(pattern,"sevTypeStartPosition"));
      p.setValidStart(getStringNodeValueOrSpace(pattern,"validStart"));
      p.setSevColumn(getIntNodeValueOf(pattern,"sevColumn"));
      
      patternList.add(p);
    }
  }
  
  
  private int getIntNodeValueOf(Element pattern, String tagName)
  {
    // For example, a msgColumn element holding 3 gives 3, while a value like x or a missing
    // element gives -1, which matches() turns into index -2 and so skips that column.
    int intValue = -1;
    String nodeValue = getStringNodeValueOf(pattern, tagName); 
    
    if (nodeValue != null)
    {
      try
      {
        intValue = Integer.parseInt(nodeValue);
      }
      catch (NumberFormatException e)
      {
        
        intValue = -1;
      }      
    }
    
    return intValue;
  }
  
  
  private String getStringNodeValueOf(Element pattern, String tagName)
  {
    String nodeValue = null;
    // The search covers all descendants of this pattern element but only the first match counts,
    // and only its first child's value is taken, so an empty element yields null.
    NodeList nodeList = pattern.getElementsByTagName(tagName);
    if (nodeList != null && nodeList.item(0) != null)
    {
      Node node = nodeList.item(0).getFirstChild();
      if (node != null)
      {
        nodeValue = node.getNodeValue();
      }
    }
    return nodeValue;
  }  
  
  
  // if the string isn't specified in the pattern file, then just send back a single space
  private String getStringNodeValueOrSpace(Element pattern, String tagName)
  {        
    // A missing delimiter, for instance, becomes a single space that the Tokenizer in
    // Pattern.matches then splits on.
    String val = " ";
    
    String nodeValue = getStringNodeValueOf( pattern, tagName );
    
    if( nodeValue != null )
    {
      val = nodeValue;
    }
    
    return val;
  }
  
  /**
   * Return the vector of Pattern objects
   */
  @Override
  public Vector getPatterns()
  {
    // The vector itself is returned, so changes by the caller affect this reader's list.
    return patternList;
  }  
}
