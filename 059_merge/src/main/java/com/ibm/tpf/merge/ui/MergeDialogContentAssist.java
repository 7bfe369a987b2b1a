/*
 * Offers file name proposals for a comma-separated filter combo and writes a chosen proposal into
 * the list. Ctrl+Space reloads the dialog's local input paths and recomputes the proposals: the
 * names left after the list passes through each input's TFileFilter in turn. Key-release and mouse
 * events save the combo selection in fileFilterSelection. insertControlContents uses that saved
 * selection, not its cursorPosition argument, to place the text. Adapter calls for any control are
 * redirected to the one combo.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.core.TFileFilter;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;

/**
 * The MergeDialogContentAssist class
 * 
 * Listen to the the Filter combo field input. When <i>Ctrl+Space</i> is pressed, the
 * generated proposal will filter the possible file/dir names for the first, second and
 * third input resources by the filter that user typed. 
 * 
 */
public class MergeDialogContentAssist implements IControlContentAdapter
{
	/**
	 * NO_PROPOSALS
	 */
	public static final String NO_PROPOSALS = UIResources.MergeDialogContentAssist_NoProposals;

	/**
	 * TIP_CONTENT_ASSIST
	 */
	private static final String TIP_CONTENT_ASSIST = UIResources.MergeDialogContentAssist_0;

	private MergeDialog mDialog;

	private SimpleContentProposalProvider simpleContentProposalProvider;

	private ControlDecoration decoratedFileFilterCombo;

	private Point fileFilterSelection;

	private String[] mergeFileLocalPaths;

	private Combo fileFilterForDirMergeCombo;

	public MergeDialogContentAssist(MergeDialog mDialog, Combo fileFilterForDirMergeCombo)
	{
		this.mDialog = mDialog;
		this.fileFilterForDirMergeCombo = fileFilterForDirMergeCombo;
		fileFilterForDirMergeCombo.addKeyListener(new KeyPressListener());
		fileFilterForDirMergeCombo.addMouseListener(new MousePressListener());
		initContentAssist();
	}

	private void initContentAssist()
	{
		// Because the selection starts at (0,0), an insertion before any key or mouse event takes
		// the append branch.
		fileFilterSelection = new Point(0, 0);
		decoratedFileFilterCombo = new ControlDecoration(fileFilterForDirMergeCombo, SWT.CENTER);
		decoratedFileFilterCombo.setMarginWidth(2);
		Image lightBulb = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage();
		decoratedFileFilterCombo.setImage(lightBulb);
		decoratedFileFilterCombo.setShowOnlyOnFocus(true);
		decoratedFileFilterCombo.setDescriptionText(TIP_CONTENT_ASSIST);
		// With no activation characters, the popup opens only on the key stroke read from
		// resources. If that text fails to parse, keyStroke stays null.
		char[] autoActivationChars = new char[0];

		KeyStroke keyStroke = null;
		try
		{
			keyStroke = KeyStroke.getInstance(UIResources.MergeDialogContentAssist_1);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Starts with no proposals until updateContentProposal fills them.
		simpleContentProposalProvider = new SimpleContentProposalProvider(new String[0]);
		// install the content assist after it gets the masks
		new ContentProposalAdapter(fileFilterForDirMergeCombo, this, simpleContentProposalProvider, keyStroke, autoActivationChars);
	}

	protected void updateContentProposal()
	{
		// Must run before getPossibleFileFilters, which reads these paths; insertControlContents
		// also calls that method and relies on this field being set.
		mergeFileLocalPaths = mDialog.getMergeFileLocalPaths();
		simpleContentProposalProvider.setProposals(getPossibleFileFilters());
	}

	private String[] getPossibleFileFilters()
	{
		boolean[] traverse = new boolean[3];
		Vector<String> inputFilesVec = new Vector<String>();
		for (int index = 0; index < mergeFileLocalPaths.length - 1 && !(mergeFileLocalPaths[index].equals("")); index++)
		{
			String dirName = mergeFileLocalPaths[index];
			// if ends with "/*" (x/*), strip the wildcard and traverse the dir (x)
			if (dirName.endsWith(File.separator + "*"))
			{
				traverse[index] = true;
				inputFilesVec.addElement(dirName.substring(0, dirName.length() - 2)); 
			}
			// if it's a dir, traverse it
			else if (new File(dirName).isDirectory())
			{
				traverse[index] = true;
				inputFilesVec.addElement(dirName);
			} // if it's a file
			else
			{
				inputFilesVec.addElement(dirName);
			}
		}

		Vector<TFileFilter> fileFilters = new Vector<TFileFilter>();
		for (int i = 0; i < inputFilesVec.size(); i++)
		{
			// Directories get option 2 and files option 1, each with the dialog's nesting level.
			int dirOption = traverse[i] ? 2 : 1;
			File dir = new File(inputFilesVec.elementAt(i));
			fileFilters.addElement(new TFileFilter(dir, dirOption, mDialog.getDirNestingLevel()));
		}
		// Then using the filter to filter all the proposed filters that the Filter combo gets
		Vector<String> baseFileList = new Vector<String>();
		for (int i = 0; i < inputFilesVec.size(); i++)
		{
			TFileFilter fFilter = fileFilters.elementAt(i);
			// Filtering the first input with "*" seeds the list. Each later input refilters that
			// list, and its getFileList becomes the new base, so the list after the last input is
			// the result.
			if (i == 0)
			{
				// Use "*" as the filter of the first input
				// so that it gets all the possible file names after filtering
				// the first input
				Vector<String> needAllFileNames = new Vector<String>();
				needAllFileNames.addElement("*");
				baseFileList = fFilter.reFiltering(needAllFileNames);
			}
			else
			{
				// Proceed with the filter to filter the base file list
				fFilter.reFiltering(baseFileList);
				// and get all the file names remaining after filtering
				Vector<String> fileList = fFilter.getFileList();
				baseFileList = fileList;
			}
		}
		// The remaining file names are the proposals
		String[] poss = new String[baseFileList.size()];
		baseFileList.toArray(poss);
		// An empty result yields the single NO_PROPOSALS entry, which insertControlContents
		// ignores.
		if (poss.length == 0)
			poss = new String[]{NO_PROPOSALS};
		return poss;
	}

	public String getControlContents(Control control)
	{
		Combo fileFilterCombo = getFileFilterCombo(control);
		return fileFilterCombo.getText();
	}

	public int getCursorPosition(Control control)
	{
		Combo fileFilterCombo = getFileFilterCombo(control);
		// Reports the end of the selection as the caret.
		return fileFilterCombo.getSelection().y;
	}

	public Rectangle getInsertionBounds(Control control)
	{
		Combo fileFilterCombo = getFileFilterCombo(control);
		return new Rectangle(0, 0, fileFilterCombo.getBounds().width, fileFilterCombo.getBounds().height);
	}

	public void setCursorPosition(Control control, int index)
	{}

	/**
	 * Ignores cursorPosition and uses the saved fileFilterSelection instead. A non-empty selection
	 * from x to y is cut out first, and the caret moves to x.
	 */
	public void insertControlContents(Control control, String contents, int cursorPosition)
	{
		if (contents.equals(NO_PROPOSALS))
			return;
		Combo fileFilterCombo = getFileFilterCombo(control);
		String currentContent = getControlContents(control);
		int x = fileFilterSelection.x;
		int y = fileFilterSelection.y;
		int selectionPos = y;
		if (y - x != 0)
		{
			currentContent = currentContent.substring(0, x) + currentContent.substring(y);
			selectionPos = x;
		}

		// Empty content, or a caret at 0, appends the proposal and a comma at the end. Otherwise
		// the partial token left of the caret is replaced: "a.c,b" with the caret at 5 becomes
		// "a.c," + proposal + ",".
		if ((!(currentContent.trim().length() == 0)) && (!(selectionPos == 0)))
		{
			String firstHalf = currentContent.substring(0, selectionPos).trim();
			String secondHalf = "";
			// A caret at the end leaves secondHalf empty.
			if (selectionPos < currentContent.length())
			{
				secondHalf = currentContent.substring(selectionPos).trim();
			}
			if (!(firstHalf.endsWith(",")))
			{
				int lastIndexOfSeperator = firstHalf.lastIndexOf(",");
				if (lastIndexOfSeperator < 0)
				{
					lastIndexOfSeperator = -1;
				}
				// Keeps everything up to and including the last comma; with no comma, firstHalf
				// becomes empty.
				firstHalf = firstHalf.substring(0, lastIndexOfSeperator + 1);
				if (!secondHalf.equals(""))
				{
					// For a caret inside a token, take "a.c,bb,d.h" with the caret at 5:
					// secondHalf is "b,d.h". The fragment "b" is kept only if it equals a
					// proposal, while "d.h" is kept either way. With no comma after the caret, the
					// whole right part is dropped.
					String[] fileNames = getPossibleFileFilters();
					String fileName = secondHalf;
					int firstIndexOfSeperator = secondHalf.indexOf(",");
					if (firstIndexOfSeperator != -1)
					{
						fileName = secondHalf.substring(0, firstIndexOfSeperator).trim();
						secondHalf = secondHalf.substring(firstIndexOfSeperator + 1);
						for (int i = 0; i < fileNames.length; i++)
						{
							if (fileName.equals(fileNames[i]))
							{
								secondHalf = fileName + "," + secondHalf;
							}
						}
					}
					else
					{
						secondHalf = "";
					}
				}
			}
			currentContent = firstHalf + contents + "," + secondHalf;
		}
		else
		{
			currentContent = currentContent + contents + ",";
		}
		fileFilterCombo.setText(currentContent);
		fileFilterCombo.clearSelection();
		// Moves the caret to the end of the new text.
		int lastIndex = fileFilterCombo.getText().length();
		fileFilterCombo.setSelection(new Point(lastIndex, lastIndex));
	}

	public void setControlContents(Control control, String contents, int cursorPosition)
	{}
	
	private Combo getFileFilterCombo(Control control)
	{
		Combo fileFilterCombo = (Combo)control;
		// Any control maps to the directory-merge combo, but the cast still requires a Combo.
		if (fileFilterCombo.equals(fileFilterForDirMergeCombo))
		{
			return fileFilterCombo;
		}
		else
		{
			return fileFilterForDirMergeCombo;
		}
	}

	/**
	 * The KeyPressListener class
	 * 
	 */
	class KeyPressListener extends KeyAdapter
	{
		private final int KEY_SPACE = 32;

		/**
		 * Equals SWT.CTRL, and the equality test matches Ctrl alone, so an extra modifier such as
		 * Shift does not match.
		 */
		private final int KEY_CTRL = 0x40000;

		public void keyPressed(KeyEvent e)
		{
			// Ctrl+Space refreshes the proposals
			if (e.stateMask == KEY_CTRL && e.keyCode == KEY_SPACE)
			{
				updateContentProposal();
			}
		}

		public void keyReleased(KeyEvent e)
		{
			if (e.widget == fileFilterForDirMergeCombo)
			{
				// Saved on release so the selection reflects the effect of the key.
				fileFilterSelection = fileFilterForDirMergeCombo.getSelection();
			}
		}
	}

	/**
	 * The MousePressListener class
	 * 
	 */
	class MousePressListener extends MouseAdapter
	{
		public void mouseDown(MouseEvent e)
		{
			if (e.widget == fileFilterForDirMergeCombo)
			{
				fileFilterSelection = fileFilterForDirMergeCombo.getSelection();
			}
		}

		public void mouseUp(MouseEvent e)
		{
			// Events with a coordinate of -1 leave the saved selection unchanged.
			if (e.x == -1 || e.y == -1)
			{
				return;
			}
			if (e.widget == fileFilterForDirMergeCombo)
			{
				fileFilterSelection = fileFilterForDirMergeCombo.getSelection();
			}
		}
	}
}
