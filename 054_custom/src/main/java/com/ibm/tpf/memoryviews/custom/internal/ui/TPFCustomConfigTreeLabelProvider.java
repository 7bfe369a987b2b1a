/*
 * Supplies column text for the custom view's tree, with no images. Each column index is resolved
 * through the preferences store to a field ID for view type 0, and the text comes from the
 * element's attribute map under that ID. A memory block defers to its monitor, except in the NAME
 * column when it has a custom address. The RIDx column shows the RID attribute as stored, while
 * the RID column decodes that hex text through the Debug UI's default EBCDIC code page.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.custom.internal.core.ITPFCustomViewConstants;
import com.ibm.tpf.memoryviews.custom.internal.core.TPFCustomViewPreferencesStore;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewMemoryBlock;
import com.ibm.tpf.memoryviews.internal.customview.TPFMemoryCustomMonitor;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TPFCustomConfigTreeLabelProvider implements ITableLabelProvider
{
    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        // Returning false means a property change alone never causes the viewer to refresh labels.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
    }

    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        return null;
    }

    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        if (element instanceof TPFCustomViewMemoryBlock)
        {
            return getTextFromMemoryBlock((TPFCustomViewMemoryBlock)element, columnIndex);
        }
        else if (element instanceof TPFMemoryCustomMonitor)
        {
            return getTextFromCustomMonitor((TPFMemoryCustomMonitor)element, columnIndex);
        }
        return ""; //$NON-NLS-1$
    }

    private String getTextFromCustomMonitor(TPFMemoryCustomMonitor element, int columnIndex)
    {
        String text = ""; //$NON-NLS-1$
        // Type 0 matches TYPE_FILEVIEWTREE, the key under which the column list is stored.
        String attributeID = TPFCustomViewPreferencesStore.getInstance().getAttributeID(0, columnIndex);
        if (ITPFCustomViewConstants.ID_RIDx.equals(attributeID))
        {
            text = element.getAttributes().get(ITPFCustomViewConstants.ID_RID);
        }
        else if (ITPFCustomViewConstants.ID_RID.equals(attributeID))
        {
            text = element.getAttributes().get(ITPFCustomViewConstants.ID_RID);
            if (text != null && text.length() != 0)
            {
                // Hex digit pairs become bytes, and the bytes are decoded with the code page named
                // in the Debug UI preference store.
                byte[] bytes = convertHexStringToByteArray(text);
                IPreferenceStore prefs = DebugUITools.getPreferenceStore();
                String ebcdicCodePage = prefs.getString("org.eclipse.debug.ui.defaultEbcdicCodePage"); //$NON-NLS-1$
                text = convertByteArrayToEncoding(bytes, ebcdicCodePage);
            }
        }
        else
        {
            text = element.getAttributes().get(attributeID);
        }
        // A missing attribute or an unknown column shows as an empty cell rather than null.
        if (text == null)
        {
            text = ""; //$NON-NLS-1$
        }
        return text;
    }

    private String getTextFromMemoryBlock(TPFCustomViewMemoryBlock element, int columnIndex)
    {
        String attributeID = TPFCustomViewPreferencesStore.getInstance().getAttributeID(0, columnIndex);
        if (ITPFCustomViewConstants.ID_Name.equals(attributeID) && (element.getCustomAddr() != null))
        {
            return element.getCustomAddr().getName();
        }
        else
        {
            return getTextFromCustomMonitor(element.getCustomMonitor(), columnIndex);
        }
    }

    private String convertByteArrayToEncoding(byte[] data, String enc)
    {
        try
        {
            // An unknown or blank code page name throws UnsupportedEncodingException, which is
            // caught below so the cell shows empty text.
            return new String(data, enc);
        }
        catch (Exception e)
        {
            return ""; //$NON-NLS-1$
        }
    }

    private byte[] convertHexStringToByteArray(String value) throws NumberFormatException
    {
        // Integer division drops an odd final character from the size, so "ABC" sizes to 1 byte.
        byte[] bytes = new byte[value.length() / 2];

        // True only for odd lengths, so "ABC" returns a single zero byte without parsing anything.
        if (value.length() > bytes.length * 2)
        {
            return bytes;
        }

        for (int i = 0, index = 0; index < bytes.length; index++, i += 2)
        {
            // Character.digit returns -1 for a non-hex character, making ihex -16; the check below
            // then returns the bytes parsed so far. Only the high digit is checked.
            int ihex = Character.digit(value.charAt(i), 16) * 16;

            if (ihex < 0)
            {
                return bytes;
            }

            if (i + 1 < value.length())
            {
                ihex += Character.digit(value.charAt(i + 1), 16);
            }
            // byteValue keeps the low 8 bits, so "FF" gives 255, which becomes -1.
            bytes[index] = new Integer(ihex).byteValue();
        }

        return bytes;
    }
}
