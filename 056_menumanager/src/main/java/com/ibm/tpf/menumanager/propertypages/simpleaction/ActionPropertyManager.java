package com.ibm.tpf.menumanager.propertypages.simpleaction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * An ActionPropertyManager is used to propagate changes to shared
 * action properties.
 *
 *
 */
public class ActionPropertyManager
{
  /**
   * The keyword used to identify a property that
   * indicates whether or not an action is read-only.
   */
  public static final String READONLY_PROPERTY = "readOnly";
  
  /**
   * The keyword used to identify a property that
   * indicates the IActionRef.
   */
  public static final String IACTIONREF_PROPERTY = "IActionRef";
  
  /**
   * The action manager instance.
   */
  private static ActionPropertyManager mgr;
  
  /**
   * The map of keys to property values.
   */
  private HashMap propertyMap = new HashMap();
  
  /**
   * The map of keys to listeners.
   */
  private HashMap listenerMap = new HashMap();
  
  /**
   * The default constructor.
   */
  private ActionPropertyManager()
  {}
  
  /**
   * Return the singleton instance of ActionPropertyManager.
   *
   * @return the singleton instance of ActionPropertyManager
   */
  public static ActionPropertyManager getInstance()
  {
    // The instance is created lazily on the first call. All pages share it, so a read-only flag
    // set by one page is seen by the others.
    if (mgr == null)
      mgr = new ActionPropertyManager();
    
    return mgr;
  }

  /**
   * Set an action to be read-only or not.
   *
   * @param item the simple action whose read-only state is
   * to be set
   * @param value true if the action is read-only; false otherwise
   */
  public void setReadOnly(Object item, boolean value)
  {
    Key key = createKey(item, READONLY_PROPERTY);
   
    // The value is stored before listeners are notified, so a listener calling isReadOnly sees the
    // new value.
    propertyMap.put(key, value ? Boolean.TRUE : Boolean.FALSE);
    
    firePropertyChange(key,
      value ? Boolean.TRUE : Boolean.FALSE);
  }
  
  /**
   * Checks whether or not an action is in read-only state.
   *
   * @param item the object to check
   * @return true if the action is read-only; false otherwise
   */
  public boolean isReadOnly(Object item)
  {
    Key key = createKey(item, READONLY_PROPERTY);
    
    Boolean value = (Boolean)propertyMap.get(key);
    // An item that was never marked defaults to not read-only.
    if (value != null)
      return value.booleanValue();
    else
      return false;
  }
  
  /**
   * Returns a key with the specified property name and
   * associated with the specified object.
   *
   * @param item the item
   * @param propertyName the property name
   * @return the key
   */
  public Key createKey(Object item, String propertyName)
  {
    // A fresh Key is made on every call. Lookups still succeed because Key equality depends on its
    // item and property name, not on the Key instance.
    Key key = new Key();
    key.setPropertyName(propertyName);
    key.setItem(item);
    
    return key;
  }

  /**
   * Notify all of the listeners interested in
   * a key that its value has changed.
   *
   * @param key the key
   * @param value the new value
   */
  private void firePropertyChange(Key key, Object value)
  {
    Vector listeners = (Vector)listenerMap.get(key);

    // Keys with no registered listener are skipped. Listeners are called in the order they were
    // added.
    if (listeners != null)
    {
      Iterator iter = listeners.iterator();
      
      while (iter.hasNext())
      {
        ActionPropertyListener listener =
          (ActionPropertyListener)iter.next();
          
        listener.propertyChanged(key, value);
      }
    }
  }
  
  /**
   * Add a new listener for changes to the specified
   * key.
   *
   * @param key the key
   * @param listener the listener
   */
  public void addListener(Key key, ActionPropertyListener listener)
  {
    // Listeners are grouped per key. The same listener added twice is called twice, and this class
    // offers no way to remove one.
    Vector value = (Vector)listenerMap.get(key);
    if (value == null)
    {
      value = new Vector();
      listenerMap.put(key, value);
    }
    value.add(listener);
  }
  
  
  /**
   * This is a key class for use in hash maps.  It uniquely
   * stores properties associated with objects.
   *
   */
  public static class Key
  {
    /**
     * The property name associated with the key.
     */
    private String propertyName;
    
    /**
     * The object with which the property is associated.
     */
    private Object item;
    
    /**
     * Return the object with which the property
     * is associated.
     *
     * @return the object with which the property
     * is associated
     */
    public Object getItem()
    {
      return item;
    }
    
    /**
     * Set the object with which the property
     * is associated.
     *
     * @param item the object with which the property
     * is associated
     */
    public void setItem(Object item)
    {
      this.item = item;
    }
    
    /**
     * Return the name of the property associated with
     * the key.
     *
     * @return the name of the property associated with
     * the key
     */
    public String getPropertyName()
    {
      return propertyName;
    }
    
    /**
     * Set the name of the property associated with
     * the key.
     *
     * @param propertyName the name of the property
     * associated with the key
     */
    public void setPropertyName(String propertyName)
    {
      this.propertyName = propertyName;
    }
    
    /**
     * Returns whether or not the specified object
     * equals this object.
     *
     * @return whether or not the specified object
     * equals this object
     */
    @Override
	public boolean equals(Object other)
    {
      if (!(other instanceof Key))
        return false;
      
      Key otherKey = (Key)other;
      
      // Items are compared by identity, not by equals, so two distinct but equal items keep
      // separate properties. Property names are compared by value.
      if (propertyName.equals(otherKey.propertyName)
        && item == otherKey.item)
        return true;
      
      return false;
    }

    @Override
	public int hashCode()
    {
      // This agrees with equals, since equal keys hold the same item. Neither item nor
      // propertyName may be null, or hashing throws NullPointerException on every map put or get.
      return item.hashCode() + propertyName.hashCode();
    }
  }
}
