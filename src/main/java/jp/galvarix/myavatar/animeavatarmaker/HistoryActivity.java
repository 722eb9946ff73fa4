/*
 * Builds a three-column grid of the saved JPEG files at runtime, with no layout resource, and
 * hands the tapped file's path back to the caller before finishing. The file list is read once in
 * onCreate. The adapter and the click listener both index that same array by position, so the cell
 * shown and the path returned always agree.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the saved avatars (ps_*.jpg in the avatar folder), newest first. A tap returns its path
 * as "Key".
 */
public class HistoryActivity extends Activity {
	/**
	 * Starts empty, so the adapter reports zero cells when the folder is missing or cannot be
	 * listed.
	 */
	private File[] mFiles = new File[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to internal storage when getExternalFilesDir returns null, which it does when
		// external storage is unavailable.
		File base = getExternalFilesDir(null) == null ? getFilesDir() : getExternalFilesDir(null);
		// listFiles returns null when the folder does not exist or cannot be read, hence the null
		// check below.
		File[] files = new File(base.getPath() + "/" + "game2016avatar").listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith("ps_") && name.endsWith(".jpg");
			}
		});
		if (files != null) {
			// File compares by path name, so this sorts the names in descending order within the
			// one folder.
			Arrays.sort(files, Collections.reverseOrder());
			mFiles = files;
		}

		// Three equal square cells span the display width; for example, a 1080 px wide screen
		// gives 360 px cells.
		final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mFiles.length;
			}

			@Override
			public Object getItem(int position) {
				return mFiles[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh view is built for every cell and convertView is never reused, so each
				// call decodes its file again.
				ImageView image = new ImageView(HistoryActivity.this);
				image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of each side (1/16 of the pixels), so a 480x480 image
				// becomes 120x120. decodeFile gives null for an unreadable file, which leaves that
				// cell blank.
				options.inSampleSize = 4;
				image.setImageBitmap(BitmapFactory.decodeFile(mFiles[position].getPath(), options));
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The caller gets RESULT_OK with the absolute path. Leaving with Back instead
				// gives the default RESULT_CANCELED and no intent.
				setResult(RESULT_OK, new Intent().putExtra("Key", mFiles[position].getPath()));
				finish();
			}
		});
		setContentView(grid);
	}
}
