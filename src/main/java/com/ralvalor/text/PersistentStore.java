/*
 * Deserializes one object from a named private file with Java serialization. The caller casts the
 * result and handles a missing file, which throws FileNotFoundException, or a class that cannot be
 * found.
 */
package com.ralvalor.text;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads an object serialized into a file of the application's private files.
 */
final class PersistentStore {

	static Object load(String name, Context context) throws IOException, ClassNotFoundException {
		ObjectInputStream input = new ObjectInputStream(context.openFileInput(name));
		try {
			return input.readObject();
		} finally {
			// Closing the object stream also closes the file stream, after both success and
			// failure.
			input.close();
		}
	}
}
