/*
 * Wraps a HoloColorPicker wheel and its opacity bar in an AlertDialog, seeds the wheel from the
 * colour passed in, and reports the outcome through an app-wide broadcast rather than a callback.
 * The constructor stores its three values in the fragment arguments. onCreateDialog and the OK
 * listener read them back from there, so the values survive the fragment being rebuilt by the
 * fragment manager.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

/**
 * Picks an own colour for a colour tab. OK broadcasts it as HOLO_PICKER_ACTION_NAME; Cancel closes
 * the dialog with no broadcast.
 */
public class HoloColorDialogFragment extends DialogFragment {
	/**
	 * Argument keys: the constructor writes them and onCreateDialog reads them back.
	 */
	private static final String ARG_OLD_COLOR = "oldColor";
	private static final String ARG_TAB_POSITION = "tabPosition";
	private static final String ARG_GRID_POSITION = "gridPosition";

	/** For the fragment manager when it recreates the dialog; the arguments carry its state. */
	public HoloColorDialogFragment() {
	}

	/**
	 * The dialog never uses the tab and grid positions itself. They only travel on to the
	 * broadcast, so the receiver knows which cell asked.
	 */
	public HoloColorDialogFragment(int oldColor, int tabPosition, int gridPosition) {
		Bundle args = new Bundle();
		args.putInt(ARG_OLD_COLOR, oldColor);
		args.putInt(ARG_TAB_POSITION, tabPosition);
		args.putInt(ARG_GRID_POSITION, gridPosition);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final ColorPicker picker = new ColorPicker(getActivity());
		OpacityBar opacityBar = new OpacityBar(getActivity());
		// Links the bar to the wheel, so the bar's opacity becomes part of the colour the wheel
		// reports.
		picker.addOpacityBar(opacityBar);
		int oldColor = args.getInt(ARG_OLD_COLOR);
		// A value of 0 means there is no earlier colour, and the wheel keeps its own start colour.
		// Fully transparent black is therefore treated the same as no colour.
		if (oldColor != 0) {
			picker.setOldCenterColor(oldColor);
			picker.setColor(oldColor);
		}

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(picker);
		layout.addView(opacityBar);

		return new AlertDialog.Builder(getActivity())
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only receivers registered for exactly this action string get the result.
						// The colour is read when OK is pressed, so it is the wheel's final value.
						Intent intent = new Intent("HOLO_PICKER_ACTION_NAME");
						intent.putExtra("HOLO_PICKER_EXTRA_TAB_POSITION", args.getInt(ARG_TAB_POSITION));
						intent.putExtra("HOLO_PICKER_EXTRA_GRID_POSITION", args.getInt(ARG_GRID_POSITION));
						intent.putExtra("HOLO_PICKER_EXTRA_COLOR_VALUE", picker.getColor());
						// sendBroadcast returns at once, and receivers run later on their own
						// thread of delivery, after this click has been handled.
						getActivity().sendBroadcast(intent);
					}
				})
				.setNegativeButton("Cancel", null)
				.create();
	}
}
