/*
 * Writes a string to a file as UTF-8, creating missing parent directories first. It reports
 * failure by returning false instead of throwing.
 */
package com.renlavex.lvxingyongche_enterprise.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 以UTF-8写入文本，必要时创建目录
	 * 
	 * @return 是否写入成功
	 */
	public static boolean writeFile(File file, String content) {
		File parent = file.getParentFile();
		// getParentFile is null for a bare file name, and then no directory needs to be made.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return false;
		}
		Writer writer = null;
		try {
			// FileOutputStream truncates an existing file, so old content is replaced rather than
			// appended to.
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
