package com.ibm.lpex.hlasm;

import com.ibm.lpex.hlasm.instructions.IParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A machine instruction of the built-in table or a .dat macro file, read from its format line,
 * for example "A R1,D2(X2,B2)". Each operand of the format gets a verification function, kept in
 * _verFuncP: '5' register, '7' immediate, '6' mask, '2' D(B), '1' D(X,B), '3' D(L,B),
 * '4' D(R,B). The static functions check one operand of the source, from start to end
 * (inclusive), and return 0 when it fits.
 */
public class MachineInstruction extends Instruction
{
	/** Verification function of each format operand. */
	public char[] _verFuncP;

	private final Vector<Operand> _operands = new Vector<Operand>();

	public MachineInstruction(String instrX) throws MacroParseException
	{
		super();
		default_style = 'q';
		InstrInit(instrX, 'q', "machineIns"); //$NON-NLS-1$
		Vector<String> formats = _firstOperandStart < instrX.length()
				? getOperands(instrX.substring(_firstOperandStart).trim()) : new Vector<String>();
		_verFuncP = new char[formats.size()];
		for (int i = 0; i < formats.size(); i++)
		{
			String f = formats.get(i);
			if (f.length() == 0)
				throw new MacroParseException("Empty operand", _firstOperandStart, instrX); //$NON-NLS-1$
			_verFuncP[i] = verificationFunction(f);
			_operands.add(new Operand(f));
		}
	}

	private static char verificationFunction(String format)
	{
		String f = format.toUpperCase();
		int paren = f.indexOf('(');
		if (paren < 0)
		{
			if (f.startsWith("M")) //$NON-NLS-1$
				return '6';
			if (f.startsWith("I") || f.startsWith("RI")) //$NON-NLS-1$ //$NON-NLS-2$
				return '7';
			return '5';
		}
		String inside = f.substring(paren + 1);
		if (inside.indexOf(',') < 0)
			return '2';
		if (inside.startsWith("L")) //$NON-NLS-1$
			return '3';
		if (inside.startsWith("R")) //$NON-NLS-1$
			return '4';
		return '1';
	}

	public int getNumOperands()
	{
		return _operands.size();
	}

	public Operand getOperand(int i)
	{
		return _operands.get(i);
	}

	@Override
	int ValidateOperands(String operands, int case_level, HashMap<String, List<Object>> markMap)
	{
		int rc = processValidate(operands, markMap);
		for (Instruction inst = _multiLevel; rc != 0 && inst != null; inst = inst._next)
		{
			if (inst instanceof MachineInstruction)
				rc = ((MachineInstruction)inst).processValidate(operands, markMap);
		}
		return rc;
	}

	private int processValidate(String operands, Map<String, List<Object>> markMap)
	{
		Vector<String> ops = getOperands(operands);
		int required = 0;
		for (Operand o : _operands)
			if (o.getIsRequired())
				required++;
		if (ops.size() < required)
		{
			setLastSyntaxError("HLASM.missingOps", _format); //$NON-NLS-1$
			return -10;
		}
		if (ops.size() > _verFuncP.length)
		{
			setLastSyntaxError("HLASM.tooManyOps"); //$NON-NLS-1$
			return -10;
		}
		int start = 0;
		for (int i = 0; i < ops.size(); i++)
		{
			int end = operandEnd(operands, start);
			int rc;
			switch (_verFuncP[i])
			{
			case '7': rc = Immediate(operands, start, end); break;
			case '6': rc = Mask(operands, start, end); break;
			case '2': rc = DispBase(operands, start, end, markMap); break;
			case '1': rc = DispIndexBase(operands, start, end, markMap, true); break;
			case '3': rc = DispLenBase(operands, start, end, _verFuncP.length, null, null, markMap); break;
			case '4': rc = DispRegBase(operands, start, end, markMap); break;
			default: rc = Register(operands, start, end, markMap); break;
			}
			if (rc != 0)
			{
				setLastSyntaxError("HLASM.badMachineSpec", operands.substring(start, Math.min(end + 1, operands.length()))); //$NON-NLS-1$
				return rc;
			}
			start = end + 2;
		}
		setLastSyntaxError(null);
		return 0;
	}

	/**
	 * @return the index of the last character of the operand that starts at start: the character
	 *         before the next comma or blank outside parentheses and quotes
	 */
	public static int operandEnd(String operands, int start)
	{
		int depth = 0;
		boolean quoted = false;
		int i = start;
		for (; i < operands.length(); i++)
		{
			char c = operands.charAt(i);
			if (c == '\'' && !(i > start && AsmUtil.Attributes.indexOf(operands.charAt(i - 1)) >= 0
					&& (i - 1 == start || !Character.isLetterOrDigit(operands.charAt(i - 2)))))
				quoted = !quoted;
			else if (quoted)
				continue;
			else if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (depth <= 0 && (c == ',' || c == ' '))
				break;
		}
		return i - 1;
	}

	/** @return the operands of an operand string, split at the commas outside parentheses */
	public static Vector<String> getOperands(String operands)
	{
		Vector<String> result = new Vector<String>();
		if (operands == null)
			return result;
		int start = 0;
		while (start < operands.length())
		{
			int end = operandEnd(operands, start);
			result.add(operands.substring(start, end + 1));
			if (end + 1 >= operands.length() || operands.charAt(end + 1) != ',')
				break;
			start = end + 2;
		}
		return result;
	}

	private static String text(String operands, int start, int end)
	{
		if (start < 0 || start > end || start >= operands.length())
			return ""; //$NON-NLS-1$
		return operands.substring(start, Math.min(end + 1, operands.length()));
	}

	/** A register: a number, a register name, a symbol or an expression without parentheses. */
	public static int Register(String operands, int start, int end, Map<String, List<Object>> markMap)
	{
		String op = text(operands, start, end);
		return op.length() > 0 && op.indexOf('(') < 0 ? 0 : 1;
	}

	/** An immediate value: a number, a self-defining term, a symbol or an expression. */
	public static int Immediate(String operands, int start, int end)
	{
		return text(operands, start, end).length() > 0 ? 0 : 1;
	}

	/** A mask: a number, a symbol or an expression without parentheses. */
	public static int Mask(String operands, int start, int end)
	{
		String op = text(operands, start, end);
		return op.length() > 0 && op.indexOf('(') < 0 ? 0 : 1;
	}

	/**
	 * @return the number of comma-separated fields inside the last parentheses of the operand
	 *         (0 without parentheses), or -1 when they are not closed at its end
	 */
	private static int baseFields(String op)
	{
		if (op.length() == 0)
			return -1;
		if (!op.endsWith(")")) //$NON-NLS-1$
			return op.indexOf('(') < 0 || op.indexOf('\'') >= 0 ? 0 : -1;
		int depth = 0;
		for (int i = op.length() - 1; i >= 0; i--)
		{
			char c = op.charAt(i);
			if (c == ')')
				depth++;
			else if (c == '(' && --depth == 0)
			{
				String inside = op.substring(i + 1, op.length() - 1);
				int fields = 1;
				int d = 0;
				for (int j = 0; j < inside.length(); j++)
				{
					char ch = inside.charAt(j);
					if (ch == '(')
						d++;
					else if (ch == ')')
						d--;
					else if (ch == ',' && d == 0)
						fields++;
				}
				// an expression in parentheses alone, such as (A+B), is a displacement
				return i == 0 ? 0 : fields;
			}
		}
		return -1;
	}

	/** D(B) or a relocatable expression. */
	public static int DispBase(String operands, int start, int end, Map<String, List<Object>> markMap)
	{
		int fields = baseFields(text(operands, start, end));
		return fields == 0 || fields == 1 ? 0 : 1;
	}

	/** D(X,B), D(X), D(,B) or a relocatable expression; indexAndBase false allows D(B) only. */
	public static int DispIndexBase(String operands, int start, int end, Map<String, List<Object>> markMap, boolean indexAndBase)
	{
		int fields = baseFields(text(operands, start, end));
		return fields == 0 || fields == 1 || (fields == 2 && indexAndBase) ? 0 : 1;
	}

	/** D(L,B), D(L) or a relocatable expression. */
	public static int DispLenBase(String operands, int start, int end, int numOperands, Object unused,
			List<IParameter> parms, Map<String, List<Object>> markMap)
	{
		int fields = baseFields(text(operands, start, end));
		return fields == 0 || fields == 1 || fields == 2 ? 0 : 1;
	}

	/** D(R,B) or a relocatable expression. */
	public static int DispRegBase(String operands, int start, int end, Map<String, List<Object>> markMap)
	{
		int fields = baseFields(text(operands, start, end));
		return fields == 0 || fields == 1 || fields == 2 ? 0 : 1;
	}
}
