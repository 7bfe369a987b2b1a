/*
 * Composes the merge status line text for the current difference and pushes it through
 * TPFMergePlugin.showMsgInStatusLine. setStatusBar reads the composite diff table and text table
 * from MergeUIParams for a zero-based difference index. It fills three sub-messages (position,
 * line counts per input, which input differs) and calls updateMsg, which joins them with
 * separators. A caller can instead store a free-form message with setMessage and switch to it with
 * setMessageFlag. In that case updateMsg shows that message, and the sub-messages are kept but
 * hidden.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.DiffInfoComposite;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.TextComposite;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

//============================================================================
//= CLASS StatusBar                                                            
//= Builds the messages shown in the status line during a merge session.
//= It does not create the status line control itself.
//============================================================================
public class StatusBar
{
    public static final String STR_STATUS_MSG_1_DIFF_OF =
        UIResources.StatusBar_3;

    public static final String STR_STATUS_MSG_2_IN1_IN2 =
        UIResources.StatusBar_4;

    public static final String STR_STATUS_MSG_3_IN1_IN2_IN3 =
        UIResources.StatusBar_5;

    public static final String STR_STATUS_MSG_5_DIFF_ALL =
        UIResources.StatusBar_7;

    public static final String STR_STATUS_MSG_6_OF_DIFF =
        UIResources.StatusBar_8;

    public static final String STR_STATUS_MSG_7_NO_DIFF =
        UIResources.StatusBar_9;

    private String subMsg1;
    private String subMsg2;
    private String subMsg3;
    private String msg;

    /**
     * False by default, so the joined sub-messages are shown until setMessageFlag(true) is called.
     */
    private boolean isMessage;

    private MergeUIParams mUIParams;

    private MergeDialogParams mdParams;

    /**
     * Keeps the MergeUIParams and MergeDialogParams objects returned at construction; setStatusBar
     * reads their current contents on every call.
     */
    protected StatusBar(MergeUI mg)
    {
        this.mUIParams = mg.getMergeUIParams();
        this.mdParams = mg.getMergeDialogParams();
    }

    // Combine subMsg to create message; check the
    // flag to determine which message should be shown
    public void updateMsg()
    {
        if (!isMessage)
        {
            // Joined shape, with segments A, B and C: " [ A ]      |      B      |      C      |
            // ".
            String message = " [ " + subMsg1 + " ]      |      "//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + subMsg2 + "      |      " + subMsg3 + "      |      ";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            TPFMergePlugin.showMsgInStatusLine(message);
        }
        else
        {
            TPFMergePlugin.showMsgInStatusLine(msg);
        }
    }

    // Use mUIParams to set messages for each position
    public void setStatusBar(int currPos)
    {
        Vector<DiffInfoComposite> diffTableComposite =
            mUIParams.getDiffTableComposite();

        // With no differences, the position segment gets the STR_STATUS_MSG_6_OF_DIFF text and
        // both other segments the no-difference text; no table is indexed, so currPos is ignored.
        if (diffTableComposite.size() == 0)
        {
            setSubMsg1(STR_STATUS_MSG_6_OF_DIFF);
            setSubMsg2(STR_STATUS_MSG_7_NO_DIFF);
            setSubMsg3(STR_STATUS_MSG_7_NO_DIFF);
        }
        else
        {

            Vector<TextComposite> tableComposite =
                mUIParams.getTableComposite();

            // currPos is zero-based and shown one-based, so currPos 0 with 5 total differences
            // binds 1 and 5.
            int temp = currPos + 1;

            Object[] binding1 =
                { new Integer(temp),
                    new Integer(mUIParams.totalDifferences) };
            setSubMsg1(NLS.bind(STR_STATUS_MSG_1_DIFF_OF, binding1));

            DiffInfoComposite id =
                diffTableComposite.elementAt(currPos);

            // Inclusive line count of input 0 in this difference: start 10 and end 12 give 3. A
            // single line whose composite text equals the zero-length marker counts as 0, so an
            // empty side reads as 0 lines rather than 1.
            int sz1 = id.getEnd(0) + 1 - id.getStart(0);
            if (sz1 == 1)
            {
                TextComposite tc = tableComposite.elementAt(id.getEnd(0));
                String tmpString = tc.text;
                if (tmpString.equals("^~:ZeroLength:~^"))
                {
                    sz1 = 0;
                }
            }

            int sz2 = id.getEnd(1) + 1 - id.getStart(1);
            if (sz2 == 1)
            {
                TextComposite tc = tableComposite.elementAt(id.getEnd(1));
                String tmpString = tc.text;
                if (tmpString.equals("^~:ZeroLength:~^"))
                {
                    sz2 = 0;
                }
            }

            // Two input files bind two counts; any other number of inputs takes the three-count
            // template and reads the third side at index 2.
            if (mdParams.getInputFileLocalPaths().size() == 2)
            {
                Object[] binding2 =
                    { new Integer(sz1), new Integer(sz2) };
                setSubMsg2(NLS.bind(STR_STATUS_MSG_2_IN1_IN2, binding2));
            }
            else
            {
                int sz3 = id.getEnd(2) + 1 - id.getStart(2);
                if (sz3 == 1)
                {
                    TextComposite tc = tableComposite.elementAt(id.getEnd(2));
                    String tmpString = tc.text;
                    if (tmpString.equals("^~:ZeroLength:~^"))
                    {
                        sz3 = 0;
                    }
                }

                Object[] binding3 =
                    { new Integer(sz1), new Integer(sz2), new Integer(sz3) };
                setSubMsg2(NLS.bind(STR_STATUS_MSG_3_IN1_IN2_IN3, binding3));
            }

            // getChangedFile gives a zero-based input index, shifted here to 1..3 to pick the
            // message. Any other value, for example -1 becoming 0, gets the
            // STR_STATUS_MSG_5_DIFF_ALL text.
            int t = id.getChangedFile();
            t++;
            
            if (t > 0 && t <= 3)
            {
                if (t == 1)
                {
                    setSubMsg3(UIResources.StatusBar_DifferentFirstInput);
                }
                else if (t == 2)
                {
                    setSubMsg3(UIResources.StatusBar_DifferentSecondInput);
                }
                else
                {
                    setSubMsg3(UIResources.StatusBar_DifferentThirdInput);
                }
            }
            else
            {
                setSubMsg3(STR_STATUS_MSG_5_DIFF_ALL);
            }
        }
        // Publishes on every call, but while the message flag is true the free-form msg is shown
        // instead of the sub-messages just built.
        updateMsg();
    }

    protected void setSubMsg1(String msg)
    {
        subMsg1 = msg;
    }

    protected void setSubMsg2(String msg)
    {
        subMsg2 = msg;
    }

    protected void setSubMsg3(String msg)
    {
        subMsg3 = msg;
    }

    /**
     * Only stores the text; it is displayed on the next updateMsg while the message flag is true.
     */
    public void setMessage(String str)
    {
        msg = str;
    }

    public void setMessageFlag(boolean isMsg)
    {
        isMessage = isMsg;
    }
}
