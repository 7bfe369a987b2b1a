package com.ibm.tpf.menumanager.propertypages.simpleaction;

/**
 * Told by ActionPropertyManager when an action property it listens to changes.
 */
public interface ActionPropertyListener
{
    public void propertyChanged(ActionPropertyManager.Key key, Object value);
}
