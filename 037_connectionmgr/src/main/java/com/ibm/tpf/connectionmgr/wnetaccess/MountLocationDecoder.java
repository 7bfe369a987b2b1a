/*
 * Lists the network drives mapped on a Windows workstation through native methods in a library
 * loaded when the class is initialized, and turns the SMB drives into MountPointInformation
 * records. getSMBConnectedDevices asks the native side for every device name and splits the list
 * into drive names. It keeps the drives whose provider name matches S_WINDOWS_SMB_PROVIDER_NAME
 * and whose mount location is a UNC path. It then splits that path into host name and absolute
 * path with ConnectionManagerHelper. Each added drive, and each SMB drive without a UNC path, is
 * written to the plugin trace.
 */
package com.ibm.tpf.connectionmgr.wnetaccess;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.util.ExtendedString;

import java.util.StringTokenizer;
import java.util.Vector;

public class MountLocationDecoder 
{
    /**
     * Compared with equals, so a provider name must match this text exactly, including case and
     * spacing.
     */
    public static  final String S_WINDOWS_SMB_PROVIDER_NAME= "Microsoft Windows Network";


    /**
     * Runs once, before any native method can be called. A reported data model of "32" selects the
     * 32-bit library; any other value selects the 64-bit one.
     */
    static
    {
       

        String bitLevel = System.getProperty("sun.arch.data.model");
       
        if (bitLevel.equals("32"))
        {
            System.loadLibrary("MountLocationDecoder");
        }
            
        else
            System.loadLibrary("MountLocationDecoder64");
    }

    public MountLocationDecoder()
    {
        super();
    }

    /**
     * Implemented in the loaded native library. getProviderNameFor and getMountLocationFor are
     * called below with drive names such as "Z:".
     */
    public native String getHostNameFor(String driveName);

    public native String getAllConnectedDeviceNames();

    public native String getMountLocationFor(String driveName);

    public native String getUserIDFor(String driveName);

    public native boolean isBinaryConnection(String driveName);

    public native boolean disconnectConnection(String driveName);

    public native String  getProviderNameFor(String deviceName);


    /**
     * Returns a Vector of all of the SMB connections that are mounted on the workstation
     *
     * @return Vector the results are in a vector of
     *               MountPointInformation objects.
     */
    public Vector getSMBConnectedDevices()
    {
        Vector all_SMB_connections = new Vector();

        String all_devices = getAllConnectedDeviceNames();
        
        if (all_devices != null)
        {
            // Splitting on ':' drops the colons and skips empty tokens, so "Y:Z:" yields "Y" and
            // "Z". The colon is then added back to give "Y:" and "Z:".
            StringTokenizer device_tokens = new StringTokenizer(all_devices,":");

            while (device_tokens.hasMoreTokens())
            {
                String next_drive =  device_tokens.nextToken() + ":";

                String provider = getProviderNameFor(next_drive);

                // Drives from any other provider are skipped with no trace entry.
                if (provider.equals(S_WINDOWS_SMB_PROVIDER_NAME))
                {
                    String UNC_path = getMountLocationFor(next_drive);
                    
                    if (ConnectionManager.isUNC(UNC_path))
                    {
                        String host_name = ConnectionManagerHelper.getHostNameFromUNCPath(UNC_path);
                        
                        String host_path = ConnectionManagerHelper.getAbsolutePathFromUNCPath(UNC_path);

                        // Backslashes become forward slashes, so "\dir\sub" is stored as
                        // "/dir/sub"; a null path stays null.
                        if (host_path != null)
                            host_path = (host_path.replace('\\', '/'));
                        
                        MountPointInformation info = new MountPointInformation();

                        info.setDriveLetter(next_drive);

                        info.setHostName(host_name);

                        info.setMountPoint(host_path);

                        all_SMB_connections.addElement(info);

                        ConnectionPlugin.writeTrace(this.getClass().getName(), "Adding SMB Mount: " + info.toString(),
                                                    275, Thread.currentThread());
                    }
                    else
                    {
                        //the SMB device did not resolve to a UNC path
                        
                        ConnectionPlugin.writeTrace(this.getClass().getName(),
                                                    ExtendedString.substituteTwoVariablesInError(  "Can't find a UNC path for SMB device '{0}'.  UNC path is '{1}'.",
                                                                                                 next_drive,
                                                                                                 UNC_path),
                                                    20, Thread.currentThread());
                    }
                }
            }
            
            return all_SMB_connections;
        }
        
      // When the native call returns no device list, an empty vector is returned rather than null.
      return all_SMB_connections; 
    }
    
}
