/*
 * Copies a whole InputStream into memory in 4 KB reads and returns the bytes.
 */
package com.ralvalor.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a resource stream into a byte array.
 */
final class StreamUtil {

	/**
	 * Reads the stream to its end; a read error keeps the bytes read so far.
	 */
	static byte[] read(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// The loop ends when read returns -1. The stream is never closed here, so the caller
			// still owns it.
			for (int count; (count = input.read(buffer)) != -1; )
				output.write(buffer, 0, count);
		} catch (IOException exception) {
			// After an error the bytes read so far are still returned, so an empty array can mean
			// an empty stream or an early failure.
			exception.printStackTrace();
		}
		return output.toByteArray();
	}
}
