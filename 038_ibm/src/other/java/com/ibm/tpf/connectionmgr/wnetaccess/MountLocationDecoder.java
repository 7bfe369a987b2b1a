/*
 * Lists the Windows network drives mapped to SMB shares, using native methods from the
 * MountLocationDecoder library to query each drive. getSMBConnectedDevices splits the native
 * device list into drive strings and keeps those whose provider is the Windows network provider.
 * For each kept drive it turns the UNC mount location into a MountPointInformation holding the
 * drive, host name and slash-separated path.
 */
package com.ibm.tpf.connectionmgr.wnetaccess;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.util.ExtendedString;

import java.util.StringTokenizer;
import java.util.Vector;

public class MountLocationDecoder {
    public static final String S_WINDOWS_SMB_PROVIDER_NAME = "Microsoft Windows Network";
	/**
	 * The shown caller passes drive strings that include the trailing colon, such as D:.
	 */
	public native String getHostNameFor(String driveLetter);
	public native String getAllConnectedDeviceNames();
	public native String getMountLocationFor(String driveLetter);
	public native String getUserIDFor(String driveLetter);
	public native boolean isBinaryConnection(String driveLetter);
	public native boolean disconnectConnection(String driveLetter);
	public native String getProviderNameFor(String driveLetter);
	
	static 
	{
		// This runs once when the class is initialized; if the library cannot be found,
		// loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("MountLocationDecoder");
	}
	
    /**
     * Returns MountPointInformation entries only; the Vector is empty when the native list is null
     * or no drive qualifies.
     */
    public Vector getSMBConnectedDevices() {
        Vector all_SMB_connections = new Vector();
        String all_devices = getAllConnectedDeviceNames();
        
        if (all_devices != null) {
            // Colons are the separators, so a list like C:D: gives the tokens C and D, and the
            // colon is added back below to form C: and D:.
            StringTokenizer device_tokens = new StringTokenizer(all_devices, ":");

            String next_drive;
            String provider;

            while (device_tokens.hasMoreTokens()) {
                next_drive = device_tokens.nextToken() + ":";
                provider = getProviderNameFor(next_drive);
                // The provider name must be non-null here, and only an exact match with the
                // Windows network provider name lets a drive through.
                if (provider.equals(S_WINDOWS_SMB_PROVIDER_NAME)) {
                    String UNC_path = getMountLocationFor(next_drive);
                    
                    if (ConnectionManager.isUNC(UNC_path)) {
                        String host_name = ConnectionManagerHelper
                                .getHostNameFromUNCPath(UNC_path);
                        String host_path = ConnectionManagerHelper
                                .getAbsolutePathFromUNCPath(UNC_path);

                        if (host_path != null) {
                            // Backslashes become forward slashes, so \dir\sub turns into /dir/sub;
                            // a null path skips this step and is stored as null.
                            host_path = host_path.replace("\\".charAt(0), "/"
                                    .charAt(0));
                        }
                                                
                        MountPointInformation info = new MountPointInformation();
                        info.setDriveLetter(next_drive);
                        info.setHostName(host_name);
                        info.setMountPoint(host_path);
                        
                        all_SMB_connections.addElement(info);
                        // 275 and 20 are the trace levels for these messages
                        ConnectionPlugin.writeTrace(getClass().getName(),
                                "Adding SMB Mount: " + info.toString(),
                                275,
                                Thread.currentThread());
                    }
                    else {
                        // Network drives whose location is not a UNC path are not added to the
                        // result; they only produce a trace message.
                        ConnectionPlugin.writeTrace(getClass().getName(), 
                                ExtendedString.substituteTwoVariablesInError(
                                        "Can't find a UNC path for SMB device '{0}'.  UNC path is '{1}'.",
                                        next_drive, UNC_path), 20, Thread.currentThread()); 
                    }
                    
                }
            }
        }            
        
        return all_SMB_connections;
    }
    
}
