/*
 * Reads iOS-style .strings text, one "key" = "value"; pair per line, into a map that getStringSet
 * returns. loadStringFile reads line by line, drops the lines isPass rejects and passes the rest
 * to saveStringSet. saveStringSet removes the trailing semicolon, splits at '=' and strips the
 * surrounding quotes.
 */
package com.cydenex.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class iOSStringParser {
	
	private HashMap<String,String> parsedSet ;
	
	public iOSStringParser(){
		super();
		parsedSet = new HashMap<String,String>();
	}
	
	public void loadStringFile(InputStream is) throws IOException{
		
		 BufferedReader br = new BufferedReader(new InputStreamReader(is));
		 
		 // Stops as soon as the reader reports nothing ready, then closes the stream it was given.
		 while(br.ready()){
			 String line = br.readLine();
			if(line=="" || line==null)
				 continue;
			 if(isPass(line))
				 continue;		 
			 
        	  saveStringSet(line);
		 }
		 is.close();
		 System.out.println("parse success, map size =" + parsedSet.size());
	 }
	
	/**
	 * E.g. "AllScenesTitle" = "Scenes"; becomes key AllScenesTitle with value Scenes; the
	 * semicolon is removed only when it is the very last character.
	 */
	private void saveStringSet(String input){
		
		//"AllScenesTitle" = "Scenes";
		
		String iOSStringInput=null;
		char []inputChar;
		String key;
		String value;
		
		iOSStringInput = removeLastChar(input);
		
		// split string
		String []splitString =iOSStringInput.split("=");
		// trim blankspace
		inputChar=splitString[0].trim().toCharArray();
		inputChar=splitString[1].trim().toCharArray();
		key = cleanIosString(splitString[0].trim());
		value = cleanIosString(splitString[1].trim());
		// A repeated key overwrites the earlier value.
		parsedSet.put(key, value);
		 
	}

	private String cleanIosString(String input){
		
		String temp =null;
		
		temp = removeFirst(input);
		temp = removeLast(temp);
		
		return temp;
	}

	/**
	 * Drops the first character without checking it; only removeLast checks for a quote.
	 */
	public String removeFirst(String input)
	{
	    input = input.substring(1, input.length());
	    return input;
	}
	
	public String removeLast(String input)
	{
	    if(input != null && input.length() > 0 && input.charAt(input.length()-1)=='\"')
	    {
	        input = input.substring(0, input.length()-1);
	    }
	    return input;
	}
	
	public String removeLastChar(String input)
	{
	    if(input != null && input.length() > 0 && input.charAt(input.length()-1)==';')
	    {
	        input = input.substring(0, input.length()-1);
	    }
	    return input;
	}
 
	/**
	 * Returns true for lines to skip: blank lines, lines not starting with a double quote, and
	 * lines with two or more '=' such as "a" = "b=c";, whose split gives three parts.
	 */
	private boolean isPass(String input){
		
		boolean result=false;
		
		String trim = input.trim();
		char[] inputChar = trim.toCharArray();
		int charNum =inputChar.length;
		
		if(charNum == 0 ){
			return true ;
		}
		
		String temp = "" + inputChar[0];
		
		if(temp.equals("\""))
		{
			String []splitTrim=trim.split("=");
			
			if(splitTrim.length>2){
				return true;
			}
		}
		else
				return true;
				
		return result;
		
	}
	
	/**
	 * Returns the map itself, so later loads and changes made by callers show through.
	 */
	public HashMap<String, String> getStringSet(){
		
		return parsedSet;
	}
	
}
