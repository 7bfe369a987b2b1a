package com.ibm.tpf.team.rtc.integration.actions;

import org.eclipse.jface.action.Action;

/**
 * The action handed to the RTC delegates' setActivePart and selectionChanged, which take the
 * IAction that runs them: a menu manager action is not one, so this placeholder stands for it.
 */
class Dummy extends Action
{
}
