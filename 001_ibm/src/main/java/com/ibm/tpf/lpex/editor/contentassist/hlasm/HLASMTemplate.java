package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;

import java.util.List;

import org.eclipse.jface.text.templates.Template;

/**
 * Template whose name is the display text and whose pattern, with tab-through placeholders, is the
 * text inserted.
 */
public class HLASMTemplate extends Template {

	private List<InstructionParameter> _parmList;
	/**
	 * The builders are static and shared by every construction, so they hold the last built
	 * template only.
	 */
	private static StringBuilder _name;
	//_pattern is a copy of name but without the descriptions
	//it is used as the template pattern that is inserted into the text if it's
	//selected and contains the placeholders (like ${0} ${PP}, etc), that then allow
	//the user to tab through. The templates in the prefs page are used for displaying
	//a nice description to the user, but ultimately the text inserted is the pattern.
	private static StringBuilder _pattern;

	/**
	 * @param instr The instruction the template is built for
	 * @param showParms Whether to show the instruction parameters in the name
	 * @param location The document location used to check the pattern length
	 * @param parmList The parameters to include in the template
	 */
	public HLASMTemplate(AssemblerInstruction instr, boolean showParms, LpexDocumentLocation location, List<InstructionParameter> parmList) {
		// generateName must be evaluated before getHLASMPattern. Java evaluates arguments left to
		// right, so the pattern read here is the one just built. Swapping them would return the
		// previous template's pattern.
		super(generateName(instr, showParms, parmList, location), "", "HLAsm", getHLASMPattern(), true);
		_parmList = parmList;
	}

	private static String getHLASMPattern() {
		return _pattern.toString();
	}

	/**
	 * Builds the template name and, as a side effect, the template pattern.
	 * @return the generated name
	 */
	private static String generateName(AssemblerInstruction instr, boolean showParms, List<InstructionParameter> parmList, LpexDocumentLocation location) {
		_name = new StringBuilder();
		_pattern = new StringBuilder();
		_name.append(instr.getName().toString());
		
		_pattern.append(instr.getName().toString());
		
		// Reset for every template built.
		TPFHlasmCompletionProcessor.parmNum = 0;
		if (parmList.size() > 0)
		{
			boolean parmAdded = false;

			for (InstructionParameter parm : parmList)
			{
				// The first parameter follows a space and later ones follow commas. Parameters A
				// and B give "NAME A,B".
				if (!parmAdded)
				{
					if (showParms) _name.append(' ');

					_pattern.append(' ');
					parmAdded = true;
				}
				else
				{
					if (showParms) _name.append(',');
					_pattern.append(',');
				}
				
				if (parm.isKeyed())
				{ 	
					if (showParms) _name.append(parm.toString());
					_pattern.append(parm.toString());
					
					String value = TPFHlasmCompletionProcessor.getValuePattern(parm, true, _name, instr);
					
					// A keyed parameter's text is already in the name, so a bare ${...} value is
					// not added again.
					if (showParms && !parm.isBracketList()) //only need to add it to the name, not the pattern
					{
						if (!value.startsWith("${") || !value.endsWith("}")) //if it's a ${parm}, then don't add it since the parm is already there
						{
							_name.append(value);
						}
					}
					
					_pattern.append(value);
				}
				else
				{
					String value = TPFHlasmCompletionProcessor.getValuePattern(parm, true, _name, instr);
					
					if (showParms && !parm.isBracketList()) //only need to add it to the name, not the pattern
					{
						// For a positional placeholder value, the name shows the parameter text
						// instead.
						if (value.startsWith("${") && value.endsWith("}")) //if it's a ${parm}, then add the parm name instead
						{
							_name.append(parm.toString());
						}
						else if (!parm.isBracketList() || !_name.equals(value)) //bracketlist never needs more added to display
						{
							_name.append(value);
						}
						
					}
						
					_pattern.append(value);
				}
			}
		} 
		
		// Checked only once the full pattern is assembled.
		TPFHlasmCompletionProcessor.checkPatternLength(_pattern, location);
		
		return _name.toString();
	}

	/**
	 * @return the parmList
	 */
	public List<InstructionParameter> getParmList() {
		return _parmList;
	}
}
