package com.ibm.tpf.etos.TPFFilter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.apache.log4j.Logger;

/**
 * A Map implementation that is used to hold our filter rules. Each instance is either case-sensitive or
 * case-insensitive, and lookup operations remain at (basically) constant time.
 * <p>
 * Key values that are stored in this map should always be Strings. If the empty string is passed in as a key, then results are
 * undefined. If a key is already in the map, and put is called using that key, the new value is added to the list of
 * values held for that key.
 * <p>
 * The root entry holds the values that are stored under the universal '*' key.
 */

public class FilterRuleMap extends AbstractMap implements SortedMap  {
	
	//our logger object.
	private static Logger log = Logger.getLogger(FilterRuleMap.class.getName());

	//the sizes of the child entry arrays, depending on whether we're case-sensitive or not.
	private static final int MAX_INDEX_CASE_SENSITIVE  = 94;
	/**
	 * Case-insensitive maps index '!' through '_' as 0-62 and '{', '|', '}', '~' as 63-66, so
	 * lowercase letters and the backquote get no slot.
	 */
	private static final int MAX_INDEX_CASE_INSENSITIVE = 68;

	//the 'splat' value mapping in the character map...
	private static int SPLAT;
	
  //our flag that lets us know if we're case-sensitive or not. The default is that we are.
  private boolean caseSensitive = true;
  
  //our map used to store the characters mapped from their ascii value to their array location.
  private HashMap characterMap = null;

  //the root entry in our tree map.
  private FilterRuleEntry root = null;
  
  //our size count - initialized to zero.
  private int size = 0;

	/**
	 * Default constructor - this will create a case-sensitive instance. If you want a case-insensitive
	 * instance, then use the constructor that takes the case-sensitivity flag.
	 */
	public FilterRuleMap() {
	  // The SPLAT lookup below needs the character map, so initCharMap must run first. '*' (ASCII
	  // 42) is index 9 in both layouts, so this shared static field holds the same value whichever
	  // constructor ran last.
	  if(log.isDebugEnabled()) log.debug(FilterRuleMap.class.getName()+" constructor begun...");

		//initialize our character map
		initCharMap();
		
		//cache the 'splat' character positional mapping
	  SPLAT = ((Integer)characterMap.get(new Character('*'))).intValue();
	  
		//initialize our root entry to 'null'. This will not put the entry into the tree, we just need to start somewhere.
		root = new FilterRuleEntry(null);
	}
	
	/**
	 * The constructor that also give the client a way to set the case-sensitivity of the request. This implementation
	 * method will -not- allow case-sensitive and insensitive rules to be added in the same map on the same branch. That is,
	 * you can not store the key 'Hi' and the key 'hi'. If saving off case-insensitive values, the case-sensitivity of the map
	 * will be transparent to the client.
	 * 
	 * @param caseSensitivity - whether or not we will match key case when storing in the map.
	 */
	public FilterRuleMap(boolean caseSensitivity) {
		
	  // caseSensitive must be assigned before initCharMap and before the root entry is built,
	  // since both size their tables from it.
	  if(log.isDebugEnabled()) log.debug(FilterRuleMap.class.getName()+" constructor begun...");
		
		//set the case-sensitivity requested by the caller.
		caseSensitive = caseSensitivity;
		
		//initialize our character map
		initCharMap();

		//cache the 'splat' character positional mapping
	  SPLAT = ((Integer)characterMap.get(new Character('*'))).intValue();
	  		
		//initialize our root entry to 'null'. This will not put the entry into the tree, we just need to start somewhere.
		root = new FilterRuleEntry(null);
	}
		
	/**
	 * Basic interface method - returns the size of the 'map'.
	 * 
	 * @return int - the 'size' of the map. This is actually a count of the entries created in the tree.
	 */
	@Override
	public int size() {
		// Counts tree nodes created by put, not rules. Putting "AB" into an empty map adds 2,
		// while a repeated key or any "*" rule adds 0.
		return size;
	}

	/* 
	 * Helper method that initializes the character map - this will initialize the character map 'array index' - the
	 * array index of a character is how the Entry[] differentiates the different 'paths'. Case-sensitive maps take the
	 * characters from '!' up to '~'; case-insensitive maps take '!' up to '_' plus '{', '|', '}' and '~'.
	 */
	private void initCharMap() {
		
		// Characters outside the map, such as the space, get no index. For a key containing one,
		// the Integer lookup in put or getAll returns null and intValue throws
		// NullPointerException.
		int i = 0, j = 0;
		
		//create the hashmap that will hold all of the values
		characterMap = new HashMap(90);
		
		//purposely ignore the 'space' character (ASCII = 32), and make our starting value the '!' (ASCII value 33)
		if(caseSensitive) {
			// 94 slots map '!' (33) through '~' (126) to indices 0-93.
			for(i = 0; i < MAX_INDEX_CASE_SENSITIVE; i ++) 
				characterMap.put(new Character((char)(i+33)), new Integer(i));
			return;
		}
		
		//else it's not case sensitive
		for(i = 0; i < MAX_INDEX_CASE_INSENSITIVE - 5; i ++)
			characterMap.put(new Character((char)(i+33)), new Integer(i));
		
		//this will put the open/close braces, pipe and tilde characters
		for(j = i; j < i + 4; j ++)
			characterMap.put(new Character((char)(123 + (j - MAX_INDEX_CASE_INSENSITIVE + 5))), new Integer(j));
		
		return;
	}
	
	/* 
	 * Simple helper method that compares two objects. Any improper usage could make this class blow up.
	 * 
	 * @param Object o1 - the first object
	 * @param Object o2 - the object to compare to.
	 * 
	 * @return int - -1 if o1 is < than o2, 0 if they're equal and 1 if o1 is greater than o2
	 */
	private int compare(Object o1, Object o2) {
		// Both arguments must be mutually Comparable (Strings here), otherwise this throws
		// ClassCastException.
		return ((Comparable)o1).compareTo(o2);	
	}
		
	/** 
	 * This method implementation may not be exactly what is required by the 'interface' - but since we don't need
	 * to return a Collection by a specific name, we really don't need their entry set. This returns a List with all possible
	 * values for the key that was passed into it.
	 * 
	 * @param Object key - the key that is being searched with
	 * 
	 * @return List - the List of all matching mapping entries, <code>null</code> if the key is <code>null</code>.
	 */
	public List getAll(Object key) {
		
		FilterRuleEntry node = root;
		
		List matchList = new ArrayList(5);

		//if there are no entries in our filter map...
		if(root == null) return null;
		
		//just return so we don't hork
		if(key == null) return null;

		//if we're not performing a case sensitive comparison, we better make a local reference that isn't case sensitive now
		if (!caseSensitive) key = ((String) key).toUpperCase();

		// The loop runs length + 2 passes. Pass 0 looks at the root, pass n at the node for the
		// first n key characters, and the last pass at the node for the whole key plus '*'. For
		// key "AB" this collects the rules put under "*", "A*", "AB" and "AB*".
		for (int counter = 0; counter <= ((String) key).length() + 1; counter++) {

			//should always check for a match - since we allow for the use of wildcards...
			if (node.key != null) {

				//at the root, the entry holds the universal rules, which always match.
				if (counter == 0) {
					// The root key is set only by a "*" rule, so its rules match every search key.
					matchList.addAll(node.matchingRules);
				} else {

					//build up the temporary wildcard string
					String tmpString = ((String) key).substring(0, counter - 1) + "*";

					//compare against the node.key substring up to counter.
					int ret = tmpString.compareTo(((String) node.key).substring(0, counter));
					// A node at depth n only holds a key of length n, so this compares the full
					// stored key. It matches when that key is the first counter-1 search
					// characters followed by '*', or, on the pass for the whole key, when it equals
					// the search key itself.
					if (ret == 0 || (counter == ((String) key).length() && key.equals(node.key)))
						matchList.addAll(node.matchingRules);
				}
			}

			//if we've reached the end of the key we're searching for, then return (matchList has what was discovered)
			if (counter == ((String) key).length() + 1) {
				// Pass length+1 has already checked the key + '*' node, and there is nothing
				// deeper to visit.
				return matchList;
			}

			//if we're at the end of the String, then always use the 'splat' character mapping
			int childIndex;
			// Past the last character, descend into the '*' child so the final pass checks key +
			// '*'. Before that, the current node's '*' child (prefix + '*') has its rules added on
			// each step without being visited.
			if (counter == ((String) key).length()) {
				childIndex = SPLAT;
			} else {
				//get the mapping For this current entry's character and check for a 'next' entry.
				childIndex = ((Integer) characterMap.get(new Character(((String) key).charAt(counter)))).intValue();
				
				//this logic determines if we need to add the 'splat' values to the returned value list.
				if (node.children[SPLAT] != null)
					matchList.addAll(node.children[SPLAT].matchingRules);
			}
			// A missing child means no stored key extends this path, so the rules gathered so far
			// are the result.
			if (node.children[childIndex] == null) {
				return matchList;
			} else {
				//set the 'node' object to the child we actually found.
				node = node.children[childIndex];
			}
		}

		//this is our 'return' - if we get down here, return 'null'
		return null;
	}

	/**
	 * put method - this will make the necessary calls to add to the tree map. If the key for the entry already exists, then
	 * the value is added to the list of values for that key. The universal value (ie *) is stored at the root entry.
	 * This method always returns null, which is at deviance with the interface.
	 * 
	 * @param Object key - the key that will be used as the storage location lookup object when doing matches.
	 * @param Object value - the value that is associated with the key that's passed in. This is handed back as a matching
	 *                       value to the caller.
	 * 
	 * @return Object - currently, this will always return null.
	 */
	@Override
	public Object put(Object key, Object value) {
	
		// key must be a non-null String. The cast and equals below throw on anything else before
		// the tree is touched.
		FilterRuleEntry node = root;

		// counter is both the depth of node and the index of the next key character to consume.
		int counter = 0;

		//because our universal should be added from the root - we can do this.
		if (((String) key).equals("*")) {

			//the first universal rule becomes the root's key and value.
			if (node.key == null) {
				// Only the first universal rule sets the root's key and value; later ones leave
				// them and are just appended.
				node.key = key;
				node.value = value;
			}

			// Every "*" put is appended, duplicates included, and size is not changed.
			node.addSecondaryValue(value);
			return null;
		}

		//a clean comparison between all elements is easier if we're just working with same-case values
		if (!caseSensitive)
			key = ((String) key).toUpperCase();

		//there -is- a possibility that the node.key value may be 'null' - for instance, the first time you add an entry
		while (true) {

			//do the comparison to see if the current node is 'equal' to the key we're trying to put
			int ret = (node.key == null) ? 1 : compare(key, node.key);

			//if it matches, add the value to the entry's list of values. we're done, return null
			if (ret == 0) {
				// Intermediate nodes have a null key and ret is forced to 1, so only a node
				// already holding this exact key gets here. The value is appended, duplicates
				// included.
				node.addSecondaryValue(value);
				return null;
			}

			//if we're at the end of the String that came in as a key, use the current 'node' entry. 
			if (counter == ((String) key).length()) {
				// node.key is null here, since a node at this depth could only hold this same key.
				// The first value becomes the entry's value and also the first item of its rule
				// list.
				node.key = key;
				node.value = value;
				node.addSecondaryValue(value);

				//the only way to get here is if we've successfully placed an entry into the tree.
				return null;
			}

			//get the array index of the next character in the key
			int childIndex = ((Integer) characterMap.get(new Character(((String) key).charAt(counter)))).intValue();

			//if the child entry doesn't exist, that means we need to start building up the tree here.
			if (node.children[childIndex] == null) {
				// New nodes carry no key until a put ends on them, and size counts each one
				// created.
				node.children[childIndex] = new FilterRuleEntry(node);
				size++;
			}

			//this is the actual traversal 'down' the tree. This will continue, moving from parent to child,
			//until we find the proper place to add the key and value.
			node = node.children[childIndex];

			//'step-up' our character mapping count object.
			counter++;
		}
		
	}
	
	/**
	 * Returns a <code>null</code> reference.
	 */
	@Override
	public Set entrySet() { return null; }
	
	/**
	 * Returns a <code>null</code> reference.
	 */
	public Comparator comparator() { return null; }
	
	/**
	 * Returns a <code>null</code> reference.
	 */
	public SortedMap subMap(Object fromKey, Object toKey) { return null; }

	/**
	 * Returns a <code>null</code> reference.
	 */
	public SortedMap headMap(Object toKey) { return null; }

	/**
	 * Returns a <code>null</code> reference.
	 */
	public SortedMap tailMap(Object fromKey) { return null; }
	
	/**
	 * Returns a <code>null</code> reference.
	 */
	public Object firstKey() { return null; }
	
	/**
	 * Returns a <code>null</code> reference.
	 */
	public Object lastKey() { return null; }
	
	/**
	 * The FilterRuleEntry class - a simple wrapper object that will hold the value/object data for
   * the map. It will contain a value that represents possible multiple rules for this particular
   * key. 
	 */
	class FilterRuleEntry implements Map.Entry {
		
		Object key = null;
		Object value = null;
		FilterRuleEntry parent = null;
		/**
		 * Only the one-argument constructor allocates this array. Entries built with the
		 * three-argument one keep it null and cannot have children.
		 */
		FilterRuleEntry children[] = null;
		
		List matchingRules = null;
		
		/**
		 * The default constructor for a rule entry. This is -simply- done so a root object can be created
		 * that has a 'null' key and values associated with it.
		 * 
		 * @param FilterRuleEntry parentEntry - the parent that this entry belongs to. This is -not- added as
		 *                                      a child of that parent.
		 */
		FilterRuleEntry(FilterRuleEntry parentEntry) {
			
			//what size of node should we create
			if(caseSensitive) children = new FilterRuleEntry[MAX_INDEX_CASE_SENSITIVE];
			else children = new FilterRuleEntry[MAX_INDEX_CASE_INSENSITIVE];
			parent = parentEntry;
			
			matchingRules = new ArrayList();
		}
		
		/**
		 * The constructor that the map uses to create 'entry' objects for the map.
		 * 
		 * @param Object key - the key to set for this entry
		 * @param Object value - the value associated with this key
		 * @param FilterRuleEntry parentEntry - the parent entry that this entry belongs to. This does not add the
		 *                                      child to the parent.
		 */
		FilterRuleEntry(Object key, Object value, FilterRuleEntry parentEntry) {
			this.key = key;
			this.value = value;
			this.parent = parentEntry;
			
			matchingRules = new ArrayList();
			// The value also becomes the first item in the rule list, as put does for a new key.
			matchingRules.add(this.value);
		}
		
		/**
		 * Sets/overwrites the value associated with this key.
		 * 
		 * @param Object newValue - the value to associate with this key.
		 * 
		 * @return Object - the old value that used to be associated with this key.
		 */
		public Object setValue(Object newValue) {
			
			// Only value changes; matchingRules keeps everything added before, including the old
			// value.
			Object old = value;
			value = newValue;
			
			return old;
		}
		
		/**
		 * The secondary value mapping. This is useful when addressing what happens when multiple rules are processed that
		 * map to a single key.
		 * 
		 * @param Object rule - the rule to add to the current mapping's List.
		 */
		public void addSecondaryValue(Object rule) {
			if(matchingRules != null)
		    matchingRules.add(rule);
		}
		
		/**
		 * Getter method to get the current key that's set.
		 * 
		 * @return Object - the key that's set for this FilterRuleEntry
		 */
		public Object getKey() { return key; }
		
		/**
		 * Getter method to get the current value that's set for this key.
		 * 
		 * @return Object - the value for this key, <code>null</code> if no value.
		 */
		public Object getValue() { return value; }
		
    /**
     * Getter method to get all of the possible values for this key.
     * 
     * @return - the List containing all of the value objects for this key.
     */
    public List getAllValues() { return matchingRules; }
		
		/* 
		 * Overridden method that compares two mappings.
		 * 
		 * @param Object other - the 'other' object to compare to.
		 * 
		 * @return boolean - true if the objects are considered to be 'equal' to each other.
		 */
		@Override
		public boolean equals(Object other) {
			if((other instanceof FilterRuleEntry) == false) return false;
			else if(key.equals(((FilterRuleEntry)other).getKey()) && value.equals(((FilterRuleEntry)other).getValue())) return true;
			else return false;
		}

		/* 
		 * Overridden method to allow for correct hash generation to add this specific object to a collection.
		 * 
		 * @return int - the hashCode for the entry.
		 */
		@Override
		public int hashCode() {
			// This is the Map.Entry formula: key and value hash codes XORed, with null counting as
			// 0.
			return ((key == null) ? 0 : key.hashCode() ) ^ ((value == null) ? 0 : value.hashCode() );
		}
	}

}
