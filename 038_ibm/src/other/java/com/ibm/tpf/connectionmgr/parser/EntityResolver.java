package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EntityResolver implements org.xml.sax.EntityResolver {

   /** 
    * Method resolveEntity.
    * This method allows us to tell the parser where to find the dtd
    * @param publicId 
    * @param systemId
    * @return InputSource
    * @throws SAXException
    * @throws IOException
    */
   public InputSource resolveEntity (String publicId, String systemId) throws SAXException, IOException
   {
      // Every external entity resolves to patterns.dtd in the plug-in config directory, whatever
      // its public or system id. A missing file surfaces as an IOException.
      return new InputSource(new FileReader(
       ConnectionPlugin.getDefault().getConfigDirectory() + "/patterns.dtd"));
   }

}
