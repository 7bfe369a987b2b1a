/*
 * Adds print and save actions to the remote search results view. Both actions first walk the
 * view's tree under a progress dialog. The walk builds a map from each file to its search results.
 * It also expands collapsed files for a moment, then collapses them again. The user's tree
 * selection is then reduced to a smaller map of the same shape. Printing formats the chosen map
 * with fixed fields into a hidden StyledText and prints it later on the display thread. Saving
 * asks for fields, separator and output path, writes the lines to the output file's local replica,
 * then saves it. The shared fields viewer, fullResults and filesOnly are set during the walk and
 * read afterwards, so the walk must come first.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.SaveRemoteSearchInformation;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SaveSearchResultsToFileDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.internal.ui.view.search.SystemSearchTableView;
import org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.files.IHostFilePermissions;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.AbstractRemoteFile;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.themes.IThemeManager;

public class RemoteSearchAdditionalActions implements IViewActionDelegate 
{
	/**
	 * These two ids are matched against the action id in run. An action with any other id does
	 * nothing.
	 */
	private static final String SAVE_ACTION_ID = "com.ibm.tpf.core.util.remoteSearchActions.saveAction";
	private static final String PRINT_ACTION_ID = "com.ibm.tpf.core.util.remoteSearchActions.printAction";
	
	/**
	 * Written in place of permissions, owner and group when a file reports no permissions object.
	 */
	private static final String S_NOT_SUPPORTED = "NA";
	
	private static final String S_OVERWRITE_QUESTION = DialogUtilResources.getString("SaveSearchResultsToFileAction.overwritePrompt");
	private static final String S_CONFIRM_OVERWRITE_TITLE = DialogUtilResources.getString("SaveSearchResultsToFileAction.confirmTitle");
	private static final String S_PARSE_JOB_TITLE = DialogUtilResources.getString("SaveSearchResultsToFileAction.parseJobTitle");
	private static final String S_NOSELECTION_ERROR = DialogUtilResources.getString("SaveSearchResultsToFileAction.noSelectionError");
	private static final String S_NOSELECTION_TITLE = DialogUtilResources.getString("SaveSearchResultsToFileAction.noSelectionTitle");
	
	/**
	 * Key looked up in the current theme's font registry to get the font for printed text.
	 */
	private final static String ID_PRINT_FONT = "com.ibm.tpf.remoteSearch.printFontDefinition"; 
	
	/**
	 * Set only when init receives a SystemSearchViewPart. Both actions dereference it, so they
	 * rely on init having run with such a view.
	 */
	private SystemSearchViewPart searchView;
	/**
	 * Reset to true at the start of each action. getFullMap sets it to false once any file node
	 * has child items. It then decides between one line per file and one line per result.
	 */
	private boolean filesOnly;
	private Vector<Object> expandedElements;
	private Viewer viewer;
	/**
	 * Filled by getFullMap inside the progress job and read after the dialog returns. As a TreeMap
	 * without a comparator, its keys follow their natural ordering.
	 */
	private TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> fullResults;

	@Override
	public void init(IViewPart view)
	{
		// Any other kind of view leaves searchView unchanged.
		if (view instanceof SystemSearchViewPart)
		{
			searchView = (SystemSearchViewPart)view;
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection)
	{
		// not used
	}

	@Override
	public void run(IAction action)
	{
		if (action.getId().equals(PRINT_ACTION_ID))
		{
			printAction();
		}
		else if (action.getId().equals(SAVE_ACTION_ID))
		{
			saveAction();
		}
	}

	/**
	 * Prints the Full Results list or the Selected results to printer.
	 * 
	 * Called when the print action is run. 
	 */
	private void printAction()
	{
		// Reset here because getFullMap can only clear it, never set it back.
		filesOnly = true;
		this.viewer = searchView.getCurrentViewer();

		if (viewer instanceof SystemSearchTableView)
		{			
			// The tree control is hidden while getFullMap expands and collapses nodes, and shown
			// again once the walk ends.
			IRunnableWithProgress parseJob = new IRunnableWithProgress()
			{
				@Override
				public void run(IProgressMonitor monitor)
				{
					((SystemSearchTableView)viewer).getControl().setVisible(false);
					Tree tree = ((SystemSearchTableView)viewer).getTree();
					fullResults = getFullMap(tree, monitor);
					((SystemSearchTableView)viewer).getControl().setVisible(true);
					monitor.done();
				}
			};

			ProgressMonitorDialog dlg = new ProgressMonitorDialog(((SystemSearchTableView)viewer).getShell());
			try
			{
				// With fork false, the job runs in the calling UI thread, where the SWT tree can
				// be read; the second false makes it not cancelable. If the job throws, the action
				// returns without printing.
				dlg.run(false, false, parseJob);
			}
			catch (InvocationTargetException e)
			{
				// no action needed
				return;
			}
			catch (InterruptedException e)
			{
				// no action needed
				return;
			}

			// Stays empty unless the view's selection is a TreeSelection.
			TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> selectedResults =
					new TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>>();
			if (searchView.getSelection() instanceof TreeSelection)
			{
				selectedResults = getSelectionMap((TreeSelection)searchView.getSelection(), fullResults);
			}

			PrintDialog dialog = new PrintDialog (searchView.getShell());
			PrinterData data = dialog.open ();
			// data is null when the user cancels the print dialog, and then nothing more happens.
			final Printer printer = data != null ? new Printer(data) : null;

			if(data != null && printer != null)
			{
				TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> resultsToUse =
						new TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>>();
				// For a selection scope, the selected results are used. The scope is then reset to
				// all pages, since the text built below holds only those results.
				if (data.scope == PrinterData.SELECTION)
				{
					// With an empty selection the error is shown, and nothing is printed.
					if (selectedResults.isEmpty())
					{
						MessageDialog.openError(searchView.getShell(), S_NOSELECTION_TITLE, S_NOSELECTION_ERROR);
						printer.dispose();
						return;
					}
					else
					{
						resultsToUse = selectedResults;
						data.scope = PrinterData.ALL_PAGES;
					}
				}
				
				else if (data.scope == PrinterData.ALL_PAGES ||
						data.scope == PrinterData.PAGE_RANGE)
				{
					resultsToUse = fullResults;
				} 

				ArrayList<String> fullText = new ArrayList<String>();
				if (filesOnly)
				{
					fullText = parseFileResultsOnly(resultsToUse, getSearchFieldsForPrinting());
				}
				else
				{
					fullText = parseFullResults(resultsToUse, getSearchFieldsForPrinting());
				}

				// A hidden StyledText holds the built lines only so that its print support can lay
				// them out.
				final StyledText printFile = new StyledText(searchView.getShell(), SWT.NONE);
				printFile.setVisible(false);

				// use the print font from the current theme
				IThemeManager mgr = TPFCorePlugin.getDefault().getWorkbench().getThemeManager();			
				printFile.setFont(mgr.getCurrentTheme().getFontRegistry().get(ID_PRINT_FONT));
				
				// The lines are joined with "\n", and the last line also ends in a newline.
				String fullTextString = "";
				for (String line : fullText)
				{
					fullTextString = fullTextString + line + "\n";
				}
				printFile.setText(fullTextString);

				// print(printer) returns a job without printing yet. A null job means there is
				// nothing to run, so the printer is released at once.
				final Runnable printJob = printFile.print(printer);
				if (printJob != null)
				{
					// The print job runs later on the display thread, and the printer is released
					// after it.
					TPFCorePlugin.getStandardDisplay().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								printJob.run();
							}
							finally
							{
								printer.dispose();
							}
						}
					});
				}
				else
				{
					printer.dispose();
				}

				printFile.dispose();
			}
		}
	}
	
	/*
	 * Saves the Full Results list or the Selected results to file selected by the user.
	 * 
	 * Called when the save action is run. 
	 */
	private void saveAction()
	{
		filesOnly = true;
		this.viewer = searchView.getCurrentViewer();

		// Saving also needs the table viewer to be visible; otherwise the action does nothing.
		if (viewer instanceof SystemSearchTableView &&
			viewer.getControl().isVisible())
		{
			IRunnableWithProgress parseJob = new IRunnableWithProgress()
			{
				@Override
				public void run(IProgressMonitor monitor)
				{
					((SystemSearchTableView)viewer).getControl().setVisible(false);
					Tree tree = ((SystemSearchTableView)viewer).getTree();
					fullResults = getFullMap(tree, monitor);
					((SystemSearchTableView)viewer).getControl().setVisible(true);
					monitor.done();
				}
			};

			ProgressMonitorDialog dlg = new ProgressMonitorDialog(((SystemSearchTableView)viewer).getShell());
			try
			{
				dlg.run(false, false, parseJob);
			}
			catch (InvocationTargetException e)
			{
				// no action needed
				return;
			}
			catch (InterruptedException e)
			{
				// no action needed
				return;
			}

			// If the tree held no file nodes, message TPFC2104 is shown instead of the save
			// dialog.
			if (fullResults.size() > 0)
			{
				TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> selectedResults =
						new TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>>();
				if (searchView.getSelection() instanceof TreeSelection)
				{
					selectedResults = getSelectionMap((TreeSelection)searchView.getSelection(), fullResults);
				}

				// The count of selected files and the filesOnly flag are passed to the dialog.
				int fileCount = selectedResults.keySet().size();

				SaveSearchResultsToFileDialog dialog =
						new SaveSearchResultsToFileDialog(searchView.getShell(),
								fileCount, filesOnly);

				int rc = dialog.open();
				if (rc == Window.OK)
				{
					SaveRemoteSearchInformation input = dialog.getInformation();
					if (input != null)
					{
						TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> resultsToUse =
								null;
						ArrayList<String> fullText = null;
						// Including all messages picks the full map. Otherwise the selection map
						// is used, which may be empty.
						if (input.isIncludeAllMessages())
						{
							resultsToUse = fullResults;
						}
						else
						{
							resultsToUse = selectedResults;
						}
						// Listing results writes one line per result; otherwise one line per file.
						if (input.isListResults())
						{
							fullText = parseFullResults(resultsToUse, input);
						}
						else
						{
							fullText = parseFileResultsOnly(resultsToUse, input);
						}
						// saveSearchResults records the cancelled and success flags on input, and
						// they are read below. Declining the overwrite prompt sets cancelled, so
						// neither message is shown.
						saveSearchResults(input, fullText);

						if (!input.isResultCancelled())
						{
							if (input.isResultSuccess())
							{
								SystemMessage successMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC2103");
								// fullText.size() is the number of lines written to the file.
								successMsg.makeSubstitution(fullText.size(), input.getOutputFileName());

								SystemMessageDialog.show(searchView.getShell(), successMsg);
							}
							else
							{
								SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC2102");
								errorMsg.makeSubstitution(input.getOutputFileName());

								SystemMessageDialog.show(searchView.getShell(), errorMsg);
							}
						}
					}
				}
			}
			else
			{
				SystemMessage errorMsg = TPFCorePlugin.getDefault().getMessage("TPFC2104");
				SystemMessageDialog.show(searchView.getShell(), errorMsg);
			}
		}
	}

	/**
	 * Saves the listed text to the output file chosen in info. 
	 * Records on info whether the save succeeded.
	 */
	private void saveSearchResults (SaveRemoteSearchInformation info, ArrayList<String> fullText)
	{
		// success stays false when the output path or base item is null, when the write fails, or
		// when the remote save fails.
		boolean success = false;
		if (info != null)
		{
			ConnectionPath outputPath = info.getOutputFileName();
			if (outputPath != null)
			{
				boolean keepGoing = true;

				// If the lookup gives no item, nothing is written and the result is recorded as a
				// failure.
				ISupportedBaseItem outputFile = ConnectionManager.getBaseItemFromConnectionPath(outputPath, false, false).getResult();
				if (outputFile != null)
				{
					if (outputFile.exists())
					{
						String question = NLS.bind(S_OVERWRITE_QUESTION, outputPath.getDisplayName());
						// Answering no sets cancelled and skips writing. Answering yes leaves the
						// cancelled flag as it was.
						keepGoing = MessageDialog.openQuestion(searchView.getShell(), S_CONFIRM_OVERWRITE_TITLE, question);

						info.setResultCancelled(!keepGoing);
					}

					if (keepGoing)
					{		
						success = writeFile(outputFile, fullText);
						if (success)
						{
							// The remote file is saved only after the local replica was written,
							// and the save's return value becomes the result.
							success = outputFile.save(false);
						}
					}
				}
			}
		}

		info.setResultSuccess(success);
	}

	/*
	 * Writes the data provided by ArrayList to the local replica of the output file.
	 * 
	 * Called by saveSearchResults
	 */
	public static boolean writeFile (ISupportedBaseItem outputFile, ArrayList<String> fullText)
	{
		// Returns true only when a local replica exists and every line was written followed by a
		// line separator. Null arguments, no replica or an IOException give false.
		boolean writeSuccess = false;
		if (outputFile != null && fullText != null)
		{
			try {
				if (!outputFile.exists())
				{
					// A missing output file is created first so that it has a local replica to
					// fill.
					outputFile.create();
				}

				/*
				 * now fill the local replica with the lines
				 */
				IFile localReplica = outputFile.getLocalReplica();
				if (localReplica != null)
				{
					File file = new File(localReplica.getLocation().toOSString());

					// FileWriter replaces any existing content of the replica and uses the
					// platform default encoding; newLine writes the platform line separator.
					BufferedWriter fileWriter = new BufferedWriter(new FileWriter(file));
					try
					{
						for (String line : fullText)
						{
							fileWriter.write(line);
							fileWriter.newLine();
						}
						fileWriter.flush();
					}
					finally
					{
						// Closing in finally releases the file even when a write throws. The
						// IOException then reaches the catch below.
						fileWriter.close();
					}
					writeSuccess = true;
				}
			} catch (IOException e) {
				// The failure is only traced; the caller sees false.
				TPFCorePlugin.writeTrace(RemoteSearchAdditionalActions.class.getName(),
						"Error writing error list file: " + e.getMessage(), 20, Thread.currentThread());
			}
		}

		return writeSuccess;
	}
	
	/*
	 * Builds one line of text per search result in the Data Map.
	 */
	private ArrayList<String> parseFullResults (Map<AbstractRemoteFile, Vector<IHostSearchResult>> results, SaveRemoteSearchInformation input)
	{
		ArrayList<String> fullText = new ArrayList<String>();
		
		// Tab unless the input asks for another separator. The print settings use ", ".
		String separator = "\t";
		if (!input.isUseTab())
		{
			separator = input.getOtherSeparator();
		}
		// One output line per search result, with the file's fields repeated on each line.
		for (AbstractRemoteFile parent : results.keySet())
		{
			for (IHostSearchResult line : results.get(parent))
			{
				StringBuffer lineText = new StringBuffer();
				if (input.isIncludeName())
				{
					lineText.append(input.getNamePrefix() + parent.getName() + separator);
				}
				if (input.isIncludeClass())
				{
					lineText.append(input.getClassPrefix() + parent.getClassification() + separator);
				}
				if (input.isIncludeModified())
				{
					lineText.append(input.getModifiedPrefix() + parent.getLastModifiedDate().toString() + separator);
				}
				if (input.isIncludeSize())
				{
					lineText.append(input.getSizePrefix() + parent.getLength() + separator);
				}
				if (input.isIncludePath())
				{
					lineText.append(input.getPathPrefix() + parent.getCanonicalPath() + separator);
				}
				if (input.isIncludeExtension())
				{
					lineText.append(input.getExtensionPrefix() + parent.getExtension() + separator);
				}
				if (input.isIncludePermissions() ||
					input.isIncludeOwner() ||
					input.isIncludeGroup())
				{
					// "NA" stays in place for all three values when the file has no permissions
					// object.
					String permissions = S_NOT_SUPPORTED;
					String owner = S_NOT_SUPPORTED;
					String group = S_NOT_SUPPORTED;
					IHostFilePermissions parentPermissions = parent.getPermissions();
					if (parentPermissions != null)
					{
						permissions = parentPermissions.toAlphaString();
						owner = parentPermissions.getUserOwner();
						group = parentPermissions.getGroupOwner();
					}
					if (input.isIncludePermissions())
					{
						lineText.append(input.getPermissionsPrefix() + permissions + separator);
					}
					if (input.isIncludeOwner())
					{
						lineText.append(input.getOwnerPrefix() + owner + separator);
					}
					if (input.isIncludeGroup())
					{
						lineText.append(input.getGroupPrefix() + group + separator);
					}
				}
				if (input.isIncludeLineNumbers())
				{
					lineText.append(input.getLineNumbersPrefix() + line.getLine() + separator);
				}
				if (input.isIncludeLineText())
				{
					lineText.append(input.getLineTextPrefix() + line.getText() + separator);
				}

				// adds the line to save/print, not including the last separator
				fullText.add(lineText.toString().substring(0, lineText.length() - separator.length()));
			} // end for (IHostSearchResult)
		} // end for (AbstractRemoteFile)
		return fullText;
	}
	
	/*
	 * Builds one line of text per file in the Data Map.
	 */
	private ArrayList<String> parseFileResultsOnly (Map<AbstractRemoteFile, Vector<IHostSearchResult>> results, SaveRemoteSearchInformation input)
	{
		ArrayList<String> fullText = new ArrayList<String>();

		// Same separator rule as parseFullResults.
		String separator = "\t";
		if (!input.isUseTab())
		{
			separator = input.getOtherSeparator();
		}

		// One output line per file. Its results are not read here, so a file with none still gets
		// a line.
		for (AbstractRemoteFile parent : results.keySet())
		{
			StringBuffer lineText = new StringBuffer();
			if (input.isIncludeName())
			{
				lineText.append(input.getNamePrefix() + parent.getName() + separator);
			}
			if (input.isIncludeClass())
			{
				lineText.append(input.getClassPrefix() + parent.getClassification() + separator);
			}
			if (input.isIncludeModified())
			{
				lineText.append(input.getModifiedPrefix() + parent.getLastModifiedDate().toString() + separator);
			}
			if (input.isIncludeSize())
			{
				lineText.append(input.getSizePrefix() + parent.getLength() + separator);
			}
			if (input.isIncludePath())
			{
				lineText.append(input.getPathPrefix() + parent.getCanonicalPath() + separator);
			}
			if (input.isIncludeExtension())
			{
				lineText.append(input.getExtensionPrefix() + parent.getExtension() + separator);
			}
			if (input.isIncludePermissions() ||
				input.isIncludeOwner() ||
				input.isIncludeGroup())
			{
				// "NA" stays in place for all three values when the file has no permissions
				// object.
				String permissions = S_NOT_SUPPORTED;
				String owner = S_NOT_SUPPORTED;
				String group = S_NOT_SUPPORTED;
				IHostFilePermissions parentPermissions = parent.getPermissions();
				if (parentPermissions != null)
				{
					permissions = parentPermissions.toAlphaString();
					owner = parentPermissions.getUserOwner();
					group = parentPermissions.getGroupOwner();
				}

				if (input.isIncludePermissions())
				{
					lineText.append(input.getPermissionsPrefix() + permissions + separator);
				}
				if (input.isIncludeOwner())
				{
					lineText.append(input.getOwnerPrefix() + owner + separator);
				}
				if (input.isIncludeGroup())
				{
					// As in parseFullResults, the trailing separator is cut when the line is
					// added, so with the print settings a file prints as its bare path.
					lineText.append(input.getGroupPrefix() + group + separator);
				}
			}

			// adds the line to save/print, not including the last separator
			fullText.add(lineText.toString().substring(0, lineText.length() - separator.length()));
		}
		return fullText;
	}

	/*
	 * Maps each selected file to its selected results, sorted by line.
	 * A file with no selected results gets all of its results.
	 */
	private TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> getSelectionMap(TreeSelection selection,
			Map<AbstractRemoteFile, Vector<IHostSearchResult>> fullResults)
	{
		TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> results =
				new TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>>();
		if (selection == null)
		{
			// if nothing is selected don't bother
			return results;
		}
		else
		{
			for (TreePath path : selection.getPaths())
			{
				// For a result path, the first segment is taken as its file and cast to
				// AbstractRemoteFile.
				Object parentSegment = path.getFirstSegment();
				Object segment = path.getLastSegment();
				if (segment instanceof AbstractRemoteFile)
				{
					// Selecting a file alone adds it with an empty vector. The vector is filled
					// from fullResults further down.
					if (!results.containsKey(segment))
					{
						results.put((AbstractRemoteFile)segment, new Vector<IHostSearchResult>());
					}
				}
				else if (segment instanceof IHostSearchResult)
				{
					if (!results.containsKey(parentSegment))
					{
						results.put((AbstractRemoteFile)parentSegment, new Vector<IHostSearchResult>());
					}

					// Several selected results of one file collect under the same key.
					Vector<IHostSearchResult> children = results.get(parentSegment);
					children.add((IHostSearchResult)segment);
				}
			}

			for (AbstractRemoteFile parent : results.keySet())
			{
				Collections.sort(results.get(parent), new Comparator<IHostSearchResult>()
					{
						@Override
						public int compare(IHostSearchResult first, IHostSearchResult second)
						{
							int line0 = first.getLine();
							int line1 = second.getLine();

							return line0 - line1;
						}
					});

				// if nothing was selected, just add the entire thing
				if (results.get(parent).isEmpty())
				{
					// A file selected without any of its result rows gets every result it has in
					// fullResults.
					results.put(parent, fullResults.get(parent));
				}
			}
		}

		return results;
	}

	/*
	 * Walks the Tree structure and returns all of the data in a TreeMap.
	 * 
	 * Called before saving or printing the results.
	 */
	private TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> getFullMap (Tree tree, IProgressMonitor monitor)
	{
		TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>> results =
				new TreeMap<AbstractRemoteFile, Vector<IHostSearchResult>>();

		// One work unit per top-level item, and each item is counted once whether or not it is a
		// file.
		monitor.beginTask(S_PARSE_JOB_TITLE, tree.getItems().length);

		for (TreeItem node : tree.getItems())
		{
			if (node.getData() instanceof AbstractRemoteFile)
			{
				Vector<IHostSearchResult> children = new Vector<IHostSearchResult>();
				boolean wasExpanded = true;
				// A collapsed node is expanded so that its child items exist and can be read. It
				// is collapsed again after reading.
				if (!node.getExpanded())
				{
					wasExpanded = false;
					((SystemSearchTableView)viewer).expandToLevel(node.getData(), 3);
				}
				TreeItem[] rawTargetChildren = node.getItems();
				if (rawTargetChildren != null && rawTargetChildren.length > 0)
				{
					// A single file with child items turns filesOnly off for the whole action.
					filesOnly = false;
					for (TreeItem child : rawTargetChildren)
					{
						// Child items whose data is not a search result are skipped.
						if (child.getData() instanceof IHostSearchResult)
						{
							children.add((IHostSearchResult)child.getData());
						}
					}
				}

				// A file without child items maps to an empty vector.
				results.put((AbstractRemoteFile)node.getData(), children);
				if (!wasExpanded)
				{
					((SystemSearchTableView)viewer).collapseToLevel(node.getData(), 2);
				}
			}

			monitor.worked(1);
		}

		return results;
	}
	
	/**
	 * Fixed print format: the path with no prefix, then "Line " and the number, separated by ", ".
	 * In per-file mode, only the path is printed.
	 */
	private SaveRemoteSearchInformation getSearchFieldsForPrinting()
	{
		SaveRemoteSearchInformation info = new SaveRemoteSearchInformation();

		info.setUseTab(false);
		info.setOtherSeparator(", ");
		
		info.setIncludeName(false);
		info.setIncludeClass(false);
		info.setIncludeModified(false);
		info.setIncludeSize(false);
		info.setIncludePath(true);
		info.setPathPrefix("");
		info.setIncludeExtension(false);
		info.setIncludePermissions(false);
		info.setIncludeOwner(false);
		info.setIncludeGroup(false);
		info.setIncludeLineNumbers(true);
		info.setLineNumbersPrefix("Line ");
		info.setIncludeLineText(false);
		
		return info;
	}
}
