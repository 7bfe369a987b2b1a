/*
 * Rewrites the feature.enabler file under the TPFSHARE connection path from scratch, enciphering
 * each line through CipherHelper. The constructor creates the base item if it is missing, deletes
 * any existing local replica file and opens a new writer at its location. writeLine then adds one
 * enciphered line at a time, and close closes the stream and saves the base item.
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class FeatureFileWriter {
	private BufferedWriter wtr;
	private ISupportedBaseItem file;
	private File file_res;
	
	public FeatureFileWriter() throws EnvironmentVariableException {
		try {
			ConnectionPath path = TPFEnvVarResolver.getTPFSHAREEnvVar();
			path.setFilter("feature.enabler");
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(path, false, false);
			file = find_result.getResult();
			if (!file.exists()) {
				file.create();
			}
			IFile local_replica = file.getLocalReplica();
			if (local_replica != null) {
				file_res = new File(((IResource)local_replica).getLocation().toOSString());
			}
			// Any existing copy is deleted before the writer reopens the same path, so none of the
			// earlier content is kept.
			if (file_res != null && file_res.exists()) {
				file_res.delete(); 
			}
			wtr = new BufferedWriter(new FileWriter(file_res));	
		}
		catch(IOException e) {
			// Failures are only traced, so the writer may be left unopened.
			TPFUtilPlugin.writeTrace("FeatureFileReader", "Feature file cannot be written to" , 20, AbstractTPFPlugin.thread);
		}
	}
	
	public  void writeLine(String string) {
		try {
			// Each line is enciphered and Base64-encoded on its own, so FeatureFileReader can
			// decipher the file one line at a time.
			wtr.write(CipherHelper.getInstance().cipher(string));
			wtr.newLine();
		}
		catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", "Feature file cannot be written to" , 20, AbstractTPFPlugin.thread);
		}
	}
	
	public void close() {
		try {
			// The stream is closed before save so that every buffered line is on disk when the
			// base item is saved.
			wtr.close();
			if (file != null) {
				file.save(false);
			}
			file = null;
		} catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", "Feature file read/write stream cannot be closed" , 20, AbstractTPFPlugin.thread);
		}
	}
	
	/**
	 * True when the local file exists and is writable, or when it does not exist yet and its
	 * parent folder is writable.
	 */
	public boolean canWrite() {
		if ((file_res != null && file_res.exists() && file_res.canWrite()) || (!file_res.exists()) && file_res.getParentFile().canWrite()) { 
					return true;	
				}
		return false;
	}
}
