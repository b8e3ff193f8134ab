/*
 * Draws a knob image that turns with a one-finger drag and reports its position as an integer
 * progress. TouchHandler steps the angle by 3° per move event within about ±135°, redraws, and
 * passes the new angle to the listener. setProgress sets the angle the other way, without
 * notifying. onDraw rotates the canvas about the view centre before the image is drawn. Progress
 * and angle are related by progress = (angle + 135) × 3.7, so 0 maps to −135° and 999 to 135°.
 */
package com.syterel.volumebooster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PotentiometerView extends ImageView {

    /**
     * Current knob rotation in degrees; 0 leaves the image as drawn.
     */
    private float angle = 0;
    /**
     * Touch angle at the previous event, used only to tell the drag direction.
     */
    private float theta_old = 0;
    private PotentiometerListener listener;

    public PotentiometerView(Context context) {
        super (context);
        initialize ();
    }

    public PotentiometerView(Context context, AttributeSet attrs) {
        super (context, attrs);
        initialize ();
    }

    public PotentiometerView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        initialize ();
    }

    public void setPotentiometerListener(PotentiometerListener listener) {
        this.listener = listener;
    }

    /**
     * Converts a touch point to degrees around the view centre, in [0, 360), using 57.2957795 =
     * 180/π. Screen y grows downward, so the angle increases clockwise. A touch exactly at the
     * centre gives r = 0 and a NaN result.
     */
    private float getTheta(float x, float y) {
        final float x_val = x - getWidth () / 2.0f;
        final float y_val = y - getHeight () / 2.0f;
        final float r = (float) Math.sqrt (x_val * x_val + y_val * y_val);
        float theta = 57.2957795f * (float) Math.atan2 (y_val / r, x_val / r);
        if (theta < 0) {
            theta += 360f;
        }
        return theta;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initialize() {
        setImageResource (R.drawable.pointer);
        setOnTouchListener (new TouchHandler ());
    }

    @Override
    public void setEnabled(boolean r) {
        super.setEnabled (r);

    }

    private void notifyListener(float theta) {
        if (listener != null) {
            // Worked example: angle 0 gives (0 + 135) × 3.7 = 499.5, which the cast truncates to
            // 499.
            listener.onPotentiometerChanged ((int) ((theta + 135) * 3.7f));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate (angle, getWidth () / 2, getHeight () / 2);
        super.onDraw (canvas);
    }

    public void setProgress(int progress) {
        // Inverse of notifyListener: 999 gives 999 / 3.7 − 135 ≈ 135°. There is no range check and
        // no listener call, so a programmatic set does not echo back.
        angle = progress / 3.7f - 135;
        invalidate ();
    }

    public interface PotentiometerListener {
        void onPotentiometerChanged(int progress);
    }

    class TouchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final float theta = getTheta (event.getX (0), event.getY (0));
            switch (event.getAction () & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    // Only the direction of motion counts: each move step is 3° however far the
                    // finger travelled. A NaN delta counts as negative. Crossing 0°/360° takes the
                    // shorter way round.
                    float d_theta = theta - theta_old;
                    if (d_theta > 180f) {
                        d_theta -= 360f;
                    } else if (d_theta < -180f) {
                        d_theta += 360f;
                    }
                    theta_old = theta;
                    final int increment = d_theta > 0 ? 1 : -1;
                    float new_angle = angle + 3 * increment;
                    // A step that would leave −136..136 is dropped, so the knob stops at the ends
                    // while theta_old keeps following the finger.
                    if (-136f <= new_angle && new_angle <= 136f) {
                        angle = new_angle;
                        invalidate ();
                        notifyListener (angle);
                    }
                // MOVE falls through into these cases on purpose, so MOVE and each touch-down
                // record the current angle as the reference for the next move.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    theta_old = theta;
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
