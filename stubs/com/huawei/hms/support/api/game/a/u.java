/*
 * Stand-in for the vendor SDK's small floating window: a plain solid square, one colour without
 * the red dot and a second one with it (placeholder, no art).
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class u extends View {
    static final int a_3 = 0xFF1E88E5;
    static final int b_3 = 0xFFE53935;
    private final int c_3;
    private WindowManager.LayoutParams d_3;

    public u(Activity activity) {
        super(activity);
        this.c_3 = (int) (48 * activity.getResources().getDisplayMetrics().density);
    }

    public void a(WindowManager.LayoutParams params) {
        this.d_3 = params;
    }

    public void a() {
        this.setBackgroundColor(a_3);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * true: no red dot, the first colour; false: the red dot's colour.
     */
    public void a(boolean noRed) {
        this.setBackgroundColor(noRed ? a_3 : b_3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.c_3, this.c_3);
    }
}
