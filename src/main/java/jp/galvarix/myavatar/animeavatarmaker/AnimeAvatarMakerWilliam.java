/*
 * Before the base activity's onCreate runs, loads the "back" asset as UTF-8 text and decrypts it
 * with AssetDecryptor, keeping the raw text if decryption throws. Each line becomes a named
 * MyImgCoordinateInfo, and the map is handed to MyCTools.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AnimeAvatarMakerWilliam extends MainBaseActionActivity{
	/**
	 * Any read or parse failure is printed and swallowed, so the map is not set and the activity
	 * still starts.
	 */
	private void initGlobalVars(){
		try {
			ArrayMap<String,MyImgCoordinateInfo> imgInfoMap = getArrayMap();
			MyCTools.setImgInfoMap(imgInfoMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads in 4 KB chunks until end of stream. The stream is not closed here; the caller closes
	 * it.
	 */
	public static String InputStream2String(InputStream is) throws Exception {
		final int BUFFER_SIZE = 1024*4;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
			baos.write(data, 0, count);
		}
		return new String(baos.toByteArray(), "utf-8");
	}	
	private  ArrayMap<String,MyImgCoordinateInfo> getArrayMap() throws Exception {
		ArrayMap<String,MyImgCoordinateInfo> list = new ArrayMap<String,MyImgCoordinateInfo>();
		        
        InputStream assetStream = getAssets().open("back");
		String rawData;
		try {
			rawData = InputStream2String(assetStream);
		} finally {
			assetStream.close();
		}
		String data = null;
		// Fall back to the raw text when decryption fails
		try {
			data = AssetDecryptor.decrypt(this, rawData);
		} catch (Exception e) {
			data = rawData;
		}
		
		// Each line must be name,left,top,width,height. Only the last field is trimmed, which
		// strips a trailing carriage return. A blank or short line throws and aborts the whole
		// map, and a repeated name keeps the later line.
		String[] split = data.split("\n");
		for (int i = 0; i < split.length; i++) {
			String[] split2 = split[i].split(",");
			int left = Integer.parseInt(split2[1]);
			int top = Integer.parseInt(split2[2]);
			int width = Integer.parseInt(split2[3]);
			int height = Integer.parseInt(split2[4].trim());
			MyImgCoordinateInfo m = new MyImgCoordinateInfo(left, top, width, height);
			list.put(split2[0], m);
		}
		return list;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the map is already set when the base class's onCreate
		// runs.
		initGlobalVars();
		super.onCreate(savedInstanceState);
	}
	
}
