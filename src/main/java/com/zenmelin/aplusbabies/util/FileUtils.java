/*
 * Moves app data between streams, bitmaps and files. It reads text streams, saves bitmaps as JPEG
 * or PNG, and copies downloads into a file. It also keeps a URL-keyed image cache, deletes
 * directories recursively, measures folder sizes and keeps small private text caches. Every method
 * catches its own exceptions and prints them instead of throwing, so callers learn of a failure
 * only through an empty result or a missing file. The file writers create missing parent
 * directories first, so filePath must have a parent component.
 */
package com.zenmelin.aplusbabies.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenmelin.aplusbabies.config.AppConstants;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	
	/**
	 * All lines are joined with their line breaks removed, so "a\nb" comes back as "ab". On a read
	 * error the text read so far is returned, and both the reader and the given stream are closed
	 * in every case.
	 */
	public static String readStream(InputStream is) {
		
		BufferedReader br=new BufferedReader(new InputStreamReader(is));
		StringBuilder jstr=new StringBuilder();
		String line = "";
		try {
			while ((line = br.readLine()) != null) {
				jstr.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				br.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jstr.toString();
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 50 over any existing file; a null bitmap writes
	 * nothing.
	 */
	public static void saveJpeg(Bitmap bmpObject,String filePath){
		
		if(bmpObject==null)return;		
		File file=new File(filePath);
		File fileGen = file.getParentFile();
		if(!fileGen.exists()){
			fileGen.mkdirs();
		}
	    try {
	            FileOutputStream fos=new FileOutputStream(file);  
	            try {
	            // Flushes and closes only when compress reports success. The outer finally closes
	            // the stream on every path, and closing a FileOutputStream a second time has no
	            // effect.
	            if(bmpObject.compress(Bitmap.CompressFormat.JPEG, 50, fos))
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            } finally {
	            	fos.close();
	            }
	    
	            
	    } catch (FileNotFoundException e) { 
	            e.printStackTrace();
	    } catch (IOException e) { 
	            e.printStackTrace();
	    }
	}
	/**
	 * Same steps as saveJpeg but as PNG; PNG is lossless, so the quality value of 100 does not
	 * change the output.
	 */
	public static void savePng(Bitmap bmpObject,String filePath){
		
		if(bmpObject==null)return;		
		File file=new File(filePath);
		File fileGen = file.getParentFile();
		if(!fileGen.exists()){
			fileGen.mkdirs();
		}
	    try {
	            FileOutputStream fos=new FileOutputStream(file);  
	            try {
	            if(bmpObject.compress(Bitmap.CompressFormat.PNG, 100, fos))
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            } finally {
	            	fos.close();
	            }
	    
	            
	    } catch (FileNotFoundException e) { 
	            e.printStackTrace();
	    } catch (IOException e) { 
	            e.printStackTrace();
	    }
	}

    /**
     * Writes a quality-100 JPEG of the bitmap; url is used only in the log line.
     */
    public static void saveBitmapToFile(Bitmap bmpObject,String url,String filePath) {
        if (bmpObject == null)
            return;
        File file = new File(filePath);
        File fileGen = file.getParentFile();
        if (!fileGen.exists()) {
            fileGen.mkdirs();
        }
        FileOutputStream outStream = null;
        try {
            // Any existing file is removed and an empty one is created before the stream opens, so
            // no old bytes remain.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outStream = new FileOutputStream(file);
            outStream.write(FileUtils.compressToBytes(bmpObject));
            outStream.flush();
            outStream.close();
            Logger.info("saveImage", "图片缓存成功----->" + url);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
    /**
     * Copies a download to filePath and closes the stream. A null stream (a failed download) writes
     * nothing; a copy that fails part way is deleted, so an existing file is always whole.
     */
    public static void writeCacheData(InputStream is, String url, String filePath) {
        if (is == null)
            return;
        File file = new File(filePath);
        File fileGen = file.getParentFile();
        if (!fileGen.exists()) {
            fileGen.mkdirs();
        }
        try {
            FileOutputStream outStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 only at the end of the stream and may fill less than the buffer,
                // so exactly count bytes are written on each pass.
                while ((count = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, count);
                }
            } finally {
                outStream.close();
                is.close();
            }
            Logger.info("saveImage", "图片缓存成功----->" + url);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * The file name is derived from the URL's hash code by the image-loader library's name
     * generator. The same URL therefore always maps to the same file under IMAGE_CACHE_DIR, and
     * caching it again overwrites that file.
     */
    public static void cacheBitmap(Bitmap bmpObject, String imageUrl) {
        saveBitmapToFile(
                bmpObject,
                imageUrl,
                AppConstants.IMAGE_CACHE_DIR
                        + File.separator
                        + new HashCodeFileNameGenerator()
                        .generate(imageUrl));
    }

    /**
     * Compresses into memory so the whole image can be written in one call; a JPEG keeps no
     * transparency.
     */
    public static byte[] compressToBytes(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }
	
	/**
	 * The directory is emptied first because File.delete removes only empty directories. For a
	 * plain file the first call does nothing, and the file itself is then deleted.
	 */
	public static void deleteFile(String folderPath) {
		try {
			deleteDirectoryContents(folderPath);
			File myFilePath = new File(folderPath);
			if (myFilePath.exists())
				myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 删除指定目录下文件及目录
	public static boolean deleteDirectoryContents(String path) {
		// Returns true only when at least one subdirectory was removed. A directory holding only
		// files gives false, as does a missing path or a plain file.
		boolean flag = false;
		File dirFile = new File(path);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (dirFile.exists() && dirFile.isDirectory()) {
			String[] tempList = dirFile.list();
			flag = false;
			for (int i = 0; i < tempList.length; i++) {
				File delFile;
				if (path.endsWith(File.separator)) {
					delFile = new File(path + tempList[i]);
				} else {
					delFile = new File(path + File.separator + tempList[i]);
				}
				if (delFile.isFile()) {
					delFile.delete();
				}
				// A subdirectory is emptied here and then emptied again inside deleteFile before
				// it is removed; the second pass finds nothing left.
				if (delFile.isDirectory()) {
					deleteDirectoryContents(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					deleteFile(path + "/" + tempList[i]);// 再删除空文件夹
					flag = true;
				}
			}
		}
		return flag;
	}

	// 取得文件夹的大小
	public static double getFolderSize(File file) {

		// Returns megabytes, summed file by file: three files of 512 KiB each give 3 × 0.5 = 1.5,
		// and a missing path gives 0.
		double size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				for (File f : children)
					size += getFolderSize(f);
			} else {// 如果是文件则直接返回其大小,以“兆”为单位
				double fileS = (double) file.length();
				size = fileS / 1024 / 1024;
			}
		}

		return size;
	}
	
	// 写数据缓存
	public static void writeCacheData(Context context,String cache_name,String str) {
		FileOutputStream fos;
		try {
			// MODE_PRIVATE replaces any earlier content of the app-private file named cache_name,
			// and getBytes uses the platform default charset.
			fos = context.openFileOutput(cache_name, context.MODE_PRIVATE);
			fos.write(str.getBytes());
			fos.close();
			Logger.info("FileUtil", cache_name+"数据缓存成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 读数据缓存
	public static String readCacheData(Context context,String cache_name) {
		
		String res = "";
		// Looks for the file in the same app files directory that openFileOutput writes to, so a
		// missing cache returns "" without an exception.
		String fileName = context.getFilesDir().getAbsolutePath()
				+ File.separator + cache_name;
		File f = new File(fileName);
		if(f.exists()){
			try {
				FileInputStream fis = context.openFileInput(cache_name);
				res = FileUtils.readStream(fis);
				// readStream has already closed the stream, so this second close has no effect.
				fis.close();
				Logger.info("FileUtil", cache_name+"数据读取缓存成功：---》"+res);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure also yields "", so callers cannot tell an empty cache from a failed
				// read.
				res = "";
			}
		}
		return res;
	}
}
