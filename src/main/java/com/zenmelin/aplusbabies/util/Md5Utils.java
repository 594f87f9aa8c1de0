/*
 * Computes MD5 digests of files and strings and renders them as lowercase hex, 32 characters for
 * the 16-byte digest. A null file gives null, while failures give an empty string.
 */
package com.zenmelin.aplusbabies.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	public static String getFileMd5(String path){
		
		return getFileMd5(new File(path));
	}
	
	public static String getFileMd5(File file){
		
		String md5=null;
		byte[] md5Bytes = null;
		FileInputStream in=null;
		try {
			if(file!=null){
				in = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				MessageDigest digest = MessageDigest.getInstance("MD5");
				int read = 0;
				// Reads in 4096-byte chunks so large files are hashed without loading them whole;
				// the loop stops at the end of the stream.
				while ((read = in.read(buffer)) > 0) {
					digest.update(buffer, 0, read);
				}
				md5Bytes = digest.digest();
			}
		} catch (Exception e) {
			Logger.error(Md5Utils.class.getName(), e.getMessage());
		}finally{
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				} 
			}
		}
		// a failed read still yields an empty string for a non-null file
		if (file != null) {
			md5=toHexString(md5Bytes);
		}
		
		return md5;
	}
	
	public static String getStringMd5(String key){
		StringBuffer sb=new StringBuffer();
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of a non-ASCII key depends
			// on that charset.
			byte[] md5Bytes = digest.digest(key.getBytes());
			sb.append(toHexString(md5Bytes));
		} catch (NoSuchAlgorithmException e) {
			Logger.error(Md5Utils.class.getName(), e.getMessage());
		}
		return sb.toString();
	}
	
	public  static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				// Adding 0x100 forces a three-digit hex string, and dropping its leading 1 keeps
				// the leading zero. For example, byte 0x0A gives 10 + 256 = 266, then "10a", then
				// "0a", and byte -1 gives 255 + 256 = 511, then "1ff", then "ff".
				sb.append(Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1));
			}
		}
		return sb.toString();
	}
}
