package com.ibm.lpex.hlasm;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

/**
 * A statement that leaves out a required operand gets a syntax error that names the operand.
 */
public class AssemblerInstructionTest
{
	@Test
	public void missingRequiredOperandIsReported() throws Exception
	{
		AssemblerInstruction instruction = new AssemblerInstruction("MYMAC NAME=name,[COUNT=n]");
		assertTrue(instruction.ValidateOperands("COUNT=1", 2, new HashMap<>()) != 0);
		assertTrue(instruction.getLastSyntaxError(), instruction.getLastSyntaxError().contains("NAME"));
	}
}
