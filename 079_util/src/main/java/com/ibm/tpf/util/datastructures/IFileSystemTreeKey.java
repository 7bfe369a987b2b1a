/*
 * Keys for the file system tree: Comparable, with a string value.
 */
package com.ibm.tpf.util.datastructures;

public interface IFileSystemTreeKey extends Comparable {
    public String getKeyValue();
}
