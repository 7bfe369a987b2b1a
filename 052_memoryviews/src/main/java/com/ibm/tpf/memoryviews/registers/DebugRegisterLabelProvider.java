package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.ITPFMemoryLabelProviderConstant;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * label provider for the registers view
 */
public class DebugRegisterLabelProvider implements ITableLabelProvider, ITableColorProvider
{

    private final int typeUnknown = 0; // unknown type

    private final int typeName = 1; // register name

    private final int typeValue = 2; // register value

    private final String name_PSW = "PSW"; // psw register name

    /**
     * Characters per address half. A value exactly twice this long is split across two value
     * cells.
     */
    private int add_length = 8; // address length

    /**
     * constructor
     * 
     * @param addLength address length
     */
    public DebugRegisterLabelProvider(int addLength)
    {
        add_length = addLength;
    }

    /**
     * Sets the image icon when change occurs
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
        // Only rows built by the content provider, which are IRegister arrays, get images.
        if (!(element instanceof IRegister[]) || ((IRegister[])element).length < 1)
        {
            return null;
        }

        int type = checkItem(element, columnIndex);
        if (type == typeValue)
        {
            // Value column 2k+2 maps to register k, so column 4 maps to index 1.
            IRegister register = ((IRegister[])element)[(columnIndex - 1) / 2];
            try
            {
                if (register != null && register.hasValueChanged())
                {
                    return ITPFMemoryLabelProviderConstant.imageChanged;
                }
            }
            catch (DebugException e)
            {
                e.printStackTrace();
            }
        }

        // Name cells, column 0 and unchanged values all get the default image.
        return ITPFMemoryLabelProviderConstant.imageDefault;
    }

    /**
     * Gets the register string for register name/value
     */
    public String getColumnText(Object element, int columnIndex)
    {
        if (!(element instanceof IRegister[]) || ((IRegister[])element).length < 1)
        {
            return null;
        }
        String value = null;

        int type = checkItem(element, columnIndex);
        IRegister register;
        switch (type)
        {
            case typeName:
                register = ((IRegister[])element)[(columnIndex - 1) / 2];
                if (register != null)
                {
                    try
                    {
                        value = register.getName();
                        // if PSW, only show its name in the first combobox column
                        if (value.equals(name_PSW) && columnIndex == 3)
                        {
                            // The duplicated PSW in the second cell of its row shows no name, so
                            // the pair reads as one register.
                            value = null;
                        }
                    }
                    catch (DebugException e)
                    {
                        e.printStackTrace();
                        DebugUIPlugin.log(e);
                        value = MemoryViewsResource.errorMsgRegisterName;
                    }
                }
                break;
            case typeValue:
                register = ((IRegister[])element)[(columnIndex - 1) / 2];
                if (register != null)
                {
                    try
                    {
                        value = register.getValue().getValueString();
                        // PSW needs to be split into two parts, to be put into two comboboxes
                        if (value.length() != add_length * 2)
                        {
                            // The split applies to any value of exactly twice add_length
                            // characters, not only PSW.
                            ; // do nothing
                        }
                        else if (columnIndex == 2)
                        { // get the first substring of the psw
                            // With add_length 8, a 16-character value shows its first 8 characters
                            // in column 2 and its last 8 in any other value column.
                            value = value.substring(0, add_length);
                        }
                        else
                        { // get the second substring of psw
                            value = value.substring(add_length);
                        }
                    }
                    catch (DebugException e)
                    {
                        e.printStackTrace();
                        DebugUIPlugin.log(e);
                        value = MemoryViewsResource.errorMsgRegisterValue;
                    }
                }
                break;
            case typeUnknown:
                value = null;
                break;
        }
        return value;
    }

    /**
     * add listener, not used
     */
    public void addListener(ILabelProviderListener listener)
    {
    }

    /**
     * disposes, not used
     */
    public void dispose()
    {
    }

    /**
     * checks whether the label provide property has changed, not used to save resources
     */
    public boolean isLabelProperty(Object element, String property)
    {
        // No label property triggers an update; labels change only through a viewer refresh.
        return false;
    }

    /**
     * removes listener, not used
     */
    public void removeListener(ILabelProviderListener listener)
    {
    }

    /**
     * Maps a column to name or value: column 1 is register 0's name and column 2 its value; column
     * 3 is register 1's name and column 4 its value.
     */
    private int checkItem(Object element, int columnIndex)
    {
        int type = 0; // unknown type

        // column index times of the total column displays the registers
        // thus here the index should correspond to the register index in the list of the table row
        int itemNum = (columnIndex + 1) / 2;

        // Check if the element is a register array and if the number of registers exceeds the one
        // required
        if (!(element instanceof IRegister[]) || ((IRegister[])element).length < itemNum)
        {
            // Rows shorter than the column requires have no cell here.
            return type;
        }

        // if the first column, then the type is the index row type, not shown
        if (columnIndex == 0)
        {
            // Needed because column 0 gives itemNum 0, which equals 0/2 and would otherwise count
            // as a value column.
            type = typeUnknown;
        }
        else if (itemNum != columnIndex / 2) // name row
        {
            type = typeName;
        }
        else
        {
            type = typeValue; // value row
        }
        return type;
    }

    /**
     * sets the background color for cell, not preset
     */
    public Color getBackground(Object element, int columnIndex)
    {
        return null;
    }

    /**
     * sets the foreground color for cell. If Register value changes, changes color
     */
    public Color getForeground(Object element, int columnIndex)
    {

        if (!(element instanceof IRegister[]) || ((IRegister[])element).length < 1)
        {
            return null;
        }

        int type = checkItem(element, columnIndex);
        if (type == typeValue)
        {
            IRegister register = ((IRegister[])element)[(columnIndex - 1) / 2];
            try
            {
                if (register != null && register.hasValueChanged())
                {
                    return ITPFMemoryLabelProviderConstant.colorChanged;
                }
            }
            catch (DebugException e)
            {
                e.printStackTrace();
            }
        }

        // Null keeps the table's default color for unchanged and non-value cells.
        return null;

    }
}
