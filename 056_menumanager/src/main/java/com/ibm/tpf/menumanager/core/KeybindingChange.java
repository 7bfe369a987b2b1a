package com.ibm.tpf.menumanager.core;

import org.eclipse.jface.action.Action;

/**
 * A queued change to the key binding of a Menu Manager action, applied by KeybindingManager.
 */
public class KeybindingChange
{
    public enum ChangeType { ADD, CHANGE_BINDING, CHANGE_NAME, REMOVE }

    private final ChangeType type;
    private final Action action;
    private final String oldValue;

    public KeybindingChange(ChangeType type, Action action, String oldValue)
    {
        this.type = type;
        this.action = action;
        this.oldValue = oldValue;
    }

    public ChangeType getType()
    {
        return type;
    }

    public Action getAction()
    {
        return action;
    }

    public String getOldValue()
    {
        return oldValue;
    }
}
