package com.ibm.tpf.menumanager.extensionpoint.api;

import java.util.List;

/**
 * IMenuManagerExtensions can return an object implementing this
 * interface to MenuManager when MenuManager is certifying target directories.
 * 
  *
 */
public interface IMenuManagerTargetUtility
{
   /**
    * Returns the list of subprojects under the given container.
    * @param o the container whose children will be tested to see if they are valid
    *  targets.  o can also be a leaf node, in which case it should be tested directly.
    * @return the list of subprojects located at the container whose contents were given.
    */
   public List getAllSubprojects(Object o);
   
   /**
    * Returns the list of subprojects under the given container.
    * @param o the container whose children will be tested to see if they are valid
    *  targets.  o can also be a leaf node, in which case this list should actually
    *  just contain o.
    * @return the list of subprojects located at the children given.
    */
   public List getChildren(Object o);
}
