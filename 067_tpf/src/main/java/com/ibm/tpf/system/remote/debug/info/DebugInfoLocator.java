/*
 * Holds one debug info locator: a name, a host, a system type, a user ID, an ordered list of
 * search directories and a time-out, with plain getters and setters. Two locators are equal when
 * their names, system types, time-outs and search directory lists match exactly, their user IDs
 * match ignoring case, and ConnectionPath.isSameHostName accepts their host names; hashCode is
 * built to agree with that test.
 */
package com.ibm.tpf.system.remote.debug.info;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.ArrayList;

public class DebugInfoLocator
{
    private String name = "";
    private String hostname = "";
    private String systemType = "";
    private String userID = "";
    private ArrayList<String> searchDirs = new ArrayList<String>();
    /**
     * Default time-out when the no-argument constructor is used; the string fields default to
     * empty strings and the directory list to an empty list.
     */
    private int timeOut = 3;

    public DebugInfoLocator()
    {
        super();
    }

    public DebugInfoLocator(String name, String hostname, String systemType, String userID, ArrayList<String> searchDirs, int timeOut)
    {
        this.name = name;
        this.hostname = hostname;
        this.systemType = systemType;
        this.userID = userID;
        // The list reference is stored as given, not copied, so later changes by the caller show
        // up in this locator and in its hash code.
        this.searchDirs = searchDirs;
        this.timeOut = timeOut;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getHostname()
    {
        return hostname;
    }

    public void setHostname(String hostname)
    {
        this.hostname = hostname;
    }

    /**
     * Returns the live list, so adding to it changes the equals and hashCode results for this
     * locator.
     */
    public ArrayList<String> getSearchDirs()
    {
        return searchDirs;
    }

    public String getSystemType()
    {
        return systemType;
    }

    public void setSystemType(String systemType)
    {
        this.systemType = systemType;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setSearchDirs(ArrayList<String> searchDirs)
    {
        this.searchDirs = searchDirs;
    }

    public int getTimeOut()
    {
        return timeOut;
    }

    public void setTimeOut(int timeOut)
    {
        this.timeOut = timeOut;
    }

    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // hostname is left out: equals compares it with ConnectionPath.isSameHostName.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((searchDirs == null) ? 0 : searchDirs.hashCode());
        result = prime * result + ((systemType == null) ? 0 : systemType.hashCode());
        result = prime * result + timeOut;
        // Hashed with caseInsensitiveHash so that user IDs equal under equalsIgnoreCase give the
        // same value.
        result = prime * result + ((userID == null) ? 0 : caseInsensitiveHash(userID));
        return result;
    }

    private static int caseInsensitiveHash(String s)
    {
        int h = 0;
        for(int i=0;i<s.length();i++)
        {
            // Folding each char through upper and then lower case matches the per-character test
            // of equalsIgnoreCase; for example "Ab" and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    public boolean equals(Object obj)
    {
        boolean isEqual = true;
        if(obj == null)
        {
            isEqual = false;
        }
        else if (obj instanceof DebugInfoLocator)
        {
            DebugInfoLocator other = (DebugInfoLocator) obj;
            if(this.name.equals(other.getName()) && 
               ConnectionPath.isSameHostName(this.hostname, other.getHostname()) &&
               this.systemType.equals(other.getSystemType()) &&
               this.timeOut == other.getTimeOut() &&
               this.userID.equalsIgnoreCase(other.getUserID()))
            {
                ArrayList<String> otherDirs = other.getSearchDirs();
                // Search directories must match in count and in order, so [a, b] and [b, a] are
                // not equal; this agrees with the order-dependent ArrayList.hashCode used above.
                if(this.searchDirs.size() == otherDirs.size())
                {
                    for(int i=0;i<this.searchDirs.size();i++)
                    {
                        String thisSearchDir = this.searchDirs.get(i);
                        String otherSearchDir = otherDirs.get(i);
                        if(!thisSearchDir.equals(otherSearchDir))
                        {
                            isEqual = false;
                            break;
                        }
                    }
                }
                else
                {
                    isEqual = false;
                }
            }
            else
            {
                isEqual = false;
            }
        }
        else
        {
            isEqual = false;
        }
        
        return isEqual;
    }

}
