/*
 * Every write loads the whole file, replaces one key and rewrites the whole file. Every read loads
 * the file again, so nothing is cached between calls. A lock on the class object serialises file
 * access across all instances. Serialising and decoding the lists happens outside that lock.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The saved avatars' layers, in a java.util.Properties XML file: one key per saved image path, its
 * value the serialized layer list in Base64.
 */
public class MyPropertiesConfig {
	private final File mFile;

	private MyPropertiesConfig(String configPath) {
		mFile = new File(configPath);
	}

	/**
	 * Returns a new object on every call. Instances share only the class lock, so two instances
	 * for the same path still never interleave their file access.
	 */
	public static MyPropertiesConfig getInstance(String configPath) {
		return new MyPropertiesConfig(configPath);
	}

	private Properties load() throws IOException {
		Properties properties = new Properties();
		// A missing file reads as empty Properties, so the first write creates the file.
		if (mFile.exists()) {
			InputStream in = new FileInputStream(mFile);
			try {
				properties.loadFromXML(in);
			} finally {
				in.close();
			}
		}
		return properties;
	}

	/**
	 * Stores the list under key and keeps the other keys.
	 */
	public void write(String key, ArrayList<MyImageInfo> list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream objects = new ObjectOutputStream(bytes);
		// The list is serialised before the lock is taken, so the locked section does file work
		// only.
		objects.writeObject(list);
		objects.close();
		synchronized (MyPropertiesConfig.class) {
			Properties properties = load();
			// NO_WRAP keeps the Base64 on one line, and read decodes with the same flag. Setting
			// an existing key overwrites its earlier list.
			properties.setProperty(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			// Opening the stream empties the file before storeToXML writes every key back.
			OutputStream out = new FileOutputStream(mFile);
			try {
				properties.storeToXML(out, null);
			} finally {
				out.close();
			}
		}
	}

	/**
	 * The list stored under key, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<MyImageInfo> read(String key) throws IOException, ClassNotFoundException {
		String value;
		synchronized (MyPropertiesConfig.class) {
			value = load().getProperty(key);
		}
		// An unknown key, or no file at all, gives null rather than an exception.
		if (value == null) {
			return null;
		}
		ObjectInputStream objects = new ObjectInputStream(
				new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
		try {
			// The cast is unchecked, so a value holding another serialised type only fails later,
			// where its elements are used.
			return (ArrayList<MyImageInfo>) objects.readObject();
		} finally {
			objects.close();
		}
	}
}
