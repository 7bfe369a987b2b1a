package com.ibm.etools.serverstarter.api;

import com.ibm.etools.serverstarter.core.Messages;

/**
* A validator parses user input and returns whether or not it was valid format.
* It supports a series of ports and/or ranges of ports separated by "," or "-".
* for example: 501, 8000-8010, 403, 600-605, 433
*/

public class ParseValidator{
	
	private static final char HYPHEN = '-';
	private static final char COMMA = ','; 
	private static final char NINE = '9'; 
	private static final char ZERO = '0'; 
	
    private String errorMessage;
    
	/**
	 * Returns false with errorMessage set at the first fault found. A true result leaves
	 * errorMessage null.
	 */
	public boolean validate(String text) {		
		errorMessage = null;  //clear previous validations
		int pos;
		char c;
		// Only space characters are removed, so a tab still fails as an invalid character.
		text = text.replaceAll("[ ]",""); //get rid of all spaces		
		
		if(text.length() > 0){
			c = text.charAt(0);
			if ((c >= ZERO) && (c <= NINE)) { 
				int intToken = 0;
				int digits = 0;
				StringBuffer token = new StringBuffer();
				int from = 0;
				int to = 0;
				//Parse string, validate each character, but don't look at last one 
				for (pos=0; pos<(text.length()-1); pos++) {
					c = text.charAt(pos); //get the character													
					if ((c >= ZERO) && (c <= NINE)) {
						digits++;		   //keep track of the number of digits	
						token.append(c);
						// Five digits cap each number at 99999, so the later parseInt calls cannot
						// overflow.
						if (digits > 5)	{   //can't be more than 5 digits
							errorMessage = Messages.ParseValidator10;
							return false;
						}
					}
					//test for anything that is NOT "-" or "," 
					else if (c != COMMA && c != HYPHEN) {
						errorMessage = Messages.ParseValidator3 + "'"+c+"'";						
						return false;
					} 
					else { //COMMA OR "-"					  
						digits=0;	           //reset for next number							
						if (c == HYPHEN) { //set a flag if it was a hyphen
						   // A second hyphen before a comma is rejected, as in "1-2-3" or "1--2".
						   if (intToken == 1) {
						   	 errorMessage = Messages.ParseValidator5;	
							 return false;	//can't have 2 hyphens in a row
						   }
						   else{
							  if (token.length() == 0) { //no number before the hyphen
								 errorMessage = Messages.ParseValidator6;
								 return false;
							  }
							  intToken = 1;
							  from = Integer.parseInt(token.toString());
							  token.delete(0,token.length()); //reset for the "to" number in range
						   }
						}
						
						//test that the separator is surrounded by numbers
						char before = text.charAt(pos-1);
						// pos is never 0 here because the first character is a digit. pos+1 stays
						// in range because the loop stops before the last character.
						char after = text.charAt(pos+1);
						
						if (before < ZERO || before > NINE || after < ZERO || after > NINE) {
							errorMessage = Messages.ParseValidator6;
							return false;
						}						
						if (c == COMMA) {
							if(intToken == 1){ //if we previously set a flag indicating a range							  
							   to = Integer.parseInt(token.toString());
							   if (to < from) {    //range should go from smaller to bigger
							   	   errorMessage = Messages.ParseValidator7 + "'"+from+"-"+to+"'";							   
								   return false;
							   }							   
							}
							token.delete(0,token.length());
						    intToken = 0;
						}
					}
				}
				
				//test the last character
				c = text.charAt(text.length()-1);					
				// A trailing comma is accepted, so "80," passes.
				if (!(c >= ZERO && c <= NINE || c == COMMA)) {
					errorMessage = Messages.ParseValidator11; 					
					return false;
				}
				else { //c is a digit or a comma					
					if(intToken==1) { //the last number ends a range
					   if (c!=COMMA){
						   token.append(c);
						   digits++;
					   }					   
					   // The digits of the "to" number were counted in the loop, and the last
					   // digit is added above before this check.
					   if (digits > 5) {
					   	 errorMessage = Messages.ParseValidator10;					   	 
					   	 return false;
					   }
					   if(token.length() > 0){ 
							to = Integer.parseInt(token.toString());
							// "8010-8000" fails here with from 8010 and to 8000.
							if (to < from){    //range should go from smaller to bigger								
								errorMessage = Messages.ParseValidator12 + "'"+from + "-"+ to+"'";								
								return false;
							}
					   }
					} 
					else if (c!= COMMA) {
						digits++; 
						if(digits>5){		
							errorMessage = Messages.ParseValidator10;							
							return false;
						}							
					}
				}				
			}
			else{
				errorMessage = Messages.ParseValidator2;				
				return false;
			}
		}
		else{	
		  errorMessage = Messages.ParseValidator15;
		  return false;		
		}
		return true;	
	}	
	
	public String getErrorMessage(){
		return errorMessage;
	}
}
