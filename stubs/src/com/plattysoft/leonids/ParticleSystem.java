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
    private final int maxParticles, drawable;
    private final long timeToLive;
    private float speedMin, speedMax, rotationSpeed, acceleration;
    private int minAngle, maxAngle, accelerationAngle;

    public ParticleSystem(Activity activity, int maxParticles, int drawable, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Speed range and angle range of the particles. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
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
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(particle);
            }
        }, emittingTime);
    }
}
