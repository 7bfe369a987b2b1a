package com.ibm.tpf.rtmc.utilities.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Converts a JSON tree into NestedObjectMap, ArrayList and typed Java values. Object keys are the
 * JSON strings under an unchecked cast to K, so at runtime they are Strings whatever K is declared
 * as.
 */
public class DefaultDataTypeDeserializer<K, V> implements JsonDeserializer<NestedObjectMap<K, V>> {
	protected static final String COPYRIGHT = "Licensed Materials - Property of Acme Software Group 5748-T15 © Copyright Acme Software Group 2018 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Group.";
	static String copyright() 
	{
		return new StringBuilder()
		.append("\n\n")
		.append("Licensed Materials - Property of Acme Software Group").append("\n")
		.append("Package: com.ibm.tpf.rtmc.utilities").append("\n")
		.append("(C) Copyright Acme Software Group 2018, 2024. All Rights Reserved.").append("\n")
		.append("US Government Users Restricted Rights - Use, duplication or").append("\n")
		.append("disclosure restricted by GSA ADP Schedule Contract with Acme Software Group.")
		.append("\n\n")
		.toString();
	}
	
	@Override
	public NestedObjectMap<K, V> deserialize(JsonElement json, Type typeOfObject, JsonDeserializationContext context) throws JsonParseException {        
        // Precondition: the top-level JSON must be an object. An array or primitive throws
        // ClassCastException here, and JSON null returns null.
        return (NestedObjectMap<K, V>) parse(json);
    }
	
    /**
     * Recursively reads the JSON object.
     * 
     * @param value
     *            JsonElement to parse.
     * @return The value that is parsed.
     */
    public Object parse(JsonElement value) {
        if (value.isJsonArray()) {
            // If this value is a JSON Array, then recursively read all elements within the array.
            ArrayList<Object> list = new ArrayList<Object>();
            JsonArray array = value.getAsJsonArray();
            // The iterator is guaranteed to be in the original order of the elements.
            for (JsonElement i : array) {
                list.add(parse(i));
            }
            return list;
        }

        if (value.isJsonObject()) {
            // If this value is a JSON Object, then recursively read all elements within the object.
            NestedObjectMap<K, V> map = new NestedObjectMap<K, V>();
            JsonObject object = value.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entitySet = object.entrySet();

            for (Map.Entry<String, JsonElement> entry : entitySet) {
            	// Nested objects become nested NestedObjectMap instances, added in the order the
            	// JsonObject yields its entries.
            	map.put((K)entry.getKey(), (V)parse(entry.getValue()));
            }
            return map;
        }

        if (value.isJsonPrimitive())
        {
            // When a JSON primitive is reached, we have reached a leaf.
            // Return the value based on the datatype
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            
            if (primitive.isNumber())
            {   
            	// The number is re-parsed from its JSON text so that NumberUtils picks the Java
            	// type. For example, 42 becomes Integer and 3000000000 becomes Long. The branches
            	// below return the same value in that type.
            	Number number = NumberUtils.createNumber(primitive.toString());            	
            	if (number instanceof Long) {
            		return number.longValue();            		
            	} else if (number instanceof Double) {
            		return number.doubleValue();
            	} else if (number instanceof Float) {
            		return number.floatValue();
            	} else if (number instanceof Integer) {
            		return number.intValue();
            	} else if (number instanceof Short) {
            		return number.shortValue();
            	} else if (number instanceof Byte) {
            		return number.byteValue();
            	}
            	
            	// Types without a branch above, such as BigInteger or BigDecimal, are returned as
            	// created.
            	return number;
            }
            else {
                if (primitive.isBoolean())
                {
                    return primitive.getAsBoolean();
                }
                else
                {
                    // Strings come back without their JSON quotes.
                    return value.getAsString();
                }
            }
        }
        
        // Reached only for JSON null, which becomes a null element in the enclosing list or map.
        return null;
    }
}
