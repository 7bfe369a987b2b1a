/*
 * Converts a parsed XML Schema DOM into a JSON Schema (draft-04) string, built as a Gson
 * JsonObject tree. A public getJSONSchema entry point sets the starting node and mapped DOM in
 * currentNodeMappedDOMTuple, then NodeToJSON walks the elements recursively. For each element,
 * getNodeAttributes turns the name, type, minOccurs/maxOccurs, ref and base attributes into a JSON
 * fragment, and the walk merges child fragments into the parent through appendToKey or
 * appendJSONBranch. Named types and refs are resolved through the MappedXMLSchema singleton and
 * converted by re-entering the walk, which overwrites the shared tuple, so each NodeToJSON call
 * copies it on entry. Built-in XSD types are mapped to JSON primitive types by toJSONDataType.
 */
package com.ibm.xmlschema.jsonschema.converter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MaptoJSON {

	Gson gson = new Gson();
	/**
	 * Shared walk state: the node and mapped DOM pair from the most recent entry through the
	 * tuple-taking nodeToJSONInterface. It stays set after that call returns, and the Node-only
	 * getJSONSchema overload walks with whatever value is left here.
	 */
	public NodeMappedDOMPair currentNodeMappedDOMTuple = null;
	
	/**
	 * Elements whose local name (prefix stripped) is listed here are skipped along with all their
	 * children, so annotation text never reaches the JSON.
	 */
	String[] excludedNodes       = new String[]{"annotation"};
	/**
	 * Compositors: an element with one of these local names and no name attribute becomes an
	 * object with an empty properties map instead of getting its own key.
	 */
	String[] indicatorNodes      = new String[]{ "sequence", "choice", "group", "all" };
    /**
     * Matched exactly against the node key, which for an unnamed element is its local name. A
     * wrapper under one of these keys is dropped and its content is merged into the parent by
     * appendToKey; an unnamed "restriction" instead returns its base-derived fragment directly
     * from NodeToJSON.
     */
    String[] excludedKeys        = new String[]{ "complexType", "simpleType", "restriction" };

	
	/**
	 * Builds the full document from the root element held by MappedXMLSchema. The description
	 * joins the source filename and the root element name, e.g. source:a.xsd, rootElement:order,
	 * rootInJSON:true. When the filename is null the description starts with a comma, and the last
	 * segment is added by re-reading and replacing the property.
	 */
	public String getJSONSchema() throws TransformerException
	{
		JsonObject JSONSchema = new JsonObject();
		MappedXMLSchema mXML = MappedXMLSchema.getInstance();
		
		boolean includeRoot = mXML.includeRootElementInJSON(); 
		 
		JSONSchema.addProperty("$schema", "http://json-schema.org/draft-04/schema#");
		String rootElementName = MappedXMLSchema.getInstance().getRootElementName();
		String rootElementFilename = MappedXMLSchema.getInstance().getRootElementFilename();
		String description = "";
		
		if (rootElementFilename != null)
			description = "source:" + rootElementFilename;
		if (rootElementName != null)
			description = description + ", " + "rootElement:" + rootElementName;
		
		if (description != null)
			JSONSchema.addProperty("description", description);
				
		// Starting through the tuple overload records the root mapped DOM, so named types and refs
		// anywhere in the tree can be resolved.
		currentNodeMappedDOMTuple = new NodeMappedDOMPair ( mXML.getRootNode(), mXML.getRootMappedDOM() );
		JsonObject JSONBody = nodeToJSONInterface(currentNodeMappedDOMTuple);

		if (includeRoot)
		{
			JSONSchema.addProperty("description", JSONSchema.get("description").getAsString() + ", " + "rootInJSON:true");
			JSONSchema.addProperty("type", "object");
			JSONSchema.add("properties", JSONBody);
		}
		else
		{	
			JSONSchema.addProperty("description", JSONSchema.get("description").getAsString() + ", " + "rootInJSON:false");
			JSONSchema.addProperty("type", "object");
			JsonObject childJSON = new JsonObject();
			// The body is keyed by the root element name, so that key must be present and its
			// value must be an object, or the cast and the has call fail.
			childJSON = (JsonObject) JSONBody.get(rootElementName);  // the root element has to be a map
			// When the root is an object, its type is dropped and its property map is lifted one
			// level, e.g. {order:{type:object,properties:{id:..}}} becomes {id:..} under the
			// schema properties.
			if (childJSON.has("properties"))
			{
				childJSON.remove("type");
				childJSON = appendJSONBranch(childJSON, (JsonObject) childJSON.get("properties"));
				childJSON.remove("properties");
			}
			JSONSchema.add("properties", childJSON);
		}
			
		return JSONSchema.toString();
	}

	
	/**
	 * Converts any node, without the $schema header or a description. No tuple is set here, so
	 * reference resolution uses the tuple left from the last walk, or none if it is null. Without
	 * the root, each top-level value is merged into the result; every value must be a JsonObject,
	 * and later keys overwrite earlier ones.
	 */
	public String getJSONSchema(Node namespace, boolean includeRoot) throws TransformerException
	{
		JsonObject JSONSchema = new JsonObject();
		JsonObject JSONBody = nodeToJSONInterface(namespace);
		
		if (!includeRoot)
		{
			Set<Map.Entry<String,JsonElement>> childSet = JSONBody.entrySet();
			for (Map.Entry<String,JsonElement> item : childSet) {
				JSONSchema = appendJSONBranch (JSONSchema, (JsonObject) item.getValue());
			}	
		}
		else
			JSONSchema = appendJSONBranch (JSONSchema,JSONBody);
		
		return JSONSchema.toString();
	}

	
	// the nodeMappedDOM tuple will be the reference point for mapping to other xsd structures
	private JsonObject nodeToJSONInterface (NodeMappedDOMPair nodeMappedDOMTuple) throws TransformerException
	{
		// Must be set before the walk, because NodeToJSON reads the tuple from this field rather
		// than taking it as a parameter.
		currentNodeMappedDOMTuple = nodeMappedDOMTuple;
		Node element = nodeMappedDOMTuple.getNode();
		return NodeToJSON (element);
	}
	
	
	/**
	 * Walks with the current tuple unchanged; used when no mapped DOM is available to pair with
	 * the subtree.
	 */
	private JsonObject nodeToJSONInterface (Node element) throws TransformerException
	{
		return NodeToJSON (element);
	}
	
	
	/**
	 * Returns an empty object for non-element nodes and for annotation. Otherwise the element's
	 * own fragment comes from getNodeAttributes. Its key comes from the name attribute, from a
	 * compositor's properties, or from the prefix-stripped tag. Each element child is then added:
	 * leaves through their attribute fragment, and the others through a recursive walk.
	 */
	private JsonObject NodeToJSON (Node element) throws TransformerException
	{
		// Copied on entry, since recursive calls through the tuple overload overwrite the field
		// before this call has finished its children.
		NodeMappedDOMPair localNodeMappedDOMTuple = currentNodeMappedDOMTuple;
		JsonObject JSONTree     = new JsonObject();
		JsonObject attributes   = new JsonObject();
		String nodeKey = null;

		if (element.getNodeType() == Node.ELEMENT_NODE && !isNodeExcluded(element.getNodeName()))
		{
			String elementName = element.getNodeName();
	
			attributes = getNodeAttributes(element, localNodeMappedDOMTuple);	
	
			if (element.getAttributes().getNamedItem("name") != null)
				nodeKey = element.getAttributes().getNamedItem("name").getNodeValue();
			else if ( isNodeIndicator(elementName))
			{
				JSONTree.addProperty("type","object");
				JSONTree.add("properties", new JsonObject());
				nodeKey = "properties";
			}
			else
				nodeKey = elementName.substring( elementName.lastIndexOf(":")+1 ); 
				
			// Places the element's fragment. For example, name="age" type="xs:int" gives
			// {age:{type:integer}}, which already holds the key (matched case-insensitively) and
			// is merged directly. A non-empty fragment lacking the key goes under it, and an
			// element with no fragment gets an empty object. An unnamed restriction returns its
			// fragment at once, and its children are not visited.
			if (attributes.entrySet().size()> 0 && !containsKey(nodeKey, attributes) && !isKeyExcluded(nodeKey))
				JSONTree.add(nodeKey, attributes);
			
			else if (containsKey(nodeKey, attributes))
				JSONTree = appendJSONBranch(JSONTree, attributes);
			else if(!isKeyExcluded(nodeKey))
				JSONTree.add(nodeKey, new JsonObject());
			else if(nodeKey.equals("restriction"))
				return attributes;
			
			if ( element.hasChildNodes())
			{		
				NodeList allChildNodes = element.getChildNodes();	
				ArrayList<Node> validNodes = new ArrayList<Node>(); 
				
				// Keeps only element children outside excludedNodes, so text, whitespace and
				// comment nodes between tags are dropped and validNodes.size() counts only real
				// children.
				for (int i = 0; i < allChildNodes.getLength(); i ++)
				{
					Node node = allChildNodes.item(i);
					if (!isNodeExcluded(node.getNodeName()) && node.getNodeType() == Node.ELEMENT_NODE)
						validNodes.add(node);
				}	
				
				for (Node node : validNodes) 
				{
					if ( !node.hasChildNodes() )
					{	
						attributes = getNodeAttributes(node, localNodeMappedDOMTuple);
						// A childless compositor that is the only child gets its own object
						// wrapper; for other childless children, an empty fragment is ignored.
						if (isNodeIndicator(node.getNodeName()) && validNodes.size() == 1)
						{
							JsonObject JSONBranch = new JsonObject();
							JSONBranch.addProperty("type", "object");
							JSONBranch.add("properties", attributes);
							JSONTree = appendToKey (nodeKey, JSONTree, JSONBranch);
						}
						else
						{
							if (attributes.entrySet().size()>0)
								JSONTree = appendToKey (nodeKey, JSONTree, attributes );
						}
					}
					else
					{
						JsonObject JSONBranch;
						
						// Children inherit this element's mapped DOM, so their type and ref
						// lookups resolve in the same schema file.
						if (localNodeMappedDOMTuple != null)
						{
							NodeMappedDOMPair newnmdp = new NodeMappedDOMPair (node,localNodeMappedDOMTuple.getMappedDOM());
							JSONBranch = nodeToJSONInterface( newnmdp );
						}
						else
							JSONBranch = nodeToJSONInterface( node );
									
						// Under a compositor key, a nested compositor's properties map is
						// unwrapped, so a sequence inside a choice adds its fields directly to the
						// outer properties map.
						if (nodeKey.equals("properties") && isNodeIndicator(node.getNodeName()) && validNodes.size()>0)
							JSONBranch = JSONBranch.getAsJsonObject("properties");
					
						// With minOccurs and maxOccurs on this element (an array, see
						// getNodeAttributes), the child branch goes into "items" of every
						// attribute entry that already has "type" and "items", and the tree
						// becomes that attribute map.
						if (hasOccurrenceConstraints(element))
						{
							Set<Map.Entry<String,JsonElement>> childSet = attributes.entrySet();
														
							for (Map.Entry<String,JsonElement> item : childSet) 
							{
								JsonObject subSet = (JsonObject) item.getValue();
								
								if (subSet.has("type") && subSet.has("items"))
								{
									attributes.getAsJsonObject(item.getKey()).add("items",JSONBranch);
									JSONTree = attributes;
								}
								else
									continue;
							}
						}
						else		
								JSONTree = appendToKey (nodeKey, JSONTree, JSONBranch);

					}	
				}	
			}		
		}
		return JSONTree;
	}
	
	
	/**
	 * Adds each entry of the branch inside the object at nodeKey, which must already exist there
	 * as a JsonObject. When nodeKey is an excluded key such as complexType, the wrapper is removed
	 * and the entries go to the top level instead, e.g. {complexType:{}} plus {id:..} becomes
	 * {id:..}. Entries with the same name are overwritten.
	 */
	private JsonObject appendToKey (String nodeKey, JsonObject augendJSON, JsonObject JSONBranch)
	{
		Set<Map.Entry<String,JsonElement>> attributeSet = JSONBranch.entrySet();			
		for (Map.Entry<String,JsonElement> attribute : attributeSet) 
		{
			String attributeKey = attribute.getKey();
			
			if (isKeyExcluded(nodeKey))
			{	
				augendJSON.remove(nodeKey);
				augendJSON.add(attributeKey, attribute.getValue());
			}
			else
				augendJSON.getAsJsonObject(nodeKey).add(attributeKey, attribute.getValue());
		}	
		return augendJSON;
	}
	
	
	/**
	 * True only when both minOccurs and maxOccurs are present; either one alone does not make the
	 * element an array.
	 */
	private boolean hasOccurrenceConstraints(Node element)
	{									
		NamedNodeMap nodeAttrs = element.getAttributes();						
		if ( nodeAttrs.getNamedItem("maxOccurs") != null && nodeAttrs.getNamedItem("minOccurs") != null)
			return true;			
		else
		    return false;		    		
	}

	
	/**
	 * Shallow top-level merge: the branch's entries are added to augendJSON, replacing entries
	 * with the same key, and augendJSON itself is modified and returned.
	 */
	private JsonObject appendJSONBranch (JsonObject augendJSON, JsonObject JSONBranch)
	{
	    Set<Map.Entry<String,JsonElement>> childSet = JSONBranch.entrySet();
	 
	    for (Map.Entry<String,JsonElement> item : childSet) 
	    {
	    	String childKey = item.getKey();
	    	augendJSON.add(childKey, item.getValue());
	    } 
	    return augendJSON;
	}
	
	
	// parses a JsonObject for a specific key, returns true if key is present
	private boolean containsKey (String key, JsonObject JSONBranch)
	{
		Set<Map.Entry<String,JsonElement>> JSONSet = JSONBranch.entrySet();
		for (Map.Entry<String,JsonElement> item : JSONSet) 
		{
			// Matching ignores case, so the key "Name" matches an entry named "name".
			if( key.equalsIgnoreCase(item.getKey()))
				return true;
		}
		return false;
	}

	
	private boolean isKeyExcluded ( String nodeKey ) 
	{
		// Case-sensitive, unlike containsKey.
		for (String excludedKey : excludedKeys)
		{	
			if (excludedKey.equals(nodeKey))
				return true;
		}
		return false;
	}

	
	private boolean isNodeIndicator ( String nodeName ) 
	{
		// Keeps the part after the first colon, so xs:sequence matches sequence.
		if (nodeName.contains(":"))
			nodeName = nodeName.split(":")[1];
		
		for (String indicator : indicatorNodes)
		{	
			if (indicator.equals(nodeName))
				return true;
		}
		return false;
	}
	
	
	private boolean isNodeExcluded ( String nodeName ) 
	{
		if (nodeName.contains(":"))
			nodeName = nodeName.split(":")[1];
		
		for (String excludedKey : excludedNodes)
		{	
			if (excludedKey.equals(nodeName))
				return true;
		}
		return false;
	}

	
	
	// checks the attributes of a node in the XML DOM and translates them to JSON
	private JsonObject getNodeAttributes (Node node, NodeMappedDOMPair localNodeMappedDOMTuple) throws TransformerException
	{
		// The steps run in order, and later ones can replace earlier results: type fills the named
		// entry, occurrence limits wrap it in an array, ref replaces it, and base replaces the
		// whole map.
		JsonObject attributeMap = new JsonObject();
		String key = null;
		NamedNodeMap nodeAttrs = node.getAttributes();				
		
		if ( node.hasAttributes() && nodeAttrs.getNamedItem("name") != null)
		{
			key = nodeAttrs.getNamedItem("name").getNodeValue();			
			// Placeholder entry, so the key is present even when no type follows.
			attributeMap.add( key, new JsonObject() );
		}
		
		if ( nodeAttrs.getNamedItem("type") != null)
		{
			String value = nodeAttrs.getNamedItem("type").getNodeValue();
			
			// A user-defined type is resolved in the current mapped DOM, and its converted
			// definition becomes this key's value. With no tuple, the type name is kept verbatim
			// as the JSON type.
			if (!MappedXMLSchema.isXMLSchemaDataType(value)  && localNodeMappedDOMTuple != null)
			{
				NodeMappedDOMPair newnmdp = new NodeMappedDOMPair (node, localNodeMappedDOMTuple.getMappedDOM());
				NodeMappedDOMPair referencedNode = null;
				
				try
				{
					referencedNode = MappedXMLSchema.getInstance().getReferencedNode(newnmdp);
				} 
				catch(ParseException e) 
				{
					throw new TransformerException(e.getMessage());
				}
				
				JsonObject referencedJSONBranch = nodeToJSONInterface (referencedNode);
				attributeMap = promoteJSONValues( key, attributeMap, referencedJSONBranch);
			}	
			else
			{			
				JsonObject leafNode = new JsonObject();
				String dataType = null;
							
				if (MappedXMLSchema.isXMLSchemaDataType(value))
				{
					try
					{           				
						// The file name is used only in the error message for unsupported built-in
						// types.
						String xmlFileName = localNodeMappedDOMTuple != null ? localNodeMappedDOMTuple.getMappedDOM().getXMLSchemaFilename() : null;
						dataType = toJSONDataType( value, xmlFileName, MappedXMLSchema.getInstance().getPlatform() );
					} 
					catch( IllegalArgumentException e)
					{
						throw new TransformerException(e.getMessage());
					}
				}
				else
					dataType = value;
				
				leafNode.addProperty("type", dataType);	
				attributeMap.add( key, leafNode);
			}
		}
					
		// minOccurs/maxOccurs have priority over type: array is translated
		if (key != null && nodeAttrs.getNamedItem("minOccurs") != null && nodeAttrs.getNamedItem("maxOccurs") != null)
		{
			// Example: name="phone" type="xs:string" minOccurs="0" maxOccurs="unbounded" gives
			// {phone:{type:array,minItems:0,items:{type:string}}}. Non-numeric occurrence values
			// throw NumberFormatException from Integer.valueOf.
			JsonObject items   = attributeMap.getAsJsonObject(key);
			attributeMap.remove(key);
			
			JsonObject occursMap = new JsonObject();
			
			occursMap.addProperty( "type", "array");
			occursMap.addProperty( "minItems", Integer.valueOf(nodeAttrs.getNamedItem("minOccurs").getNodeValue()));	
			String maxOccurs = nodeAttrs.getNamedItem("maxOccurs").getNodeValue();
			// For unbounded, maxItems is left out, which means no upper limit in JSON Schema.
			if (!"unbounded".equals(maxOccurs))
				occursMap.addProperty( "maxItems", Integer.valueOf(maxOccurs));
			occursMap.add( "items", items );
			attributeMap.add( key, occursMap );
		}
		
			
		// the referenced value will be represented as a branch of the JSON tree
		if (node.hasAttributes() && nodeAttrs.getNamedItem("ref") != null)
		{
			// Needs a non-null tuple, because the mapped DOM is read from it directly.
			NodeMappedDOMPair newnmdp = new NodeMappedDOMPair (node, localNodeMappedDOMTuple.getMappedDOM());
			NodeMappedDOMPair referencedNode = null;
			
			try
			{
				referencedNode = MappedXMLSchema.getInstance().getReferencedNode(newnmdp);
			} 
			catch(ParseException e) 
			{
				throw new TransformerException(e.getMessage());
			}
			
			JsonObject referencedJSONBranch = nodeToJSONInterface (referencedNode);
	
			// A named ref goes under its name; an unnamed ref element takes the referenced
			// fragment as its whole result.
			if (key != null)
				attributeMap.add( key, referencedJSONBranch );
			else
				attributeMap = referencedJSONBranch;
		}
		
		
		// promoting data within base
		if (node.hasAttributes() && nodeAttrs.getNamedItem("base") != null)
		{		
			// Base overrides everything gathered above: the map becomes just {type:...}, e.g.
			// base="xs:decimal" gives {type:number}.
			JsonObject leafNode = new JsonObject();
			String dataType = null;
			String value = nodeAttrs.getNamedItem("base").getNodeValue();
			
			if (MappedXMLSchema.isXMLSchemaDataType(value))
			{
				try
				{           				
					String xmlFileName = localNodeMappedDOMTuple != null ? localNodeMappedDOMTuple.getMappedDOM().getXMLSchemaFilename() : null;
					dataType = toJSONDataType( value, xmlFileName, MappedXMLSchema.getInstance().getPlatform() );
				} 
				catch( IllegalArgumentException e)
				{
					throw new TransformerException(e.getMessage());
				}
			}
			else
				dataType = value;
			
			leafNode.addProperty("type", dataType);	
			attributeMap = leafNode;
		}

		return attributeMap;
	}

	
	/**
	 * Puts each value of the referenced fragment under key, so only the last entry remains. A
	 * named type converted as {addr:{type:object,...}} therefore yields {key:{type:object,...}},
	 * renaming the definition to the referencing element.
	 */
	private JsonObject promoteJSONValues ( String key, JsonObject attributeMap, JsonObject referencedJSONBranch)
	{	
	    Set<Map.Entry<String,JsonElement>> childSet = referencedJSONBranch.entrySet();	   
	    for (Map.Entry<String,JsonElement> item : childSet)
	    	attributeMap.add(key, item.getValue());

	    return attributeMap;
	}
	
	
	/**
	 * Maps the local part of a built-in XSD type name to a JSON Schema primitive, e.g.
	 * xs:unsignedInt gives integer and xs:dateTime gives string. Unknown names throw
	 * IllegalArgumentException naming the type and the file, as do null or empty names; the
	 * callers in this class rewrap these as TransformerException.
	 */
	private String toJSONDataType( String XMLDataType, String xmlFileName, String platform )
	{
		 String JSONDataType = null;
		 String XMLDataTypeWoNamespace = null;
		 
		 if ( XMLDataType != null && !XMLDataType.isEmpty() )
		 {		  
		 	if (XMLDataType.contains(":"))
		 	{  
				String[] parts = XMLDataType.split (":");
				XMLDataTypeWoNamespace = parts[1];
		 	}
		 	else
				XMLDataTypeWoNamespace = XMLDataType;
		 	
		 	switch (XMLDataTypeWoNamespace)
		 	{   
		 		case "normalizedString"               : 
		 		case "token"                          :
		 		case "language"                       :
		 		case "Name"                           :
		 		case "NMTOKEN"                        :
		 		case "NMTOKENS"                       :
		 		case "NCName"                         :
		 		case "ID"                             :
		 		case "IDREFS"                         :
		 		case "ENTITY"                         :
		 		case "ENTITIES"                       :
		 		case "anyURI"                         :
		 		case "QName"                          :
		 		case "duration"                       :
		 		case "dateTime"                       :
		 		case "date"                           :
		 		case "gYearMonth"                     :
		 		case "gYear"                          :
		 		case "gMonthDay"                      :
		 		case "gDay"                           :
		 		case "gMonth"                         :     
		 		case "hexBinary"                      :
		 		case "hex64Binary"                    :   
		 		case "base64Binary"                   :
		 		case "time"                           :
		 		case "IDREF"                          :
		 		case "string"                         : JSONDataType = "string"; break;
		 		case "integer"                        : JSONDataType = "integer";break;
		 		case "nonPositiveInteger"             : // -∞, …, -2, -1, 0
		 		case "negativeInteger"                : // -∞, …, -2, -1
		 		case "positiveInteger"                : // 1, 2, 3, …, ∞		
		 		case "nonNegativeInteger"             : // 0, 1, 2, 3, …, ∞
		 		case "unsignedLong"                   : // 0 … 2^64-1
		 		case "unsignedInt"                    : // 0 ... 2^32-1
		 		case "unsignedShort"                  : // 0 ... 2^16-1
		 		case "unsignedByte"                   : // 0 ... 2^8-1
		 		case "long"                           : // -2^63 ... 2^63-1
		 		case "int"                            : // -2^31 ... 2^31-1
		 		case "short"                          : // -2^15 ... 2^15-1
		 		case "byte"                           : JSONDataType = "integer"; break; // -2^7  ... 2^7-1
		 		case "boolean"                        : JSONDataType = "boolean"; break;
		 		// Floating-point and decimal types become number, which allows fractions.
		 		case "float"                          :
		 		case "double"                         :
		 		case "decimal"                        : JSONDataType = "number" ; break;
		 		default : 
		 			String error = 	XMLDataType + " " + "is not a supported XML Data Type in file" + " "+xmlFileName;
		 			throw new IllegalArgumentException (error);	
		 	}		 
		 }
		 else 
			 throw new IllegalArgumentException ("the XML Data Type is null or empty");

		return JSONDataType;
	}

	/**
	 * Pretty-prints the tree to standard output, keeping null values, with no trailing newline.
	 */
	public void printJSON (final JsonObject JSON) 
	{
		Gson prettySchema = new GsonBuilder().setPrettyPrinting().serializeNulls()
				.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
				.create();
		System.out.print(prettySchema.toJson(JSON));
	}	
}
