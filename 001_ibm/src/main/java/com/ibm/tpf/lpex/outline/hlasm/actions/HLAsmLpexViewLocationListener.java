package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmFindReferencesAction;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.DropReference;
import com.ibm.lpex.hlasm.model.HLAsmLocation;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.lpex.hlasm.model.Using;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlineContentProvider;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * This class keeps the cursor position in the Lpex editor in sync with the
 * HLAsm outline view.
 * 
 */
public class HLAsmLpexViewLocationListener extends KeyAdapter implements MouseListener {

  LpexTextEditor _editor;
  TreeViewer _viewer;

  /**
   * The viewer's content provider must be an HLAsmOutlineContentProvider, because every lookup
   * casts it.
   */
  public HLAsmLpexViewLocationListener( TreeViewer viewer, LpexTextEditor editor ) {
    _viewer = viewer;
    _editor = editor;
  }

  /**
   * Get the item that best represents the token being searched for. This is a recursive method that
   * should be called with all of the children of the tree.
   * 
   * @param token The token to search for.
   * @param location The location of the token.
   * @param modelChildren The tree.
   * @return The HLAsm item that best represents the token being searched for.
   */
  private Object getItem( String token, LpexDocumentLocation location, Object[] modelChildren ) {
    // Depth-first search. An element's descendants are tried before the element itself, so the
    // deepest match wins. The search stops at the first hit and returns null if nothing matches.
    IHLAsmItem item = null;
    Object newItem = null;
    // try to find the token
    for ( int i = 0; i < modelChildren.length && newItem == null; i++ ) {
      // if there are children of this element, search
      // those too
      if ( ( modelChildren[i] instanceof IHLAsmItem ) ) {
        item = (IHLAsmItem) modelChildren[i];

        // perform a recursive search
        Object[] newChildren = ( (HLAsmOutlineContentProvider) _viewer.getContentProvider() )
            .getChildren( item );
        if ( newChildren != null && newChildren.length > 0 ) {
          newItem = getItem( token, location, newChildren );
        }
      }//_if ( ( modelChildren[i] instanceof IHLAsmItem ) )

      // if one of these doesn't match; don't
      // bother with any other comparisons.

      if ( newItem == null && matches( token, location, modelChildren[i] ) ) {
        newItem = modelChildren[i];
      }
    }//_for ( int i=0; i<modelChildren.length && newItem == null; i++ )

    return newItem;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.KeyAdapter#keyReleased(org.eclipse.swt.events.KeyEvent)
   */
  public void keyReleased( KeyEvent e ) {
    // Runs on key release, so the cursor has already moved when the selection is updated.
    updateTreeSelection();
  }

  /**
   * Determine whether the passed token matches the passed location.
   * 
   * @param token The token to search for.
   * @param location The location of the token.
   * @param object The object to match against.
   * 
   * @return Whether the passed token matches the passed location.
   */
  private boolean matches( String token, LpexDocumentLocation location, Object object ) {
    // Returns true only when the token names this item at the same line as location. All line
    // tests compare element numbers, not positions.
    if ( object instanceof Macro ) {
      HLAsmOutlineContentProvider provider = (HLAsmOutlineContentProvider) _viewer
          .getContentProvider();
      // In flat show-all mode a macro with references is decided by its first reference's line
      // alone, ignoring the token. A macro with no references falls through to the name test
      // below.
      if ( provider.isShowAllMacros() && provider.getMode() == 0 ) {
        // Since we might be showing both a Macro-ByReference and a Macro-Definition item we
        // need to be careful in selecting the right item if a Macro-ByReference exists. We need to
        // return TRUE if the token matches the Macro-Definition and NOT already return TRUE if we
        // match the Macro-ByReference.
        Vector<IReference> references = ((Macro)object).getReferences( false );
        if ( references.size() > 0 ) {
          if ( references.firstElement().getLocation().getLpexDocumentLocation( _editor
              .getActiveLpexView() ).element == location.element )
            return true;
          else
            return false;
        }
      }
    }

    if ( object instanceof IHLAsmItem ) {

      IHLAsmItem item = (IHLAsmItem) object;
      String itemName = null;

      // if matching a drop.
      if ( object instanceof DropReference && token.startsWith( ( (DropReference) object ).getInstructionName() ) ) {
        DropReference dropRef = (DropReference) object;
        if ( dropRef.getLocation().getLpexDocumentLocation( _editor.getActiveLpexView() ).element == location.element ) {
          itemName = dropRef.getOperands();

          // Note that we need to strip off the "DROP" and then trim away the following white
          // space. The following code should work for both the fixed and free form formats.
          String instrName = dropRef.getInstructionName();
          // For example, token "DROP R12" becomes " R12" here, and the leading blanks are removed
          // next.
          token = token.substring( instrName.length() );
          // A token that was exactly the instruction name is left empty. The -1 turns the returned
          // position into a substring index.
          if ( token.length() != 0 ) {
            token = token.substring( HLAsmParser.trimLeadingPosition( token ) - 1 );
          }
        }
      }//_if ( object instanceof DropReference && token.startsWith( ((DropReference) object).getInstructionName() ) )

      // if matching a USING statement.
      else if ( object instanceof Using && token.startsWith( "USING" ) ) {
        Using using = (Using) object;
        // A USING without a reference never matches.
        if ( using.getReference() != null ) {
          IReference reference = ( ( using.getReference() ) );
          if ( reference.getLocation().getLpexDocumentLocation( _editor.getActiveLpexView() ).element == location.element ) {
            itemName = using.getOperands();
            // Note that we need to strip off the "USING" and then trim away the following white
            // space. The following code should work for both the fixed and free form formats.
            token = token.substring( "USING".length() );
            if ( token.length() != 0 ) {
              token = token.substring( HLAsmParser.trimLeadingPosition( token ) - 1 );
            }
          }
        }
      }

      // Handle all of the normal cases
      else {

        Vector<IReference> references = item.getReferences();

        if ( references != null ) {
          for ( int i = 0; i < references.size(); i++ ) {
            IReference reference = references.elementAt( i );

            // if we have a reference to a macro definition, it will be null;
            // use the item's own name in that case.
            if ( reference == null ) {
              itemName = item.getName();
              break;
            }

            HLAsmLocation hlasmloc = reference.getLocation();
            LpexView lpexView = _editor.getActiveLpexView();
            LpexDocumentLocation lpexDocLoc;
            // If the location is null, then this reference is in error.
            if ( hlasmloc == null
                || hlasmloc.getLpexDocumentLocation( lpexView ) == null
                || ( lpexDocLoc = hlasmloc.getLpexDocumentLocation( lpexView ) ).element == location.element ) {

              String instrName = reference.getInstructionName();
              if ( instrName != null && instrName.equals( "USING" ) ) {
              }
              else {
                itemName = item.getName();
                break;
              }
            }
        
          }

        }//_if (references != null)
      }

      // Exact, case-sensitive comparison against the possibly stripped token.
      if ( itemName != null && itemName.equals( token ) ) return true;
    }
    return false;
  }

  
  /**
   * Only mouseUp updates the selection, so a click syncs once, after the cursor has moved.
   */
  public void mouseDoubleClick( MouseEvent e ) {}
  
  public void mouseDown( MouseEvent e ) {}
  
  public void mouseUp( MouseEvent e ) {
    updateTreeSelection();
  }
  
  /**
   * Update the current selection in the outline view based on the position of the
   * cursor in the Lpex view.
   */
  public void updateTreeSelection() {

    // Called on key and mouse events and when linking is turned on. It does nothing unless the
    // view's parser is an HLAsmParser.
    LpexView view = _editor.getActiveLpexView();
    LpexParser parser = view.parser();
    
    // Only the HLAsm parser is handled
    if (parser instanceof HLAsmParser) {

      // Retrieve the current document location
      LpexDocumentLocation location = new LpexDocumentLocation( view.currentElement(), view.currentPosition() );
      
      // Find the token and its location
      String token = ((HLAsmParser)parser).getToken( location );
      // From here on location is the start of the token rather than the cursor, and all lookups
      // below use it.
      location = ((HLAsmParser)parser).getTokenLocation( location );

      // check for certain conditions regarding the selected token
      boolean isPossibleMacroVariable = HLAsmFindReferencesAction.isPossibleMacroVariable( view, location );
      boolean isPossibleSequenceSymbol = HLAsmFindReferencesAction.isPossibleSequenceSymbol( view, location );
      boolean isPossibleMacroVariableOperand = HLAsmFindReferencesAction.isPossibleMacroVariableOperand( token );
      
      // If there is a token, then see if it can be determined what the user is 
      // looking at.
      if (token != null) {

        Object item = null;

        // Try searching for "&" + token to see if this is a variable being searched for.
        if ( item == null && isPossibleMacroVariable ) {
          LpexDocumentLocation docLoc2 = new LpexDocumentLocation(location);
          // Moves one position left to cover the "&" before the token.
          docLoc2.position--;
          item = getItem( "&" + token, docLoc2, ( (HLAsmOutlineContentProvider) _viewer.getContentProvider() ).getElements( _viewer.getInput() ) );
        }

        // If this is at the beginning of a qualified variable, get the next token.
        if ( item == null && token.endsWith("&") ) {
           String lineText = view.elementText( location.element );
           if (lineText.charAt(view.currentPosition() - 1) == '&' ) {
             LpexDocumentLocation docLoc = new LpexDocumentLocation(location);
             // Reads the token that follows the "&" at the cursor, then steps back one position so
             // the location covers the "&".
             docLoc.position = view.currentPosition() + 1;
             String tempToken = ((HLAsmParser)parser).getToken( docLoc );
             docLoc.position--;
             item = getItem( "&" + tempToken, docLoc, ( (HLAsmOutlineContentProvider) _viewer.getContentProvider() ).getElements( _viewer.getInput() ) );
           }
        }
        
        // try searching for just "." + token
        if ( item == null && isPossibleSequenceSymbol ) {
          LpexDocumentLocation newLocation = new LpexDocumentLocation( location );
          newLocation.position--;
          item = getItem( "." + token, location, ( (HLAsmOutlineContentProvider) _viewer.getContentProvider() ).getElements( _viewer.getInput() ) );
        }
        
        // if macro variable being used as an operand and did not find it as a
        // simple variable decl try removing the parentheses
        if ( item == null && isPossibleMacroVariableOperand) {
          LpexDocumentLocation newLocation = new LpexDocumentLocation(location);
          newLocation.position++;
          // Drops the first and last characters, for example "(ABC)" becomes "ABC". Expects a
          // token of at least two characters.
          String newToken = token.substring( 1, token.length() - 1 );
          item = getItem( newToken, location, ( (HLAsmOutlineContentProvider) _viewer.getContentProvider() ).getElements( _viewer.getInput() ) );
        }

        // now just search for the token
        if ( item == null ) {
          item = getItem( token, location, ( (HLAsmOutlineContentProvider) _viewer.getContentProvider() ).getElements( _viewer.getInput() ) );
        }

        if ( item != null ) {
          // Level 0 reveals the item by expanding its ancestors without expanding the item itself.
          _viewer.expandToLevel( item, 0 );
          _viewer.setSelection( new StructuredSelection( item ), true );
        }
        else {
          // Clears the selection so an earlier match does not stay selected when nothing matches.
          _viewer.setSelection( null );
        }
      }
      else {
        _viewer.setSelection( null );
      }
    }//_if (view.parser() instanceof HLAsmParser)
  }

}
