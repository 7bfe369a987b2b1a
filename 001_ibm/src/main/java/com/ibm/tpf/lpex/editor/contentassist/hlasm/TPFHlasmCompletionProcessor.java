/*
 * Computes editor content-assist proposals for HLASM source, chosen by where the cursor sits in a
 * statement. computeCompletionProposals either returns pending quick-fix proposals, or reparses
 * the view, classifies the cursor context with calculateProposalTypesNeeded, and hands off to one
 * builder: labels, templates, instruction names, operands or keyword values. The classification
 * step fills instance fields (prefix, replacement offset, adjust, keyword, bracket type and a map
 * of validated instruction variants) that the builders then read, so each request must classify
 * before it builds. Static helpers turn instruction parameter definitions into template patterns
 * and wrap long patterns at the assembler continuation column.
 */
package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.alef.contentassist.IContextInformationPresenter;
import com.ibm.lpex.alef.contentassist.IContextInformationValidator;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.instructions.AnyValue;
import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.ExclusiveParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.InstructionParametersValidator;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;
import com.ibm.lpex.hlasm.instructions.MachineInstruction;
import com.ibm.lpex.hlasm.instructions.MachineInstructionParameter;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.lpex.hlasm.instructions.OnlyNullValue;
import com.ibm.lpex.hlasm.instructions.SpecificValues;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.lpex.hlasm.syntaxerrors.BadKeywordSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.BadParameterValueSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.BadPositionalSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.InvalidDependantOperandSyntaxError;
import com.ibm.lpex.tpfhlasm.instructions.TPFDFMacroInstruction;
import com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction;
import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerResolution;
import com.ibm.tpf.lpex.editor.IQuickFixCompletionProcessor;
import com.ibm.tpf.lpex.editor.QuickFixCompletionProcessor;
import com.ibm.tpf.lpex.editor.QuickFixInformationControl;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.preferences.HlasmTodoTaskPreferencePage;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution;
import com.ibm.tpf.lpex.templates.TPFTemplateCompletionProposal;
import com.ibm.tpf.lpex.templates.TPFTemplateEnterKeyAction;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

/**
 * Acts as the content-assist processor, the quick-fix completion processor and the creator of the
 * quick-fix information control; the state of one proposal request is kept in instance fields
 * between the classification step and the builders.
 */
public class TPFHlasmCompletionProcessor implements IContentAssistProcessor, IQuickFixCompletionProcessor, IInformationControlCreator{

	/**
	 * Assembler system variable symbols; addOnlyLabels appends them, unsorted, after the sorted
	 * source labels.
	 */
	private static String[] SYSTEM_VARIABLES;
	static{
		SYSTEM_VARIABLES = new String[]{"&SYSADATA_DSN","&SYSADATA_MEMBER","&SYSADATA_VOLUME","&SYSASM",
				"&SYSCLOCK","&SYSDATC","&SYSDATE","&SYSLIN_DSN","&SYSLIN_MEMBER","&SYSLIN_VOLUME","&SYSMAC",
				"&SYSM_HSEV","&SYSM_SEV","&SYSIN_DSN","&SYSIN_MEMBER","&SYSIN_VOLUME","&SYSJOB","&SYSLIB_DSN",
				"&SYSLIB_MEMBER","&SYSLIB_VOLUME","&SYSLOC","&SYSNDX","&SYSNEST","&SYSOPT_DBCS","&SYSOPT_OPTABLE",
				"&SYSOPT_RENT","&SYSOPT_XOBJECT","&SYSPRINT_DSN","&SYSPRINT_MEMBER","&SYSPRINT_VOLUME","&SYSPUNCH_DSN",
				"&SYSPUNCH_MEMBER","&SYSPUNCH_VOLUME","&SYSSEQF","&SYSSTEP","&SYSSTMT","&SYSSTYP","&SYSTEM_ID",
	                        "&SYSTERM_DSN","&SYSTERM_MEMBER","&SYSTERM_VOLUME","&SYSTIME","&SYSVER"};
	}

	/**
	 * Result codes of calculateProposalTypesNeeded that select the builder in
	 * computeCompletionProposals; NONE also serves as the _bracketType value meaning the cursor is
	 * not inside a bracket-list operand.
	 */
	private static final int LABELS_ONLY = 0,
							 TEMPLATES_ONLY = 1,
							 NONE = 2,
							 INSTRUCTIONS_AND_TEMPLATES = 3,
							 ALL_PARMS = 4,
							 KEYWORDS_VALUES = 5,
							 SECONDARY_LANGUAGE = 6;

	
	/**
	 * Returned by getErrorMessage.
	 */
	private String errorString = "No completions available";
	/**
	 * Validators of the instruction variants that match the operands typed so far, keyed by
	 * variant; calculateParameterProposalTypes clears and refills it, isLastParmBracketParm may
	 * replace an entry with a bracket-list validator, and the operand builders read it.
	 */
	private HashMap<IInstruction,InstructionParametersValidator> _instructionmHashMap = new HashMap<IInstruction,InstructionParametersValidator>();
	/**
	 * Set by setQuickFixCompletion and consumed by the next computeCompletionProposals, which then
	 * returns quick-fix proposals instead of normal ones.
	 */
	IInlineQuickFixMarkerResolution resolution;
	IMarker associatedMarker = null;
	/**
	 * Viewer of the most recent proposal request, exposed through getLastViewer.
	 */
	LpexSourceViewer _lastViewer = null;
     	
	/**
	 * Context-information validator that ties displayed information to the element where it was
	 * installed.
	 */
	protected static class Validator implements IContextInformationValidator, IContextInformationPresenter {

		protected LpexDocumentLocation fInstallLocation;
		protected LpexSourceViewer _viewer;
		TPFHlasmCompletionProcessor _hlasmCompletionProcessor;
		public Validator( TPFHlasmCompletionProcessor aCompletionProcessor )
		{
			_hlasmCompletionProcessor = aCompletionProcessor;
		}

		/**
		 * Information stays valid only while the cursor is on the same element as at install time;
		 * the processor query's result is not used.
		 */
		public boolean isContextInformationValid(LpexDocumentLocation documentLocation) {
			_hlasmCompletionProcessor.isLastRequestSyntaxErrorResolution();
			if (fInstallLocation.element != documentLocation.element)
				return false;
			
			return true;
		}

		/**
		 * Remembers the install location that later validity checks compare against; a viewer of
		 * another type is not stored.
		 */
		public void install(IContextInformation info, ITextViewer viewer,LpexDocumentLocation documentLocation) {
			fInstallLocation = documentLocation;
			if( viewer instanceof LpexSourceViewer)
			{
				_viewer = (LpexSourceViewer) viewer;
			}
		}

		/**
		 * Both branches return false, so the presentation is never restyled.
		 */
		public boolean updatePresentation(LpexDocumentLocation documentLocation, TextPresentation presentation) {
			if(!_hlasmCompletionProcessor.isLastRequestSyntaxErrorResolution() )
			{
				return false;
			}
			return false;
		}

	};

	/**
	 * One validator per processor, handed out by getContextInformationValidator.
	 */
	protected IContextInformationValidator fValidator = new Validator(this);
	/**
	 * True when the last request was answered with syntax-error quick-fix proposals.
	 */
	protected boolean _lastItemSyntaxErrorResolution = false;
	/**
	 * Uppercased text left of the cursor used to filter proposals, or null when there is none.
	 */
	private String _prefix;	
	/**
	 * Offset from the cursor where replacement starts; negative, the prefix length or the distance
	 * back to a selection start.
	 */
	private int _replacementOffset;
	/**
	 * Extra replacement length added to the prefix length; nonzero only when a selection exists.
	 */
	private int _adjust;
	/**
	 * Keyword name whose values are proposed when the operand ends in or after "=".
	 */
	private String _keyword;
	/**
	 * When set, classification and proposals are limited to this instruction variant and proposals
	 * are created with their last flag set.
	 */
	private IInstruction _lastInstruction;
	/**
	 * Set by getParms when the cursor is past the operand field.
	 */
	private boolean _inRemarks;
	/**
	 * When true, template-store lookups are skipped and _lastInstruction stands in for the
	 * instruction looked up from the source.
	 */
	private boolean _junit;
	/**
	 * Running number for ${parmN} template variables; static so updatePattern, which is static,
	 * can advance it; reset to 1 per request and per positional parameter.
	 */
	protected static int parmNum;
	/**
	 * Label extensions read once from the extension registry by hasLabelExtensions.
	 */
	private static List<IHLAsmLabelExtension> _labelExtensions;
	/**
	 * True when getParms finds a '(' at the cursor not preceded by '='; labels are then offered.
	 */
	private boolean _isBracketFollows = false;

	/**
	 * Proposal type computed for the inside of a bracket-list operand, or NONE.
	 */
	private int _bracketType;

	/**
	 * Prevents the labels from being added twice in one request when several builders ask for
	 * them.
	 */
	private boolean _labelsAdded;
	/**
	 * Parameter list supplied through setParmList; when set, addAllParms first offers the first
	 * unused positional parameter in it.
	 */
	private List<InstructionParameter> _parmList;


	public IContextInformationValidator getContextInformationValidator() {
		return fValidator;

	}


	public boolean isLastRequestSyntaxErrorResolution() {
		return _lastItemSyntaxErrorResolution;
	}


	/**
	 * Quick fix takes priority; otherwise the view is parsed so element styles, classes, labels
	 * and the instruction map reflect the current text, per-request fields are reset, and the
	 * context type picks exactly one builder, all of which add to the same result vector.
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
		_lastViewer = (LpexSourceViewer) viewer;
		Vector<ICompletionProposal> result = new Vector<ICompletionProposal>();
		// Computed before the resolution is cleared so the validator can still ask about the last
		// request.
		_lastItemSyntaxErrorResolution = (resolution != null) && (resolution instanceof SyntaxErrorResolution);
		if (resolution != null){
			ICompletionProposal[] quickFixProposals = QuickFixCompletionProcessor.getCompletionsForQuickFix(viewer, resolution, associatedMarker);
			// The resolution is used for one request only.
			resolution = null;
			return quickFixProposals;
		}
		
		LpexView lpexView = ((LpexTextViewer)viewer).getActiveLpexView();
		lpexView.doDefaultCommand("parse");
		// Resets state left over from the previous request; calculateProposalTypesNeeded sets
		// these again as it classifies.
		_replacementOffset = 0;
		_prefix = null;
		parmNum = 1;
		_isBracketFollows = false;
		_labelsAdded = false;
		switch(calculateProposalTypesNeeded(lpexView)){
			case LABELS_ONLY: addOnlyLabels(lpexView,_prefix,_replacementOffset,_adjust,result,_lastInstruction); break;
			case TEMPLATES_ONLY: addOnlyTemplates(lpexView,_prefix,_replacementOffset,result); break;
			case INSTRUCTIONS_AND_TEMPLATES: addInstructionAndTemplates(lpexView,_prefix,_replacementOffset,result); break;
			case ALL_PARMS: addAllParms(lpexView,_prefix,_replacementOffset,_adjust,result); break;
			case KEYWORDS_VALUES: addAllKeywordValues(_keyword,lpexView,_prefix,_replacementOffset,_adjust,result); break;
			case SECONDARY_LANGUAGE: addSecondaryLanguageValues(lpexView,result); break;
		}
		return result.toArray(new ICompletionProposal[result.size()]); 
	}

	/**
	 * Used when the view has an applicable secondary language; all proposals come from
	 * HLAsmContentAssistUtils.
	 */
	private void addSecondaryLanguageValues(LpexView lpexView, Vector<ICompletionProposal> result) {
		result.addAll(HLAsmContentAssistUtils.getProposals((lpexView)));		
	}


	/**
	 * Looks up the instruction of the statement, walks its chain of variants that pass the
	 * PUT-level check and, when the map is non-empty, only those in it, and collects the values of
	 * the keyed parameter whose uppercased name equals keyword. Values are split into good and
	 * error lists by each variant's syntax error; error values are shown only when no good value
	 * exists. An AnyValue parameter or a lowercase placeholder value asks for labels instead of
	 * literal values.
	 */
	private void addAllKeywordValues(String keyword, LpexView lpexView,
			String prefix, int replacementOffset, int adjust, Vector<ICompletionProposal> result) {
		LpexParser parser;		
		
		int element = getStartElement(lpexView);
		String instructionName = getInstruction(lpexView,element);	
		parser  = lpexView.parser();
		List<String> values = new Vector<String>();
		List<String> evalues = new Vector<String>();
		Vector<HContentAssistProposal> good = new Vector<HContentAssistProposal>();
		Vector<HContentAssistProposal> errors = new Vector<HContentAssistProposal>();
		boolean addLabelsV = false;
		boolean addLabelsE = false;
		
		if( parser instanceof TPFHLAsmParserExtended ){
			int put = ((TPFHLAsmParserExtended)parser).getPUTLevel();
			InstructionsAndHLAsmSettingsMap map = ((HLAsmParser)parser).getCurrentInstructions();
			IInstruction inst = map.findInstruction(instructionName, false);
			// Under test the supplied instruction replaces the one found by name.
			if( _junit )
			{
				inst = _lastInstruction;
			}
			if( inst != null )
			{
				for(IInstruction instruction = inst;instruction != null;instruction = instruction.getNextInstruction()){
					
					if((!(instruction instanceof MacroInstruction)) || (((MacroInstruction)instruction).isSupportedPUTLevel(put))){
						// An empty map means no variant was chosen by classification, so every
						// variant is examined.
						if((_instructionmHashMap.size() == 0) || _instructionmHashMap.containsKey(instruction))
						{							
							InstructionParametersValidator validator = _instructionmHashMap.get(instruction);
							// A variant missing from the map gets a fresh validator that has not
							// validated the typed operands.
							if( validator == null )
							{
								validator = new InstructionParametersValidator((AssemblerInstruction)instruction);							
							}
							validator.getKeyedParms();
							List<IParameter> parms = instruction.getParameters();
							for(IParameter p : parms){
								if((p instanceof InstructionParameter) && ((InstructionParameter)p).isKeyed() && p.getName().toUpperCase().equals(keyword)){
									IParameterValue value = ((InstructionParameter)p).getValue();
									boolean invalid = isInvalidInstruction(validator);
									if(value instanceof AnyValue){
										
										if( invalid )
										{
											addLabelsE = true;
										}
										else
										{
											addLabelsV = true;
										}
									}
									else if( value instanceof SpecificValues){
										
										List<String> vList = ((SpecificValues)value).getValues();
										
										
										for(String v : vList){
											
											// A lowercase value is a placeholder, so symbols
											// rather than the literal text are offered.
											if(InstructionParameter.isLowerCase(v)){
												
												if( invalid )
												{
													addLabelsE = true;
												}
												else
												{
													addLabelsV = true;
												}
											}
											else{
												
												// Values are compared uppercased against the already
												// uppercased prefix; a null prefix accepts every
												// value.
												if((prefix == null) || (v.toUpperCase().startsWith(prefix))){
													int rLen = 0;
													if(prefix != null){
														rLen = prefix.length();
													}
													// The replacement covers the typed prefix plus any
													// selection; prefix "AB" with no selection replaces
													// 2 characters.
													rLen += adjust;
													
													HContentAssistProposal proposal = new HContentAssistProposal(v,new CompletionProposal(v,replacementOffset,rLen,0,TPFEditorPlugin.getDefault().getImage("KEYED_PARM"),v,null,""),false,_lastInstruction!=null); 
													if( invalid )
													{
														// A value is listed once even when several variants
														// define it.
														if( !evalues.contains(v))
														{
																																											
															errors.add(proposal);
															evalues.add(v);
														}
													}
													else
													{
														if( !values.contains(v))
														{																																																								
															good.add(proposal);
															values.add(v);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Both lists are sorted with HContentAssistProposal's natural order before use.
		Collections.sort(good);
		Collections.sort(errors);
		// Labels join the good values only when a valid variant asked for them; with no good
		// values, either list's request adds them.
		if( good.size() > 0 )
		{
			result.addAll(good);
			if( addLabelsV )
			{
				if( !_labelsAdded )
				{
					addOnlyLabels(lpexView,prefix,replacementOffset,adjust,result,_lastInstruction);
				}
				_labelsAdded = true;
			}
		}
		else
		{
			result.addAll(errors);
			if( addLabelsE || addLabelsV)
			{
				if( !_labelsAdded )
				{
					addOnlyLabels(lpexView,prefix,replacementOffset,adjust,result,_lastInstruction);
				}
				_labelsAdded = true;
			}
		}
	}


	/**
	 * Builds operand proposals in two stages. The first, used only outside a bracket list with a
	 * supplied parameter list, offers the values of its first unused positional. Otherwise each
	 * validated variant contributes unused keyed parameters and the values of positional
	 * parameters; proposals from variants with operand errors are kept apart and shown only when
	 * nothing else results. While a template is being filled only required parameters are offered.
	 * Once a required positional is seen, later positional and keyed proposals must share its
	 * exclusive group.
	 */
	private void addAllParms(LpexView lpexView,String prefix, int replacementOffset, int adjust,
			Vector<ICompletionProposal> result) {
		
		Vector<HContentAssistProposal> errors = new Vector<HContentAssistProposal>();
		Vector<HContentAssistProposal> goodK = new Vector<HContentAssistProposal>();
		Vector<InstructionParameter> goodKP = new Vector<InstructionParameter>();
		Vector<ICompletionProposal> goodP = new Vector<ICompletionProposal>();
		List<String> eparms = new Vector<String>();
		List<String> parms = new Vector<String>();
		boolean addLabelsV = false;
		boolean addLabelsE = false;
		
		LpexParser parser = lpexView.parser();
		boolean oneInstructionWasValid = false;
		boolean isTemplate = isTemplateActive(lpexView);
		// Skipped inside a bracket list, where _parmList does not describe the operands.
		if( _parmList != null && _lastInstruction instanceof AssemblerInstruction && _bracketType == NONE )
		{
			AssemblerInstruction inst = (AssemblerInstruction)_lastInstruction;
			for( InstructionParameter parm :_parmList )
			{
				// Only the first unused positional parameter is considered; the break below stops
				// after it.
				if( parm.isUsed() || parm.isKeyed())
				{
					continue;
				}
				
				// A null list means the parameter accepts any value, so labels are wanted.
				List<ICompletionProposal> list = getPositionalsProposals(parm, lpexView, _prefix, _replacementOffset, _adjust, inst );
				if( list != null )
				{					
					goodP.addAll(list);
				}
				else 
				{
					addLabelsV = true;
				}
				
				
				break;
			}
		}
		// The second stage runs only when the first produced neither proposals nor a request for
		// labels.
		if(parser instanceof TPFHLAsmParserExtended && goodP.size() <= 0 && !addLabelsV )
		{
			int put = ((TPFHLAsmParserExtended)parser).getPUTLevel();
			for (Iterator<IInstruction> iterator = _instructionmHashMap.keySet().iterator(); iterator.hasNext();) 
			{
							
				AssemblerInstruction inst = (AssemblerInstruction)iterator.next();
						
				if(!(inst instanceof MacroInstruction) || ((MacroInstruction)inst).isSupportedPUTLevel(put)){
					
					
					InstructionParametersValidator validator =_instructionmHashMap.get(inst);
					// Records whether at least one variant has no operand error; error proposals
					// are withheld when one does.
					oneInstructionWasValid |= !(isInvalidInstruction(validator));
					List<InstructionParameter> keyed = validator.getKeyedParms();
					for(InstructionParameter p : keyed ){
						// Keyed parameter filter: unused, required if a template is active, name
						// starting with the prefix, and no exclusive partner already used.
						if(!p.isUsed() && (!isTemplate || p.isRequired()) && (prefix == null || p.getName().toUpperCase().startsWith(prefix.toUpperCase())) && (!InstructionParametersValidator.isExclusiveParmUsed(p,inst.getRelationships())))
						{
							int rLen = 0;
							if (prefix != null){
								rLen = prefix.length();
							}
							rLen += adjust;
							
							// The required marker in the display string also drives the sort order
							// below.
							String required = "";
							if( p.isRequired())
							{
								required = " ("+ MacroFileResources.REQUIRED + ")";
							}
							HContentAssistProposal proposal = new HContentAssistProposal(p.toString()+required,new CompletionProposal(p.toString(),replacementOffset,rLen,0,TPFEditorPlugin.getDefault().getImage("KEYED_PARM"),p.toString()+required,null,getParmInfo(p)),true,_lastInstruction!=null); 
							if( isInvalidInstruction(validator) ){
								if( !eparms.contains(p.toString()))
								{
									
									errors.add(proposal);
									eparms.add(p.toString());
								}								
							}
							else
							{
								
								if( !parms.contains(p.toString()))
								{								
									goodK.add(proposal);
									goodKP.add(p);
									parms.add(p.toString());
								}
							}							
						}
					}
					// First required positional of this variant; it narrows which other proposals
					// survive.
					InstructionParameter requiredFound = null;
					List<InstructionParameter> positional = validator.getPositionalParms();
					for(int i = 0;i<=positional.size()-1;i++){
						// Restarts the template variable numbering for each positional so its
						// bracket-list template starts at parm1.
						parmNum = 1;
						InstructionParameter p1 = positional.get(i);
						
					
						// While a template is active optional positionals are skipped.
						if(p1.isRequired() || !isTemplateActive(lpexView))
						{
							
							// Each positional is expanded to its exclusive group, so mutually
							// exclusive alternatives at one position are all offered.
							List<IParameter> exclusive = validator.getExclusiveList(p1);
							for(IParameter p2 :exclusive){
								InstructionParameter p = (InstructionParameter)p2;
								
								// A positional is offered when unused, allowed by the template
								// rule, not blocked by a used exclusive partner, and its values
								// can match the prefix.
								if(!p.isUsed() && (!isTemplate || p.isRequired()) && (!InstructionParametersValidator.isExclusiveParmUsed(p,inst.getRelationships())) && (prefix == null || isPositionalValueMatch(p,prefix)))
								{										
									if (!isInvalidInstruction(validator))
									{
										List<ICompletionProposal> list = getPositionalsProposals(p, lpexView, _prefix, _replacementOffset, _adjust, inst);			
																				
										
										if(p.isRequired() && requiredFound == null)
										{
											requiredFound = p;
										}
										if( list == null )
										{
											addLabelsV = true;
										}
										else	
										{											
											for( ICompletionProposal cp : list)
											{
												HContentAssistProposal cp2 = null;
												if( cp instanceof HContentAssistProposal )
												{													
													cp2 = (HContentAssistProposal)cp;				
												}
												else if( cp instanceof TPFTemplateCompletionProposal )
												{
													ICompletionProposal pro = ((TPFTemplateCompletionProposal) cp).getProposal();
													if( pro instanceof HContentAssistProposal )
													{
														cp2 = (HContentAssistProposal)pro;
													}
												}																							
												if( cp2 != null )
												{
													
													if( ! parms.contains(cp2._name))
													{									
														// Once a required parameter is found, only it and
														// members of its exclusive group are added.
														if( requiredFound == null || p == requiredFound || isExclusiveParm(p,requiredFound,inst ))																					
														{															
															goodP.add(cp);
															parms.add(cp2._name);
														}
													}
												}
											}
										}
									}
									else
										{
										
										
										List<ICompletionProposal> list = getPositionalsProposals(p, lpexView, _prefix, _replacementOffset, _adjust, inst);
									
										if( list != null )
										{
											
											for( ICompletionProposal cp : list)
											{
												if( cp instanceof HContentAssistProposal )
												{													
													if( ! parms.contains(((HContentAssistProposal)cp)._name))
													{
													
														errors.add((HContentAssistProposal)cp);
														eparms.add(((HContentAssistProposal)cp)._name);
													}													
												}
												
											}
										}
										else
										{
											addLabelsE = true;
										}
										// In an erroneous variant, values are collected only up to
										// the first required parameter.
										if( p.isRequired())
										{
											break;
										}
									}
									
								}
								else if (p.isUsed()) 
								{
									if( prefix != null )
									{
										List<ICompletionProposal> list = getPositionalsProposals(p, lpexView, _prefix, _replacementOffset, _adjust, inst);
										if(p.isRequired() && requiredFound == null)
										{
											requiredFound = p;
										}
						
										
										if( list == null )
										{
											addLabelsV = true;
										}
										else
										{
											
											for( ICompletionProposal cp : list)
											{												
												HContentAssistProposal cp2 = null;
												if( cp instanceof HContentAssistProposal )
												{													
													cp2 = (HContentAssistProposal)cp;				
												}
												else if( cp instanceof TPFTemplateCompletionProposal )
												{
													ICompletionProposal pro = ((TPFTemplateCompletionProposal) cp).getProposal();
													if( pro instanceof HContentAssistProposal )
													{
														cp2 = (HContentAssistProposal)pro;
													}
												}																						
												if( cp2 != null )
												{
													
													if( ! parms.contains(cp2._name))
													{									
														if( requiredFound == null || p == requiredFound || isExclusiveParm(p,requiredFound,inst) )																					
														{															
															goodP.add(cp);
															parms.add(cp2._name);
														}
													}
												}
											}
										}
									
									}
								}
								
							}							
						}
					}
					// Keyed proposals that are not exclusive with the required positional are
					// dropped; goodK and goodKP are filled together, so one index removes from
					// both and i is decremented to revisit the shifted slot.
					if( requiredFound != null )
					{
						for( int i = 0; i < goodKP.size(); i++ )
						{
							InstructionParameter p = goodKP.get(i);
							if( !isExclusiveParm(p,requiredFound,inst))
							{
								goodKP.remove(i);
								goodK.remove(i--);
							}
						}
					}
				}
			}
		}
		Vector<ICompletionProposal> good = new Vector<ICompletionProposal>();
		good.addAll(goodK);
		good.addAll(goodP);
		// Sort order: when _lastInstruction is set, required entries first, and among required
		// ones those containing "=" first; then entries starting with "&" last; otherwise plain
		// string order.
		Collections.sort(good,new Comparator<ICompletionProposal> (){

			public int compare(ICompletionProposal o1,
					ICompletionProposal o2) {
				again: {
					String s1 = o1.getDisplayString();
					String s2 = o2.getDisplayString();
					if( _lastInstruction != null )
					{
						boolean req1 = s1.indexOf(" ("+ MacroFileResources.REQUIRED + ")") > -1;
						boolean req2 = s2.indexOf(" ("+ MacroFileResources.REQUIRED + ")") > -1;
						boolean eq1 = s1.indexOf("=") > -1;
						boolean eq2 = s2.indexOf("=") > -1;
						
						if((req1 && !req2) )
						{
							return -1;
						}
						else if(!req1 && req2)
						{
							return 1;
						}
						else if( req1 && req2 )
						{
							if( (eq1 && !eq2))
							{
								return -1;
							}
							else if( !eq1 && eq2 )
							{
								return 1;
							}
						}					
					}
					
					boolean amp1 = s1.indexOf("&") == 0;
					boolean amp2 = s2.indexOf("&") == 0;
					if( amp1 && !amp2 )
					{
						return 1;
					}
					else if(!amp1 && amp2)
					{
						return -1;
					}
					else
					{
						return s1.compareTo(s2);
					}
				}
				
			}
			
		});

		result.addAll(good);
		good.clear();
		// result is empty on entry, so this tests whether the good lists produced anything.
		boolean noresults = (result.size() == 0);
		if(noresults && !addLabelsV && !oneInstructionWasValid)
		{
			
			// An error proposal whose name is also a good parameter name is removed; eparms and
			// errors are kept index-aligned, so both lose the same slot.
			for(int i = 0; i < eparms.size() ;i++)
			{
				if( parms.contains(eparms.get(i)))
				{
					eparms.remove(i);
					errors.remove(i--);
				}
			}
			Collections.sort(errors);
			result.addAll(errors);
		}
		// Labels are added when a valid variant asked for them, or when nothing else was found and
		// an erroneous one did.
		if( addLabelsV || (noresults && addLabelsE))
		{
			if( !_labelsAdded )
			{
				addOnlyLabels(lpexView, prefix, replacementOffset, adjust, result,_lastInstruction);	
			}		
			_labelsAdded = true;
		}
	}

	/**
	 * A template is considered active while the Enter key is bound to the template Enter action.
	 */
	private boolean isTemplateActive(LpexView lpexView) {
		String action = lpexView.query("keyAction.enter");
		LpexAction enter = lpexView.action(action);
		return (enter instanceof TPFTemplateEnterKeyAction);
	}


	/**
	 * Only the first ExclusiveParameterRelationship of the instruction is examined; the result is
	 * true when its parameter list holds both p and requiredFound, otherwise false.
	 */
	private boolean isExclusiveParm(InstructionParameter p,
			InstructionParameter requiredFound, AssemblerInstruction inst) 
	{
		List<IParameterRelationship> rels = inst.getRelationships();
		if( rels  != null )
		{
			for( IParameterRelationship rel : rels )
			{
				if( rel instanceof ExclusiveParameterRelationship)
				{
					List<IParameter> parms = ((ExclusiveParameterRelationship) rel).getExclusiveParameters();
					if( parms != null && parms.contains(p))
					{
						if( parms.contains(requiredFound) )
						{
							return true;
						}
					}
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * Callers pass a non-null prefix. AnyValue always matches; SpecificValues match when any value
	 * is a lowercase placeholder or starts with the prefix, so values YES and NO with prefix "N"
	 * match through NO; other value kinds match only an empty prefix.
	 */
	private boolean isPositionalValueMatch(InstructionParameter p, String prefix ) {
		IParameterValue value = p.getValue();
		if((value instanceof AnyValue))
		{
			return true;
		}
		else if (value instanceof SpecificValues )
		{
			List<String> values = ((SpecificValues)value).getValues();
			for (Iterator iterator = values.iterator(); iterator.hasNext();) {
				String val = (String) iterator.next();
				if( InstructionParameter.isLowerCase(val) )
				{
					
					return true;
				}
				else if ( val.startsWith(prefix) )
				{					
					return true;
				}
			}
			return false;
		}
		else if( prefix == null || prefix.length() == 0 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Returns proposals for one positional parameter. A bracket list gives a single proposal, a
	 * template when its pattern has variables; AnyValue gives null, which callers take as a
	 * request for labels; specific values give one proposal per "|"-separated literal, so "YES|NO"
	 * yields YES and NO. Lowercase placeholders add labels into the returned list, or give null
	 * when no literal was found.
	 */
	private List<ICompletionProposal> getPositionalsProposals(
			InstructionParameter p, LpexView lpexView, String prefix,
			int replacementOffset, int adjust, AssemblerInstruction instruction) {
		

		Vector<ICompletionProposal> result = new Vector<ICompletionProposal>();
		
		IParameterValue values  = p.getValue();
			
		if( p.isBracketList() )		
		{
			int rLen = 0;
			if(prefix != null){
				rLen = prefix.length();
			}
			rLen += adjust;
			String required = "";
			if( p.isRequired() )
			{
				required = " (" + MacroFileResources.REQUIRED + ")";	
			}
			StringBuilder name = new StringBuilder();
			String pattern1= getValuePattern(p, false,name,instruction);

			// A bare variable such as "${_reg}" is reduced to "_reg" so the display name shows
			// plain text.
			if( pattern1.startsWith("${") && pattern1.endsWith("}"))
			{
				pattern1 = pattern1.substring(2,pattern1.length()-1);
			}
			name.append(pattern1);
			
			String val = getBracketListPattern(p, name,instruction);
			ICompletionProposal proposal = null;
			if( val.indexOf("${") > -1  )
			{					
				LpexDocumentLocation insertionLocation = lpexView.documentLocation();
				StringBuilder pattern = new StringBuilder(val);
				// Long patterns are split onto continuation lines before the template is built.
				checkPatternLength(pattern,insertionLocation);					
				Template template = new Template( name.toString(),"","HLAsm",pattern.toString(),true );				
				proposal = new TPFTemplateCompletionProposal(template,replacementOffset,lpexView,insertionLocation,null,-1,null,false,TPFEditorPlugin.getDefault().getImage("POSITIONAL_PARM"),getInstructionInfo(instruction),true,true,instruction,this);				
			}
			else
			{
				proposal = new HContentAssistProposal(val,new CompletionProposal(val,replacementOffset,rLen,0,TPFEditorPlugin.getDefault().getImage("POSITIONAL_PARM"),name.toString()+required,null,""),false,_lastInstruction!=null);
			}
			result.add(proposal);
			
		}
		else if((values instanceof AnyValue))
		{
			return null;

		}
		else if( values instanceof SpecificValues )
		{

			boolean addLabels = false;
			List<String> vals = ((SpecificValues)values).getValues();
			for (Iterator iterator = vals.iterator(); iterator.hasNext();) {
				String v = (String) iterator.next();
				if( InstructionParameter.isLowerCase(v) )
				{
					addLabels = true;
				}
				else
				{
					int rLen = 0;
					if(prefix != null){
						rLen = prefix.length();
					}
					rLen += adjust;
					String required = "";
					if( p.isRequired() )
					{
						required = " (" + MacroFileResources.REQUIRED + ")";	
					}
					StringTokenizer st = new StringTokenizer(v,"|");
					while( st.hasMoreTokens())
					{
						String val = st.nextToken();
						if( InstructionParameter.isLowerCase(val) )
						{
							addLabels = true;
						}
						else
						{
							HContentAssistProposal proposal = new HContentAssistProposal(val,new CompletionProposal(val,replacementOffset,rLen,0,TPFEditorPlugin.getDefault().getImage("POSITIONAL_PARM"),val+required,null,""),false,_lastInstruction!=null);
							result.add(proposal);
						}
					}
				}
			}
			
			if( addLabels )
			{
				if( addLabels && result.size() == 0 )
				{
					return null;
				}
				if( !_labelsAdded )
				{
					addOnlyLabels(lpexView,prefix,replacementOffset,adjust,result,_lastInstruction);
				}				
				_labelsAdded = true;
			}
		}

			
		return result;
	}


	/**
	 * Only the four operand error kinds count; no error, or any other error type, leaves the
	 * instruction valid.
	 */
	private boolean isInvalidInstruction(InstructionParametersValidator validator) {
		
		HLAsmSyntaxError error = validator.getSyntaxError();
		if( error != null )
		{
			if( (error instanceof BadParameterValueSyntaxError)||(error instanceof BadKeywordSyntaxError )||(error instanceof InvalidDependantOperandSyntaxError) || (error instanceof BadPositionalSyntaxError))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the hover text for a keyed parameter: a description heading when one exists and the
	 * value text split on ';', one item per line inside a pre block.
	 */
	private String getParmInfo(InstructionParameter p) {
		StringBuilder sb = new StringBuilder();				
		if( p.getDescription() != null && p.getDescription().length() > 0 ){
			sb.append("<b>");
			sb.append(MacroFileResources.DESCRIPTION);
			sb.append("</b>");
			sb.append("<pre>\n</pre>");
		}
		sb.append("<b>");
		sb.append(MacroFileResources.VALUES);
		sb.append("</b>");
		sb.append("<pre>\n");
		IParameterValue value = p.getValue();				
		StringTokenizer st = new StringTokenizer(value.toString(),";");
		while(st.hasMoreTokens()){				
			sb.append(st.nextToken());
			sb.append('\n');
		}
		sb.append("</pre>");
		return sb.toString();
		
	}
	
	/**
	 * For each instruction name starting with the prefix, variants of an unsupported PUT level are
	 * skipped and needToAdd keeps one variant per distinct set of required parameters; internal
	 * inline macros follow. The list is sorted by proposal name, and templates are appended after
	 * the sort so they stay at the end.
	 */
	private void addInstructionAndTemplates(LpexView lpexView, String prefix,
			int replacementOffset, Vector<ICompletionProposal> result) {
		
		LpexParser parser = lpexView.parser();
		if(parser instanceof TPFHLAsmParserExtended){
			int put = ((TPFHLAsmParserExtended)parser).getPUTLevel();
			if( _junit && _lastInstruction != null )
			{
				// Under test only the supplied instruction is proposed.
				result.addAll(getInstructionProposals(_lastInstruction,put,replacementOffset,lpexView,true,result));
			}
			else
			{
				InstructionsAndHLAsmSettingsMap map = ((HLAsmParser)parser).getCurrentInstructions();
				List<String> keys = map.getSortedKeys();
				for(String key : keys){
					if(prefix != null){
						if(!key.toUpperCase().startsWith(prefix)){
							continue;
						}
					}
					IInstruction inst = map.findInstruction(key, false);
					List<List<IParameter>> requiredParmList = new Vector<List<IParameter>>();
					List<IInstruction> instructionsToAdd = new Vector<IInstruction>();
					for(IInstruction instruction = inst;instruction != null;instruction = instruction.getNextInstruction()){
						if((instruction instanceof MacroInstruction) && !((MacroInstruction)instruction).isSupportedPUTLevel(put)){
							continue;
						}
						if(needToAdd(instruction,requiredParmList)){
							instructionsToAdd.add(instruction);						
						}							
					}
					for(IInstruction instruction : instructionsToAdd){				
						result.addAll(getInstructionProposals(instruction,put, replacementOffset,lpexView,true,result));
						
					}
				}
				List<IInstruction> inlineMacros = getInlineMacros(lpexView);
				for(IInstruction inlineMacro: inlineMacros)
				{
					if(prefix == null || inlineMacro.getName().toUpperCase().startsWith(prefix))
					{
						result.addAll(getInstructionProposals(inlineMacro, put, replacementOffset, lpexView, true, result));
					}
				}
			}
		}
		Collections.sort(result,new Comparator<ICompletionProposal>(){

			public int compare(ICompletionProposal o1, ICompletionProposal o2) {
				
				String s1 = null;
				String s2 = null;
				if( o1 instanceof HContentAssistProposal )
				{
					s1 = ((HContentAssistProposal)o1)._name;
				}
				else
				{
					// Entries that are not HContentAssistProposal are taken to be template
					// proposals wrapping one.
					s1 = ((HContentAssistProposal) ((TPFTemplateCompletionProposal) o1).getProposal())._name;
				}
				if( o2 instanceof HContentAssistProposal )
				{
					s2 = ((HContentAssistProposal)o2)._name;
				}
				else
				{
					s2 = ((HContentAssistProposal)((TPFTemplateCompletionProposal)o2).getProposal())._name;
				}
				if( s1 != null && s2 != null )
				{
					return s1.compareTo(s2);
				}
				return 0;
			}
		});
		addOnlyTemplates(lpexView,prefix,replacementOffset,result);		
	}


	/**
	 * Returns inline macros defined at an internal level.
	 * @param lpexView the LpexView to get the macros for.
	 * @return a list of IInstruction objects representing inline macros.
	 */
	private List<IInstruction> getInlineMacros(LpexView lpexView) {
		// The macro list is copied before it is read; only internal macros are wrapped as
		// instructions, and an empty list results when there is no model.
		List<IInstruction> result = new ArrayList<IInstruction>();
		if(lpexView.parser() instanceof TPFHLAsmParserExtended)
		{
			TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)lpexView.parser();
			HLAsmModel model = parser.getModel(false);
			if(model!=null){
				List<Macro> macros = new ArrayList<Macro>(model.getMacroList());
				for(Macro m : macros){
					if(m.isInternal()){
						result.add(new MacroInstruction(m));
					}
				}
				return result;
			}
		}
		return result;
	}
	/**
	 * An instruction with no required operands becomes a plain proposal that replaces the name
	 * length and shows the description after " - "; otherwise template proposals are built. The
	 * template location starts at the prefix, since replacementOffset is zero or negative.
	 */
	private List<ICompletionProposal> getInstructionProposals(IInstruction instruction,int PUT,int replacementOffset, LpexView view, boolean showParms,Vector<ICompletionProposal> existingProposals){
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		if(isNoParmsValid(instruction,PUT)){
			String name = instruction.getName();
			if(instruction.getDescription() != null && instruction.getDescription().length() > 0 )
			{
				name += (" - " + instruction.getDescription());
			}
			result.add(new HContentAssistProposal(instruction.getName(),new CompletionProposal(name,replacementOffset,instruction.getName().length(),0,getInstructionImage(instruction),instruction.getName(),null,getInstructionInfo(instruction)),false,_lastInstruction!= null));
		}
		else{
			LpexDocumentLocation insertionLocation = view.documentLocation();
			LpexDocumentLocation location = new LpexDocumentLocation(insertionLocation.element,insertionLocation.position+replacementOffset);
			result.addAll(getInstructionTemplateProposals(instruction,replacementOffset,view,showParms,insertionLocation,location,existingProposals));
		}
		return result;
	}
	/**
	 * A template whose name matches a proposal already in result or in existingProposals is
	 * merged: the new proposal carries both sets of instructions and their combined info, and the
	 * old proposal is removed from whichever list held it.
	 */
	private List<ICompletionProposal> getInstructionTemplateProposals(
			IInstruction instruction, int replacementOffset, LpexView view, boolean showParms,LpexDocumentLocation insertionLocation,LpexDocumentLocation location,List<ICompletionProposal> existingProposals) {
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		List<Template> templates = getInstructionTemplates(instruction,showParms,location);
		TPFTemplateCompletionProposal proposal;
		for(Template template : templates )
		{
			proposal = this.getMatchingProposal(result, template);
			if(proposal == null)
			{
				proposal = this.getMatchingProposal(existingProposals, template);
			}
			if(proposal == null)
			{
				result.add(new TPFTemplateCompletionProposal(template,replacementOffset,view,insertionLocation,null,-1,null,false,getInstructionImage(instruction),getInstructionInfo(instruction),true,true,instruction,this));
			}
			else
			{
				TPFTemplateCompletionProposal templateProposal = new TPFTemplateCompletionProposal(template,replacementOffset,view,insertionLocation,null,-1,null,false,getInstructionImage(instruction),getInstructionInfo(instruction, proposal.getInstructions()),true,true,instruction,this);
				templateProposal.addInstructions(proposal.getInstructions());
				result.add(templateProposal);
				if(result.contains(proposal))
				{
					result.remove(proposal);
				}
				else if(existingProposals.contains(proposal))
				{
					existingProposals.remove(proposal);
				}
			}
		}
		return result;
	}

	
	/**
	 * Matches on display string equal to the template name; non-template proposals are ignored.
	 */
	private TPFTemplateCompletionProposal getMatchingProposal(List<ICompletionProposal> list, Template template) {
		TPFTemplateCompletionProposal proposal;
		for(ICompletionProposal test : list)
		{
			if(test instanceof TPFTemplateCompletionProposal)
			{
				proposal = (TPFTemplateCompletionProposal)test;
				if (proposal.getDisplayString().equals(template.getName()))
				{
					return proposal;
				}
			}
		}
		return null;
	}
	
	/**
	 * A machine instruction gives one template, "NAME " followed by its required operand formats
	 * joined by commas; every other instruction is treated as an AssemblerInstruction and gives
	 * one template per required-parameter combination.
	 */
	private List<Template> getInstructionTemplates(
			IInstruction instruction, boolean showParms,LpexDocumentLocation location) {
		List<Template> result = new ArrayList<Template>();
		
		StringBuilder templateName = new StringBuilder(instruction.getName());
		String description = "";
		if( instruction.getDescription() != null )
		{
			description = instruction.getDescription();
		}
		StringBuilder pattern = new StringBuilder();
		pattern.append(instruction.getName());
		pattern.append(' ');
		if( instruction instanceof MachineInstruction )
		{
		
			List<IParameter> parms = ((MachineInstruction)instruction).getParameters();
			int count = 1;
			if( showParms && parms.size() > 0 )
			{
				templateName.append(' ');
			}
			for( IParameter parm : parms )
			{		
				
				if( count > 1 )
				{
					pattern.append(',');
					if( showParms )
					{
						templateName.append(',');
					}
				}
				if( parm.isRequired() )
				{
					String cleanParm = ((MachineInstructionParameter)parm).getFormat();
					
					// The 'n' in a format becomes the operand number, so format "Dn(Ln,Bn)" as the
					// first required operand becomes "D1(L1,B1)"; count advances only for required
					// operands.
					cleanParm = cleanParm.replace('n',Integer.toString(count++).charAt(0));
					if( showParms )
					{
						templateName.append(cleanParm);
					}
					// Each name of the format is a variable; its parentheses and commas stay in the
					// pattern, so D1(L1,B1) is inserted as D1(L1,B1) with D1, L1 and B1 marked.
					pattern.append(MachineInstructionParameter.toTemplateVariables(cleanParm));
				}
			}
			result.add(new Template(templateName.toString(),description,"HLAsm",pattern.toString(),true));
		}
		else
		{
			result.addAll(getAssemblerInstructionTemplates((AssemblerInstruction)instruction,showParms,location));	
		}
		return result;
	}
	/**
	 * One HLASMTemplate is built for each parameter list from getAssemblerInstructionParmLists.
	 */
	private List<Template> getAssemblerInstructionTemplates(
			AssemblerInstruction instruction,boolean showParms,LpexDocumentLocation location) {
		List<Template> result = new ArrayList<Template>();
		List<List<InstructionParameter>> parmLists = this.getAssemblerInstructionParmLists(instruction);
		for(List<InstructionParameter> parmList : parmLists)
		{
			result.add(new HLASMTemplate(instruction,showParms,location,parmList));
			
		}
		return result;
	}
	/**
	 * Required parameters are expanded into every combination of exclusive alternatives, then each
	 * list is reordered.
	 */
	private List<List<InstructionParameter>> getAssemblerInstructionParmLists(
			AssemblerInstruction instruction) {
		List<List<InstructionParameter>> result = new ArrayList<List<InstructionParameter>>();
		InstructionParametersValidator validator = new InstructionParametersValidator(instruction);
		List<InstructionParameter> parms = validator.getRequiredParameters();
		generateParmLists(result,parms,validator);
		sortParmLists(result);
		return result;
	}
	/**
	 * Reorders each list in place into three regions: single-value keyed parameters alphabetically
	 * in [0, positionalStart), positionals by position in [positionalStart, keyedStart), and other
	 * keyed parameters alphabetically in [keyedStart, keyedEnd). Each element is removed and
	 * reinserted into its region, so after processing index i the first i+1 slots hold the
	 * processed elements.
	 */
	private void sortParmLists(List<List<InstructionParameter>> lists) {
		for(List<InstructionParameter> list : lists)
		{
			int positionalStart=0;
			int keyedStart=0;
			int keyedEnd=0;
			InstructionParameter parm;
			int comparePosition;
			boolean nullParmFound = false;
			for(int i=0;i<list.size();i++)
			{
				parm = list.remove(i);
				// After a positional with OnlyNullValue is seen, single-value keyed parameters go
				// with the other keyed ones.
				if (nullParmFound == false && parm.isKeyed() && isSingleValue(parm) )
				{
					addToListAlpha(list, 0, positionalStart++, parm);
					keyedStart++;
					keyedEnd++;
				}
				else if(parm.isKeyed())
				{
					addToListAlpha(list, keyedStart, keyedEnd++, parm);
				}
				else
				{
					nullParmFound = nullParmFound || (parm.getValue() instanceof OnlyNullValue);
					boolean added = false;
					// Insertion before the first positional with a greater position keeps that
					// region sorted.
					for(int j = positionalStart;j< keyedStart && !added;j++)
					{
						comparePosition = list.get(j).getPosition();
						if(comparePosition > parm.getPosition())
						{
							list.add(j, parm);
							added = true;
						}
					}
					if(!added)
					{
						list.add(keyedStart++,parm);
					}
					else
					{
						keyedStart++;
					}
					keyedEnd++;
					// Once a null-valued positional exists, entries of the leading region are
					// moved to just before the keyed region.
					if(nullParmFound)
					{
						for(int k=0;k< positionalStart;k++)
						{
							InstructionParameter p1 = list.remove(k);
							list.add(keyedStart - 1, p1);
						}
					}
				}
			}
		}
	}
	/**
	 * Inserts before the first element in [start, end) whose name sorts after parm's, otherwise at
	 * end; with names A and C in [0, 2), B lands at index 1.
	 */
	private void addToListAlpha(List<InstructionParameter> list, int start, int end,InstructionParameter parm) {
		boolean added = false;
		InstructionParameter compare;
		for(int i = start; i < end && !added; i++)
		{
			compare = list.get(i);
			if( compare.getName().compareTo(parm.getName()) > 0 )
			{
				list.add(i, parm);
				added = true;
			}
		}
		if( !added )
		{
			list.add(end,parm);
		}
	}
	/**
	 * True for OnlyNullValue, or for exactly one value that is already all uppercase; "YES"
	 * qualifies, "reg" does not.
	 */
	private boolean isSingleValue(InstructionParameter parm) {
		IParameterValue value = parm.getValue();
		if(value instanceof OnlyNullValue)
		{
			return true;
		}
		else if(value instanceof SpecificValues)
		{
			List<String> values = ((SpecificValues)value).getValues();
			if(values.size() == 1 && values.get(0).toUpperCase().equals(values.get(0)))
			{
				return true;
			}
			return false;
		}
		return false;
	}
	/**
	 * Builds the cross product of exclusive groups. Starting from one empty list, a group {A,B}
	 * copies the lists and adds A to the originals and B to the copies, giving [A] and [B]; a
	 * single-member group C is added to each, giving [A,C] and [B,C]. An empty group adds nothing.
	 */
	private void generateParmLists(List<List<InstructionParameter>> lists,
			List<InstructionParameter> parms, InstructionParametersValidator validator) {
		lists.add(new ArrayList<InstructionParameter>());
		List<IParameter> exclusive;
		InstructionParameter currentParm;
		int oldSize, index;
		for(int i=0;i<parms.size();i++)
		{
			currentParm = parms.get(i);
			exclusive = validator.getExclusiveList(currentParm);
			if(exclusive.size()!=1)
			{
				oldSize = lists.size();
				copyLists(lists,oldSize,exclusive.size()-1);
				for(int j = 0; j < exclusive.size(); j++)
				{
					// Copies were appended in blocks of oldSize, so block j gets the j-th
					// alternative.
					int start=j*oldSize;
					for(int k=0;k<oldSize;k++)
					{
						List<InstructionParameter> list =lists.get(start + k);
						list.add((InstructionParameter)exclusive.get(j));
					}
				}
				// Later group members are removed from parms so the same group is not expanded
				// again when the loop reaches them.
				for(IParameter parm : exclusive)
				{
					if(parm != currentParm)
					{
						index = parms.indexOf(parm);
						if(index > i)
						{
							parms.remove(parm);
						}
					}
				}
			}
			else
			{
				addParameterToList(lists,(InstructionParameter)exclusive.get(0));
			}
		}
	}
	/**
	 * Appends copies duplicates of the first oldSize lists, block after block, so copy j occupies
	 * indices from (j+1)*oldSize.
	 */
	private void copyLists(List<List<InstructionParameter>> lists,int oldSize, int copies) {
		for(int j = 0; j < copies; j++)
		{
			List<InstructionParameter> list;
			for(int i=0;i<oldSize;i++)
			{
				list = new ArrayList<InstructionParameter>();
				list.addAll(lists.get(i));
				lists.add(list);
			}
		}
	}
	private void addParameterToList(List<List<InstructionParameter>> lists,
			InstructionParameter parm) {
		for(List<InstructionParameter> list : lists)
		{
			list.add(parm);
		}
	}
	/**
	 * Collects the instruction's required parameters and compares them with sets recorded for
	 * earlier variants of the same name; sets of unequal size never match, machine operands
	 * compare by text alone, and two empty sets always match, so a second variant with no required
	 * parameters is skipped. An unmatched set is recorded and true is returned.
	 */
	private boolean needToAdd(IInstruction instruction, List<List<IParameter>> requiredParmList) {
		boolean found = false;
		List<IParameter> required = new Vector<IParameter>();
		if(instruction instanceof MachineInstruction){
			required.addAll(((MachineInstruction)instruction).getParameters());
			for(int i=0; i<required.size(); i++){
				if(!required.get(i).isRequired()){
					required.remove(i--);
				}
			}
		}
		else
		{
			InstructionParametersValidator validator = new InstructionParametersValidator((AssemblerInstruction)instruction);
			List<InstructionParameter> parmlist = validator.getRequiredParameters();
			
			required.addAll(parmlist);	
		}
		for (List<IParameter> pList : requiredParmList) 
		{	
			if( pList.size() != required.size())
			{				
				continue;
			}
			if( pList.size() == 0 )
			{				
				found =  true;
				break;
			}

			if( found )
			{
				break;
			}
			else
			{
				found = true;
				for(IParameter p : required  ) 
				{
					for(IParameter p2 : pList ) 
					{
						if( p2.toString().equals(p.toString()))
						{
						
							if( p instanceof MachineInstructionParameter || p2 instanceof MachineInstructionParameter|| p.getValue().equals(p2.getValue()))
							{
								continue;
							}
						}
						found = false;
						break;
					}
				}
			
			}
		}
		if(!found)
		{	
						
			requiredParmList.add(required);
		}
		return !found;
	}
	
	
	/**
	 * True when a machine instruction has no required operand, or an assembler instruction's
	 * validator reports no required parameters; the put argument is not consulted.
	 */
	private boolean isNoParmsValid(IInstruction instruction,int put){
		
		if(instruction instanceof MachineInstruction){
			List<IParameter> parmList = instruction.getParameters();
			if(parmList.size() == 0){
				return true;
			}
			for(IParameter p : parmList){
				if(p.isRequired()){
					return false;
				}
			}
			return true;
		}
		else{
			InstructionParametersValidator validator = new InstructionParametersValidator((AssemblerInstruction)instruction);
			List<InstructionParameter> parms = validator.getRequiredParameters();
			if(parms.size() == 0)
			{
				
				return true;
			}
			return false;
		}
	}



	
	/**
	 * Appends to mainPattern a comma-separated operand pattern: keyed single-choice parameters
	 * first in the given order, then positionals ordered by position. A positional belonging to an
	 * exclusive group with several members becomes a ${parmN} variable and "parmN" in the name,
	 * with parmNum advancing. Each group appears once, represented by the first of its members
	 * met.
	 */
	protected static void updatePattern(StringBuilder templateName, StringBuilder mainPattern, List<InstructionParameter> parms, InstructionParametersValidator validator,boolean showParms,AssemblerInstruction instruction) 
	{
		List<InstructionParameter> posParms = new ArrayList<InstructionParameter>();
		String pattern1;
		boolean parmAdded = false;
		List<List<IParameter>> usedParmLists = new ArrayList<List<IParameter>>();
		StringBuilder pattern = new StringBuilder();
		for(InstructionParameter parm : parms )
		{
			List<IParameter> exclusiveList = validator.getExclusiveList(parm);
			if(exclusiveList.size() == 1)
			{
				InstructionParameter p = (InstructionParameter)exclusiveList.get(0);

				if( p.isKeyed() )
				{
					if( !parmAdded )
					{
						parmAdded = true;
					}
					else
					{
						if( showParms )
						{
							templateName.append(',');
						}
						pattern.append(',');
					}			
					pattern.append(p.toString());					
					if( showParms )
					{
						templateName.append(p.toString());
					}
					pattern1 = getValuePattern(p, true, templateName,instruction);
					pattern.append(pattern1);	
					// Keyed parameters whose value pattern is a variable advance the shared
					// counter.
					if( pattern1.toString().startsWith("${") )
					{
						parmNum++;
					}
					// A keyed parameter with one fixed value shows that value in the template
					// name.
					if( showParms && p.getValue() instanceof SpecificValues && ((SpecificValues)p.getValue()).getValues().size() == 1)
					{
						templateName.append(p.getValue().toString());
					}
					
					
				}
				else
				{
					posParms.add(p);
				}
		
			}
			else
			{
				if(!usedParmLists.contains(exclusiveList))
				{
					if(exclusiveList.size() > 0)
					{	
						posParms.add(parm);
						usedParmLists.add(exclusiveList);
					}
				}
			}
		}
		List<InstructionParameter> sorted = new ArrayList<InstructionParameter>(posParms.size());
		int pos;
		for(InstructionParameter parm : posParms)
		{
			pos = parm.getPosition();
			if( pos > -1 )
			{
				// sorted is padded with nulls up to the position so each parameter lands at its
				// index; nulls left in gaps are removed afterwards.
				while(sorted.size() <= pos)
				{
					sorted.add(null);
				}
				sorted.set(pos, parm);
			}
			else
			{
				// If any positional has no position, the given order is kept instead.
				sorted = posParms;
				break;
			}
		}
		posParms = sorted;
		for (int i = 0; i < posParms.size(); i++) 
		{
			if( posParms.get(i) == null )
			{
				posParms.remove(i--);
			}			
		}
		for(InstructionParameter parm : posParms)
		{
			List<IParameter> exclusiveList = validator.getExclusiveList(parm);
			if(exclusiveList.size() == 1)
			{
				InstructionParameter p = (InstructionParameter)exclusiveList.get(0);

				if( showParms )
				{
					if( parmAdded )
					{
						templateName.append(',');
					}				
					templateName.append(p.toString());
				}
				String value = getValuePattern(p, true,templateName,instruction);
				// An empty first positional becomes a leading comma in the pattern, and the
				// template name gets a comma after its first blank while its last character is
				// removed.
				if( value.length() == 0 && p.getPosition()==0)
				{
					pattern.insert(0, ',');
					int blank = templateName.indexOf(" ");
					if( blank == -1 )
					{
						blank = templateName.length();
					}
					else
					{
						blank++;
					}
					templateName.insert(blank,',');
					templateName.deleteCharAt(templateName.length()-1);
				}
				else
				{
					if( !parmAdded )
					{
						parmAdded = true;
					}
					else
					{
						pattern.append(',');
					}
					pattern.append(value);
				}				
			}
			else
			{
				if( !parmAdded )
				{
					parmAdded = true;
				}
				else
				{
					pattern.append(',');
					templateName.append(',');
				}
				pattern.append("${");
				pattern.append("parm");
				templateName.append("parm");
				templateName.append(parmNum);
				pattern.append(parmNum++);
				pattern.append("}");
				
			}
		}
		mainPattern.append(pattern);
	}

	
	/**
	 * Patterns over 55 characters are broken at commas into assembler continuation lines: blanks
	 * pad the line so "*" falls in column 72, and the next line starts after 15 blanks, in column
	 * 16. varOffset counts the "${" and "}" characters met since the last break, which vanish when
	 * variables are filled in, so the padding allows for them.
	 */
	protected static void checkPatternLength(StringBuilder pattern,LpexDocumentLocation location) 
	{
		if( pattern.length() > 55 )
		{
			int start = location.position;
			boolean first = true;
			int varOffset = 0;
			for( int i = 0; i < pattern.length(); i++)
			{
				if( pattern.charAt(i) == ',' )
				{
					int numBlanks = 0;
					// The first break measures from the insertion column in the document; later
					// breaks measure from the previous break.
					if(start < 73 && first)
					{
						
						numBlanks = (72-start-i-1) + varOffset;
						
						start = i + numBlanks;
						first = false;
						
					}
					else
					{
						numBlanks = (72 -(i - start - 1)) + varOffset;
						start+=(73+varOffset);
					
					}					
					pattern.insert(i+1, "*\n               ");
					while(numBlanks-- > 0)
					{
						pattern.insert(i+1, ' ');
					}
					
					// Scanning resumes beyond the inserted continuation text.
					i = start + 17;
					varOffset = 0;
				}
				else if( pattern.charAt(i) == '}' && varOffset > 0 )
				{
				
					varOffset++;					
				}
				else if( pattern.charAt(i)== '$' && i < pattern.length()-2 && pattern.charAt(i+1) == '{')
				{
					varOffset+=2;
				}
			}
		}
		
	}


	/**
	 * Maps a parameter's value to its pattern text: OnlyNullValue gives "", AnyValue gives
	 * "${_name}" in lowercase, a single uppercase value without "|" gives the value itself, a
	 * single uppercase value with "|" gives "${parm}", and anything else gives "${name}". A
	 * bracket list is expanded only when checkForBrackets is true.
	 */
	protected static String getValuePattern(InstructionParameter p,boolean checkForBrackets,StringBuilder templateName,AssemblerInstruction instruction)
	{
		if( checkForBrackets && p.isBracketList() )
		{
			return getBracketListPattern(p, templateName, instruction);
		}
		
		IParameterValue value = p.getValue();
		if( value instanceof OnlyNullValue)
		{
			return "";
		}
		else if( value instanceof AnyValue )
		{
			return "${_"+p.getName().toLowerCase()+"}";
		}
		else
		{
			SpecificValues v = (SpecificValues)value;
			if( v.getValues().size() == 1 && !InstructionParameter.isLowerCase( v.getValues().get(0)) && v.getValues().get(0).indexOf("|")==-1 )
			{
				return v.getValues().get(0);
			}
			
			else if( v.getValues().size() == 1 && !InstructionParameter.isLowerCase( v.getValues().get(0)) )
			{
				return "${parm}";
			}
			else
			{
				return "${"+p.getName().toLowerCase()+"}";
			}
		}
	}

	
	
	
	
	
	/**
	 * A positional bracket list yields its value pattern followed by "(", the required inner
	 * parameters from a validator limited to that bracket list, and ")"; for a keyed one only the
	 * bracketed part is returned, the caller having written the name. The template name is
	 * extended in step with the pattern.
	 */
	protected static String getBracketListPattern(InstructionParameter p,StringBuilder templateName,AssemblerInstruction instruction) {
		StringBuilder result = new StringBuilder();
		if( !p.isKeyed())
		{
			String pattern = getValuePattern(p, false,templateName,instruction);
			
			result.append(pattern);
			if(!p.isOnlyNull())
			{
				templateName.append(p.getName());
				if( p.isKeyed())
				{
					templateName.append("=");
				}
			}
		}
		result.append('(');
		if( templateName != null )
		{
			templateName.append('(');
		}
		InstructionParametersValidator validator = new InstructionParametersValidator(instruction);
		
		validator.setBracketListValidation(p);
		List<InstructionParameter> parms = validator.getRequiredParameters();
		updatePattern(templateName, result, parms, validator,true,instruction);
		result.append(')');
		if( templateName != null )
		{
			templateName.append(')');
		}
		return result.toString();
	}


	private String getInstructionInfo(IInstruction instruction) {
		return getInstructionInfo(instruction,null);
	}	
	/**
	 * Builds hover HTML from the description and the optional parameters of the instruction and
	 * every instruction in list; the instruction is appended to the given list itself. Returns ""
	 * when there is neither description nor optional parameter.
	 */
	private String getInstructionInfo(IInstruction instruction,List<IInstruction> list) {

		StringBuilder sb = new StringBuilder();
		boolean hasText = false;
		if( instruction.getDescription() != null && instruction.getDescription().length() > 0 ){
			sb.append("<b>");
			sb.append(MacroFileResources.DESCRIPTION);
			sb.append("</b><pre>\n");
			sb.append(instruction.getDescription());
			hasText = true;
		}
		else
		{
			sb.append("<pre>");
		}
		if( list == null )			
		{
			list = new ArrayList<IInstruction>();
		}
		list.add(instruction);
		hasText |= appendOptionalParameters(sb,list);
		sb.append(" </pre>");
		if( hasText )
		{
			return sb.toString();
		}
		return "";
	}

	/**
	 * Lists the non-required parameters of all given instructions: positionals first, by position
	 * when any has one, with exclusive alternatives joined by "|", then keyed ones in natural
	 * order, single-value ones followed by their value. Items already present anywhere in the text
	 * are skipped, and lines wrap once they would pass 55 characters.
	 */
	private boolean appendOptionalParameters(StringBuilder infoString,List<IInstruction> list)
	{
		boolean parmsAppended = false;
		List<IParameter> keyed = new ArrayList<IParameter>();
		List<IParameter> positional = new ArrayList<IParameter>();
		int maxPos = -1;
		for( IInstruction instruction : list )
		{
			for( IParameter parm : instruction.getParameters())
			{
				if( !parm.isRequired() )
				{			
					if( parm instanceof InstructionParameter && ((InstructionParameter)parm).isKeyed() )
					{
						keyed.add(parm);
					}
					else
					{
						positional.add(parm);
						if( parm.getPosition() > -1 )
						{
							maxPos = Math.max(maxPos, parm.getPosition());
						}
					}
				}
			}
		}	
		Collections.sort(keyed);
		if( positional.size() > 0 )
		{
			parmsAppended = true;
			infoString.append("</pre><b>");
			infoString.append(MacroFileResources.OPTIONAL_POSITIONAL);
			infoString.append("</b><pre>\n");	

			int newLine = infoString.length();
			if(maxPos == -1)
			{
				for(int i=0;i<positional.size();i++)
				{
					
					String newItem = positional.get(i).toString();
					if( infoString.length() + newItem.length()-newLine > 55 )
					{
						infoString.append('\n');
						newLine = infoString.length();
					}
					if( infoString.indexOf(newItem) == -1 )
					{
							
						if( i > 0 )
						{
							infoString.append(',');					
						}							
						infoString.append(newItem);
					}
				}
	
			}
			else
			{
				boolean parmAdded = false;
			
				// Positions run from 0 to the highest one found, so parameters without a position
				// are left out of this branch.
				for(int j=0;j<=maxPos;j++)
				{
					
					for(int i=0;i<positional.size();i++)
					{
						IParameter parm = positional.get( i );
						if( parm.getPosition() == j )
						{
							StringBuilder newItem = new StringBuilder(parm.toString());
	
							for( IInstruction instruction : list )
							{
								if( instruction instanceof AssemblerInstruction && parm instanceof InstructionParameter )
								{
		
									InstructionParametersValidator validator = new InstructionParametersValidator((AssemblerInstruction)instruction);
									List<IParameter> parms= validator.getExclusiveList((InstructionParameter)parm);
									for( int k = 0; k < parms.size(); k++)
									{
										InstructionParameter p1 = (InstructionParameter)parms.get(k);
										if( p1 != parm && !p1.isKeyed())
										{
											positional.remove(p1);
											newItem.append('|');
											newItem.append(p1.toString());
										}
									}
								}
							}
							
							if( infoString.indexOf(newItem.toString()) == -1 )
							{
								if( parmAdded )
								{
									infoString.append(',');					
								}								
								if( infoString.length() + newItem.length()-newLine > 55 )
								{
									infoString.append('\n');
									newLine = infoString.length();
								}								
								infoString.append(newItem);
								parmAdded = true;
							}
						}
					}
					
					
				}
			}
		}
		if( keyed.size() > 0 )
		{
			if( parmsAppended )
			{
				infoString.append('\n');
			}
			else
			{
				parmsAppended = true;
			}
			infoString.append("</pre><b>");
			infoString.append(MacroFileResources.OPTIONAL_KEYED);
			infoString.append("</b><pre>\n");			
			int newLine = infoString.length();
			for(int i=0;i<keyed.size();i++)
			{
				String newItem = keyed.get(i).toString();
				if( isSingleValue((InstructionParameter)keyed.get(i)) )
				{
					newItem+=keyed.get(i).getValue().toString();
				}
				
				if( infoString.indexOf(newItem) == -1 )
				{
						
					if( i > 0 )
					{
						infoString.append(',');					
					}					
					if( infoString.length() + newItem.length()-newLine > 55 )
					{
						infoString.append('\n');
						newLine = infoString.length();
					}						
					infoString.append(newItem);
				}
			}		
		
		}
		return parmsAppended;
	}


	/**
	 * The first matching type picks the image; anything not matched uses the ASSEMBLER image.
	 */
	private Image getInstructionImage(IInstruction instruction) {
		
		if( instruction instanceof MachineInstruction )
		{
			return TPFEditorPlugin.getDefault().getImage("MACHINE");
		}
		else if( instruction instanceof TPFDFMacroInstruction )
		{
			return TPFEditorPlugin.getDefault().getImage("TPFDF_MACRO");
		}
		else if( instruction instanceof TPFMacroInstruction )
		{
			return TPFEditorPlugin.getDefault().getImage("TPF_MACRO");
		}
		else if( instruction instanceof MacroInstruction )
		{
			return TPFEditorPlugin.getDefault().getImage("MACRO");
		}
		return TPFEditorPlugin.getDefault().getImage("ASSEMBLER");
	}


	/**
	 * Instance form that always uses the HLASM template context and honours the test flag.
	 */
	private void addOnlyTemplates(LpexView lpexView, String prefix,
			int replacementOffset, Vector<ICompletionProposal> result) {
		addOnlyTemplates("com.ibm.tpf.lpex.editor.templates.hlasm", lpexView, prefix, replacementOffset, result,_junit);
	}


	public static void addOnlyTemplates(String contextId,LpexView lpexView, String prefix,
			int replacementOffset, Vector<ICompletionProposal> result,boolean junit)
	{
		addOnlyTemplates(contextId,lpexView, prefix, replacementOffset, result,junit,false);
	}
	

	/**
	 * Without a selection, templates of the given context whose names start with the prefix are
	 * offered. With a selection, templates of any context are offered when they contain
	 * ${word_selection} for a single-token, one-line selection, or ${line_selection} otherwise,
	 * and they replace the selection. Under test nothing is added.
	 */
	public static void addOnlyTemplates(String contextId,LpexView lpexView, String prefix,
			int replacementOffset, Vector<ICompletionProposal> result,boolean junit,boolean alignText)
	{
		if(!junit)
		{
			Template[] templates = TPFEditorPlugin.getDefault().getTemplateStore().getTemplates();
			if(templates != null){
				String selectedText = lpexView.query("block.text");
				if(selectedText == null){
					for(int i=0;i<templates.length;i++){
						if(templates[i].getContextTypeId().equals(contextId)){
							if((prefix == null) || templates[i].getName().toUpperCase().startsWith(prefix)){
								result.add(new TPFTemplateCompletionProposal(alignText(adjustBlanks(templates[i]),alignText,lpexView.documentLocation().position),replacementOffset,lpexView,HlasmTodoTaskPreferencePage.getDefaultTask(),true));
							}
						}
					}
				}
				else{					
					
					int topElement = lpexView.queryInt("block.topElement");
					int bottomElement = lpexView.queryInt("block.bottomElement");
					int topPosition = lpexView.queryInt("block.topPosition");
					int bottomPosition = lpexView.queryInt("block.bottomPosition");
					LpexParser parser = lpexView.parser();
					
					boolean isWordSelection = false;
					if((topElement==bottomElement) && (parser instanceof LpexCommonParser)){
						String token = ((LpexCommonParser)parser).getToken(new LpexDocumentLocation(topElement,topPosition));
						// A word selection is one token exactly as long as the selected span and
						// without blanks.
						isWordSelection = (token != null)&&(token.length()==bottomPosition-topPosition) && (token.indexOf(" ") == -1) ;
					}
					for(int i=0;i<templates.length;i++){
						if((isWordSelection && (templates[i].getPattern().indexOf("${word_selection}") > -1)) ||(!isWordSelection && (templates[i].getPattern().indexOf("${line_selection}") > -1))){
							result.add(new TPFTemplateCompletionProposal(alignText(adjustBlanks(templates[i]),alignText,lpexView.documentLocation().position),-1,lpexView,HlasmTodoTaskPreferencePage.getDefaultTask(),true));
						}
					}
				}
			}
		}
	}
	/**
	 * When alignText is set, pads each line that is followed by more text to column 72, counting
	 * the first line as starting at the cursor column; a blank in column 72 becomes "*", and a
	 * following line that does not start with a blank gets 15 blanks so its text starts in column
	 * 16. Otherwise the template is returned unchanged.
	 */
	public static Template alignText(Template temp,boolean alignText,int position)
	{		
		if( alignText )
		{
			StringBuilder pattern = new StringBuilder(temp.getPattern());
			int index = 0;
			boolean first = true;
			for(int start = 0; (index = pattern.indexOf("\n",start)) > -1; start = index + 1)
			{				
				int offset = 0;
				if( first )
				{
					offset = position - 1;
					first = false;
				}
				// A newline that ends the pattern is not padded, so the last line gets no
				// continuation mark.
				if( index != pattern.length() - 1 )
				{
					while( index - start + offset < 72 )
					{
						pattern.insert(index++,' ');
					}
					if(Character.isWhitespace(pattern.charAt(start-offset+71)))
					{
						pattern.setCharAt(start-offset+71,'*');
					}
					
					int oldIndex = index;
					while(!Character.isWhitespace(pattern.charAt(++oldIndex)) && oldIndex - index < 16 )
					{
						pattern.insert(oldIndex,' ');
					}
				}
			}
			return new Template(temp.getName(),temp.getDescription(),temp.getContextTypeId(),pattern.toString(),temp.isAutoInsertable());
		}
		else
		{
			return temp;
		}
	}
	/**
	 * Removes the pattern's leading whitespace one character at a time, inserting one blank for
	 * each: at index 70 when the first newline lies beyond index 71, or at the tracked newline
	 * index when it lies before index 71; none is inserted when it is exactly at 71.
	 */
	public static Template adjustBlanks(Template temp)
	{
		StringBuilder pattern = new StringBuilder(temp.getPattern() );
		int index = pattern.indexOf("\n");
		while( pattern.length() > 0 && Character.isWhitespace(pattern.charAt(0)) )
		{
			if( index > 71 )
			{
				pattern.insert( 70, ' ' );
			}
			else if( index > -1 && index < 71 )
			{
				pattern.insert(index++,' ');
			}
			pattern.deleteCharAt(0);
		}
		return new Template(temp.getName(),temp.getDescription(),temp.getContextTypeId(),pattern.toString(),temp.isAutoInsertable());
		
	}
	
	/**
	 * Offers the parser's labels sorted, then the system variable symbols; extension labels are
	 * added between the two groups. Entries are filtered by the uppercased prefix, and each
	 * replaces the prefix length plus the selection adjustment.
	 */
	private static void addOnlyLabels(LpexView lpexView, String prefix,
			int replacementOffset, int adjust,
			Vector<ICompletionProposal> result,IInstruction lastInstruction) 
	{
			
		LpexParser parser = lpexView.parser();
		if(parser instanceof HLAsmParser)
		{
			List<String> labels = new ArrayList<String>();
			labels.addAll(((HLAsmParser)parser).getLabels());
			Collections.sort(labels);
			int position = labels.size();
			addSystemSymbols(labels);
			for(int i=0;i<labels.size();i++){
				// position is the index of the first system variable, so extension labels come
				// after the source labels.
				if( i == position && hasLabelExtensions())
				{
					result.addAll(getExtraLabels(lpexView,prefix,adjust,replacementOffset,lastInstruction!=null));
				}
				String label = labels.get(i);
				if(prefix != null)
				{
					if(!label.toUpperCase().startsWith(prefix)){
						continue;
					}
				}
				int repLen = 0;
				if(prefix != null)
				{
					repLen = prefix.length();
				}
				repLen += adjust;
				
				result.add(new HContentAssistProposal(label,new CompletionProposal(label,replacementOffset,repLen,0,TPFEditorPlugin.getDefault().getImage(getLabelImageKey(label)),label,null,null),false,lastInstruction!=null));
				
			}
		}
	}
	

	private static List<ICompletionProposal> getExtraLabels(LpexView lpexView,
			String prefix, int adjust, int replacementOffset,boolean repeat) 
	{
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		for(IHLAsmLabelExtension labelextension : _labelExtensions )
		{
			proposals.addAll( labelextension.getExtraLabelProposals(lpexView,prefix,adjust,replacementOffset,repeat));
		}
		return proposals;
	}


	/**
	 * Loads the label extensions from the registry on the first call only; extensions that fail to
	 * be created are logged and skipped, and an empty list is cached so the registry is not read
	 * again.
	 */
	private static boolean hasLabelExtensions() 
	{
		if( _labelExtensions == null )
		{
			_labelExtensions = new ArrayList<IHLAsmLabelExtension>();
			IConfigurationElement[] elements = RegistryFactory.getRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.hlasmLabelExtension");
			for( int i = 0; i < elements.length; i++ )
			{					
				try {
					_labelExtensions.add((IHLAsmLabelExtension) elements[i].createExecutableExtension("class"));
				} 
				catch (Exception e) 
				{
					TPFEditorPlugin.logError("Unexpected error creating label extension",e);			
				}
			}
		}
		if( _labelExtensions.size() > 0 )
		{
			return true;
		}
		return false;
		
		
				
	}


	private static void addSystemSymbols(List<String> labels){
		for(int i=0;i<SYSTEM_VARIABLES.length;i++){
			labels.add(SYSTEM_VARIABLES[i]);
		}
	}
	/**
	 * "." starts a sequence symbol and "&" a variable symbol, with "&SYS" names treated as system
	 * variables; "&SYSDATE" maps to SYS_VAR_SYMBOL.
	 */
	private static String getLabelImageKey(String label){
		if(label.startsWith(".")){
			return "SEQ_SYMBOL";
		}
		if(label.startsWith("&SYS")){
			return "SYS_VAR_SYMBOL";
		}
		else if(label.startsWith("&")){
			return "VAR_SYMBOL";
		}
		return "SYMBOLS";
		
	}
	
	/**
	 * Decides the proposal kind from the cursor column and the statement fields. Checks run in
	 * order: secondary language, cursor past column 71, an 'n' style at the cursor, column 1, the
	 * start of a continuation line. On a statement's first line, the label field gives templates,
	 * the operation field gives instructions and templates, and later columns go to operand
	 * classification. Columns are 1-based, so style index position-1 is the cursor column.
	 */
	private int calculateProposalTypesNeeded(LpexView lpexView){
			
		LpexDocumentLocation location =  lpexView.documentLocation();	
		location = adjustForSelection(location,lpexView);
		String style = lpexView.elementStyle(location.element);
		if( HLAsmContentAssistUtils.hasApplicableSecondaryLanguage(lpexView))
		{
			return SECONDARY_LANGUAGE;
		}
		if(location.position > 71){
			return NONE;
		}
		if(style.length() > 0){
			// && binds tighter than ||: past the end of the style the last character is checked,
			// otherwise the one at the cursor.
			if((style.length() <= location.position)&&(style.charAt(style.length()-1) == 'n') || 
				(style.length() > location.position)&&style.charAt(location.position-1) == 'n'){
				return NONE;
			}
		}
		
		if(location.position == 1){
			return TEMPLATES_ONLY;
		}
		int element = location.element;
		long continueClass = lpexView.classMask("continue");
		// Steps back over preceding elements for which show() is true, so element-1 is the nearest
		// other element.
		for(;(element > 1)&&lpexView.show(element-1);element--);
		// Also sets _replacementOffset to minus the prefix length unless a selection already set
		// it.
		_prefix = getPrefix(lpexView,location);
		
		// Before column 15 on a line that follows a continued line, only templates apply.
		if(location.position < 15){
			if((element > 1)&&((lpexView.elementClasses(element-1)&continueClass)!=0)){
				return TEMPLATES_ONLY;					
			}
		}
		
		if((location.element == getStartElement(lpexView))){
			
			String lineText = lpexView.elementText(location.element);
			int position;			
			for(position=0;position<lineText.length();position++){
				if(Character.isWhitespace(lineText.charAt(position))){
					break;
			
				}
			}
			// A line of a single word with the cursor after it: an empty line opens instruction
			// proposals; otherwise the whole word becomes the prefix, when longer than one
			// character, for templates.
			if(position == lineText.length()){
				
				if(location.position > position){
					if(position > 1)
					{
						_prefix = lineText;
					}
					if((lineText.trim().length() == 0))
					{
						return INSTRUCTIONS_AND_TEMPLATES;	
					}
					return TEMPLATES_ONLY;
				}
			}
			for(;position<lineText.length();position++){
				if(!Character.isWhitespace(lineText.charAt(position))){
					break;
				}
			}
			if(position == lineText.length()){
				if(location.position > position){
					return INSTRUCTIONS_AND_TEMPLATES;	
				}
			}
			for(; position < lineText.length() ; position++){
				if(Character.isWhitespace(lineText.charAt(position))){
					break;
				}
			}
			// The cursor inside or one column after the operation field still completes the
			// instruction name.
			if(location.position <= position+1){
				
				return INSTRUCTIONS_AND_TEMPLATES;
			}
			else{
				
				return calculateParameterProposalTypes(lpexView);
			}
		}
		else{
			// On continuation lines operands start in column 16, so earlier columns only get
			// templates.
			if(location.position < 15){
				return TEMPLATES_ONLY;
			}
			else if((style.length() > (location.position - 1))&&style.charAt(location.position - 1)=='r'){
				return NONE;
			}
			return calculateParameterProposalTypes(lpexView);
		}
	}
		
	/**
	 * Finds the statement's instruction, falling back to internal inline macros; machine
	 * instructions only get labels. Otherwise each variant passing the PUT-level check, only
	 * _lastInstruction when it is set, is validated against the operands before the last token,
	 * and the text before the cursor picks the type. With "REG=R1,TYPE=A" the last token "TYPE=A"
	 * gives prefix "A" after "=", so the keyword is TYPE, the type KEYWORDS_VALUES and the offset
	 * -1.
	 */
	private int calculateParameterProposalTypes(LpexView lpexView){
		
		int element = getStartElement(lpexView);				
		String instruction = getInstruction(lpexView,element);

		LpexParser parser;		
		parser  = lpexView.parser();
		
		if( parser instanceof TPFHLAsmParserExtended ){
			int put = ((TPFHLAsmParserExtended)parser).getPUTLevel();
			InstructionsAndHLAsmSettingsMap map = ((HLAsmParser)parser).getCurrentInstructions();
			IInstruction inst = map.findInstruction(instruction, false);
			if( inst == null )
			{
				inst = getInlineMacro(lpexView, instruction);
			}
			if( inst instanceof MachineInstruction )
			{
			
				return LABELS_ONLY;
			}
			
			// Only variants that match this request are kept for the builders.
			_instructionmHashMap.clear();
			String parms = getParms(lpexView,element);
					
			// getParms gives null only when the cursor is in the remarks.
			if( parms == null && this._inRemarks )
			{
				return NONE;
			}			
			else if( _isBracketFollows )
			{
				return LABELS_ONLY;
			}
			
			Vector<String> parmList = com.ibm.lpex.hlasm.AssemblerInstruction.getAllTokens(parms);
			int type = NONE;
			IInstruction active = _lastInstruction; 
			if( _junit )
			{
				inst = _lastInstruction;
			}
			// The type chosen by the last matching variant is returned, while every matching
			// variant is kept in the map.
			for(IInstruction i = inst;i != null;i = i.getNextInstruction())
			{
				if( active == null || i == active || _junit )
				{
					if((!(i instanceof MacroInstruction) && (i instanceof AssemblerInstruction)) || ((i instanceof MacroInstruction)&&((MacroInstruction)i).isSupportedPUTLevel(put)))
					{					
						InstructionParametersValidator validator = new InstructionParametersValidator((AssemblerInstruction)i);					
						validator.getRequiredParameters();					
						validator.validate(massageParmList(parmList,parms), ((HLAsmParser)parser).getMarkMap(), true); 
						_bracketType = NONE;  
						// Inside a bracket-list operand the inner classification decides the type.
						if( isLastParmBracketParm(parmList,parms,i,lpexView) )
						{
							return _bracketType ;
						}					
						// After a comma or with no operands, all parameters are proposed.
						if(parms.endsWith(",") || parms.equals("") || (parmList.size() == 0) )
						{				
							_instructionmHashMap.put(i,validator);
							type = ALL_PARMS;
						}
						else if( parms.endsWith("=") )
						{					
							_instructionmHashMap.put(i,validator);					
							_keyword = getKeyword(parms);
							type = KEYWORDS_VALUES;
						}
						else
						{
							String item = parmList.get(parmList.size()-1);						
							_prefix = getParmPrefix(item);
							// Negative so replacement starts at the beginning of the typed prefix.
							_replacementOffset = - _prefix.length();
							if( _prefix.length()==0 ) 
							{
								// A token ending in a special character leaves no prefix, so
								// labels are offered.
								return LABELS_ONLY;
							}
							int index = item.lastIndexOf(_prefix);
							if( index > 0 )
							{
								if( item.charAt(index-1) == '=' )
								{							
									_instructionmHashMap.put(i,validator);							
									_keyword = getKeyword(item.substring(0, index-1) );
									type = KEYWORDS_VALUES;
								}
								else
								{							
									_instructionmHashMap.put(i,validator);
									type = ALL_PARMS;
								}
							}
							else
							{						
								_instructionmHashMap.put(i,validator);
								type = ALL_PARMS;
							}
						}
					}
				}
			}
			return type;
		}
		return NONE;
	}
	

	/**
	 * Matches the name case-insensitively against internal macros.
	 */
	private IInstruction getInlineMacro(LpexView view, String instruction) 
	{
		List<IInstruction> inlineMacros = getInlineMacros(view);
		for( IInstruction i : inlineMacros )
		{
			if( i.getName().equalsIgnoreCase(instruction))
			{
				return i;
			}
		}	
		return null;
	}


	/**
	 * Checks whether the last token opens a bracket-list operand. The text before its first "=" or
	 * "(" names a keyed bracket list, or selects an unused positional bracket list whose value
	 * matches it. When one is found, a validator limited to that list replaces the variant's map
	 * entry and the text after "NAME=(" is classified like top-level operands into _bracketType;
	 * "LIST=(A,B" leaves "A,B", prefix "B" and ALL_PARMS.
	 */
	private boolean isLastParmBracketParm(Vector<String> parmList,
			String parms, IInstruction inst,LpexView lpexView) 
	{
		if( parmList.size() > 0 )
		{
			// A comma ending the text counts only when the last token keeps it, meaning the comma
			// is still inside the bracket.
			if (!parms.endsWith(",") || parmList.get(parmList.size()-1).endsWith(","))
			{		
				String lastParm = parmList.get(parmList.size()-1);
				if( lastParm.indexOf('=')>-1 || lastParm.indexOf('(') > -1 )
				{	
					InstructionParametersValidator tempvalidator;
					InstructionParameter bracketParm = null;			
					tempvalidator = new InstructionParametersValidator((AssemblerInstruction)inst);	
					tempvalidator.setUseTPFValidation(inst instanceof TPFDFMacroInstruction);
					boolean keyed = false;
					StringBuilder sb = new StringBuilder();
					for( int i = 0; i < lastParm.length(); i ++ )
					{
						char c = lastParm.charAt(i);
						if( c == '=' || c == '(' )
						{
							keyed = (c=='=');
							break;
						}
						sb.append( c );
					}
					if( keyed )
					{
						List<InstructionParameter> iparms = tempvalidator.getKeyedParms();
						for( InstructionParameter parm : iparms )
						{
							if( parm.isBracketList())
							{
								if( parm.getName().equalsIgnoreCase(sb.toString()))
								{
									bracketParm = parm;
									break;	
								}
							}
						}					
					}
					else
					{
						List<InstructionParameter> iparms = tempvalidator.getPositionalParms();
						for( InstructionParameter parm : iparms )
						{
							if( parm.isBracketList())
							{
								if( !parm.isUsed() && !InstructionParametersValidator.isExclusiveParmUsed(parm,((AssemblerInstruction)inst).getRelationships()) && (parm.isPositionalValueMatch(sb.toString(),false)))
								{
									bracketParm = parm;
									break;	
								}							
							}
						}					
					}
					if( bracketParm != null )
					{
						tempvalidator = new InstructionParametersValidator((AssemblerInstruction)inst);
						tempvalidator.setUseTPFValidation(inst instanceof TPFDFMacroInstruction);
						tempvalidator.setBracketListValidation(bracketParm);
						tempvalidator.setIgnoreBracketError(true);
						_instructionmHashMap.put(inst, tempvalidator);
						// Strips the name, then "=" and "(", leaving the text inside the bracket.
						parms = lastParm.substring(sb.length());
						if( parms.startsWith("="))
						{
							parms = parms.substring(1);
						}
						if( parms.startsWith("("))
						{
							parms = parms.substring(1);
						}					
						parmList = com.ibm.lpex.hlasm.AssemblerInstruction.getAllTokens(parms,false,true);
						if (!parms.endsWith(",") && !parms.equals("") && (parmList.size() != 0) )
						{
							if( parms.endsWith("=") )
							{					
								_keyword = getKeyword(parms);
								_bracketType = KEYWORDS_VALUES;
							}
							else
							{
								String item = parmList.get(parmList.size()-1);						
								_prefix = getParmPrefix(item);
								_replacementOffset = - _prefix.length();
								if( _prefix.length()==0 ) 
								{
									_bracketType = LABELS_ONLY;
								}
								else
								{
									int index = item.lastIndexOf(_prefix);
									if( index > 0 )
									{
										if( item.charAt(index-1) == '=' )
										{							
																				
											_keyword = getKeyword(item.substring(0, index-1) );
											_bracketType = KEYWORDS_VALUES;
										}
										else
										{							
																			
											_bracketType = ALL_PARMS;
										}
									}
									else
									{																		
										_bracketType = ALL_PARMS;
									}
								}
							}
						}
						else
						{													
							_bracketType = ALL_PARMS; 
						}
						
					}
					LpexParser parser = lpexView.parser();
					tempvalidator.validate(massageParmList(parmList,parms), ((HLAsmParser)parser).getMarkMap(), true);
					
					if( bracketParm != null ){
						return true;
					}
					
				}
			}
		}
		return false;
	}


		
	/**
	 * Joins every token but the last with commas; the last, still being typed, is kept only when
	 * the text ends with a comma, followed by a comma outside bracket lists. Tokens A, B, C give
	 * "A,B," for text "A,B,C" and "A,B,C," for "A,B,C,".
	 */
	private String massageParmList(Vector<String> parmList,String parms) 
	{
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<parmList.size()-1;i++)
		{
			sb.append(parmList.get(i));
			sb.append(',');
		}
		if( parmList.size()>0 && parms.endsWith(","))
		{
			sb.append(parmList.get(parmList.size()-1));
			if( _bracketType == NONE )
			{
				sb.append(',');
			}
		}
		return sb.toString();
	}


	/**
	 * Returns the text after the last special character, with "&" and "." kept as part of symbol
	 * names; without one the whole token is returned.
	 */
	private String getParmPrefix(String parms){
		for(int i=parms.length()-1;i>=0;i--){
			char c = parms.charAt(i);
			if((HLAsmParser.Specials.indexOf(c)>-1)&&(c!='&')&&(c!='.')){
				return parms.substring(i+1,parms.length());
			}
		}
		return parms.substring(0,parms.length());
	}
	/**
	 * Drops a trailing "=", then returns the text after the last special character, or all of it.
	 */
	private String getKeyword(String parms){
		if((parms.endsWith("="))){
			parms = parms.substring(0,parms.length()-1);
		}
		for(int i=parms.length()-1;i>=0;i--){
			char c = parms.charAt(i);
			if((HLAsmParser.Specials.indexOf(c)>-1)){
				return parms.substring(i+1,parms.length()); 
			}
		}
		return parms.substring(0,parms.length());
	}
	
	/**
	 * Returns the second blank-delimited field, skipping the label; "LBL  MVC  A,B" and " MVC A"
	 * both give "MVC".
	 */
	private String getInstruction(LpexView lpexView,int element){
		String lineText = lpexView.elementText(element);
		StringBuilder instruction  = new StringBuilder();
		int position;
		for(position=0;position<lineText.length();position++){
			if(Character.isWhitespace(lineText.charAt(position))){
				break;
			}
		}
		for(;position<lineText.length();position++){
			if(!Character.isWhitespace(lineText.charAt(position))){
				break;
			}
		}
		for(; position < lineText.length() ; position++){
			if(Character.isWhitespace(lineText.charAt(position))){
				break;
			}
			instruction.append(lineText.charAt(position));
		}
		return instruction.toString();
	}
	/**
	 * Collects the operand text of the statement starting at element, up to the cursor, following
	 * continuation lines. Collection on a line stops at a '_' or 'r' style, at index 71 or at the
	 * cursor. Returns "" when the cursor is at or before the operand field, and null, with
	 * _inRemarks set, when it is past it.
	 */
	private String getParms(LpexView lpexView,int element){
		
		_inRemarks = false;
		LpexDocumentLocation location = lpexView.documentLocation();
		int prePosition = location.position; 
		location = adjustForSelection(location,lpexView);
		String lineText = lpexView.elementText(element);
		String style = lpexView.elementStyle(element);
		StringBuilder parms = new StringBuilder();
		int position = 0;
		// Positions are 1-based: index prePosition-1 is the character at the cursor and
		// prePosition-2 the one before it.
		_isBracketFollows = (prePosition < lineText.length()) && prePosition > 0 && (lineText.charAt(prePosition-2)!='=')&&(lineText.charAt(prePosition-1)=='(');
		for(;position<lineText.length();position++){
			if(Character.isWhitespace(lineText.charAt(position))){
				break;
			}
		}
		for(;position<lineText.length();position++){
			if(!Character.isWhitespace(lineText.charAt(position))){
				break;
			}
		}
		for(; position < lineText.length() ; position++){
			if(Character.isWhitespace(lineText.charAt(position))){
				break;
			}
		}
		// On the cursor line with only label and operation there are no operands yet.
		if((position == lineText.length()) && (element == location.element)){
			return "";
		}
		for( ; position < lineText.length() ; position++){
			if(!Character.isWhitespace(lineText.charAt(position))){
				break;
			}
		}
		if( (position >= location.position ) && element == location.element ){
			return "";
		}
		
		while((position < lineText.length())&&(style.charAt(position)!='_')&&(style.charAt(position)!='r')&&(position < 71)){
			if((element == location.element)&&(position+1 == location.position)){
				return parms.toString();
			}
			parms.append(lineText.charAt(position++));
		}
		
		if( (position == lineText.length()) && (position >= location.position )){
			return parms.toString();
		}
		
		if((element == location.element)&&(position+1 < location.position)){
			_inRemarks = true;
			if( _inRemarks )
			{
				return null;
			}
			return "";
		}
		// Trailing blanks are dropped so a comma at the end of the operands can be recognized.
		while(parms.length() > 0 && Character.isWhitespace(parms.charAt(parms.length()-1))){
				parms.deleteCharAt(parms.length()-1);
		}
		
		if(element < location.element){
			// A non-blank in column 72 (index 71) marks a continued line, so operands go on in the
			// next element.
			while((lineText.length() > 71) && !Character.isWhitespace(lineText.charAt(71))){
				element++;
				for(; (element <=lpexView.elements())&&lpexView.show(element); element++);
				if(lpexView.show(element)){
					break;
				}
				position = 0;
				lineText = lpexView.elementText(element);
				style = lpexView.elementStyle(element);
				for(;position<lineText.length();position++){
					if(!Character.isWhitespace(lineText.charAt(position))){
						break;
					}
				}
				// Continuation text must start at column 16; anything earlier ends the operands.
				if(position < 15){
					break;
				}
				while((position < lineText.length())&&(style.charAt(position)!='_')&&(style.charAt(position)!='r')&&(position < 71)){
					if((element == location.element)&&(position+1 == location.position)){
						return parms.toString();
					}
					parms.append(lineText.charAt(position++));
				}
				
				if((element == location.element)&&(position+1 < location.position)){
					_inRemarks = true;
					return null;
				}
				while(Character.isWhitespace(parms.charAt(parms.length()-1))){
						parms.deleteCharAt(parms.length()-1);
				}
				if(element == location.element){
					break;
				}
			}
		}
		return parms.toString();
	}
	/**
	 * Walks back over preceding elements marked with the "continue" class, skipping elements for
	 * which show() is true, to the first line of the statement; an uncontinued line returns the
	 * cursor element itself.
	 */
	private int getStartElement(LpexView lpexView){
		int element = lpexView.documentLocation().element;
		int originalElement = element;
		long continueClass = lpexView.classMask("continue");
		for(;(element > 1)&&lpexView.show(element-1);element--);
		if((element > 1)&&((lpexView.elementClasses(element-1)&continueClass)==0)){
			return originalElement;
		}
		while((element > 1)&&((lpexView.elementClasses(element-1)&continueClass) > 0)){
			element--;
			originalElement = element;
			for(;(element > 1)&&lpexView.show(element-1);element--);
			if((element > 1)&&((lpexView.elementClasses(element-1)&continueClass)==0)){
				return originalElement;
			}
		}
		return element;
	}
	/**
	 * With a selection, classification uses the selection start; _replacementOffset becomes the
	 * distance back to it and _adjust its negation, so a selection starting at column 10 with the
	 * cursor at 14 gives -4 and 4. Without one both are reset to 0.
	 */
	private LpexDocumentLocation adjustForSelection(LpexDocumentLocation location, LpexView view){
		LpexDocumentLocation result = location;
		_replacementOffset = 0;
		_adjust = 0;
		String text = view.query("block.text");
		if(text != null){
			int topElement = view.queryInt("block.topElement");			
			int topPosition = view.queryInt("block.topPosition");
			_replacementOffset = topPosition - location.position;
			_adjust = -_replacementOffset;
			result = new LpexDocumentLocation(topElement,topPosition);
		
		}
		return result;
	}
	/**
	 * Scans left from the character before the cursor until a blank or a special character other
	 * than "&" and ".", never examining index 0. In "  MVC" with the cursor at column 6 it
	 * collects "MVC" and sets the offset to -3. Returns the text uppercased, or null when empty.
	 */
	private String getPrefix(LpexView lpexView, LpexDocumentLocation location) {
		String lineText = lpexView.elementText(location.element);
		StringBuilder result = new StringBuilder();
		for(int i = location.position-2; i > 0 && i < lineText.length(); i--){
			char c = lineText.charAt(i);
			if(Character.isWhitespace(c) || ((HLAsmParser.Specials.indexOf(c) > -1)&&(c!='&')&&(c!='.'))){
				break;
			}
			else{
				result.insert(0, c);
			}
		}
		if( _replacementOffset == 0 )
		{
			_replacementOffset = -result.length();
		}
		if(result.length() == 0 ) 
		{
			return null;
		}
		
		return result.toString().toUpperCase();
	}


	public String getErrorMessage() {
		
		return errorString; 
	}


	public char[] getContextInformationAutoActivationCharacters() {
		
		return null;
	}


	public char[] getCompletionProposalAutoActivationCharacters() {
		
		return null;
	}


	public IContextInformation[] computeContextInformation(ITextViewer framedViewer, int offset) {
		
		return null;
	}


	/**
	 * The marker model is not kept; the resolution is used by the next proposal request.
	 */
	public void setQuickFixCompletion(IInlineQuickFixMarkerResolution resolution, IMarker associatedMarker,
			AbstractMarkerAnnotationModel markerModel) {
		this.resolution = resolution;
		this.associatedMarker = associatedMarker;
		
	}


	public LpexSourceViewer getLastViewer() {
		
		return _lastViewer;
	}


	/**
	 * Creates the quick-fix information control shown with proposals.
	 */
	public IInformationControl createInformationControl(Shell parent) {
		
		return new QuickFixInformationControl( parent, null ); 
	}


	/**
	 * Limits classification to this variant and changes how proposals are created.
	 */
	public void setLastInstruction(IInstruction instruction) {
		_lastInstruction = instruction;
		
	}


	/**
	 * Used by tests to skip the template store and use the supplied instruction.
	 */
	public void setJunit(boolean b) {
		_junit = b;
		
	}
	/**
	 * Supplies the parameter list that addAllParms checks first.
	 */
	public void setParmList(List<InstructionParameter> list )
	{
		_parmList = list;
	}

}
