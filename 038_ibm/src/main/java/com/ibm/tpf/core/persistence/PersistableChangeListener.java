/*
 * Single-method callback that is handed a ChangeEvent to react to.
 */
package com.ibm.tpf.core.persistence;

public interface PersistableChangeListener {
public void handleChange(ChangeEvent event);
}
