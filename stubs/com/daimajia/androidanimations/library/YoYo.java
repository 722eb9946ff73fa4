/*
 * Stand-in for the AndroidViewAnimations library, which no registry here serves: written for this
 * app from its calls only. YoYo.with(technique).duration(ms).playOn(view) plays the technique.
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.view.View;

public class YoYo {

	public static AnimationComposer with(Techniques technique) {
		return new AnimationComposer(technique);
	}

	public static class AnimationComposer {
		private final Techniques technique;
		private long duration = 1000;

		private AnimationComposer(Techniques technique) {
			this.technique = technique;
		}

		public AnimationComposer duration(long duration) {
			this.duration = duration;
			return this;
		}

		public Animator playOn(View target) {
			Animator animator = technique.getAnimator(target);
			animator.setDuration(duration);
			animator.start();
			return animator;
		}
	}
}
