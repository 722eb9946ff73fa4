/*
 * Drives the own-colour dialog from the hair colour tab. It opens the dialog from a grid cell,
 * finds the wheel inside the dialog window, sets a colour and presses OK. It then checks the tint
 * in the avatar pixels and in the shared selection arrays. Next it checks that reopening starts
 * from that colour, that Cancel changes nothing, and that a broadcast with colour 0 clears the
 * tab's colour.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The own colour of a colour tab, from the picker cell (job 6).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerTest extends AvatarTestBase {

	private AlertDialog openPicker() {
		// Tab 1 cell 26 is the picker cell. The dialog is then found by its fragment tag.
		clickCell(1, 26);
		DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("HoloColorDialogFragment");
		// Not cancelable, so Back and taps outside do not close it; only its buttons do.
		assertFalse(fragment.isCancelable());
		return (AlertDialog) fragment.getDialog();
	}

	/**
	 * Depth-first search of the view tree for the first ColorPicker. Gives null when there is
	 * none.
	 */
	private static ColorPicker picker(View view) {
		if (view instanceof ColorPicker) {
			return (ColorPicker) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ColorPicker found = picker(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pickedColourTintsHairAndIsTheNextStart() {
		AlertDialog dialog = openPicker();
		ColorPicker picker = picker(dialog.getWindow().getDecorView());
		picker.setColor(0xFF2040E0);
		// The colour is read back rather than reusing the constant, so the expectation is whatever
		// value the wheel actually holds.
		int chosen = picker.getColor();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The idle has delivered the broadcast, so the centre of the hair rectangle shows exactly
		// the chosen colour.
		assertEquals(chosen, avatarPixelAt("hair10005f.png"));
		assertEquals(chosen, MainBaseActionActivity.TABSelectedColor[1]);

		dialog = openPicker();
		// The stored tab colour comes back as oldColor, so the wheel's old centre shows it.
		assertEquals(chosen, picker(dialog.getWindow().getDecorView()).getOldCenterColor());
		// cancel closes it and keeps the colour
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("HoloColorDialogFragment"));
		assertEquals(chosen, avatarPixelAt("hair10005f.png"));

		// colour 0 takes the tint off
		activity.sendBroadcast(new Intent("HOLO_PICKER_ACTION_NAME").putExtra("HOLO_PICKER_EXTRA_TAB_POSITION", 1)
				.putExtra("HOLO_PICKER_EXTRA_GRID_POSITION", 26).putExtra("HOLO_PICKER_EXTRA_COLOR_VALUE", 0));
		// Delivers the broadcast sent just above, built the way OK would build it but with colour
		// 0.
		idle();
		assertFalse(MainBaseActionActivity.TABSelectedColorValid[1]);
		// The pixel returns to the fixed untinted value expected at that point.
		assertEquals(0xFF3F3D4A, avatarPixelAt("hair10005f.png"));
	}
}
