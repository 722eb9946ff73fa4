/*
 * Stand-in for the AndroidViewAnimations library's techniques (see YoYo): only the three this app
 * plays. The in-animations end with the view in its normal state.
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
	/** Shrinks, falls and fades out. */
	ZoomOutDown {
		@Override
		Animator getAnimator(View target) {
			return zoom(target, new float[] { 1, 0.475f, 0.1f }, new float[] { 0, -60, target.getBottom() },
					new float[] { 1, 1, 0 });
		}
	},
	/** Comes in from above, growing. */
	ZoomInDown {
		@Override
		Animator getAnimator(View target) {
			return zoom(target, new float[] { 0.1f, 0.475f, 1 }, new float[] { -target.getBottom(), 60, 0 },
					new float[] { 0, 1, 1 });
		}
	},
	/** Turns in and fades in. */
	RotateIn {
		@Override
		Animator getAnimator(View target) {
			return together(
					ObjectAnimator.ofFloat(target, "rotation", -200, 0),
					ObjectAnimator.ofFloat(target, "alpha", 0, 1));
		}
	};

	abstract Animator getAnimator(View target);

	private static Animator zoom(View target, float[] scale, float[] translationY, float[] alpha) {
		return together(
				ObjectAnimator.ofFloat(target, "scaleX", scale),
				ObjectAnimator.ofFloat(target, "scaleY", scale),
				ObjectAnimator.ofFloat(target, "translationY", translationY),
				ObjectAnimator.ofFloat(target, "alpha", alpha));
	}

	private static Animator together(Animator... animators) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		return set;
	}
}
