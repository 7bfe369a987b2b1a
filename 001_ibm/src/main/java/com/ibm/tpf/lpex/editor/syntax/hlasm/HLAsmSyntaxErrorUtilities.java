/*
 * Turns HLASM syntax error objects into quick-fix resolutions for an LPEX view.
 * getResolutionForMarker and hasQuickFix both read the error object stored on a marker under
 * SYNTAX_ERROR_ATTRIBUTE. getResolutionForMarker then hands that object to getResolutions, which
 * picks a resolution class by the error's runtime type. generateOperandLists is a separate helper.
 * It drains an OperandListGenerator and copies each index array it yields into nested Vectors.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.BadKeywordSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.BadMachineOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.BadParameterValueSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.BadPositionalSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.DuplicateKeyOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.ExclusiveOperandsSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.InvalidDependantOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MismatchedBracketSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingBranchLabelSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingCommaSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingDependentOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingMacroEndSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingMacroIDSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.RequiredBracketsSytaxError;
import com.ibm.lpex.hlasm.syntaxerrors.ReservedWordSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TabFoundSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TextBelow15SyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TextBelow16SyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TextBeyond80SyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TooManyOperandsSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.UndefinedMacroSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.UnendedStringSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.UnknownInstructionError;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.ui.SystemBasePlugin;

public class HLAsmSyntaxErrorUtilities {
    /**
     * Marker attribute key under which the HLAsmSyntaxError object is stored. Both marker methods
     * below read this key, so whatever creates the markers must store the error under this exact
     * name.
     */
    public final static String SYNTAX_ERROR_ATTRIBUTE = "syntaxError"; //$NON-NLS-1$

    /**
     * Dispatches on the error's runtime class through an instanceof chain in which the first
     * matching branch wins. A subclass tested after its superclass would therefore never reach its
     * own branch. Each branch casts the error to the matched type, or passes it uncast, to that
     * resolution's constructor together with the view.
     */
    public static HLAsmSyntaxErrorResolution getResolutions(
                                         HLAsmSyntaxError error, 
                                         LpexView          view) {
        if (error instanceof TextBeyond80SyntaxError) {
            return new TextBeyond80Resolution((TextBeyond80SyntaxError)error, view);
        } else if (error instanceof TextBelow15SyntaxError) {
            // The column-15 and column-16 errors share one resolution class, which receives the
            // column as an extra argument.
            return new TextBelowResolution(error, view,15);
        } else if (error instanceof TextBelow16SyntaxError) {
            return new TextBelowResolution(error, view,16);
        } else if (error instanceof UnendedStringSyntaxError) {
            return new UnendedStringResolution(error, view);
        } else if (error instanceof MissingMacroEndSyntaxError) {
            return new MissingMacroEndResolution(error, view);
        } else if (error instanceof MissingMacroIDSyntaxError) {
            return new MissingMacroIDResolution(error, view);
        } else if (error instanceof ReservedWordSyntaxError) {
            return new ReservedWordResolution((ReservedWordSyntaxError)error, view);
        } else if (error instanceof BadKeywordSyntaxError) {
            return new BadKeywordResolution((BadKeywordSyntaxError) error, view);
        } else if (error instanceof BadMachineOperandSyntaxError) {
            return new BadMachineOperandResolution((BadMachineOperandSyntaxError) error, view);
        } else if (error instanceof BadPositionalSyntaxError) {
            return new BadPositionalResolution((BadPositionalSyntaxError) error, view);
        } else if (error instanceof DuplicateKeyOperandSyntaxError) {
            return new DuplicateKeyOperandResolution((DuplicateKeyOperandSyntaxError) error, view);
        } else if (error instanceof ExclusiveOperandsSyntaxError) {
            return new ExclusiveOperandsResolution((ExclusiveOperandsSyntaxError) error, view);
        } else if (error instanceof UndefinedMacroSyntaxError) {
            return new UndefinedMacroResolution(error, view);
        } else if (error instanceof TooManyOperandsSyntaxError) {
            return new TooManyOperandsResolution((TooManyOperandsSyntaxError) error, view);
        } else if (error instanceof MismatchedBracketSyntaxError) {
            return new MismatchedBracketResolution((MismatchedBracketSyntaxError) error, view);
        } else if (error instanceof InvalidDependantOperandSyntaxError) {
            return new InvalidDependantOperandResolution((InvalidDependantOperandSyntaxError) error, view);
        } else if (error instanceof MissingOperandSyntaxError) {
            return new MissingOperandResolution((MissingOperandSyntaxError) error, view);
        } else if (error instanceof BadParameterValueSyntaxError) {
            return new BadParameterValueResolution((BadParameterValueSyntaxError) error, view);
        } else if (error instanceof MissingDependentOperandSyntaxError) {
            return new MissingDependentOperandResolution((MissingDependentOperandSyntaxError) error, view);
        } else if (error instanceof RequiredBracketsSytaxError) {
            return new RequiredBracketsResolution((RequiredBracketsSytaxError) error, view);
        } else if (error instanceof MissingCommaSyntaxError) {
            // These three resolution classes take the view first and the error second, the reverse
            // of the branches above.
            return new MissingCommaResolution(view, (MissingCommaSyntaxError)error);
        } else if (error instanceof MissingBranchLabelSyntaxError) {
            return new MissingBranchLabelResolution(view, (MissingBranchLabelSyntaxError)error);
        } else if (error instanceof TabFoundSyntaxError) {
            return new TabFoundResolution(view, (TabFoundSyntaxError)error);
        } else if (error instanceof UnknownInstructionError) {
            // Unknown instructions go through a static factory instead of a constructor, so the
            // returned object is whatever that factory chooses.
            return UnknownInstructionResolution.getResolution(view, (UnknownInstructionError)error);
            
        }
        
      
            
        else {
            // Error classes with no branch are only logged at info level and fall through to the
            // null return, so every caller must accept a null resolution.
            SystemBasePlugin.logInfo("Unhandled syntax error:" + error.getClass().getName()); //$NON-NLS-1$
        }

        return null;
    }
    
    /**
     * Returns null in three cases: the attribute is missing, the attribute holds something other
     * than an HLAsmSyntaxError, or reading it throws CoreException (which is logged). Otherwise it
     * returns the result of getResolutions, which may itself be null.
     */
    public static SyntaxErrorResolution getResolutionForMarker(
            IMarker marker, 
            LpexView view) {
        try {
            Object error = marker.getAttribute(SYNTAX_ERROR_ATTRIBUTE);
            if (!(error instanceof HLAsmSyntaxError)) {
                return null;
            }
            return getResolutions((HLAsmSyntaxError)error, view);
        } catch (CoreException e) {
            SystemBasePlugin.logError("Unexpected error determining resolution", e); //$NON-NLS-1$
        }
        return null;
    }
    

    /**
     * return true if marker has a quick fix.
     * 
     * @see com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError
     */
    public static boolean hasQuickFix(IMarker marker) {
        try {
            // The marker may already have been deleted.
            if (!marker.exists()) {
                return false;
            }
            
            // Performs the same attribute test as getResolutionForMarker without building a
            // resolution. A true result therefore does not mean getResolutions will return a
            // non-null resolution, because unmatched error classes yield null there.
            Object error = marker.getAttribute(SYNTAX_ERROR_ATTRIBUTE);
            if (!(error instanceof HLAsmSyntaxError)) {
                return false;
            }

            return true;
        } catch (CoreException e) {
            SystemBasePlugin.logError("Unexpected error determining quick fix", e); //$NON-NLS-1$
        }
        // A CoreException from reading the marker is logged and reported as having no quick fix.
        return false;
    }
    
    /***
     * find all of the possible lists of indexes for operands that should be checked/unchecked in correct order.
     * 
     * @param size
     * @param numOperandsAllowed
     * @return vector of vectors of integers, or null if there are none
     */
    public static Vector<Vector<Integer>> generateOperandLists(int size, int numOperandsAllowed) {
        // The generator receives the total count and the number of operands beyond the allowed
        // limit. For example, size 6 with 4 allowed passes 6 and 2.
        OperandListGenerator generator = new OperandListGenerator(size, (size-numOperandsAllowed));
        Vector<Vector<Integer>> result = new Vector<Vector<Integer>>();
        while (generator.hasMore()) {
            // Each int array from the generator is boxed element by element into its own
            // Vector<Integer>, preserving the generator's order.
            int[] listItems = generator.getNext();
            Vector<Integer> list = new Vector<Integer>();
            for (int i=0; i < listItems.length; i ++) {
                list.add(listItems[i]);
            }
            result.add(list);

        }
        // An empty result becomes null rather than an empty Vector, so callers must test for null
        // before iterating.
        if (result.size() == 0) {
            return null;
        }
        
        return result;
    }
}
