/*
 * Computes content-assist proposals for EXEC CICS statements, for both LPEX and C/C++ editors. The
 * static getCurrentStatement methods scan backwards from the cursor to the EXEC CICS keywords and
 * collect the tokens they pass into a LanguageStatement. The instance addProposals methods take
 * that statement and load the SDF syntax library for the configured level. They ask its CicsAPI
 * group for completions, then convert them, swap name placeholders for declared names, filter by
 * the word being typed, and wrap each one as an LPEX or C proposal. Before calling addProposals,
 * callers set the level and statement, plus the offset and viewer for C proposals or the view for
 * LPEX templates. The static _start and _oneBlank are written by the last scan in any instance and
 * read through getStartLocation and isOneBlankFound.
 */
package com.ibm.tpf.lpex.editor.cics.contentassist;

import com.ibm.ftt.common.language.manager.contentassist.CurrentStatement;
import com.ibm.ftt.common.language.manager.contentassist.LanguageStatement;
import com.ibm.ftt.common.language.manager.contentassist.LanguageToken;
import com.ibm.ftt.common.language.manager.contentassist.PossibleProposal;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxCompletionProposal;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxElement;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxElementKeyword;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxElementSymbol;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxGroup;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxLibrary;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxParser;
import com.ibm.ftt.common.language.manager.rdz.contentassist.RDzSDFParser;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.editor.cics.EditorCICSPlugin;
import com.ibm.tpf.lpex.editor.contentassist.cpp.LpexSourceViewerWrapper2;
import com.ibm.tpf.lpex.templates.TPFTemplateCompletionProposal;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.graphics.Image;

/**
 * Content assist processing for CICS APIs.
 */
public class CicsContentAssistant {

  /**
   * Its value 1 is the langFlag that getLibrary maps to the assembler SDF file at level 51.
   */
  public static final int F_NON_LE_ASM = 1;

  /**
   * Each level value picks one SDF file in getLibrary; any other value gives a null library, so
   * addProposals adds nothing.
   */
  public static final int CICS_LEVEL_31 = 31;
  public static final int CICS_LEVEL_32 = 32;
  public static final int CICS_LEVEL_41 = 41;
  public static final int CICS_LEVEL_42 = 42;
  public static final int CICS_LEVEL_51 = 51;

  /**
   * selectSyntaxGroup returns this name for every statement, so all lookups use this one group of
   * the library.
   */
  private static final String CICS_ROOT = "CicsAPI";

  /**
   * Stays 0 until setLevel is called, and 0 matches no level constant, so the two public
   * addProposals methods add nothing before then.
   */
  private int _level;
  private CurrentStatement _statement;
  private List<CicsName> _names;
  private LpexView _view;
  /**
   * Links each proposal built from a declared CicsName back to that name, so its image and extra
   * info can be used; cleared at the start of each proposal run that has a library and statement.
   */
  private HashMap<PossibleProposal, CicsName> _map =
    new HashMap<PossibleProposal, CicsName>();
  // C/C++ proposals
  private HashMap<PossibleProposal, CCompletionProposal> _map2 =
    new HashMap<PossibleProposal, CCompletionProposal>();

  /**
   * Absolute document offset of the invocation, used as the base for C proposal offsets; LPEX
   * proposals use only the relative offset.
   */
  private int _offset = -1;
  private ITextViewer _viewer;

  /**
   * When _names is null, this contributor and _context supply the C++ declared names that replace
   * name placeholders.
   */
  private CPPCicsCompletionContributor _cpp;
  private ContentAssistInvocationContext _context;
  /**
   * Static cache, so each image descriptor is turned into one Image that every instance reuses.
   */
  private static HashMap<ImageDescriptor, Image> _imageMap =
    new HashMap<ImageDescriptor, Image>();
  /**
   * Location of the EXEC keyword found by the most recent backward scan; shared by all instances.
   */
  private static LpexDocumentLocation _start;
  /**
   * Set by the backward scan and returned by isOneBlankFound; reset to false at the start of each
   * scan.
   */
  private static boolean _oneBlank;
  /**
   * LPEX CCompletionProposal
   */

  class LpexCCompletionProposal extends CCompletionProposal {
    /**
     * LPEX viewer behind the wrapper, used after apply to move the cursor in its active view.
     */
    LpexSourceViewer lpex = null;
    /**
     * A value of -1 means no cursor position was set, and the cursor then moves past the whole
     * replacement.
     */
    private int _cursorPosition = -1;

    /**
     * @param replacementString
     * @param replacementOffset
     * @param replacementLength
     * @param image
     * @param displayString
     * @param relevance
     * @param viewer
     */
    public LpexCCompletionProposal(String replacementString,
                                   int replacementOffset,
                                   int replacementLength,
                                   Image image,
                                   String displayString,
                                   int relevance,
                                   LpexSourceViewerWrapper2 viewer) {
      super(replacementString, replacementOffset, replacementLength, image,
            displayString, relevance, viewer);
      lpex = viewer.getLpexViewer();
    }

    /**
     * Runs the normal C replacement first, then moves the LPEX cursor, which the base apply does
     * not place correctly here.
     */
    public void apply(IDocument document, char trigger, int offset) {
      super.apply(document, trigger, offset);
      // correct position of cursor
      updateCursorPosition();
    }

    /**
     * Adds either the replacement length or the set cursor position to the view's location after
     * the base apply, then jumps there. Example: replacement "LINK(  )" with cursor position 6
     * moves six columns on, which lands between the two blanks.
     */
    private void updateCursorPosition() {
      if (lpex != null) {
        LpexView view = lpex.getActiveLpexView();
        if (view != null) {
          LpexDocumentLocation location = view.documentLocation();
          if (_cursorPosition == -1) {
            location.position += getReplacementString().length();
          }
          else {
            location.position += _cursorPosition;
          }
          view.jump(location);
        }
      }
    }

    public void apply(ITextViewer viewer, char trigger, int stateMask,
                      int offset) {
      super.apply(viewer, trigger, stateMask, offset);
      // correct position of cursor
      updateCursorPosition();
    }

    /**
     * Keeps its own copy because the base class value is not read back here, and
     * updateCursorPosition needs it.
     */
    public void setCursorPosition(int cursorPosition) {
      super.setCursorPosition(cursorPosition);
      _cursorPosition = cursorPosition;
    }

  }

  /**
   * Sets the level of CICS.
   * 
   * @param level one of the CicsContentAssistant.CICS_LEVEL_* constants
   */
  public void setLevel(int level) {
    _level = level;
  }

  /**
   * Adds CICS name proposals to the list.
   * 
   * @param proposals
   * @param proposalClass the proposal class; CompletionProposal for LPEX
   *          proposals, otherwise C proposals are created
   */
  public void addProposals(List<?> proposals, Class<?> proposalClass) {
    // Uses langFlag 0, so level 51 picks the non-assembler SDF file.
    addProposals(proposals, getLibrary(_level), proposalClass);
  }

  /**
   * Adds CICS Command proposals to the list.
   * 
   * @param proposals
   * @param proposalClass the proposal class; CompletionProposal for LPEX
   *          proposals, otherwise C proposals are created
   * @param iFlag language flag passed on to the syntax library lookup
   */
  public void addProposals(List<?> proposals, Class<?> proposalClass, int iFlag) {
    // An iFlag of 1 picks the assembler SDF file at level 51; other levels ignore the flag.
    addProposals(proposals, getLibrary(_level, iFlag), proposalClass);
  }

  /**
   * Sets the current statement that proposals are being calculated for.
   * 
   * @param statement
   */
  public void setCurrentStatement(CurrentStatement statement) {
    _statement = statement;
  }

  /**
   * Sets the declared names offered in place of name placeholders.
   * 
   * @param names
   */
  public void setDeclaredNames(List<CicsName> names) {
    _names = names;
  }

  /**
   * For Lpex proposals, sets the Lpex view needed to create a valid proposal.
   * 
   * @param view
   */
  public void setView(LpexView view) {
    _view = view;
  }

  /**
   * With no library or no statement, nothing is added and the maps keep their earlier entries.
   * Otherwise the syntax proposals are converted, name placeholders are expanded, and the results
   * are filtered by the current word; each one then becomes a C, template or plain proposal of the
   * requested class.
   */
  private void addProposals(List proposals, SyntaxLibrary library,
    Class<?> proposalClass
  ) {
    if (library != null && _statement != null) {
      String groupName = selectSyntaxGroup(_statement);
      SyntaxGroup group = library.getGroup(groupName);
      // Both maps are keyed by proposal objects, so entries from an earlier run must go before new
      // ones are added.
      _map.clear();
      _map2.clear();
      if (group != null) {
        SyntaxCompletionProposal result = null;
        result = group.computeSyntaxCompletionProposals(_statement.getLanguageStatement());
        if (result != null) {
          Set<PossibleProposal> possibleProposals =
            new TreeSet<PossibleProposal>();
          possibleProposals =
            convertSyntaxElementsToPossibleProposals(result.getProposals(),
                                                     _statement);
          possibleProposals =
            replaceProposalsByDeclaredNames(possibleProposals, _statement);
          // Only proposals that start with the partly typed word remain; with no word, all remain.
          possibleProposals =
            filterProposals(possibleProposals, _statement.getCurrentWord());
          PossibleProposal temp = null;
          Iterator<PossibleProposal> iterator = possibleProposals.iterator();
          int offset = 0;
          int length = 0;
          // The offset is negative so the proposal replaces the typed word. Example: word "LIN"
          // gives length 3 and offset -3, meaning the three characters before the cursor.
          if (_statement.getCurrentWord() != null) {
            length = _statement.getCurrentWord().length();
            offset = -length;
          }

          while (iterator.hasNext()) {
            temp = iterator.next();
            String additional = null;
            // Proposals from the C++ contributor keep its replacement text and image, rebuilt at
            // the current offset.
            if (_map2.containsKey(temp)) {
              CCompletionProposal p = _map2.get(temp);
              proposals.add(getCProposal(p, offset));
            }
            else {
              Image image;
              ImageDescriptor descriptor;
              // Declared-name proposals take their image and info from the CicsName; all other
              // proposals use the plugin's generic CICS item image.
              if (_map.containsKey(temp)) {
                CicsName name = _map.get(temp);
                descriptor = name.getImageDescriptor();
                additional = name.getAdditionalProposalInfo();
              }
              else {
                descriptor =
                  EditorCICSPlugin.getDefault()
                                  .getImageDescriptor(EditorCICSPlugin.CICS_ITEM_IMAGE);
                additional = temp.getAdditionalProposalInfo();
              }

              // Image creation is done once per descriptor through the static cache.
              image = _imageMap.get(descriptor);
              if (image == null) {
                image = descriptor.createImage();
                _imageMap.put(descriptor, image);
              }
              // A display string ending in "( " marks a command option that takes an argument.
              // With a view it becomes a template; without one the trailing blank is dropped, so
              // "LINK( " is inserted as "LINK(".
              if (temp.getDisplayString().endsWith("( ")) {
                // function - add a template
                if (_view != null) {
                  proposals.add(getTemplateProposal(proposalClass,
                                                    temp,
                                                    offset,
                                                    image));
                }
                else {
                  proposals.add(getProposal(proposalClass,
                                            temp,
                                            offset,
                                            length,
                                            image,
                                            temp.getDisplayString()
                                                .substring(0,
                                                           temp.getDisplayString()
                                                               .length()
                                                               - 1),
                                            additional));
                }
              }
              else {
                String replacementString = temp.getDisplayString();
                // Type 1 includes the declared-name proposals built below with type 1; their text
                // is trimmed before insertion.
                if (temp.getType() == 1) {
                  replacementString = replacementString.trim();
                }
                proposals.add(getProposal(proposalClass,
                                          temp,
                                          offset,
                                          length,
                                          image,
                                          replacementString,
                                          additional));
              }
            }
          }
        }
      }
    }
  }

  /**
   * Rebuilds a contributor proposal so it replaces the typed word. Example: _offset 120 and offset
   * -3 give start 117 and length 3. The LPEX wrapper subclass is used when the viewer is an LPEX
   * wrapper, so the cursor is fixed after apply.
   */
  private Object getCProposal(CCompletionProposal p, int offset) {
    if (_viewer != null && _viewer instanceof LpexSourceViewerWrapper2) {
      return new LpexCCompletionProposal(p.getReplacementString(),
                                         _offset + offset, -offset,
                                         p.getImage(), p.getDisplayString(), 0,
                                         (LpexSourceViewerWrapper2) _viewer);
    }
    else {
      return new CCompletionProposal(p.getReplacementString(),
                                     _offset + offset, -offset, p.getImage(),
                                     p.getDisplayString(), 0);
    }
  }

  /**
   * Only CompletionProposal.class gives LPEX proposals; any other class gives C proposals.
   */
  private Object getTemplateProposal(Class<?> proposalClass, PossibleProposal p,
                                     int offset, Image image) {
    if (proposalClass.equals(CompletionProposal.class)) {
      return getLpexTemplateProposal(p, offset, image);
    }
    else {
      return getCTemplateProposal(p, offset, image);
    }
  }

  private Object getProposal(Class<?> proposalClass, PossibleProposal p,
                             int offset, int length, Image image,
                             String replacementString, String additional) {
    // The plain proposal gets the same choice between LPEX and C as templates do.
    if (proposalClass.equals(CompletionProposal.class)) {
      return getLpexProposal(p, offset, length, image, replacementString,
                             additional);
    }
    else {
      return getCProposal(p, offset, length, image, replacementString,
                          additional);
    }
  }

  /**
   * Same start and length rule as the other getCProposal, but with text computed here and
   * relevance 0.
   */
  private Object getCProposal(PossibleProposal p, int offset, int length,
                              Image image, String replacementString,
                              String additional) {
    if (_viewer != null && _viewer instanceof LpexSourceViewerWrapper2) {
      return new LpexCCompletionProposal(replacementString, _offset + offset,
                                         -offset, image, p.getDisplayString(),
                                         0, (LpexSourceViewerWrapper2) _viewer);
    }
    else {
      return new CCompletionProposal(replacementString, _offset + offset,
                                     -offset, image, p.getDisplayString(), 0);
    }
  }

  /**
   * The offset is relative to the cursor, as with LPEX plain proposals; the TPF template proposal
   * expands the template in _view.
   */
  private Object getLpexTemplateProposal(PossibleProposal p, int offset,
                                         Image image) {
    return new TPFTemplateCompletionProposal(getTemplate(p), offset, _view,
                                             "", false, image);
  }

  /**
   * LPEX proposals take the relative offset and the length of the typed word, with the proposal's
   * context information and extra info.
   */
  private Object getLpexProposal(PossibleProposal p, int offset, int length,
                                 Image image, String replacementString,
                                 String additional) {
    return new CompletionProposal(replacementString, offset, length, 0, image,
                                  p.getDisplayString(),
                                  p.getContextInformation(), additional);
  }

  /**
   * Closes the argument list itself. Example: "LINK( " becomes "LINK(  )", length 8, and the
   * cursor is set to 6, between the two blanks.
   */
  private Object getCTemplateProposal(PossibleProposal p, int offset,
                                      Image image) {
    String replacementString = p.getDisplayString() + " )";
    CCompletionProposal proposal = null;
    if (_viewer != null && _viewer instanceof LpexSourceViewerWrapper2) {
      proposal = new LpexCCompletionProposal(replacementString,
                                             _offset + offset, -offset, image,
                                             p.getDisplayString(), 0,
                                             (LpexSourceViewerWrapper2) _viewer);
    }
    else {
      proposal = new CCompletionProposal(replacementString, _offset + offset,
                                         -offset, image, p.getDisplayString(),
                                         0, _viewer);
    }
    proposal.setCursorPosition(replacementString.length() - 2);
    return proposal;
  }

  /**
   * The template is named by the display text plus ")", and its pattern puts ${cursor} before the
   * closing " )". Example: "LINK( " gives the name "LINK( )" and the pattern "LINK( ${cursor} )".
   */
  private Template getTemplate(PossibleProposal proposal) {
    return new Template(proposal.getDisplayString() + ')', "", "",
                        proposal.getDisplayString() + "${cursor} )", false);
  }

  /**
   * Type 101 proposals are placeholders. One whose proposed string is "d" becomes one type 1
   * proposal per declared name, taken from _names if set, otherwise from the C++ contributor. Any
   * other type 101 proposal is dropped. Proposals of other types pass through unchanged, and equal
   * proposals collapse in the TreeSet.
   */
  private Set<PossibleProposal> replaceProposalsByDeclaredNames(
    Set<PossibleProposal> possibleProposals, CurrentStatement statement
  ) {
    Set<PossibleProposal> result = new TreeSet<PossibleProposal>();
    Iterator<PossibleProposal> iterator = possibleProposals.iterator();
    while (iterator.hasNext()) {
      PossibleProposal proposal = iterator.next();
      switch (proposal.getType()) {
        case 101:
          String element = proposal.getProposedString();
          if (_names != null && element.equals("d")) {
            for (CicsName name : _names) {
              PossibleProposal proposal2 =
                new PossibleProposal(1, name.getString(), proposal);
              _map.put(proposal2, name);
              result.add(proposal2);
            }
          }
          else if (_cpp != null && element.equals("d")) {
            // C++ proposals
            List<CCompletionProposal> names = _cpp.getDeclaredNames(_view, _context);
            for (CCompletionProposal p : names) {
              PossibleProposal proposal2 =
                new PossibleProposal(1, p.getDisplayString(), proposal);
              _map2.put(proposal2, p);
              result.add(proposal2);
            }
          }
          break;
        default:
          result.add(proposal);
      }
    }
    return result;
  }

  /**
   * A null or empty word returns the same set object, not a copy. Otherwise it returns a new set
   * of the proposals whose startsWith accepts the word.
   */
  public static Set<PossibleProposal> filterProposals(
    Set<PossibleProposal> proposals, String word
  ) {
    if (word == null || word.length() == 0) {
      return proposals;
    }
    // copy it
    Set<PossibleProposal> newProposals = new TreeSet<PossibleProposal>();
    Iterator<PossibleProposal> iterator = proposals.iterator();
    while (iterator.hasNext()) {
      PossibleProposal proposal = iterator.next();
      if (proposal.startsWith(word)) {
        newProposals.add(proposal);
      }
    }
    return newProposals;
  }

  /**
   * A null list gives an empty set, and suppressed elements are skipped. An element listed among
   * its own header's nexts is proposed only for single-line structures; any other element is
   * proposed unless its text is ")".
   */
  public static Set<PossibleProposal> convertSyntaxElementsToPossibleProposals(
    List<SyntaxElement> elements, CurrentStatement statement
  ) {
    SortedSet<PossibleProposal> set = new TreeSet<PossibleProposal>();
    if (elements == null) {
      return set;
    }
    ListIterator<SyntaxElement> iterator = elements.listIterator();
    while (iterator.hasNext()) {
      SyntaxElement element = iterator.next();
      if (!element.isSuppressProposal()) {
        // right parens are not proposed on their own
        if (element.getHeader().getNexts().contains(element)) {
          if (element.getHeader().isSingleLineStructure()) {
            set.add(makeProposal(element, statement));
          }
        }
        else if (!element.getStringValue().equals(")")) {
          set.add(makeProposal(element, statement));
        }
      }
    }
    return set;
  }

  /**
   * Makes a proposal for the element, following the key words down until we
   * hit a branch or a non key word.
   */
  private static PossibleProposal makeProposal(SyntaxElement element,
    CurrentStatement statement
  ) {
    String follows = getUniqueFollowString(element);
    return new PossibleProposal(element, follows, statement.getCurrentWord());
  }

  /**
   * Follows the chain of keywords and symbols that each have exactly one successor, joining their
   * text. "." and "(" are appended directly and anything else after a blank. The chain stops at a
   * branch, at a non-keyword, or at an element with no successors. Example: A, then the single
   * keyword B, then the single "(" which branches, gives " B(".
   */
  private static String getUniqueFollowString(SyntaxElement element) {
    if (!(element instanceof SyntaxElementKeyword) &&
      !(element instanceof SyntaxElementSymbol)) {
      return null;
    }
    List<?> nexts = element.getNexts();

    if (nexts == null || nexts.size() != 1) {
      return null;
    }

    SyntaxElement next = (SyntaxElement) nexts.iterator().next();
    if (!(next instanceof SyntaxElementKeyword) &&
      !(next instanceof SyntaxElementSymbol)) {
      return null;
    }

    String string = next.getStringValue();
    if (!string.equalsIgnoreCase(".") && !string.equalsIgnoreCase("(")) {
      string = " " + string;
    }

    String follow = getUniqueFollowString(next);

    if (follow != null) {
      string += follow;
    }

    return string;
  }

  /**
   * The statement is not looked at; every statement maps to the CicsAPI group.
   */
  public static String selectSyntaxGroup(CurrentStatement statement) {
    return CicsContentAssistant.CICS_ROOT;
  }

  /**
   * Maps the level to an SDF file under syntax/ in the plugin bundle, with two files at level 51
   * chosen by langFlag 1. An unknown level or a missing bundle entry returns null. Any exception
   * is logged and also returns null. Each call builds a new RDzSDFParser for the chosen file.
   */
  public static SyntaxLibrary getLibrary(int level, int langFlag) {
    String path = "syntax/";
    URL url = null;
    try {
      if (level == CICS_LEVEL_31) {
        url =
            EditorCICSPlugin.getDefault().getBundle().getEntry(path + "tpfcics31.sdf");
      }
      else if (level == CICS_LEVEL_32) {
        url =
            EditorCICSPlugin.getDefault().getBundle().getEntry(path + "tpfcics32.sdf");
      }
      else if (level == CICS_LEVEL_41) {
        url =
            EditorCICSPlugin.getDefault()
                            .getBundle()
                            .getEntry(path + "tpfcics41.sdf");
      }
      else if (level == CICS_LEVEL_42) {
        url =
            EditorCICSPlugin.getDefault()
                            .getBundle()
                            .getEntry(path + "tpfcics42.sdf");
      }
      else if (level == CICS_LEVEL_51) {
        String strSdf51FileName;
        if (langFlag == 1) {
          strSdf51FileName = new String("tpfcics51asm.sdf");
        }
        else {
          strSdf51FileName = new String("tpfcics51.sdf");
        }
        url =
            EditorCICSPlugin.getDefault()
                            .getBundle()
                            .getEntry(path + strSdf51FileName);
      }

      if (url == null) {
        return null;
      }
      SyntaxParser parser = new RDzSDFParser(url, null);
      return SyntaxLibrary.getInstance(parser);
    }
    catch (Exception e) {
      EditorCICSPlugin.logError("unexpected error loading CICS syntax, level="
        + level, e);
      return null;
    }
  }

  public static SyntaxLibrary getLibrary(int level) {
    return getLibrary(level, 0);
  }

  /**
   * Gets the current statement for the command o the current location.
   */
  public static CurrentStatement getCurrentStatement(LpexView view) {
    // Uses the cursor location and the style string of the cursor's line.
    LpexDocumentLocation loc = view.documentLocation();
    return getCurrentStatement(view, loc, view.elementStyle(loc.element));
  }

  /**
   * Gets the current statement for the command on the current location.
   */
  public static CurrentStatement getCurrentStatement(LpexView view,
    LpexDocumentLocation loc, String style
  ) {
    CurrentStatement result = null;
    if (view.parser() instanceof LpexCommonParser) {
      // The parse refreshes element styles, which are read below to skip comments and to type
      // tokens.
      view.doDefaultCommand("parse");
      LpexCommonParser parser = (LpexCommonParser) view.parser();
      String commentChars = parser.getCommentStyleCharacters();
      // A separate copy is kept because loc is moved backwards during the scan.
      LpexDocumentLocation cursor = new LpexDocumentLocation(loc.element, loc.position);
      // find current word
      loc.position--;
      String lineText = view.elementText(loc.element);
      String token = parser.getToken(loc);

      if (token != null) {
        int start = lineText.lastIndexOf(token, loc.position);
        if (start > -1) {
          // Keeps only the part of the token before the cursor. Example: "PROGRAM" starting at
          // index 10 with loc.position 13 becomes "PRO".
          token = token.substring(0, loc.position - start);
        }

        // The token counts as the current word only if it is not styled as a comment and starts a
        // line or follows whitespace or "(". start + 1 turns the string index into the location's
        // position.
        if ((style.length() == 0 ||
          commentChars.indexOf(style.charAt(start)) == -1) &&
          (start == 0 || Character.isWhitespace(lineText.charAt(start - 1)) ||
          lineText.charAt(start - 1) == '(')) {
          result =
            new CurrentStatement(token, new LpexDocumentLocation(loc.element,
                                                                 start + 1),
                                 cursor, null);
        }

        // continue scanning in front of the current word
        if (token != null && !token.equals("(") && start > -1) {
          // The backward scan then continues before the current word, so the word is not also
          // added as a statement token.
          loc.position = start;
        }
      }
      // With no usable current word, the statement carries only the cursor location.
      if (result == null) {
        result =
          new CurrentStatement(null, null, new LpexDocumentLocation(cursor.element,
                                                                    cursor.position),
                               null);
      }

      boolean execFound = false;
      boolean cicsFound = false;
      _oneBlank = false;
      LanguageStatement languageStatement = result.getLanguageStatement();
      // Scanning backwards, CICS is met before EXEC, so EXEC counts only once CICS has been seen.
      while (!execFound || !cicsFound) {
        // Positions past the end of the line are treated as blanks, along with whitespace.
        while (loc.position > 0 &&
          (loc.position > lineText.length() || Character.isWhitespace(lineText.charAt(loc.position -
          1)))) {
          _oneBlank = true;
          loc.position--;
        }
        // At the start of a line, the scan moves to the end of the previous element. Element 0
        // means the top of the document was passed without finding EXEC CICS.
        if (loc.position == 0) {
          loc.element--;
          if (loc.element == 0) {
            return result;
          }
          lineText = view.elementText(loc.element);
          style = view.elementStyle(loc.element);
          loc.position = lineText.length();
          // For assembler source, the scan starts at column 71, so the continuation and sequence
          // columns from 72 on are not read.
          if (parser instanceof HLAsmParser && loc.position > 71) {
            loc.position = 71;
          }
          continue;
        }

        // fetch the next token unless an opening bracket is pending
        if (token == null || !token.equals("(")) {
          token = parser.getToken(loc);
          _oneBlank = true; // just assume there was one
        }

        if (token != null) {
          // find the start of the token
          int start = lineText.lastIndexOf(token, loc.position);
          loc.position = start + 1;
          // The keyword checks ignore case.
          if (token.toUpperCase().equals("CICS")) {
            cicsFound = true;
          }
          else if (cicsFound && token.toUpperCase().equals("EXEC")) {
            execFound = true;
            // The EXEC location is kept for getStartLocation.
            _start = new LpexDocumentLocation(loc);
          }
          else {
            _oneBlank = true;
            int type = 1;
            // The token type comes from the style character at the token's first column.
            type = getType(view, style.charAt(start));
            // The last argument is on the same word as (
            if (token.length() > 1 && token.endsWith(")")) {
              // add the closing bracket
              languageStatement.addToken(0,
                                         new LanguageToken(type, true, ")",
                                                           new LpexDocumentLocation(loc.element,
                                                                                    loc.position +
                                                                                      token.length() +
                                                                                      1)));
              int indexBracket = token.indexOf('(');
              if (indexBracket > -1) {
                int argType = 3;
                if (style.length() > loc.position + indexBracket + 2) {
                  argType =
                    getType(view, style.charAt(loc.position + indexBracket +
                      2));
                }
                languageStatement.addToken(0,
                                           new LanguageToken(argType, true,
                                                             token.substring(indexBracket +
                                                               1,
                                                                             token.length() -
                                                                               1),
                                                             new LpexDocumentLocation(loc.element,
                                                                                      loc.position +
                                                                                        indexBracket +
                                                                                        2)));
                languageStatement.addToken(0,
                                           new LanguageToken(type, true, "(",
                                                             new LpexDocumentLocation(loc.element,
                                                                                      loc.position +
                                                                                        indexBracket +
                                                                                        1)));
                token = token.substring(0, indexBracket);
              }
              else {
                // A token like "LEN)" with no "(" keeps only "LEN" after its ")" is added.
                token = token.substring(0, token.length() - 1);
              }
            }
            languageStatement.addToken(0,
                                       new LanguageToken(type, true, token,
                                                         new LpexDocumentLocation(loc.element,
                                                                                  loc.position)));
          }
          // The next step starts before this token. A "(" is cleared so the next loop fetches a
          // fresh token, and ")" steps back one more column.
          loc.position = start;
          if (token.equals("(")) {
            token = null;
          }
          else if (token.equals(")")) {
            // move back one
            loc.position--;
          }
        }
        else {
          // set position back one and see what follows
          loc.position--;
        }
      }
    }

    return result;
  }

  /**
   * Reflects only the most recent backward scan in any instance, since the flag is static.
   */
  public static boolean isOneBlankFound() {
    return _oneBlank;
  }

  /**
   * Maps a style character to a token type, with separate tables for the TPF assembler and TPF C++
   * parsers; the same character can map differently, such as 'n'. Unknown characters and other
   * parsers give 1.
   */
  private static int getType(LpexView view, char c) {
    int type;
    LpexParser parser = view.parser();
    if (parser instanceof TPFHLAsmParserExtended) {
      switch (c) {
        case 'c':
          type = 7;
          break;
        case 'n':
          type = 4;
          break;
        case 'b':
          type = 5;
          break;
        case 'l':
          type = 1;
          break;
        case 'i':
          type = 3;
          break;
        case 't':
          type = 2;
          break;
        default:
          type = 1;
      }
    }
    else if (parser instanceof TPFCPPParser) {
      switch (c) {
        case 'c':
          type = 7;
          break;
        case 'n':
          type = 5;
          break;
        case 'k':
          type = 1;
          break;
        case 'q':
          type = 4;
          break;
        case 'i':
          type = 3;
          break;
        default:
          type = 1;
      }
    }
    else {
      type = 1;
    }
    return type;
  }

  /**
   * Must be set before C proposals are built, since their replacement start is this offset plus
   * the negative word offset.
   */
  public void setOffset(int invocationOffset) {
    _offset = invocationOffset;
  }

  /**
   * When this is an LPEX wrapper, C proposals use the subclass that fixes the cursor after apply.
   */
  public void setViewer(ITextViewer viewer) {
    _viewer = viewer;
  }

  /**
   * Returns null until some scan has found EXEC, and the last found location after that, whichever
   * instance ran it.
   */
  public static LpexDocumentLocation getStartLocation() {
    return _start;
  }

  /**
   * Sets the CPP completion contributor
   * 
   * @param cicsCompletionContributor
   */
  public void setCPPDeclaredNames(CPPCicsCompletionContributor cicsCompletionContributor
  ) {
    _cpp = cicsCompletionContributor;
  }

  /**
   * Passed to the C++ contributor when it supplies declared names.
   */
  public void setContext(ContentAssistInvocationContext context) {
    _context = context;
  }

  /**
   * Finds the current statement for a C/C++ content assist invocation.
   * 
   * @param context
   * @return the current statement, or null if it cannot be calculated
   */
  public static CurrentStatement getCurrentStatement(ContentAssistInvocationContext context) {
    try {
      IDocument doc = context.getDocument();
      if (!(doc instanceof IDocumentExtension3)) {
        return null;
      }
      int offset = context.getInvocationOffset();
      ITypedRegion region =
        ((IDocumentExtension3) doc).getPartition("__c_secondary_language_partitioning",
                                                 context.getInvocationOffset(),
                                                 false);
      // The first piece runs from the start of the partition holding the cursor up to the
      // invocation offset.
      StringBuilder statement =
        new StringBuilder(doc.get(region.getOffset(), offset -
          region.getOffset()));
      while (!statement.toString().startsWith("EXEC ") && offset > -1) {
        offset = region.getOffset();
        region =
          ((IDocumentExtension3) doc).getPartition("__c_secondary_language_partitioning",
                                                   region.getOffset() - 1,
                                                   false);
        // Each earlier partition's text is put in front, so the builder keeps document order.
        statement.insert(0, doc.get(region.getOffset(), offset -
          region.getOffset()));
      }
      LpexView view = new LpexView(false);
      try {
        view.doDefaultCommand("set updateProfile.parser tpfcpp");
        view.doDefaultCommand("updateProfile");
        view.setText(statement.toString());
        // Puts the cursor just after the last character of the last line, where the invocation
        // offset was.
        view.jump(view.elements(), view.elementText(view.elements()).length() +
          1);
        return CicsContentAssistant.getCurrentStatement(view);
      }
      finally {
        // The temporary view is disposed even when the scan throws.
        view.dispose();
      }
    }
    catch (Exception e) {
      EditorCICSPlugin.logError("Unexpected error calculating current statement",
                                e);
    }
    return null;
  }
}
