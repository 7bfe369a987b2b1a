package com.ibm.tpf.connectionmgr.admin;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;

/**
 * The file reader of the enciphered feature enabler file.
 * Each line is deciphered on reading; an old enabler id is expanded
 * into several feature ids, the extra ones being returned after the
 * last line of the file.
 * Remember to close the reader afterwards.
 */
public class FeatureFileReader {

	private static final String S_OLD_REMOTE_INDEX_SEARCH_FEATURE_ID = "com.ibm.etools.remote.search"; //$NON-NLS-1$
	public static final String S_REMOTE_INDEX_SEARCH_SEARCH_ACTION_ID = "com.ibm.etools.remote.search.searchIndexAction"; //$NON-NLS-1$
	public static final String S_REMOTE_INDEX_SEARCH_PROPERTY_PAGE_ID = "com.ibm.etools.remote.search.RISPropertyPage"; //$NON-NLS-1$
	public static final String S_REMOTE_INDEX_SEARCH_INDEX_ACTION_ID = "com.ibm.etools.remote.search.createIndexAction"; //$NON-NLS-1$
    
	private BufferedReader rdr;
	private File file;
	
	int additionalFeaturesIndex = 0;
	
	/** Vector of String of additional features */
	Vector<String> additionalFeatures = new Vector<String>();
	
	
	public FeatureFileReader() throws EnvironmentVariableException {
		
		try {

			ConnectionPath path = TPFEnvVarResolver.getTPFSHAREEnvVar();
			path.setFilter("feature.enabler"); //$NON-NLS-1$
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(path,false,false);
			
			ISupportedBaseItem item = find_result.getResult();
			if (item==null || !item.canRead()) {
				// nothing
			}
			else {
				IFile localFile = item.getLocalReplica();
				if (localFile!=null) {
					file = localFile.getLocation().toFile();
					rdr = new BufferedReader(new FileReader(file));	
				}
			}
		} catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", //$NON-NLS-1$
					"Feature file not found", //$NON-NLS-1$
					20, TPFUtilPlugin.thread);
		}
	}

	/**
	 * Reads and deciphers the next line of the file.
	 *  
	 * @return the next feature id, or null if none is left
	 */
	public String readLine(){
		try {
			String line  = rdr.readLine();
			if (line!=null) {
				String decipheredString = CipherHelper.getInstance().decipher(line);
				if (S_OLD_REMOTE_INDEX_SEARCH_FEATURE_ID.equals(decipheredString)) {
					// Retrofit old enabler id into three different ids
					// since it used to be one feature but now is in three features
					additionalFeatures.add(S_REMOTE_INDEX_SEARCH_PROPERTY_PAGE_ID);
					additionalFeatures.add(S_REMOTE_INDEX_SEARCH_INDEX_ACTION_ID);
					return S_REMOTE_INDEX_SEARCH_SEARCH_ACTION_ID;
				} else {
					return decipheredString;
				}
			}
		}
		catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", //$NON-NLS-1$
					"Feature file cannot be read", //$NON-NLS-1$
					20, TPFUtilPlugin.thread);
		}

		// retrofit old enabler ids for additional feature ids
		String ret = null;
		if (additionalFeaturesIndex < additionalFeatures.size()) {
			ret = additionalFeatures.elementAt(additionalFeaturesIndex);
			additionalFeaturesIndex++;
		}
		return ret;
	}
	
	public void close(){
		try {
			rdr.close();
			file = null;
		} catch (IOException e) {
			TPFUtilPlugin.writeTrace("FeatureFileReader", //$NON-NLS-1$
					"Feature file read/write stream cannot be closed", //$NON-NLS-1$
					20, TPFUtilPlugin.thread);
		}
	}
	
	/**
	 * Checks if the file "feature.enabler" exists and can be read,
	 *  otherwise no menu entries can be enabled
	 * @return true if the file can be read, otherwise false
	 * 
	 */
	
	public boolean canRead(){
		if (file!=null && file.exists() && file.canRead()){
			return true;
		}
		return false;
	}
}
