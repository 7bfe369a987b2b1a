package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ContextInformation;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.tpf.lpex.editor.IIndentTemplateParser;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.HContentAssistProposal;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.HLASMTemplate;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.TPFHlasmCompletionProcessor;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Completion proposal used for template insertion support.<br><br>
 * 
 * This class is a wrapper around <code>com.ibm.lpex.alef.contentassist.CompletionProposal</code>.
 * The calls to <code>apply(...)</code>, <code>getAdditionalProposalInfo()</code>,
 * <code>getContextInformation()</code>, <code>getDisplayString()</code>, and
 * <code>getImage()</code> are all directed to <code>_lpexCompletionProposal</code> with
 * additional functionality added for marking and checking the template variables.<br><br>
 * 
 * Tab/Enter will jump to the next non READ_ONLY variable.
 * Shift-Tab will jump to the previous non READ_ONLY variables.
 */
public class TPFTemplateCompletionProposal implements ICompletionProposal
{
  //Table storing already created images. Key is the String used to get/create image value is the image.
  private static Hashtable<String, Image> _imageTable = null;
  //Completion proposal that we call all of our functions on.
  protected ICompletionProposal _lpexCompletionProposal = null;
  //Lpex Editor object for access to Lpex functions.
  protected LpexView _view = null;
  //stored value of the cursor variable when it is set
  protected TPFTemplateCursorVariable _cursorVariable = null;
  //stored value of the end variable when it is set
  protected TPFTemplateEndVariable _endVariable = null;
  //used to prevent the replacement string from colliding with the variables after the insert
  protected int _replacementOffset = 0;
  //Vector containing all of the TPFTemplateVariables that match the text.
  protected Vector<TPFTemplateVariable> _variables = new Vector<TPFTemplateVariable>();
  //Old ENTER key action
  protected String _oldEnterAction = null;
  //Old TAB key action
  protected String _oldTabAction = null;
  //Old Shift-Tab key action
  protected String _oldSTabAction = null;
  //Map of variable names -> TPFTemplateVariables.
  protected HashMap<String, Vector<TPFTemplateVariable>> _variableMap = null;
  //key listener used to update variables
  protected TPFTemplateKeyListener _keyListener = null;
  //If the proposal is to be put somewhere other than Position with an offset less than 0.
  protected LpexDocumentLocation _insertionLocation = null;
  //tag to be used when todo variable is entered and no tag is available in preferences
  protected String _todoTag = "${todo}";
  
  /*
   * Used to handle instruction assist;
   * hold on to stuff for processor so as not to have to pass around
   */
  private boolean _insertCursorVar;
  private boolean _invokeAgain;
  private IInstruction _lastInstruction;
  /**
   * This is set only for an HLASMTemplate, otherwise it stays null, and it is passed to the
   * processor on apply.
   */
  private List<InstructionParameter> _parmList;
  private List<IInstruction> _instructions;
  private static TPFHlasmCompletionProcessor _processor;
  
  //static proposals to keep track of cleanliness of document
  private static TPFTemplateCompletionProposal _oldProposal = null;
  /**
   * These are static, so only the most recently applied proposal is tracked across all views.
   * Applying another proposal first clears this one's marks.
   */
  private static LpexView _oldView = null;
  //Enter, Tab and Shift-Tab actions of each view from before any template action was installed.
  private static WeakHashMap<LpexView, String> _baseEnterActions = new WeakHashMap<LpexView, String>();
  private static WeakHashMap<LpexView, String> _baseTabActions = new WeakHashMap<LpexView, String>();
  private static WeakHashMap<LpexView, String> _baseSTabActions = new WeakHashMap<LpexView, String>();
  
  /**
   * The view's action for the key (its keyAction parameter) from before any template action
   * replaced it: if a previous template's action is still installed, the action it replaced is
   * kept as the old action, so restoring it does not reinstall the template action.
   */
  private static String baseAction(LpexView view, String keyAction, String templateAction, WeakHashMap<LpexView, String> baseActions)
  {
    String action = view.query( keyAction );
    if ( !action.equals( templateAction ) )
      baseActions.put( view, action );
    else if ( baseActions.containsKey( view ) )
      action = baseActions.get( view );
    return action;
  }
  
  /**
   * Constructor for template proposals.
   * 
   * @param template template representing the proposal (to be inserted).
   * @param replacementOffset offset of the part to be replaced.
   * @param view LPEX viewer used for tab key commands.
   * @param todoTag tag used when todo variable is typed.
   * @param insertCursorVar inserts a cursor var if true.
   */
  public TPFTemplateCompletionProposal( Template template, 
		  								int replacementOffset,
		  								LpexView view,
		  								String todoTag,
		  								boolean insertCursorVar)
  {
	  // A deleteLength of -1 means no explicit delete, so a negative offset alone decides how much
	  // is replaced. The default template icon is used.
	  this( template, replacementOffset, view, null, null, -1, todoTag, insertCursorVar);
  }
  
  /**
   * Gets a proposal without having to set deletion locations, offsets and most others fields.
   * @param template Template being used
   * @param replacementOffset offset of replacement
   * @param view LPEX viewer used for tab key commands
   * @param todoTag tag used when todo variable is typed.
   * @param insertCursorVar inserts a cursor var if true.
   * @param image Image to show for the proposal
   */
  public TPFTemplateCompletionProposal(Template template, int replacementOffset, LpexView view, String todoTag, boolean insertCursorVar, Image image)
  {
		// The given image is used as is, and no icon is looked up.
		this(template, replacementOffset, view, null, null, -1, todoTag, insertCursorVar, image, null, false, false, null, null);
  }
  
  /**
   * Constructor for template proposals
   * @param template template representing the proposal.
   * @param replacementOffset offset of the part to be replaced.
   * @param view LPEX viewer used for tab key commands.
   * @param insertionLocation if insertion string is to be put somewhere other than <code>Position</code> with an offset
   * 						less than 0.
   * @param resolution SyntaxErrorResolution object used for errors.
   * @param deleteLength number of spaces to delete between replacementOffset.
   * @param todoTag tag used when todo variable is typed
   * @param insertCursorVar if we want to insert a cursor variable
   */
  public TPFTemplateCompletionProposal (Template template, 
		                                int replacementOffset,
		                                LpexView view,
		                                LpexDocumentLocation insertionLocation,
		                                SyntaxErrorResolution resolution,
		                                int deleteLength,
		                                String todoTag,
		                                boolean insertCursorVar)
  {
	  this(template, replacementOffset, view, insertionLocation, resolution, deleteLength, todoTag, insertCursorVar, getImageByName("icons/obj16/template_ca.gif"), null, false, false, null, null);
  }

  /**
   * Constructor for Instruction Assist
   * @param template template representing the proposal.
   * @param replacementOffset offset of the part to be replaced.
   * @param view LPEX viewer used for tab key commands.
   * @param insertionLocation if insertion string is to be put somewhere other than <code>Position</code> with an offset
   * 						less than 0.
   * @param resolution SyntaxErrorResolution object used for errors.
   * @param deleteLength number of spaces to delete between replacementOffset.
   * @param todoTag tag used when todo variable is typed
   * @param insertCursorVar if we want to insert a cursor variable
   * @param image Image to show for the proposal
   * @param additional additional proposal information (can be null)
   * @param invokeAgain if content assist is to be invoked again after applying
   * @param useHproposal if this proposal should be used in Instruction Assist code
   * @param lastInstruction this is the temp for Instruction Assist
   * @param processor needed in the Instruction Assist case to show more possible choices
   */
  public TPFTemplateCompletionProposal (Template template, 
		  								int replacementOffset,
		  								LpexView view,
		  								LpexDocumentLocation insertionLocation,
		  								SyntaxErrorResolution resolution,
		  								int deleteLength,
		  								String todoTag,
		  								boolean insertCursorVar,
		  								Image image,
		  								String additional,
		  								boolean invokeAgain,
		  								boolean useHproposal,
		  								IInstruction lastInstruction,
		  								TPFHlasmCompletionProcessor processor)
  {
	  /*
	   * setup the non-general things needed by proposal first thing
	   */
	  this._insertCursorVar = insertCursorVar;
	  if(todoTag != null && todoTag.trim().length() > 0)
	  {
		  //so not needlessly overwriting default todo tag here
		  _todoTag = todoTag;
	  }
	  // These fields must be set before handleTemplateVariables runs, because addVariable and
	  // setCursorLocation read _view, _replacementOffset and _insertionLocation to place each
	  // variable.
	  _view = view;
	  _invokeAgain = invokeAgain;
	  _lastInstruction = lastInstruction;
	  _replacementOffset = replacementOffset;
	  _insertionLocation = insertionLocation;
	  // _processor is static, so every new proposal replaces it for all instances, including with
	  // null when no processor is passed.
	  _processor = processor;

	  //save paramList if HLASMTemplate
	  if(template instanceof HLASMTemplate)
		  _parmList = ((HLASMTemplate)template).getParmList();
	  
	  //fix template variables
	  String actualReplacement = handleTemplateVariables(template.getPattern(), view);
	    
	  //Number of characters to delete between replacementOffset and where the insert is to take place.
	  int replacementLength = 0;
	    
	  //fix replacementLength if there is a resolution so the right number of
	  //characters get erased when the proposal is applied.
	  if (resolution != null)
		  replacementLength = resolution.getErrorLength(null, null);
	    
	  //fix deleteLength if difference between end of proposal string and next templatevariable is less than the insertion length.
	  if (deleteLength > -1)
	  {
	      //there is no way to protect against the possibility that there is text in the centre of the marked text that is >2
	      //because dynamically highlighting marked text is not possible so just going to delete the variables and the ${}'s
	      replacementLength = deleteLength - (_variables.size() * 3);
	  }
	  else if (_replacementOffset < 0 )
	  {
	      // This is reached only when deleteLength is -1. A negative offset replaces the
	      // characters before the cursor; for example, an offset of -4 replaces 4 characters. With
	      // a delete length, 3 characters per variable ("${" and "}") are taken off: deleteLength
	      // 20 with two variables gives 14.
	      replacementLength = -replacementOffset;
	  }
	    
	  //If there is no description then this is more pretty without jamming a '-'
	  String description = template.getDescription();
	  // An empty description is treated as absent, so the display string gets no " - " suffix and
	  // no context information comes from it.
	  if( description != null && description.length() == 0 )
		  description = null;
	  
	  //Use context information in completion proposals for templates.
	  IContextInformation info = null;
	  // The resolution's context string takes precedence over the template description whenever it
	  // is non-null.
	  if(description != null && (resolution == null || resolution.getContextString() == null) )
		  info = new ContextInformation( template.getName(), description );
	  else if(resolution != null)
		  info = new ContextInformation( template.getName(), resolution.getContextString() );
	    
	  //display the name and description of the template.
  	  String display = template.getName();
  	  // For example, name "loop" and description "Loop block" display as "loop - Loop block".
  	  if( description != null )
  		  display = display + " - " + template.getDescription();

    	String additionProposalInfo = null;
	  // Precedence is the explicit text first, then the raw pattern when there is no resolution,
	  // otherwise the resolution's information.
	  if(additional != null)
	  {
	  	additionProposalInfo = additional;
	  }
	  else if((resolution == null))
	  {
	  	additionProposalInfo = template.getPattern();
	  }
	  else
	  {
		  	additionProposalInfo = resolution.getAdditionalInfo();
	  }

	  /*
	   * This is where the actual proposal is built to
	   * pass on up the chain where it may or may not be used
	   */
	  _lpexCompletionProposal = new CompletionProposal(actualReplacement, replacementOffset, 
				  replacementLength, 0, image, display, info, additionProposalInfo);
	  // The cast holds because the proposal was just built as a CompletionProposal.
	  if(useHproposal)
	  {
		  //so have to honor caches as needed as showing in AA here too
		  _lpexCompletionProposal = 
			  new HContentAssistProposal(display, (CompletionProposal) _lpexCompletionProposal,
					  false, (_lastInstruction != null));
	  }
  }

  /**
   * Add a TPFTemplateVariable to the list of vars in this proposal.
   * @param variableName name of the variable to be handled.
   * @param line line number the variable is found on.
   * @param position starting position of the variable.
   */
  private void addVariable(String variableName, int line, int position)
  {
	//Mark records the beginning of a variable.
	Point mark = new Point(_view.documentLocation().position, _view.lineOfElement(_view.documentLocation().element));
	//If an insertion is to take place somewhere other offset 0 from the current position.
	//Need to adjust mark position to match.
	if (_insertionLocation !=  null)
	{
		// An explicit insertion location replaces the cursor as the base for all variable
		// coordinates.
		mark = new Point(_insertionLocation.position, _view.lineOfElement(_insertionLocation.element));
	}
	
	// A variable on the pattern's first line is placed relative to the insertion point plus the
	// replacement offset. On later lines the position is the absolute column and the line is
	// counted from the base line. For example, with a base at position 10 on line 5 and an offset
	// of -3, position 4 on line 1 gives column 11 on line 5, and position 2 on line 3 gives column
	// 2 on line 7.
	if ( line == 1 )
	{
		mark.x += _replacementOffset + position;
	}
	else
	{
		mark.x = position;
		mark.y = mark.y + line - 1;
	}
	
    _variables.add( new TPFTemplateVariable(this, variableName, mark.y, mark.x));   
  }
  
  /**
   * Applies this completion proposal. This method is called by the
   * client when this proposal has been chosen from a content assist popup.
   * @param textViewer the text viewer into which to insert.
   */
  public void apply( LpexTextViewer textViewer ) 
  {
	  //clear the variables of the previously applied template
	  if(_oldProposal != null)
	  {
		  // The previous template's marks and cursor are cleared before this proposal takes over
		  // the static tracking.
		  _oldProposal.clearTemplate(_oldView);
		  if(_oldProposal.getCursorVariable() != null)
			  _oldProposal.getCursorVariable().clear(_oldView);
	  }
	  
	  //since doing code assist on each line, this will eliminate a possible NPE
	  if(_processor != null)
	  {
		  // The processor is static and shared, so this proposal's instruction and parameter list
		  // are set on it at apply time rather than at construction.
		  _processor.setLastInstruction(_lastInstruction);
		  _processor.setParmList(_parmList);
	  }
	  
    LpexView view = textViewer.getActiveLpexView();
    
    //If text is selected, delete block.
    String block = view.query("block.text");
    if ( block != null ) 
    {
      view.doDefaultCommand( "undo check" );
      view.doDefaultCommand( "block delete" );
    }
    // This is recorded before the insert so that a later clearOldTemplate acts on this proposal.
    // The start location is captured before the insert and the end location after it; the end
    // variable and the indent range both depend on that order.
    _oldProposal = this;
    _oldView = view;
    
    //Snag start position in case of difference in indent levels of template lines.
    LpexDocumentLocation start = view.documentLocation();
    
    //apply the LpexCompletion Proposal.
    _lpexCompletionProposal.apply( textViewer );
    
    //Location after the insertion.
    LpexDocumentLocation end = view.documentLocation();
    
    // Put cursor at the end of pasted text unless there is a variable cursor specified.
    // Only set end variable if there is not already a cursor.
    if ( _insertCursorVar )
    	setEndTemplateVariable(view);
    
    //re-parse the text to get the document updated with the insert.
    view.doDefaultCommand("parse");
    
    //Map of the variables in this template.
    initVariableMap();
   
    //see if there is anything to append to
    if(_variables.size() != 0)
    {
	    //Fix indents of marks if they turned into new lines because they aren't marks anymore.
	    int indent = indentElements(view, start.element, end.element);
	
	    //Sets the mark points in the element dictionary so if the text within them extends into sub-elements they will be added.
	    for (Iterator<TPFTemplateVariable> iter = _variables.iterator(); iter.hasNext();)
	    {
	      // Variables on the line where the insert began keep their columns because those are
	      // relative to the original text. Only lines below are shifted by the added indent.
	      TPFTemplateVariable templateVariable = iter.next();
	      // don't update Mark if Mark is on the line we just inserted.
	      if(view.elementOfLine(templateVariable._line) != start.element)
	      {
	        templateVariable.updateForIndent(indent);
	      }
	      templateVariable.addMarkToView(view);
	    }
	    
	    //Take control of the enter action.
	    _oldEnterAction = baseAction( view, "keyAction.enter", "templateEnter", _baseEnterActions );
	    // The replaced enter, tab and shift-tab actions are restored by resetLpexView.
	    view.defineAction( "templateEnter", new TPFTemplateEnterKeyAction(this, view, _oldEnterAction) );
	    view.doDefaultCommand( "set keyAction.enter templateEnter");
	    
	    //Add the key listener.
	    _keyListener = new TPFTemplateKeyListener(this, view);
	    view.addLpexKeyListener( _keyListener );
	    
	    //Override the Tab Key action.
	    _oldTabAction = baseAction( view, "keyAction.tab", "templateTab", _baseTabActions );
	    view.defineAction( "templateTab", new TPFTemplateTabKeyAction(this, _oldTabAction) );
	    view.doDefaultCommand( "set keyAction.tab templateTab" );
	    
	    //Override the Shift-Tab (back-tab) action.
	    _oldSTabAction = baseAction( view, "keyAction.s-tab", "templateSTab", _baseSTabActions );
	    view.defineAction( "templateSTab", new TPFTemplateSTabKeyAction(this, _oldSTabAction) );
	    view.doDefaultCommand( "set keyAction.s-tab templateSTab" );
	    //Jump to the first marked point.
	    boolean jumped = false;
	    
	    //for each variable check to see if it's a mark.
	    for (Iterator<TPFTemplateVariable> iter = _variables.iterator(); iter.hasNext();)
	    {
	      // This jumps to the first non-cursor variable in pattern order. An end variable counts
	      // as a mark here.
	      TPFTemplateVariable variable = iter.next();
	      if( !(variable instanceof TPFTemplateCursorVariable) )
	      {
	        variable.jump( view );
	        checkInsertMode( view );
	        jumped = true;
	        break;
	      }
	    }
	    
	    //If no marks are found then jump to the cursor variable.
	    if (!jumped && _cursorVariable != null)
	    {
	      // When only a cursor variable exists, the cursor jumps to it and clearOldTemplate then
	      // clears this proposal's tracking, since _oldProposal is this.
	      _cursorVariable.jump(view);
	      clearOldTemplate();
	    }
    }
    else{
    	//Fix indents of marks in case there was one more level of indents throughout.
	    int indent = indentElements(view, start.element, end.element);
	    //move cursor variable to correct location (which it should be but things change)
	    if(_cursorVariable != null)
	    {
	    	//update cursor if indent has changed by anything
	    	_cursorVariable.updateForIndent(indent);
	    }
    	if(_cursorVariable != null)
    		//make sure still in the correct spot	
    		_cursorVariable.jump(view);
    }
    
    //Make sure new text is showing
    view.doDefaultCommand("screenShow view");
    
    //based on invokeAgain do just what codeAssist would if invoked again on apply
    if(_invokeAgain)
    {
      //Call code assist again.
  	  textViewer.doOperation( ISourceViewer.CONTENTASSIST_PROPOSALS );
    }
  }
  
  /**
   * Turn on Insert-Mode if INSERT mode is not already on.
   * @param view LPEX view for access to Lpex commands.
   */
  private void checkInsertMode(LpexView view)
  {
	  boolean onModeOn = view.queryOn("insertMode");
      if (!onModeOn)
    	  view.doDefaultCommand("set insertMode on");
  }
  
  /**
   * Clears this proposal's variables other than the cursor and end variables.
   * @param view
   */
  public void clearTemplate( LpexView view )
  {
    for (Iterator<TPFTemplateVariable> iter = _variables.iterator(); iter.hasNext();)
    {
      TPFTemplateVariable templateVariable = iter.next();
      // Cursor and end variables survive this call. resetLpexView clears them.
      if( !(templateVariable instanceof TPFTemplateCursorVariable) && !(templateVariable instanceof TPFTemplateEndVariable) )
    	  templateVariable.clear(view);
    }
    
    // Cancel special additional processor information
    if(_processor != null)
    {
    	// Because the processor is static, this clears the last instruction for every proposal.
    	_processor.setLastInstruction(null);
    }
  }
	
 /**
   * Returns the additional information associated with this proposal.
   * Returns the pattern s.t. this resembles a hover.
   * @return additional information as a String.
   * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getAdditionalProposalInfo()
   */
  public String getAdditionalProposalInfo() 
  {
	//Wrap it in <pre> unless it already is.
	String additionalInfo = _lpexCompletionProposal.getAdditionalProposalInfo();
	// Text already wrapped in <pre> is passed through. For example, "MVC X,Y" becomes "<pre>MVC
	// X,Y</pre>".
	if(additionalInfo.startsWith("<pre>"))
		return additionalInfo;
	else
	    return "<pre>"+ additionalInfo + "</pre>";
  }

/**
  * Returns the context information associated with this proposal.
  * @return context information as an <code>IContextInformation</code>.
  * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getContextInformation()
  */
  public IContextInformation getContextInformation() 
  {
	  return _lpexCompletionProposal.getContextInformation();
  }
	
  /**
   * Returns <code>_cursorVariable</code>.
   * @return <code>TPFTemplateCursorVariable</code> stored in the proposal.
   */
  public TPFTemplateCursorVariable getCursorVariable()
  {
	  return _cursorVariable;
  }
  
  /** 
   * Returns the displayed string associated with this proposal.
   * @return string that will be displayed for this proposal by any view.
   * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getDisplayString()
   */
  public String getDisplayString() 
  {
    return _lpexCompletionProposal.getDisplayString();
  }
  
  /**
   * Returns the <code>TPFTemplateEndVariable</code> associated with this proposal.
   * @return TPFTemplateEndVariable associated with this proposal.
   */
  public TPFTemplateEndVariable getEndTemplateVariable(){
	  return _endVariable;
  }
  
  /**
   * Returns the image associated with this proposal.
   * @return image to be displayed for this proposal.
   * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getImage()
   */
  public Image getImage() 
  {
  	return _lpexCompletionProposal.getImage();
  }
  
  /**
   * retrieve an image from the given image name in the editor plugin's bundle
   * @param imageName the image name
   * @return the found/created image.
   */
  private static Image getImageByName(String imageName)
  {
    // Images are created once per name and reused by later proposals. A null or empty name returns
    // null and caches nothing.
    if (_imageTable == null)
    {
      _imageTable = new Hashtable<String, Image>();
    }

    // only if the passed in string is not null or empty
    if (imageName != null && imageName.length() > 0)
    {
      if (_imageTable.containsKey(imageName))
      {
        return _imageTable.get(imageName);
      }
      else
      {
        // otherwise create it from the bundle entry
        ImageDescriptor id = ImageDescriptor.createFromURL(TPFEditorPlugin.getDefault().getBundle().getEntry(imageName));
        // createImage allocates an SWT resource, so the cache avoids allocating one per proposal.
        Image image = id.createImage();
        _imageTable.put(imageName,image);
        return image;
      }
    }

    // no image name given, return null
    return null;
  }
	  
  /**
   * Returns whether the current cursor position is within one of this proposal's variables.
   * @param view LPEXView object used to get the current cursor position.
   * @return true if the cursor is whithin one of the variables, false otherwise.
   */
  public boolean getInVariable( LpexView view)
  {
      for (Iterator<TPFTemplateVariable> iter = _variables.iterator(); iter.hasNext();)
      {
        TPFTemplateVariable variable = iter.next();
        // Every variable is checked, including cursor and end variables.
        if (variable.isCursorIn( view ))
          return true;
      }
      return false;
  }
  
  /**
   * Returns <code>_variables</code>.
   * @return Iterator containing all of the variables in <code>_variables</code>.
   */
  public Iterator<TPFTemplateVariable> getVariablesIterator()
  {
	  return _variables.iterator();
  }
  
  /**
   * Returns <code>_variables</code>.
   * @return Vector containing all of the variables in this proposal.
   */
  public Vector<TPFTemplateVariable> getVariables()
  {
    // This returns the live field, so changes by callers change this proposal's variables.
    return _variables;
  }

  /**
   * Returns the string that is to be inserted on a template variable.
   * For the currently implemented set of template variables see {@link #handleTemplateVariables(String, LpexView)}. 
   * @param variable the variable name
   * @param line line on which the variable is occuring.
   * @param position starting character position of the variable.
   * @param view LPEXView object for getting access to selection and cursor position.
   * @return the template variable to be replaced.
   */
  private String getVariableText(String variable, int line, int position, LpexView view)
  {
    // Insert current date
    if ( variable.equals("date") )
      return DateFormat.getDateInstance().format( new Date() );
    // Insert current time
    if ( variable.equals("time") )
      return DateFormat.getTimeInstance().format( new Date() );
    // add username
    if ( variable.equals("user") )
      return System.getProperty("user.name");
    // add current year
    if ( variable.equals("year") )
      return Integer.toString( Calendar.getInstance().get( Calendar.YEAR ) );
    // Inserts todo tag instead of marked text.
    if ( variable.equals("todo") )
      return _todoTag;
    // Inserts selected text instead of marked text
    //word_selection does the same as line_selection and uses block.text.
    if ( variable.equals( "line_selection" )
       		|| variable.equals( "word_selection" ) ) 
    {
        // When no block is selected, the variable is replaced by an empty string.
        String selection = view.query("block.text");
        if ( selection == null )
          selection = "";
        return selection;
    }
    if ( variable.equals("cursor") ) 
    {
        // The cursor variable contributes no text, so it takes no width in the inserted string.
        setCursorLocation(line, position);
        return "";
    }
    // else add as a template variable;
    // set up marks to be added later after proposal has been applied.
    addVariable(variable, line, position);
    // Any other name is inserted literally as its own text and becomes a mark; for example,
    // "${reg}" inserts "reg".
    return variable;
  }

  /**
   * Set cursor and marks according to TPF template pattern.
   *      
   * Variables start with '${' and end with '}'. The known variable names are:
   *   date             current date
   *   time             current time
   *   user             user name
   *   year             current year    
   *   todo             todo tag
   *   line_selection   selected lines in the active editor
   *   word_selection   selected text in the active editor
   *   cursor           final cursor position
   * All other variable names are interpreted as marked positions.
   * A '$$' is inserted as a single '$'.
   *      
   * @param pattern the template pattern
   * @return the resolved pattern as text suitable for the code completion proposal list 
   */
  private String handleTemplateVariables(String pattern, LpexView view)
  {
	  //if line ends in new line then remove the last newLine char.
	  if(pattern.endsWith("\r\n"))
		  pattern = pattern.substring(0, pattern.length()-2);
	  else if(pattern.endsWith("\n"))
		  pattern = pattern.substring(0, pattern.length()-1);
	  //a string this short should have no vars in it anyway. this eliminates index oob
	  if( pattern.length() <= 1)
		  return pattern;

	  //for counting lines and characters to fit in with the view.
	  int line = 1;
	  // On the first line, position is a zero-based offset added to the insertion point. After a
	  // newline, the next character is counted as 1, so later lines get one-based columns. For
	  // example, "ab\n${x}" records x on line 2 at position 1.
	  int position = 0;
	 
	  StringBuffer insert = new StringBuffer();
	  int i = 0;
	  
	  // The loop stops one short of the last character so that charAt(i+1) stays in range. The
	  // final character is appended after the loop unless a variable's closing brace has already
	  // consumed it.
	  for(i=0; i< pattern.length()-1; i++)
	  {
		  char currChar = pattern.charAt(i);
		  //if within a variable set.
		  if (currChar == '$' && pattern.charAt(i+1) == '{')
		  {
			  //skip the '$' and '{'
			  i++;
			  StringBuffer variable = new StringBuffer();
			  //collect the variable name up to the closing '}'.
			  while (i < pattern.length() - 1)
		      {
				i++;
		        currChar = pattern.charAt(i);
		        if (currChar == '}')
		        	break;
		        //if we hit a newline char increase line number.
		        if (currChar == '\n'){
		        	// A newline inside a variable name still advances the line and resets the
		        	// position, so everything after it is placed on the next line.
		        	line++;
		        	//reset position.
		        	position = 0;
		        }
		        //append the char onto the name of the variable.
		        variable.append(currChar);
		      }
			  //get variable text will take that word length which will translate to the new string length when actually inserted.
			  String varText = getVariableText(variable.toString(), line, position, view);
			  // The position advances by the inserted text's length, so later variables on the
			  // same line are placed after the substituted text. A ${cursor} adds nothing.
			  insert.append(varText);
			  //keep the position counter up to date with the inserted text.
			  if (varText != null)
				  position += varText.length();
		  } 
		  else if (currChar == '$' && pattern.charAt(i+1) == '$')
          {
			  	//handle escaping a dollar character.
              insert.append(currChar);
              // The second '$' of "$$" is skipped, so "$$x" becomes "$x" and takes one column.
              i++;
              position++;
          }
		  else
		  {
			  insert.append(currChar);
			  //if we hit a newline increase line number else if there are no special
			  //chars just keep counting characters and going across.
			  if (currChar == '\n'){
				  line++;
				  //reset position counter.
				  position = 0;
			  }
			  position++;
		  }
	  }
	  
	  //if there are any left-over characters. in this case the last char in the pattern.
	  if(i < pattern.length())
		  insert.append(pattern.charAt(i));
	  
	  return insert.toString();
  }
  
 
  
  /**
   * Creates a map of the variables in this template for easy access to their
   * information.
   */
  private void initVariableMap()
  {
	  // The map is rebuilt on every apply from _variables, grouping variables by name.
	  _variableMap = new HashMap<String, Vector<TPFTemplateVariable>>();
	  if (_variables != null)
	  {
		  //for each variable in this template.
		  for (Iterator<TPFTemplateVariable> i = _variables.iterator(); i.hasNext();)
		  {
			  TPFTemplateVariable variable = i.next();
			  //if we already have a variable with this name in the map then get add this one to the list.
			  if (_variableMap.containsKey(variable.getName())){
				  _variableMap.get(variable.getName()).add(variable);
			  }else
			  {
				  //else create a new list add variable and put it into the hash.
				  Vector<TPFTemplateVariable> temp = new Vector<TPFTemplateVariable>();
				  temp.add(variable);
				  _variableMap.put(variable.getName(), temp );
			  }
		  }
	  }
  }
  
  /**
   * Returns <code>true</code> if <code>variable</code> is the only variable with its name.
   * @param variable variable in question.
   * @return true if variable is a unique variable.
   */
  public boolean isOnlyMark( TPFTemplateVariable variable )
  {
    // This is valid only after apply has built _variableMap. Same-named variables share one list,
    // so for example two ${reg} marks give a size of 2.
    if ( _variableMap.get(variable.getName()).size() == 1)
    	return true;
    return false;
  }
  
  /**
   * Resets all the LpexView options back to the ones before this proposal was applied.
   * @param view LPEXView whose values are to be reset.
   */
  public void resetLpexView(LpexView view)
  {
	  // Each action is restored only if apply captured it, which happens only when the template
	  // had variables.
	  if ( _oldEnterAction != null )
	      view.doDefaultCommand("set keyAction.enter " + _oldEnterAction);
	    if ( _oldTabAction != null )
	      view.doDefaultCommand("set keyAction.tab " + _oldTabAction);
	    if ( _oldSTabAction != null )
	      view.doDefaultCommand("set keyAction.s-tab " + _oldSTabAction );
	    
	    if ( _keyListener != null )
        view.removeLpexKeyListener(_keyListener);

	    if ( _cursorVariable != null )
        _cursorVariable.clear(view);
	    
	    if ( _endVariable != null )
	    	_endVariable.clear(view);
  }
  
  /**
   * Store a location in this proposal's list of variables to put the cursor at the end of a template insertion.
   * @param line line number on which to place the cursor.
   * @param position starting character location for the cursor.
   */
  private void setCursorLocation(int line, int position)
  {
	// Only one cursor variable is kept, so a later ${cursor} in the pattern replaces an earlier
	// one.
	if ( _cursorVariable != null )
		_variables.remove( _cursorVariable );
	
	//Get the current position.  
	Point cursor = new Point(_view.documentLocation().position, _view.lineOfElement(_view.documentLocation().element));
	//if inserting at a location different from the current. will need to offset by the difference in position.
	if ( _insertionLocation != null )
		cursor = new Point(_insertionLocation.position, _view.lineOfElement(_insertionLocation.element)); 
	
	// This uses the same coordinate rules as addVariable: the first line is relative to the
	// insertion point, and later lines are absolute.
	if ( line == 1 )
		cursor.x += _replacementOffset + position;
	else
	{
		//otherwise it will start on it's own line at the beginning.
		cursor.x = position;
		cursor.y = cursor.y + line - 1;
	}

	_cursorVariable = new TPFTemplateCursorVariable( this, cursor.y, cursor.x );
	_variables.add( _cursorVariable );
  }
  
  /**
   * Stores this proposal's version of an end variable.
   * @param view LPEXView from which to get the location of the end of it's text.
   */
  private void setEndTemplateVariable(LpexView view){
	  //If we don't already have a cursor.
	  if (_cursorVariable == null)
	  {
		  //Cursor should be at the end of the text in the document.  That is the end of this text insertion.
		  LpexDocumentLocation documentLocation = view.documentLocation();
		  
		  //Remember the line at the end of the text insertion.
		  _endVariable = new TPFTemplateEndVariable(this, view.lineOfElement(documentLocation.element), documentLocation.position);
		  
		  // Added after all pattern variables, so the end variable is always last in the list.
		  _variables.add( _endVariable );
	  }
  }
  
  /**
   * Clear a template that was not properly cleaned. Can be called if we enter a new element.
   */
  public static void clearOldTemplate()
  {
	    if (_oldProposal != null)
	    {
	      // Unlike resetLpexView, this leaves the end variable and the overridden key actions in
	      // place.
	      _oldProposal.clearTemplate(_oldView);
	      
	      if (_oldProposal.getCursorVariable() != null)
	        _oldProposal.getCursorVariable().clear(_oldView);

	      // Nulling these makes a repeated call do nothing.
	      _oldProposal = null;
	      _oldView = null;
	    }    
  }
  
  /**
   * Indents the elements between start & end by the same indent as startElement.
   * @param view LPEXView object for use in indenting.
   * @param startElement element from which to get indent level.
   * @param endElement last element needing indentation. 
   * @return the indent used, or 0 if the parser does not support indenting
   */
  private int indentElements(LpexView view, int startElement, int endElement)
  {
	  //don't have parser more than once
	  LpexParser parser = view.parser();
	  //if not the expected parser don't want to assume doing more than should
	  if(!(parser instanceof LpexCommonParser))
		  return 0;
	  //more sure that can indent if this parser also
	  if(!(parser instanceof IIndentTemplateParser))
		  return 0;
	  //parser available and is supposed to know how to indent
	  LpexCommonParser indentParser = (LpexCommonParser)parser;
      //Get the indent using the first element.
      int indent = indentParser.cursorIndent(startElement) - 1;
      //If no indent then return
      if ( indent <= 1)
    	  return 0;
      //For each element after the first; indent for one charater less
      //that the element on which the insert happened.
      for (int currElement = startElement + 1; currElement <= endElement; currElement++)
      {
    	  //Skip show elements.
    	  if(!view.show(currElement))
    	  {
	          // Each later element gets indent spaces before its own leading whitespace. For
	          // example, cursorIndent 9 gives indent 8, and "  LR 1,2" becomes ten spaces followed
	          // by "LR 1,2". Show elements are left as they are.
	          String text = view.elementText(currElement);
	          StringBuilder indentString = new StringBuilder();
	          for (int i = 0; i < indent; i++ ) indentString.append(' ');
	          int i = 0;
	    	  //If prefix of original indent, keep it.
	          while ( i < text.length() && Character.isWhitespace(text.charAt(i)) )
	          {
	    		  indentString.append( text.charAt(i++) );
	          }
	          indentParser.indentText( currElement, indentString.toString() );
    	  }
      }
      // apply uses this value to shift the columns of variables below the first line.
      return indent;
  }
  
  /**
   * Changes all the variables to use context assist.
   * @param flag Boolean value that decides if and when to turn off context assist.
   * @param view LPEXView object to perform the inline dialog insert.
   * @return true if the cursor was moved to a variable, false otherwise.
   */
  public boolean setContentAssistActive(boolean flag, LpexView view)
  {
	Iterator<TPFTemplateVariable> iter = _variables.iterator();
	while (iter.hasNext())
	{
	  TPFTemplateVariable element = iter.next();
	  element.setContentAssistActive(flag, view);
	}

	//If Context Assist is turned off.
    if( !flag )
    {	
	    //Initialize a couple of LpexDocument Locations.  One to hold each variable 
	    //as it goes through and to be of value to return if they are all null.
	    LpexDocumentLocation saviour = null;
	    // A variable replaces the current pick only when both its element and its position are no
	    // greater, so ties go to the later variable in the list.
	    LpexDocumentLocation temp = null;
	    TPFTemplateVariable variableToJumpTo = null;
	    
	    //for each variable
	    for (Iterator<TPFTemplateVariable> iterator = _variables.iterator(); iterator.hasNext();) 
	    {
	      TPFTemplateVariable variable = iterator.next();
	      //get the start location of this variable
	      temp = variable.getStartLocation(view);
	      
	      //if the variable is not new and (current variable is first in line or no most
	      //recent variable has been set) then update most recent variable
	      if (temp != null && (
	    	  (saviour == null || saviour.element >= temp.element && saviour.position >= temp.position )))
	      {
	        saviour = temp;
	        variableToJumpTo = variable;
	      }
	    }
	      
	    if (variableToJumpTo != null)
	    {
	      // If the earliest variable is the cursor variable, it is cleared rather than jumped to,
	      // and the cursor does not move.
	      if (variableToJumpTo instanceof TPFTemplateCursorVariable)
	      {
	    	  variableToJumpTo.clear(view);
	    	  return false;
	      }
	      
	      else
	      {
	        variableToJumpTo.jump(view);
	        view.doDefaultCommand("screenShow view");
	        return true;
	      }
	    }
	    //If no varible is found just return back to where the cursor was.
	    return false;
    }
    else return false;
  }
  /**
   * Returns the completion proposal for this template.
   * @return the LPEXCompletionProposal.
   */
  public ICompletionProposal getProposal()
  {
	  return _lpexCompletionProposal;
  }
  
  /**
   * Checks if the cursor variable is the only variable that still has a start location.
   * @param view LPEXView used to get the start locations of the variables.
   * @return true if no other variable has a start location, otherwise false.
   */
  public boolean isOnlyCursorVar(LpexView view)
  {
	  if (_variables != null && _variables.size() >= 0)
	  {
		  for (Iterator<TPFTemplateVariable> i = _variables.iterator(); i.hasNext();)
		  {
			  TPFTemplateVariable var = i.next();
			  LpexDocumentLocation location = var.getStartLocation(view);
			  
			  // Variables with no start location are ignored, so an empty list or a list where
			  // only the cursor remains yields true.
			  if ( location != null )
			  {
	      if (!(var instanceof TPFTemplateCursorVariable))
	        return false;
			  }
		  }
		  return true;
	}
    return true;
  }

  /**
   * Sets whether content assist is to be invoked again after this proposal is applied.
   * @param toContinue true to invoke content assist again
   */
  public void setInvokeAgain(boolean toContinue)
  {
	  // Only disabling is passed on to the wrapped HContentAssistProposal; setting the flag to
	  // true does not re-enable it there.
	  _invokeAgain = toContinue;
	  
	  //honor here too since may have been changed here
	  if(_lpexCompletionProposal instanceof HContentAssistProposal)
	  {
		  //only need to worry about disabling if not continue otherwise should be left alone
		  if(!toContinue)
		  {
			  ((HContentAssistProposal)_lpexCompletionProposal).overrideInvokeAgain();
		  }
	  }
  }
  
  /**
   * Get the internal list of instructions, creating it if needed
   * @return a list of instructions
   */
  public List<IInstruction> getInstructions()
  {
	  // The list is created lazily and seeded with _lastInstruction, so that instruction is always
	  // first.
	  if(_instructions == null)
	  {
		  _instructions = new ArrayList<IInstruction>();
		  
		  //must be only one when from the LPEX instruction parser
		  if(_lastInstruction != null)
		  {
			  _instructions.add(_lastInstruction);
		  }
	  }
	  return _instructions;
  }
  
  /**
   * Adds instructions to the internal list
   * @param instructions
   */
  public void addInstructions(List<IInstruction> instructions)
  {
	  //make sure the list is created
	  getInstructions();
	  // The elements of the given list are appended after the seed. The argument must not be null.
	  _instructions.addAll(instructions);
  }
}
