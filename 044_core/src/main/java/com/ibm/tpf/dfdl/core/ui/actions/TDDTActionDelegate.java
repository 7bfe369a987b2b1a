package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.common.ITDDTConstants;

import org.eclipse.ui.IViewActionDelegate;

/**
 * Base for view action delegates, giving each the ITDDTConstants values.
 */
public abstract class TDDTActionDelegate implements IViewActionDelegate, ITDDTConstants{

}
