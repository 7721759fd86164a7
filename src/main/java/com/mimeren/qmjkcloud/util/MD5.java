/*
 * Turns data into lowercase hexadecimal MD5 strings, either from a byte array held in memory or by
 * streaming a file's contents through a digest. The two static methods share no state, and the
 * private constructor stops the class from being instantiated. Each returns 32 characters on
 * success and null on failure.
 */
package com.mimeren.qmjkcloud.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private MD5()
    {
    }
    public static final String getMessageDigest(byte[] buffer)
    {
       char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
       try
       {
          MessageDigest mdTemp=MessageDigest.getInstance("MD5");
          mdTemp.update(buffer);
          byte[] md=mdTemp.digest();
          int j=md.length;
          char str[]=new char[j*2];
          int k=0;
          for(int i=0;i<j;i++)
          {
             byte byte0=md[i];
             // The byte is promoted to int before the unsigned shift, so masking with 0xf keeps
             // only the high nibble even for negative bytes; a byte of 0xA7 yields 'a' and then
             // '7'.
             str[k++]=hexDigits[byte0 >>> 4&0xf];
             str[k++]=hexDigits[byte0&0xf];
          }
          return new String(str);
       } catch(Exception e)
       {
          return null;
       }
    }
    
    public static String checkMd5(File file)
    {
    	FileInputStream in = null;
    	byte[] md5 = null;
		try {
			in = new FileInputStream(file);
			MessageDigest digester = MessageDigest.getInstance("md5");
			DigestInputStream digestInputStream = new DigestInputStream(in,
					digester);
			byte[] bytes = new byte[4096];
			// Reading only pushes the bytes through the digest; the loop ends when read returns -1
			// at end of file.
			while (digestInputStream.read(bytes) > 0)
				;
			md5 = digestInputStream.getMessageDigest().digest();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (md5 == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < md5.length; i++) {
			// Masking with 0xFF avoids a sign-extended string for negative bytes, and the padding
			// below turns a single digit such as "a" into "0a".
			String temp = Integer.toHexString(md5[i] & 0xFF);
			if (temp.length() < 2) {
				temp = "0" + temp;
			}

			sb.append(temp);
		}
		return sb.toString();
	}
}
