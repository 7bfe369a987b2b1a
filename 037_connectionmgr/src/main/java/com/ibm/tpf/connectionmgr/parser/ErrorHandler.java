package com.ibm.tpf.connectionmgr.parser;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Warnings and errors are ignored, and SAX continues after error(). A patterns file that fails DTD
 * validation is therefore still loaded.
 */
public class ErrorHandler implements org.xml.sax.ErrorHandler {

   /**
    * Method warning.
    * @param arg0
    * @throws SAXException
    */
   public void warning(SAXParseException arg0) throws SAXException {
      //nothing for now
   }

   /**
    * Method error.
    * @param arg0
    * @throws SAXException
    */
   public void error(SAXParseException arg0) throws SAXException {
      //nothing for now
   }

   /**
    * Method fatalError.
    * @param arg0
    * @throws SAXException
    */
   public void fatalError(SAXParseException arg0) throws SAXException {
      //nothing for now
   }

}
