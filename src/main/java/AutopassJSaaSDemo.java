import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.demo.AutopassJSaaSAPI;
import com.hp.autopassj.demo.AutopassJSaaSDemoConstants;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Scanner;

/**
 * 
 * This class parses the input arguments given by the user. Following arguments are considered valid:
 * 
 * <ul>
 * <li><tt> -c pathToPropertyFile </tt>: Path name of the property file used to configure the authorization service</li>
 * <li><tt> -h </tt>: Shows On-line help</li>
 * </ul>
 * 
 * 
 * 
 * Invalid argument causes the usage of the program to be printed.
 *
 */
public class AutopassJSaaSDemo {

	private String[] m_commandLineArguments = null;
	private String m_configFilePath = null;
	private String m_callback_datasource_object=null;
	private String m_scheduler_object=null;
	private String m_scheduler_delay=null;
	private String m_secretkey_scheduler_object=null;
	private String m_secretkey_scheduler_delay=null;
	private HashMap<String,Object> m_properties = new HashMap<String, Object>();
	private ArrayList<String> m_apiArgs = new ArrayList<String>();
	public static ArrayList<String> m_arrPDFs=new ArrayList<String>();
	
	private Hashtable<String, Integer> m_apiNames = null;
	private boolean m_isHelp = false;
	
	private static final Package PACKAGE = AutopassJSaaSAPI.class.getPackage();

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/**
	 * Constructor that will parse the arguments to set various values.
	 * @param argCommandLineArguments The command line arguments to be parsed.
	 * @throws IllegalArgumentException Indicates invalid argument or combination of arguments.
	 */
	public AutopassJSaaSDemo(String[] argCommandLineArguments) throws IllegalArgumentException {
		m_commandLineArguments = argCommandLineArguments;
		getArguments();
	}

	/**
	 * Parses arguments and populates various values. Following arguments are valid:
	 * <ul>
	 * <il>-c <- Path name of the property file used to configure the Concurrent License service
	 * <il>-h <- Shows On-line help
	 * </ul>
	 * If an invalid argument is detected, the IllegalArgumentException is thrown.
	 */
	private void getArguments() {
		int length = m_commandLineArguments.length;
		int i = 0;
		try {
			if(length == i) {
				throw new IllegalArgumentException(MESSAGES.getMessage("exception.no.arg.supplied"));
			}else {
				while (i < length) {
					String arg = m_commandLineArguments[i++];
					if (!arg.startsWith("-")) {
						throw new IllegalArgumentException(MESSAGES.getFormattedMessage("exception.illegal.argument", arg));
					}
					if (arg.equals("-c")) {
						m_configFilePath = m_commandLineArguments[i++];
					}
					else if(arg.equals("-cb"))
					{
						m_callback_datasource_object=m_commandLineArguments[i++];
					}
					else if(arg.equals("-ls"))
					{
						m_scheduler_object=m_commandLineArguments[i++];
						
						// the literal "null" leaves the scheduler delay unset
						if(m_commandLineArguments[i].equals("null")==false)
						{						
						m_scheduler_delay=m_commandLineArguments[i];
						}
						i++;
					}
					else if (arg.equals("-help") || arg.equals("-h")) {
						AutopassJSaaSDemoConstants.printUsage();
						System.exit(AutopassJSaaSDemoConstants.SUCCESS);
					} else {
						throw new IllegalArgumentException(MESSAGES.getFormattedMessage("exception.unknown.argument", arg));
					}
				}
			}}
		catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
			throw new IllegalArgumentException(MESSAGES.getMessage("exception.arguments.not.enough"));
		} 
		// Only reached when every flag parsed. "-h" exits the process before this line.
		m_apiNames = AutopassJSaaSDemoConstants.getAPINamesTable();
	}

	/**
	 * Get individual arguments as an array. 
	 * @param argString argString inputed as command line
	 * @return list of arguments, quoted parts joined into single entries
	 */
	private ArrayList<String> getApiArguments(String argString){
		ArrayList<String> apiList = new ArrayList<String>();
		if(StringUtils.isNullOrWhitespace(argString)) {
			System.out.println(MESSAGES.getMessage("info.api.not.found"));
		}else {
			ArrayList<String> arrayList = StringUtils.getTokens(argString, " ");
			int size = arrayList.size();
			int count=0;
			try {
				while(count<size){
				    String api=arrayList.get(count);
				    if(api.startsWith("\"") && api.endsWith("\"")){
						apiList.add(api.substring(1, api.length()-1));
						count++;
					}else if(api.startsWith("\"")){
						StringBuffer apiStr1 = new StringBuffer(api.substring(1));
						count++;
						// Joins tokens until one ends with a quote, so "a b c" yields the single
						// entry a b c. If no closing quote follows, get() throws and the catch
						// below returns the entries collected so far.
						while(true){
							api=arrayList.get(count); 
							if (api.endsWith("\"")){
								break;
							}else{
								apiStr1.append( " " ); 
								apiStr1.append(api); 
								count++;
							}
						}
						// The closing token is appended after a space with its trailing quote
						// removed. For "x y" the buffer holds x, then " y" is added.
						apiStr1.append(" ");
						apiStr1.append(api.substring(0, api.length()-1));
						count++;
						apiList.add(apiStr1.toString());
					}
					else
					{
						apiList.add(api);
						count++;
					}
				}
			} catch (IndexOutOfBoundsException indexOutOfBoundsException) {
				indexOutOfBoundsException.printStackTrace();
			}
		}
		return apiList;
	}
	
	/**
	 * Returns a value from the property hash-map.
	 * @param argKey the key to check in the hash-map.
	 * @return the property value.
	 */
	public Object getProperty(String argKey) {
		return Utilities.getProperty(m_properties, argKey);
	}

	/**
	 * Sets a property value in the hash-map.
	 * @param argKey the key to check in the hash-map.
	 * @param argObject the Object to be set as the property value.
	 */
	public void setProperty(String argKey, Object argObject) {
		Utilities.putProperty(m_properties, argKey, argObject);
	}
	
	/**
	 * Method for parsing API arguments.
	 * @param argString string representing arguments
	 * @return array list of Strings containing arguments
	 */	
	private ArrayList<String> parseAPIArguments(String argString) {
		ArrayList<String> apiArgs = getApiArguments(argString);
		// An empty list counts as a help request, so the -1 it leads to prints usage once instead
		// of a syntax error. Otherwise the first word is the option: "-r" or a call name.
		if (apiArgs.size()<1 || apiArgs.get(0).equals("-h")) {
			m_isHelp = true;
			AutopassJSaaSDemoConstants.printAPIUsage();
		}else {
			setProperty("apiOption", apiArgs.get(0));
		}
		return apiArgs;
	}
	
	/**
	 * Get the Hastable containing API names of AutopassJ API's 
	 * @return API name table hastable containing API names and numbers
	 */	
	public Hashtable<String, Integer> getApiNames(){
		return m_apiNames;
	}
	
	/**
	 * Create an argument list for API from userinputs consisting of special character
	 * @param argApiArgs argument list to be used internally by Autopass
	 * @return an array list containing arguments
	 */
	private ArrayList<String> createApiFromName (ArrayList<String> argApiArgs){
		ArrayList<String> api = new ArrayList<String>();
		int size = argApiArgs.size();
		int apiNumber = -1;
		// Unknown names map to -1, which callers treat as a syntax error.
		if(getApiNames().get(argApiArgs.get(0)) != null) {
			apiNumber = getApiNames().get(argApiArgs.get(0));
		}
		// Builds the "-r <number> args..." form. For ["foo", "x"] with foo mapped to 3, the result
		// is ["-r", "3", "x"].
		api.add("-r");
		api.add(Integer.toString(apiNumber));
		for(int i=1; i<size; i++) {
			api.add(argApiArgs.get(i));
		}
		return api;
	}

	/**
	 * Gets input string from user runs internal APIs using -r
	 * @param argString API string used in userinputted command line
	 * @return API number
	 */		
	public int getApiNumber(String argString) {
		int apiNumber = -1;
		m_apiArgs = parseAPIArguments(argString);
		String apiOption = (String)getProperty("apiOption");
		if(StringUtils.isNullOrWhitespace(apiOption)){
			// Nothing was recorded yet, so the result is -1.
			apiNumber = -1;
		} else if (apiOption.equals("-r")) {
			// "-r" alone gives no number, so -1 is returned.
			if(m_apiArgs.size() < 2) {
				return apiNumber;
			}
			else if(m_apiArgs.get(1) != null) {
				apiNumber = StringUtils.getIntegerValue(m_apiArgs.get(1));
			} 
		}else {
			if (!m_isHelp) {
				if(getApiNames().get(m_apiArgs.get(0)) != null) {
					apiNumber = getApiNames().get(m_apiArgs.get(0));
				}
				// The API methods read the "-r N args..." form.
				m_apiArgs = createApiFromName(m_apiArgs);
			}
		}
		return apiNumber;
	}

	/**
	 * Run the Autopass processing service, i.e., call the APIs provided.
	 * @throws AutopassJException Indicates problems in authorization processing.
	 */
	public void runAutopassJ() throws AutopassJException {
		int apiNumber;
		// Any value other than "quit" keeps the loop running. The initial value only has to be
		// non-null.
		String inputAPIString="c";
		AutopassJSaaSAPI autopassJsaasAPI = getAPIInstance(m_configFilePath, m_callback_datasource_object, m_scheduler_object, m_scheduler_delay,m_secretkey_scheduler_object,m_secretkey_scheduler_delay);	
		// One reader serves the whole run, so lines that come from a file or a pipe are not lost.
		Scanner input=new Scanner(System.in);
		
		try
			{
			System.out.print(MESSAGES.getMessage("info.enter.number.of.pdfiles"));
			// A non-numeric count makes the parse throw. The catch below prints the message and
			// exits with FAILURE.
			int inputNoOfPDF=Integer.parseInt(input.nextLine().trim());
			
			for(int i=0;i<inputNoOfPDF;i++)
			{
			System.out.println(MESSAGES.getFormattedMessage("info.enter.pdf",i+1));
			String inputPDF=input.nextLine().trim();
			m_arrPDFs.add(inputPDF);
			}
			
			// The list is shared through a static field, so every instance and the API class see
			// the same list.
			AutopassJSaaSAPI.arrPDFs = m_arrPDFs;
			}

			catch(Exception e)

			{
			System.out.println(MESSAGES.getFormattedMessage("exception.unknown.argument",e.getMessage()));
			System.exit(AutopassJSaaSDemoConstants.FAILURE);
			}
		
		do {
			System.out.print(MESSAGES.getMessage("info.run.api"));
			inputAPIString = input.hasNextLine() ? input.nextLine().trim() : null;
				if(StringUtils.isNullOrWhitespace(inputAPIString)) {
					// The end of the input ends the loop as "quit" does; a blank line simply
					// prompts again.
					inputAPIString = (inputAPIString == null)? "quit":"";
				}else if(!inputAPIString.equalsIgnoreCase("quit")) {
					apiNumber = getApiNumber(inputAPIString);
					// Help has printed the usage already.
					if(m_isHelp) {
						m_isHelp = false;
					}else if(apiNumber == -1){
						System.out.println(MESSAGES.getFormattedMessage("info.api.syntax.error",inputAPIString));
						AutopassJSaaSDemoConstants.printAPIUsage();
					}else {
						System.out.println(MESSAGES.getFormattedMessage("info.executing.api",
								AutopassJSaaSDemoConstants.getAPIName(apiNumber)));
						try {
							// API number 0 leaves the loop without executing here. It is then run
							// once by the call after the loop, with whatever arguments were parsed
							// last.
							if(apiNumber == AutopassJSaaSDemoConstants.EXIT_AUTOPASS) {
								break;
							}
							autopassJsaasAPI.executeAPI(apiNumber, m_apiArgs);
						} catch (AutopassJException autopassJException) {
							ErrorDetails errorDetails = autopassJException.getAutopassJErrorDetails();
							// Compares custom messages as text, so missing-parameter errors are
							// recognized only when the message wording matches.
							if(Objects.equals(errorDetails.getCustomMessage(), MESSAGES.getMessage("exception.args.not.enough"))) {
								System.out.println("\n" + MESSAGES.getMessage("exception.param.missing"));
								AutopassJSaaSDemoConstants.printAPIUsage();
							}else {
								System.out.println("\n" + MESSAGES.getMessage("exception.in.call"));
								AutopassJSaaSDemoConstants.printException(errorDetails);
							}
						}
					} //end else
				} //end else
		} while(!inputAPIString.equalsIgnoreCase("quit"));//end while loop
		// Runs API 0 when the loop ends, either by "quit" or by the break above. With "quit",
		// m_apiArgs holds the last parsed command's arguments.
		autopassJsaasAPI.executeAPI(AutopassJSaaSDemoConstants.EXIT_AUTOPASS, m_apiArgs);
	}
	
	/** Get the AutopassJ validation Object
	 * @param argConfigFilePath .property file 
	 * @return the AutopassJSaaSAPI instance
	 */	
	public AutopassJSaaSAPI getAPIInstance(String argConfigFilePath, String argCallbackDataSourceobject,String SchedulerObject,String argScheduler_delay,String SecretKeySchedulerObject,String argSecretKeyScheduler_delay) throws AutopassJException {
		return new AutopassJSaaSAPI(argConfigFilePath,argCallbackDataSourceobject,SchedulerObject,argScheduler_delay,SecretKeySchedulerObject,argSecretKeyScheduler_delay);
	}

	/**
	 * Main method for invoking AutopassJ core APIs from command line
	 * @param args <ul>
	 * <il>-c <- Path name of the property file used to configure the Autopass Java Service</li>
	 * <il>-h <- Shows On-line help</li>
	 * </ul>
	 */
	public static void main(String[] args) {
		try {
			new AutopassJSaaSDemo(args).runAutopassJ();
		} catch (AutopassJException autopassJException) {
			AutopassJSaaSDemoConstants.printException(autopassJException.getAutopassJErrorDetails());
			// Exits through the library after printing the error details. Argument errors below
			// exit with FAILURE instead.
			AutopassJ.exitAutoPass();
		} catch (IllegalArgumentException illegalArgumentException) {
			System.out.println();
			System.out.println(illegalArgumentException.getMessage());
			AutopassJSaaSDemoConstants.printUsage();
			System.exit(AutopassJSaaSDemoConstants.FAILURE);
		}
	}
}
