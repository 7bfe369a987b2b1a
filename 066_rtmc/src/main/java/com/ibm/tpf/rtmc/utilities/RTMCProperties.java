/*
 * Keeps one shared, nested property tree whose values are reached by dot-separated paths such as
 * "a.b.c", where each segment is a key in the map one level down. getInstance hands out the single
 * instance. loadProperties replaces the whole tree and addProperties merges into it. The public
 * create, get and update methods each walk the path through the private create, read and update
 * helpers, and log failures and loads through a logger they fetch on first use. The typed getters
 * cast whatever read returns and turn a type mismatch into null or a default.
 */
package com.ibm.tpf.rtmc.utilities;

import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

public class RTMCProperties
{
	///////////////////////////////////////////////////////
	// Static Data
	///////////////////////////////////////////////////////
	protected static final String COPYRIGHT = 
	  "Licensed Materials - Property of IBM 5748-T15 \u00a9 Copyright IBM Corp. 2018, 2021 All Rights Reserved. US Government "
	  + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	static String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright IBM Corp. 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

    private final PrettyPrint pprint = new PrettyPrint();

	/**
	 * The single instance is created lazily on the first getInstance call; the check and the
	 * assignment are not synchronized.
	 */
	private static RTMCProperties instance = null;
	/**
	 * Root of the property tree, replaced wholesale by loadProperties; serializeNulls is applied
	 * to every map assigned here.
	 */
	private NestedObjectMap<String, Object> rtmcProperties;
	/**
	 * Fetched from RTMCLog.get_instance the first time a method needs to log, then reused.
	 */
	private RTMCLog RTMCLogObj;
	

	private RTMCProperties() {
		rtmcProperties = new NestedObjectMap<>();
		rtmcProperties.serializeNulls();
	}
	
	public static RTMCProperties getInstance() {
		if (instance == null)
			instance = new RTMCProperties();
		return instance;
	}
	
	public boolean isPopulated()
	{
	    return !rtmcProperties.isEmpty();
	}
	
	public NestedObjectMap<String, Object> getProperties()
	{
	    return rtmcProperties;
	}
	
	/**
	 * Discards the current tree before copying, so keys absent from defaultProperties do not
	 * survive. An exception thrown by putAll is swallowed, and the input is still logged at
	 * FINEST.
	 */
	public synchronized void loadProperties(NestedObjectMap<String, Object> defaultProperties) {
		rtmcProperties = new NestedObjectMap<>();
		rtmcProperties.serializeNulls();
		try {
			rtmcProperties.putAll(defaultProperties);
            RTMCLogObj = RTMCLog.get_instance();
		} catch (Exception e) {
			RTMCLogObj = (RTMCLogObj == null) ? RTMCLog.get_instance() : RTMCLogObj;
		}
	    String prettyMap = pprint.toString(defaultProperties);
        String message = String.format("Loaded the following RTMC properties: \n %s", prettyMap);
        RTMCLogObj.logDebugMsg(Level.FINEST, message);
	}
	
    /**
     * Unlike loadProperties, keeps the existing tree and overwrites only the top-level keys
     * present in defaultProperties.
     */
    public synchronized void addProperties(NestedObjectMap<String, Object> defaultProperties) {
        try {
            rtmcProperties.putAll(defaultProperties);  
            RTMCLogObj = RTMCLog.get_instance();
        } catch (Exception e) {
            RTMCLogObj = (RTMCLogObj == null) ? RTMCLog.get_instance() : RTMCLogObj;
        }
        String prettyMap = pprint.toString(defaultProperties);
        String message = String.format("Loaded the following RTMC properties: \n %s", prettyMap);
        RTMCLogObj.logDebugMsg(Level.FINEST, message);
    }

	/**
	 * The value is logged at FINEST, and a Map value is pretty-printed first. With the create
	 * helper as shown, the result is always true.
	 */
	public synchronized boolean createProperty(String path, Object value) {

		boolean result = create(path, value);
		RTMCLogObj = (RTMCLogObj == null) ? RTMCLog.get_instance() : RTMCLogObj;

		if (result == false) {
			String message = String.format("RTMC1734E A request to create the {0} property file failed.", path);
            RTMCLogObj.logDebugMsg(Level.WARNING, message);
		} else {
		    String message = null;
			if (value instanceof Map)
		        message = String.format("Loaded %s into RTMCProperties with value: %s", path, pprint.toString(value));
			else
			    message = String.format("Loaded %s into RTMCProperties with value: %s", path, value);
			
			RTMCLogObj.logDebugMsg(Level.FINEST, message);
		}

		return result;
	}
	
	public synchronized Object getProperty(String path) {
		return getPropertyValue(path);
	}

	/**
	 * Since read cannot tell a missing path from one holding null, either case returns
	 * default_value. The missing-value batch message is still logged, even though a default is
	 * supplied.
	 */
	public synchronized Object getPropertyOrDefault(String path, Object default_value) {
		Object result = getPropertyValue(path);
		return (result != null) ? result : default_value;
	}
	
	/**
	 * Every lookup that finds nothing, including one made only to test for absence, writes a batch
	 * log message.
	 */
	private Object getPropertyValue(String path) {
		Object result = read(path);
		
		if (result == null) {
			RTMCLogObj = (RTMCLogObj == null) ? RTMCLog.get_instance() : RTMCLogObj;
			String message = String.format("RTMC1732E A request for the value in the required property file %s returned null.", path);
	        RTMCLogObj.logBatchMsg(message);
		}
		
		return result;
	}
	
	/**
	 * A plain cast with no conversion: a stored Long, or a String such as "5", yields null, just
	 * like a missing path.
	 */
	public Integer getIntProperty(String path) {
		Integer rval = null;
		Object value = getProperty(path);
		if (value != null) {
			try {
				rval = (Integer) value;
			} catch (ClassCastException cx) {
				return null;
			}
		}
		return rval;
	}

	public Boolean getBoolProperty(String path) {
		Boolean rval = null;
		Object value = getProperty(path);
		if (value != null) {
			try {
				rval = (Boolean) value;
			} catch (ClassCastException cx) {
				return null;
			}
		}
		return rval;
	}

	public String getStringProperty(String path) {
		String rval = null;
		Object value = getProperty(path);
		if (value != null) {
			try {
				rval = (String) value;
			} catch (ClassCastException cx) {
				return null;
			}
		}
		return rval;
	}

	/**
	 * Returns default_value both when the path is missing and when the stored value is not a
	 * String, for example an Integer 8.
	 */
	public String getStringPropertyOrDefault(String path, String default_value) {
		String rval = default_value;
		Object value = getProperty(path);
		if (value != null) {
			try {
				rval = (String) value;
			} catch (ClassCastException cx) {
				return default_value;
			}
		}
		return rval;
	}
	
	/**
	 * A multi-segment path fails if any segment is missing, but a single-segment path is always
	 * written, so it can create a new top-level key.
	 */
	public synchronized boolean updateProperty(String path, Object value) {
		boolean result = update(path, value);
		
		if (result == false) {
		    RTMCLogObj = (RTMCLogObj == null) ? RTMCLog.get_instance() : RTMCLogObj;
	        String message = String.format("RTMC1733E An update operation on the property %s failed.", path);
            RTMCLogObj.logDebugMsg(Level.WARNING, message);
		}
		
		return result;
	}
	
	/**
	 * Runs in two passes. The first checks every key with verifyPathExists and returns false
	 * before anything changes. The second applies the updates in entry order and stops at the
	 * first failure, leaving earlier updates in place.
	 */
	public synchronized boolean updateProperties(NestedObjectMap<String, Object> newProperties) {
		
		// the operation should be atomic so verify every path exists
		boolean success = true;
		
        for (Map.Entry<String, Object> entry : newProperties.entrySet()) {
        	boolean exists = verifyPathExists(entry.getKey());
        	if (exists == false) {
        		RTMCLogObj = (RTMCLogObj == null) ? RTMCLog.get_instance() : RTMCLogObj;
        		String message = String.format("RTMC1733E An update operation on the property %s failed.", entry.getKey());
	             RTMCLogObj.logDebugMsg(Level.WARNING, message); 
                 return false;
        	}
        }
		
        for (Map.Entry<String, Object> entry : newProperties.entrySet()) {		
			success = update(entry.getKey(), entry.getValue());
			if (success == false) {
				return success;
			}
		}
		
		return success;
	}
	
	/**
	 * Walks the path and creates each missing intermediate map. It also replaces an intermediate
	 * value that is not a map with an empty map, which discards that value. For "a.b.c", "a" is
	 * reused or created, "b" becomes a map, and "c" receives the value.
	 */
	private synchronized boolean create(String path, Object value) {
		
		String[] pathArray = path.split("\\.");
		
		int pathDepth = pathArray.length;
		
		if (pathDepth > 1) {
			
			NestedObjectMap<String, Object> node = null;
			
			for (int level = 0; level < pathDepth; level += 1) {
				
				String key = pathArray[level];
				if (level == 0) {
					
					// if the root already exists, continue from it
					if (rtmcProperties.containsKey(key)) {
						node = rtmcProperties.getObject(key);
					} 
					
					// create a new node and add it
					else {
						rtmcProperties.put(key, new NestedObjectMap<String, Object>());
						node = rtmcProperties.getObject(key);
					}
				}
				
				// create a new branch and move down one
				else if (level > 0 && level < pathDepth - 1) {
					if (node.containsKey(key)) {
						
						boolean keyIsMap = node.get(key) instanceof Map;
						
						if (keyIsMap == true)
							node = node.getObject(key);
						else {
							node.put(key, new NestedObjectMap<String, Object>());	
							node = node.getObject(key);
						}
							
					} else {
						node.put(key, new NestedObjectMap<String, Object>());
						node = node.getObject(key);
					}
				}
				
				// put the value at the end of the path
				else {
					// At the last segment, a Map value written onto an existing map is merged
					// through putObject instead of replacing it. Every other combination
					// overwrites.
					if (node.containsKey(key)) {
						// if the existing value is a map, a map value is stored into it
						if (node instanceof Map) {
						    boolean keyIsMap = node.get(key) instanceof Map;
						    if (keyIsMap == true) {
						        if (value instanceof Map)						        
                                    node.getObject(key).putObject(value);
                                else
                                    node.put(key, value);
						    }
						    else {
						        node.put(key,  value);
						    }
						} else {
							node.put(key, value);
						}
					} else {
						node.put(key, value);
					}
						
				}
			}
		} else {
			// A path without dots is stored directly at the top level, with none of the merging
			// done for deeper paths.
			rtmcProperties.put(path, value);
		}
		
		
		return true;
	}

	/**
	 * Returns null as soon as a segment is missing. A map found at the end of a multi-segment path
	 * is returned through getObject, while a single-segment path returns the stored value as it
	 * is.
	 */
	private synchronized Object read(String path) {
		
		String[] pathArray = path.split("\\.");
		
		int pathDepth = pathArray.length;
		
		if (pathDepth > 1) {
			
			NestedObjectMap<String, Object> node = null;
			
			for (int level = 0; level < pathDepth; level += 1) {
				
				String key = pathArray[level];
				
				if (level == 0) {
					if (rtmcProperties.containsKey(key)) {
					    node = rtmcProperties.getObject(key);
					} 
					
					else {
						return null;
					}	
				}
				
				else if (level > 0 && level < pathDepth - 1) {
					if (node.containsKey(key))
					    node = node.getObject(key);
					else
					    return null;
				}
				
				else {
					if (node.containsKey(key)) {
					    Object terminalNode = node.get(key);
					    if (terminalNode instanceof NestedObjectMap || terminalNode instanceof LinkedHashMap)
					        return node.getObject(key);
					    else
					        return terminalNode;
					}
					else
						return null;
				}
			}
			
			return null;
		}
		
		return rtmcProperties.get(path);
	}
	
	/**
	 * For multi-segment paths, replaces only a final key that already exists; the value is never
	 * merged into an existing map the way create does.
	 */
	private synchronized boolean update(String path, Object value) {
		
		String[] pathArray = path.split("\\.");
		
		int pathDepth = pathArray.length;
		
		if (pathDepth > 1) {
			
			NestedObjectMap<String, Object> node = null;
			
			for (int level = 0; level < pathDepth; level += 1) {
				
				String key = pathArray[level];
				
				if (level == 0) {
					if (rtmcProperties.containsKey(key)) {
					    node = rtmcProperties.getObject(key);
					} 
					
					else {
						return false;
					}	
				}
				
				else if (level > 0 && level < pathDepth - 1) {
					if (node.containsKey(key))
					    node = node.getObject(key);
					else
					    return false;
				}
				
				else {
					if (node.containsKey(key))
						node.put(key, value);
					else
						return false;
				}
			}

		} else {
			
			rtmcProperties.put(path, value); 
			
		}
		
		return true;
	}
	
	/**
	 * A path whose stored value is null counts as absent, because only a non-null read result
	 * returns true.
	 */
	public boolean containsProperty(String path) {
	    Object result = read(path);
	    return result != null ? true : false;
	}
	
	/**
	 * Like containsProperty, but any exception raised while walking the path is turned into false
	 * instead of being thrown.
	 */
	public boolean containsPropertySafe(String path)
	{
	    try
        {
            Object result = read(path);
            return result != null ? true : false;
        }
        catch(Exception generic) 
        {
            return false;
        }
	}
	
	/*
	 * Verifies a path exists without creating the path in the process.
	 */
	private boolean verifyPathExists(String path) {
		
		// Each segment of the path is checked against the map at its own level.
		String[] pathArray = path.split("\\.");
		
		int pathDepth = pathArray.length;
		
		Map<?, ?> node = rtmcProperties;
		
		for (int level = 0; level < pathDepth; level += 1) {
			
			String key = pathArray[level];
			
			// A node set to null because an earlier segment held a non-map value ends the walk
			// here. For example, "a.b" is reported missing when "a" holds a String.
			if (node == null || !node.containsKey(key)) {
					
				return false;
		    }
			
			if (level < pathDepth - 1) {
				Object child = node.get(key);
				node = (child instanceof Map) ? (Map<?, ?>) child : null;
			}
		}
		
		return true;
	}
	
	@Override
	public String toString() {
		// The text form comes entirely from the tree's own getObjectAsString.
		return rtmcProperties.getObjectAsString();
	}
}
