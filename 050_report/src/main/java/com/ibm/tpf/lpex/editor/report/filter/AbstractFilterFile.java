/*
 * Keeps a list of report filters in memory and moves it to and from an XML file whose name each
 * subclass supplies. getFilters reads the file lazily, or again when forced: a validating DOM
 * parse is checked for errors, and then each filter element is turned back into a ReportFilter
 * with its criteria objects. save goes the other way. createXML builds a filtersFile element from
 * the current list, createFile resolves where to write it, and the element is serialized with a
 * doctype naming filter.dtd. Both paths share the _filters list, and setFilters replaces it, so a
 * later save writes the new list.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.xml.ReportEntityResolver;
import com.ibm.tpf.lpex.editor.report.xml.ReportXMLErrorHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractFilterFile  {
   
   private static final String CALLER = "caller"; //$NON-NLS-1$
   private static final String COMMON = "common"; //$NON-NLS-1$
   private static final String FILE_ROOT = "filtersFile"; //$NON-NLS-1$
   private static final String FILTER = "filter"; //$NON-NLS-1$
   private static final String FILTER_CRITERIA = "criteria"; //$NON-NLS-1$
   private static final String FORMAT = "format"; //$NON-NLS-1$
   private static final String FROM_MODULE = "fromModule"; //$NON-NLS-1$
   private static final String FROM_OBJECT = "fromObject"; //$NON-NLS-1$
   private static final String FULL_RECORD = "fullRecord"; //$NON-NLS-1$
   private static final String FUNCTION = "function"; //$NON-NLS-1$
   private static final String FUNCTION_NAME = "functionName"; //$NON-NLS-1$
   private static final String INCLUDE_RETURN = "includeReturn"; //$NON-NLS-1$
   private static final String LOADSET = "loadset"; //$NON-NLS-1$
   private static final String MACRO = "macro"; //$NON-NLS-1$
   private static final String MACRO_NAME = "macroName"; //$NON-NLS-1$
   private static final String MODULE = "module"; //$NON-NLS-1$
   private static final String NAME = "name"; //$NON-NLS-1$
   private static final String OBJECT = "object"; //$NON-NLS-1$
   private static final String PARAMETERS = "parameters"; //$NON-NLS-1$
   private static final String SINGLE_LINE = "singleLine"; //$NON-NLS-1$
   private static final String TRACE_GROUP = "traceGroup"; //$NON-NLS-1$
   private static final String TYPE = "type"; //$NON-NLS-1$
   private static final String VALUE = "value"; //$NON-NLS-1$
   private static final String VERSION = "version"; //$NON-NLS-1$
   private static final String NEGATIVE = "negative";    //$NON-NLS-1$
   
   /**
    * Shared by the read and write paths. Null means the file has not been loaded yet, which makes
    * getFilters read it.
    */
   private List<ReportFilter> _filters = null;
   
   /**
    * Created on first use by getFilterFile and reused for later loads.
    */
   private RemoteFileLocator _locator;
   
   /**
    * The name is passed to the locator when reading and to ConnectionManager when writing; a null
    * name makes save write nothing.
    */
   abstract protected String getFileName();
   
   
   /**
    * The value is passed to every ReportFilter that loadFilter builds, so all filters read from
    * one file share it.
    */
   abstract protected boolean isFiltersModifiable();
   

   
    /**
     * Picks the writer by runtime type, checking common first. A criteria of any other type writes
     * nothing and leaves its criteria element empty, and getFilterCriteria reads an empty element
     * back as null.
     */
    private void addFilterCriteriaToXML(IReportFilterCriteria criteria, Element filterCriteriaNode) {
        if (criteria instanceof ReportCommonFilterCriteria)     
           addFilterCriteriaToXML((ReportCommonFilterCriteria)criteria, filterCriteriaNode);
        else if (criteria instanceof ReportMacroFilterCriteria) 
           addFilterCriteriaToXML((ReportMacroFilterCriteria)criteria, filterCriteriaNode);
        else if (criteria instanceof ReportFunctionFilterCriteria) 
           addFilterCriteriaToXML((ReportFunctionFilterCriteria)criteria, filterCriteriaNode);
     }
    
    
     /**
      * Writes a common element holding traceGroup and loadset text. The reader matches children by
      * name, so their order does not matter when loading.
      */
     private void addFilterCriteriaToXML(ReportCommonFilterCriteria criteria, Element parent)
     {
         Document doc = parent.getOwnerDocument();
         Element commonNode = doc.createElement(COMMON);
         Element traceGroupNode = doc.createElement(TRACE_GROUP);
         Element loadsetNode = doc.createElement(LOADSET);
         
         traceGroupNode.setTextContent(criteria.getTraceGroup());
         loadsetNode.setTextContent(criteria.getLoadset());
         
         parent.appendChild(commonNode);
         commonNode.appendChild(traceGroupNode);
         commonNode.appendChild(loadsetNode);
        
     }
    
    /**
     * Writes a function element with object, module, functionName, fromObject and fromModule text
     * and an includeReturn flag held in a value attribute. It then nests the common criteria
     * inside, where getFunctionFilterCriteriaFromXML looks for it.
     */
    private void addFilterCriteriaToXML(ReportFunctionFilterCriteria criteria, Element parent)
    {
        
        Document doc = parent.getOwnerDocument();
        Element functionNode = doc.createElement(FUNCTION);
        Element objectNode = doc.createElement(OBJECT);
        Element moduleNode = doc.createElement(MODULE);
        Element functionNameNode = doc.createElement(FUNCTION_NAME);
        Element fromObjectNode = doc.createElement(FROM_OBJECT);
        Element fromModuleNode = doc.createElement(FROM_MODULE);
        Element includeReturnNode = doc.createElement(INCLUDE_RETURN);
        
        objectNode.setTextContent(criteria.getObject());
        moduleNode.setTextContent(criteria.getModule());
        functionNameNode.setTextContent(criteria.getFunction());
        fromObjectNode.setTextContent(criteria.getFromObject());
        fromModuleNode.setTextContent(criteria.getFromModule());
        
        includeReturnNode.setAttribute(
                VALUE, 
                            Boolean.toString(criteria.isIncludeReturnRecords()));
        
        
        
        parent.appendChild(functionNode);
        functionNode.appendChild(objectNode);
        functionNode.appendChild(moduleNode);
        functionNode.appendChild(functionNameNode);
        functionNode.appendChild(fromObjectNode);
        functionNode.appendChild(fromModuleNode);
        functionNode.appendChild(includeReturnNode);
        
        addFilterCriteriaToXML(criteria.getCommonCriteria(), functionNode);
       
    }
   
    
     
    /**
     * Follows the function writer: macroName, caller and parameters text, then the nested common
     * element that getMacroFilterCriteriaFromXML reads back.
     */
    private void addFilterCriteriaToXML(ReportMacroFilterCriteria criteria, Element parent)
    {
        Document doc = parent.getOwnerDocument();
        Element macroNode = doc.createElement(MACRO);
        Element macroNameNode = doc.createElement(MACRO_NAME);
        Element callerNode = doc.createElement(CALLER);
        Element parameterNode = doc.createElement(PARAMETERS);
        
        macroNameNode.setTextContent(criteria.getMacro());
        callerNode.setTextContent(criteria.getCaller());
        parameterNode.setTextContent(criteria.getParms());
        
        parent.appendChild(macroNode);
        macroNode.appendChild(macroNameNode);
        macroNode.appendChild(callerNode);
        macroNode.appendChild(parameterNode);
        
        addFilterCriteriaToXML(criteria.getCommonCriteria(), macroNode);
    }
     
     
    /**
     * 
     * @param filter
     * @param root
     */
    private void addFilterToXML(ReportFilter filter, Element root)
    {
        // Builds one filter element shaped as name, then type with a negative attribute, then
        // format with a type attribute, then one criteria element per criteria object, and appends
        // it to root.
        Document doc = root.getOwnerDocument();

        Element filterNode = doc.createElement(FILTER);
        Element nameNode = doc.createElement(NAME);
        Element formatNode = doc.createElement(FORMAT);
        
        nameNode.setTextContent(filter.getName());
        Element typeNode = doc.createElement(TYPE);
        typeNode.setAttribute(
                NEGATIVE,
                Boolean.toString(filter.isNegative()));
        
        // The single-line flag is stored as a word rather than a boolean; getFormatFromXML turns
        // only singleLine back into true.
        if (filter.isSingleLineFilter())
            formatNode.setAttribute(TYPE,SINGLE_LINE);
        else
            formatNode.setAttribute(TYPE,FULL_RECORD);
      
        root.appendChild(filterNode);
        filterNode.appendChild(nameNode);
        filterNode.appendChild(typeNode);
        filterNode.appendChild(formatNode);
        
        List<IReportFilterCriteria> criteria = filter.getFilterCriteria();

        // A null criteria list writes a filter with no criteria elements, and loading that filter
        // back passes null as its list.
        if (criteria != null)
        {
            for (IReportFilterCriteria reportFilterCriteria : criteria)
            {
                // Each criteria object gets its own wrapper element, so loadFilter rebuilds a list
                // with one entry per wrapper, in document order.
                Element filterCriteriaNode = doc.createElement(FILTER_CRITERIA);
                addFilterCriteriaToXML(reportFilterCriteria, filterCriteriaNode);
                filterNode.appendChild(filterCriteriaNode);
            }
        }
    }
    
    
    
   
    /**
     * Resolve the file the filters are written to.
     * 
     * @return
     */
    private File createFile()
    {

        // Unlike getFilterFile, which goes through RemoteFileLocator, the write target is resolved
        // through ConnectionManager as a non-directory path and turned into a local File from its
        // absolute name.
        String fileName = getFileName();
        if (fileName != null)
        {
            try
            {
                StorableConnectionPath fileLocation = ConnectionManager.createStorableConnectionPath(
                        fileName, ConnectionPath.IS_NOT_DIRECTORY);
                
                // A null name, a null path or an invalid connection error all end in null, which
                // makes save skip writing.
                if (fileLocation == null)
                {
                    return null;
                }
                return new File(fileLocation.getAbsoluteName());
    
            }
            catch (InvalidConnectionInformationException e)
            {
                SystemBasePlugin.logError("unexpected error creating file " + fileName, e); //$NON-NLS-1$
            }
        }
        return null;
    }
   

    /**
     * Builds the element that save writes, or returns null if building fails. The root is created
     * by the document but never appended to it, so save serializes just that element. Filters are
     * added in list order, and a null list gives an empty root carrying only its version
     * attribute.
     */
    protected Element createXML()
    {
        ReportXMLErrorHandler errorHandler = new ReportXMLErrorHandler();
        try
        {
            
            DocumentBuilder db = getDocumentBuilder(errorHandler);
                    
            Document doc = db.newDocument();
            doc.setXmlVersion("1.0");
            
            Element root = doc.createElement(FILE_ROOT);
            // The version attribute is written here but never read by loadFilters.
            root.setAttribute(VERSION, "1.0");
            
            if (_filters != null)
            {
                for (ReportFilter filter : _filters)
                {
                    addFilterToXML(filter, root);
                }
            }
            return root;
        }
        catch (Exception e)
        {
            // On failure, any parse errors the handler collected are logged as well, and the null
            // return tells save to write nothing.
            SystemBasePlugin.logError("Unexpected creating file:"+getFileName(), e); //$NON-NLS-1$
           if (errorHandler.getErrorCount()>0)
               errorHandler.logErrors(getFileName());
          
            return null;
        }
        
    }
    
    
    /**
     * 
     * @param commonNode
     * @return
     */
    private ReportCommonFilterCriteria getCommonFilterCriteriaFromXML(Node commonNode)
    {
        // Collects traceGroup and loadset text by element name and ignores other children such as
        // whitespace text nodes. A missing element leaves null for that value, and a repeated one
        // keeps the last.
        HashMap<String,Object> properties = new HashMap<String,Object>();

        NodeList children = commonNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals(TRACE_GROUP))
            {
                properties.put(TRACE_GROUP, node.getTextContent());
            }
            else if (nodeName.equals(LOADSET))
            {
                properties.put(LOADSET, node.getTextContent());
            }
        }
        return new ReportCommonFilterCriteria(
                (String)properties.get(TRACE_GROUP),
                (String)properties.get(LOADSET));
        
    }


    /**
     * @param errorHandler
     * @return
     * @throws ParserConfigurationException
     */
    private DocumentBuilder getDocumentBuilder(ReportXMLErrorHandler errorHandler)
            throws ParserConfigurationException
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Validation is on, so the parsed document is checked against its DTD and problems are
        // reported to the error handler. Callers check the handler's error count after parsing.
        dbf.setValidating(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        db.setErrorHandler(errorHandler);
        // Entity lookups, such as the DTD named in the doctype that save writes, go through
        // ReportEntityResolver.
        ReportEntityResolver resolver = new ReportEntityResolver();
        db.setEntityResolver(resolver);
        return db;
    }

    /**
     * 
     * @param criteria
     * @return
     */
    private IReportFilterCriteria getFilterCriteria(Node criteria)
    {  
        // Returns the criteria for the first common, macro or function child and ignores any after
        // it. With none of these it returns null, and loadFilter still adds that null to the list.
        NodeList children = criteria.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (name.equals(COMMON))
            {
                return getCommonFilterCriteriaFromXML(node);
            }
            else if (name.equals(MACRO))
            {
                return getMacroFilterCriteriaFromXML(node);
            }
            else if (name.equals(FUNCTION))
            {
                 return getFunctionFilterCriteriaFromXML(node);
            }
        }
        return null;
    }
    
    /**
     * Locate the filter file
     * 
     * @return
     */
    protected File getFilterFile()
    {
        if (_locator == null)
            _locator = new RemoteFileLocator();

        return _locator.locateFile(getFileName());
    }

    public List<ReportFilter> getFilters(boolean force)
    {
        // Reads the file on the first call or when force is true; otherwise the cached list is
        // returned as is, including a list given to setFilters. If loading fails the fresh empty
        // list stays, so later unforced calls return it without rereading.
        if ((_filters == null) || (force == true))
        {
            _filters = new ArrayList<ReportFilter>();
            loadFilters();
        }
        return _filters;
    }

   


    /**
     * @param format
     * @return
     */
    private Boolean getFormatFromXML(Node format)
    {
        // True only when the type attribute is exactly singleLine; fullRecord or any other value
        // gives false. The attribute is expected to be present.
        Node node = format.getAttributes().getNamedItem(TYPE);
        return new Boolean(node.getNodeValue().equals(SINGLE_LINE));
    }

    
    /**
     * 
     * @param functionNode
     * @return
     */
    private ReportFunctionFilterCriteria getFunctionFilterCriteriaFromXML(Node functionNode)
    {        
        // Uses the same name matching as the common reader. Strings and the include-return flag
        // are gathered by element name, and a nested common element is parsed into its own
        // criteria. Absent elements pass null to the constructor.
        HashMap<String,Object> properties = new HashMap<String,Object>();
        
        NodeList children = functionNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals(OBJECT))
            {
                properties.put(OBJECT, node.getTextContent());
            }
            else if (nodeName.equals(MODULE))
            {
                properties.put(MODULE, node.getTextContent());
            }
            else if (nodeName.equals(FROM_OBJECT))
            {
                properties.put(FROM_OBJECT, node.getTextContent());
            }
            else if (nodeName.equals(FROM_MODULE))
            {
                properties.put(FROM_MODULE, node.getTextContent());
            }
            else if (nodeName.equals(FUNCTION_NAME))
            {
                properties.put(FUNCTION_NAME, node.getTextContent());
            }
            else if (nodeName.equals(INCLUDE_RETURN))
            {
                properties.put(INCLUDE_RETURN, getIncludeReturnFromXML(node));
            }
            else if (nodeName.equals(COMMON))
            {
                properties.put(COMMON, getCommonFilterCriteriaFromXML(node));
            }
            
        }
        
        
        return new ReportFunctionFilterCriteria(
                 (String)properties.get(OBJECT),
                 (String)properties.get(MODULE),
                 (String)properties.get(FUNCTION_NAME),
                 (String)properties.get(FROM_OBJECT),
                 (String)properties.get(FROM_MODULE),
                 (Boolean)properties.get(INCLUDE_RETURN),
                 (ReportCommonFilterCriteria)properties.get(COMMON));
        
     }



    /**
     * @param includeNode
     * @return
     */
    private Boolean getIncludeReturnFromXML(Node includeNode)
    {
        
        Node node = includeNode.getAttributes().getNamedItem(VALUE);
        
        // Boolean(String) ignores case, so TRUE or true gives true and anything else gives false.
        // getNegative, by contrast, compares exactly.
        return new Boolean(node.getNodeValue());
    }
    
    
    /**
     * 
     * @param macroNode
     * @return
     */
    private ReportMacroFilterCriteria getMacroFilterCriteriaFromXML(Node macroNode)
    {
        // Gathers macroName, caller and parameters text plus a nested common criteria by element
        // name; any that are missing become null.
        HashMap<String,Object> properties = new HashMap<String,Object>();
        
        NodeList children = macroNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals(MACRO_NAME))
            {
                properties.put(MACRO_NAME, node.getTextContent());
            }
            else if (nodeName.equals(CALLER))
            {
                properties.put(CALLER, node.getTextContent());
            }
            else if (nodeName.equals(PARAMETERS))
            {
                properties.put(PARAMETERS, node.getTextContent());
            }
            else if (nodeName.equals(COMMON))
            {
                properties.put(COMMON, getCommonFilterCriteriaFromXML(node));
            }
        }
        return new ReportMacroFilterCriteria(
                (String)properties.get(MACRO_NAME),
                (String)properties.get(CALLER),
                (String)properties.get(PARAMETERS),
                (ReportCommonFilterCriteria)properties.get(COMMON));
              
    }
    
    

    /**
     * 
     * @param filter
     */
    private void loadFilter(Node filter)
    {
        // Turns one filter element into a ReportFilter appended to _filters. Children are matched
        // by name, so their order does not matter.
        NodeList children = filter.getChildNodes();
        
        HashMap<String, Object> filterInfo = new HashMap<String, Object>();
        
        // Negative defaults to false when the filter has no type element, while a format element
        // is expected.
        filterInfo.put(NEGATIVE, Boolean.FALSE);
        
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            String nodeName = child.getNodeName();
            if (nodeName.equals(NAME))
            {
                filterInfo.put(NAME, child.getTextContent());
            }
            else if (nodeName.equals(FORMAT))
            {
                filterInfo.put(FORMAT, getFormatFromXML(child));
            }
            else if (nodeName.equals(FILTER_CRITERIA))
            {
                List<IReportFilterCriteria> criteria = null;
                // Several criteria elements collect into one list in document order. The list is
                // created on the first one, so a filter without criteria passes null.
                if (filterInfo.containsKey(FILTER_CRITERIA))
                    criteria = (List<IReportFilterCriteria>)filterInfo.get(FILTER_CRITERIA);
                else
                    criteria = new ArrayList<IReportFilterCriteria>();
                
                criteria.add(getFilterCriteria(child));
                filterInfo.put(FILTER_CRITERIA, criteria);
            }
            else if (nodeName.equals(TYPE)) 
            {
                filterInfo.put(NEGATIVE, getNegative(child));
            }
        }

        // The stored name comes from ReportFilterUtil.getUniqueName, given the name read from the
        // file together with the filters already added from this file.
        String name = ReportFilterUtil.getUniqueName(
                (String) filterInfo.get(NAME),_filters);

        _filters.add(new ReportFilter(name,
                ((Boolean) filterInfo.get(NEGATIVE)).booleanValue(),
                ((Boolean) filterInfo.get(FORMAT)).booleanValue(),
                (List<IReportFilterCriteria>)filterInfo.get(FILTER_CRITERIA),
                isFiltersModifiable()));
        
    }

    



    /**
     * @param type
     * @return
     */
    private Object getNegative(Node type)
    {
        // True only when the negative attribute is exactly the string true, so TRUE reads as
        // false. The attribute is expected to be present.
        Node node = type.getAttributes().getNamedItem(NEGATIVE);
        return new Boolean(node.getNodeValue().equals(Boolean.toString(true)));
    }

    /**
     * load the filter file if you can.
     */
    private void loadFilters()
    {
        // A file that cannot be located, or is not found at parse time, is only logged. Parse
        // errors caught by the handler are logged and load nothing. Any other failure shows
        // message TPFLR1004 with the file name and is then logged.
        String fileName = getFileName();
        try
        {
            File file = getFilterFile();
            if (file != null)
            {
                ReportXMLErrorHandler errorHandler = new ReportXMLErrorHandler();
                try
                {
                    DocumentBuilder db = getDocumentBuilder(errorHandler);
                        
                    Document document = db.parse(file);
                    
                    // Only an error-free parse loads filters; a file with any validation error
                    // loads none of them.
                    if (errorHandler.getErrorCount()>0)
                    {
                        errorHandler.logErrors(getFileName());
                    }
                    else
                        loadFilters(document);
                    
                }
                catch (FileNotFoundException e)
                {
                    SystemBasePlugin.logInfo("Error loading file:"+fileName); //$NON-NLS-1$
                }
                catch (Throwable e)
                {
                    showMessage("TPFLR1004",fileName); //$NON-NLS-1$
                    SystemBasePlugin.logError("Unexpected loading file:"+fileName, e); //$NON-NLS-1$
                    if (errorHandler.getErrorCount()>0)
                        errorHandler.logErrors(getFileName());
                }
            }
            else
                SystemBasePlugin.logInfo("Filter file:"+fileName+" not found"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        catch (Exception e)
        {
            // Catches failures in locating the file, which happen outside the parse handling
            // above.
            SystemBasePlugin.logError("Unexpected loading file:"+fileName, e); //$NON-NLS-1$
        }
    }
    
    private void showMessage(String messageID, String sub1)
    {
        // Builds the plugin message for the id with one substitution. A dialog opens only when the
        // current display has an active shell; otherwise the message is dropped.
        SystemMessage msg = ReportPlugin.getDefault().getPluginMessage(messageID, sub1);
        Display  display = Display.getCurrent();
        Shell shell = display.getActiveShell();
        if (shell != null)
        {
            SystemMessageDialog dialog = new SystemMessageDialog(shell, msg);
            dialog.open();
        }
    }

    private void loadFilters(Document document)
    {
        // Starts from a new list so that filters from an earlier load are dropped. It then loads
        // every filter element anywhere in the document, in document order.
        _filters = new ArrayList<ReportFilter>();

        NodeList filterList = document.getElementsByTagName(FILTER);
        
        for (int i = 0; i < filterList.getLength(); i++)
        {
            loadFilter(filterList.item(i));
        }

    }

   
    
    

      
  

    public void save()
    {
        // Writes the current list to the file from createFile. Nothing is written when either the
        // element or the file is null, and any failure is logged rather than thrown.
        Element root = createXML();

        try
        {
            File file = createFile();
            if (file != null && root != null)
            {
                FileOutputStream stream = new FileOutputStream(file);
                try
                {
                    OutputFormat format = new OutputFormat();
                    format.setIndenting(true);
                    format.setLineSeparator(System.getProperty("line.separator"));//$NON-NLS-1$
                    // The doctype names filter.dtd as its system id, and the validating parse in
                    // loadFilters checks the file against it when it is read back.
                    format.setDoctype (null, "filter.dtd");//$NON-NLS-1$
                    XMLSerializer xSer = new XMLSerializer (stream, format);
                    xSer.serialize (root);
                }
                finally
                {
                    // The stream is closed even when serializing fails; the exception still
                    // reaches the outer catch and is logged.
                    stream.close();
                }
            }
        }
        catch (Exception e)
        {
            SystemBasePlugin.logError("Unexpected error writing file", e);
        }
    }
   

    public void setFilters(List<ReportFilter> _filters)
    {
        // Stores the caller's list without copying it, so getFilters without force and a later
        // save both use that same list.
        this._filters = _filters;
    }





}
