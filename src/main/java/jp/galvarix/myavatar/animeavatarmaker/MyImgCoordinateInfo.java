/*
 * An immutable rectangle in reference points. MyFCView scales it to the view, and the tests index
 * avatar pixels with it directly.
 */
package jp.galvarix.myavatar.animeavatarmaker;

/**
 * Where a layer sits on the 480x480 reference avatar.
 */
public class MyImgCoordinateInfo {
	public final int left;
	public final int top;
	public final int width;
	public final int height;

	public MyImgCoordinateInfo(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
