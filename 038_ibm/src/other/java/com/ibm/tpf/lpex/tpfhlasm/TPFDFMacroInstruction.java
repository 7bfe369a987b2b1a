/*
 * Describes a TPFDF macro instruction, which the parser builds for lines under a [TPFDF] tag and
 * draws in style s with class tpfdfMacro. Its positional matcher makes two passes over the operand
 * list, splitting each format on "|": the first tries upper-case alternatives, and the second
 * tries field-name alternatives that start lowercase. Each match marks the operand used.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.Operand;

import java.util.StringTokenizer;

public class TPFDFMacroInstruction extends TPFMacroInstructions
{
	public TPFDFMacroInstruction(String instr)
	{
		super(instr);
	}
	
	protected void setTypeAttributes()
	{
		DEFAULT_STYLE = 's';
		class_type = "tpfdfMacro";
	}
	
	//override to match upper case operand formats first, and only then "field name" formats
	protected int validatePositional(String operand, int start_position)
	{
		// -2 is what comes back when neither pass nor the ellipsis fallback matches.
		int match_index = -2;
		
		Operand next = null;
		boolean match = false;
		StringTokenizer ored_ops;
		boolean upper_case = true;

		int i;
		for (i=0; i < valid_operands.size() && !match; i++)
		{			// find an operand which matches this operand
			next = (Operand)valid_operands.elementAt(i);
			if (!next.getIsUsed())
			{
				ored_ops = new StringTokenizer(next.getFormat(), "|");
				while (ored_ops.hasMoreTokens())
				{
					String next_op_format = ored_ops.nextToken();
					
					//ignore operands defined as "field names"
					if (next_op_format.length() > 0 && Character.isLowerCase(next_op_format.charAt(0))) 
						continue;
					
					if (positional_are_cs)
						match = charactersValid(next_op_format, operand);
					else
						match = charactersValidIgnoreCase(next_op_format, operand);
					// Breaking leaves match true, which also stops the outer for loop.
					if (match)
						break;
				}
			}
		}
		
		if (!match) 
		{
			upper_case = false;
			
			for (i=0; i < valid_operands.size() && !match; i++)
			{			// find an operand which matches this operand
				next = (Operand)valid_operands.elementAt(i);
				// Ellipsis operands stay eligible after use, so they can take repeated field
				// names.
				if (!next.getIsUsed() || next.getIsElipse())
				{
					ored_ops = new StringTokenizer(next.getFormat(), "|");
					while (ored_ops.hasMoreTokens())
					{
						String next_op_format = ored_ops.nextToken();
						//only consider operands defined as "field names"
						if (next_op_format.length() > 0 && Character.isUpperCase(next_op_format.charAt(0))) 
							continue;
						if (positional_are_cs)
							match = charactersValid(next_op_format, operand);
						else
							match = charactersValidIgnoreCase(next_op_format, operand);
						if (match)
							break;
					}
				}
			}
		}
		
		if (match)
		{
			// The for loop increments i before testing !match, so here i is one past the matched
			// operand's index.
			if (upper_case)
				match_index = start_position;
			else
				match_index = i;
			// Counts a required operand only on its first use, so reusing an ellipsis doesn't
			// count it twice.
			if (!next.getIsUsed() && next.getIsRequired())
			{
				used_requireds++;
			}
			next.setIsUsed(true);
		}
		else if (next.getIsElipse())
		{
	        // With no match, next is the last operand examined, and if it is an ellipsis it takes
	        // the operand anyway.
	        match_index = i;
			if (!next.getIsUsed() && next.getIsRequired())
			{
				used_requireds++;
			}
			next.setIsUsed(true);			
		}
		return match_index;
	}		
}
