/*
 * Saves a merge's dialog parameters, view flags and editor tables to a binary file with
 * DataOutputStream, and reads them back with DataInputStream so that a merge can be resumed. The
 * file holds a header string and a version int, then the parameters, then an optional status block
 * and an optional tables block, each preceded by a presence boolean. The read methods must consume
 * fields in exactly the order the write methods emit them. Any change to writeParams or
 * writeTables therefore needs the matching change in readParams or readTables, and a new VERSION.
 * A read keeps its results in the saved fields; updateTPFmerge hands the parameters to the merge,
 * and updateMergeUI later pushes the status and tables into the editor page.
 */
package com.ibm.tpf.merge.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PartInitException;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.ui.MergeUI;

/**
 * A merge session file (*.mg): the merge's dialog parameters (inputs, output, options, the
 * directory merge list), the view status and the output tables of the merge editor (the output
 * lines, the edited text and the difference blocks), so that a merge can be continued later.
 * <p>
 * Writing: {@link #TPFMergeStoreSession(TPFMerge, String)} then {@link #createMergeSessionFile()}.
 * Reading: {@link #TPFMergeStoreSession(TPFMerge, String, String, String)},
 * {@link #readMergeSessionFile()}, {@link #updateTPFmerge()} (before the merge runs again on the
 * inputs) and {@link #updateMergeUI()} (once the merge editor page exists, before its controls).
 */
public class TPFMergeStoreSession {

	/**
	 * Written first with writeUTF and checked first on read, so a file that does not start with
	 * this string is rejected.
	 */
	private static final String HEADER = "TPF Merge session"; //$NON-NLS-1$
	/**
	 * Checked right after the header, and readMergeSessionFile refuses any other number, so raise
	 * it whenever the layout written below changes.
	 */
	private static final int VERSION = 1;

	private TPFMerge tpfmerge;
	private MergeUI mergeUi;
	private final String filePath;
	/**
	 * Empty rather than null, so updateTPFmerge can test its length without a null check.
	 */
	private String fileUNCpath = ""; //$NON-NLS-1$
	private String inputpath = ""; //$NON-NLS-1$

	// what a read session file holds
	private MergeDialogParams savedParams;
	/**
	 * Holds the view flags in the order createMergeSessionFile writes them, and stays null when
	 * the file had no status block.
	 */
	private boolean[] savedStatus;
	private int savedCurrentDiff;
	private int savedPreviousDiff;
	/**
	 * The table fields stay null when the file had no tables block; updateMergeUI treats a null
	 * savedTableOutput as nothing to restore.
	 */
	private Vector<TextRefOutput> savedTableOutput;
	private Vector<TextComposite> savedTableComposite;
	private Vector<String> savedTableEdit;
	private Vector<DiffInfoComposite> savedDiffTableComposite;
	private Vector<DiffInfoCommon> savedDiffTableOutput;

	/** A session to be written to outFile from the merge's current state. */
	public TPFMergeStoreSession(TPFMerge tpfmerge, String outFile) {
		this.tpfmerge = tpfmerge;
		this.filePath = outFile;
		if (tpfmerge != null) {
			// The UI may not exist yet, so createMergeSessionFile fetches it again if it is still
			// null.
			this.mergeUi = tpfmerge.GetMergeUI();
		}
	}

	/** A session to be read from file (local path), opened from uncPath / inputPath. */
	public TPFMergeStoreSession(TPFMerge tpfmerge, String file, String uncPath, String inputPath) {
		this.tpfmerge = tpfmerge;
		this.filePath = file;
		this.fileUNCpath = uncPath != null ? uncPath : ""; //$NON-NLS-1$
		this.inputpath = inputPath != null ? inputPath : ""; //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- writing

	public boolean createMergeSessionFile() {
		if (tpfmerge == null || filePath == null) {
			return false;
		}
		if (mergeUi == null) {
			mergeUi = tpfmerge.GetMergeUI();
		}
		// Try-with-resources closes, and so flushes, the buffered stream on both the normal path
		// and the exception path.
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)))) {
			out.writeUTF(HEADER);
			out.writeInt(VERSION);
			// The parameters block has no presence flag, unlike status and tables, so
			// getMergeDialogParms must return a non-null object here.
			writeParams(out, tpfmerge.getMergeDialogParms(), tpfmerge.isDirMerge());
			MergeUIStatus st = tpfmerge.getMergeUIStatus();
			boolean hasStatus = st != null;
			out.writeBoolean(hasStatus);
			if (hasStatus) {
				// Positions 0 to 7 here become savedStatus[0] to savedStatus[7] in updateMergeUI.
				// The count is written first so the reader sizes its array from the file.
				boolean[] flags = { st.getIsCompositeInputView(), st.getScrollTogether(), st.getToolbar(),
						st.getStatusBar(), st.getNavigator(), st.getCollisions(), st.getLegend(),
						st.getIsLineShown() };
				out.writeInt(flags.length);
				for (boolean f : flags) {
					out.writeBoolean(f);
				}
				out.writeInt(st.getCurrentDiff());
				out.writeInt(st.getPreviousDiff());
			}
			// Tables come from the editor page; without a UI only a false marker is written, and a
			// later read leaves the table fields null.
			MergeUIParams p = mergeUi != null ? mergeUi.getMergeUIParams() : null;
			out.writeBoolean(p != null);
			if (p != null) {
				writeTables(out, p);
			}
			return true;
		} catch (IOException e) {
			// Any write error is traced and reported as false, and the file may by then be partly
			// written.
			TPFMergePlugin.writeTrace(getClass().getName(), NLS.bind(Resources.TPFMergeStoreSession_1, filePath) + ' ' + e.getMessage(), 20);
			return false;
		}
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		// A lone false stands for null, so null and "" stay distinct on read.
		out.writeBoolean(s != null);
		if (s != null) {
			// writeUTF is limited to 64K bytes, so long text goes as chars
			out.writeInt(s.length());
			out.writeChars(s);
		}
	}

	private static void writeStrings(DataOutputStream out, String[] a) throws IOException {
		// A null array is written as -1, and readStrings returns null for any negative count. An
		// empty array writes 0 and reads back as an empty array.
		out.writeInt(a == null ? -1 : a.length);
		if (a != null) {
			for (String s : a) {
				writeString(out, s);
			}
		}
	}

	private static void writeParams(DataOutputStream out, MergeDialogParams mp, boolean isDirMerge) throws IOException {
		out.writeBoolean(mp.isAutoMergeOverride());
		out.writeBoolean(mp.isCopyUnmatchedFiles());
		out.writeBoolean(mp.isOverwriteExistingOutput());
		out.writeBoolean(mp.isUnixLinebreak());
		out.writeBoolean(isDirMerge);
		// Always exactly three slots; empty local paths become null, so they read back as null
		// rather than "".
		String[] inputs = new String[3];
		for (int n = 1; n <= 3; n++) {
			String s = mp.getInputFileLocalPath(n);
			inputs[n - 1] = s.length() > 0 ? s : null;
		}
		writeStrings(out, inputs);
		writeStrings(out, mp.getMergeFileUNCPath());
		writeStrings(out, mp.getSaveFiles());
		writeString(out, mp.getOutputFile() != null ? mp.getOutputLocalPath() : null);
		Vector<String> filters = mp.getFileFilters();
		writeStrings(out, filters != null ? filters.toArray(new String[0]) : null);
		out.writeInt(mp.getDirsNestingLevel());
		out.writeBoolean(mp.isSaveMergeSession());
		writeString(out, mp.getSaveMergeSessionLocation() != null ? mp.getSaveMergeSessionLocalPath() : null);
		Vector<MergeFilesInfo> list = mp.getDirMergeList();
		// A null list writes a count of 0, so it reads back as an empty list, not as null.
		out.writeInt(list != null ? list.size() : 0);
		if (list != null) {
			for (MergeFilesInfo mfi : list) {
				writeStrings(out, mfi.inputLocalPaths);
				writeStrings(out, mfi.inputUNCPaths);
				writeString(out, mfi.outputLocalPath);
				writeString(out, mfi.outputUNCPath);
				out.writeBoolean(mfi.isFinised());
			}
		}
	}

	/**
	 * Each table is a count followed by its rows; a composite difference row carries start and end
	 * for three files plus the changed-file value.
	 */
	private static void writeTables(DataOutputStream out, MergeUIParams p) throws IOException {
		Vector<TextRefOutput> to = p.getTableOutput();
		out.writeInt(to.size());
		for (TextRefOutput t : to) {
			out.writeInt(t.textRef);
			out.writeByte(t.flag);
		}
		Vector<TextComposite> tc = p.getTableComposite();
		out.writeInt(tc.size());
		for (TextComposite t : tc) {
			writeString(out, t.text);
			out.writeByte(t.flag);
			out.writeInt(t.line);
		}
		Vector<String> te = p.getTableEdit();
		// Edited text goes as a string array, so entries may be long or null.
		writeStrings(out, te.toArray(new String[0]));
		Vector<DiffInfoComposite> dc = p.getDiffTableComposite();
		out.writeInt(dc.size());
		for (DiffInfoComposite d : dc) {
			for (int i = 0; i < 3; i++) {
				out.writeInt(d.getStart(i));
				out.writeInt(d.getEnd(i));
			}
			out.writeInt(d.getChangedFile());
		}
		Vector<DiffInfoCommon> dout = p.getDiffTableOutput();
		out.writeInt(dout.size());
		for (DiffInfoCommon d : dout) {
			out.writeInt(d.getStartBlock());
			out.writeInt(d.getEndBlock());
		}
	}

	// ---------------------------------------------------------------- reading

	/**
	 * Reads the session file.
	 * @return false when it is missing or is not a merge session file of this version
	 */
	public boolean readMergeSessionFile() {
		// A missing path, or a path that is a directory, returns false without a trace.
		if (filePath == null || !new File(filePath).isFile()) {
			return false;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)))) {
			// Checked before any other field, so a file of another format or version is rejected
			// without reading further.
			if (!HEADER.equals(in.readUTF()) || in.readInt() != VERSION) {
				return false;
			}
			savedParams = readParams(in);
			// When this flag is false, savedStatus stays null and updateMergeUI leaves the view
			// status alone.
			if (in.readBoolean()) {
				int n = in.readInt();
				savedStatus = new boolean[n];
				for (int i = 0; i < n; i++) {
					savedStatus[i] = in.readBoolean();
				}
				savedCurrentDiff = in.readInt();
				savedPreviousDiff = in.readInt();
			}
			if (in.readBoolean()) {
				readTables(in);
			}
			return true;
		} catch (IOException | RuntimeException e) {
			TPFMergePlugin.writeTrace(getClass().getName(), NLS.bind(Resources.TPFMergeStoreSession_1, filePath) + ' ' + e.getMessage(), 20);
			savedParams = null;
			return false;
		}
	}

	private static String readString(DataInputStream in) throws IOException {
		if (!in.readBoolean()) {
			return null;
		}
		int len = in.readInt();
		// Reads exactly len chars as written by writeChars; a file that ends early throws
		// EOFException, which readMergeSessionFile catches.
		char[] c = new char[len];
		for (int i = 0; i < len; i++) {
			c[i] = in.readChar();
		}
		return new String(c);
	}

	private static String[] readStrings(DataInputStream in) throws IOException {
		int n = in.readInt();
		// A negative count is the null marker from writeStrings.
		if (n < 0) {
			return null;
		}
		String[] a = new String[n];
		for (int i = 0; i < n; i++) {
			a[i] = readString(in);
		}
		return a;
	}

	private MergeDialogParams readParams(DataInputStream in) throws IOException {
		MergeDialogParams mp = new MergeDialogParams();
		mp.setAutoMergeOverride(in.readBoolean());
		mp.setCopyUnmatchedFiles(in.readBoolean());
		mp.setOverwriteExistingOutput(in.readBoolean());
		mp.setUnixLinebreak(in.readBoolean());
		mp.setIsDirMerge(in.readBoolean());
		String[] inputs = readStrings(in);
		// At most three inputs are applied, to slots 1 to 3, and a null slot is passed to the
		// setter as it is.
		for (int n = 0; inputs != null && n < inputs.length && n < 3; n++) {
			mp.setInputFileLocalPath(n + 1, inputs[n]);
		}
		String[] unc = readStrings(in);
		if (unc != null) {
			mp.setMergeFileUNCPaths(unc);
		}
		String[] save = readStrings(in);
		if (save != null) {
			mp.setSaveFiles(save);
		}
		String output = readString(in);
		if (output != null) {
			mp.setOutputFileLocalPath(output);
		}
		String[] filters = readStrings(in);
		// Filters replace whatever the new parameters object starts with rather than being added
		// to it.
		mp.clearFileFilters();
		for (int i = 0; filters != null && i < filters.length; i++) {
			mp.addFileFilter(filters[i]);
		}
		mp.setDirsNestingLevel(in.readInt());
		mp.setSaveMergeSession(in.readBoolean());
		mp.setSaveMergeSessionLocalPath(readString(in));
		// The directory merge list is always set, and it is empty when the count is 0.
		int n = in.readInt();
		Vector<MergeFilesInfo> list = new Vector<MergeFilesInfo>();
		for (int i = 0; i < n; i++) {
			String[] inLocal = readStrings(in);
			String[] inUNC = readStrings(in);
			String outLocal = readString(in);
			String outUNC = readString(in);
			boolean finished = in.readBoolean();
			list.addElement(new MergeFilesInfo(inLocal, inUNC, outLocal, outUNC, finished));
		}
		mp.setDirMergeList(list);
		return mp;
	}

	private void readTables(DataInputStream in) throws IOException {
		int n = in.readInt();
		savedTableOutput = new Vector<TextRefOutput>(n);
		for (int i = 0; i < n; i++) {
			TextRefOutput t = new TextRefOutput();
			t.textRef = in.readInt();
			t.flag = in.readByte();
			savedTableOutput.addElement(t);
		}
		n = in.readInt();
		savedTableComposite = new Vector<TextComposite>(n);
		for (int i = 0; i < n; i++) {
			TextComposite t = new TextComposite();
			t.text = readString(in);
			t.flag = in.readByte();
			t.line = in.readInt();
			savedTableComposite.addElement(t);
		}
		String[] edits = readStrings(in);
		// A null edit array reads back as an empty vector, not as null.
		savedTableEdit = new Vector<String>();
		for (int i = 0; edits != null && i < edits.length; i++) {
			savedTableEdit.addElement(edits[i]);
		}
		n = in.readInt();
		savedDiffTableComposite = new Vector<DiffInfoComposite>(n);
		for (int i = 0; i < n; i++) {
			DiffInfoComposite d = new DiffInfoComposite();
			for (int k = 0; k < 3; k++) {
				d.setStart(k, in.readInt());
				d.setEnd(k, in.readInt());
			}
			d.setChangedFile(in.readInt());
			savedDiffTableComposite.addElement(d);
		}
		n = in.readInt();
		savedDiffTableOutput = new Vector<DiffInfoCommon>(n);
		for (int i = 0; i < n; i++) {
			DiffInfoCommon d = new DiffInfoCommon();
			d.setStartBlock(in.readInt());
			d.setEndBlock(in.readInt());
			savedDiffTableOutput.addElement(d);
		}
	}

	/**
	 * Gives the merge the read dialog parameters (and marks it as a restored session). The
	 * session is saved back to the file it was opened from.
	 * @return false when no session was read or one of its input files no longer exists
	 */
	public boolean updateTPFmerge() {
		if (savedParams == null || tpfmerge == null) {
			return false;
		}
		// The merge receives the parameters before the input files are checked, so it holds them
		// even when this method returns false.
		tpfmerge.setMdParms(savedParams);
		tpfmerge.setDirMerge(savedParams.isDirMerge());
		tpfmerge.setSessionRestored(true);
		// Saving is turned on and pointed at the file that was opened, so a later save writes to
		// this session file again.
		savedParams.setSaveMergeSession(true);
		if (filePath != null && filePath.length() > 0) {
			savedParams.setSaveMergeSessionLocalPath(filePath);
		}
		// The UNC path is set only when the UNC path array is longer than
		// INDEX_SAVESESSION_FILE_PATH.
		if (fileUNCpath.length() > 0 && savedParams.getMergeFileUNCPath() != null
				&& savedParams.getMergeFileUNCPath().length > MergeDialogParams.INDEX_SAVESESSION_FILE_PATH) {
			savedParams.setSaveSessionFileUNCPath(fileUNCpath);
		}
		if (savedParams.numInputFiles() < 2) {
			return false;
		}
		// Each input path from 1 to numInputFiles must exist on disk; the first one that is
		// missing gives false.
		for (int n = 1; n <= savedParams.numInputFiles(); n++) {
			if (!new File(savedParams.getInputFileLocalPath(n)).exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Puts the read view status and output tables into the merge editor page. The inputs must
	 * still give the same lines and differences as when the session was saved.
	 * @return false when the session does not fit the inputs as they are now
	 */
	public boolean updateMergeUI() throws PartInitException {
		// A page that has not been built yet throws instead of returning false, so callers must
		// create the page first.
		if (mergeUi == null) {
			throw new PartInitException(NLS.bind(Resources.TPFMergeStoreSession_1, filePath));
		}
		MergeUIStatus st = tpfmerge != null ? tpfmerge.getMergeUIStatus() : null;
		// Needs at least the eight flags written by createMergeSessionFile; a shorter or absent
		// array leaves the status unchanged.
		if (st != null && savedStatus != null && savedStatus.length >= 8) {
			st.setIsCompositeInputView(savedStatus[0]);
			st.setScrollTogether(savedStatus[1]);
			st.setToolbar(savedStatus[2]);
			st.setStatusBar(savedStatus[3]);
			st.setNavigator(savedStatus[4]);
			st.setCollisions(savedStatus[5]);
			st.setLegend(savedStatus[6]);
			st.setIsLineShown(savedStatus[7]);
			st.setCurrentDiff(savedCurrentDiff);
			st.setPreviousDiff(savedPreviousDiff);
		}
		// No tables block was read, so only the status is restored, and the result still counts as
		// a fit.
		if (savedTableOutput == null) {
			return true;
		}
		MergeUIParams p = mergeUi.getMergeUIParams();
		Vector<TextComposite> current = p.getTableComposite();
		// The saved tables fit only when the merge has just produced the same number of composite
		// rows and differences. For example, if an input gained a line, the sizes differ and false
		// is returned, leaving the recomputed tables in place.
		if (current.size() != savedTableComposite.size()
				|| p.getDiffTableComposite().size() != savedDiffTableComposite.size()) {
			return false;
		}
		for (int i = 0; i < current.size(); i++) {
			String a = current.elementAt(i).text;
			String b = savedTableComposite.elementAt(i).text;
			// Null-safe comparison: two null texts match, while one null against a non-null text
			// does not.
			if (a == null ? b != null : !a.equals(b)) {
				return false;
			}
		}
		// All five tables are replaced together, because output rows refer to composite and edit
		// rows by index.
		p.setTableComposite(savedTableComposite);
		p.setTableOutput(savedTableOutput);
		p.setTableEdit(savedTableEdit);
		p.setDiffTableComposite(savedDiffTableComposite);
		p.setDiffTableOutput(savedDiffTableOutput);
		return true;
	}

	public TPFMerge getTpfmerge() {
		return tpfmerge;
	}

	public void setTpfmerge(TPFMerge tpfmerge) {
		this.tpfmerge = tpfmerge;
	}

	public MergeUI getMergeUi() {
		return mergeUi;
	}

	public void setMergeUi(MergeUI mergeUi) {
		this.mergeUi = mergeUi;
	}

	public String getFileUNCpath() {
		return fileUNCpath;
	}

	public String getInputpath() {
		return inputpath;
	}
}
