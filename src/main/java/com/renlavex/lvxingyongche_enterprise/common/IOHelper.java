/*
 * Static file helpers that derive a cache name or an extension from a path, copy one file to
 * another, and total or clear a directory tree. Errors are printed rather than thrown.
 */
package com.renlavex.lvxingyongche_enterprise.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOHelper {
	
	/**
	 * 获取快图片名称
	 * @param url
	 * @return
	 */
	public static String getName(String url) {
		String result = null;
		if (url != null) {
			// Keeps the text after the last "smiley/" (7 characters) and turns slashes into
			// dashes, so ".../smiley/a/b.png" gives "a-b.png". Without that marker, lastIndexOf
			// returns -1 and only the first 6 characters are dropped.
			result = url.substring(url.lastIndexOf("smiley/")+7)
					.replace("/", "-");
		}
		return result;
	}
	
	/**
	 * 获取文件后处名  
	 * @param fileFullName
	 * @return
	 */
	public static String getExtension(String fileFullName){
		// With no dot, lastIndexOf gives -1 and the whole name is returned; a null name throws.
		return fileFullName.substring(fileFullName.lastIndexOf(".")+1);
	}

	/**
	 * copy
	 * 
	 * @param src
	 * @param dst
	 */
	public static void copy(File src, File dst) {
		BufferedInputStream bIn = null;
		BufferedOutputStream bOut = null;
		try {
			bIn = new BufferedInputStream(new FileInputStream(src));
			bOut = new BufferedOutputStream(new FileOutputStream(dst));
			// Copies in 1 KB chunks and overwrites dst. Each stream is closed in its own try, so
			// one failed close does not skip the other.
			byte[] b = new byte[1024];
			int count = -1;
			while ((count = bIn.read(b)) != -1) {
				bOut.write(b, 0, count);
			}

			bOut.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bIn != null) {
					bIn.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				if (bOut != null) {
					bOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 计算文件夹下的文件大小
	 * 
	 * @param file
	 * @return
	 */
	public static long totalFileSize(File file) {
		// Sums file lengths recursively. A null or non-directory argument, or a listing that
		// returns null, adds 0.
		long size = 0;
		if (file != null && file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles == null) {
				return size;
			}
			for (File file1 : listFiles) {
				if (file1.isFile()) {
					size += file1.length();
					continue;
				}
				size += totalFileSize(file1);
			}
		}
		return size;
	}

	/**
	 * 清除文件可缓存文件夹
	 * 
	 * @param file
	 * @return 删除的文件数
	 */
	public static int clearCacheFolder(File file) {
		int fileCount = 0;
		if (file != null && file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles == null) {
				return fileCount;
			}
			// Deletes only files, counting each successful delete. Subfolders are emptied but
			// kept, and any folder named "smiley" is skipped along with its contents.
			for (File file1 : listFiles) {
				if (file1.isFile()) {
					if (file1.delete()) {
						fileCount++;
					}
				}else if (!file1.getName().equals("smiley")) {
					fileCount += clearCacheFolder(file1);
				}
				
			}
		}
		return fileCount;
	}
}
