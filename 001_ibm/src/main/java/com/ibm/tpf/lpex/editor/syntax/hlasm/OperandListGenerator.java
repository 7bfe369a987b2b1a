package com.ibm.tpf.lpex.editor.syntax.hlasm;

/**
 * Steps through every choice of r operand indexes out of n (0 to n-1), in increasing
 * lexicographic order: for n=3 and r=2 it gives {0,1}, {0,2}, {1,2}. Nothing is given when r is
 * not between 1 and n.
 */
public class OperandListGenerator
{
	private int _n;
	private int[] _next;

	public OperandListGenerator(int n, int r)
	{
		_n = n;
		if (r > 0 && r <= n)
		{
			_next = new int[r];
			for (int i = 0; i < r; i++)
				_next[i] = i;
		}
	}

	public boolean hasMore()
	{
		return _next != null;
	}

	/**
	 * Returns the next choice of indexes, or null when none is left.
	 */
	public int[] getNext()
	{
		if (_next == null)
			return null;
		int[] result = _next.clone();
		int r = _next.length;
		int i = r - 1;
		// Find the rightmost index that can still move up, move it, and reset those after it.
		while (i >= 0 && _next[i] == _n - r + i)
			i--;
		if (i < 0)
			_next = null;
		else
		{
			_next[i]++;
			for (int j = i + 1; j < r; j++)
				_next[j] = _next[j - 1] + 1;
		}
		return result;
	}
}
