/*
 * Keeps one group's membership and enable state in two vectors of reference/link pairs.
 * topLevelMembers holds the outermost objects added to the group, and subMemberStatus holds
 * status-only entries for objects beneath them, or for objects with no top-level entry. Adding,
 * disabling, suppressing and removing each register or delete links through ModelManager's links
 * root. They then move entries between the two vectors, with addTopLevelMember demoting any
 * earlier top-level entry that falls under a newly added one. Enable queries use ancestor tests
 * over both vectors, so a disabled ancestor disables everything below it.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

import java.util.Vector;

class MemberManager {
	
	/**
	 * Outermost objects included in the group, each paired with the links recorded for it.
	 */
	Vector<MemberReferenceStatusPair> topLevelMembers = new Vector<MemberReferenceStatusPair>();
	/**
	 * Entries that carry status (disable, suppress or other links) for objects that are not
	 * top-level, keyed by reference.
	 */
	Vector<MemberReferenceStatusPair> subMemberStatus = new Vector<MemberReferenceStatusPair>();
	
	private GroupModelObject group;
	
	public MemberManager(GroupModelObject parentGroup) {
		group = parentGroup;
	}

	/**
	 * Returns the first entry holding an action-4 link whose reference is the object itself or an
	 * ancestor of it, searching top-level entries before sub-member entries; null means nothing
	 * disables the object.
	 */
	private MemberReferenceStatusPair getDisablingReference(ICodeScanModelObject object) {
		MemberReferenceStatusPair disablementPair = null;
		
		for(int i = 0; i < topLevelMembers.size(); i++) {
			if(topLevelMembers.elementAt(i).isDisabled() ) {
				if(topLevelMembers.elementAt(i).memberReference.equals(object)) {
					disablementPair = topLevelMembers.elementAt(i);
					break;
				} else if( ModelManager.isAncestorOf(topLevelMembers.elementAt(i).memberReference, object)) {
					disablementPair = topLevelMembers.elementAt(i);
					break;
				}
			}
		}
		
		if(disablementPair == null) {
			for(int i = 0; i < subMemberStatus.size(); i++) {
				if(subMemberStatus.elementAt(i).isDisabled()) {
					if(subMemberStatus.elementAt(i).memberReference.equals(object)) {
						disablementPair = subMemberStatus.elementAt(i);
						break;
					} else if( ModelManager.isAncestorOf(subMemberStatus.elementAt(i).memberReference, object)) {
						disablementPair = subMemberStatus.elementAt(i);
						break;
					}
				}
			}
		}
		
		return disablementPair;
	}
	
	public boolean isMemberDisabled(ICodeScanModelObject object) {
		boolean disabled = false;
		
		if(getDisablingReference(object) != null) {
			disabled = true;
		}
		
		return disabled;
	}
	
	public void addTopLevelMember(ICodeScanModelObject member) {
		addTopLevelMember(member, null);
	}

	/**
	 * Returns the new pair only when a new top-level entry was made. It returns null when the
	 * member already has an entry (the link, if any, is appended) or lies under an existing
	 * top-level member (the link, if any, becomes a sub-member entry).
	 */
	private MemberReferenceStatusPair addTopLevelMember(ICodeScanModelObject member, LinkModelObject addLink) {
		MemberReferenceStatusPair addedMember = null;
		MemberReferenceStatusPair existingMemberPair = getTopLevelMemberFor(member);
		MemberReferenceStatusPair belowMember = null;
		MemberReferenceStatusPair nextTop;
		if(existingMemberPair == null) {
			belowMember = getIncludingParentMemberFor(member);
			if(belowMember == null) {
				if(addLink == null) {
					// A fresh action-1 change is registered only when no link was passed in; links
					// handed over by registerExistingAction are reused rather than registered
					// again.
					addLink = ModelManager.getLinksRoot().registerModelChange(1, group, member);
				}
				addedMember = new MemberReferenceStatusPair(ModelManager.getReferenceForObject(member), addLink);
				topLevelMembers.addElement(addedMember);
						
				// The new member now covers earlier top-level entries beneath it. Each such entry
				// has its action-1 and action-3 links deleted and leaves the top level; it moves
				// to subMemberStatus only if it still holds some other link, such as a disable.
				for(int i = 0; i < topLevelMembers.size() ; i++) {
					if(topLevelMembers.elementAt(i).memberReference != null) {
						nextTop = topLevelMembers.elementAt(i);
						ICodeScanModelObjectReference nextRef = nextTop.memberReference;
						if( ModelManager.isAncestorOf(member, nextRef)) {
							boolean hasOtherStatus = false;
							LinkModelObject nextAction;
							for(int j = 0; j < nextTop.actions.size(); j++) {
								nextAction = nextTop.actions.elementAt(j);
								if(nextAction.getAction() == 1) {
									nextAction.delete();
								} else if (nextAction.getAction() == 3) {
									nextAction.delete();
								} else {
									hasOtherStatus = true;
								}
							}
							
							topLevelMembers.remove(nextTop);
							// remove shifted later elements left by one, so the index steps back;
							// without it the entry after a removed one would be skipped.
							i--;
							if(hasOtherStatus) {
								subMemberStatus.addElement(nextTop);
							}
							
						}
					}
				}
				
			} else  {
				// will new content require removal of content someplace else?
				if(addLink != null) {
					// The link's source reference is used; from registerExistingAction it is the
					// same object passed as member.
					subMemberStatus.addElement(new MemberReferenceStatusPair(addLink.getSourceReference(), addLink));
				}
			}
		} else if (addLink != null) {
			// An already top-level member gets the extra link on its existing pair instead of a
			// second entry.
			existingMemberPair.actions.addElement(addLink);
		}
		
		return addedMember;
	}
	
	/**
	 * Copies the references into a new array in vector order.
	 */
	public ICodeScanModelObjectReference[] getTopLevelMembers() {
		ICodeScanModelObjectReference[] topMembers = new ICodeScanModelObjectReference[topLevelMembers.size()];
		
		for(int i = 0; i < topLevelMembers.size(); i++) {
			topMembers[i] = topLevelMembers.elementAt(i).memberReference;
		}
		return topMembers;
	}
	
	/**
	 * Returns false only when a link deletion fails while enabling. An object with its own entry
	 * is switched and the new state is pushed to every sub-member entry below it.
	 */
	public boolean setMemberEnableState(ICodeScanModelObjectReference ruleOrCategory, boolean enable) {
		boolean success = true;
		
		MemberReferenceStatusPair existingMember = getTopLevelMemberFor(ruleOrCategory);
		if(existingMember == null) {
			existingMember = getSubMemberFor(ruleOrCategory);
		}
		
		if(existingMember != null) {
			success = existingMember.setEnabled(group, enable);
			
			if(success) {
				updateChildrenEnableState(ruleOrCategory, enable);	
			
				if(enable == true) {
					existingMember = getDisablingReference(ruleOrCategory);
					// Repeats until no ancestor disables the object or setEnabled reports failure;
					// each pass clears one disabling ancestor and re-disables its other children.
					while(existingMember != null && success) {
						
						success = existingMember.setEnabled(group, enable);
						ICodeScanModelObject[] children = existingMember.memberReference.getChildren();
						recursiveDisableExcluding(children, ruleOrCategory);
						
						existingMember = getDisablingReference(ruleOrCategory);
					}
				}
			}
		} else {
			if(enable) {
				// elements without their own status are enabled by re-enabling
				// the ancestor that disables them
				existingMember = getDisablingReference(ruleOrCategory);
				if(existingMember != null) {
					while(existingMember != null && success) {
						success = existingMember.setEnabled(group, enable);
						// the other children of the re-enabled ancestor stay disabled
						
						if(success) {
							ICodeScanModelObject[] children = existingMember.memberReference.getChildren();
							recursiveDisableExcluding(children, ruleOrCategory);
						}
						existingMember = getDisablingReference(ruleOrCategory);
					}
					
				} else {
					// Nothing disables the object, so only sub-member entries below it are set.
					updateChildrenEnableState(ruleOrCategory, enable);	
				}
			} else {
				// With no entry of its own, a disabled object gets a new sub-member entry holding
				// a fresh action-4 link.
				LinkModelObject disableLink = ModelManager.getLinksRoot().registerModelChange(4, group, ruleOrCategory);
				subMemberStatus.addElement(new MemberReferenceStatusPair(ruleOrCategory, disableLink));
				updateChildrenEnableState(ruleOrCategory, enable);	
			}
		}
		return success;
	}
	
	/**
	 * Only sub-member entries descending from parent are changed, and setEnabled's result is
	 * ignored here.
	 */
	private void updateChildrenEnableState(ICodeScanModelObject parent, boolean enable) {
		for(int i = 0; i < subMemberStatus.size(); i++) {
			if( ModelManager.isAncestorOf(parent, subMemberStatus.elementAt(i).memberReference)) {
				subMemberStatus.elementAt(i).setEnabled(group, enable);
			}
		}
	}
	
	/**
	 * Rebuilds state from an existing link; null actions or null sources are ignored. Action-1
	 * links go through addTopLevelMember and are reused. Any other link joins the top-level entry
	 * for its source, otherwise a matching sub-member entry, otherwise a new sub-member entry.
	 */
	public void registerExistingAction(LinkModelObject action) {
		if(action != null && action.getSourceReference() != null) {
			if(action.getAction() == 1) {
				addTopLevelMember(action.getSourceReference(), action);
			} else {
				
				MemberReferenceStatusPair existingMember = getTopLevelMemberFor(action.getSourceReference());
				if(existingMember != null) {
					existingMember.actions.addElement(action);
				} else {
					existingMember = getSubMemberFor(action.getSourceReference());
					if(existingMember != null) {
						existingMember.actions.addElement(action);
					} else {
						subMemberStatus.addElement(new MemberReferenceStatusPair(action.getSourceReference(), action));
					}
				}
			}
		}
	}
	
	
	/**
	 * Matches by equals and scans every entry without stopping, so with duplicate references the
	 * last one wins; null input gives null.
	 */
	private MemberReferenceStatusPair getTopLevelMemberFor(ICodeScanModelObject ruleOrCategory) {
		MemberReferenceStatusPair matchedMember = null;
		if(ruleOrCategory != null) {
			for(int i = 0; i < topLevelMembers.size(); i++) {
				if(topLevelMembers.elementAt(i).memberReference.equals(ruleOrCategory)) {
					matchedMember = topLevelMembers.elementAt(i);
				}
			}
		}
		return matchedMember;
	}
	
	
	/**
	 * Same matching as getTopLevelMemberFor, over subMemberStatus.
	 */
	private MemberReferenceStatusPair getSubMemberFor(ICodeScanModelObject ruleOrCategory) {
		MemberReferenceStatusPair matchedMember = null;
		if(ruleOrCategory != null) {
			for(int i = 0; i < subMemberStatus.size(); i++) {
				if(subMemberStatus.elementAt(i).memberReference.equals(ruleOrCategory)) {
					matchedMember = subMemberStatus.elementAt(i);
				}
			}
		}
		return matchedMember;
	}
	
	
	/**
	 * Returns the first top-level entry whose reference is an ancestor of the object, or null if
	 * none is or the object is null.
	 */
	private MemberReferenceStatusPair getIncludingParentMemberFor(ICodeScanModelObject ruleOrCategory) {
		MemberReferenceStatusPair matchedParent = null;
		MemberReferenceStatusPair nextMember = null;
		ICodeScanModelObjectReference reference;
		if(ruleOrCategory != null) {
			for(int i = 0; i < topLevelMembers.size(); i++) {
				nextMember = topLevelMembers.elementAt(i);
				reference = nextMember.memberReference;
				if( ModelManager.isAncestorOf(reference, ruleOrCategory)) {
					matchedParent= topLevelMembers.elementAt(i);
					break;
				}
			}
		}
		
		return matchedParent;
	}
	
	/**
	 * An object with its own entry, top-level first and then sub-member, gets an action-3 link and
	 * its descendants' links are deleted. An object with no entry gets a new sub-member entry
	 * holding only the new action-3 link, and descendants are not touched.
	 */
	public void supressMember(ICodeScanModelObject ruleOrCategory) {
		MemberReferenceStatusPair topLevelMember = getTopLevelMemberFor(ruleOrCategory);
		MemberReferenceStatusPair subMember;
		if(topLevelMember != null) {
			topLevelMember.supress(group);
			removeContentForRemovedItem(ruleOrCategory);
		} else{
			subMember = getSubMemberFor(ruleOrCategory);
			if(subMember != null) {
				subMember.supress(group);
				removeContentForRemovedItem(ruleOrCategory);
			} else {			
				LinkModelObject supressLink = ModelManager.getLinksRoot().registerModelChange(3, group, ruleOrCategory);
				subMemberStatus.addElement(
					new MemberReferenceStatusPair(supressLink.getSourceReference(), supressLink));
			}
		}
	}
	
	
	/**
	 * For each sub-member entry under the object, calls delete on every link whose source is the
	 * object or one of its descendants; the links stay in the entries' action lists.
	 */
	private void removeContentForRemovedItem(ICodeScanModelObject ruleOrCategory) {
		MemberReferenceStatusPair nextSubMember;
		LinkModelObject link;
		for(int i = 0; i < subMemberStatus.size(); i++) {
			nextSubMember = subMemberStatus.elementAt(i);
			if(ModelManager.isAncestorOf(ruleOrCategory, nextSubMember.memberReference)) {
				for(int j = 0; j < nextSubMember.actions.size(); j++) {
					link = nextSubMember.actions.elementAt(j);
					
					if(ruleOrCategory != null && link != null && link.getSourceReference() != null) {
						if(link.getSourceReference().equals(ruleOrCategory) || ModelManager.isAncestorOf(ruleOrCategory, link.getSourceReference())) {
							nextSubMember.actions.elementAt(j).delete();
						}
					}
				}
			}
		}
	}

	public boolean containsTopLevelMember(ICodeScanModelObject potentialMember) {
		boolean contains = false;
		MemberReferenceStatusPair member = getTopLevelMemberFor(potentialMember);
		contains = member != null;
		return contains;
	}
	
	/**
	 * Only top-level entries count, so a suppressed sub-member entry yields false.
	 */
	public boolean isTopLevelMemberSupressed(ICodeScanModelObject groupMember) {
		boolean surpressed = false;
		MemberReferenceStatusPair memberPair = getTopLevelMemberFor(groupMember);
		if(memberPair != null && memberPair.isSupressed()) {
			surpressed = true;
		}
		return surpressed;
	}

	/**
	 * An object with a top-level entry depends only on that entry's canRemove. Without one, the
	 * first top-level ancestor decides, and the result is false when there is no such ancestor.
	 */
	public boolean isMemberRemovable(ICodeScanModelObject object) {
		boolean removable = false;
		MemberReferenceStatusPair memberPair = getTopLevelMemberFor(object);
		if(memberPair != null && memberPair.canRemove()) {
			removable = true;
		} else if (memberPair == null) {
			memberPair = getIncludingParentMemberFor(object);
			if(memberPair != null && memberPair.canRemove()) {
				removable = true;
			}
		}
		
		return removable;
	}
	
	/**
	 * Drops the sub-member entry of the object and, depth first, of every descendant reached
	 * through getChildren; a null object or null children array ends that branch.
	 */
	private void recursiveRemoveMetadata(ICodeScanModelObject object) {
		if(object == null) {
			return;
		}
		
		MemberReferenceStatusPair memberPair = getSubMemberFor(object);
		
		if(memberPair != null) {
			subMemberStatus.remove(memberPair);
		}
		
		ICodeScanModelObject[] children = object.getChildren();
		if(children != null) {
			//look for sub groups
			for(ICodeScanModelObject childObject : children) {
				recursiveRemoveMetadata(childObject);
			}
		}	
		
	}
	
	/**
	 * Removing a top-level object deletes its action-1 links and all status below it. Removing an
	 * object inside a top-level entry dissolves that ancestor and re-adds the ancestor's other
	 * descendants, so only the removed object leaves the group.
	 */
	public void removeMember(ICodeScanModelObject object) {
		if(isMemberRemovable(object)) {
			MemberReferenceStatusPair memberPair = getTopLevelMemberFor(object);
			if(memberPair != null && memberPair.canRemove()) {
				memberPair.remove();
				topLevelMembers.remove(memberPair);
				removeContentForRemovedItem(memberPair.memberReference);
				recursiveRemoveMetadata(memberPair.memberReference);

			} else if (memberPair == null) {
				memberPair = getIncludingParentMemberFor(object);
				if(memberPair != null && memberPair.canRemove()) {
					// Captured before the ancestor is removed, because re-added children are
					// checked against this list to decide whether they must start disabled.
					Vector<ICodeScanModelObject> enabledMembers = getOuterMostEnabledMembers();
					memberPair.remove();
					topLevelMembers.remove(memberPair);
					removeContentForRemovedItem(memberPair.memberReference);
					ICodeScanModelObject[] children = memberPair.memberReference.getChildren();
					recursiveAddExcluding(children, object, enabledMembers);
					// Runs after recursiveAddExcluding so that status of re-added children is
					// first moved onto their new top-level entries; only what is left is dropped
					// here.
					recursiveRemoveMetadata(memberPair.memberReference);
				}
			}
		}
	}
	


	/**
	 * Descends only into branches that contain the excluded object and re-adds every other child
	 * as a top-level member. Example: A holds B and C, and B holds R1 and R2; removing R1 while A
	 * is top-level re-adds C and R2, while B is only walked.
	 */
	private void recursiveAddExcluding(ICodeScanModelObject[] children, ICodeScanModelObject excludeMember, Vector<ICodeScanModelObject> enabledMembers) {
		for(int i = 0; i < children.length; i++) {
			if(!children[i].equals(excludeMember)) {
				if( ModelManager.isAncestorOf(children[i], excludeMember)) {
					//we have a parent working it's way down
					recursiveAddExcluding(children[i].getChildren(), excludeMember, enabledMembers);
				} else {
					MemberReferenceStatusPair subdata = getSubMemberFor(children[i]);
					MemberReferenceStatusPair addedMember = addTopLevelMember(children[i], null);
					// A child that had its own status moves its links to the new entry. Any link
					// not yet listed for the group in the links root is added back, and the old
					// sub-member entry is dropped.
					if(addedMember != null && subdata != null && subdata.actions != null) {
						addedMember.actions.addAll(subdata.actions);
						
						Vector<LinkModelObject> linksForTarget = ModelManager.getLinksRoot().getLinksForTarget(group);
						for(LinkModelObject subdataLink : subdata.actions) {
							if(!linksForTarget.contains(subdataLink)) {
								ModelManager.getLinksRoot().addLink(subdataLink);
							}
						}
						subMemberStatus.remove(subdata);
					}
					// A child without its own status is given a new action-4 link unless it or one
					// of its ancestors was among the outermost enabled members before the removal.
					if(addedMember != null && subdata == null) {
						//check for disabled parent
						
						boolean isAncestorEnabled = false;
						ICodeScanModelObject curNode = children[i];
						// Walks up the parent chain until getParent returns null.
						while(curNode != null) {
							if(enabledMembers.contains(curNode)) {
								isAncestorEnabled = true;
								break;
							}
							curNode = curNode.getParent();
						}
						
						if(!isAncestorEnabled) {
							LinkModelObject disableLink = ModelManager.getLinksRoot().registerModelChange(4, group, children[i]);
							if(disableLink != null) {
								addedMember.actions.add(disableLink);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Disables every child except the excluded object, descending only into branches that contain
	 * it, so the siblings along the path to the excluded object end up disabled; each disable goes
	 * through setMemberEnableState.
	 */
	private void recursiveDisableExcluding(ICodeScanModelObject[] children, ICodeScanModelObject excludeMember) {
		for(int i = 0; i < children.length; i++) {
			if(!children[i].equals(excludeMember)) {
				if( ModelManager.isAncestorOf(children[i], excludeMember)) {
					//we have a parent working it's way down
					recursiveDisableExcluding(children[i].getChildren(), excludeMember);
				} else {
					setMemberEnableState(ModelManager.getReferenceForObject(children[i]), false);
				}
			}
		}
	}
	
	/**
	 * Collects enabled top-level members; one with disabled descendants is replaced by its
	 * outermost enabled descendants, and disabled top-level entries add nothing.
	 */
	public Vector<ICodeScanModelObject> getOuterMostEnabledMembers() {
		Vector<ICodeScanModelObject> outermostEnabled= new Vector<ICodeScanModelObject>();
		
		for(int i = 0; i < topLevelMembers.size(); i++) {
			if(!topLevelMembers.elementAt(i).isDisabled()) {
				if(hasDisabledChildren(topLevelMembers.elementAt(i).memberReference)) {
					ICodeScanModelObject[] children = topLevelMembers.elementAt(i).memberReference.getChildren();
					addOuterMostEnabledMembers(outermostEnabled, children);
				} else {
					outermostEnabled.addElement(topLevelMembers.elementAt(i).memberReference);
				}
			}
		}
		
		return outermostEnabled;
	}
	
	/**
	 * Skips a submember when a disabled sub-member entry names it or an ancestor of it. Otherwise
	 * it is added whole, or its children are searched when something below it is disabled. Returns
	 * the vector it was given.
	 */
	private Vector<ICodeScanModelObject> addOuterMostEnabledMembers(Vector<ICodeScanModelObject> existingEnabledMembers, ICodeScanModelObject[] submembers) {
		if(submembers != null) {
			for(int i = 0; i < submembers.length; i++) {
				MemberReferenceStatusPair nextSub;
			
				boolean isDisabled = false;
				for(int j = 0; j < subMemberStatus.size(); j++) {
					nextSub = subMemberStatus.elementAt(j);
					// An entry naming the submember itself ends the check only if it is disabled;
					// an enabled one is passed over without the ancestor test.
					if(nextSub.memberReference.equals(submembers[i])) {
						if(nextSub.isDisabled()) {
							isDisabled = true;
							break;
						}
					} else if (nextSub.isDisabled() &&
								ModelManager.isAncestorOf(nextSub.memberReference,submembers[i])) {
						isDisabled = true;
						break;
					}
				}
				
				if(!isDisabled) {
					if(hasDisabledChildren(submembers[i])) {
						// we might have to traverse the tree a while
						addOuterMostEnabledMembers(existingEnabledMembers, submembers[i].getChildren());
					} else {
						existingEnabledMembers.addElement(submembers[i]);
					}
				}
			}
		}
		
		return existingEnabledMembers;
	}
	
	/**
	 * True when any disabled sub-member entry lies beneath member; top-level entries are not
	 * consulted.
	 */
	private boolean hasDisabledChildren(ICodeScanModelObject member) {
		boolean hasDisabledChildren = false;
		
		for(int i = 0; i < subMemberStatus.size(); i++) {
			if(subMemberStatus.elementAt(i).isDisabled()) {
				if( ModelManager.isAncestorOf(member, subMemberStatus.elementAt(i).memberReference)) {
					hasDisabledChildren=true;
				}
			}
		}
		
		return hasDisabledChildren;
	}
	
}
