/*
 * A program mask list for the new-session form that passes its message updates, input validation
 * and change flag to the owning NewSessionComposite, and gives its session type to the base list.
 */
package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ProgramMaskList extends AbstractAddItemList {

	private NewSessionComposite _parentPane;
	
	public ProgramMaskList(NewSessionComposite parentPane, SessionTypeEnum sessionType) {
		super(sessionType);
		_parentPane = parentPane;
	}
	
	protected void updateMessage(SystemMessage message) {
		_parentPane.fireMessageChangeEvent(message);
	}
	
	protected SystemMessage validateInput() {
		return _parentPane.validateStringInput();
	}

	protected void updateChangeStatus(boolean status) {
		_parentPane.setChanged(status);		
	}
}
