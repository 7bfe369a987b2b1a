/*
 * Loads YAML either from a packaged resource or from a file through FileResource, and wraps a
 * top-level mapping in a NestedObjectMap. It also writes maps back out as YAML. Each public method
 * records its path in filePath first, because getYamlObject uses that field in its error messages.
 * Read failures come back as null, while write failures are only printed or logged, never thrown.
 */
package com.ibm.tpf.rtmc.utilities;

import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlResource<K, V> {
	
	///////////////////////////////////////////////////////
	// Static Data
	///////////////////////////////////////////////////////
	protected static final String COPYRIGHT = 
	  "Licensed Materials - Property of IBM 5748-T15 \u00a9 Copyright IBM Corp. 2018, 2021 All Rights Reserved. US Government "
	  + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	static String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright IBM Corp. 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}


	
	/**
	 * Holds the path of the most recent load or save; the shared parse step reads it only to name
	 * the file in log messages.
	 */
	String filePath;
	FileResource resource;
	
	public YamlResource() {
		this(false);
	}
	
	/**
	 * The flag is passed on unchanged to the FileResource that opens every input stream.
	 */
	public YamlResource(boolean bypass_missing_log) {
		resource = new FileResource(bypass_missing_log);
	}
	
	/**
	 * Reads a packaged resource through FileResource. Returns null when the resource is missing,
	 * empty or unparsable. getYamlObject closes the stream after parsing, and close failures are
	 * only printed.
	 */
	public NestedObjectMap<K, V> loadPackageYaml(final String filePath) {
		
		this.filePath = filePath;
		
		InputStream packageFile = resource.getPackageFile(filePath);
		
		NestedObjectMap<K, V> nestedMap = getYamlObject(packageFile);

		return nestedMap;
	}
	
	/**
	 * Same flow as loadPackageYaml, but the stream comes from FileResource.getFile instead of the
	 * packaged resources.
	 */
	public NestedObjectMap<K, V> loadYaml(final String filePath) {
		
		this.filePath = filePath;
		
		FileInputStream packageFile = resource.getFile(filePath);
		
		NestedObjectMap<K, V> nestedMap = getYamlObject(packageFile);

		return nestedMap;
	}
	
	/**
	 * Truncates and rewrites the file in block style with two-space indents. A
	 * FileNotFoundException, for example a missing parent directory, is only printed, so the
	 * caller cannot tell that the save failed.
	 */
	public void saveYaml(final String filePath, NestedObjectMap<String, String> properties) {
		
		this.filePath = filePath;
		
		try {
		    OutputStream outputStream = new FileOutputStream(filePath);
		    Writer outputStreamWriter = new OutputStreamWriter(outputStream);
		    
		    try {
		    	DumperOptions options = new DumperOptions();
                options.setIndent(2);
                options.setPrettyFlow(true);
                options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
                Yaml yaml = new Yaml(options);                
          
                yaml.dump(properties, outputStreamWriter);
                // The writer is closed here and again in finally; closing an already closed writer
                // has no effect.
                outputStreamWriter.close();
                
			} catch (IOException e) {
				System.out.println(e);
				e.printStackTrace();
			} finally {
				try {
					outputStreamWriter.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

    /**
     * Opens the file in append mode, so the dump is added after the existing content rather than
     * replacing it, and it uses SnakeYAML's default dump options rather than the block style of
     * saveYaml.
     */
    public void updateYamlFile(final String filePath, NestedObjectMap<String, Object> properties) {
        
        this.filePath = filePath;
        
        try {
            RTMCLog log = RTMCLog.get_instance();
            OutputStream outputStream = new FileOutputStream(filePath, true);
            Writer outputStreamWriter = new OutputStreamWriter(outputStream);
                                      
            try {
                Yaml yaml  = new Yaml();
                yaml.dump(properties, outputStreamWriter);
                outputStreamWriter.close();
                
            } catch (IOException IoexceptionError) {
                log.logMsg(IoexceptionError.toString());
            } finally {
                try {
                    outputStream.close();
                    outputStreamWriter.close();
                } catch (IOException closingError) {
                    log.logMsg(closingError.toString());
                }
            }
        } catch (FileNotFoundException missingFileException) {
            RTMCLog log = RTMCLog.get_instance();
            log.logMsg(missingFileException.toString());
        }
    }
	
	/**
	 * Returns null for a null stream, an empty document, a syntax error or a top level that is not
	 * a mapping. The SafeConstructor builds only standard YAML types such as maps, lists and
	 * scalars, not arbitrary Java classes. A stream that is not null is closed once it is read.
	 */
	private NestedObjectMap<K, V>  getYamlObject(final InputStream fileStream) {
		
		if (fileStream == null) {
			return null;
		}
		

        Object yamlObject;
        
        try {
    		LoaderOptions loaderOptions = new LoaderOptions();
    		// An unchecked cast: only the top-level type is checked at run time, while the key and
    		// value types are not. A top-level list or scalar raises ClassCastException and
    		// returns null.
    		Yaml yaml = new Yaml(new SafeConstructor(loaderOptions));
			yamlObject = yaml.load(fileStream);

			if (yamlObject == null) {
				return null;				
			}
		} catch (YAMLException e) {
			// Syntax errors are logged with the recorded filePath, printed with their stack trace,
			// and returned as null; the finally block still closes the stream.
			RTMCLog log = RTMCLog.get_instance();
			String message = String.format("RTMC0710E The %s YAML file could not be loaded because of the syntax errors in the file.", filePath);
			log.logMsg(message);
			
			System.out.println(e + Arrays.toString(e.getStackTrace()));
			log.logDebugMsg(Level.SEVERE, e.getMessage());
			
			return null;
		} finally {
			try {
				fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        
        try {
            // SnakeYAML builds YAML mappings as LinkedHashMap, so a top-level mapping passes this
            // cast and keeps its key order.
            LinkedHashMap<K, V> yamlMap = (LinkedHashMap<K, V>)yamlObject;
            return new NestedObjectMap<>(yamlMap);
        } catch (YAMLException | ClassCastException e) {	
			RTMCLog log = RTMCLog.get_instance();
			String message = String.format("RTMC0710E The %s YAML file could not be loaded because of the syntax errors in the file.", filePath);
			log.logMsg(message);
			log.logDebugMsg(Level.SEVERE, e.getMessage());
			
			return null;
        }
	}
}
