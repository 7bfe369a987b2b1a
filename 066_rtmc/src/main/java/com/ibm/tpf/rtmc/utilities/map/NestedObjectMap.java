package com.ibm.tpf.rtmc.utilities.map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class NestedObjectMap<K, V> extends LinkedHashMap<K, V> implements Map<K, V> {

	protected static final String COPYRIGHT = "Licensed Materials - Property of Acme 5748-T15 © Copyright Acme Corp. 2018, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private static final long serialVersionUID = 1L;

	/**
	 * The adapter is registered under this exact Type, so every fromJson call must pass
	 * objectMapType.getType() for the custom deserializer to be used.
	 */
	private final TypeToken <NestedObjectMap<K, V>> objectMapType = new TypeToken <NestedObjectMap<K, V>> () {};
	private boolean deserializeIntAsString = false;
	private boolean serializeNulls = false;

	private Gson gsonObj = new GsonBuilder().registerTypeAdapter(this.objectMapType.getType(), new DefaultDataTypeDeserializer<K, V>()).disableHtmlEscaping().create();

	public NestedObjectMap() {
	}

	public NestedObjectMap(Map<K, V> map) {
		super(map);
	}

	static String copyright() {
		return "\n" + //
				 "\n" + //
				 "Licensed Materials - Property of Acme\n" + //
				 "Package: com.ibm.tpf.rtmc.utilities\n" + //
				 "(C) Copyright Acme Corp. 2018, 2024. All Rights Reserved.\n" + //
				 "US Government Users Restricted Rights - Use, duplication or\n" + //
				 "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + //
				 "\n";	
	}
	
	/**
	 * 
	 * Switches deserialization to IntDataTypeDeserializer so that integer values
	 * are parsed as strings.
	 * <p>
	 * Usage:
	 * <br>
	 *      Note: Call this function first, before using putObject() methods. 
	 *      <pre>
	 *      NestedObjectMap&lt;String, Object&gt; objMap = new NestedObjectMap&lt;String, Object&gt;();
	 *  	objMap.deserializeIntAsString();
	 * 		</pre>
	 */
	public void deserializeIntAsString() {

		// Each setter builds a new Gson from scratch, so both flags are remembered and re-applied
		// here; the two setters can be called in either order and both settings stay in effect.
		deserializeIntAsString = true;
		GsonBuilder localGsonObj = new GsonBuilder();

		localGsonObj.registerTypeAdapter(this.objectMapType.getType(), new IntDataTypeDeserializer<K, V>());
		localGsonObj.disableHtmlEscaping();

		if (this.serializeNulls) {
			localGsonObj.serializeNulls();
		}

		gsonObj = localGsonObj.create();

	}

	/**
	 * 
	 * To include field with a null value, serializeNulls() is used. 
	 * By default fields with null value is ignored.
	 * <p>
	 * Usage:
	 * <br>
	 *      Note: Call this function first, before using putObject() method. 
	 *      <pre>
	 *      NestedObjectMap&lt;String, Object&gt; objMap = new NestedObjectMap&lt;String, Object&gt;();
	 *  	objMap.serializeNulls();
	 * 		</pre>
	 */
	public void serializeNulls() {

		serializeNulls = true;
		GsonBuilder localGsonObj = new GsonBuilder();

		localGsonObj.serializeNulls();
		localGsonObj.disableHtmlEscaping();

		if (deserializeIntAsString) {
			localGsonObj.registerTypeAdapter(this.objectMapType.getType(), new IntDataTypeDeserializer<K, V>());
		} else {
			localGsonObj.registerTypeAdapter(this.objectMapType.getType(), new DefaultDataTypeDeserializer<K, V>());
		}

		gsonObj = localGsonObj.create();
	}
	
	/**
	 * 
	 * return NestedObjectMap for the key. A LinkedHashMap value is replaced
	 * by a NestedObjectMap holding the same entries.
	 * <p>
	 *
	 * @param  fieldName is a String value or Integer value
	 * @return the key's value, or null if it is missing or not a map
	 */
	@SuppressWarnings("unchecked")
	public synchronized NestedObjectMap<K, V> getObject(K fieldName) {
		
		NestedObjectMap<K, V> value;

		// Integer 1 and String "1" are different map keys, so the lookup must keep the caller's
		// key type.
		if (fieldName instanceof String) {
			String key = (String) fieldName;
			value = getStringTypeKey(key);
		} 
		else if (fieldName instanceof Integer) {
			int key = Integer.parseInt(fieldName.toString());
			value = getIntegerTypeKey(key);
		}
		else {
			return null;
		}

		return value;
	}
	
	@SuppressWarnings("unchecked")
	private NestedObjectMap<K, V> getStringTypeKey(String key) {

		NestedObjectMap<K, V> nestedObj;

		if (this.containsKey(key)) {
			Object object = this.get(key);

			if (object instanceof java.util.LinkedHashMap && !(object instanceof NestedObjectMap)) {
				LinkedHashMap<K, V> linkedObj = (LinkedHashMap<K, V>) object;
				nestedObj = new NestedObjectMap<K, V>(linkedObj);

				// Replace the LinkedHashMap value with the NestedObjectMap
				this.put((K) key, (V) nestedObj);
				NestedObjectMap<K, V> value = (NestedObjectMap<K, V>) this.get(key);

				return value;
			}
			else if (object instanceof NestedObjectMap) {
				return (NestedObjectMap<K, V>) object;
			} 
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private NestedObjectMap<K, V> getIntegerTypeKey(int key) {

		NestedObjectMap<K, V> nestedObj;

		if (this.containsKey(key)) {
			Object object = this.get(key);

			if (object instanceof java.util.LinkedHashMap && !(object instanceof NestedObjectMap)) {
				LinkedHashMap<K, V> linkedObj = (LinkedHashMap<K, V>) object;
				nestedObj = new NestedObjectMap<K, V>(linkedObj);

				// Replace the LinkedHashMap value with the NestedObjectMap
				this.put((K) (Integer) key, (V) nestedObj);
				NestedObjectMap<K, V> value = (NestedObjectMap<K, V>) this.get(key);

				return value;
			}
			else if (object instanceof NestedObjectMap) {
				return (NestedObjectMap<K, V>) object;
			} 
		}
		return null;
	}
	
	/**
	 * 
	 * return value for the key. Values that are a NestedObjectMap or an
	 * ArrayList are not returned.
	 * <p>
	 *
	 * @param  fieldName 
	 * @return the key's value, or null
	 */
	@SuppressWarnings("unchecked")
	public synchronized V getValue(String fieldName) {
		
		if (this.containsKey(fieldName)) {
			Object object = this.get(fieldName);

			if(object instanceof NestedObjectMap || object instanceof ArrayList) {
				return null;
			}
			else {
				return this.get(fieldName);
			}
		}
		else {
			return null;
		}
	}

	/**
	 * 
	 * return ArrayList for the key.
	 * <p>
	 *
	 * @param  fieldName 
	 * @return the key's value, or null if it is missing or not an ArrayList
	 */
	public synchronized ArrayList<?> getArray(String fieldName) {
		
		if (this.containsKey(fieldName)) {
			Object object = this.get(fieldName);

			if (object instanceof ArrayList) {
				return (ArrayList<?>) this.get(fieldName);
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public String getObjectAsString() {

		/****************************************************************************
		 * 
		 * Convert the NestedObjectMap to String, read that String back into a
		 * NestedObjectMap<K, V> through the registered deserializer, and convert
		 * it to String again.
		 *
		 ***************************************************************************/

		String objectString = gsonObj.toJson(this);
		// The round trip through the registered deserializer makes the output follow its type
		// choices, such as integers read back as strings after deserializeIntAsString().
		NestedObjectMap<String, Object> objectMap = (NestedObjectMap<String, Object>) this.gsonObj.fromJson(objectString, objectMapType.getType()); 
		objectString = gsonObj.toJson(objectMap);

		return objectString;
	}

	@SuppressWarnings("unchecked")
	public synchronized void putObject(Object nestedObjects) {

		// The object is turned into JSON and parsed back, so only what Gson serializes is stored.
		// putAll overwrites matching top-level keys and does not merge nested maps.
		String objectString = gsonObj.toJson(nestedObjects);
		NestedObjectMap<K, V> objectMap = (NestedObjectMap<K, V>)gsonObj.fromJson(objectString, objectMapType.getType());
		
		this.putAll(objectMap);
	}

	public synchronized void putObject(String objectString) {
		
        // Gson returns null for an empty string, and putAll then throws NullPointerException.
        NestedObjectMap<K, V> objectMap = gsonObj.fromJson(objectString, objectMapType.getType());
		this.putAll(objectMap);
	}
	
	
	@SuppressWarnings("unchecked")
	private synchronized boolean create(String path, Object value) {

		// "a.b.c" splits into ["a","b","c"], giving depth 3: "a" at the root, "b" inside it, and
		// the value stored under "c". split drops trailing empty strings, so "a." gives depth 1
		// and the method returns false.
		String[] pathArray = path.split("\\.");
		int pathDepth = pathArray.length;

		NestedObjectMap<K, V> node = null;

		if (pathDepth > 1) {

			for (int level = 0; level < pathDepth; level++) {

				String key = pathArray[level];

				if (level == 0) {
					if (this.containsKey(key)) {
						// If this key already holds something other than a map, getObject returns
						// null and the next level throws NullPointerException.
						node = this.getObject((K) key);
					} else {
						this.put((K) key, (V) new NestedObjectMap<K, V>()); // create new Map
						// The new map is read back through getObject, so node refers to the
						// instance actually held in the map.
						node = this.getObject((K) key);
					}
				} else if (level > 0 && level < pathDepth - 1) {
					if (node.containsKey(key)) {
						node = node.getObject((K) key);
					} else {
						node.put((K) key, (V) new NestedObjectMap<K, V>()); // create new Map
						node = node.getObject((K) key);
					}
				} else {
					// The leaf overwrites any value already stored under this key.
					node.put((K) key, (V) value);
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * The map may have many entries whose key might be a period-delimited string.
	 * Such entry is a flattened entry--a single entry represents multiple nested levels. 
	 * This method unflattens the map by scanning all entries of the map --at the root level only.  
	 * An '.'.-separated Key is evaluated, a hierarchy of inner nested Maps (i.e., one for each different
	 * level) is generated, then the entry is recreated at the deepest level. Basically, the key that is
	 * represented in '.'-separated form becomes a series of nested maps.
	 * The only entries evaluated are those at the root level (this map). The entry's Key is the '.'-separated hierarchy-- 
	 * the path, and the Value  is the value. Any nested path level that already exists must be a map--not some other value.
	 *
	 */
	public synchronized void unflattenRootEntries() {
		
		// The keys are copied first because the loop adds and removes root entries, which would
		// break a live iterator.
		Object[] entries = this.keySet().toArray();
		Object value;
		// The pattern matches any key that contains at least one period.
		String keyDelimeter = "(.*)\\.(.*)";
		boolean success = true;

		for (Object entry: entries) {
			value = this.get(entry);
			String path = entry.toString();
			if (path.matches(keyDelimeter)) {
				success = create(entry.toString(), value);
				if (success) {
					// The flat entry is removed only after its value has been written at the
					// nested path, so a key that cannot be split is kept.
					this.remove(entry);
				}				
			}
		}
		
	}
	
}
