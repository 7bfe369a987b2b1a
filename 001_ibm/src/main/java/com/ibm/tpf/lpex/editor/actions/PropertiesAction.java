/*
 * Defines an Lpex editor action that opens the workbench preferences dialog, limited to
 * editor-related pages, with the page for the view's current parser selected first. initView
 * registers the action on a view once and can add a popup menu entry that runs it through the
 * view's action id. doAction builds the list of page ids from three sources: the base Lpex pages
 * plus the pages found under the Lpex base node, the System z editor pages, and a fixed TPF list.
 * If the parser names no page, the dialog starts on the System z page.
 */
package com.ibm.tpf.lpex.editor.actions;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.alef.LpexViewPreferenceNode;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class PropertiesAction implements LpexAction
	{
	
	/**
	 * initView uses this name both to register the action and to look up its id later, so both
	 * uses must match.
	 */
	public static final String ACTION_NAME = "propertiesAction";

	/**
	 * Indicates whether the action should be enabled. Always returns true because it is always
	 * possible to open up the properties dialog.
	 *
	 * @param lpexView The Lpex view that contains the document the action is operating on
	 * @return Returns true
	 */
	public boolean available(LpexView lpexView)
		{
		return true;
		}

	public void doAction(LpexView lpexView)
		{
		LpexParser parser = lpexView.parser();
		String[] baseLpexPrefs = getBaseLpexPrefs();
		
		String[] tpfPrefs = new String[]{
			"com.ibm.tpf.lpex.editor.TPFEditorPreferencePage",
			"com.ibm.tpf.lpex.editor.HlasmPreferences", 
			"com.ibm.tpf.lpex.editor.HlasmSyntaxPreferencePage", 
			"com.ibm.tpf.lpex.editor.HlasmMarginsPreferencePage", 
			"com.ibm.tpf.lpex.editor.HlasmNestingPreferencePage", 
			"com.ibm.tpf.lpex.editor.HlasmTodoTaskPreferencePage", 
			"com.ibm.tpf.lpex.editor.HlasmTemplatePreferencePage",
			"com.ibm.tpf.lpex.editor.CPPPreferencePage", 
			"com.ibm.tpf.lpex.editor.CPPTemplatePreferencePage", 
			"com.ibm.tpf.lpex.editor.CPPGeneralPreferencePage", 
			"com.ibm.tpf.lpex.editor.CPPodoTaskPreferencePage",
			"com.ibm.tpf.lpex.editor.CPPCodeFormatterPreferencePage",
			"com.ibm.tpf.lpex.editor.ReportParserPreferencePage", 
			"com.ibm.tpf.lpex.editor.CPPEditorHoverPreferencePage"
		};
		// The combined array keeps the order base, System z, then TPF, and the dialog shows only
		// pages whose ids appear in it.
		String[] prefs = new String[baseLpexPrefs.length + SystemzLpex.EDITOR_PREF_PAGES.length + tpfPrefs.length];
		System.arraycopy(baseLpexPrefs, 0, prefs, 0, baseLpexPrefs.length);
		System.arraycopy(SystemzLpex.EDITOR_PREF_PAGES, 0, prefs, baseLpexPrefs.length, SystemzLpex.EDITOR_PREF_PAGES.length);
		System.arraycopy(tpfPrefs, 0, prefs, baseLpexPrefs.length + SystemzLpex.EDITOR_PREF_PAGES.length, tpfPrefs.length);

		Shell shell = lpexView.window().getShell();
		String openToPage = "com.ibm.ftt.lpex.systemz.SystemzLpexPreferencePage";

		// A parser that implements IPropertiesParser supplies its own page id. Any other parser is
		// matched by exact class name against three known names, so a subclass of one of them
		// keeps the default page. A null parser also keeps the default.
		if(parser instanceof IPropertiesParser)
			{
			openToPage = ((IPropertiesParser)parser).getParserPrefPageId();
			}
		else if(parser != null)
			{
			String cName = parser.getClass().getName();

			if(cName.equals("com.ibm.ftt.language.jcl.lpex.JclZosParser"))
				{
				openToPage = "com.ibm.ftt.language.jcl.preferences.JclParserPreferencePage";
				}
			else if(cName.equals("com.ibm.ftt.language.cobol.lpex.CobolZosSqlCicsParser"))
				{
				openToPage = "com.ibm.ftt.language.cobol.preferences.CobolParserPreferencePage";
				}
			else if(cName.equals("com.ibm.ftt.language.pli.lpex.PliZosSqlCicsParser"))
				{
				openToPage = "com.ibm.ftt.language.pli.preferences.PliParserPreferencePage";
				}
			}

		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, openToPage,
																		   prefs, null);
		dialog.open();
		}

	private String[] getBaseLpexPrefs()
		{
		// The subtree of this node supplies page ids that are registered beneath it in addition to
		// the fixed list below.
		IPreferenceNode lpexBaseNode = PlatformUI.getWorkbench().getPreferenceManager().find("com.ibm.lpex.alef.preferences.LpexBasePreferencePage");

		String[] baseLpexPrefs = new String[]
			{
				"com.ibm.lpex.alef.preferences.LpexBasePreferencePage",
				"com.ibm.lpex.alef.preferences.AppearancePreferencePage",
				"com.ibm.lpex.alef.preferences.BlockPreferencePage",
				"com.ibm.lpex.alef.preferences.ComparePreferencePage",
				"com.ibm.lpex.alef.preferences.ControlsPreferencePage",
				"com.ibm.lpex.alef.preferences.FindTextPreferencePage",
				"com.ibm.lpex.alef.preferences.ParsersPreferencePage",
				"com.ibm.lpex.alef.preferences.ParserAssociationsPreferencePage",
				"com.ibm.lpex.alef.preferences.ParserStylesPreferencePage",
				"com.ibm.lpex.alef.preferences.PrintPreferencePage",
				"com.ibm.lpex.alef.preferences.SavePreferencePage",
				"com.ibm.lpex.alef.preferences.TabsPreferencePage",
				"com.ibm.lpex.alef.preferences.UserActionsPreferencePage",
				"com.ibm.lpex.alef.preferences.UserCommandsPreferencePage",
				"com.ibm.lpex.alef.preferences.UserKeyActionsPreferencePage",
				"com.ibm.lpex.alef.preferences.UserMouseActionsPreferencePage",
				"com.ibm.lpex.alef.preferences.UserProfilePreferencePage"
			};

		IPreferenceNode[] children = lpexBaseNode.getSubNodes();
		List<String> nodes = new ArrayList<String>();
		
		if(children != null)
			{
			for(int i = 0; i < children.length; i++)
				{
				// Only direct children of type LpexViewPreferenceNode are taken. Once a child is
				// taken, addChildNodes adds its whole subtree whatever the node types are. No
				// duplicates are removed, so an id may appear both here and in the fixed list.
				if(children[i] instanceof LpexViewPreferenceNode)
					{
					nodes.add(children[i].getId());
					addChildNodes(children[i], nodes);
					}
				}
			}

		// For example, the 17 fixed ids plus 3 collected nodes give a 20-element result, with the
		// fixed ids first.
		String[] nodePrefs = nodes.toArray(new String[nodes.size()]);
		String[] result = new String[baseLpexPrefs.length + nodes.size()];
		System.arraycopy(baseLpexPrefs, 0, result, 0, baseLpexPrefs.length);
		System.arraycopy(nodePrefs, 0, result, baseLpexPrefs.length, nodePrefs.length);
		return result;
		}

	/**
	 * Walks the tree depth-first and appends each node's id before its children's ids, so every
	 * parent comes before its descendants.
	 */
	private void addChildNodes(IPreferenceNode node, List<String> nodes)
		{
		IPreferenceNode[] children = node.getSubNodes();
		if(children != null)
			{
			for(int i = 0; i < children.length; i++)
				{
				nodes.add(children[i].getId());
				addChildNodes(children[i], nodes);
				}
			}
		}

	public static void initView(final LpexView lpexView, IMenuManager menu)
		{
		LpexAction action = lpexView.action(ACTION_NAME);
		// The action is defined only when it is missing, so an action already registered under
		// this name on the view is not replaced.
		if(action == null)
			{
			lpexView.defineAction(ACTION_NAME, new PropertiesAction());
			}

		// With a null menu, the action is defined but no popup entry is added.
		if(menu != null)
			{
			menu.add(new Separator("PropertiesSeperator"));

			menu.add(new Action(TPFLpexEditorResources.getMessage("PROPERTIES_POPUP"))
				{
				public void run()
					{
					// The id is looked up when the menu item is clicked, so whichever action the
					// view holds under this name at that moment is the one that runs.
					int actionId = lpexView.actionId(ACTION_NAME);
					lpexView.doAction(actionId);
					}
				});
			}
		}
	}
