package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.TextComposite;
import com.ibm.tpf.merge.core.TextRefFiles;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.JFaceTextUtil;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Click and drag line ruler.  This class changes the line numbers to reflect the
 * original line numbers in the input when in an input file.  This class can also
 * change the size of the field
 */
public class MergeInputLineRuler extends LineNumberRulerColumn
{
    /** define constants for which composite this is on */
    private static final int ID_SPLIT_ZERO = 0;
    private static final int ID_SPLIT_ONE = 1;
    private static final int ID_SPLIT_TWO = 2;
    /**
     * -3 marks the merged output. Any ID other than 0 to 2 or -3 gets no table and draws blank
     * numbers.
     */
    private static final int ID_COMPOSITE = -3;
    /**
     * the indentations array is a Private member from the parent class, hence reflective code
     */
    private int[] rIndentation;

    /**
     * the number of digits is used to determine how many characters to display; a value
     * that is not positive lets the superclass compute it
     */
    private int numDigits = -1;

    /**
     * this method pointer is a private method of the superclass, called on internally
     * to re-center the numbers in the display line
     */
    private Method rGetBaselineBias;

    /**
     * identifies which merge control is displaying this RuleView
     */
    private int parentID;

    /**
     * these two data structures (vectors) are used to display different data dependent on which
     * TextComposite is using this merge; if it is the merged output, we use the textCompositeVector
     * as a mapping from RuleView line number to interpread line number; if itis a text input, it
     * first searches the tableFileVectors (one for each input) which contains text filler lines and
     * line number references, and then refers to the TextComposite vector for the actual displayed
     * line number
     */
    private Vector<TextComposite> textCompositeVector;
    private Vector<TextRefFiles> tableVector;
    private ITextViewer cachedTextViewer;

    /**
     * MergeInputLineRuler constructor
     */
    public MergeInputLineRuler(MergeUIParams params, int parentID)
    {
        super();
        this.parentID = parentID;
        textCompositeVector = params.getTableComposite();
        // This must follow the parentID assignment because getDiffTableFileVector reads it.
        tableVector = getDiffTableFileVector(params);
        try
        {
            // getClass() is resolved at run time, so this lookup finds the LineNumberRulerColumn
            // method only when the object is exactly this class. On failure rGetBaselineBias stays
            // null, and paintLine then draws nothing.
            rGetBaselineBias = getClass().getSuperclass().getDeclaredMethod("getBaselineBias",
                            new Class[] { GC.class, Integer.TYPE });
            rGetBaselineBias.setAccessible(true);
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * sets the cachedTextViewer used to map model lines to widget lines
     * 
     * @param textViewer the text viewer of this ruler
     */
    public void setTextViewer(ITextViewer textViewer)
    {
        this.cachedTextViewer = textViewer;
    }

    /**
     * this hook method is overridden to update the number of digits before calling the superclass
     * method; this value is used in determining how many characters to display
     */
    protected void computeIndentations()
    {
        // The digit count is refreshed first because super.computeIndentations sizes from
        // computeNumberOfDigits.
        updateNumberOfDigits();
        // this call is essential to set up the indentations
        super.computeIndentations();
        // The field is read after super has recomputed it, so the copy matches the current digit
        // count. On any reflection failure the previous array is kept.
        updateIndentations();
    }

    /**
     * this hook method is overridden to control how many characters are displayed; the superclass
     * method is called only if the value has not been initialized
     * 
     * @return the number of characters that should be displayed in the lines
     */
    protected int computeNumberOfDigits()
    {
        // A value that is not positive means unset. For example, setDigits(4) forces a four-digit
        // width.
        if (numDigits <= 0) return super.computeNumberOfDigits();
        return numDigits;
    }

    /**
     * the indentations array is a private field that controls how far from the left each character
     * should be drawn; this routine reads it after the superclass has computed it
     */
    private void updateIndentations()
    {
        try
        {
            // The same getClass() rule applies: a subclass of this class would not find the field.
            Field reflectedIndentations = getClass().getSuperclass().getDeclaredField("fIndentation");
            reflectedIndentations.setAccessible(true);
            rIndentation = (int[])reflectedIndentations.get(this);
        }
        catch (IllegalArgumentException e)
        {
            // problem with reading the value
        }
        catch (IllegalAccessException e)
        {
            // problem with reading the value
        }
        catch (SecurityException e)
        {
            // problem with reading the value
        }
        catch (NoSuchFieldException e)
        {
            // problem with reading the value
        }
    }

    /**
     * draws the line numbers
     * 
     * @param line line number being drawn
     * @param y where in the gc context
     * @param lineheight how much vertical space is used by line number
     * @param gc context to draw to
     * @param display just to keep easy access
     */
    protected void paintLine(int line, int y, int lineheight, GC gc, Display display)
    {
        // cachedTextViewer must be set through setTextViewer before painting. The bias uses the
        // widget line, while the number uses the model line.
        int widgetLine = JFaceTextUtil.modelLineToWidgetLine(cachedTextViewer, line);
        // default value; in range...
        int trueLine = getInterpretedLineNumber(line);
        String s = "";
        // Filler lines and lines past the tables map to -1 and draw as an empty string.
        if (trueLine >= 0)
        {
            s = createDisplayString(trueLine);
        }
        int indentation = 0;
        // The indentation is indexed by text length, e.g. "42" uses rIndentation[2]. A string as
        // long as the array or longer is drawn at 0.
        if (rIndentation != null && rIndentation.length > s.length())
        {
            indentation = rIndentation[s.length()];
        }
        int baselineBias = 0;
        if (rGetBaselineBias != null)
        {
            try
            {
                Object[] arguments = { gc, new Integer(widgetLine) };
                baselineBias = ((Integer)rGetBaselineBias.invoke(this, arguments)).intValue();
                // Drawing happens only if the reflective call succeeds; any reflection failure
                // leaves this line blank.
                gc.drawString(s, indentation, y + baselineBias, true);
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
        }
    }

    /**
     * returns our reference to the table file vector
     * 
     * @param params contains all the merge information
     * @return the current Vector
     */
    private Vector<TextRefFiles> getDiffTableFileVector(MergeUIParams params)
    {
        if (parentID == ID_SPLIT_ZERO)
        {
            return params.getTableFileZero();
        }
        else if (parentID == ID_SPLIT_ONE)
        {
            return params.getTableFileOne();
        }
        else if (parentID == ID_SPLIT_TWO)
        {
            return params.getTableFileTwo();
        }
        return null;
    }

    /**
     * returns the real displayed line number, without any filler lines
     * 
     * @param widgetLineIndex the actual line number on the screen
     * @return the line number where the real text contents are
     */
    private int getInterpretedLineNumber(int widgetLineIndex)
    {
        // For the output, a widget line maps directly to a composite entry.
        if (parentID == ID_COMPOSITE && widgetLineIndex < textCompositeVector.size())
        {
            return textCompositeVector.elementAt(widgetLineIndex).line;
        }
        // For an input there are two steps. If entry 5 of the input table references composite
        // entry 7, entry 7's line is shown, and a filler row shows that line too.
        if (tableVector != null && widgetLineIndex < tableVector.size())
        {
            return textCompositeVector.elementAt(tableVector.elementAt(widgetLineIndex).reference).line;
        }
        // -1 tells paintLine to draw nothing.
        return -1;
    }

    /**
     * sets the number of digits when resizing is needed
     * 
     * @param digitCount new value for the number of characters to display
     */
    public void setDigits(int digitCount)
    {
        this.numDigits = digitCount;
    }
}
