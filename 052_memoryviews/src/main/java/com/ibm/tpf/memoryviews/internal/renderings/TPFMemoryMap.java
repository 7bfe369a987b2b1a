package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.utils.MemoryMapException;

import java.math.BigInteger;
import java.util.Set;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.w3c.dom.Node;

/**
 * Provide the specific MemoryMap object for TPF Auxiliary Memory View
 */
public class TPFMemoryMap extends MemoryMap
{
    /**
     * With the defaults, index 0 and no repeat, getName returns the plain name.
     */
    private int index = 0;
    private boolean repeat = false;
    private boolean readOnly = false;

    /**
     * constructor
     * @param layout
     * @param parent
     * @param name
     * @param address
     * @param offset
     * @param length
     * @param rootType
     * @param groups
     * @param fMemory
     * @param node
     * @throws MemoryMapException
     */
    public TPFMemoryMap(MemoryMapLayout layout, MapElement parent, String name, BigInteger address, int offset, int length, String rootType, Set groups, MemoryByte[] fMemory, Node node) throws MemoryMapException {
        super(layout, parent, name, address, offset, length, rootType, groups, node);
        // The byte array is stored as given, in the inherited field.
        this.fMemory = fMemory;
    }
    
    /**
     * constructor
     * @param layout
     * @param parent
     * @param name
     * @param address
     * @param offset
     * @param length
     * @param rootType
     * @param groups
     * @param fMemory
     * @param node
     * @param index
     * @param repeat
     * @throws MemoryMapException
     */
    public TPFMemoryMap(MemoryMapLayout layout, MapElement parent, String name, BigInteger address, int offset, int length, String rootType, Set groups, MemoryByte[] fMemory, Node node, int index, boolean repeat) throws MemoryMapException {
        super(layout, parent, name, address, offset, length, rootType, groups, node);
        this.fMemory = fMemory;
        this.index = index;
        this.repeat = repeat;
    }
    
    /**
     * constructor
     * @param element
     * @param name
     * @param index
     * @param repeated
     * @throws MemoryMapException
     * @throws DebugException
     */
    public TPFMemoryMap(MemoryMap element, String name, int index, boolean repeated) throws MemoryMapException, DebugException {
        // The copy takes every property from the existing element except the name, index and
        // repeat flag.
        super(element.getLayout(), element.getParent(), name, element.getAddress(), element.getOffset(), element.getLength(), element.getType(), element.getGroups(), element.getNode());
        // Reading the bytes may throw a DebugException, which aborts the construction.
        fMemory = element.getBytes();
        this.index = index;
        this.repeat = repeated;
    }
    
    /**
     * get name of map element
     */
	public String getName() {
        if (repeat) {
            // The index is appended without a separator, e.g. name "REC" with index 2 gives
            // "REC2".
            return fName + index;
        }
        else {
            return fName;
        }
	}
	
    /**
     * get the name without repeat index
     * @return the name without repeat index
     */
    public String getNameWithoutIndex() {
        // This is the same for every repeat of an element, unlike getName.
        return fName;
    }
    
    /**
     * get the repeat index
     * @return the repeat index
     */
    public int getIndex() {
        return index;
    }
 
    /**
     * get the description of map element
     */
    public String getDescription() {
        String description = super.getDescription();
        // An empty description is replaced by getName, so repeated elements show the indexed name,
        // e.g. "REC2".
        if (description.length() == 0) {
            description = getName();
        }
        return description;
    }
    
}
