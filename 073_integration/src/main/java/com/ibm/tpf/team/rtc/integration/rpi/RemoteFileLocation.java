/*
 * Represents a file location as a host name paired with a path on that host, implementing the
 * ILocation interface so remote files can be handled like local ones. The constructors chain into
 * the (hostname, PathLocation) form, which lower-cases the host, or lower-case it themselves. Path
 * operations such as append, getParent, prefix tests and relative locations delegate to the
 * wrapped PathLocation and rewrap the result with the same host. Two locations are equal only when
 * both host and path match. findHost and findRemoteFileSubSystem resolve the host name against the
 * RSE system registry, waiting for RSE initialisation first.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.internal.PathLocation;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteFileLocation implements ILocation {
    /**
     * Always lower-case, because every constructor either lower-cases it or chains to one that
     * does; the host comparisons below rely on this.
     */
    private final String hostname;
    private final PathLocation locationOnHost;
    
    /**
     * format of location string: "hostname:directory/path"
     */
    public RemoteFileLocation(String location) {
        // Splits at the first ':', so a path may itself contain colons. A string with no ':' makes
        // substring(0, -1) throw. The host is lower-cased as in the other constructor, which matters
        // because equals compares host names case-sensitively.
        hostname = location.substring(0, location.indexOf(':')).toLowerCase();
        locationOnHost = new PathLocation(location.substring(location.indexOf(':')+1));
    }
    
    /**
     * Core constructor: a null hostname makes toLowerCase throw, and the PathLocation is stored as
     * given.
     */
    public RemoteFileLocation(String hostname, PathLocation local) {
        this.hostname = hostname.toLowerCase();
        locationOnHost = local;
    }
    
    public RemoteFileLocation(IHost host, String path) {
        this(host.getHostName(), new PathLocation(path));
    }
    
    public RemoteFileLocation(IRemoteFile rf) {
        this(rf.getHost(), rf.getAbsolutePath());
    }

    public String getHostname() {
        return hostname;
    }

    public PathLocation getLocationOnHost() {
        return locationOnHost;
    }
    
    public Object getAdapter(Class adaptTo) {
    	// Only loopback host names can adapt; any other host falls through to null at the end.
    	// Because hostname is lower-cased, "LOCALHOST" matches too.
    	if ("127.0.0.1".equals(hostname) || "localhost".equals(hostname)) {
    		// When LocalFileAccessControl permits it, the path's own adapter is returned without
    		// inspecting the call stack.
    		if (LocalFileAccessControl.mayAccessRemoteFiles()) {
    			return locationOnHost.getAdapter(adaptTo);
    		}
    		
    		// only allow local access when getAdapter is called closely from test code
    		int distanceFromAllowedCaller = 4;
    		String allowedCaller = "com.ibm.team.filesystem.client.tests";
    		int stackPositionOfGetAdapter = -1;
    		int stackPositionOfAllowedCaller = -1;
    		int i = 0;
    		int sd = 0;
			// Walks the stack from the innermost frame, first finding this getAdapter frame, then
			// checking at most four frames above it for a class in the test package or a method
			// whose name contains "test". For example, with getAdapter at index 1, frames 2 to 5
			// are examined; a match at 5 gives distance 4, which still passes the check below.
			for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
				String cn = el.getClassName();
				if (stackPositionOfGetAdapter == -1) {
					if (cn.equalsIgnoreCase(RemoteFileLocation.this.getClass().getName()) && el.getMethodName().equalsIgnoreCase("getAdapter")) {
						stackPositionOfGetAdapter = i;
					}
     				}
				else {
					if (cn.contains(allowedCaller)||el.getMethodName().contains("test")) {
						stackPositionOfAllowedCaller = i; 
						break;
					}
					sd++;
					if (sd >= distanceFromAllowedCaller)
						break;
				}
				i = i+1;
			}
			// Null unless both frames were found within the allowed distance; only then is the
			// path's adapter returned.
			if (stackPositionOfGetAdapter == -1 || stackPositionOfAllowedCaller == -1 || stackPositionOfAllowedCaller-stackPositionOfGetAdapter > distanceFromAllowedCaller)
				return null;
			return locationOnHost.getAdapter(adaptTo);
    	}
    	
    	return null;
    }

    /**
     * The same storage id is reported for every remote location, whatever its host.
     */
    public String getStorageId() {
        return "dstore";
    }

    /**
     * Produces the form the string constructor parses: host "build1" with a path printing as
     * "/u/src" gives "build1:/u/src".
     */
    public String toOSString() {
        return hostname+':'+locationOnHost.toString();
    }

    public String toString() {
        return toOSString();
    }

    public boolean isCaseSensitive() {
        return locationOnHost.isCaseSensitive();
    }

    public boolean isEmpty() {
        return locationOnHost.isEmpty();
    }
    
    public ILocation getParent() {
        return new RemoteFileLocation(hostname, locationOnHost.getParent());
    }

    /**
     * An empty path names the host itself, so the host serves as the last segment.
     */
    public String getName() {
        if (locationOnHost.isEmpty()) {
            return hostname;
        }
        else {
            return locationOnHost.getName();
        }
    }

    public ILocation append(String name) {
        return new RemoteFileLocation(hostname, locationOnHost.append(name));
    }

    public ILocation append(IRelativeLocation location) {
        // The cast assumes PathLocation.append yields a PathLocation for a relative location; a
        // ClassCastException results if it does not.
        return new RemoteFileLocation(hostname, (PathLocation) locationOnHost.append(location));
    }

    /**
     * The exact host comparison behaves like a case-insensitive one since both names are
     * lower-cased; only the path part applies case rules. A location of any other class is never a
     * prefix.
     */
    public boolean isPrefixOf(ILocation anotherLocation) {
        if (anotherLocation instanceof RemoteFileLocation) {
            RemoteFileLocation anotherRL = (RemoteFileLocation) anotherLocation;
            if (hostname.equals(anotherRL.hostname) && locationOnHost.isPrefixOf(anotherRL.locationOnHost)) {
                return true;
            }
            else return false;
        }
        else return false;
    }

    public boolean isPrefixOf(ILocation anotherLocation, boolean isCaseSensitive) {
        if (anotherLocation instanceof RemoteFileLocation) {
            RemoteFileLocation anotherRL = (RemoteFileLocation) anotherLocation;
            if (sameHost(anotherRL, isCaseSensitive) && locationOnHost.isPrefixOf(anotherRL.locationOnHost, isCaseSensitive)) {
                return true;
            }
            else return false;
        }
        else return false;
    }
    
    /**
     * Because both names are stored lower-case, the flag does not change the result for hosts.
     */
    private boolean sameHost(RemoteFileLocation anotherLocation, boolean isCaseSensitive) {
        return isCaseSensitive ? hostname.equals(anotherLocation.hostname) : hostname.equalsIgnoreCase(anotherLocation.hostname);
    }
    
    public boolean sameLocation(ILocation anotherLocation, boolean isCaseSensitive) {
        if (anotherLocation instanceof RemoteFileLocation) {
            RemoteFileLocation other = (RemoteFileLocation) anotherLocation;
            if (sameHost(other, isCaseSensitive) && locationOnHost.sameLocation(other.locationOnHost, isCaseSensitive)) return true;
            else return false;
        }
        else return false;
    }

    /**
     * No normalisation is done; the location is its own canonical form for any case flags.
     */
    public ILocation getCanonicalForm() {
        return this;
    }

    public ILocation getCanonicalForm(boolean isCaseSensitive, boolean convertCase) {
        return this;
    }

    /**
     * Returns null for a non-remote argument, throws IllegalStateException for a remote one that
     * is not a prefix, including one on a different host, and otherwise delegates to the path's
     * relative computation.
     */
    public IRelativeLocation getLocationRelativeTo(ILocation otherLocation) {
        if (!(otherLocation instanceof RemoteFileLocation)) {
            return null;
        }
        RemoteFileLocation prefix = (RemoteFileLocation) otherLocation;
        if (prefix != null && otherLocation.isPrefixOf(this)) {
            return locationOnHost.getLocationRelativeTo(prefix.locationOnHost);
        }
        else {
            throw new IllegalStateException(otherLocation.toString()+" not a prefix of "+toString());
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RemoteFileLocation other = (RemoteFileLocation) obj;
        if (!hostname.equals(other.hostname))
            return false;
        if (!locationOnHost.equals(other.locationOnHost))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal locations hash equally.
        return 17 + 7*hostname.hashCode() + 7*locationOnHost.hashCode();
    }
    
    /**
     * Returns null if waiting for the RSE init is interrupted.
     * Throws an IllegalStateException if no connection matches the hostname.
     */
    public IHost findHost() {
        try {
            RSECorePlugin.waitForInitCompletion();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
        
        // The first registry host whose name matches ignoring case is returned.
        for (IHost host : sr.getHosts()) {
            if (host.getHostName().equalsIgnoreCase(hostname)) {
                return host;
            }
        }
        
        throw new IllegalStateException("Couldn't find a Linux RSE connection with the hostname "+hostname);
    }
    
    public IRemoteFileSubSystem findRemoteFileSubSystem() {
        try {
            RSECorePlugin.waitForInitCompletion();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        String hostname = getHostname();
        ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
        IHost[] allHosts = sr.getHosts();
        
        // Scans every host with a matching name and returns the first file subsystem found across
        // its connector services; null when no matching host has one, or when waiting for RSE was
        // interrupted.
        for (IHost h : allHosts) {
        	if (h.getHostName().toLowerCase().equals(hostname.toLowerCase())) {
        		for (IConnectorService cs : h.getConnectorServices()) {
        			for (ISubSystem ss : cs.getSubSystems()) {
        				if( ss instanceof IRemoteFileSubSystem) {
        					return (IRemoteFileSubSystem)ss;
        				}
        			}        			
        		}
        	}
        }
        
        return null;
    }
}
