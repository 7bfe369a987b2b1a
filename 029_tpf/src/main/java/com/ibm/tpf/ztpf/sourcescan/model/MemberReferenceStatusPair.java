/*
 * Holds one model reference with the link objects recorded for it and derives its state from their
 * action codes. Any action-4 link means disabled and any action-3 link means suppressed, while
 * action-1 links are the ones remove deletes and canRemove checks for editability. Changes either
 * register new links through ModelManager's links root or delete existing ones.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

import java.util.Vector;

/**
 * Class containing root object (rule or category) and enable/disable state
 */
class MemberReferenceStatusPair {
	ICodeScanModelObjectReference memberReference;
	/**
	 * Starts with the constructor's contributor link; MemberManager appends further links
	 * directly.
	 */
	Vector<LinkModelObject> actions = new Vector<LinkModelObject>();
	
	public MemberReferenceStatusPair(ICodeScanModelObjectReference reference, LinkModelObject contributor) {
		memberReference = reference;
		actions.addElement(contributor);
	}
	
	public boolean isDisabled() {
		boolean disabled = false;
		for(int i = 0; i < actions.size(); i++) {
			if (actions.elementAt(i).getAction() == 4) {
				disabled = true;
				break;
			}
		}
		
		return disabled;
	}
	
	/**
	 * Calls delete on each action-1 link; other links and the list itself stay unchanged.
	 */
	public void remove() {
		for(int i = 0; i < actions.size(); i++) {
			if (actions.elementAt(i).getAction() == 1) {
				actions.elementAt(i).delete();
			}
		}
	}
	
	/**
	 * False when the list is empty or any action-1 link is not editable; otherwise true.
	 */
	public boolean canRemove() {
		boolean canRemove = false;
		for(int i = 0; i < actions.size(); i++) {
			canRemove = true;
			if (actions.elementAt(i).getAction() == 1 && !actions.elementAt(i).isEditable()) {
				canRemove = false;
				break;
			}
		}
		
		return canRemove;
	}

	public boolean isSupressed() {
		boolean supressed = false;
		for(int i = 0; i < actions.size(); i++) {
			if (actions.elementAt(i).getAction() == 3) {
				supressed = true;
				break;
			}
		}
		
		return supressed;
	}
	
	/**
	 * Registers at most one action-3 link, and does nothing without a reference or a group.
	 */
	public void supress(GroupModelObject parentGroup) {
		boolean alreadySupressed = false;
		if(memberReference != null && parentGroup != null) {
			for(int i = 0; i < actions.size(); i++) {
				if (actions.elementAt(i).getAction() == 3) {
					alreadySupressed = true;
					break;
				}
			}
			
			if(!alreadySupressed) {
				LinkModelObject supressLink = ModelManager.getLinksRoot().registerModelChange(3, parentGroup, memberReference);
				actions.addElement(supressLink);
			}
		}
	}
	
	
	/**
	 * Enabling deletes each action-4 link and drops it from the list when delete succeeds. The
	 * result follows the last action-4 link tried and is true when there were none. Disabling adds
	 * an action-4 link only if none exists and returns true.
	 */
	public boolean setEnabled(GroupModelObject parentGroup, boolean enable) {
		boolean success = true;
		if(enable) {
			for(int i = 0; i < actions.size(); i++) {
				if (actions.elementAt(i).getAction() == 4) {
					if(!actions.elementAt(i).delete()) {
						success = false;
					} else {
						success = true;
						actions.removeElementAt(i);
						// removeElementAt moved the next link into slot i, so the index steps back
						// to check it.
						i--;
					}
					
				}
			}
		} else {
			boolean alreadyDisabled = false;
			for(int i = 0; i < actions.size(); i++) {
				if (actions.elementAt(i).getAction() == 4) {
					alreadyDisabled = true;
					break;
				}
			}
			
			if(!alreadyDisabled) {
				LinkModelObject disableLink = ModelManager.getLinksRoot().registerModelChange(4, parentGroup, memberReference);
				actions.addElement(disableLink);
			}
		}
		
		return success;
	}
	
}
