package com.ibm.tpf.autocomment.preferences;

import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Shows one read-only preview tab per language (C, CPP, HLAsm, Java, PLI, SabreTalk). Each tab
 * loads its sample text and runs the autocommenter on it. Non-forced updates only record the
 * profile, so only the visible tab is recomputed, on tab change or first paint.
 */
public class AutoCommentPreviewComposite extends Composite {

	/**
	 * Provider that will return back the source viewer to use, obtained
	 * through the extension point.
	 */	
	private static ISourceViewerProvider _provider;
	/** List of all the tabs in the preview pane */
	private List<TabPreview> _tabs = new ArrayList<TabPreview>();
	
	/** The tab folder to hold the different previews */
	private TabFolder _folder;
	
	/**
	 * The resource loaded is the tab name plus this suffix, relative to this class's package, e.g.
	 * "C" gives "CPreview.txt".
	 */
	private static final String FILE_EXT = "Preview.txt";
	
	/**
	 * Class to represent a preview for a single tab. 
	 */
	class TabPreview implements IChangeFlagInsertionEnabled { 

		/** autocommenter that does the work for this tab */
		private AutoCommenter _autoCommenter;
		/** Viewer used to show the preview */ 
		private ISourceViewer _viewer;
		/** document that will hold all the comments, initially unmodified */
		private Document _document;
		/** name of this preview. This is also the file extension */
		private String _name;
		/** profile last used to update preview */
		private AutoCommentProfile _profile;
		
		/**
		 * Constructs the TabPreview
		 * 
		 * @param name the name of the preview and extension of the file to load
		 * @param folder the tab folder for this preview
		 * @param style the SWT style for this item
		 */
		public TabPreview(String name, TabFolder folder, int style){
			Composite tabComp = CommonControls.createComposite(folder, 1,
					false, true, true, 1, false);

			GridLayout layout = (GridLayout)tabComp.getLayout();
			layout.marginHeight = 0;
			layout.marginWidth = 0;

			TabItem tab = new TabItem(folder, style);
			tab.setControl(tabComp);
			tab.setText(name);
			_name = name;
			
			// This must run before the provider call below, because getViewer is what looks up and
			// caches the static _provider.
			_viewer = getViewer(tabComp);
			if (AutoCommentPreviewComposite._provider != null) {
				AutoCommentPreviewComposite._provider.setPreviewType(_name, _viewer);
			}
			
			_document = new Document();
			// The document starts as the raw sample text. Every forced update resets it to this
			// text again.
			_document.set(getFileText());
			_viewer.setDocument(_document);
			
			_autoCommenter = new AutoCommenter(this);
			
			_viewer.getSelectionProvider().setSelection(new TextSelection(0, 0));
		}
	
		/**
		 * @see IChangeFlagInsertionEnabled#displayMessage(String)
		 */
		public void displayMessage(String message) {
			// Do nothing
		}

		/**
		 * @see IChangeFlagInsertionEnabled#getCursorSelectionProvider()
		 */
		public ISelectionProvider getCursorSelectionProvider() {
			return _viewer.getSelectionProvider();
		}

		/**
		 * @see IChangeFlagInsertionEnabled#getDocument()
		 */
		public IDocument getDocument() {
			return _document;
		}

		/**
		 * @see IChangeFlagInsertionEnabled#getFileName()
		 */
		public String getFileName() {
			return "";
		}

		/**
		 * @see IChangeFlagInsertionEnabled#getTabStops()
		 */
		public String getTabStops() {
			// This fixed tab-stop setting is handed to the autocommenter as is.
			return "EVERY 5";
		}

		/**
		 * Updates the automatic comment for this tab
		 * 
		 * @param profile the profile to use for comment styles
		 * @param force force the update immediately dont wait for tab change
		 */
		public void updatePreview(AutoCommentProfile profile, boolean force){
			// Without force, the profile is only remembered. Hidden tabs are not recomputed until
			// they are selected.
			if (force){
				//find longest prefix we can use for the test
				String sid = "xxxx"; // use all xxxx's
				// This drops the leading character until the profile accepts it: "xxxx", "xxx",
				// "xx", "x". If none validates, the loop stops with an empty string, which is
				// still passed on.
				while(! profile.validateComment(sid)){
					sid = sid.substring(1);
					if (sid.length() <= 0){
						break;
					}
				}

				// The text is reloaded first so comments from a previous profile do not pile up on
				// top of each other.
				_document.set(getFileText());
				_autoCommenter.forceComment(profile, sid, 0, _document.getNumberOfLines());
			} else {
				_profile = profile;
			}
		}
		
		/**
		 * Gets the file text for this tab
		 * 
		 * @return the string of the file
		 */
		private String getFileText() {
			StringBuilder result = new StringBuilder();
			try {
				BufferedReader input = new BufferedReader
				(new InputStreamReader(AutoCommentPreviewComposite.class.getResourceAsStream(_name + FILE_EXT)));
				
				// Lines are joined with '\n' and no trailing newline. readLine strips CR/LF, so
				// the file's line endings do not matter. On an IOException, whatever was read so
				// far is returned.
				while(input.ready()){
					if (result.length() > 0){
						result.append('\n');
					}
					result.append(input.readLine());
				}
				
				input.close();
			} catch (IOException e) {
				SystemBasePlugin.logError("Unexpected error reading file for " + _name + FILE_EXT, e);
			}
			
			return result.toString();
		}
	
		/**
		 * Gets the name of this preview that is also the tab name
		 * 
		 * @return the name of this preview
		 */
		public String getName() {
			return _name;
		}
	
		/**
		 * Updates the preview based on the last profile passed into updatePreview
		 */
		public void updatePreview() {
			// This relies on _profile having been stored. The composite constructor stores it on
			// every tab before any selection or paint can trigger this.
			updatePreview(_profile, true);
		}
	}
	
	public AutoCommentPreviewComposite(Composite parent, int span, AutoCommentProfile profile) {
	
		super(parent, SWT.NONE);
		
		GridLayout l = new GridLayout(1, true);
		l.marginHeight = 0;
		l.marginWidth = 0;
		setLayout(l);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan= 2;
		setLayoutData(gd);
		
		_folder = new TabFolder(this, SWT.TOP);
		_folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		_folder.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				int idx = _folder.getSelectionIndex();
				// The index is -1 when no tab is selected.
				if (idx > -1 && idx < _tabs.size()){
					TabPreview tab = _tabs.get(_folder.getSelectionIndex());
					tab.updatePreview();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}			
		});
		// This order fixes the tab indexes used by setSelection below.
		_tabs.add(new TabPreview ("C", _folder, SWT.NULL));
		_tabs.add(new TabPreview ("CPP", _folder, SWT.NULL));
		_tabs.add(new TabPreview ("HLAsm", _folder, SWT.NULL));
		_tabs.add(new TabPreview ("Java", _folder, SWT.NULL));
		_tabs.add(new TabPreview ("PLI", _folder, SWT.NULL));
		_tabs.add(new TabPreview ("SabreTalk", _folder, SWT.NULL));
		
		// This only stores the profile. The actual comment pass waits for the first paint.
		updatePreview(profile, false);
		
		boolean tabFound = false;
		
		// find the tab that is the same as the one the profile selected
		String defaultTab = profile.getName();
		// A profile named "ST" belongs to the SabreTalk tab. Other profile names must equal a tab
		// name, ignoring case.
		if (defaultTab.equalsIgnoreCase("ST")){  //$NON-NLS-1$
			defaultTab = "SabreTalk";
		}
		
		for(int i = 0; i < _tabs.size() && ! tabFound; i++){
			TabPreview tab = _tabs.get(i);
			String name = tab.getName();
			if (name.equalsIgnoreCase(defaultTab)){
				_folder.setSelection(i);
				tabFound = true;
			}
		}
		
		// When no tab matches the profile name, the first tab (C) is shown.
		if (! tabFound){
			_folder.setSelection(0);
		}

		// force an update of the selected tab after the first paint
		parent.addPaintListener(new PaintListener(){

			boolean run = true;
			public void paintControl(PaintEvent e) {
				if (run){
					updateSelected();
					run = false;
					parent.removePaintListener(this);
				}
			}
			
		});
	}


	private void updateSelected() {
		int idx = _folder.getSelectionIndex();
		if (idx > -1 && idx < _tabs.size()){
			TabPreview tab = _tabs.get(_folder.getSelectionIndex());
			tab.updatePreview();
		}
	}


	private ISourceViewer getViewer(Composite parent) {

		ISourceViewer viewer  = getViewerFromExtension(parent);
		
		// Without a provider, a plain SourceViewer with no ruler is used. Its height hint is ten
		// default text heights, e.g. 15 px per line gives 150.
		if (viewer == null){
			viewer = new SourceViewer(parent, null, SWT.LEFT_TO_RIGHT);
			GridData gd = new GridData(GridData.FILL_BOTH);
			viewer.getTextWidget().setLayoutData(gd);
			gd.heightHint = viewer.getTextWidget().computeSize(SWT.DEFAULT, SWT.DEFAULT).y * 10;			
		}
		
		// Previews are read-only whichever viewer was created.
		viewer.setEditable(false);
		return viewer;
	}


	/**
	 * Gets the viewer from the extension if available
	 * 
	 * @param parent the parent of the composite
	 * @return the new source viewer or null if not available
	 */
	private ISourceViewer getViewerFromExtension(Composite parent) {

		// The provider is resolved once and shared statically by all tabs and composites. If
		// several elements match, the last one wins. After a CoreException it stays null, so the
		// next call searches again.
		if (_provider == null){
			// Get the extension point and its extensions
			IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(
					"com.ibm.tpf.autocomment", "autocommentPreview"); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (point != null){
				IExtension[] exs = point.getExtensions();
	
				for (int i = 0; i < exs.length; i++)
				{
					IConfigurationElement[] elements = exs[i].getConfigurationElements();
	
					for (int j = 0; j < elements.length; j++)
					{
						String id = elements[j].getName();
						
						if (id.equals("autocommentPreview")) //$NON-NLS-1$
						{
							try
							{
								_provider = (ISourceViewerProvider)elements[j].createExecutableExtension("class"); //$NON-NLS-1$
							} catch (CoreException e)
							{
								SystemBasePlugin.logError("Unexpected error instantiating editor view for autocomment: ", e);
								return null;
							}
						}
					}
				}
			}
		}
		
		if (_provider != null){
			return _provider.getNewSourceViewer(parent, null, SWT.LEFT_TO_RIGHT, 93, 13);
		}
		
		return null;
	}

	/**
	 * Updates the different comment previews
	 * 
	 * @param profile profile to update comments with
	 * @param force true to force an update, otherwise the update waits for a tab change
	 */
	private void updatePreview(AutoCommentProfile profile, boolean force){
		for(TabPreview tabs : _tabs){
			tabs.updatePreview(profile, force);
		}
	}

	/**
	 * Updates all the tabs with this profile information
	 * 
	 * @param profile profile to update comments with
	 */
	public void updatePreview(AutoCommentProfile profile) {
			// Every tab gets the new profile, but only the visible tab is recomputed now.
			updatePreview(profile, false);
			updateSelected();
	}
}
