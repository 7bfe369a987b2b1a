package com.ibm.tpf.lpex.tpfcpp;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The tab stops of an LPEX "tabs" setting, for example "1 4 7 every 3" or "every 8": the listed
 * columns (1-based), then stops every N columns after the last one listed.
 */
public class Tabs
{
	private List<Integer> _stops = new ArrayList<Integer>();
	private int _every;

	public Tabs(String tabs)
	{
		StringTokenizer tokenizer = new StringTokenizer(tabs == null ? "" : tabs); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			try
			{
				if ("every".equalsIgnoreCase(token) && tokenizer.hasMoreTokens()) //$NON-NLS-1$
					_every = Integer.parseInt(tokenizer.nextToken());
				else
					_stops.add(Integer.valueOf(token));
			}
			catch (NumberFormatException e)
			{
				// other words of the setting are not tab stops
			}
		}
		if (_stops.isEmpty() && _every <= 0)
			_every = 8;
	}

	/**
	 * @return the first tab stop after column (1-based); column + 1 when there is none
	 */
	public int getNextTab(int column)
	{
		int last = 1;
		for (int stop : _stops)
		{
			if (stop > column)
				return stop;
			last = stop;
		}
		if (_every <= 0)
			return column + 1;
		int next = last;
		while (next <= column)
			next += _every;
		return next;
	}

	/**
	 * @return the last tab stop before column (1-based); 1 when there is none
	 */
	public int getPreviousTab(int column)
	{
		int previous = 1;
		for (int next = getNextTab(0); next < column; next = getNextTab(next))
			previous = next;
		return previous;
	}
}
