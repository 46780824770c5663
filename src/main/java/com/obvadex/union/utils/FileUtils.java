/*
 * Small filesystem helpers built on string paths. ensureDirectory reduces a path to its directory
 * with getParentPath and can clear it through deleteRecursively before recreating it.
 */
package com.obvadex.union.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

	/**
	 * Cuts at the last separator, so "a/b/c.txt" becomes "a/b" and "name" becomes "". A null or
	 * empty path comes back unchanged.
	 */
	public static String getParentPath(String path) {
		if( !TextUtils.isEmpty(path) ) {
			int lastPathEnd = path.lastIndexOf(File.separator);
			if( lastPathEnd==-1 ) {
				path = "";
			} else {
				path = path.substring(0, lastPathEnd);
			}
		}
		return path;
	}
	
	public static boolean ensureDirectory(String path, boolean delete) {
		if( !TextUtils.isEmpty(path) ) {
			// The appended separator makes getParentPath strip only that separator, so "/x/y"
			// targets "/x/y" itself. "/" reduces to "" and returns false.
			if( !path.endsWith(FILE_SEPARATOR) ) {
				path += FILE_SEPARATOR;
			}
			path = getParentPath(path);
			if( !TextUtils.isEmpty(path) ) {
				File file = new File(path);
				if( file.exists() ) {
					if( delete ) {
						deleteRecursively(path);
						return file.mkdirs();
					}
					return true;
				} else {
					return file.mkdirs();
				}
			}
		}
		return false;
	}
	
	public static boolean isExistingFile(String filePath) {
		if( !TextUtils.isEmpty(filePath) ) {
			File file = new File(filePath);
			return file.exists() && file.isFile();
		}
		return false;
	}
	
	/**
	 * A missing or empty path returns true because there is nothing to delete. Failures on child
	 * entries are ignored, but the final delete of the directory fails if anything is left inside
	 * it.
	 */
	public static boolean deleteRecursively(String dirOrPath) {
		if( !TextUtils.isEmpty(dirOrPath) ) {
			File d = new File(dirOrPath);
			if( d.exists() ) {
				if( d.isDirectory() ) {
					File[] files = d.listFiles();
					// listFiles gives null when the directory cannot be listed
					if( files == null ) {
						return false;
					}
					for( File f : files ) {
						if( f.isFile() ) {
							f.delete();
						} else if( f.isDirectory() ) {
							deleteRecursively(f.getAbsolutePath());
						}
					}
					return d.delete();
				}
				if( d.isFile() ) {
					return d.delete();
				}
				return false;
			}
		}
		return true;
	}
	
	public static final String FILE_SEPARATOR = File.separator;
	
}
