/*
 * Converts StorableConnectionPath values to and from XML for XStream. Each path is written as one
 * child element named StorageFile that holds the path's storage string. On reading, that string is
 * turned back into a non-directory path. If the stored text cannot be parsed, the stack trace is
 * printed and null is returned, so callers must be ready for a null path.
 */
package com.ibm.tpf.sourcescan.model.configuration;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/*************************************************/
/**
 *  This class converts storable connection paths
 */
public class StorableConnectionPathXStreamConverter implements Converter 
{

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	public boolean canConvert(Class className)
	{
		boolean handled  = false;
		
		// Uses exact class equality, so subclasses of StorableConnectionPath are not claimed by
		// this converter.
		if(StorableConnectionPath.class.equals(className))
		{
			handled = true;
		}
		
		return handled;
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) 
	{
		StorableConnectionPath path = (StorableConnectionPath)object;
		
		// Only the storage string is kept; any other state of the path is rebuilt when the string
		// is parsed back in unmarshal.
		writer.startNode("StorageFile");  //$NON-NLS-1$
		writer.setValue(path.getStorageString());
		writer.endNode();
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) 
	{
		StorableConnectionPath file = null;
		
        // Steps into the first child whatever its name and steps back out afterward, so XStream
        // finds the reader where it expects it.
        reader.moveDown();
        String storageFile = reader.getValue();
        reader.moveUp();
        
        if(storageFile != null)
        {
        	 try {
				// The path is always rebuilt as a non-directory, matching how the files it stores
				// are used.
				file = ConnectionManager.createStorableConnectionPath(storageFile, ConnectionPath.IS_NOT_DIRECTORY);
			} catch (InvalidConnectionInformationException e) {
				e.printStackTrace();
			}
        }
        
		return file;
	}

}
