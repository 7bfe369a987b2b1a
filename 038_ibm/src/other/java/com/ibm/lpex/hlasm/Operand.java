package com.ibm.lpex.hlasm;

import java.util.StringTokenizer;

/**
 * The Operand class contains information about an operand passed in the instruction format
 * @see Instruction
 */
public class Operand
{
   boolean is_required;
   boolean is_keyword;
   boolean is_used;
   boolean is_ored;
   boolean is_elipse;
   String format;

   /**
    * Sets the format of the operand and sets the corresponding booleans
    * @param format String defines the instruction's operand format
    * @see Operand
    */
   public Operand(String format)
   {
      if (format != null)
         this.format = format.trim();
      else
         this.format = "";
      // Shorthands are expanded before the '[' and flag checks, so those checks see the long form.
      this.format = expandShortHands(this.format);

      if (this.format.startsWith(("[")))
      {
         setIsRequired(false);
         // Drops the first and last characters, e.g. "[R1]" becomes "R1". A format of "[" or "[]"
         // is kept as is.
         if (this.format.length() > 2)
            this.format = this.format.substring(1, this.format.length() - 1);
      }
      else
         setIsRequired(true);

      if (this.format.indexOf(("=")) >= 0)
         setIsKeyword(true);
      else
         setIsKeyword(false);

      if (this.format.indexOf(("|")) >= 0)
         setIsOred(true);
      else
         setIsOred(false);

      if (this.format.indexOf(("...")) >= 0)
         setIsElipse(true);
      else
         setIsElipse(false);

      setIsUsed(false);
   }

   /**
    * Returns true if the operand is required
    * @return boolean
    */
   public boolean getIsRequired()
   {
      return is_required;
   }

   /**
    * Sets the required status
    * @param boolean true means required, false means optional
    */
   public void setIsRequired(boolean is_optional)
   {
      is_required = is_optional;
   }

   /**
    * Returns the format that defines this operand
    * @return String
    */
   public String getFormat()
   {
      return format;
   }

   /**
    * Sets the format of this operand
    * @param String format that defines this operand
    */
   private void setFormat(String format)
   {
      this.format = format;
   }

   /**
    * Returns true if this operand is a keyword
    * @return boolean
    */
   public boolean getIsKeyword()
   {
      return is_keyword;
   }

   /**
    * Sets the boolean value given to this operand
    * @param boolean true if this operand is a keyword
    */
   private void setIsKeyword(boolean is_keyword)
   {
      this.is_keyword = is_keyword;
   }

   /**
    * Returns true if this operand is used in this instance
    * @return boolean
    */
   public boolean getIsUsed()
   {
      return is_used;
   }

   /**
    * Sets the used status of this operand
    * @param boolean used status of this operand
    */
   public void setIsUsed(boolean is_used)
   {
      this.is_used = is_used;
   }

   /**
    * Returns true if this operand can be entered like a|b
    * @return boolean
    */
   public boolean getIsOred()
   {
      return is_ored;
   }

   /**
    * Sets the is_ored value of this operand
    * @param boolean ored status of this operand
    */
   private void setIsOred(boolean is_ored)
   {
      this.is_ored = is_ored;
   }

   /**
    * Returns true if this operand can continue in perpetuity
    * @return boolean
    */
   public boolean getIsElipse()
   {
      return is_elipse;
   }

   /**
    * Sets the is_elipse value of this operand
    * @param boolean elipse status of this operand
    */
   private void setIsElipse(boolean is_elipse)
   {
      this.is_elipse = is_elipse;
   }

   /**
    * Expands KEY={A|B} into A|KEY=B. For example, "[MODE={A|B}]" becomes "[MODE=A|MODE=B]". The
    * first value keeps the original "MODE=" copied before the brace.
    */
   private String expandShortHands(String short_format){
	   String long_format = "";
	   
	   if(short_format!=null){
		   // A '{' at index 0 is never expanded.
		   if(short_format.indexOf('{')>0){
			   int next = 0;
			   while(next<short_format.length()){
				   if(short_format.charAt(next)=='{'){
					   // found begining of short-hand, assume it is complete
					   boolean substituion_success = false;
					   int end_brace = short_format.indexOf('}', next);
					   if(end_brace>next){
						   // found ending of short-hand, process it
						   String ored_keyword_values = short_format.substring(next+1, end_brace);
						   // find keyword
						   int equal_sign_index = next - 1;
						   // The '{' must follow '=' directly, and '=' must not be the first
						   // character. Otherwise the brace is copied literally.
						   if(equal_sign_index>0 && short_format.charAt(equal_sign_index)=='='){
							   // found equal sign now find beginning of the keyword
							   int first_letter_of_keyword = -1;
							   // The keyword starts after the nearest '|' or '[' to the left of
							   // '=', or at index 0 when there is neither.
							   for(int i=equal_sign_index-1; i>=0; --i){
								   if(short_format.charAt(i)=='|' || short_format.charAt(i)=='['){
									   first_letter_of_keyword = i + 1;
									   break;
								   }else if(i==0){
									   first_letter_of_keyword = i;
								   }
							   }
							   if(first_letter_of_keyword>=0){
								   String keyword = short_format.substring(first_letter_of_keyword, equal_sign_index);
								   StringTokenizer ored_values = new StringTokenizer(ored_keyword_values, "|");
								   boolean first_iteration = true;
								   while(ored_values.hasMoreTokens()){
									   String next_value = ored_values.nextToken();
									   if(first_iteration){
										   first_iteration = false;
										   long_format += next_value;
									   }else{
										   long_format += ("|" + keyword + "=" + next_value);
									   }
								   }
								   substituion_success = true;
							   }
						   }
					   }
					   
					   if(substituion_success){
						   next = end_brace + 1;
					   }else{
						   // A brace that is not expanded, including one with no closing '}', is
						   // copied and the scan continues.
						   long_format += short_format.charAt(next);
						   ++next;
					   }
					   
				   }else{
					   long_format+=short_format.charAt(next);
					   ++next;
				   }
			   }
			   
		   }
		   else{
			   long_format = short_format;
		   }
	   }
	   
	   return long_format;
   }
}
