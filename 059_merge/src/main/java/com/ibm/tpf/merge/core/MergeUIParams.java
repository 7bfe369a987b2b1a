package com.ibm.tpf.merge.core;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.preferences.MergeOptions;
import com.ibm.tpf.merge.ui.MergeUI;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Vector;

public class MergeUIParams
{
	/**
	 * Enables the trace prints in this class only when TPFMerge.DEBUG_ALL is set.
	 */
	private static boolean DEBUG_ = true && TPFMerge.DEBUG_ALL;
	/**
	 * Text of the placeholder row used when a file has no lines in a diff. Output rows copied from
	 * it get textRef -2, which print labels as not saved.
	 */
	public static final String ZERO_LENGTH_TEXT = "^~:ZeroLength:~^";

	/**
	 * Distinct single-bit flags for TextComposite.flag and TextRefOutput.flag. Adding them with +
	 * gives the same result as OR only because no two share a bit.
	 */
	public static final byte NOTMATCHED = 1;
	public static final byte CURRENTDIFF = 2;
	public static final byte MARKERNEEDED = 4;
	public static final byte FILLEDMARKER = 8;
	public static final byte ZEROTHFILE = 16;
	public static final byte FIRSTFILE = 32;
	public static final byte SECONDFILE = 64;
	/**
	 * 115 = 1+2+16+32+64. It clears MARKERNEEDED and FILLEDMARKER, so those markers never reach
	 * output rows.
	 */
	public static final byte MASKMARKER = 115;
	/**
	 * 15 = 1+2+4+8. It keeps the state bits and drops the three file bits.
	 */
	public static final byte MASKFILES = 15;
	/**
	 * Shares bit 8 with FILLEDMARKER.
	 */
	public static final byte EDITEDTEXT = 8;

	private MergeUI mergeUI;
	private MergeOptions options;
	private DiffOutput diffOutput;
	private MergeDialogParams mergeDialogParams;

	private Vector<TextComposite> tableComposite; 	// table holding 3-way merge composite 
	private Vector<TextRefOutput> tableOutput; 		// table holding 3-way output file
	private Vector<TextRefFiles> tableFileZero; 	// table holding zeroth file
	private Vector<TextRefFiles> tableFileOne; 		// table holding 1st file
	private Vector<TextRefFiles> tableFileTwo; 		// table holding 2nd file

	private Vector<DiffInfoComposite> diffTableComposite; 	// table holding 3-way merge composite 
	private Vector<DiffInfoCommon> diffTableOutput; 		// table holding 3-way output file
	private Vector<DiffInfoCommon> diffTableFileZero; 		// table holding zeroth file
	private Vector<DiffInfoCommon> diffTableFileOne; 		// table holding 1st file
	private Vector<DiffInfoCommon> diffTableFileTwo; 		// table holding 2nd file

	private Vector<String> tableEdit; 	                    // edit table
	private Vector<UndoInfo> undoTable; 	                // table holding undo information

	/**
	 * Number of diffs kept by makeTables. adjustDiffTable uses it as the upper bound when walking
	 * diffTableOutput.
	 */
	public int totalDifferences;	// total differences
	public boolean isTwowayMerge;

	private String zerothFile;	// zerothFile path
	private String firstFile;	// firstFile path
	private String secondFile;	// secondFile path

	/**
	 * Contructor.
	 */
	public MergeUIParams(MergeUI mg)
	{
		mergeUI = mg;
		mergeDialogParams = mg.getMergeDialogParams();
		options = mg.getTPFMerge().getPreferences().getMergeOptions();
		diffOutput = mg.getDiffOutput();

		Vector<String> inFiles = mergeDialogParams.getInputFileLocalPaths();
		// With fewer than two paths nothing is assigned here: the paths stay null and
		// isTwowayMerge stays false.
		if (inFiles.size() > 1)
		{
			zerothFile = inFiles.elementAt(0);
			firstFile = inFiles.elementAt(1);

			// if files other than the 2 files being compared were supplied
			if (inFiles.size() == 3)
			{
				secondFile = inFiles.elementAt(2);
				isTwowayMerge = false;
			}
			// else, 2 way merge
			else if (inFiles.size() == 2)
			{
				// In a two-way merge the second path repeats the first.
				secondFile = inFiles.elementAt(1);
				isTwowayMerge = true;
			}
		}

		tableComposite = new Vector<TextComposite>();
		tableOutput = new Vector<TextRefOutput>();
		tableFileZero = new Vector<TextRefFiles>();
		tableFileOne = new Vector<TextRefFiles>();
		tableFileTwo = new Vector<TextRefFiles>();

		tableEdit = new Vector<String>();
		undoTable = new Vector<UndoInfo>();

		diffTableComposite = new Vector<DiffInfoComposite>();
		diffTableOutput = new Vector<DiffInfoCommon>();
		diffTableFileZero = new Vector<DiffInfoCommon>();
		diffTableFileOne = new Vector<DiffInfoCommon>();
		diffTableFileTwo = new Vector<DiffInfoCommon>();

		System.gc();

		makeTables();

		System.gc();

		// prime the current output file
		int fromFile = options.get_File_Pref_PrimeOutputIndex() - 1;
		// The preference is 1-based. A value of 0 gives -1 and means no priming, and only file
		// indexes 0..2 (0..1 in a two-way merge) are primed.
		if (fromFile != -1 && fromFile < (isTwowayMerge ? 2 : 3))
		{
			primeAllDiffs(fromFile);
		}

		if (DEBUG_)
		{
			System.out.println("MakeViews.MakeViews: printing");
			print();
		}
	}   // constructor

	/**
	 * Contructor helper. Refreshes the MakeViews
	 */
	public void updateMakeViews()
	{

		// Unlike the constructor, this reads paths 0 and 1 without a size check, so at least two
		// input paths are required.
		Vector<String> inFiles = mergeDialogParams.getInputFileLocalPaths();
		zerothFile = inFiles.elementAt(0);
		firstFile = inFiles.elementAt(1);

		// if files other than the 2 files being compared were supplied
		if (inFiles.size() == 3)
		{
			secondFile = inFiles.elementAt(2);
			isTwowayMerge = false;
		}
		// else, 2 way merge
		else if (inFiles.size() == 2)
		{
			secondFile = inFiles.elementAt(1);
			isTwowayMerge = true;
		}

		// Undo entries are cleared with the tables because they hold output indexes from the
		// previous build.
		tableComposite.removeAllElements();
		tableOutput.removeAllElements();
		tableFileZero.removeAllElements();
		tableFileOne.removeAllElements();
		tableFileTwo.removeAllElements();
		tableEdit.removeAllElements();
		undoTable.removeAllElements();

		diffTableComposite.removeAllElements();
		diffTableOutput.removeAllElements();
		diffTableFileZero.removeAllElements();
		diffTableFileOne.removeAllElements();
		diffTableFileTwo.removeAllElements();

		makeTables();

		// reprime the current output file
		int fromFile = options.get_File_Pref_PrimeOutputIndex() - 1;
		if (fromFile != -1 && fromFile < (isTwowayMerge ? 2 : 3))
		{
			primeAllDiffs(fromFile);
		}

		if (DEBUG_)
		{
			System.out.println(
				"MakeViews.updateMakeViews: printing");
			print();
		}

	}   // updateMakeViews

	/**
	 * Reads in the base file and create all temporary objects.
	 * This method is called from the constructor and from updateMakeViews
	 */
	private void makeTables()
	{

		// Creates the basic tableComposite, tableFileZero, tableFileOne, tableFileTwo
		// from the base file and the diff blocks of the files being compared

		String baseFile = null;
		FileInputStream fisBaseFile = null;

		try
		{
			int differences = diffOutput.getDiffOutputSize();
			// lineCount is the index of the next tableComposite row. Every reference stored in the
			// other tables is such an index.
			int lineCount = 0, lineInView = 0;
			int fileZeroCount = 0, fileOneCount = 0, fileTwoCount = 0;
			// Per-file view line numbers. They advance on common lines and on that file's own diff
			// lines, but not on placeholder rows.
			int lineInViewZero = 0, lineInViewOne = 0, lineInViewTwo = 0;
			int outputDiffBlockSize = 1;
			int previousDiff = -1;
			int baseFileNbr = 0;
			int ignoreDifference = -1;

			if (!isTwowayMerge)
			{
				// The preference is a 1-based file index, so 0 gives -1 and matches no file. Auto
				// merge replaces it with 111, so the filter below then keeps only diffs whose
				// changed file is 111.
				ignoreDifference = options.get_File_Pref_IgnoreUniqueIndex() - 1;

				if (options.isAutoMerge())
				{
					ignoreDifference = 111;
				}

				// Unchanged text is read from file 0 when file 1 or 2 is ignored, otherwise from
				// file 2. A two-way merge always reads file 0.
				if (ignoreDifference == 1 || ignoreDifference == 2)
				{
					baseFileNbr = 0;
				}
				else
				{
					baseFileNbr = 2;
				}
			}

			// getInputFileLocalPath is 1-based, hence the +1. An empty path builds no tables.
			baseFile = mergeDialogParams.getInputFileLocalPath(baseFileNbr + 1);
			if (DEBUG_)
			{
				System.out.println("MakeViews.makeTables: baseFile=" + baseFile);
			}

			if (!baseFile.equals(""))
			{
				BufferedReader brBaseFile;
				// MEMORYA and MEMORYB are path names that select the in-memory buffers instead of
				// a file on disk.
				if (baseFile.equals("MEMORYA"))
				{
					StringBuffer sbA = mergeUI.getTPFMerge().getFileAInMemory();
					StringReader srA = new StringReader(new String(sbA));
					brBaseFile = new BufferedReader(srA);
				}
				else if (baseFile.equals("MEMORYB"))
				{
					StringBuffer sbB = mergeUI.getTPFMerge().getFileBInMemory();
					StringReader srB = new StringReader(new String(sbB));
					brBaseFile = new BufferedReader(srB);
				}
				else
				{
					String encoding = TPFMergeRemoteUtil.getFileEncoding(baseFile);
					fisBaseFile = new FileInputStream(baseFile);
					InputStreamReader frBaseFile =
						new InputStreamReader(fisBaseFile, encoding);
					brBaseFile = new BufferedReader(frBaseFile);
				}
				// Reset here so that a rebuild from updateMakeViews counts from zero.
				totalDifferences = 0;

				if (DEBUG_)
				{
					System.out.println(
						"MakeViews.makeTables: W. differences is "
							+ differences);
				}

				for (int i = 0; i < differences; i++)
				{
					int changedFile = diffOutput.getChangedFile(i);

					if (DEBUG_)
					{
						System.out.println(
							"MakeViews.makeTables: changedFile("
								+ i
								+ ")="
								+ changedFile);
					}

					// ignore the difference if not auto merge and this diff's changed file was selected for ignoring
					// OR auto merging and this diff's changed file was not selected for ignoring
					boolean isAutoMerge = options.isAutoMerge();
					// Without auto merge, every diff whose changed file differs from
					// ignoreDifference is kept. With auto merge, only diffs whose changed file
					// equals it are kept. In a two-way merge ignoreDifference is -1.
					boolean flag1 = ((changedFile != ignoreDifference) && !isAutoMerge);
					boolean flag2 = ((changedFile == ignoreDifference) && isAutoMerge);

					if (DEBUG_)
					{
						System.out.println(
							"MakeViews.makeTables: flag1=" + flag1 + ", flag2=" + flag2);
					}
					if (flag1 || flag2)
					{
						totalDifferences++;

						if (DEBUG_)
						{
							System.out.println(
								"MakeViews.makeTables: totalDifferences=" + totalDifferences);
						}

						outputDiffBlockSize = 1;
						DiffInfoComposite diffInfoComposite = new DiffInfoComposite();
						DiffInfoCommon diffInfoOutput = new DiffInfoCommon();
						DiffInfoCommon diffInfoFileZero = new DiffInfoCommon();
						DiffInfoCommon diffInfoFileOne = new DiffInfoCommon();
						DiffInfoCommon diffInfoFileTwo = new DiffInfoCommon();

						diffInfoComposite.setChangedFile(diffOutput.getChangedFile(i));

						// Common lines run from just past the previous kept diff's end in the base
						// file. Diffs dropped by the filter are not skipped here, so their
						// base-file lines are copied as unchanged text. The first kept diff starts
						// from line 1.
						int markStart;
						int markEnd;
						if (i != 0 && previousDiff != -1)
						{
							markStart = diffOutput.getEnd(previousDiff, baseFileNbr) + 1;
						}
						else
						{
							markStart = 1;
						}
						previousDiff = i;

						if (DEBUG_)
						{
							System.out.println(
								"MakesViews.makeTables: X. markStart= " + markStart);
						}

						// If the base file being used isn't matching any of the files and we are just reading from
						// the baseFile then the Base File has a copy of the current file in it.
						if (diffOutput.getText(i, baseFileNbr))
						{
							// The start is treated as exclusive when the base file has text in
							// this diff, and inclusive when it has none. Example: previous end 4,
							// start 10. With text, lines 5..9 are copied (markEnd 10); with no
							// text, lines 5..10 are copied (markEnd 11).
							markEnd = diffOutput.getStart(i, baseFileNbr);
						}
						else
						{
							markEnd = diffOutput.getStart(i, baseFileNbr) + 1;
						}

						if (DEBUG_)
						{
							System.out.println(
								"MakesViews.makeTables: Y. markEnd is "
									+ markEnd);
						}

						for (int j = markStart; j < markEnd; j++)
						{
							// Each common line gets one composite row and one output row pointing
							// at it. It also gets one row in each file table (file two only in
							// three-way), so all views advance together.
							TextComposite txt = new TextComposite();
							txt.text = brBaseFile.readLine();
							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: 1 txt.text is now "
										+ txt.text);
							}
							txt.flag = 0;
							txt.line = lineInView;

							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: Z. lineInView is "
										+ lineInView);
							}
							tableComposite.addElement(txt);

							TextRefOutput txtRefOutput = new TextRefOutput();
							txtRefOutput.textRef = lineCount;
							txtRefOutput.flag = 0;
							tableOutput.addElement(txtRefOutput);

							TextRefFiles txtRefFiles = new TextRefFiles();
							txtRefFiles.reference = lineCount;
							txtRefFiles.line = lineInViewZero;

							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: 1. tableFileZero is adding "
										+ txtRefFiles);
							}
							tableFileZero.addElement(txtRefFiles);

							txtRefFiles = new TextRefFiles();
							txtRefFiles.reference = lineCount;
							txtRefFiles.line = lineInViewOne;
							tableFileOne.addElement(txtRefFiles);

							if (!isTwowayMerge)
							{
								txtRefFiles = new TextRefFiles();
								txtRefFiles.reference = lineCount;
								txtRefFiles.line = lineInViewTwo;
								tableFileTwo.addElement(txtRefFiles);
							}

							lineInView++;
							lineInViewZero++;
							lineInViewOne++;
							if (!isTwowayMerge)
							{
								lineInViewTwo++;
							}

							fileZeroCount++;
							fileOneCount++;
							if (!isTwowayMerge)
							{
								fileTwoCount++;
							}
							lineCount++;
						}

						// Each kept diff appends its file 0 rows, then its file 1 rows, then
						// (three-way only) its file 2 rows to tableComposite, back to back.
						// diffInfoComposite records each file's first and last composite index.
						if (diffOutput.getText(i, 0))
						{
							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: (diffOutput.getText(i, 0)) is true");
								System.out.println(
									"MakesViews.makeTables: diffInfoComposite is "
										+ diffInfoComposite);
								System.out.println(
									"MakesViews.makeTables: diffInfoFileZero is "
										+ diffInfoFileZero);
							}
							diffInfoComposite.setStart(0, lineCount);

							diffInfoFileZero.setStartBlock(fileZeroCount);

							if (DEBUG_)
							{
								System.out.println("MakesViews.makeTables: i is " + i);
							}
							Vector<String> diffText = diffOutput.getDiffText(i, 0);
							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: diffText after assignment is "
										+ diffText);
							}
							TextComposite txt;
							int startFrom = diffOutput.getStart(i, 0);

							for (int k = diffOutput.getStart(i, 0);
								k <= diffOutput.getEnd(i, 0);
								k++)
							{
								if (DEBUG_)
								{
									System.out.println(
										"MakesViews.makeTables: in the for loop and k is "
											+ k);
								}
								txt = new TextComposite();

								if (baseFileNbr == 0)
								{
									// When file 0 is the base file, its own copy of this line is
									// discarded. This keeps the reader aligned with base-file line
									// numbers; the shown text comes from diffText.
									brBaseFile.readLine();
								}

								if (DEBUG_)
								{
									System.out.println(
										"MakesViews.makeTables: diffText is " + diffText);
								}
								txt.text = diffText.elementAt(k - startFrom);

								if (DEBUG_)
								{
									System.out.println(
										"MakesViews.makeTables: 2 txt.text is now " + txt.text);
								}

								// Only the first kept diff starts out flagged as current.
								if (totalDifferences == 1)
								{
									txt.flag = NOTMATCHED + CURRENTDIFF + ZEROTHFILE;
								}
								else
								{
									txt.flag = NOTMATCHED + ZEROTHFILE;
								}

								if (DEBUG_)
								{
									System.out.println(
										"MakesViews.makeTables: txt is " + txt.toString());
								}

								// Only the first row of each file's block carries MARKERNEEDED.
								// FILLEDMARKER is added when this file is the diff's changed file
								// or the changed file is 111.
								if (k - diffOutput.getStart(i, 0) == 0)
								{
									txt.flag |= MARKERNEEDED;
									if (diffOutput.getChangedFile(i) == 0
										|| diffOutput.getChangedFile(i) == 111)
									{
										txt.flag |= FILLEDMARKER;
									}
								}

								if (DEBUG_)
								{
									System.out.println(
										"MakesViews.makeTables: tableComposite is "
											+ tableComposite);
								}

								txt.line = lineInView;
								tableComposite.addElement(txt);

								TextRefFiles txtRefFiles = new TextRefFiles();
								txtRefFiles.reference = lineCount;
								txtRefFiles.line = lineInViewZero;

								if (DEBUG_)
								{
									System.out.println(
										"MakesViews.makeTables: 2. tableFileZero is adding "
											+ txtRefFiles);
								}
								tableFileZero.addElement(txtRefFiles);

								lineInView++;
								lineInViewZero++;
								fileZeroCount++;
								lineCount++;
							}

							diffInfoComposite.setEnd(0, lineCount - 1);
							diffInfoFileZero.setEndBlock(fileZeroCount - 1);

							int diffSize =
								diffOutput.getEnd(i, 0)
									- diffOutput.getStart(i, 0)
									+ 1;

							if (diffSize > outputDiffBlockSize)
							{
								outputDiffBlockSize = diffSize;
							}

						}
						else // no ZEROTH file
						{
							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: (diffOutput.getText(i, 0)) is NOT true");
							}
							diffInfoComposite.setStart(0, lineCount);
							diffInfoFileZero.setStartBlock(fileZeroCount);

							// A file with no lines in this diff still gets one ZERO_LENGTH_TEXT
							// row, so its composite range is never empty. Its view line counter is
							// not advanced and its TextRefFiles.line is left unset.
							TextComposite txt = new TextComposite();
							txt.text = ZERO_LENGTH_TEXT;
							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: 3 txt.text is now " + txt.text);
							}

							if (totalDifferences == 1)
							{
								txt.flag = NOTMATCHED + CURRENTDIFF + ZEROTHFILE;
							}
							else
							{
								txt.flag = NOTMATCHED + ZEROTHFILE;
							}

							tableComposite.addElement(txt);

							TextRefFiles txtRefFiles = new TextRefFiles();
							txtRefFiles.reference = lineCount;

							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: 3. tableFileZero is adding "
										+ txtRefFiles);
							}

							tableFileZero.addElement(txtRefFiles);

							fileZeroCount++;
							lineCount++;

							diffInfoComposite.setEnd(0, lineCount - 1);
							diffInfoFileZero.setEndBlock(fileZeroCount - 1);

						}

						if (diffOutput.getText(i, 1))
						{
							diffInfoComposite.setStart(1, lineCount);
							diffInfoFileOne.setStartBlock(fileOneCount);

							TextComposite txt;
							Vector<String> diffText = diffOutput.getDiffText(i, 1);

							int startFrom = diffOutput.getStart(i, 1);

							for (int k = diffOutput.getStart(i, 1);
								k <= diffOutput.getEnd(i, 1);
								k++)
							{
								txt = new TextComposite();

								if (baseFileNbr == 1)
								{
									// Same reader alignment as for file 0 when file 1 is the base.
									brBaseFile.readLine();
								}

								txt.text = diffText.elementAt(k - startFrom);

								if (totalDifferences == 1)
								{
									txt.flag = NOTMATCHED + CURRENTDIFF + FIRSTFILE;
								}
								else
								{
									txt.flag = NOTMATCHED + FIRSTFILE;
								}

								if (k - diffOutput.getStart(i, 1) == 0)
								{
									txt.flag |= MARKERNEEDED;
									if (diffOutput.getChangedFile(i) == 1
										|| diffOutput.getChangedFile(i) == 111)
									{
										txt.flag |= FILLEDMARKER;
									}
								}

								txt.line = k - 1;
								tableComposite.addElement(txt);

								TextRefFiles txtRefFiles = new TextRefFiles();
								txtRefFiles.reference = lineCount;
								txtRefFiles.line = lineInViewOne;
								tableFileOne.addElement(txtRefFiles);

								fileOneCount++;
								lineInViewOne++;
								lineCount++;
							}

							diffInfoComposite.setEnd(1, lineCount - 1);
							diffInfoFileOne.setEndBlock(fileOneCount - 1);

							int diffSize =
								diffOutput.getEnd(i, 1)
									- diffOutput.getStart(i, 1)
									+ 1;

							if (diffSize > outputDiffBlockSize)
							{
								outputDiffBlockSize = diffSize;
							}
						}
						else
						{
							diffInfoComposite.setStart(1, lineCount);
							diffInfoFileOne.setStartBlock(fileOneCount);

							TextComposite txt = new TextComposite();
							txt.text = ZERO_LENGTH_TEXT;
							if (DEBUG_)
							{
								System.out.println(
									"MakesViews.makeTables: 5 txt.text is now " + txt.text);
							}

							if (totalDifferences == 1)
							{
								txt.flag = NOTMATCHED + CURRENTDIFF + FIRSTFILE;
							}
							else
							{
								txt.flag = NOTMATCHED + FIRSTFILE;
							}

							tableComposite.addElement(txt);

							TextRefFiles txtRefFiles = new TextRefFiles();
							txtRefFiles.reference = lineCount;
							tableFileOne.addElement(txtRefFiles);

							fileOneCount++;
							lineCount++;

							diffInfoComposite.setEnd(1, lineCount - 1);
							diffInfoFileOne.setEndBlock(fileOneCount - 1);
						}

						if (!isTwowayMerge)
						{
							if (diffOutput.getText(i, 2))
							{
								diffInfoComposite.setStart(2, lineCount);
								diffInfoFileTwo.setStartBlock(fileTwoCount);

								Vector<String> diffText = diffOutput.getDiffText(i, 2);

								int startFrom = diffOutput.getStart(i, 2);

								for (int k = startFrom; k <= diffOutput.getEnd(i, 2); k++)
								{
									TextComposite txt = new TextComposite();

									if (baseFileNbr == 2)
									{
										// Same reader alignment as for file 0 when file 2 is the
										// base.
										brBaseFile.readLine();
									}

									txt.text = diffText.elementAt(k - startFrom);
									if (DEBUG_)
									{
										System.out.println(
											"MakesViews.makeTables: 6 txt.text is now "
												+ txt.text);
									}

									if (totalDifferences == 1)
									{
										txt.flag = NOTMATCHED + CURRENTDIFF + SECONDFILE;
									}
									else
									{
										txt.flag = NOTMATCHED + SECONDFILE;
									}

									if (k - diffOutput.getStart(i, 2) == 0)
									{
										txt.flag |= MARKERNEEDED;
										if (diffOutput.getChangedFile(i) == 2
											|| diffOutput.getChangedFile(i) == 111)
										{
											txt.flag |= FILLEDMARKER;
										}
									}

									txt.line = k - 1;
									tableComposite.addElement(txt);

									TextRefFiles txtRefFiles = new TextRefFiles();
									txtRefFiles.reference = lineCount;
									txtRefFiles.line = lineInViewTwo;
									tableFileTwo.addElement(txtRefFiles);

									fileTwoCount++;
									lineInViewTwo++;
									lineCount++;
								}

								diffInfoComposite.setEnd(2, lineCount - 1);
								diffInfoFileTwo.setEndBlock(fileTwoCount - 1);

								int diffSize =
									diffOutput.getEnd(i, 2)
										- diffOutput.getStart(i, 2)
										+ 1;

								if (diffSize > outputDiffBlockSize)
								{
									outputDiffBlockSize = diffSize;
								}
							}
							else
							{
								diffInfoComposite.setStart(2, lineCount);
								diffInfoFileTwo.setStartBlock(fileTwoCount);

								TextComposite txt = new TextComposite();
								txt.text = ZERO_LENGTH_TEXT;
								if (DEBUG_)
								{
									System.out.println(
										"MakesViews.makeTables: 7 txt.text is now " + txt.text);
								}
								if (totalDifferences == 1)
								{
									txt.flag = NOTMATCHED + CURRENTDIFF + SECONDFILE;
								}
								else
								{
									txt.flag = NOTMATCHED + SECONDFILE;
								}

								tableComposite.addElement(txt);

								TextRefFiles txtRefFiles = new TextRefFiles();
								txtRefFiles.reference = lineCount;
								tableFileTwo.addElement(txtRefFiles);

								fileTwoCount++;
								lineCount++;

								diffInfoComposite.setEnd(2, lineCount - 1);
								diffInfoFileTwo.setEndBlock(fileTwoCount - 1);

							}
						}

						// Each diff starts with a single output row, textRef -1, which print
						// labels a space. Priming later overwrites it and grows or shrinks the
						// block to the chosen file's length.
						diffInfoOutput.setStartBlock(tableOutput.size());
						TextRefOutput txtRefOutput = new TextRefOutput();
						txtRefOutput.textRef = -1;

						if (totalDifferences == 1)
						{
							txtRefOutput.flag = NOTMATCHED + CURRENTDIFF;
						}
						else
						{
							txtRefOutput.flag = NOTMATCHED;
						}

						tableOutput.addElement(txtRefOutput);

						diffInfoOutput.setEndBlock(tableOutput.size() - 1);

						diffTableComposite.addElement(diffInfoComposite);
						diffTableOutput.addElement(diffInfoOutput);
						diffTableFileZero.addElement(diffInfoFileZero);
						diffTableFileOne.addElement(diffInfoFileOne);
						// diffTableFileTwo is filled only in a three-way merge. In a two-way merge
						// it stays empty while the other diff tables hold one entry per kept diff.
						if (!isTwowayMerge)
						{
							diffTableFileTwo.addElement(diffInfoFileTwo);
						}
					}
				}

				String str;

				// read through the rest of the file after the final diff block and pass
				// that text to the output
				while ((str = brBaseFile.readLine()) != null)
				{
					TextComposite txt = new TextComposite();
					txt.text = str;
					if (DEBUG_)
					{
						System.out.println(
							"MakesViews.makeTables: 8 txt.text is now " + txt.text);
					}
					txt.flag = 0;
					txt.line = lineInView;
					tableComposite.addElement(txt);

					TextRefOutput txtRefOutput = new TextRefOutput();
					txtRefOutput.textRef = lineCount;
					txtRefOutput.flag = 0;
					tableOutput.addElement(txtRefOutput);

					TextRefFiles txtRefFiles = new TextRefFiles();
					txtRefFiles.reference = lineCount;
					txtRefFiles.line = lineInViewZero;

					if (DEBUG_)
					{
						System.out.println(
							"MakesViews.makeTables: 4. tableFileZero is adding " + txtRefFiles);
					}

					tableFileZero.addElement(txtRefFiles);

					txtRefFiles = new TextRefFiles();
					txtRefFiles.reference = lineCount;
					txtRefFiles.line = lineInViewOne;
					tableFileOne.addElement(txtRefFiles);

					if (!isTwowayMerge)
					{
						txtRefFiles = new TextRefFiles();
						txtRefFiles.reference = lineCount;
						txtRefFiles.line = lineInViewTwo;
						tableFileTwo.addElement(txtRefFiles);
					}

					lineInView++;
					lineInViewZero++;
					fileZeroCount++;
					lineInViewOne++;
					fileOneCount++;
					if (!isTwowayMerge)
					{
						lineInViewTwo++;
						fileTwoCount++;
					}

					lineCount++;
				}
				brBaseFile.close();

			}
		}
		catch (OutOfMemoryError e)
		{
			// Both failures are only traced. The tables keep whatever was appended before the
			// failure, and finally counts only the completed diffs.
			TPFMergePlugin.writeTrace(
				this.getClass().getName(),
				"Out of Memory Exception",
				20);
		}
		catch (IOException e)
		{
			// Covers a failed open, an unsupported encoding name and a failed read.
			String msg =
				new TPFMergeException(75, "input", baseFile).toString();

			TPFMergePlugin.writeTrace(this.getClass().getName(), msg, 50);
		}
		finally
		{
			// Only diffs whose tables were completed are counted, so a failed open or read leaves
			// the count in step with the diff tables.
			totalDifferences = diffTableOutput.size();
			if (fisBaseFile != null)
			{
				try
				{
					fisBaseFile.close();
				}
				catch (IOException e)
				{
					TPFMergePlugin.writeTrace(this.getClass().getName(), e.toString(), 50);
				}
			}
		}
	}   // makeTables

	/**
	 * set the current output view to a different file.
	 */
	public boolean primeOneDiff(int fromFile, int diffNumber)
	{
		boolean addedOrRemovedLinesInOutput = false;
		// Copies the fromFile rows of this diff's composite block into its output block. Returns
		// true when the output grew or shrank. The undo snapshot is taken before any row changes.
		DiffInfoComposite id = diffTableComposite.elementAt(diffNumber);
		DiffInfoCommon dc = diffTableOutput.elementAt(diffNumber);

		int startInput = id.getStart(fromFile);
		int endInput = id.getEnd(fromFile);
		int startOutput = dc.getStartBlock();
		int endOutput = dc.getEndBlock();

		addUndoInfo(createUndoObject(diffNumber));

		TextRefOutput txtRefOutput;

		// the difference is simply being matched, no insertion
		if ((endInput - startInput) == (endOutput - startOutput))
		{
			for (int j = startInput; j <= endInput; j++)
			{
				txtRefOutput = tableOutput.elementAt(startOutput + (j - startInput));
				TextComposite txtComposite = tableComposite.elementAt(j);

				// Placeholder rows map to textRef -2, and other rows point at their composite
				// index. Markers are masked off the copied flags.
				if (txtComposite.text.equals(ZERO_LENGTH_TEXT))
				{
					txtRefOutput.textRef = -2;
				}
				else
				{
					txtRefOutput.textRef = j;
				}
				txtRefOutput.flag = txtComposite.flag;
				txtRefOutput.flag &= MASKMARKER;
			}
		}
		// lines needed in output file
		else if ((endInput - startInput) > (endOutput - startOutput))
		{
			addedOrRemovedLinesInOutput = true;
			for (int j = startOutput; j <= endOutput; j++)
			{
				txtRefOutput = tableOutput.elementAt(j);
				TextComposite txtComposite = tableComposite.elementAt(startInput + (j - startOutput));

				if (txtComposite.text.equals(ZERO_LENGTH_TEXT))
				{
					txtRefOutput.textRef = -2;
				}
				else
				{
					txtRefOutput.textRef = startInput + (j - startOutput);
				}
				txtRefOutput.flag = txtComposite.flag;
				txtRefOutput.flag &= MASKMARKER;
			}
			// Example: input 20..23 and output 50..50. Row 50 is overwritten with 20, then 21, 22
			// and 23 are inserted at 51..53. itemsToAdd is 3, so this diff's end moves to 53 and
			// later diffs shift by 3.
			int itemsToAdd = (endInput - startInput) - (endOutput - startOutput);
			for (int j = 1; j <= itemsToAdd; j++)
			{
				txtRefOutput = new TextRefOutput();
				TextComposite txtComposite =
					tableComposite.elementAt(startInput + (endOutput - startOutput) + j);
				if (txtComposite.text.equals(ZERO_LENGTH_TEXT))
				{
					txtRefOutput.textRef = -2;
				}
				else
				{
					txtRefOutput.textRef = startInput + (endOutput - startOutput) + j;
				}

				txtRefOutput.flag = txtComposite.flag;
				txtRefOutput.flag &= MASKMARKER;
				tableOutput.insertElementAt(txtRefOutput, endOutput + j);
			}
			adjustDiffTable(diffNumber, itemsToAdd);
		}
		// too many lines in output
		else if ((endInput - startInput) < (endOutput - startOutput))
		{
			addedOrRemovedLinesInOutput = true;
			for (int j = startInput; j <= endInput; j++)
			{
				txtRefOutput = tableOutput.elementAt(startOutput + (j - startInput));
				TextComposite txtComposite = tableComposite.elementAt(j);
				if (txtComposite.text.equals(ZERO_LENGTH_TEXT))
				{
					txtRefOutput.textRef = -2;
				}
				else
				{
					txtRefOutput.textRef = j;
				}
				txtRefOutput.flag = txtComposite.flag;
				txtRefOutput.flag &= MASKMARKER;
			}
			int itemsToRemove = (endOutput - startOutput) - (endInput - startInput);
			for (int i = 0; i < itemsToRemove; i++)
			{
				// Removes at one fixed index because each removal shifts the rest up. Example:
				// output 50..53 and input 20..20 keep row 50 and remove index 51 three times, then
				// shift by -3.
				tableOutput.removeElementAt(startOutput + (endInput - startInput) + 1);
			}
			adjustDiffTable(diffNumber, (-1) * itemsToRemove);
		}
		return addedOrRemovedLinesInOutput;
	}   // primeOneDiff

	/**
	 * This function requires that a space be inserted in the output before
	 * this function is used. Now the new lines have to be inserted in the
	 * output.
	 */
	public void insertOneDiff(int fromFile, int diffNumber)
	{
		// Every fromFile row is inserted after endOutput. Example: output 50..50 holding textRef
		// -1, input 20..22. Row 50 becomes -3 (or -2 for a placeholder) and takes the masked flags
		// of composite row 20. Rows 51..53 reference 20..22, and the block end moves to 53.
		DiffInfoComposite id = diffTableComposite.elementAt(diffNumber);
		DiffInfoCommon od = diffTableOutput.elementAt(diffNumber);
		int startInput = id.getStart(fromFile);
		int endInput = id.getEnd(fromFile);
		int startOutput = od.getStartBlock();
		int endOutput = od.getEndBlock();
		TextRefOutput txtRefOutput;
		int addedLines = 0;

		od = diffTableOutput.elementAt(diffNumber);

		addUndoInfo(createUndoObject(diffNumber));

		for (int j = startInput; j <= endInput; j++)
		{
			if (j == startInput)
			{
				txtRefOutput = tableOutput.elementAt(startOutput);
				TextComposite txtComposite = tableComposite.elementAt(j);

				// replace the space with the difference (first line), don't insert
				if (txtRefOutput.textRef == -1)
				{
					if (txtComposite.text.equals(ZERO_LENGTH_TEXT))
					{
						txtRefOutput.textRef = -2;
					}
					else
					{
						txtRefOutput.textRef = -3;
					}

					txtRefOutput.flag = txtComposite.flag;
					txtRefOutput.flag &= MASKMARKER;
				}
				// Runs whether or not the space was replaced, so the first input line is always
				// inserted as well. A row at startOutput that is not -1 is left unchanged.
				addedLines++;
				txtRefOutput = new TextRefOutput();
				if (txtComposite.text.equals(ZERO_LENGTH_TEXT))
				{
					txtRefOutput.textRef = -2;
				}
				else
				{
					txtRefOutput.textRef = j;
				}

				txtRefOutput.flag = txtComposite.flag;
				txtRefOutput.flag &= MASKMARKER;
				tableOutput.insertElementAt(txtRefOutput, endOutput + addedLines);
			}   // first line needing to replace the space
			else
			{
				addedLines++;
				txtRefOutput = new TextRefOutput();
				TextComposite txtComposite = tableComposite.elementAt(j);
				if (txtComposite.text.equals(ZERO_LENGTH_TEXT))
				{
					txtRefOutput.textRef = -2;
				}
				else
				{
					txtRefOutput.textRef = j;
				}
				txtRefOutput.flag = txtComposite.flag;
				txtRefOutput.flag &= MASKMARKER;
				tableOutput.insertElementAt(txtRefOutput, endOutput + addedLines);
			}
		}

		adjustDiffTable(diffNumber, addedLines);
	}   // insertOneDiff

	/**
	 * When merge information is added or removed from the output, it will offset the alignment with the table (the diff
	 * locations become skewed). To correct for this, we move all subsequent merge diff output block locations down the
	 * file by the amount we added to the current diff, or up the file by the amount we removed.
	 * @param diffNumber - the diff where merged information changed (start of the Adjust)
	 * @param adjustment - the number of lines added or removed to the output file
	 */
	public void adjustDiffTable(int diffNumber, int adjustment)
	{
		adjustDiffTable(diffNumber, adjustment, false);
	}

	/**
	 * When merge information is added or removed from the output, it will offset the alignment with the table (the diff
	 * locations become skewed). To correct for this, we move all subsequent merge diff output block locations down the
	 * file by the amount we added to the current diff, or up the file by the amount we removed. We can't shift
	 * outputStart in the current diff without corresponding input file changes, so we leave it in place in this
	 * function unless moveStart is true. If we add N lines at position M with a region selected from M to P in the
	 * output, then the shift is from M+N to P+N. If we change outputStart also, then we are adding another N, so it has
	 * to be done separately.
	 * @param diffNumber - the diff where merged information changed (start of the Adjust)
	 * @param adjustment - the number of lines added or removed to the output file
	 * @param moveStart - when true, adjust the outputStart location of this current diff region
	 */
	public void adjustDiffTable(int diffNumber, int adjustment, boolean moveStart)
	{
		int k;
		// Assumes totalDifferences equals the size of diffTableOutput. A diffNumber at or beyond
		// it changes nothing.
		for (k = diffNumber; k < totalDifferences; k++)
		{
			DiffInfoCommon dic = diffTableOutput.elementAt(k);
			int start = dic.getStartBlock();
			int end = dic.getEndBlock();

			if (k != diffNumber || moveStart)
			{
				dic.setStartBlock(start + adjustment);
			}
			dic.setEndBlock(end + adjustment);
		}
	}

	/**
	 * When we primeOneDiff(), we copy over the flags for an original diff block. We'll use this to create undo
	 * information so that we can un-prime that diff block. The values are taken from the output block of the diff.
	 */
	public UndoInfo createUndoObject(int diffNumber)
	{
		UndoInfo undo = new UndoInfo(diffNumber);
		DiffInfoCommon diff = diffTableOutput.elementAt(diffNumber);

		createUndoObjectHelper(diff.getStartBlock(), diff.getEndBlock(), undo);

		return undo;
	}

	/**
	 * Creates undo information for the given range of output lines.
	 */
	public UndoInfo createUndoObject(int startLine, int endLine, int numberOfLinesAdded)
	{
		UndoInfo undo = new UndoInfo(startLine, endLine, numberOfLinesAdded);

		createUndoObjectHelper(startLine, endLine, undo);

		return undo;
	}

	/**
	 * Used by both of the above create UndoObject() methods to fill in the values inside the undo object, taken from
	 * the output data table.
	 */
	private void createUndoObjectHelper(int startLine, int endLine, UndoInfo undo)
	{
		int k;
		// Rows past the end of tableOutput are skipped, so a range beyond the table gives a
		// shorter snapshot.
		for (k = startLine; k <= endLine && k < tableOutput.size(); k++)
		{
			TextRefOutput tro = tableOutput.elementAt(k);
			TextRefOutput txtRefUndo = new TextRefOutput();
			txtRefUndo.textRef = tro.textRef;
			// toggle the current-diff flag
			txtRefUndo.flag = tro.flag;
			txtRefUndo.flag ^= CURRENTDIFF;
			undo.diffTextRef.addElement(txtRefUndo);
		}
	}

	/**
	 * Adds a change to the undo table.
	 */
	public void addUndoInfo(UndoInfo ui)
	{
		undoTable.addElement(ui);

		// Each link is checked, so a missing UI, action set or undo action only skips the
		// enabled-state refresh.
		if (mergeUI != null
			&& mergeUI.getMergeActions() != null
			&& mergeUI.getMergeActions().getMergeUndoAction() != null)
		{
			mergeUI.getMergeActions().getMergeUndoAction().updateEnabledState();
		}

	}   // addUndoInfo

	/**
	 * used to prime all diffs from the target of your choice
	 */
	public void primeAllDiffs(int fromFile)
	{
		if (DEBUG_)
		{
			System.out.println("MakeViews.primeAllDiffs: fromFile=" + fromFile);
		}

		// Each primeOneDiff pushes its own undo entry, so priming all diffs adds one entry per
		// diff.
		for (int i = 0; i < diffTableComposite.size(); i++)
		{
			primeOneDiff(fromFile, i);
		}
	}

	/**
	 * Toggles the CURRENTDIFF flag of the previous diff and sets it on the current diff
	 */
	public void setCurrentDiff(int previousDiff, int currentDiff)
	{
		// A diff's composite rows run from file 0's start to the last file's end (file 2 in
		// three-way, file 1 in two-way), because makeTables lays the blocks out back to back.
		DiffInfoComposite id = diffTableComposite.elementAt(previousDiff);
		int startInputDiff = id.getStart(0);
		int endInputDiff;
		if (!isTwowayMerge)
		{
			endInputDiff = id.getEnd(2);
		}
		else
		{
			endInputDiff = id.getEnd(1);
		}

		for (int i = startInputDiff; i <= endInputDiff; i++)
		{
			TextComposite txtComposite = tableComposite.elementAt(i);
			// XOR assumes previousDiff is currently flagged. A diff without the flag would gain it
			// here.
			txtComposite.flag ^= CURRENTDIFF;
		}

		DiffInfoCommon od = diffTableOutput.elementAt(previousDiff);
		int startOutputDiff = od.getStartBlock();
		int endOutputDiff = od.getEndBlock();
		TextRefOutput txtRefOutput;
		for (int i = startOutputDiff; i <= endOutputDiff; i++)
		{
			txtRefOutput = tableOutput.elementAt(i);
			txtRefOutput.flag ^= CURRENTDIFF;
		}

		id = diffTableComposite.elementAt(currentDiff);
		startInputDiff = id.getStart(0);

		if (!isTwowayMerge)
		{
			endInputDiff = id.getEnd(2);
		}
		else
		{
			endInputDiff = id.getEnd(1);
		}

		for (int i = startInputDiff; i <= endInputDiff; i++)
		{
			TextComposite txtComposite = tableComposite.elementAt(i);
			// OR rather than XOR, so passing the same diff as previous and current leaves it
			// flagged.
			txtComposite.flag |= CURRENTDIFF;
		}

		od = diffTableOutput.elementAt(currentDiff);
		startOutputDiff = od.getStartBlock();
		endOutputDiff = od.getEndBlock();
		for (int i = startOutputDiff; i <= endOutputDiff; i++)
		{
			txtRefOutput = tableOutput.elementAt(i);
			txtRefOutput.flag |= CURRENTDIFF;
		}
	}

	/**
	 * For testing
	 */
	public void print()
	{
		// Debug dump. Any textRef other than -1 and -2 is treated as a composite index.
		TextComposite t;
		int i, size;

		System.out.println("MakeViews.print: diffOutput is:");
		diffOutput.print();

		size = tableComposite.size();
		System.out.println("tableComposite: size=" + size);
		for (i = 0; i < size; i++)
		{
			t = new TextComposite();
			t = tableComposite.elementAt(i);
			int bb = t.flag;
			String hex = Integer.toHexString(bb);
			System.out.println(hex);
		}     // end of for loop

		System.out.println("=======================");
		TextRefOutput tt;
		tt = new TextRefOutput();

		System.out.println("TextRefOutput:");
		for (i = 0; i < tableOutput.size(); i++)
		{
			tt = tableOutput.elementAt(i);
			int ref = tt.textRef;
			int bb = tt.flag;
			String str = "";

			if ((ref == -1) || (ref == -2))
			{
				if (ref == -2)
				{
					str = "This line will not be saved";
				}
				else if (ref == -1)
					str = "Space";
			}
			else
			{
				TextComposite txt;
				txt = tableComposite.elementAt(ref);
				str = txt.text;
			}

			String hex = Integer.toHexString(bb);
			System.out.println(str + " : " + hex);
		}     // end of for loop

		size = diffTableFileTwo.size();
		System.out.println("diffTableFileTwo: size=" + size);
		for (i = 0; i < size; i++)
		{
			DiffInfoCommon df = new DiffInfoCommon();
			df = diffTableFileTwo.elementAt(i);
			int start = df.getStartBlock();
			int end = df.getEndBlock();
			System.out.println(start + " : " + end);
		}

		size = diffTableComposite.size();
		System.out.println("diffTableComposite: size=" + size);
		// printing diffTableInfo
		for (i = 0; i < size; i++)
		{
			DiffInfoComposite info = new DiffInfoComposite();
			info = diffTableComposite.elementAt(i);
			System.out.println("=============");
			System.out.println(" = " + info.getStart(0));
			System.out.println(" = " + info.getEnd(0));
			System.out.println(" = " + info.getStart(1));
			System.out.println(" = " + info.getEnd(1));
			System.out.println(" = " + info.getStart(2));
			System.out.println(" = " + info.getEnd(2));

		}     // end of for loop

		size = tableFileTwo.size();
		System.out.println("tableFileTwo: size=" + size);
		TextRefFiles tRef = null;
		for (i = 0; i < size; i++)
		{
			tRef = tableFileTwo.elementAt(i);
			TextComposite txt = tableComposite.elementAt(tRef.reference);
			String str = txt.text;
			System.out.println(str);
		}
	}   // print

	/**
	 * Returns the live vector, so changes made by the caller affect this object.
	 */
	public Vector<TextComposite> getTableComposite()
	{
		return tableComposite;
	}

	public Vector<TextRefOutput> getTableOutput()
	{
		return tableOutput;
	}

	public void setTableOutput(Vector<TextRefOutput> restoreTableOutput)
	{
		// Stores the given vector itself, not a copy. The other table setters below do the same.
		tableOutput = restoreTableOutput;
	}

	public void setTableComposite(Vector<TextComposite> restoreTableComposite)
	{
		tableComposite = restoreTableComposite;
	}

	public void setTableEdit(Vector<String> restoreTableEdit)
	{
		tableEdit = restoreTableEdit;
	}

	public void setDiffTableComposite(Vector<DiffInfoComposite> restoreDiffTableComposite)
	{
		diffTableComposite = restoreDiffTableComposite;
	}

	public void setDiffTableOutput(Vector<DiffInfoCommon> restoreDiffTableOutput)
	{
		diffTableOutput = restoreDiffTableOutput;
	}

	public Vector<TextRefFiles> getTableFileZero()
	{
		return tableFileZero;
	}

	public Vector<TextRefFiles> getTableFileOne()
	{
		return tableFileOne;
	}

	public Vector<TextRefFiles> getTableFileTwo()
	{
		return tableFileTwo;
	}

	public Vector<String> getTableEdit()
	{
		return tableEdit;
	}

	public Vector<UndoInfo> getUndoTable()
	{
		return undoTable;
	}

	public Vector<DiffInfoComposite> getDiffTableComposite()
	{
		return diffTableComposite;
	}

	public Vector<DiffInfoCommon> getDiffTableOutput()
	{
		return diffTableOutput;
	}

	public Vector<DiffInfoCommon> getDiffTableFileZero()
	{
		return diffTableFileZero;
	}

	public Vector<DiffInfoCommon> getDiffTableFileOne()
	{
		return diffTableFileOne;
	}

	public Vector<DiffInfoCommon> getDiffTableFileTwo()
	{
		return diffTableFileTwo;
	}

	public MergeDialogParams getMergeParms()
	{
		return mergeDialogParams;
	}

	/**
	 * @param tableFileZero The tableFileZero to set.
	 */
	public void setTableFileZero(Vector<TextRefFiles> tableFileZero)
	{
		this.tableFileZero = tableFileZero;
	}

	/**
	 * @param tableFileOne The tableFileOne to set.
	 */
	public void setTableFileOne(Vector<TextRefFiles> tableFileOne)
	{
		this.tableFileOne = tableFileOne;
	}

	/**
	 * @param tableFileTwo The tableFileTwo to set.
	 */
	public void setTableFileTwo(Vector<TextRefFiles> tableFileTwo)
	{
		this.tableFileTwo = tableFileTwo;
	}

	public void setDiffTableFileZero(Vector<DiffInfoCommon> diffTableFileZero)
	{
		this.diffTableFileZero = diffTableFileZero;
	}

	public void setDiffTableFileOne(Vector<DiffInfoCommon> diffTableFileOne)
	{
		this.diffTableFileOne = diffTableFileOne;
	}

	public void setDiffTableFileTwo(Vector<DiffInfoCommon> diffTableFileTwo)
	{
		this.diffTableFileTwo = diffTableFileTwo;
	}
}
