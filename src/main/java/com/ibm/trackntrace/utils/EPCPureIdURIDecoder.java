/*
 * Decodes a pure-identity EPC URN into its parts. The constructor lowercases the URN and accepts
 * it only if it starts with the SSCC or SGTIN prefix, then calls parseEPC, which splits the URN on
 * periods and fills the fields that the getters return. Two tokens are read as an SSCC (company
 * prefix, extension digit, serial) and three as an SGTIN (company prefix, item reference, pack
 * type, serial, NDC); any other count throws UseCaseException. Fields that the chosen branch does
 * not set stay null, so callers should read only the ones that belong to the tag type.
 */
package com.ibm.trackntrace.utils;

import com.ibm.trackntrace.usecases.UseCaseException;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

   /**
    * This class parses the urn of type sgtin and sscc.
    * Outputs the company prefix, ndc and serial number.
    *
    */
    public class EPCPureIdURIDecoder
     {
        public static final String COPYRIGHT = "Licensed Materials - Property of Acme 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

        //logging                
        private static Logger theLogger = Logger.getLogger(EPCPureIdURIDecoder.class.getName());
        /**
         * Passed to the entering call so the log record names this class.
         */
        private String clsName = EPCPureIdURIDecoder.class.getName();

        /**
         * Decoded parts, all null until parseEPC assigns them; which of them get a value depends
         * on the token count.
         */
        private String companyPrefix = null; 
        private String serialNumber = null; 
        private String itemReference = null; 
        private String ndc = null;
        private String urn = null;
        private String extensionDigit = null;
        private String packType = null;
        /**
         * These prefixes are compared against the lowercased URN, so a URN in any letter case
         * matches.
         */
        private String SSCC = "urn:epc:id:sscc";
        private String SGTIN = "urn:epc:id:sgtin";


    /**
     * URN must be non-null, since toLowerCase is called on it before any check.
     */
    public       EPCPureIdURIDecoder (String URN) throws UseCaseException
    {
        theLogger.entering(clsName, "constructor", URN);
        
        // From here on getUrn and the error message in parseEPC both see the lowercased form.
        this.urn = URN.toLowerCase();
        theLogger.finest("URN="+urn);
        
        // Only the prefix is checked here; the parse branch is chosen later by token count alone,
        // so a three-token SSCC URN would take the SGTIN branch.
        if(urn.startsWith(SSCC) || urn.startsWith(SGTIN))
        {
        }
        else
        {
            throw new UseCaseException("Unknown type of tag = "+URN);    
        }        
        this.parseEPC();

    
        // Printed on every successful construction, whatever the log level.
        System.out.println("Company Prefix="+this.getCompanyPrefix() +
                " Item Ref="+this.getItemReference()                    +
                " Serial Number="+this.getSerialNumber()                +
                " NDC="+this.getNdc());

       // getLevel returns only a level set on this logger itself, and null when the level is
       // inherited, so this summary is logged only when FINEST is set directly on it.
       if(theLogger.getLevel() == Level.FINEST)
       {
            theLogger.info("Company Prefix="+this.getCompanyPrefix() +
                " Item Ref="+this.getItemReference()                    +
                " Serial Number="+this.getSerialNumber()                +
                " NDC="+this.getNdc());
       }

      
    }

    public String getCompanyPrefix() {
        return companyPrefix;
    }

    protected void setCompanyPrefix(String companyPrefix) {
        this.companyPrefix = companyPrefix;
    }

    public String getNdc() {
        return ndc;
    }

    protected void setNdc(String ndc) {
        this.ndc = ndc;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    protected void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUrn() {
        return urn;
    }

    protected void setUrn(String urn) {
        this.urn = urn;
    }

    public String getItemReference() {
        return itemReference;
    }

    protected void setItemReference(String itemReference) {
        this.itemReference = itemReference;
    }

    private void parseEPC() throws UseCaseException
    {
         // StringTokenizer drops empty tokens, so repeated or trailing periods do not raise the
         // count; colons are not delimiters, so the type prefix stays inside the first token.
         StringTokenizer tokenizer = new StringTokenizer(this.getUrn(), ".");
         ArrayList<String> tokens = new ArrayList<String>();
         // the EPC tag is a list of numbers separated by a period (".").
        while(tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            theLogger.fine("token= "+token);
            tokens.add(token);
        }   

        switch (tokens.size())
        {
            case 2:
            {
                // 2 tokens needed to parse 'urn:epc:id:sscc:0037000.1234567890'
                // token#1 = urn:epc:id:sscc:0037000
                String token1 = tokens.get(0);      
                if(token1 != null && token1.length() >1 )
                {
                    // Everything after the last colon is the company prefix; a first token of one
                    // character or less leaves it null.
                    int lastIndex = token1.lastIndexOf(":");
                    // 0037000
                    this.companyPrefix = token1.substring(lastIndex+1, token1.length());                
                }
                // token#2 = 1234567890
                String token2 = tokens.get(1);                   
                // A second token of "1234567890" gives extension digit "1" and serial "234567890";
                // a one-character token leaves both null.
                if(token2 != null && token2.length() >1 )
                {
                    // extension digit
                    this.extensionDigit =   token2.substring(0, 1);
                    // serial number
                    this.serialNumber =   token2.substring(1, token2.length());                
                }
                
                break;
            }
            case 3:
            {
                // 3 tokens needed to parse 'urn:epc:id:sgtin:00037000.102930.987456'
                // token#1 = urn:epc:id:sgtin:00037000
                String token1 = tokens.get(0);      
                if(token1 != null && token1.length() >1 )
                {
                    int lastIndex = token1.lastIndexOf(":");
                    // 00037000
                    this.companyPrefix = token1.substring(lastIndex+1, token1.length());                               
                }
                // token#2 = 102930
                String token2 = tokens.get(1);                
                // For "6210299" the item reference is "6210299" and the pack type is "6".
                if(token2 != null && token2.length() >0 )
                {
                    this.itemReference = token2;
                    this.packType = token2.substring(0, 1);            
                }

                // token#3 = 987456
                String token3 = tokens.get(2); 
                // The third token becomes the serial as it is. With prefix "038541" and item
                // reference "6210299", the NDC built below is "8541" + "210299" = "8541210299".
                if(token3 != null)
                {
                     // serial number
                    this.serialNumber =   token3;      
                }

                // NDC = company prefix without its first two digits + item reference without its pack type digit
                this.ndc = this.companyPrefix.substring(2, this.companyPrefix.length()) +
                            this.itemReference.substring(1, this.itemReference.length());
                
                break;
            }
            default:
                // Reached for one token or for four or more, for example a URN with no periods.
                throw new UseCaseException("Unknown format, expecting EPC Pure ID form. URN="+urn);
        }
    }

    /**
     * Set only by the two-token branch.
     */
    public String getExtensionDigit() {
        return extensionDigit;
    }
    protected void setExtensionDigit(String extensionDigit) {
        this.extensionDigit = extensionDigit;
    }

    /**
     * Set only by the three-token branch.
     */
    public String getPackType() {
        return packType;
    }
    protected void setPackType(String packType) {
        this.packType = packType;
    }


    /**
     * Decodes a sample SGTIN URN, printing the parsed fields or, if it is rejected, the stack
     * trace.
     */
    public static void main(String[] args) {
         
        try
        {
        String urn = null;

        urn = "urn:epc:id:sscc:0085412.1012345678";
    
        urn = "urn:epc:id:sgtin:038541.6210299.123456789";
        
        new EPCPureIdURIDecoder(urn);
       
    
        }
        catch (UseCaseException e)
        {
            e.printStackTrace();
        }
    }
}
