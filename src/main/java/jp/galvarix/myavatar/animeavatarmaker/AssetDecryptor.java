/*
 * Holds a single static decoding hook for the coordinate asset text. Its only method ignores both
 * the context and the data, and signals failure by throwing.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.content.Context;

/**
 * Stand-in: the app's own decoding of the part-coordinate asset is not part of this code and is not
 * written here. It always throws, and AnimeAvatarMakerWilliam then reads the asset as plain text.
 */
public class AssetDecryptor {
	public static String decrypt(Context context, String data) throws Exception {
		throw new Exception("no decoder: the asset is read as plain text");
	}
}
