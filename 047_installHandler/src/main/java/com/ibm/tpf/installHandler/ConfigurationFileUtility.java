package com.ibm.tpf.installHandler;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Utility to read, parse and write the menumanagerconfig.xml file
 * into and out of memory objects.  
 */
public class ConfigurationFileUtility {
	/**
	 * File name used when no other configuration file is given.
	 */
	public static final String DEFAULT_CONFIG_FILE_NAME="menumanagerconfig.xml"; //$NON-NLS-1$
   private static final boolean IS_FOLDER=true;
   private static final boolean MUST_EXIST=true;
   private static final boolean ALLOW_REMOVAL=true;
   private static final boolean IS_USER_DEFAULT_CONFIG=true;

  
   public static final String PROJECT_TAG="project";
   public static final String FILE_TAG="file";
   public static final String ROOT_TAG="root";
   public static final int   XML_FORMATTER_LINE_WIDTH=1024;
   
 	public static final int PROJECT=1;
 	public static final int FILE=2;
   /**
    * Holds the default user configuration model 
    */
   private static Element defaultUserConfigRoot=null;
   
   private static Element lastElement = null;

/**
 * Turns each non-empty child of the root into an entry. The text of its first child is the name, a project
 * tag gives PROJECT and any other tag gives FILE. Equal entries are kept once, and a root with no
 * children yields null rather than an empty array.
 */
private static ConfigFileEntry[] extractFileElements(Element currentRoot){
  	ConfigFileEntry entries[] = null;
  	NodeList nlist = currentRoot.getChildNodes();
  	for(int i=0;i<nlist.getLength();i++){
  		if (nlist.item(i).getFirstChild() == null) continue;
  		String name = nlist.item(i).getFirstChild().getNodeValue();
  		int type = FILE;
  			if(nlist.item(i).getNodeName().equals(PROJECT_TAG)) type = PROJECT;
  			else  type = FILE;
  			entries = addFileObject(new ConfigFileEntry(name,type),entries);
  	}
  	
  	return entries;
  	
  }
  
  /**
   * Returns a new array with e appended, or the given array itself when an equal entry is already
   * present. A null array yields a one-element array. For example [a, b] plus c gives [a, b, c],
   * while [a, b] plus a returns the original [a, b].
   */
  public static ConfigFileEntry []  addFileObject(ConfigFileEntry e, ConfigFileEntry [] entries){
  	ConfigFileEntry newEntries [] = null;
  	if (entries != null){
  		int spot = entries.length;
  		newEntries = new ConfigFileEntry[spot + 1];
      boolean copy = false;
  		for(int i=0;i<entries.length;i++){
  			if (entries[i].equals(e)) {
  				// The partly filled copy is dropped in favour of the unchanged input, so no
  				// trailing empty slot is returned.
  				newEntries = entries;
  			  copy = true;
  			  break;
  				
  			}
  	
  		   newEntries[i] = entries[i];
  		}
  		if (copy == false) {
  		  newEntries[spot] = e;
  		}
  	}
  	else{
  		newEntries = new ConfigFileEntry[]{e};
  	}
  	
  	return newEntries;
  	
  }
  
  /**
   * Extracts relevant information in a xml file (entries)
   * @param file The file to be extracted from.
   */
  public static ConfigFileEntry[] extractEntriesFromLocalFile(File file) {
	  // Cleared first so getLastParsedElement returns null whenever this call does not parse a
	  // document.
	  lastElement = null;
  	ConfigFileEntry entries[] = null;
      if (file != null && file.exists() && file.canRead()) {
      	try{
	          DocumentBuilder builder = null;
                  DocumentBuilderFactory domParserFactory = DocumentBuilderFactory.newInstance();
                  // Whitespace between elements is only dropped by a validating parser working
                  // from the DTD. Both settings are needed for the root's children to be the tag
                  // elements extractFileElements reads.
                  domParserFactory.setIgnoringElementContentWhitespace(true);
                  domParserFactory.setValidating(true);
                  builder = domParserFactory.newDocumentBuilder();
	  
	          // attempt to parse the data file.
	          Document doc = builder.parse(file); // from the file, so that its DTD is found beside it
	          
	          if (doc != null) {
	            
	            // Cycle through the items to find those that are configuration options.
	        	  entries = extractFileElements(doc.getDocumentElement());
	        	  lastElement = doc.getDocumentElement();
	          }
	      }catch(Exception e){
	      	e.printStackTrace();
	      }
      }
      
      
      
      // Null when the file is null, missing or unreadable, when the root has no children, or when
      // parsing threw.
      return entries;
     
  }
  
 
 
   /**
    * Attempts to write the contents given to the location specified
    * @param location The location to write the file to.
    * @param fileRoot The root of the file to be written to a location.
    * @return True if successful.
    */
   protected static boolean writeToConfigurationFile(File location, Element fileRoot) {
      // Writes only to a file that is writable or does not yet exist. Otherwise, or on any
      // exception, returns false.
      boolean wroteOut=false;
      
      if ( (location.exists() && location.canWrite()) ||
           (location.exists() == false)                    ) {
        try {
          // copy the model to the original file.
		  OutputFormat format = new OutputFormat();
		  format.setLineWidth(XML_FORMATTER_LINE_WIDTH);
		  format.setIndenting(true);
		  // Declares config.dtd as the system identifier so a written file can be read back by the
		  // validating parser in extractEntriesFromLocalFile.
		  format.setDoctype(null,"config.dtd");
		  FileOutputStream out = new FileOutputStream(location);
		  try {
		  XMLSerializer formatter = new XMLSerializer(out, format);
		  formatter.serialize(fileRoot);
		  } finally {
          // done flushing.  Close the output stream.
                  out.close();
		  }

          wroteOut=true;
        } catch(Exception e) {
        	e.printStackTrace();
        }
      }
      
      return wroteOut;
      
   }
   
   /**
    * Root element of the last successful parse, or null after a failed or skipped one.
    */
   public static Element getLastParsedElement(){return lastElement;}
   

   /**
    * Save a model into the file provided in location.
    * @param location The location to write the xml contents to.
    * @param entries Model contains file entries
    * @return True if the write was successful, false otherwise.
    */
   public static boolean writeConfigurationLocalFile(File location,
                                                ConfigFileEntry[] entries) {
      // assume the worst
      boolean wroteOut=false;

      

      // A null location returns false. Null entries still write a file with an empty root element.
      if (location != null) {
    		try{
    	          if(!location.exists())location.createNewFile();
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		DocumentBuilder builder = factory.newDocumentBuilder();
    		Document doc = builder.newDocument();
    		Element root = doc.createElement(ROOT_TAG);
    		doc.appendChild(root);
    	    // This is the same document as doc. New elements must come from the root's owner
    	    // document, or DOM refuses to append them.
    	    Document element = root.getOwnerDocument();
    	         
    	        
    	        for (int i = 0; entries != null && i < entries.length; i++) {
    	        	addElementForFile(element,root,entries[i]);
    	        }
    	        
    	        // we have set up the model...
    	        
    	         
    	        wroteOut = writeToConfigurationFile(location,root);
    	         
    	         
    	      }
             catch(Exception e){
             	e.printStackTrace();
             }    
             
     	}
      
                      
   
      return wroteOut;
   }
   
 /**
  * Writes a project element for PROJECT entries and a file element for any other type, with the
  * file name as its text. These are the tags extractFileElements reads back.
  */
 public static void addElementForFile(Document element, Element root, ConfigFileEntry entry){

	 Element e = null;
	 
		if(entry.type==PROJECT)e = element.createElement("project");
		else e = element.createElement("file");
		
	   e.appendChild(element.createTextNode(entry.fileName));
		
	   root.appendChild(e);
	
	   
	   
	 
 }
}
