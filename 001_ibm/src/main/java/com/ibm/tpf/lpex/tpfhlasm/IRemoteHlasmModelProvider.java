package com.ibm.tpf.lpex.tpfhlasm;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

/**
 * Interface for accessing searching of files from a server.
 */
public interface IRemoteHlasmModelProvider
{
    /**
     * Return true if the file is handled by the provider.
     * @param localFile
     * @return if the provider provides a model for the file.
     */
    boolean isFileHandled(IFile localFile);
    
    /**
     * Return the macro search path on the remote server
     * @param module
     * @return the macro search path
     */
    String getRemoteSearchPath(IFile module);

    /**
     * Dialog version of parameter search
     * 
     * @param module
     * @param name
     * @return true if the remote file could be stored to the provide name
     */
    public boolean searchAndOpenRemoteUsingDropParameter(IFile module, String name);
    
    /**
     * Non-Dialog version of using remote call to search for a macro
     * 
     * @param module
     * @param macro
     * @param name
     * @return true if the remote file was found
     */
    public boolean searchAndOpenRemoteParameter(IFile module, String macro, String name);
    
    /**
     * Generate the tables for the given module
     * @param module
     * @param fileName
     * @param changes
     * @param timestamp
     */
    public void generateRemoteModel(IFile module, String fileName, String changes, String timestamp);
    
    /**
     * Will cleanup the given module
     * 
     * @param module
     */
    public void cleanupRemoteModel(IFile module);
    
    /**
     * Non-UI entry for using remote call to search for copy files by copy name
     *
     * @param copy copy name
     * @param module module path
     * @return true if the copy file was found
     */
    public boolean searchAndOpenHlasmCopy(String copy, IFile module);
   
    /**
     * Non-UI entry for using remote call to search for macro files by macro name
     *
     * @param macro macro name
     * @param module module path
     * @return true if the macro file was found
     */
    public boolean searchAndOpenHlasmMacro(String macro, IFile module );
    

    /**
     * Used to determine if the file requested is already cached locally or needs to be retrieved
     * 
     * @param object
     * @return true if the file is cached locally
     */
    public boolean isFileCached(ISystemEditableRemoteObject object);
    
    /**
     * Used to set the properties on the file object given
     * 
     * @param object
     */
    public void setFilestamp(ISystemEditableRemoteObject object);
}
