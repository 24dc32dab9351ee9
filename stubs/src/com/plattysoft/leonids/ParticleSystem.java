// Stand-in for the particle effect (Leonids), a renderer: shows its drawable once at the emitter, animating nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ParticleSystem {
    private final Activity activity;
    private final int drawable;

    public ParticleSystem(Activity activity, int maxParticles, int drawable, long timeToLive) {
        this.activity = activity;
        this.drawable = drawable;
    }

    // Speed, angle, rotation and acceleration: nothing is animated, so these have no effect here.
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    /**
     * Shows the drawable at the emitter's place over the activity's decor view, and removes it
     * after the emitting time.
     */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawable);
        int[] at = new int[2];
        emitter.getLocationInWindow(at);
        particle.setX(at[0]);
        particle.setY(at[1]);
        decor.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The image is removed after emittingTime and timeToLive is ignored, while the library
        // stops emitting at that point and lets each particle live out its timeToLive.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(particle);
            }
        }, emittingTime);
    }
}
