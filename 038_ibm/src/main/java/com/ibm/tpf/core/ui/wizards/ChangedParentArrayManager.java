/*
 * Keeps a list of tree nodes in which no node is an ancestor of another, so each chosen subtree is
 * represented once, and turns the kept nodes into connection paths. addEntryFor maintains that
 * rule as nodes arrive, using isFirstAParentOfSecond for the ancestry test, and
 * getUniqueConnectionPaths reads the list out in order.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.datastructures.HeirarchialTreeNode;

import java.util.Vector;

class ChangedParentArrayManager {

	private Vector all_existing_nodes = new Vector();
	
	public void addEntryFor(HeirarchialTreeNode node) {
		
		if(node == null) {
			return;
		}

		boolean already_included = false;
		
		boolean already_replaced_child = false;
		
		for(int i=0;i<all_existing_nodes.size();i++) {
			HeirarchialTreeNode next = (HeirarchialTreeNode) all_existing_nodes.elementAt(i);
			
			if(node == next) {
				// already included... nothing to do
				already_included = true;
				break;
			}
			
			if(isFirstAParentOfSecond(next, node)) {
				// next is actually a parent of node, so not necessary to include node
				already_included = true;
				break;
			}
			
			if(isFirstAParentOfSecond(node, next)) {
				// node is a parent of next, need to replace next with node
				already_included = true;
				// When the new node is an ancestor of several stored nodes, the first one is
				// overwritten in place and the rest are removed; for example, stored [A/b, A/c]
				// plus A gives [A].
				if(already_replaced_child) {
					// just remove this one
					all_existing_nodes.removeElementAt(i);
					// Steps back so the element that shifts into slot i is not skipped.
					i--;
				}
				else {
					already_replaced_child = true;
					all_existing_nodes.setElementAt(node, i);
				}
			}
		}
		
		if(!already_included) {
			all_existing_nodes.addElement(node);
		}
		
	}
	
	public ConnectionPath[] getUniqueConnectionPaths() {
		ConnectionPath[] all_paths = new ConnectionPath[all_existing_nodes.size()];
		
		for(int i=0;i<all_existing_nodes.size();i++) {
			HeirarchialTreeNode next = (HeirarchialTreeNode) all_existing_nodes.elementAt(i);
			all_paths[i] = ReConnectWizardContentSelectPage.getConnectionPath(next);
		}
		return all_paths;
	}
	
	/**
	 * Walks up from second's parent, so a node never counts as its own parent; reaching the root
	 * without meeting first gives false.
	 */
	private boolean isFirstAParentOfSecond(HeirarchialTreeNode first, HeirarchialTreeNode second) {
		
		boolean first_is_parent = false;
		
		if(second != null) {
			HeirarchialTreeNode next_to_check = second;
			do {
				if(next_to_check.getParentNode() == null) {
					return first_is_parent;
				}
				next_to_check = next_to_check.getParentNode();
			} while(next_to_check != first);
			
			first_is_parent = true;
		}
		
		return first_is_parent;
	}
}
