/*
 * Draws a scaled overview strip of merge differences on a double-buffered canvas and turns mouse
 * clicks on that strip into jumps to a difference. There are two views. The content view maps each
 * output difference block onto the canvas height. The placement view draws one 12-pixel column per
 * input file and joins the matching blocks with lines. Each paint first refreshes every table
 * reference and count from MergeUI through getTableValues, then rebuilds the hit rectangles into
 * the location vectors. The mouse-up handler later searches those vectors, so a click is resolved
 * against the last painted layout. updateDifference switches the view and asks for a redraw.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.core.DiffInfoCommon;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.MergeUIStatus;
import com.ibm.tpf.merge.core.TextRefFiles;
import com.ibm.tpf.merge.core.TextRefOutput;
import com.ibm.tpf.merge.preferences.EditorPreferences;

import java.awt.Dimension;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class NavigatorPanel implements PaintListener, MouseListener {

	private MergeUI mergeUI;
	private MergeDialogParams mdParms;
	private MergeUIStatus mUIStatus;
	private MergeUIParams mUIParams;
	private EditorPreferences editorPref;
	private Composite parent;
	private Color color_Light_Gray;
	/**
	 * One hit rectangle per output difference, at the index of its zero-based difference number;
	 * cleared and refilled on every content-view paint.
	 */
	private Vector<DifferenceLocations> differenceQuards;
	/**
	 * Hit rectangles for the first, second and third placement columns, rebuilt on every
	 * placement-view paint; the third vector stays empty in a two-way merge.
	 */
	private Vector<DifferenceLocations> moveDiff1Quards;
	private Vector<DifferenceLocations> moveDiff2Quards;
	private Vector<DifferenceLocations> moveDiff3Quards;
	private Vector<DiffInfoCommon> diffTableOutput;
	private Vector<DiffInfoCommon> diffTableFileZero;
	private Vector<DiffInfoCommon> diffTableFileOne;
	private Vector<DiffInfoCommon> diffTableFileTwo;
	private Vector<TextRefOutput> tableOutput;
	private Vector<TextRefFiles> tableFileZero;
	private Vector<TextRefFiles> tableFileOne;
	private Vector<TextRefFiles> tableFileTwo;
	private Dimension dimension;
	private Canvas canvas;
	/**
	 * Chooses which of the two paint methods runs and which hit-test method a click uses.
	 */
	private boolean isContentView = true;
	private int currDiff;
	/**
	 * Number of output table lines; the divisor that scales line numbers to pixels in the content
	 * view.
	 */
	private int size;
	private int totaldiffs;
	private int toprec;
	private int bottomrec;
	private int input1Size = 0;
	private int input2Size = 0;
	private int input3Size = 0;
	/**
	 * Largest of the three input table sizes; the common scale divisor for every placement column.
	 */
	private int totalLines = 0;

	/**
	 * Constructor
	 */
	public NavigatorPanel(MergeUI mergeUI) {
		this.mergeUI = mergeUI;
		parent = mergeUI.getTPFMerge().getShell();
		// Needs mergeUI to be assigned already, because getTableValues reads everything through
		// it.
		getTableValues();
		differenceQuards = new Vector<DifferenceLocations>();
		moveDiff1Quards = new Vector<DifferenceLocations>();
		moveDiff2Quards = new Vector<DifferenceLocations>();
		moveDiff3Quards = new Vector<DifferenceLocations>();
		// Created here and released in dispose; it is both the canvas background and the clearing
		// color of the placement view.
		color_Light_Gray = new Color(parent.getDisplay(), 220, 220, 220);
	}

	public void createContents(Composite parent) {
		// The canvas exists only after this call; updateNavigatorPanel guards against a null
		// canvas, but setNavigatorWidthHint and isDisposed need this call to have run.
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.BORDER);
		canvas.addPaintListener(this);
		canvas.addMouseListener(this);
		canvas.setBackground(color_Light_Gray);
		// setNavigatorWidthHint casts the layout data to GridData, so this must stay a GridData.
		canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	}

	public void setNavigatorWidthHint(int widthHint) {
		((GridData) canvas.getLayoutData()).widthHint = widthHint;
	}

	/**
	 * setting the Vector differences.
	 */
	private void getTableValues() {
		// Re-reads every reference and count on each call, so a paint always reflects the current
		// tables and the current difference held in the status object.
		mUIStatus = mergeUI.getMergeUIStatus();
		mdParms = mergeUI.getMergeDialogParams();
		mUIParams = mergeUI.getMergeUIParams();
		editorPref = mergeUI.getMergePreferences().getEditorPreferences();
		diffTableOutput = mUIParams.getDiffTableOutput();
		diffTableFileZero = mUIParams.getDiffTableFileZero();
		diffTableFileOne = mUIParams.getDiffTableFileOne();
		diffTableFileTwo = mUIParams.getDiffTableFileTwo();
		tableOutput = mUIParams.getTableOutput();
		tableFileZero = mUIParams.getTableFileZero();
		tableFileOne = mUIParams.getTableFileOne();
		tableFileTwo = mUIParams.getTableFileTwo();
		// Zero-based; the paint loops count differences from 1 and match the current one with diff
		// == currDiff + 1.
		currDiff = mUIStatus.getCurrentDiff();
		size = tableOutput.size();
		totaldiffs = mUIParams.totalDifferences;
		input1Size = tableFileZero.size();
		input2Size = tableFileOne.size();
		input3Size = tableFileTwo.size();
		// For example, input sizes 120, 95 and 130 give 130 lines for the placement scale.
		totalLines = Math.max(input1Size, Math.max(input2Size, input3Size));
	}

	public void paintControl(PaintEvent e) {
		// The flag is tested twice, so exactly one of the two views is painted.
		if (isContentView)
			paintContentView(e.gc);
		if (!isContentView)
			paintPlacementView(e.gc);
	}

	/**
	 * Paints the content view
	 */
	private void paintContentView(GC gc) {
		// Bottom edge of the previous difference block, where the next common-block fill starts.
		int nexttop = 0;
		getTableValues();
		dimension = new Dimension(canvas.getSize().x, canvas.getSize().y);
		differenceQuards.removeAllElements();
		for (int diff = 1; diff <= totaldiffs; diff++) {
			DiffInfoCommon od = diffTableOutput.elementAt(diff - 1);
			int start = od.getStartBlock();
			int end = od.getEndBlock();
			end++;
			// Scales the line range to height minus 10 pixels; with height 410, size 200 and block
			// 50..59 (end becomes 60), toprec = round(50*400/200) = 100 and bottomrec =
			// round(60*400/200) = 120.
			toprec = Math.round((float) start * (dimension.height - 10) / size);
			bottomrec = Math.round((float) end * (dimension.height - 10) / size);
			// Blocks under 3 pixels are widened by one pixel on each side so they stay visible and
			// clickable; 100..101 becomes 99..102.
			if ((bottomrec - toprec) < 3) {
				toprec--;
				bottomrec++;
			}
			// Only the first difference fills the common area from the top of the canvas.
			if (diff == 1) {
				if (start != 0) {
					gc.setBackground(editorPref.getColor_NaviCommonBlock());
					gc.fillRectangle(15, 0, dimension.width - 30, toprec + 1);
				} else {
					gc.setBackground(editorPref.getColor_NaviCommonBlock());
					gc.fillRectangle(15, 0, dimension.width - 30, bottomrec);
				}
			} else {
				gc.setBackground(editorPref.getColor_NaviCommonBlock());
				gc.fillRectangle(15, nexttop, dimension.width - 30, toprec);
			}
			// diff is one-based, so this marks every block except the current one.
			if (diff != currDiff + 1) {
				gc.setBackground(editorPref.getColor_NaviDiffBlock());
				gc.fillRectangle(15, toprec, dimension.width - 30, bottomrec);
			} else {
				gc.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
				gc.fillRectangle(15, toprec, dimension.width - 30, bottomrec);
			}
			// The hit rectangle spans x from 15 to width minus 15, matching the drawn strip.
			DifferenceLocations diffLocation = new DifferenceLocations(toprec, bottomrec, 15, dimension.width - 15);
			differenceQuards.addElement(diffLocation);
			nexttop = bottomrec;
		}
		// Fills from the last block down with the common color, then paints the bottom 19-pixel
		// band in the matched background color.
		gc.setBackground(editorPref.getColor_NaviCommonBlock());
		gc.fillRectangle(15, nexttop, dimension.width - 30, dimension.height - 20);
		gc.setBackground(editorPref.getColor_Matched_BG());
		gc.fillRectangle(15, dimension.height - 19, dimension.width - 30, dimension.height);
		// Leaves toprec and bottomrec holding the scaled bounds of the current difference;
		// elementAt needs currDiff to be below totaldiffs.
		if (totaldiffs > 0) {
			DiffInfoCommon od = diffTableOutput.elementAt(currDiff);
			int start = od.getStartBlock();
			int end = od.getEndBlock() + 1;
			toprec = Math.round((float) start * (dimension.height - 10) / size);
			bottomrec = Math.round((float) end * (dimension.height - 10) / size);
		}
		// The outline is drawn last so that it sits on top of all the fills.
		gc.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		gc.drawRectangle(15, 0, dimension.width - 30, dimension.height - 20);
	}

	/**
	 * Paints the placement view
	 */
	private void paintPlacementView(GC gc) {
		int prevbot1 = 0;
		int prevbot2 = 0;
		int prevbot3 = 0;
		int point1y = 0;
		int point2y = 0;
		int toprec1 = 0;
		int bottomrec1 = 0;
		int toprec2 = 0;
		int bottomrec2 = 0;
		int toprec3 = 0;
		int bottomrec3 = 0;
		int reference1 = 0;
		int reference2 = 0;
		int reference3 = 0;
		int canvasValue1 = 0;
		int canvasValue2 = 0;
		int canvasValue3 = 0;
		int start3 = 0;
		int end3 = 0;
		getTableValues();
		dimension = new Dimension(canvas.getSize().x, canvas.getSize().y);

		// Column x positions: 10, 32 and 54 for three inputs, or 16 and 46 for a two-way merge,
		// where the third column is not drawn.
		if (!mUIParams.isTwowayMerge) {
			canvasValue1 = 10;
			canvasValue2 = 32;
			canvasValue3 = 54;
		} else {
			canvasValue1 = 16;
			canvasValue2 = 46;
			canvasValue3 = 0;
		}
		// Clears the strip before any column is drawn, because this view does not cover the whole
		// width.
		gc.setBackground(color_Light_Gray);
		gc.fillRectangle(15, 0, dimension.width - 30, dimension.height);
		gc.fillRectangle(15, 0, dimension.width - 30, dimension.height - 20);
		moveDiff1Quards.removeAllElements();
		moveDiff2Quards.removeAllElements();
		moveDiff3Quards.removeAllElements();
		for (int diff = 1; diff <= totaldiffs; diff++) {
			// Each input's difference table is indexed like the output table, so entry diff - 1 is
			// the same difference in every file.
			DiffInfoCommon diffInfoCommon = diffTableFileZero.elementAt(diff - 1);
			int start1 = diffInfoCommon.getStartBlock();
			int end1 = diffInfoCommon.getEndBlock() + 1;
			// The line recorded at the block's first table row decides whether the block is drawn;
			// a value of -1 skips its fill, its connector and its prevbot update.
			TextRefFiles tableFile = tableFileZero.elementAt(start1);
			reference1 = tableFile.line;
			diffInfoCommon = diffTableFileOne.elementAt(diff - 1);
			int start2 = diffInfoCommon.getStartBlock();
			int end2 = diffInfoCommon.getEndBlock() + 1;
			tableFile = tableFileOne.elementAt(start2);
			reference2 = tableFile.line;
			if (!mUIParams.isTwowayMerge) {
				// The third input's tables are read only when the dialog holds exactly three input
				// file paths.
				if (mdParms.getInputFileLocalPaths().size() == 3) {
					diffInfoCommon = diffTableFileTwo.elementAt(diff - 1);
					start3 = diffInfoCommon.getStartBlock();
					end3 = diffInfoCommon.getEndBlock() + 1;
					tableFile = tableFileTwo.elementAt(start3);
					reference3 = tableFile.line;
				}
			}
			// Every column uses totalLines as its divisor, so equal line numbers line up across
			// columns; with height 210, totalLines 100 and block 30..34 (end 35), the block spans
			// 60 to 70.
			toprec1 = Math.round((float) start1 * (dimension.height - 10) / totalLines);
			bottomrec1 = Math.round((float) end1 * (dimension.height - 10) / totalLines);
			DifferenceLocations diffLocation = new DifferenceLocations(toprec1, bottomrec1, canvasValue1,
					canvasValue1 + 12);
			moveDiff1Quards.addElement(diffLocation);
			toprec2 = Math.round((float) start2 * (dimension.height - 10) / totalLines);
			bottomrec2 = Math.round((float) end2 * (dimension.height - 10) / totalLines);
			diffLocation = new DifferenceLocations(toprec2, bottomrec2, canvasValue2, canvasValue2 + 12);
			moveDiff2Quards.addElement(diffLocation);
			if (!mUIParams.isTwowayMerge) {
				toprec3 = Math.round((float) start3 * (dimension.height - 10) / totalLines);
				bottomrec3 = Math.round((float) end3 * (dimension.height - 10) / totalLines);
				diffLocation = new DifferenceLocations(toprec3, bottomrec3, canvasValue3, canvasValue3 + 12);
				moveDiff3Quards.addElement(diffLocation);
			}
			// Fills the common gap from the previous drawn block down to this block in each
			// column.
			gc.setBackground(editorPref.getColor_NaviCommonBlock());
			gc.fillRectangle(canvasValue1, prevbot1, 12, toprec1 + 1);
			gc.fillRectangle(canvasValue2, prevbot2, 12, toprec2 + 1);
			if (!mUIParams.isTwowayMerge)
				gc.fillRectangle(canvasValue3, prevbot3, 12, toprec3 + 1);
			if (reference1 != -1) {
				if (diff == currDiff + 1) {
					gc.setBackground(editorPref.getColor_CurrentDiff_0_BG());
				} else {
					gc.setBackground(editorPref.getColor_NaviDiffBlock());
				}
				gc.fillRectangle(canvasValue1, toprec1, 12, bottomrec1);
			}
			if (reference2 != -1) {
				if (diff == currDiff + 1) {
					gc.setBackground(editorPref.getColor_CurrentDiff_1_BG());
				} else {
					gc.setBackground(editorPref.getColor_NaviDiffBlock());
				}
				gc.fillRectangle(canvasValue2, toprec2, 12, bottomrec2);
			}
			if (!mUIParams.isTwowayMerge && reference3 != -1) {
				if (diff == currDiff + 1) {
					gc.setBackground(editorPref.getColor_CurrentDiff_2_BG());
				} else {
					gc.setBackground(editorPref.getColor_NaviDiffBlock());
				}
				gc.fillRectangle(canvasValue3, toprec3, 12, bottomrec3);
			}
			// The connector runs from the right edge of column one to the left edge of column two
			// at each block's midpoint; the halving is integer division, so (70-60)/2 gives y =
			// 65.
			if (reference1 != -1 && reference2 != -1) {
				point1y = Math.round((bottomrec1 - toprec1) / 2);
				point2y = Math.round((bottomrec2 - toprec2) / 2);
				gc.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_BLACK));
				gc.drawLine(canvasValue1 + 12, point1y + toprec1, canvasValue2, point2y + toprec2);
			}
			if (!mUIParams.isTwowayMerge) {
				if (reference2 != -1 && reference3 != -1) {
					point1y = Math.round((bottomrec2 - toprec2) / 2);
					point2y = Math.round((bottomrec3 - toprec3) / 2);
					gc.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_BLACK));
					gc.drawLine(canvasValue2 + 12, point1y + toprec2, canvasValue3, point2y + toprec3);
				}
			}
			// prevbot advances only past drawn blocks, so the next gap fill starts below the last
			// visible block.
			if (reference1 != -1)
				prevbot1 = bottomrec1;
			if (reference2 != -1)
				prevbot2 = bottomrec2;
			if (!mUIParams.isTwowayMerge) {
				if (reference3 != -1)
					prevbot3 = bottomrec3;
			}
		}
		// Fills every column below its last drawn block.
		gc.setBackground(editorPref.getColor_NaviCommonBlock());
		gc.fillRectangle(canvasValue1, prevbot1, 12, dimension.height - 20);
		gc.fillRectangle(canvasValue2, prevbot2, 12, dimension.height - 20);
		if (!mUIParams.isTwowayMerge)
			gc.fillRectangle(canvasValue3, prevbot3, 12, dimension.height - 20);
	}

	/**
	 * Updates the contents of the difference panel
	 */
	public void updateDifference(int naviType) {
		// 31 selects the content view, anything else the placement view
		if (naviType == 31) {
			isContentView = true;
		} else {
			isContentView = false;
		}
		// The redraw is requested only when a navigator composite is visible.
		updateNavigatorPanel();
	}

	/**
	 * Returns true if either the the navi_content_panel or the
	 * navi_placement_panel composite is visible.
	 */
	private boolean isNavigatorVisiable() {
		// Composites are looked up by name in MergeUI; the placement name is checked only when the
		// content one is not visible.
		if (mergeUI.isVisableComposite("navi_content_panel")) {
			return true;
		} else {
			if (mergeUI.isVisableComposite("navi_placement_panel")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates the contents of the navigator panel
	 */
	private void updateNavigatorPanel() {
		// Before createContents runs the canvas is null and nothing is redrawn.
		if (isNavigatorVisiable() && canvas != null) {
			canvas.redraw();
		}
	}

	/**
	 * Finds the first content rectangle containing the click (edges inclusive); its index is the
	 * zero-based difference passed to Navigate. A click on the current difference or on a gap
	 * changes nothing.
	 */
	private void gotoContentDiff(int x, int y) {
		DifferenceLocations tempLocation;
		Navigate nv = new Navigate(mergeUI);
		int selectedDiff;
		for (selectedDiff = 0; selectedDiff < differenceQuards.size(); selectedDiff++) {
			tempLocation = differenceQuards.elementAt(selectedDiff);
			if (x >= tempLocation.left && x <= tempLocation.right && y >= tempLocation.top
					&& y <= tempLocation.bottom) {
				if (selectedDiff != mUIStatus.getCurrentDiff()) {
					nv.gotoDifference(selectedDiff, false);
					mUIStatus.setCurrentDiff(selectedDiff);
					updateNavigatorPanel();
				}
				break;
			}
		}
	}

	/**
	 * Searches the placement columns in order, and the first column hit wins; the found flag skips
	 * the later columns, and a miss in all of them does nothing.
	 */
	private void gotoPlacementDiff(int x, int y) {
		int selectedDiff = 0;
		DifferenceLocations tempLocation;
		boolean found = false;
		Navigate nv = new Navigate(mergeUI);
		for (selectedDiff = 0; selectedDiff < moveDiff1Quards.size(); selectedDiff++) {
			tempLocation = moveDiff1Quards.elementAt(selectedDiff);
			if (x >= tempLocation.left && x <= tempLocation.right && y >= tempLocation.top
					&& y <= tempLocation.bottom) {
				if (selectedDiff != mUIStatus.getCurrentDiff()) {
					nv.gotoDifference(selectedDiff, false);
					mUIStatus.setCurrentDiff(selectedDiff);
					updateNavigatorPanel();
				}
				found = true;
				break;
			}
		}
		if (!found) {
			for (selectedDiff = 0; selectedDiff < moveDiff2Quards.size(); selectedDiff++) {
				tempLocation = moveDiff2Quards.elementAt(selectedDiff);
				if (x >= tempLocation.left && x <= tempLocation.right && y >= tempLocation.top
						&& y <= tempLocation.bottom) {
					if (selectedDiff != mUIStatus.getCurrentDiff()) {
						nv.gotoDifference(selectedDiff, false);
						mUIStatus.setCurrentDiff(selectedDiff);
						updateNavigatorPanel();
					}
					found = true;
					break;
				}
			}
		}
		if (!found) {
			for (selectedDiff = 0; selectedDiff < moveDiff3Quards.size(); selectedDiff++) {
				tempLocation = moveDiff3Quards.elementAt(selectedDiff);
				if (x >= tempLocation.left && x <= tempLocation.right && y >= tempLocation.top
						&& y <= tempLocation.bottom) {
					if (selectedDiff != mUIStatus.getCurrentDiff()) {
						nv.gotoDifference(selectedDiff, false);
						mUIStatus.setCurrentDiff(selectedDiff);
						updateNavigatorPanel();
					}
					found = true;
					break;
				}
			}
		}
	}

	public boolean isContentView() {
		return isContentView;
	}

	public void setIsContentView(boolean isContentView) {
		this.isContentView = isContentView;
	}

	/**
	 * Only the button release navigates; press and double-click are ignored.
	 */
	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	}

	public void mouseUp(MouseEvent e) {
		// The hit test and navigation run under a busy cursor on the event's display; the Runnable
		// reads the event's coordinates when it runs.
		Runnable job = new Runnable() {		
			public void run() {
				int x = e.x;
				int y = e.y;
				if (isContentView) {
					gotoContentDiff(x, y);
				} else {
					gotoPlacementDiff(x, y);
				}				
			}
		};
		BusyIndicator.showWhile(e.display, job);
	}

	/**
	 * Disposes the navigator panel.
	 */
	public void dispose() {
		// Releases only the color created in the constructor; the isDisposed check lets dispose be
		// called more than once.
		if (!color_Light_Gray.isDisposed()) {
			color_Light_Gray.dispose();
		}
	}

	/**
	 * Returns true if the navigator panel is disposed.
	 */
	public boolean isDisposed() {
		// Depends on the canvas, so it needs createContents to have run.
		if (canvas.isDisposed()) {
			return true;
		}
		return false;
	}

	/**
	 * Pixel rectangle of one drawn block; the hit tests treat all four edges as inside.
	 */
	class DifferenceLocations {
		private int top;
		private int bottom;
		private int left;
		private int right;

		public DifferenceLocations(int t, int b, int l, int r) {
			top = t;
			bottom = b;
			left = l;
			right = r;
		}

		/**
		 * True only when all four edges are equal.
		 */
		public boolean areSame(DifferenceLocations previous) {
			if (previous.bottom == bottom && previous.top == top && previous.left == left
					&& previous.right == right) {
				return true;
			} else {
				return false;
			}
		}
	}
}
