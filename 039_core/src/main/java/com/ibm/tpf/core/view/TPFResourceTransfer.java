/*
 * Converts arrays of AbstractTPFResource to bytes for SWT drag and drop, and rebuilds them by
 * looking each one up again in the current project model. javaToNative writes a count, then one
 * record per resource through writeResource. nativeToJava reads the count and calls readResource
 * that many times. Both sides must keep the same field order: int type, path, project name, filter
 * name, resource name. The resource objects are not copied; a record whose project, filter or file
 * can no longer be found comes back as a null entry in the array.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.SelectionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Support for drag and drop of TPF Resources.
 */
public class TPFResourceTransfer extends ByteArrayTransfer {
  
  private static final String TYPE_NAME = "TPFresource-transfer-format"; //$NON-NLS-1$
  
  /**
   * The type id is registered once, from TYPE_NAME, when the class loads; getTypeIds and
   * getTypeNames return it paired with that name.
   */
  private static final int TYPEID = registerType(TYPE_NAME);
  
  private static TPFResourceTransfer instance = new TPFResourceTransfer();
  
  private TPFResourceTransfer() {}

  /**
   * Returns the singleton TPFResourceTransfer instance.
   */
  public static TPFResourceTransfer getInstance() {
    return instance;
  }

  /**
   * @see Transfer#getTypeIds()
   */
  protected int[] getTypeIds() {
    return new int[]{TYPEID};
  }

  /**
   * @see Transfer#getTypeNames()
   */
  protected String[] getTypeNames() {
    return new String[]{TYPE_NAME};
  }

  /**
   * @see Transfer#javaToNative(Object, TransferData)
   */
  protected void javaToNative(Object data, TransferData transferData) {
    // Only an array of resources is encoded; any other data, including a single resource or null,
    // is ignored and nothing is written.
    if (!(data instanceof AbstractTPFResource[])) {
      return;
    }
    
    AbstractTPFResource[] resources = (AbstractTPFResource[])data;
    int resourceCount = resources.length;
    try {
      // write bytes to a byte array
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(out);
      // The count goes first so that nativeToJava can size its result array before it reads any
      // record.
      dataOut.writeInt(resourceCount);
      for (int i = 0; i < resources.length; i++) {
        writeResource(dataOut, resources[i]);
      }
      dataOut.close();
      out.close();
      byte[] bytes = out.toByteArray();
      super.javaToNative(bytes, transferData);
    }
    catch (IOException e) {
    }    
  }

  /**
   * @see Transfer#nativeToJava(TransferData)
   */
  protected Object nativeToJava(TransferData transferData) {
    byte[] bytes = (byte[])super.nativeToJava(transferData);
    if (bytes == null) {
      return null;
    }
    
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
    try {
      // If the bytes end early or are malformed, the IOException makes the whole result null
      // rather than a partial array.
      int count = in.readInt();
      AbstractTPFResource[] results = new AbstractTPFResource[count];
      for (int i = 0; i < count; i++) {
        results[i] = readResource(in);
      }
      return results;
    }
    catch (IOException e) {
      return null;
    }
  }

  private AbstractTPFResource readResource(DataInputStream dataIn) throws IOException {
    
    int type = dataIn.readInt();
    
    String path = dataIn.readUTF();

    String projName = dataIn.readUTF();
    
    String filterName = dataIn.readUTF();
    
    String resourceName = dataIn.readUTF();

    // The project is looked up by name before the type is checked, so a PROJECT record returns
    // null when no project of that name exists.
    TPFContainer tpf_proj = TPFProjectRoot.getInstance().getProject(projName);

    if (type == AbstractTPFRootResource.PROJECT){
      return tpf_proj;
    }
    
    if (tpf_proj == null){
      TPFCorePlugin.writeTrace(getClass().getName(), "TPFContainer '" + projName + "' does not exists. Cannot go on to find TPFFilter '" + filterName + "'.", 20); //$NON-NLS-1$ //$NON-NLS-2$ 
      return null;
    }
    
    // For a filter record the lookup uses the resource's own name (the last field), not the
    // parent-filter field.
    if (type == AbstractTPFRootResource.FILTER){
      return SelectionUtil.findFilter(resourceName, tpf_proj); 
    }
    
    TPFProjectFilter tpf_filter = SelectionUtil.findFilter(filterName, tpf_proj);
    
    if (tpf_filter == null){
      TPFCorePlugin.writeTrace(getClass().getName(), "TPFFilter '" + filterName + "' does not exists. Cannot go on to find TPFFile or TPFFolder '" + resourceName + "'.", 20); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return null;
    }
    
    try{
      // Every type other than FOLDER, such as a file, is parsed as a non-directory path, and the
      // same flag tells findFileOrFolder whether to look for a folder.
      ConnectionPath connectionPath = ConnectionManager.createConnectionPath(path, type==AbstractTPFRootResource.FOLDER?ConnectionPath.IS_DIRECTORY:ConnectionPath.IS_NOT_DIRECTORY);
      return SelectionUtil.findFileOrFolder(connectionPath, type==AbstractTPFRootResource.FOLDER, tpf_filter, true, false); 
    }
    catch (InvalidConnectionInformationException e){
      TPFCorePlugin.writeTrace(getClass().getName(), "Failed to create ConnectionPath with '" + path + "' to retrieve TPFFile or TPFfolder '" + resourceName + "'. :" + e.getMessage(), 20); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return null;
    }
  }
  
  private void writeResource(DataOutputStream dataOut, AbstractTPFResource resource) throws IOException {
    
    int type = resource.getType();
    
    // Empty strings stand in for a missing parent filter, so every record always has all five
    // fields for readResource to read.
    String parentProj = ""; //$NON-NLS-1$    
    String parentFilter = ""; //$NON-NLS-1$       
    parentProj = resource.getParentTPFContainer().getName();
    TPFProjectFilter filter = resource.getParentFilter();
    if (filter != null)
    {
      parentFilter = filter.getName();
    }
    
    dataOut.writeInt(type);
    
    ISupportedBaseItem baseItem = resource.getBaseRepresentation();

    // The path is the connection path's display name when the resource has a base representation,
    // otherwise its local OS path; readResource passes either form to createConnectionPath.
    if (baseItem != null){
      dataOut.writeUTF(baseItem.getConnectionPath().getDisplayName());
    }
    else{
      dataOut.writeUTF(resource.getLocation().toOSString());
    }
    
    dataOut.writeUTF(parentProj);
    dataOut.writeUTF(parentFilter);
    
    dataOut.writeUTF(resource.getName());
  }

}
