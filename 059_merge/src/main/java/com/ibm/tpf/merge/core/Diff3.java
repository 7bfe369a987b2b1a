package com.ibm.tpf.merge.core;

import java.io.File;
import java.util.Vector;

/**
 * Three-way comparison of files A and B against the common file C, built from two two-way diffs (A
 * to C and B to C) whose edits are merged by their position in C into Edit3 entries.
 */
public class Diff3 implements IMergeCoreConstants {
	private static boolean DEBUG_ = TPFMerge.DEBUG_ALL;
	private Edit3[] diffs;
	private int numDiffs; // number of entries in use in diffs[]
	private int sizeDiffs; // maximum size diffs array
	private Flags flags;
	/**
	 * Last end line recorded for A, B and C by the most recent Edit3, used to map a C range into
	 * the unchanged file's numbering.
	 */
	private int[] last = new int[3];
	private Diff2 diffFileAandFileC;
	private Diff2 diffFileBandFileC;

	/**
	 * Both Diff2 instances share the same parent and flags; diffs stays null until the first
	 * addEditDIFF3 call.
	 */
	public Diff3(Diffn parent, Flags f) {
		diffFileAandFileC = new Diff2(parent, f);
		diffFileBandFileC = new Diff2(parent, f);
		last[0] = last[1] = last[2] = 0;
		diffs = null;
		numDiffs = sizeDiffs = 0;
		flags = f;
	}

	/**
	 * Returns 0 on success, 2 if either two-way diff returns nonzero, and 1 if adding a merged
	 * edit fails.
	 */
	protected int diffDIFF3(File fA, int lengthFileA, File fB, int lengthFileB, File fC,
												int lengthFileC) {
		if (DEBUG_) { System.out.println("Diff3.diffDIFF3: Enter"); }

		int indexA;
		int indexB;
		int rc; // from calls to Diff2.diff
		boolean old_terse = flags.terse;
		// Both Diff2.diff calls run in terse mode; the caller's setting is put back before the
		// merge loop.
		flags.terse = true;

		if (DEBUG_) { System.out.println("Diff3.diffDIFF3: lengthFileC passed in is " + lengthFileC); }
		if (DEBUG_) { System.out.println("Diff3.diffDIFF3: About to Call Diff2.diff"); }

		// Call Diff2.diff to compute the differences between 2 record files.
		// OVERVIEW
		// Diff2.diff is called twice, once to compare file A to file C, and
		// once to compare file B to file C. Each call will "hold" the differences
		// between the two files being compared.

		// These instances of the Diff2 class are necessary for Diff3 in the call to addEditDIFF3 below.

		rc = diffFileAandFileC.diff(fA, lengthFileA, fC, lengthFileC);

		if (DEBUG_) { System.out.println("Diff3.diffDIFF3: Called Diff2.diff"
																 + "  for diffFileAandFileC and the return code is " + rc); }
		if (DEBUG_) System.out.println("Diff3.diffDIFF3: diffFileAandFileC is " + diffFileAandFileC);

		if (rc != 0) {
			flags.terse = old_terse;
			return (2);
		}

		// Make every end one past the last line, and also bump the start for type 1 and type 2
		// edits. Later code then treats end <= start as an empty range and end - 1 as the last
		// line.
		indexA = 0;
		while (indexA < diffFileAandFileC.numDiffs) {
			diffFileAandFileC.diffs[indexA].endA++;
			diffFileAandFileC.diffs[indexA].endB++;
			if (1 == diffFileAandFileC.diffs[indexA].type)
				diffFileAandFileC.diffs[indexA].startA++;
			if (2 == diffFileAandFileC.diffs[indexA].type)
				diffFileAandFileC.diffs[indexA].startB++;
			indexA++;
		}
		if (DEBUG_) { System.out.println("Diff3.diffDIFF3"
																 + ": Just finished the for loop and diffFileAandFileC.numDiffs is "
																 + diffFileAandFileC.numDiffs); }
		// Add a placeholder built from zeros so the list is never empty; the merge loop reads
		// dAC[indexA] even while only dBC has entries left.
		if (diffFileAandFileC.numDiffs == 0)
			diffFileAandFileC.addEdit(0, 0, 0, 0, 0);

		rc = diffFileBandFileC.diff(fB, lengthFileB, fC, lengthFileC);

		if (DEBUG_) { System.out.println("Diff3.diffDIFF3"
																 + ": Called Diff2.diff"
																 + "  for diffFileBandFileC and the return code is " + rc); }

		if (rc != 0) {
			flags.terse = old_terse;
			return (2);
		}

		indexB = 0;
		while (indexB < diffFileBandFileC.numDiffs) {
			diffFileBandFileC.diffs[indexB].endA++;
			diffFileBandFileC.diffs[indexB].endB++;
			if (1 == diffFileBandFileC.diffs[indexB].type)
				diffFileBandFileC.diffs[indexB].startA++;
			if (2 == diffFileBandFileC.diffs[indexB].type)
				diffFileBandFileC.diffs[indexB].startB++;
			indexB++;
		}

		if (diffFileBandFileC.numDiffs == 0)
			diffFileBandFileC.addEdit(0, 0, 0, 0, 0);

		flags.terse = old_terse;

		// In both lists the A side is the changed file (A or B) and the B side is file C. The
		// merge below orders edits by their C positions (startB/endB).
		Edit2[] dAC = diffFileAandFileC.diffs; // difference from
		// file a to file c
		Edit2[] dBC = diffFileBandFileC.diffs; // difference from
		// file b to file c
		indexA = 0;
		indexB = 0;
		// LOOP till both arrays have been traversed....
		while ( (indexA < diffFileAandFileC.numDiffs) || (indexB < diffFileBandFileC.numDiffs)) {
			if (4 == dAC[indexA].type && 4 == dBC[indexB].type) {
				indexA++;
				indexB++;
			} else if (4 == dAC[indexA].type) {
				indexA++;
			} else if (4 == dBC[indexB].type) {
				indexB++;
			} else if
					 ( (diffFileBandFileC.numDiffs <= indexB) ||
						( (indexA < diffFileAandFileC.numDiffs) && (dAC[indexA].endB < dBC[indexB].startB))) {
		 if (DEBUG_) { System.out.println("Diff3.diffDIFF3"
																 +":  1st addEditDIFF3 (A id different)"); }
		 // Only A changed in this C range; B equals C here.
		 if (0 == addEditDIFF3(1, dAC[indexA], dBC[indexB])) {
			 return (1); // Error
		 }
		 indexA++;
	 } else if
		( (diffFileAandFileC.numDiffs <= indexA) ||
		 ( (indexB < diffFileBandFileC.numDiffs) && (dBC[indexB].endB < dAC[indexA].startB))) {
		if (DEBUG_) { System.out.println("Diff3.diffDIFF3"
																+":  2nd addEditDIFF3 (B is different)"); }
		// Only B changed in this C range; A equals C here.
		if (0 == addEditDIFF3(2, dAC[indexA], dBC[indexB])) {
			return (1); // Error
		}
		indexB++;
	} else if ( (indexA + 1 < diffFileAandFileC.numDiffs) && (dAC[indexA].endB >= dAC[indexA + 1].startB)) {
		// The current A edit reaches the next one in C, so the next one absorbs its start and the
		// pair is handled as a single edit.
		dAC[indexA + 1].startA = dAC[indexA].startA;
		dAC[indexA + 1].startB = dAC[indexA].startB;
		indexA++;
	} else if ( (indexB + 1 < diffFileBandFileC.numDiffs) && (dBC[indexB].endB >= dBC[indexB + 1].startB)) {
		dBC[indexB + 1].startA = dBC[indexB].startA;
		dBC[indexB + 1].startB = dBC[indexB].startB;
		indexB++;
	} else if (dAC[indexA].startB == dBC[indexB].startB &&
						 dAC[indexA].endB == dBC[indexB].endB) {
		if (DEBUG_) { System.out.println("Diff3.diffDIFF3"
																 +":  3rd addEditDIFF3 (C is=d different)"); }
		// A and B both changed exactly the same lines of C.
		if (0 == addEditDIFF3(3, dAC[indexA], dBC[indexB])) {
			return (1); // Error
		}
		indexA++;
		indexB++;
	} else {
		// widen the overlapping edits so they cover the same range of file c
		if (dAC[indexA].startB < dBC[indexB].startB) {
			// Shift the A side start by the same amount as the C side so both sides stay aligned.
			// Example: dAC covers C [5,8) and dBC covers C [6,10). dBC.startB drops by 1 to 5,
			// then dAC.endB grows by 2 to 10, and both now cover [5,10).
			dBC[indexB].startA -= dBC[indexB].startB - dAC[indexA].startB;
			dBC[indexB].startB = dAC[indexA].startB;
		} else if (dBC[indexB].startB < dAC[indexA].startB) {
			dAC[indexA].startA -= dAC[indexA].startB - dBC[indexB].startB;
			dAC[indexA].startB = dBC[indexB].startB;
		}
		if (dAC[indexA].endB > dBC[indexB].endB) {
			dBC[indexB].endA += dAC[indexA].endB - dBC[indexB].endB;
			dBC[indexB].endB = dAC[indexA].endB;
		} else if (dBC[indexB].endB > dAC[indexA].endB) {
			dAC[indexA].endA += dBC[indexB].endB - dAC[indexA].endB;
			dAC[indexA].endB = dBC[indexB].endB;
		}
	}
		}
		return (0);
	}

	/**
	 * Fills diffs[numDiffs] for diff 1 (only A changed), 2 (only B changed) or 3 (both changed)
	 * and returns the new count. Returns 0 on null input, an unknown diff value or a failed grow,
	 * and 1 without adding when the chosen edit has type 0. The caller treats only 0 as an error.
	 */
	private int addEditDIFF3(int diff, Edit2 file1, Edit2 file2) {
		Edit2 e3, dummy;
		int delta;
		char[] l1, l2, l3;
		Diff2 a1, a2;
		Edit3 edit;
		Chunk c1, c2, c3;
		boolean terse;

		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  Enter"); }

		if ( (file1 == null) || (file2 == null))
			return (0);
		dummy = new Edit2();
		terse = flags != null && flags.terse;

		// change size of diffs array
		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  sizeDiffs is " + sizeDiffs); }
		// Grow by 1024 slots and pre-fill the new tail with Edit3 objects, so diffs[numDiffs] is
		// never null when it is filled.
		if (sizeDiffs <= numDiffs) {
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  Need to make diffs bigger"); }
			Edit3[] newdiffs = new Edit3[sizeDiffs + 1024];
			for (int i = 0; i < 1024; i++) {
				newdiffs[sizeDiffs + i] = new Edit3();
			}
			diffs = (Edit3[]) Diffn.realloc(diffs, newdiffs);
			sizeDiffs += 1024;
			if (diffs == null) {
				return (0); // no more space for diffs
			}
		}

		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  diffs is " + diffs); }

		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  numDiffs is " + numDiffs); }

		// Set up lines for this difference in each record
		// array.
		edit = diffs[numDiffs];
		a1 = diffFileAandFileC;
		a2 = diffFileBandFileC;

		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  edit3 is " + edit); }
		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  edit3.chunks[0] is " + edit.getChunkForFileA()); }
		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  edit3.chunks[1] is " + edit.getChunkForFileB()); }
		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  edit3.chunks[2] is " + edit.getChunkForFileC()); }

		c1 = edit.getChunkForFileA();
		c2 = edit.getChunkForFileB();
		c3 = edit.getChunkForFileC();
		l1 = diffFileAandFileC.m_line;
		l2 = diffFileBandFileC.m_line;
		l3 = diffFileBandFileC.baseFileB;

		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3: l3 is\n" + l3.toString()); }

		// Set up EDIT3 element
		// diff could have values of 1, 2, or 3
		if (1 == diff) {
			// A type 0 edit holds no change, so nothing is recorded.
			if (file1.type == 0) return (1);
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  4. File 1 is different"); }
			edit.setWhichFileIsDifferent(1);
			last[0] = file1.endA;

			// set chunk to display changes in contents between file a
			// and file c looking only at the contents of file 1
			c1.setText(false);
			// An empty range becomes an add ("a") after line start - 1. Otherwise it is a change
			// ("c") of lines start through end - 1.
			if (file1.endA <= file1.startA) {
				c1.setStart(file1.startA - 1);
				c1.setEnd(file1.startA - 1);
				c1.setType("a");
				l1 = null;
			} else {
				c1.setStart(file1.startA);
				c1.setEnd(file1.endA - 1);
				c1.setType("c");
			}

			// set chunk to display changes in contents between file b
			// and file c looking only at the contents of file 1
			delta = last[2] - last[1];
			// B equals C outside its own edits, so B's line number is C's minus the offset left by
			// the last recorded edit. Example: last C end 10 and last B end 7 give delta 3, so C
			// lines [12,14) map to B lines [9,11).
			dummy.startB = file1.startB - delta;
			dummy.endB = file1.endB - delta;
			// B has no text of its own in this edit.
			l2 = null;
			last[1] = dummy.endB;
			c2.setText(false);
			if (dummy.endB <= dummy.startB) {
				c2.setStart(dummy.startB - 1);
				c2.setEnd(dummy.startB - 1);
				c2.setType("a");
			} else {
				c2.setStart(dummy.startB);
				c2.setEnd(dummy.endB - 1);
				c2.setType("c");
			}

			// set chunk which contains base contents script between
			// file2 and file3 (file c) using only file1's contents
			last[2] = file1.endB;
			diffs[numDiffs].getChunkForFileC().setText(false);
			if (file1.endB <= file1.startB) {
				c3.setStart(file1.startB - 1);
				c3.setEnd(file1.startB - 1);
				c3.setType("a");
				l3 = null;
			} else {
				c3.setStart(file1.startB);
				c3.setEnd(file1.endB - 1);
				c3.setType("c");
			}
			edit.addTextEDIT3(l1, l2, l3, terse);

		} else if (2 == diff) {
			if (file2.type == 0) return (1);
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  5. File 2 is different"); }
			edit.setWhichFileIsDifferent(2);
			// set chunk to display changes in contents between file a
			// and file c looking only at the contents of file 2
			delta = last[2] - last[0];
			// Same mapping as for B: A's numbering is C's minus the offset from the last recorded
			// edit.
			dummy.startB = file2.startB - delta;
			dummy.endB = file2.endB - delta;
			l1 = null;
			last[0] = dummy.endB;
			c1.setText(false);
			if (dummy.endB <= dummy.startB) {
				c1.setStart(dummy.startB - 1);
				c1.setEnd(dummy.startB - 1);
				c1.setType("a");
			} else {
				c1.setStart(dummy.startB);
				c1.setEnd(dummy.endB - 1);
				c1.setType("c");
			}

			// set chunk to display changes in contents between file b
			// and file c looking only at the contents of file 2
			last[1] = file2.endA;
			c2.setText(false);
			if (file2.endA <= file2.startA) {
				c2.setStart(file2.startA - 1);
				c2.setEnd(file2.startA - 1);
				c2.setType("a");
				l2 = null;
			} else {
				c2.setStart(file2.startA);
				c2.setEnd(file2.endA - 1);
				c2.setType("c");
			}

			// set chunk which contains base contents script between
			// file2 and file3 (file c) using only file2's contents
			last[2] = file2.endB;
			c3.setText(false);
			if (file2.endB <= file2.startB) {
				c3.setStart(file2.startB - 1);
				c3.setEnd(file2.startB - 1);
				c3.setType("a");
				l3 = null;
			} else {
				c3.setStart(file2.startB);
				c3.setEnd(file2.endB - 1);
				c3.setType("c");
			}
			edit.addTextEDIT3(l1, l2, l3, terse);

		} else if (3 == diff) {
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  6.0 File 3 (File C) is different"); }
			int dup;

			// nothing to add if neither edit holds a change
			if (file1.type == 0
					&& file2.type == 0)
				return (1);

			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  6.1 about to compare two files"); }

			// compare the contents of the 2 files.
			// If changes are identical then dup is true
			// otherwise dup is false
			dup = compare(file1.startA, file1.endA,
										a1.lineHash, a1.numLines[0],
										file2.startA, file2.endA,
										a2.lineHash, a2.numLines[0]);
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  6.2 called compare and it returned " + dup); }
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  edit3 is " + edit); }

			// 3 marks that A and B made identical changes, so A's text is dropped as a copy of
			// B's. 0 marks that all three differ.
			edit.setWhichFileIsDifferent(dup != 0 ? 3 : 0);
			if (dup != 0) {
				l1 = null;
			}
			// set chunk to display changes in contents between file a
			// and file c looking only at the contents of file 3
			last[0] = file1.endA;
			c1.setText(false);
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  e2ForFileAandC.endA (" +
																	 file1.endA + ")" +
																	 " is or is not <= " +
																	 "e2ForFileAandC.startA (" +
																	 file1.startA + ")" ); }
			if (file1.endA <= file1.startA) {
				c1.setStart(file1.startA - 1);
				c1.setEnd(file1.startA - 1);
				c1.setType("a");
				l1 = null;
			} else {
				c1.setStart(file1.startA);
				c1.setEnd(file1.endA - 1);
				c1.setType("c");
			}
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  c1 is " + c1); }
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  e2ForFileAandC is " + file1); }

			// set chunk to display changes in contents between file b
			// and file c looking only at the contents of file 3
			last[1] = file2.endA;
			c2.setText(false);
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  e2ForFileBandC.endA (" +
																	 file2.endA + ")" +
																	 " is or is not <= " +
																	 "e2ForFileBandC.startA (" +
																	 file2.startA + ")" ); }
			if (file2.endA <= file2.startA) {
				c2.setStart(file2.startA - 1);
				c2.setEnd(file2.startA - 1);
				c2.setType("a");
				l2 = null;
			} else {
				c2.setStart(file2.startA);
				c2.setEnd(file2.endA - 1);
				c2.setType("c");
			}
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  c2 is " + c2); }
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  e2ForFileBandC is " + file2); }

			// make e3 equal to the appropriate file structure
			e3 = file1.endA > file1.startA ? file1 : file2;
			// After widening, both edits cover the same C range. Take it from A unless A's range
			// is empty.
			last[2] = e3.endB;
			c3.setText(false);
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  e3.endA (" +
																	 e3.endA + ")" +
																	 " is or is not <= " +
																	 "e3.startA (" +
																	 e3.startA + ")" ); }
			if (e3.endB <= e3.startB) {
				c3.setStart(e3.startB - 1);
				c3.setEnd(e3.startB - 1);
				c3.setType("a");
				l3 = null;
			} else {
				c3.setStart(e3.startB);
				c3.setEnd(e3.endB - 1);
				c3.setType("c");
			}
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  c3 is " + c3); }
			if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																	 + ":  e3 is " + e3); }
			edit.addTextEDIT3(l1, l2, l3, terse);
		} else {
			return (0);
		}

		if (DEBUG_) { System.out.println("Diff3.addEditDIFF3"
																 + ":  20 - returning numDiffs=" + (numDiffs+1)); }
		return (++numDiffs);
	}

	//
	// compare
	//
	// look at the ranges of lines of each file
	// if sizes are different
	// return false
	//
	// check the contents of each line
	// and compare the values of the lines against
	// each other between the 2 files
	// if identical
	// return true
	// else
	// return false
	//
	//
	private int compare(int start1, int end1, int[] hash1, int len1, int start2, int end2, int[] hash2, int len2) {
		int i, j;

		// Returns 1 only when both ranges have the same length and every line hash matches;
		// missing hashes count as different.
		if ( (hash1 == null) || (hash2 == null))
			return (0);

		// do the files have the same number of lines?
		if (end1 - start1 != end2 - start2)
			return (0); // false, not equal if num lines different

		// for all lines within the range of lines
		// check the value of the line and
		// see if they are the same
		for (i = start1, j = start2; i <= len1 && j <= len2 && i < end1 && j < end2; i++, j++) {
			if (hash1[i] != hash2[j])
				return (0); // comparison failed, return false (not equal)
		}
		return (1); // true, confirmed that file lines are equal
	}

	protected Vector createOutsDIFF3() {
		if (DEBUG_) { System.out.println("Diff3.createOutsDIFF3"
																+ ": Enter"); }
		Vector outs = new Vector();
		boolean terse = flags != null && flags.terse;

		if (DEBUG_) { System.out.println("Diff3.createOutsDIFF3"
																+ ": terse is " + terse); }


		for (int idx = 0; idx < numDiffs; idx++) {
			// When flags.blanks is 0, edits flagged blank are left out of the output.
			if (flags.blanks==0 && 1==diffs[idx].blank) {
				if (DEBUG_) { System.out.println("Diff3.createOutsDIFF3"
																 + ": doing a continue flags.blanks is" + flags.blanks); }
				continue;
			}
			printEDIT3(diffs[idx], terse, outs);
			if (DEBUG_) { System.out.println("Diff3.createOutsDIFF3"
						+ ": just called printEDIT3"); }

		}
		return (outs);
	}

	/**
	 * Appends a "====" header, with the differing file number unless all three differ, then one
	 * chunk per file. Returns 1 only on null input.
	 */
	private int printEDIT3(Edit3 edit, boolean terse, Vector outs) {
		Chunk c1, c2, c3;

		if (DEBUG_) { System.out.println("Diff3.printEDIT3"
																+ ": outs.size is " + outs.size()); }
		if (edit == null || outs == null)
			return (1);

		if (edit.getWhichFileIsDifferent() == 0) {
			outs.addElement(("===="));
			if (DEBUG_) { System.out.println("Diff3.printEDIT3"
																	+ ": Just added ====");
			}
		} else {
			outs.addElement(("====") + edit.getWhichFileIsDifferent());
			if (DEBUG_) { System.out.println("Diff3.printEDIT3"
																	+ ": Just added ====" + edit.getWhichFileIsDifferent());
			}
		}
		if (DEBUG_) { System.out.println("Diff3.printEDIT3"
																+ ": edit3.blank is " + edit.blank); }

		// In terse mode a blank edit is marked with a "*" line.
		if (terse && (edit.blank == 1)) {
			outs.addElement("*");
			if (DEBUG_) { System.out.println("Diff3.printEDIT3"
																	+ ": Just added * "); }
		}
		c1 = edit.getChunkForFileA();
		printCHUNK(c1, 1, outs);

		// When B is the differing file, C's chunk is printed before B's; otherwise the order is A,
		// B, C.
		if (2 == edit.getWhichFileIsDifferent()) {
			c3 = edit.getChunkForFileC();
			printCHUNK(c3, 3, outs);
			c2 = edit.getChunkForFileB();
			printCHUNK(c2, 2, outs);
		} else {
			c2 = edit.getChunkForFileB();
			printCHUNK(c2, 2, outs);
			c3 = edit.getChunkForFileC();
			printCHUNK(c3, 3, outs);
		}

		return (0);
	}

	/**
	 * Writes a header such as "1:5a", "2:3,7c" or "3:4c", followed by the chunk's lines when it
	 * carries text.
	 */
	private int printCHUNK(Chunk chnk, long file, Vector outs) {
		long i;

		if (chnk == null || outs == null)
			return (1);

		if ("a".equals(chnk.gettype())) {
			if (DEBUG_) { System.out.println("Diff3.printCHUNK"
																	+ ": The type is CHAR_ADD"); }
			outs.addElement(file + ":" + chnk.getstart() + "a");
		} else { // chnk's type is change
			if (DEBUG_) { System.out.println("Diff3.printCHUNK"
																	+ ": The type is NOT CHAR_ADD"); }
			// A one-line change shows only its start line.
			if (chnk.getend() > chnk.getstart()) {
				outs.addElement(file + ":" + chnk.getstart() + "," + chnk.getend() + "c");
			} else {
				outs.addElement(file + ":" + chnk.getstart() + "c");
			}
		}

		if (chnk.gettext()) {
			if (DEBUG_) {
				System.out.println("Diff3.printCHUNK"
													 + ": The number of lines to process is "
													 + (chnk.getend() - chnk.getstart() + 1)
													 );
			}
			for (i = 0; i < chnk.getend() - chnk.getstart() + 1; i++) {
				if (DEBUG_) {
					System.out.println("Diff3.printCHUNK"
														 +": the number of lines to process > than " + i);
				}
				if (DEBUG_) {
					System.out.println("Diff3.printCHUNK"
														 + ": chunk.xtext is " + chnk.gettext());
				}
				if (chnk.gettext()) {
					if (DEBUG_) {
						System.out.println("Diff3.printCHUNK"
															 + ": We are adding **"
															 + chnk.getdiff().elementAt((int) i) + "**"
															 );
					}
				}
				// Chunk text lines are indented by two spaces, one line for each line from start
				// to end inclusive.
				outs.addElement("  " + chnk.getdiff().elementAt((int) i));
			}
			return (0);
		}
		return (0);
	}
}
