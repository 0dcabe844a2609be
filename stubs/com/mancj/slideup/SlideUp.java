// Stand-in for the SlideUp library (not served): shows and hides a panel view at once, without animation
// or gestures, and tells its listeners.
package com.mancj.slideup;

import android.view.View;

public class SlideUp {
    public enum State { HIDDEN, SHOWED }

    public interface Listener {
        void onSlide(float percent);

        void onVisibilityChanged(int visibility);
    }

    private final View sliderView;
    private final Listener[] listeners;

    private SlideUp(Builder builder) {
        sliderView = builder.sliderView;
        listeners = builder.listeners;
    }

    public void show() {
        move(View.VISIBLE, 0);
    }

    public void hide() {
        move(View.GONE, 100);
    }

    /**
     * Visibility changes at once, and each listener gets a single onSlide (0 shown, 100 hidden)
     * and one visibility call; the library animates the panel and reports many slide steps.
     */
    private void move(int visibility, float percent) {
        sliderView.setVisibility(visibility);
        for (Listener listener : listeners) {
            listener.onSlide(percent);
            listener.onVisibilityChanged(visibility);
        }
    }

    public static class Builder {
        private final View sliderView;
        private Listener[] listeners = new Listener[0];
        private State startState = State.HIDDEN;

        public Builder(View sliderView) {
            this.sliderView = sliderView;
        }

        public Builder withListeners(Listener... listeners) {
            this.listeners = listeners;
            return this;
        }

        /**
         * Gravity and, below, gestures are ignored, where the library slides the panel from that
         * edge and lets the user drag it.
         */
        public Builder withStartGravity(int gravity) {
            return this;
        }

        public Builder withLoggingEnabled(boolean enabled) {
            return this;
        }

        public Builder withGesturesEnabled(boolean enabled) {
            return this;
        }

        public Builder withStartState(State startState) {
            this.startState = startState;
            return this;
        }

        public SlideUp build() {
            SlideUp slideUp = new SlideUp(this);
            if (startState == State.HIDDEN) slideUp.hide();
            else slideUp.show();
            return slideUp;
        }
    }
}
