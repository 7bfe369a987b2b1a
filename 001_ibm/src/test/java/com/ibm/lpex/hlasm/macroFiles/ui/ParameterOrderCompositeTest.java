package com.ibm.lpex.hlasm.macroFiles.ui;

import static org.junit.Assert.assertEquals;

import com.ibm.lpex.hlasm.instructions.AnyValue;
import com.ibm.lpex.hlasm.instructions.BracketListRelationship;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The order page of an instruction keeps positional parameters ahead of keyed ones.
 */
@RunWith(testsupport.InPlatform.class)
public class ParameterOrderCompositeTest
{
	@Test
	public void newPositionalGoesAfterTheOtherPositionals()
	{
		IParameter first = new InstructionParameter("first", "", false, false, 1, false);
		IParameter item1 = new InstructionParameter("item1", "", false, false, 1, false);
		IParameter item2 = new InstructionParameter("item2", "", false, false, 1, false);
		IParameter list = new InstructionParameter("LIST", "", false, true, 1, new AnyValue());
		IParameter second = new InstructionParameter("second", "", false, false, 1, false);
		List<IParameterRelationship> rels = Arrays.<IParameterRelationship>asList(
				new BracketListRelationship(list, Arrays.asList(item1, item2)));
		final List<?>[] order = new List<?>[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				ParameterOrderComposite composite = new ParameterOrderComposite(shell);
				composite.setParameters(Arrays.asList(first, list, item1, item2), rels);
				composite.setParameters(Arrays.asList(first, list, item1, item2, second), rels);
				order[0] = composite.getParameterOrder().getMainList();
			} finally {
				shell.dispose();
			}
		});
		assertEquals(Arrays.asList(first, second, list), order[0]);
	}
}
