package com.ralvalor.text;

/**
 * Encodes bytes as standard padded Base64; the table below maps each byte value to a 6-bit value
 * for decoding.
 */
public final class Base64Encoder {
	 // this is the standard Base64 translation map:
	 private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	 // This is the translation map for Base64 decoding:
	 private static final int[] decodeTable;

	 static {
	   // Invalid characters go to -1:
	   decodeTable = new int[256];

	   for (int i = 0; i < 256; i++)
		 decodeTable[i] = -1;

	   int length = alphabet.length;

	   for (int i = 0; i < length; i++)
		 decodeTable[alphabet[i]] = i;

	   // Padding decodes as zero bits, unlike the other characters outside the alphabet, which map
	   // to -1.
	   decodeTable['='] = 0;
	 }

	 public final static String encode(byte[] input)
	 {
	  return new String(encodeToChars(input, false));		
	 }

	 public final static String encode(String text)
	 {
	  return encode(text.getBytes());
	 }
	   
	 private static char[] encodeToChars(byte[] input, boolean wrap) {
	    int inputLength;
	    
	    if (input != null)
	    	inputLength = input.length;
	    else
	    	inputLength = 0;
	    
	    // Null and empty input both encode to an empty string.
	    if (inputLength == 0)
	    	return new char[0];
	    
	    char[] encoded;

	    {
	      // this formula's intent is to calculate the length of the encoded output:
	      int numBlocks = (inputLength + 2) / 3;

	      // that number is then used to multiply by the number of
	      // characters we use to represent it, i.e. 4:
	      int encodedLength = numBlocks << 2;

	      // Every started 3-byte block takes four characters, so 10 bytes give 4 blocks and 16
	      // characters.
	      encoded = new char[encodedLength];
	    }
	    
	    // Input length rounded down to a multiple of 3, e.g. 10 gives 9; the bytes past it are
	    // handled as the remainder below.
	    int fullBlocks = inputLength / 3 * 3;
	    int i;
	    int out;

	    for (i = 0, out = 0; i < fullBlocks; ) {
	      int bits = (input[i++] & 0xFF) << 16;
	      bits |= (input[i++] & 0xFF) << 8;
	      bits |= (input[i++] & 0xFF);

	      encoded[out++] = alphabet[(bits >>> 18) & 0x3F];
	      encoded[out++] = alphabet[(bits >>> 12) & 0x3F];
	      encoded[out++] = alphabet[(bits >>> 6) & 0x3F];
	      encoded[out++] = alphabet[bits & 0x3F];
	    }

	    int remainder = inputLength - fullBlocks;

	    if (remainder > 0) {
	      // Two trailing bytes become three characters and one padding character:
	      if (remainder == 2) {
	        // The 16 bits fill bits 17..2 of an 18-bit group, so the third character's low 2 bits
	        // are always zero.
	        int bits = (input[fullBlocks] & 0xFF) << 10;
	        bits |= (input[inputLength - 1] & 0xFF) << 2;

	        encoded[out++] = alphabet[(bits >>> 12) & 0x3F];
	        encoded[out++] = alphabet[(bits >>> 6) & 0x3F];
	        encoded[out++] = alphabet[bits & 0x3F];
	        encoded[out++] = '=';
	      } else {
	        // One trailing byte becomes two characters and two padding characters:
	        int bits = (input[fullBlocks] & 0xFF) << 10;
	        // The byte fills bits 17..10, so the second character carries its low 2 bits followed
	        // by four zero bits.
	        encoded[out++] = alphabet[(bits >> 12) & 0x3F];
	        encoded[out++] = alphabet[(bits >>> 6) & 0x3F];
	        encoded[out++] = '=';
	        encoded[out++] = '=';
	      }
	    }

	    return encoded;    
	 }
	}
