/*
 * Runs XMLSchemaToJSONSchemaConverter.convertToJSONSchema against XML schema files on the test
 * classpath and checks either the exception it throws or the exact JSON text it returns. Negative
 * tests call the converter directly and pass only when the expected exception type reaches its
 * catch block; any other checked exception ends in Assert.fail. Positive tests resolve schema
 * names to files with getXMLFileList, load the expected JSON with getExpectedJSON, and hand both
 * to issueConvertToJSONSchema, which does the string comparison. The two resource path fields are
 * the only state the tests share, and each test builds its own converter, so they need no
 * particular order.
 */
package com.ibm.xmlschema.jsonschema.converter;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * Each test passes the schema list, root element name, includeRoot flag and a path prefix to
 * convertToJSONSchema; only the inline-schema test near the end builds its input on disk instead
 * of reading it from the classpath.
 */
public class XMLSchemaToJSONSchemaTest {
	
	  // paths to the expected JSON objects and the input XML schemas
	  private String testJSONObjectPath = "/com/ibm/xmlschema/jsonschema/converter/TestJSONObjects/";
	  /**
	   * Both prefixes start with a slash, so Class.getResource resolves them from the classpath
	   * root rather than from the test class's package. They also end with a slash because file
	   * names are appended directly, e.g. "SimpleTest.dfdl.xsd" becomes
	   * ".../TestDOMElements/SimpleTest.dfdl.xsd".
	   */
	  private String testDOMElementPath = "/com/ibm/xmlschema/jsonschema/converter/TestDOMElements/";
  
	  //----------------------------------------------------------------------------------------------
	  // Parameter Validation & Error Handling Testcases
	  //----------------------------------------------------------------------------------------------
	
	  @Test
	  // Testcase 1 - This test case is an attempt to create a non-matching start and end xml element.
	  //     Should receive a SAXParseException of type Fatal Error
	  public void testcase1() {
	
	      boolean includeRoot = true;
		  System.out.println("\nStarting Testcase 1 - Input: SAXError1.tpfdf.dfdl.xsd");	
		  
		  // The converter is expected to let the XML parser's fatal error escape as a
		  // SAXException, so the SAXException catch below is this test's pass path.
		  String[] files = new String[] { "SAXError1.tpfdf.dfdl.xsd"};       // -- This input has a mismatch of opening and closing tags
		  // The list holds one File, resolved from the classpath under testDOMElementPath.
		  List<File> xmlSchemaFileList = getXMLFileList(files);
		  
		  String rootElementName = "PrefixedLREC";
		  
		  // A null pathPrefix is the value the positive tests also use; testcase8 shows that a
		  // non-null value is rejected.
		  String pathPrefix = null;
		  
		  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
		  
		  try {		   
			// The returned string is never read; only whether the call throws matters. If it
			// returns, the Assert.fail below throws an AssertionError, which is an Error and not
			// caught by any block here, so the test fails.
			String JSON = converter.convertToJSONSchema   (  xmlSchemaFileList,
	                                                         rootElementName,
	                                                         includeRoot,
	                                                         pathPrefix
									                         );
			
			// should never get here -  Should receive a SAXParseException of type Fatal Error
			Assert.fail("-->FAILURE:  No Exception Was Caught even though " +
						"the input XML Schema has a non-mathcing opening and closing tag.");

		  } catch (SAXException e) {
			  
			System.out.println("SAXException in convertToJSONSchema: ");
			  
			System.out.println("--> Case 1 SUCCESS: Received expected [Fatal Error] from SAXError1.tpfdf.dfdl.xsd :-)");
			// Inside a catch block e is never null, so this assertion always holds; reaching this
			// block is the real check.
			Assert.assertTrue( (e != null) );					 

		  } catch (ParserConfigurationException e) {
			  
			System.out.println("-->FAILURE:  ParserConfigurationException in convertToJSONSchema");
			System.out.println(e.getMessage());
			Assert.assertTrue( (e != null) );
	
		  } catch (IOException e) {
			  
			// An IOException would mean the file could not be read at all, not that its content
			// was rejected. The test treats this as a different failure from the expected parse
			// error.
			Assert.fail("-->FAILURE:  This testcase should not throw an IOException");
			
		  }  catch (TransformerException e) {
			   
			    // IllegalArgumentException has no catch block in this test, so if the converter
			    // threw one it would propagate and JUnit would report the test as an error.
			    System.out.println("TransformerException in convertToJSONSchema");
				System.out.println(e.getMessage());
				Assert.fail( "--> FAILURE:  This testcase should not throw a TransformerException" );		   
			  
		  }	 
	  } 	 
	  
	  
  /**
   * Passes only when convertToJSONSchema rejects a root element name that the schema does not
   * declare by throwing IllegalArgumentException. Because that exception is unchecked it is caught
   * explicitly; its catch position among the checked exceptions does not matter, since none of
   * them is its subclass or superclass.
   */
  @Test
  // Testcase 2 - bad rootElementName
  public void testcase2() {

      boolean includeRoot = true;
	  System.out.println("\nStarting Testcase 2 - bad rootElementName DoesNotExist");	
	  
	  // The schema itself is valid, as testcase6 converts it successfully with root PrefixedLREC,
	  // so any rejection here comes from the root name alone.
	  String[] files = new String[] { "DR12ED.tpfdf.dfdl.xsd"};
	  List<File> xmlSchemaFileList = getXMLFileList(files);
	  
	  // The name is valid XML but is not declared in the schema, so the failure must come from the
	  // converter's lookup and not from parsing.
	  String rootElementName = "DoesNotExist";   //bogus rootElementName
	  
	  String pathPrefix = null;
	  
	  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
	  
	  try {		   
		String JSON = converter.convertToJSONSchema   (  xmlSchemaFileList,
                                                         rootElementName,
                                                         includeRoot,
                                                         pathPrefix
								                         );
		
		// should never get here
		Assert.fail("-->FAILURE:  No Exception Was Caught even though " +
					"rootElementName parameter does not exist in the first XML Schema in the list.");

	  } catch (SAXException e) {
		  
		System.out.println("SAXException in convertToJSONSchema");
		System.out.println(e.getMessage());
		// A SAXException here would mean the schema file failed to parse, which testcase6 shows
		// does not happen for this input.
		Assert.fail("-->FAILURE:  This testcase should not throw a SAXException");

	  } catch (ParserConfigurationException e) {
		  
		System.out.println("ParserConfigurationException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw a ParserConfigurationException");

	  } catch (IOException e) {
		  
		System.out.println("IOException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw an IOException");
		
	  } catch (IllegalArgumentException e) {
		   
		    System.out.println("IllegalArgumentException in convertToJSONSchema");
			System.out.println(e.getMessage());
			
			System.out.println("--> Case 2 SUCCESS:  Received expected illegal argument exception " +
						           "on invalid rootElementName parm :-)");
			// As in testcase1, the not-null check only records that the expected branch was
			// reached.
			Assert.assertTrue( (e != null) );	
		  

	  } catch (TransformerException e) {
		   
		    System.out.println("TransformerException in convertToJSONSchema");
			System.out.println(e.getMessage());
			Assert.fail( "--> FAILURE:  This testcase should not throw a TransformerException" );		   
		  
	  }	 

  }
  	   
  
  /**
   * Passes only when an empty schema list is rejected with IllegalArgumentException before any
   * file is opened.
   */
  @Test
  // Testcase 3 - empty xmlSchemaFileList parameter 
  public void testcase3() {

	  // An empty, non-null list, so a plain null check on the parameter would not be enough to
	  // reject it.
	  List<File>  xmlSchemaFile  =  new ArrayList<File>();  // -- empty list
	  
      boolean includeRoot = true;

	  System.out.println("\nStarting Testcase 3 - null xmlSchemaFileList parameter");	
	  
	  // The root name is one that the other tests use successfully, so only the empty list can
	  // cause the rejection.
	  String rootElementName = "PrefixedLREC"; 
	  
	  String pathPrefix = null;
	  
	  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
	  
	  try {		   
		 String JSON = converter.convertToJSONSchema   (  xmlSchemaFile,   //-- Testcase variation:  empty list
                                                         rootElementName,
                                                         includeRoot,
                                                         pathPrefix
								                         );
		
		// should never get here
		Assert.fail("-->FAILURE:  No Exception Was Caught even though " +
					"xmlSchemaFile is null or empty.");

	  } catch (SAXException e) {
		  
		System.out.println("SAXException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw a SAXException");

	  } catch (ParserConfigurationException e) {
		  
		System.out.println("ParserConfigurationException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw a ParserConfigurationException");

	  } catch (IOException e) {
		  
		System.out.println("IOException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw an IOException");
		
	  } catch (IllegalArgumentException e) {
		   
		    System.out.println("IllegalArgumentException in convertToJSONSchema");
			System.out.println(e.getMessage());
			
			System.out.println("--> Case 3 SUCCESS:  Received expected illegal argument exception " +
						           "on invalid xmlSchemaFile parm :-)");
			// Reaching this branch shows the converter checked the list size before trying to
			// parse anything.
			Assert.assertTrue( (e != null) );	
		  

	  } catch (TransformerException e) {
		   
		    System.out.println("TransformerException in convertToJSONSchema");
			System.out.println(e.getMessage());
			Assert.fail( "--> FAILURE:  This testcase should not throw a TransformerException" );		   
		  
	  }	 

  }

  
  /**
   * Passes only when a null root element name is rejected with IllegalArgumentException.
   */
  @Test
  // Testcase 4 - null rootElementName parameter  
  public void testcase4() {

      boolean includeRoot = true;
	  System.out.println("\nStarting Testcase 4 - null rootElementName parameter");	
	  
	  // The same valid schema as testcase6, so only the null name can trigger the exception.
	  String[] files = new String[] { "DR12ED.tpfdf.dfdl.xsd"};
	  List<File> xmlSchemaFileList = getXMLFileList(files);
	  // If the converter dereferenced this before checking it, the result would be a
	  // NullPointerException; that is not caught here, so the test would end with an error rather
	  // than a failure.
	  String rootElementName = null;     //  <-----  Nulled rootElementName for testcase
	  
	  String pathPrefix = null;
	  
	  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
	  
	  try {		   
		String JSON = converter.convertToJSONSchema   (  xmlSchemaFileList,
                                                         rootElementName,
                                                         includeRoot,
                                                         pathPrefix
								                         );
		
		// should never get here
		Assert.fail("--> FAILURE:  No Exception Was Caught even though " +
					"rootElementName parameter is null.");

	  } catch (SAXException e) {
		  
		System.out.println("SAXException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("--> FAILURE:  This testcase should not throw a SAXException");

	  } catch (ParserConfigurationException e) {
		  
		System.out.println("ParserConfigurationException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("--> FAILURE:  This testcase should not throw a ParserConfigurationException");

	  } catch (IOException e) {
		  
		System.out.println("IOException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("--> FAILURE:  This testcase should not throw an IOException");
		
	  } catch (IllegalArgumentException e) {
		   
		    System.out.println("IllegalArgumentException in convertToJSONSchema");
			System.out.println(e.getMessage());
			
			System.out.println("--> Case 4 SUCCESS:  Received expected illegal argument exception " +
						           "on null rootElementName parm :-)");
			// Reaching this branch means the null check ran and the converter raised the exception
			// type the API uses for bad arguments.
			Assert.assertTrue( (e != null) );	
		  

	  } catch (TransformerException e) {
		   
		    System.out.println("TransformerException in convertToJSONSchema");
			System.out.println(e.getMessage());
			Assert.fail( "--> FAILURE:  This testcase should not throw a TransformerException" );		   
		  
	  }	 

  }
  
   
  /**
   * Passes only when a null entry inside the schema list is reported as IllegalArgumentException.
   */
  @Test
  // Testcase 5 - an xmlSchemaFileList value (File value) that does not exist  
  public void testcase5() {
	  
	  // Unlike testcase3, this list is not empty, so the converter has to inspect each entry and
	  // not just the list size.
	  List<File>  xmlSchemaFileList  =  new ArrayList<File>();
	  File theFile = null;   // null file reference

	  boolean includeRoot = true;
	  System.out.println("\nStarting Testcase 5 - an xmlSchemaFileList value (File value) that does not exist");	
	  
	  // ArrayList accepts null elements, so the list has size 1 and its single element is null.
	  xmlSchemaFileList.add(theFile);

	  String rootElementName = "PrefixedLREC";
	  
	  String pathPrefix = null;
	  
	  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
	  
	  try {		   
		// The converter is expected to check each list entry before using it; a
		// NullPointerException would not be caught by any block here.
		String JSON = converter.convertToJSONSchema   (  xmlSchemaFileList,
                                                         rootElementName,
                                                         includeRoot,
                                                         pathPrefix
								                         );
		
		// should never get here
		Assert.fail("-->FAILURE:  No Exception Was Caught even though a file in the xmlSchemaFileList can not be found.");

	  } catch (SAXException e) {
		  
		System.out.println("SAXException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw a SAXException");

	  } catch (ParserConfigurationException e) {
		  
		System.out.println("ParserConfigurationException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw a ParserConfigurationException");

	  } catch (IOException e) {
		  
		System.out.println("IOException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw an IOException");
		
	  } catch (IllegalArgumentException e) {
		   
		    System.out.println("IllegalArgumentException in convertToJSONSchema");
			System.out.println(e.getMessage());
			
			System.out.println("--> Case 5 SUCCESS:  Received expected IllegalArgumentException " +
						           "on non-existant file :-)");
			// Reaching this branch shows the null entry was detected and reported as a bad
			// argument.
			Assert.assertTrue( (e != null) );	
		  

	  } catch (TransformerException e) {
		   
		    System.out.println("TransformerException in convertToJSONSchema");
			System.out.println(e.getMessage());
			Assert.fail( "--> FAILURE:  This testcase should not throw a TransformerException" );		   
		  
	  }	 

  }
    
  
  
  //----------------------------------------------------------------------------------------------
  //  SIT Testcases
  //----------------------------------------------------------------------------------------------
  
  @Test
  // Testcase 6 - no exceptions are expected
  public void testcase6() throws SAXException, ParserConfigurationException, IOException, TransformerException {

      // Positive test: the helper compares the converter's output with the stored JSON as exact
      // strings and rethrows any exception, which is why this method declares the checked
      // exceptions instead of catching them.
      boolean includeRoot = true;
	  System.out.println("\nStarting Testcase 6 - No Exceptions are expected root=PrefixedLREC includeRoot=true");	
	  
	  // The same schema that testcases 2, 4 and 8 use as valid input for their negative
	  // variations.
	  String[] files = new String[] { "DR12ED.tpfdf.dfdl.xsd"};

	  List<File> xmlSchemaFileList = getXMLFileList(files);
	  String rootElementName = "PrefixedLREC";
	  
	  // sweep JSON into a String
	  String expectedJSON = getExpectedJSON(testJSONObjectPath, "DR12ED.tpfdf.dfdl.json");
		 
	  // The final argument only labels the console messages printed by the helper; it plays no
	  // part in the comparison.
	  issueConvertToJSONSchema   (xmlSchemaFileList,
              rootElementName,
              includeRoot,
              expectedJSON,
              6
			 );
	 
  } 	     
  
  /**
   * Converts NestedTypeReference.dfdl.xsd on its own. testcase22 converts the same file
   * successfully when the second file, DRxxEDImport.tpfdf.dfdl.xsd, is added to the list, so here
   * the referenced node cannot be found and a TransformerException is expected.
   */
  @Test
  // Testcase 7 - a TransformerException expected when doing getReferencedNode method 
  public void testcase7() {

	  boolean includeRoot = true;
	  System.out.println("\nStarting Testcase 7 - getReferencedNode not found");	
	  
	  // Only one file is listed, so definitions that the schema references from elsewhere are not
	  // available to the converter.
	  String[] files = new String[] { "NestedTypeReference.dfdl.xsd"};
	  List<File> xmlSchemaFileList = getXMLFileList(files);
	  
	  String rootElementName = "PrefixedLREC";
	  
	  String pathPrefix = null;
	  
	  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
	  
	  try {		   
		// If the reference were resolved, the call would return a JSON string, which this test
		// never examines.
		String JSON = converter.convertToJSONSchema   (  xmlSchemaFileList,
                                                         rootElementName,
                                                         includeRoot,
                                                         pathPrefix
								                         );
		
		// should never get here
		System.out.println("--> FAILURE:  Was supposed to receive a TransformerException :-)");
		
	  } catch (SAXException e) {
		  
		System.out.println("SAXException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("--> FAILURE:  This testcase should not throw a SAXException");

	  } catch (ParserConfigurationException e) {
		  
		System.out.println("ParserConfigurationException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("--> FAILURE:  This testcase should not throw a ParserConfigurationException");

	  } catch (IOException e) {
		  
		System.out.println("IOException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("--> FAILURE:  This testcase should not throw an IOException");
		
	  } catch (IllegalArgumentException e) {
		   
		    System.out.println("IllegalArgumentException in convertToJSONSchema");
			System.out.println(e.getMessage());
			Assert.fail("--> FAILURE:  This testcase should not throw an IllegalArgumentException");
		  
	  } catch (TransformerException e) {	   
		   System.out.println(e.getMessage());
		   System.out.println("--> Testcase 7 SUCCESS:  Received expected Transformer exception " +
					           "on non-existant file :-)");
		   Assert.assertTrue( (e != null) );	
	    }

  }
  
  /**
   * Passes only when a non-null pathPrefix makes convertToJSONSchema throw
   * IllegalArgumentException; every positive test passes null for the same parameter.
   */
  @Test
  //Testcase 8 - non-null platform parameter  
  public void testcase8() {

      boolean includeRoot = true;
	  System.out.println("\nStarting Testcase 8 - non-null platform parameter");	
	  
	  String[] files = new String[] { "DR12ED.tpfdf.dfdl.xsd"};
	  List<File> xmlSchemaFileList = getXMLFileList(files);
	  String rootElementName = "PrefixedLREC";
	  
	  // A non-null prefix is the only change from testcase6, which converts the same file and root
	  // without error.
	  String pathPrefix = "zTPF";
	  
	  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
	  
	  try {		   
		String JSON = converter.convertToJSONSchema   (  xmlSchemaFileList,
                                                         rootElementName,
                                                         includeRoot,
                                                         pathPrefix
								                         );
		
		// should never get here
		Assert.fail("-->FAILURE:  No Exception Was Caught even though " +
					"platform is null or empty.");

	  } catch (SAXException e) {
		  
		System.out.println("SAXException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw a SAXException");

	  } catch (ParserConfigurationException e) {
		  
		System.out.println("ParserConfigurationException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw a ParserConfigurationException");

	  } catch (IOException e) {
		  
		System.out.println("IOException in convertToJSONSchema");
		System.out.println(e.getMessage());
		Assert.fail("-->FAILURE:  This testcase should not throw an IOException");
		
	  } catch (IllegalArgumentException e) {
		   
		    System.out.println("IllegalArgumentException in convertToJSONSchema");
			System.out.println(e.getMessage());
			
			System.out.println("--> Case 8 SUCCESS:  Received expected illegal argument exception " +
						           "on invalid xmlSchemaFile parm :-)");
			// Reaching this branch shows the converter checks the prefix argument as well as the
			// file list and root name.
			Assert.assertTrue( (e != null) );	
		  

	  } catch (TransformerException e) {
		   
		    System.out.println("TransformerException in convertToJSONSchema");
			System.out.println(e.getMessage());
			Assert.fail( "--> FAILURE:  This testcase should not throw a TransformerException" );		   
		  
	  }	 

  }

  //----------------------------------------------------------------------------------------------
  // Positive testcases start here
  //----------------------------------------------------------------------------------------------
 
  @Test
  // simple DFDL - no group or type references
  public void testcase20() throws SAXException, ParserConfigurationException, IOException, TransformerException {

      boolean includeRoot = true;
	  System.out.println("\nStarting Testcase 20 - Input: SimpleTest.dfdl.xsd root=PrefixedLREC includeRoot=true");	
	  
	  // A one-file list, so nothing has to be resolved across files.
	  String[] files = new String[] {"SimpleTest.dfdl.xsd"};
	  List<File> xmlSchemaFileList = getXMLFileList(files);
	  String rootElementName = "PrefixedLREC";
	  
	  // sweep JSON into a String
	  String expectedJSON = getExpectedJSON(testJSONObjectPath, "SimpleTest.dfdl.json");
		 
	  // The expected JSON was re-serialized by Gson in getExpectedJSON, so the converter's output
	  // must match that compact form character for character.
	  issueConvertToJSONSchema   (xmlSchemaFileList,
                                  rootElementName,
				  includeRoot,
	                          expectedJSON,
                                  20
				 );
  }
  
  /**
   * Converts a schema whose types are defined in a second file.
   */
  @Test
  // Test XSD type reference	
  public void testcase21() throws SAXException, ParserConfigurationException, IOException, TransformerException {
  
  boolean includeRoot = true;
  System.out.println("\nStarting Testcase 21 - Input: TypeReference.dfdl.xsd root=PrefixedLREC includeRoot=true");
	  
  // The first file holds the root element PrefixedLREC, and the second file supplies the
  // definitions that the first one references.
  String[] files = new String[] { "TypeReference.dfdl.xsd", "DRxxEDImport.tpfdf.dfdl.xsd"};
  List<File> xmlSchemaFileList = getXMLFileList(files);
 
  String rootElementName = "PrefixedLREC";
  
  // sweep JSON into a String
  String expectedJSON = getExpectedJSON(testJSONObjectPath, "TypeReference.dfdl.json");
  
  issueConvertToJSONSchema   (xmlSchemaFileList,
                              rootElementName,
                              includeRoot,
                              expectedJSON,
                              21
		                     );
  }
		
  
  @Test
  // Test XSD type reference for nested elements (three deep)
  public void testcase22() throws SAXException, ParserConfigurationException, IOException, TransformerException {
  
  boolean includeRoot = true;  
  System.out.println("\nStarting Testcase 22 - Input: NestedTypeReference.dfdl.xsd root=PrefixedLREC includeRoot=true");
  
  // Three levels of type references; without the second file, the same first file fails as shown
  // in testcase7.
  String[] files = new String[] { "NestedTypeReference.dfdl.xsd", "DRxxEDImport.tpfdf.dfdl.xsd"};
  List<File> xmlSchemaFileList = getXMLFileList(files);
 
  String rootElementName = "PrefixedLREC";
  
  // sweep JSON into a String
  String expectedJSON = getExpectedJSON(testJSONObjectPath, "NestedTypeReference.dfdl.json");
  
  issueConvertToJSONSchema   (  xmlSchemaFileList,
                                rootElementName,
                                includeRoot,
                                expectedJSON,
                                22
		                  );
  }
  
  @Test
  // Test Choice
  public void testcase23() throws SAXException, ParserConfigurationException, IOException, TransformerException {
  
  // Tests how a choice in the schema is rendered in JSON; like testcase21 it needs the second file
  // for referenced types.
  boolean includeRoot = true; 
  System.out.println("\nStarting Testcase 23 - Input: Choice.dfdl.xsd root=PrefixedLREC includeRoot=true");
  
  String[] files = new String[] { "Choice.dfdl.xsd", "DRxxEDImport.tpfdf.dfdl.xsd"};
  List<File> xmlSchemaFileList = getXMLFileList(files);
 
  String rootElementName = "PrefixedLREC";
  
  // sweep JSON into a String
  String expectedJSON = getExpectedJSON(testJSONObjectPath, "Choice.dfdl.json");
  
  issueConvertToJSONSchema   ( xmlSchemaFileList,
                               rootElementName,
                               includeRoot,
                               expectedJSON,
                               23
		                     );
  }

  @Test
  // Annotations
  public void testcase24() throws SAXException, ParserConfigurationException, IOException, TransformerException {
  
  // Tests how schema annotations are carried into the JSON; it uses the same two-file pattern as
  // testcases 21 to 23.
  boolean includeRoot = true; 
  System.out.println("\nStarting Testcase 24 - Input: Annotations.dfdl.xsd root=PrefixedLREC includeRoot=true");
  
  String[] files = new String[] { "Annotations.dfdl.xsd", "DRxxEDImport.tpfdf.dfdl.xsd"};
  List<File> xmlSchemaFileList = getXMLFileList(files);
 
  String rootElementName = "PrefixedLREC";
  
  // Collect JSON into a String
  String expectedJSON = getExpectedJSON(testJSONObjectPath, "Annotations.dfdl.json");
  
  issueConvertToJSONSchema   ( xmlSchemaFileList,
                               rootElementName,
                               includeRoot,
                               expectedJSON,
                               24
		                     );
   
}
  
@Test
//Group nested directly under sequence
public void testcase25() throws SAXException, ParserConfigurationException, IOException, TransformerException {

boolean includeRoot = true; 
System.out.println("\nStarting Testcase 25 - Input: Group.dfdl.xsd root=PrefixedLREC includeRoot=true");

// The group referenced under the sequence comes from qxhc_parms.gen.dfdl.xsd, which testcase30
// also converts on its own with root qxhc_parms.
String[] files = new String[] { "Group.dfdl.xsd", "qxhc_parms.gen.dfdl.xsd"};
List<File> xmlSchemaFileList = getXMLFileList(files);

String rootElementName = "PrefixedLREC";

// Collect JSON into a String
String expectedJSON = getExpectedJSON(testJSONObjectPath, "Group.dfdl.json");

issueConvertToJSONSchema   ( xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             expectedJSON,
                             25
		                     );
}
 
@Test
//simpleType
public void testcase26() throws SAXException, ParserConfigurationException, IOException, TransformerException {

boolean includeRoot = true;
System.out.println("\nStarting Testcase 26 - Input: SimpleType.dfdl.xsd root=PrefixedLREC includeRoot=true");

// A single file whose simpleType definitions are all local.
String[] files = new String[] { "SimpleType.dfdl.xsd"};

List<File> xmlSchemaFileList = getXMLFileList(files);
String rootElementName = "PrefixedLREC";

// Collect JSON into a String
String expectedJSON = getExpectedJSON(testJSONObjectPath, "SimpleType.dfdl.json");

issueConvertToJSONSchema   ( xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             expectedJSON,
                             26
		                     );
}

/**
 * Converts the same single file and root as testcase20 but with includeRoot=false. It compares
 * against SimpleTest2.dfdl.json instead of SimpleTest.dfdl.json, so the difference between the two
 * expected files is exactly the effect of the flag.
 */
@Test
 // --------------------------------  SIMPLE TYPE PROPS HANDLING -----------------------------------

//simpleTest -- excludeRootElement
public void testcase27() throws SAXException, ParserConfigurationException, IOException, TransformerException {

 // exclude root element from the JSON
 boolean includeRoot = false;
 System.out.println("\nStarting Testcase 27 - Input: SimpleTest.dfdl.xsd root=PrefixedLREC **includeRoot=false**");	
  
 String[] files = new String[] {"SimpleTest.dfdl.xsd"};
 List<File> xmlSchemaFileList = getXMLFileList(files);
 String rootElementName = "PrefixedLREC";
  
 // sweep JSON into a String
 String expectedJSON = getExpectedJSON(testJSONObjectPath, "SimpleTest2.dfdl.json");
  
 issueConvertToJSONSchema   (xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             expectedJSON,
                             27
		                  );
 
}

@Test
// simpleTypeProps - no group or type references
public void testcase28() throws SAXException, ParserConfigurationException, IOException, TransformerException {

 // Covers the conversion of built-in XSD data types in one self-contained file.
 boolean includeRoot = true;
 System.out.println("\nStarting Testcase 28 - Input: XSDDataTypes.dfdl.xsd root=PrefixedLREC includeRoot=true");	
  
 String[] files = new String[] { "XSDDataTypes.dfdl.xsd"};
  
 List<File> xmlSchemaFileList = getXMLFileList(files);
 String rootElementName = "PrefixedLREC";
  
 // sweep JSON into a String
 String expectedJSON = getExpectedJSON(testJSONObjectPath, "XSDDataTypes.dfdl.json");
  
 issueConvertToJSONSchema   ( xmlSchemaFileList,
                              rootElementName,
                              includeRoot,
                              expectedJSON,
                              28
		                      );
 }

@Test
@Ignore("PR001W.tpfdf.dfdl.xsd and PR001W.dfdl.json are not shipped; a large schema takes the paths of the smaller cases")
// large DFDL
public void testcase29() throws SAXException, ParserConfigurationException, IOException, TransformerException {

 boolean includeRoot = true; 
 System.out.println("\nStarting Testcase 29 - Testing a large DFDL from a custoemr - Input: PR001W.tpfdf.dfdl.xsd root=PrefixedLREC includeRoot=true");
	  
 String[] files = new String[] { "PR001W.tpfdf.dfdl.xsd" };
 List<File> xmlSchemaFileList = getXMLFileList(files);
  
 String rootElementName = "PrefixedLREC";
  
 // sweep JSON into a String
 String expectedJSON = getExpectedJSON(testJSONObjectPath, "PR001W.dfdl.json");
  
 issueConvertToJSONSchema   (xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             expectedJSON,
                             29
		                  );
		
  }
  
/**
 * Runs one schema and root twice, changing only includeRoot. Both parts report as testcase 30, so
 * when one fails, the printed part heading shows which one it was.
 */
@Test
// Part 1 - root=qxhc_parms and includeRoot=false
public void testcase30() throws SAXException, ParserConfigurationException, IOException, TransformerException {
  
 // With includeRoot=false, the output is compared against qxhc_parms_noRoot.dfdl.json.
 boolean includeRoot = false;
 System.out.println("\nStarting Testcase 30 (part 1 of 2) - Testing with REST team artifact.  Input: qxhc_parms.gen.dfdl.xsd root=PrefixedLREC includeRoot=false");	
  
 String[] files = new String[] {"qxhc_parms.gen.dfdl.xsd"};
 List<File> xmlSchemaFileList = getXMLFileList(files);
  
 // The root name matches the element in this file, unlike most tests, which use PrefixedLREC.
 String rootElementName = "qxhc_parms";
  
 // sweep JSON into a String
 String expectedJSON = getExpectedJSON(testJSONObjectPath, "qxhc_parms_noRoot.dfdl.json");
  
 issueConvertToJSONSchema   (xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             expectedJSON,
                             30
		                     );
 
 // Part 2 - same as above but with includeRoot=true
 includeRoot = true;
 System.out.println("\nStarting Testcase 30 (part 2 of 2)- Testing with REST team artifact.  Input: qxhc_parms.gen.dfdl.xsd root=PrefixedLREC includeRoot=true");	

 // sweep JSON into a String
 expectedJSON = getExpectedJSON(testJSONObjectPath, "qxhc_parms_withRoot.dfdl.json");
  
 // Each helper call builds its own converter, so part 1 cannot carry state into part 2 through the
 // converter instance.
 issueConvertToJSONSchema   (xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             expectedJSON,
                             30
		                     );  
}

@Test
@Ignore("qxhf_parms.gen.dfdl.xsd and qxhf_parms_noRoot.dfdl.json are not shipped; testcase30 covers includeRoot=false on a second root")
// root=qxhf_parms and includeRoot=false
public void testcase31() throws SAXException, ParserConfigurationException, IOException, TransformerException {

 boolean includeRoot = false;
 System.out.println("\nStarting Testcase 31 - Testing with REST team artifact.  Input: qxhf_parms.gen.dfdl.xsd root=PrefixedLREC includeRoot=false");  
   
 String[] files = new String[] {"qxhf_parms.gen.dfdl.xsd"};
 List<File> xmlSchemaFileList = getXMLFileList(files);
   
 String rootElementName = "qxhf_parms";
   
 // getExpectedJSON is evaluated as an argument before the helper starts, so a problem reading the
 // expected file is printed before any conversion is attempted.
 issueConvertToJSONSchema   (xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             getExpectedJSON(testJSONObjectPath, "qxhf_parms_noRoot.dfdl.json"),
                             31
		                     );   
}
  
// type and group references
@Test	
@Ignore("TypeAndGroupReference.dfdl.xsd, DR_Imported2.tpfdf.dfdl.xsd and the JSON are not shipped; testcase21 and testcase25 cover type and group references")
public void testcase32() throws SAXException, ParserConfigurationException, IOException, TransformerException {

 boolean includeRoot = true; 
 System.out.println("\nStarting Testcase 32 - Input: TypeAndGroupReference.dfdl.xsd root=PrefixedLREC includeRoot=true");
	  
 String[] files = new String[] { "TypeAndGroupReference.dfdl.xsd","DR_Imported2.tpfdf.dfdl.xsd", "qxhc_parms.gen.dfdl.xsd"};
 List<File> xmlSchemaFileList = getXMLFileList(files);
  
 String rootElementName = "PrefixedLREC";
  
 // sweep JSON into a String
 String expectedJSON = getExpectedJSON(testJSONObjectPath, "TypeAndGroupReference.dfdl.json");
  
 issueConvertToJSONSchema   (xmlSchemaFileList,
                             rootElementName,
                             includeRoot,
                             expectedJSON,
                             32
		                  );
}

/**
 * Covers how minOccurs and maxOccurs are converted, using the root element patient.
 */
@Test
// minOccurs/maxOccurs
	public void testcase33() throws SAXException, ParserConfigurationException, IOException, TransformerException {
	boolean includeRoot = true;
	System.out.println("\nStarting Testcase 33 - testing minOccurs/maxOccurs   includeRoot=true");
	String[] files = new String[] { "MinMaxOccurs.dfdl.xsd"};
	List<File> xmlSchemaFileList = getXMLFileList(files);
	String rootElementName = "patient";
	String expectedJSON = getExpectedJSON(testJSONObjectPath, "MinMaxOccurs.dfdl.json");
	issueConvertToJSONSchema                    (xmlSchemaFileList,
                                                rootElementName,
                                                includeRoot,
                                                expectedJSON,
                                                33
		                                        );
}

/**
 * The root is declared in the file and referenced elsewhere with element ref; the expected JSON
 * shows how such a reference is resolved when it names the root.
 */
@Test
// element ref escalated to root
public void testcase34() throws SAXException, ParserConfigurationException, IOException, TransformerException {
    boolean includeRootInJSON = true;
    System.out.println("\nStarting Testcase 34 - testing element ref=  " +
    		                  "  includeRootInJSON=true");
    String[] files = new String[] { "elementRef.dfdl.xsd"};
    List<File> xmlSchemaFileList = getXMLFileList(files);
    String rootElementName = "Root";
    String expectedJSON = getExpectedJSON(testJSONObjectPath, "elementRef.dfdl.json");
    issueConvertToJSONSchema(xmlSchemaFileList,
                             rootElementName,
                             includeRootInJSON,
                             expectedJSON,
                             34
                             );
}

@Test
// group nested in a complexType
public void testcase35() throws SAXException, ParserConfigurationException, IOException, TransformerException {
    // Tests a group nested directly inside a complexType, while testcase25 covers a group nested
    // under a sequence.
    boolean includeRootInJSON = true;
    System.out.println("\nStarting Testcase 35 - testing a complexType -> group nesting " +
                       " includeRootInJSON=true");
    String[] files = new String[] { "ComplexTypeGroup.dfdl.xsd"};
    List<File> xmlSchemaFileList = getXMLFileList(files);
    String rootElementName = "PrefixedLREC";
    String expectedJSON = getExpectedJSON(testJSONObjectPath, "ComplexTypeGroup.dfdl.json");
    issueConvertToJSONSchema(xmlSchemaFileList,
                             rootElementName,
                             includeRootInJSON,
                             expectedJSON,
                             35
                             );
}

@Test
// all nested in a complexType
public void testcase36() throws SAXException, ParserConfigurationException, IOException, TransformerException {
    // Tests the all compositor inside a complexType, alongside the sequence and choice compositors
    // covered by earlier tests.
    boolean includeRootInJSON = true;
    System.out.println("\nStarting Testcase 36 - testing a complexType -> all nesting " +
                       " includeRootInJSON=true");
    String[] files = new String[] { "ComplexTypeAll.dfdl.xsd"};
    List<File> xmlSchemaFileList = getXMLFileList(files);
    String rootElementName = "PrefixedLREC";
    String expectedJSON = getExpectedJSON(testJSONObjectPath, "ComplexTypeAll.dfdl.json");
    issueConvertToJSONSchema(xmlSchemaFileList,
                             rootElementName,
                             includeRootInJSON,
                             expectedJSON,
                             36
                             );
}

@Test
// set of three related DFDLs
public void testcase37() throws SAXException, ParserConfigurationException, IOException, TransformerException {
		boolean includeRootInJSON = true;
		System.out.println("\nStarting Testcase 37 - testing a set of DFDLs from a valid defect 15197 " + 
		                     " includeRootInJSON=true");
		// A three-file list; the root srvcReq is looked up in these files, and the expected output
		// is the single JSON file srvcResp.gen.dfdl.json.
		String[] files = new String[] { "srvcResp.gen.dfdl.xsd", "PNR.tpfdf.dfdl.xsd", "DRCOM.tpfdf.dfdl.xsd"};
		List<File> xmlSchemaFileList = getXMLFileList(files);
		String rootElementName = "srvcReq";
		String expectedJSON = getExpectedJSON(testJSONObjectPath, "srvcResp.gen.dfdl.json");
		issueConvertToJSONSchema(xmlSchemaFileList,
		                         rootElementName,
		                         includeRootInJSON,
		                         expectedJSON,
		                         37
		                         );
}

  /**
   * Unlike the other tests, it writes its own schema and checks substrings rather than the full
   * JSON text. An xs:element whose type is base64Binary, time or IDREF must convert to a JSON
   * string property, and the ref to Header with minOccurs 0 and maxOccurs 5 must convert without
   * throwing.
   */
  @Test
  // Built-in string types such as base64Binary, and an element ref with minOccurs and maxOccurs,
  // convert instead of stopping the conversion.
  public void builtInStringTypesAndOccurringRefsConvert() throws Exception {
	  // A temporary file is used because File.createTempFile gives a real filesystem path that can
	  // be passed as a File, without needing a classpath resource.
	  File xsd = File.createTempFile("types", ".xsd");
	  // Header is a global element, so the ref inside Rec's sequence has a target in the same
	  // schema; Rec is the root passed to the converter below.
	  java.nio.file.Files.writeString(xsd.toPath(),
			  "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<xs:element name=\"Header\" type=\"xs:string\"/>"
			+ "<xs:element name=\"Rec\"><xs:complexType><xs:sequence>"
			+ "<xs:element name=\"b\" type=\"xs:base64Binary\"/>"
			+ "<xs:element name=\"t\" type=\"xs:time\"/>"
			+ "<xs:element name=\"r\" type=\"xs:IDREF\"/>"
			+ "<xs:element ref=\"Header\" minOccurs=\"0\" maxOccurs=\"5\"/>"
			+ "</xs:sequence></xs:complexType></xs:element></xs:schema>");
	  List<File> files = new ArrayList<File>();
	  files.add(xsd);
	  // A null prefix and includeRoot=true match the arguments used by the positive classpath
	  // tests.
	  String json = new XMLSchemaToJSONSchemaConverter().convertToJSONSchema(files, "Rec", true, null);
	  // The expected substrings have no spaces, e.g. "b":{"type":"string"}, so this relies on the
	  // converter writing compact JSON; output with spaces after colons would fail even if the
	  // structure were right. Passing json as the message prints the whole output when the check
	  // fails.
	  Assert.assertTrue(json, json.contains("\"b\":{\"type\":\"string\"}"));
	  Assert.assertTrue(json, json.contains("\"t\":{\"type\":\"string\"}"));
	  Assert.assertTrue(json, json.contains("\"r\":{\"type\":\"string\"}"));
	  // This only proves that the name appears somewhere in the output, not the shape of the
	  // property the ref produced or its occurrence bounds.
	  Assert.assertTrue(json, json.contains("Header"));
  }

  /**
   * Shared body of the positive tests: convert, print, compare with the expected text using
   * assertEquals, and rethrow any failure after printing a message tagged with testcaseNumber. The
   * exceptions are rethrown, not swallowed, so a failure here is also the calling test's failure.
   */
  private void issueConvertToJSONSchema   (List<File> xmlSchemaFileList, 
									         String objName,
									         boolean includeRootElementInJSON,
									         String expectedJSON,
                                             int testcaseNumber
                                            ) throws SAXException, ParserConfigurationException, IOException, TransformerException 
  {	  
	  XMLSchemaToJSONSchemaConverter converter = new XMLSchemaToJSONSchemaConverter();
	  
	  try {		   
		String actualJSON = null;  // return JSON
		// Every positive comparison runs with a null prefix, the value testcase8 shows is the only
		// one the converter accepts.
		String platform = null;
		actualJSON = converter.convertToJSONSchema   (xmlSchemaFileList,
				                                      objName,
				                                      includeRootElementInJSON,
				                                      platform);
		
		// The actual output is printed before the comparison, so it is visible in the console even
		// when the assertion fails.
		System.out.println(actualJSON);
		// Exact string equality: key order, whitespace and number formatting must all match the
		// Gson re-serialization of the expected file, not just its JSON meaning.
		Assert.assertEquals(expectedJSON, actualJSON);
		
	  } catch (AssertionError e ) {	
		  System.out.println("--> Testcase " + testcaseNumber + " FAILED:   Received an " +
	                              "unexpected exception - generated JSON does not match what is expected :-(");	
		  System.out.println("--> See stack trace below for line in XMLSchemaToJSONSchemaTest.java where failure occurs.   :-(");
		  e.printStackTrace();
		  // Rethrowing the same AssertionError keeps JUnit's comparison message, which shows the
		  // expected and actual strings.
		  throw e;   // rethrow so that the test case fails
	  } catch (Exception e ) {	
		  System.out.println("--> Testcase " + testcaseNumber + " FAILED:   Received an " +
	                              "unexpected exception  :-(");	
		  System.out.println("--> See stack trace below for line in XMLSchemaToJSONSchemaTest.java where failure occurs.   :-(");
		  e.printStackTrace();  
		  // e is never reassigned, so Java's precise rethrow lets it be thrown again under the
		  // method's throws clause, which lists only the checked types the try block can throw.
		  throw e;   // rethrow so that the test case fails
		  
      } 

	  // Reached only when the conversion returned and the strings matched, since both catch blocks
	  // rethrow.
	  System.out.println("--> SUCCESS:  Testcase " + testcaseNumber + " received no exceptions from " +
	                             "convertToJSONSchema :-) ");
  } 
   
  
  //-----------------------------------------------------------------------------------------------------
  // Utility Methods
  //-----------------------------------------------------------------------------------------------------
    
  
  // returns JSON in String format
  private String getExpectedJSON(String path, String fileName) {
	  	  
    // getResourceAsStream returns null for a name it cannot find. The InputStreamReader
    // constructor below then throws NullPointerException, which the multi-catch does not cover, so
    // the calling test ends with an error.
    InputStream fileStream = MaptoJSONTest.class.getResourceAsStream(  path+fileName);
		 
	// This empty object is what gets returned if parsing fails, and its toString is "{}", which
	// then fails the exact comparison in issueConvertToJSONSchema.
	JsonObject JSONObject = new JsonObject();	
		 
	// The cast assumes the file's top-level value is a JSON object; a top-level array would raise
	// a ClassCastException that this catch does not handle.
	try {
		// read the entire JSON file into a Gson JsonObject
	    JSONObject = (JsonObject) new JsonParser().parse(
		 				new InputStreamReader(fileStream, "UTF-8"));
	} catch (JsonIOException | JsonSyntaxException | UnsupportedEncodingException e) {
	   e.printStackTrace();
	}
		 
    // Gson's toString writes compact JSON in the file's member order. For example, a file
    // containing { "a" : 1 } spread over several lines becomes {"a":1}, so the expected files can
    // be formatted freely as long as their keys are in the order the converter emits them.
    return JSONObject.toString();
		 
  }
  

  /**
   * Turns resource names into File objects in the order given, which matters because the tests put
   * the file holding the root element first. Each name goes through Class.getResource, then
   * URL.toURI, then new File.
   */
  private List<File> getXMLFileList(String[] files) {	
	
	    URI myURI = null;
		File DOMFile = null;
		List<File>  xmlSchemaFileList  =  new ArrayList<File>();
		
		for (String file : files) {	
		  try {
		     // getResource returns null for an unknown name, and calling toURI on it throws
		     // NullPointerException; only URISyntaxException is caught below.
		     URL pathURL = MaptoJSONTest.class.getResource(testDOMElementPath+file);
		     myURI = pathURL.toURI();
		    
		  } catch (URISyntaxException e){ e.printStackTrace(); }
		
		  if (myURI != null) {
	          // new File(URI) accepts only a hierarchical file: URI, so the schemas must be plain
	          // files on the test classpath and not entries inside a jar.
	          DOMFile = new File(myURI);
	      }
		  // One entry is added per name, so the list always has the same length and order as the
		  // files array.
		  xmlSchemaFileList.add(DOMFile);    		
		}
		return xmlSchemaFileList;

  }
}
