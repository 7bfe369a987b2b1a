package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.util.IFileContentGenerator;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Generator for TDDT files. The output of generateByReplacement is written to outputHFileRes.
 */
public interface ITDDTFileContentGenerator extends IFileContentGenerator {

    /**
     * Generates an output file from an input file and a replacement value
     * 
     * The method returns true in case of success, false otherwise
     */
    boolean generateByReplacement(AbstractTPFMenuEditorResource menuModelFileRes,
            AbstractTPFMenuEditorResource outputHFileRes, String filterValue) throws SystemMessageException;

    /**
     * Reads a file through its connection path.
     */
    String getFileContent(ConnectionPath cpMenu) throws SystemMessageException;

    /**
     * Reads a file from a local file system path instead of a connection path.
     */
    String getFileContent(String localPath) throws SystemMessageException;
}
