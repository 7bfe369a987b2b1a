package com.ibm.tpf.connectionmgr.admin;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IFile;

/**
 * The file writer of the enciphered feature enabler file.
 * Each written line is enciphered.
 * 
 * Remember to close the writer afterwards!
 * 
 *
 */
public class FeatureFileWriter {
	private BufferedWriter wtr;
	private ISupportedBaseItem file;
	private File file_res;
	public FeatureFileWriter() throws EnvironmentVariableException{
		
		try {

			ConnectionPath path = TPFEnvVarResolver.getTPFSHAREEnvVar();
			path.setFilter("feature.enabler"); //$NON-NLS-1$
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(path,false,false);
			file = find_result.getResult();
			if (!file.exists()) file.create();
			IFile local_replica = file.getLocalReplica();
			if (local_replica!=null) file_res = new File(local_replica.getLocation().toOSString());
		
			if (file_res != null && file_res.exists()) {
				file_res.delete();
			}
			wtr = new BufferedWriter(new FileWriter(file_res));	
			
		} catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", //$NON-NLS-1$
					"Feature file cannot be written to", //$NON-NLS-1$
					20, TPFUtilPlugin.thread);
		}
	}
	public void writeLine(String line){
		try {			
			wtr.write(CipherHelper.getInstance().cipher(line));
			wtr.newLine();
		} catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", //$NON-NLS-1$
					"Feature file cannot be written to", //$NON-NLS-1$
					20, TPFUtilPlugin.thread);
		}		
	}
	public void close(){
		try {
			wtr.close();
			if (file!=null) {
				file.save(false);
			}
			file = null;
		} catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", //$NON-NLS-1$
					"Feature file read/write stream cannot be closed", //$NON-NLS-1$
					20, TPFUtilPlugin.thread);
		}
	}
	/**
	 * Checks if the file "feature.enabler" can be written,
	 *  otherwise no menu entries can be enabled
	 * @return true if the file can be written, otherwise false
	 * 
	 */

	public boolean canWrite(){
		if (file_res != null && file_res.exists() && file_res.canWrite() ||(!file_res.exists() && file_res.getParentFile().canWrite())) {
			return true;
		}
		return false;
	}
}
