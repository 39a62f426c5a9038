/*
 * Reads an input stream to its end in 1024-byte chunks, closes it and returns all bytes read; read
 * errors propagate to the caller.
 */
package com.zaldavia.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** 读取输入流的全部字节 */
public class StreamTool {

	public static byte[] getBytes(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}
}
