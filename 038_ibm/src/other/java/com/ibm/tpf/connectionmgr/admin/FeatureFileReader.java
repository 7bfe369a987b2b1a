/*
 * Reads the feature.enabler file found under the TPFSHARE connection path line by line,
 * deciphering each line through CipherHelper. The constructor opens a local copy only when the
 * base item is readable and has a local replica. Otherwise no stream is opened and canRead reports
 * false. readLine and close use the stream opened here, so they need canRead to be true first.
 */
package com.ibm.tpf.connectionmgr.admin;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class FeatureFileReader {
	private BufferedReader rdr;
	private File file;
	
	public FeatureFileReader() throws EnvironmentVariableException {
		try {
			ConnectionPath path = TPFEnvVarResolver.getTPFSHAREEnvVar();
			path.setFilter("feature.enabler");
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(path, false, false);
			ISupportedBaseItem item = find_result.getResult();
			if (item.canRead()) {
				IFile localFile = item.getLocalReplica();
				if (localFile != null) {
					file = (((IResource)localFile).getLocation().toFile());
					rdr = new BufferedReader(new FileReader(file));	
				}
			}
		}
		catch(IOException e) {
			// An I/O failure while opening is only traced, so construction still returns, with no
			// stream.
			TPFUtilPlugin.writeTrace("FeatureFileReader", "Feature file not found" , 20, AbstractTPFPlugin.thread);
		}
	}
	
	/**
	 * Returns the deciphered text of the next line, or null at end of file, on a read error, or
	 * when deciphering fails.
	 */
	public String readLine() {
		try {
			String str = rdr.readLine();
			if (str != null){
				return CipherHelper.getInstance().decipher(str);
			}
			else {
				return null;
			}
		}
		catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", "Feature file cannot be read" , 20, AbstractTPFPlugin.thread);
			return null;
		}
	}
	
	public void close() {
		try {
			rdr.close();
			// Clearing the file makes later canRead calls return false; if closing throws, the
			// file stays set.
			file = null;
		} catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", "Feature file read/write stream cannot be closed" , 20, AbstractTPFPlugin.thread);
		}
	}

	public boolean canRead() {
		if (file == null) {
			return false;
		}
		if (file.exists() && file.canRead()) { 
					return true;	
				}
		return false;
	}
}
