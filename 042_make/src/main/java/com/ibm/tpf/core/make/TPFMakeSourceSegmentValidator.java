package com.ibm.tpf.core.make;

import com.ibm.tpf.util.ITPFValidator;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class TPFMakeSourceSegmentValidator implements ITPFValidator {

	private Vector existingList = null;

	/**
	 * Creates TPFMakeSourceSegmentValidator with the given list to validate against
	 * 
	 * @param existingList the list of values to validate entry against
	 */
	public TPFMakeSourceSegmentValidator(Vector existingList) {
		this.existingList = existingList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.util.ITPFValidator#validate(java.lang.Object)
	 */
	public SystemMessage validate(Object object) {

		if (object instanceof TPFMakeSourceSegment) {

			TPFMakeSourceSegment srcSegment = (TPFMakeSourceSegment) object;

			existsInList(srcSegment);
		}

		return null;
	}

	/**
	 * Return true if the given source segment has the same name as a source
	 * segment in this validators list.
	 * 
	 * @param srcSegment the source segment whose name to compare
	 * @return true if the given source segment has the same name as a source
	 * segment in this validators list
	 */
	public boolean existsInList(TPFMakeSourceSegment srcSegment) {

		boolean exists = false;
		TPFMakeSourceSegment segmentInList = null;

		// A null or empty list, or a null segment, gives false.
		if (existingList != null && !existingList.isEmpty() && srcSegment != null) {

			Iterator i = existingList.iterator();

			while (i.hasNext()) {

				Object obj = i.next();

				// Elements that are not source segments are skipped. A match is by name only, so
				// dependencies and overrides do not matter.
				if (obj instanceof TPFMakeSourceSegment) {

					segmentInList = (TPFMakeSourceSegment) obj;

					if (segmentInList.hasSameName(srcSegment)) {
						exists = true;
						break;
					}
				}
			}
		}

		return exists;
	}
}
