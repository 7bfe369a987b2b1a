/*
 * Builds DOM elements for the migration's XML output and turns message IDs into printable text.
 * Every CreateNewElement* helper goes through CreateNewElement, which creates the element in the
 * parent's owner document and appends it, and then sets tag-specific attributes or text. Message
 * lookups go through getMessage, which loads MigrationMessages.xml on first use into the shared
 * static msgFile. The getMessageString overloads apply any substitutions and format the result.
 * OpenFileForReading opens an existing file for line-by-line reading; when the file is absent it
 * prints a message and returns null.
 */
package com.ibm.tpf.migration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;

public class MigrateHelper   {
	
	/**
	 * Shared cache filled by getMessage. It stays null while loading fails, so each later lookup
	 * tries the load again.
	 */
	public static SystemMessageFile msgFile = null;
	public static final String TABLEITEM_TAG="table-item";
	public static final String COLUMN_TAG="column";
	public static final String ROOT_TAG="root";
	public static final String LISTITEM_TAG="list-item";
	public static final String VALUE_ATTRIBUTE="value";
	public static final String NAME_ATTRIBUTE="name";
	public static final String ITEM_TAG="item";
	public static final String ENTITY_TAG="entity";
	/**
	 * Attribute names written on entity elements by the two CreateNewElementEntityID methods.
	 */
	public static		String CONNTYPE_ATTRIBUTE="conntype";
	public static		String USERID_ATTRIBUTE="userid";
	public static		String PATH_ATTRIBUTE="path";
	public static		String PROJECT_ATTRIBUTE="project";
	public static		String HOSTNAME_ATTRIBUTE="hostname";
	public static		String PROPERTY_ATTRIBUTE="property";

	/**
	 * The new element belongs to Parent's document and becomes Parent's last child, so siblings
	 * appear in the order of the calls.
	 */
	public static Element CreateNewElement(Element Parent, String ElementName) {
		Element ReturnElement = null;
		ReturnElement = Parent.getOwnerDocument().createElement(ElementName);
		if (Parent != null) {
			Parent.appendChild(ReturnElement);
		}	
		return ReturnElement; 
	}
	/**
	 * Always uses the item tag; ElementName only becomes the name attribute, giving <item
	 * name="ElementName"/>.
	 */
	public static Element CreateNewElementItemName(Element Parent, String ElementName){
		Element ReturnElement = CreateNewElement(Parent,ITEM_TAG);
		ReturnElement.setAttribute(NAME_ATTRIBUTE,ElementName);
		return ReturnElement;
	}
	/**
	 * The value comes from the buffer's current content. For example, name "A" with buffer "x"
	 * gives <item name="A" value="x"/>.
	 */
	public static Element CreateNewElementItemValue(Element Parent, String ElementName, StringBuffer ElementValueData){
		Element ReturnElement = CreateNewElementItemName(Parent,ElementName);
		ReturnElement.setAttribute(VALUE_ATTRIBUTE,ElementValueData.toString());
		return ReturnElement;
	}
	/**
	 * Sets all seven entity attributes. Six get the text "null" and project gets NOPROJECT, so a
	 * reader always finds every attribute present.
	 */
	public static Element CreateNewElementEntityID(Element Parent, String ElementName){
		Element ReturnElement = CreateNewElement(Parent,ENTITY_TAG);
		ReturnElement.setAttribute(PROPERTY_ATTRIBUTE,ElementName);
		ReturnElement.setAttribute(CONNTYPE_ATTRIBUTE,"null");
		ReturnElement.setAttribute(USERID_ATTRIBUTE,"null");
		ReturnElement.setAttribute(PATH_ATTRIBUTE,"null");
		ReturnElement.setAttribute(NAME_ATTRIBUTE,"null");
		ReturnElement.setAttribute(PROJECT_ATTRIBUTE,"NOPROJECT");
		ReturnElement.setAttribute(HOSTNAME_ATTRIBUTE,"null");
		return ReturnElement;
	}
	public static Element CreateNewElementEntityIDwithParms(Element Parent, String ElementName,String conntype,String userid,String path,String name,boolean project,String hostname){
		Element ReturnElement = CreateNewElement(Parent,ENTITY_TAG);
		ReturnElement.setAttribute(PROPERTY_ATTRIBUTE,ElementName);
		ReturnElement.setAttribute(CONNTYPE_ATTRIBUTE,conntype);
		ReturnElement.setAttribute(USERID_ATTRIBUTE,userid);
		ReturnElement.setAttribute(PATH_ATTRIBUTE,path);
		ReturnElement.setAttribute(NAME_ATTRIBUTE,name);
		// The boolean becomes PROJECT or NOPROJECT, the same markers the defaulted variant uses.
		ReturnElement.setAttribute(PROJECT_ATTRIBUTE,project?"PROJECT":"NOPROJECT");
		ReturnElement.setAttribute(HOSTNAME_ATTRIBUTE,hostname);
		return ReturnElement;
	}
//<list-item>.res files</list-item>
	public static Element CreateNewElementListItem(Element Parent, String ItemValue){
		// The text node is created in the parent's document, giving
		// <list-item>ItemValue</list-item>.
		Element ReturnElement = CreateNewElement(Parent,LISTITEM_TAG);
		ReturnElement.appendChild(Parent.getOwnerDocument().createTextNode(ItemValue));
		
		return ReturnElement;
	}
//<table-item>
//<column value="1" />
//</table-item>
	public static Element CreateNewElementTableItem(Element Parent){
		return CreateNewElement(Parent,TABLEITEM_TAG);
	}
	public static Element CreateNewElementColumnItemValue(Element Parent, String ItemName, String ItemValue){
		// Yields <column name="ItemName" value="ItemValue"/> under a table-item or any other
		// parent.
		Element ReturnElement = CreateNewElement(Parent,COLUMN_TAG);
		ReturnElement.setAttribute(NAME_ATTRIBUTE, ItemName);
		ReturnElement.setAttribute(VALUE_ATTRIBUTE, ItemValue);
		return ReturnElement;
	}
	public static Element CreateNewElementWithAttribute(Element Parent, String ElementName,String AttributeName,String AttributeValue){
		Element ReturnElement = CreateNewElement(Parent,ElementName);
		ReturnElement.setAttribute(AttributeName, AttributeValue);
		return ReturnElement;	
	}

	public static Element CreateNewElementWithTwoAttributes(Element Parent, String ElementName,String AttributeName,String AttributeValue,String AttributeName2,String AttributeValue2){
		Element ReturnElement = CreateNewElement(Parent,ElementName);
		ReturnElement.setAttribute(AttributeName, AttributeValue);
		ReturnElement.setAttribute(AttributeName2, AttributeValue2);
		return ReturnElement;		
	}
	
	/**
	 * Returns null instead of throwing when the file is missing, so callers must check the result.
	 * FileReader can still throw FileNotFoundException when the path exists but cannot be opened,
	 * for example a directory.
	 */
	public static LineNumberReader OpenFileForReading(String sfilename) throws FileNotFoundException{
		FileReader fileIn = null;
		LineNumberReader lineIn = null;
		File f1 = new File(sfilename);
		if(f1.exists()) {
			fileIn = new FileReader(sfilename);
			lineIn = new LineNumberReader(fileIn);
		} else {
			// The file does not exist
	    	  	System.out.println(MigrateHelper.getMessageString(MigrationMessages.MSG_FILE_FILE_DOES_NOT_EXIST_NOT_MIG, sfilename));
	    	  	
		}
		return lineIn;
	}
	
	
  /**
   * Loads the message file $nl$/fileName from the given plugin bundle.
   * The loaded file is not kept.
   */
  public static final void loadMessageFile(Bundle bundle, String fileName)
  {
    URL url = null;
    boolean ok = false;
    try
    {
      // The $nl$ segment lets FileLocator.find resolve a locale-specific folder inside the bundle.
      IPath path = new Path ("$nl$/" + fileName);
      url = FileLocator.find(bundle, path, null);
      // Prints null when the file is not found in the bundle.
      System.out.println("MESSAGE FILE path: " + url);
      
      if(url != null) {
      	new SystemMessageFile(url.toString(), url.openStream());

        ok = true;
      }
    }
    catch (Exception exc)
    {
		System.out.println("exception: " + exc.toString());
    	ok = false;
    }

   
  }

  public static SystemMessageFile loadMessageFile(String fileName) {
  	SystemMessageFile mf = null;
  	IPath path = new Path ("$nl$/" + fileName);
  	URL url = null;
  	try {
  		// Searches this migration bundle rather than a caller-supplied one. A null url leaves mf
  		// null without trying the fallback.
  		url = FileLocator.find(Platform.getBundle("com.ibm.tpf.migration"), path, null);
  		if (url != null) {
  			 mf = new SystemMessageFile( url.toString(), url.openStream() ); 		
  		}
  	}
		catch (Exception e) {
			// Only an exception, such as a failed open or parse, leads to loading from a fixed
			// file path. If that also fails, the error is printed and mf stays null.
			try {
				String devFile = "d:/workspace/com.ibm.tpf.migration/MigrationMessages.xml";
				mf = new SystemMessageFile(devFile, new FileInputStream(devFile));
			}
			catch (Exception e1) {
				System.out.println("Error loading message file " + fileName);
			}
		}
		return mf; 	
  } 
  
  	/**
  	 * Prints a note and returns null when the ID is not in the message file, or when no
  	 * message file could be loaded.
  	 */
  	public static SystemMessage getMessage(String msgId) {
		SystemMessage msg = null;
		if (msgFile == null) {
			// Once a load succeeds, the same file is reused for all later lookups.
			msgFile = loadMessageFile("MigrationMessages.xml");
		}
		msg = (msgFile != null) ? msgFile.getMessage(msgId) : null;
		if (msg == null) {
			System.out.println("Unable to find message ID: " + msgId);
		} 
		return msg;
	}

	/**
	 * The result reads "<full message ID>: <level-one text>", or only the ID when the message
	 * cannot be found.
	 */
	public static String getMessageString(String msgId) {
		SystemMessage smsg = getMessage(msgId);
		if (smsg == null)
			return msgId;
		// For example, a found message yields its full ID, a colon and its first-level text.
		return smsg.getFullMessageID() + ": " + smsg.getLevelOneText();
	}

	/**
	 * makeSubstitution fills the message's substitution variables before the text is read. An
	 * unknown ID returns the bare ID with sub1 dropped.
	 */
	public static String getMessageString(String msgId, String sub1) {
		SystemMessage smsg = getMessage(msgId);
		if (smsg == null)
			return msgId;
		smsg.makeSubstitution(sub1);
		return smsg.getFullMessageID() + ": " + smsg.getLevelOneText();
	}

	/**
	 * Same as the one-argument form, with two substitution values applied in order.
	 */
	public static String getMessageString(String msgId, String sub1, String sub2) {
		SystemMessage smsg = getMessage(msgId);
		if (smsg == null)
			return msgId;
		smsg.makeSubstitution(sub1, sub2);
		return smsg.getFullMessageID() + ": " + smsg.getLevelOneText();
	}

	/**
	 * Same pattern with three substitution values applied in order.
	 */
	public static String getMessageString(String msgId, String sub1, String sub2, String sub3) {
		SystemMessage smsg = getMessage(msgId);
		if (smsg == null)
			return msgId;
		smsg.makeSubstitution(sub1, sub2, sub3);
		return smsg.getFullMessageID() + ": " + smsg.getLevelOneText();
	}

}
