/*
 * Provides file helpers. copyStream drains an InputStream into a file through NIO channels and
 * creates any missing parent directories. deleteDirectory removes a tree depth-first, calling
 * deleteFile for files and itself for subdirectories. Copy errors are thrown to the caller, while
 * close errors are only logged.
 */
package com.calrelix.share.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class FileUtil {

	private final static String TAG = FileUtil.class.getSimpleName();
	
    /** 
     * This will close input stream automatically.
     * Copies the contents of the specified input stream to the file at the 
     * specified path, and ensures that both channels are closed after the 
     * operation. 
     */  
    public static boolean copyStream(InputStream input, String outFile) throws IOException {  
    	ReadableByteChannel inputChannel = null;
    	WritableByteChannel outputChannel = null;
        
    	try {
    		inputChannel = Channels.newChannel(input);
        	
	        File dest = new File(outFile);
	    	if (dest.exists()) {
	        	if (!dest.getAbsoluteFile().equals(dest.getCanonicalPath())) {
	        		dest = new File(dest.getCanonicalPath());
	        	}
	    	}
	    	// If mkdirs cannot create the parents, opening the output stream below throws.
	    	File parent = dest.getParentFile();
	    	if (!parent.exists()) {
	    		parent.mkdirs();
	    	}
	    	FileOutputStream foutput = new FileOutputStream(dest);
	    	outputChannel = foutput.getChannel();
        	
	    	// The 8192-byte buffer is reused: flip exposes the bytes read, write may take only
	    	// part of them, and compact moves the rest forward before the next read.
	    	ByteBuffer buffer = ByteBuffer.allocateDirect(8192);
	    	int retval = inputChannel.read(buffer);
	    	while (retval != -1) {
	    		((Buffer) buffer).flip();
	    		outputChannel.write(buffer);
	    		buffer.compact();
	    		retval = inputChannel.read(buffer);
	    	}
	    	((Buffer) buffer).flip();
	    	while (buffer.hasRemaining()) {
	    		outputChannel.write(buffer);
	    	}
        	
        	// True is still returned if closing a channel fails below, since close errors are only
        	// logged.
        	return true;
        	
    	} catch (IOException e) {
    		throw e;
    	} finally {
    		// Each channel closes in its own try, so a failure closing the input still lets the
    		// output close.
    		try {
    			if (inputChannel != null) {
    				inputChannel.close();
    			}
    		} catch (IOException e) {
    			Log.w(TAG, "Failed to close inputChannel.");
    		}
        	
    		try {
    			if (outputChannel != null) {
    				outputChannel.close();
    			}
    		} catch (IOException e) {
    			Log.w(TAG, "Failed to close outputChannel");
    		}
    	}
    } 
    
    /**
	 * Deletes the file at the specified absolute path. If the specified path refers to a directory, this
	 * method returns false. This method does not recursively delete files in subdirectories.
	 * 
	 * @param filePath
	 *            An absolute path to a file
	 * @return True if a file existed at the path and deletion was attempted, false otherwise.
	 */
	public static boolean deleteFile(String filePath) {
		File f = new File(filePath);
		if (f.isFile() && f.exists()) {
			f.delete();
			return true;
		}
		return false;
	}

	/**
	 * Delete directory recursively
	 * 
	 * @param dirPath
	 *            An absolute path to a directory
	 * @return True if the directory was successfully deleted.
	 */
	public static boolean deleteDirectory(String dirPath) {
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}

		File dirFile = new File(dirPath);
		// If directory is not exists, or is not a directory
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}

		boolean result = true;
		// Delete all files and directories under this directory
		File[] files = dirFile.listFiles();
		// Children are deleted one at a time, stopping at the first failure and leaving the rest
		// in place.
		for (int i = 0; i < files.length; i++) {
			// Delete file
			if (files[i].isFile()) {
				// deleteFile reports true once deletion is attempted, so a file that stays only
				// surfaces when the parent's own delete fails.
				result = FileUtil.deleteFile(files[i].getAbsolutePath());
				if (!result) {
					break;
				}
			}
			// Delete directory
			else {
				// Anything that is not a plain file comes here, and a non-directory returns false
				// and stops the loop.
				result = FileUtil.deleteDirectory(files[i].getAbsolutePath());
				if (!result) {
					break;
				}
			}
		}
		// Delete itself
		if (result && dirFile.delete()) {
			return true;
		}
		return false;
	}

}
