/*
 * Supplies content-assist proposals for a report filter field, and the proposal type fixed at
 * construction picks the source list. getProposals(String, int) cuts the typed text at the cursor
 * and turns it into a pattern. It then reads names from the ReportModel of the parser behind the
 * view given to setView, and each matching name becomes a proposal, sorted by label. Macro
 * proposals also add the merged macro families from MacroFamilyUtils, cached in a static map that
 * all instances share.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamilyUtils;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.osgi.util.NLS;

public class ReportProposalProvider implements IContentProposalProvider
{
	/**
	 * Filled on first use and never reloaded by this class, so the same map serves every provider.
	 */
	private static HashMap<String, String> _macroGroups = null;
	
	/**
	 * Orders proposals by label with String.compareTo, so the order is case-sensitive and
	 * macro-family entries sort by their formatted label, not by bare name.
	 */
	private static final Comparator<IContentProposal> _proposalComparator = new Comparator<IContentProposal>()
	{
		public int compare(IContentProposal o1, IContentProposal o2)
		{
			return o1.getLabel().compareTo(o2.getLabel());
		}
	};

	public static final int FUNCTION = 0;
	public static final int LOADSET = 1;
	public static final int MACRO_CALLERS = 2;
	public static final int MACROS = 3;
	public static final int MODULE = 4;
	public static final int OBJECT = 5;
	public static final int TRACE_GROUPS = 6;

	/**
	 * Expected to be one of the constants above; any other value makes getProposals return null.
	 */
	private int _proposalType = -1;

	private LpexView _view = null;

	public ReportProposalProvider(int proposalType)
	{
		_proposalType = proposalType;
	}

	private List<IContentProposal> getProposals(String contents, boolean empty, List<String> items)
	{
		return getProposals(contents, empty, items, true);
	}

	/**
	 * When empty is true every item is proposed without matching. Each proposal places the cursor
	 * at offset 0 of its content and has no description.
	 */
	private List<IContentProposal> getProposals(String contents, boolean empty, List<String> items, boolean ignoreCase)
	{
		ArrayList<IContentProposal> proposals = new ArrayList<IContentProposal>();
		Iterator<String> i = items.iterator();

		while (i.hasNext())
		{
			final String name = i.next();
			if (empty || ReportModel.matches(contents, name, ignoreCase))
			{
				proposals.add(new IContentProposal()
				{
					public String getContent()
					{
						return name;
					}

					public int getCursorPosition()
					{
						return 0;
					}

					public String getDescription()
					{
						return null;
					}

					public String getLabel()
					{
						return name;
					}
				});

			}
		}

		Collections.sort(proposals, _proposalComparator);
		return proposals;
	}

	/**
	 * Keys are family names and values are expressions, which can be null when the file gave none,
	 * so a proposal's description can be null. The list is left unsorted because the caller sorts
	 * it.
	 */
	private List<IContentProposal> getMacroGroups(String contents, boolean empty)
	{
		if (_macroGroups == null)
		{
			_macroGroups = MacroFamilyUtils.getMacroFamilies();
		}

		ArrayList<IContentProposal> proposals = new ArrayList<IContentProposal>();
		Iterator<String> i = _macroGroups.keySet().iterator();

		while (i.hasNext())
		{
			final String item = i.next();
			if (empty || ReportModel.matches(contents, item))
			{
				final String description = _macroGroups.get(item);

				proposals.add(new IContentProposal()
				{
					public String getContent()
					{
						return item;
					}

					public int getCursorPosition()
					{
						return 0;
					}

					public String getDescription()
					{
						return description;
					}

					public String getLabel()
					{
						return NLS.bind(ReportResources.macro_family_n, item);
					}
				});

			}
		}

		return proposals;
	}

	/**
	 * Works without a view: with no model the list holds only macro families.
	 */
	public List<IContentProposal> getMacroProposals(String contents, boolean empty)
	{
		List<IContentProposal> proposals = null;
		TPFReportParser parser = null;
		ReportModel model = null;

		if (_view != null)
		{
			parser = (TPFReportParser) _view.parser();
			model = parser.getModel();
		}

		if (model == null)
		{
			proposals = new ArrayList<IContentProposal>();
		}
		else
		{
			proposals = getProposals(contents, empty, model.getMacros());
		}

		proposals.addAll(getMacroGroups(contents, empty));
		Collections.sort(proposals, _proposalComparator);
		return proposals;
	}

	public IContentProposal[] getProposals(String contents, int position)
	{
		TPFReportParser parser = null;
		List<IContentProposal> result = null;
		ReportModel model = null;

		if (_view != null)
		{
			parser = (TPFReportParser) _view.parser();
			model = parser.getModel();
		}

		// position must lie within contents. Example: 'ab c' at position 4 becomes 'ab c*'. Blank
		// text before the cursor becomes '*' with empty set to true, which lists every item.
		contents = contents.substring(0, position).trim();
		boolean empty = (contents.length() == 0);

		if (!contents.endsWith("*"))
		{
			contents += "*";
		}

		// MACROS is the only type served without a model; every other type needs one, and FUNCTION
		// alone matches case-sensitively.
		if ((_proposalType == MACRO_CALLERS) && (model != null))
		{
			result = getProposals(contents, empty, model.getMacroCallers());
		}
		else if ((_proposalType == MACROS))
		{
			result = getMacroProposals(contents, empty);
		}
		else if ((_proposalType == TRACE_GROUPS) && (model != null))
		{
			result = getProposals(contents, empty, model.getTraceGroupNames());
		}
		else if ((_proposalType == MODULE) && (model != null))
		{
			result = getProposals(contents, empty, model.getModules());
		}
		else if ((_proposalType == OBJECT) && (model != null))
		{
			result = getProposals(contents, empty, model.getObjects());
		}
		else if ((_proposalType == FUNCTION) && (model != null))
		{
			result = getProposals(contents, empty, model.getFunctionNames(), false);
		}
		else if ((_proposalType == LOADSET) && (model != null))
		{
			result = getProposals(contents, empty, model.getLoadsets());
		}

		// Null, not an empty array, when the type is unknown or no model is available.
		if (result == null)
		{
			return null;
		}

		return result.toArray(new IContentProposal[result.size()]);
	}

	/**
	 * Until a view is set, or while its parser has no model, only MACROS yields proposals. The
	 * view's parser must be a TPFReportParser.
	 */
	public void setView(LpexView view)
	{
		_view = view;
	}

}
