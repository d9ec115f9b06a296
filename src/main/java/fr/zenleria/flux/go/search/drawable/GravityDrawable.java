/*
 * Wraps another drawable and places it inside its own bounds by an Android gravity and offsets,
 * without resizing it. On each bounds change it keeps the inner drawable's current width and
 * height and works out with Gravity.apply where that box lands. Drawing, opacity, alpha and color
 * filter go straight to the inner drawable.
 */
package fr.zenleria.flux.go.search.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GravityDrawable extends Drawable {
    private final Drawable drawable;
    private final int gravity;
    private final int offsetX;
    private final int offsetY;

    public GravityDrawable(Drawable drawable, int gravity, int offsetX, int offsetY) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        this.drawable = drawable;
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    // Bits 4 and 8 of the mask reset the matching offset to 0
    public GravityDrawable(Drawable drawable, int gravity, int offsetX, int offsetY, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 12 sets both bits, so both offsets become 0 whatever is passed in; the
        // marker argument is unused.
        this(drawable, gravity, (mask & 4) != 0 ? 0 : offsetX, (mask & 8) != 0 ? 0 : offsetY);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The inner drawable draws at the bounds set in onBoundsChange, not at this wrapper's
        // bounds.
        this.drawable.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    @Override // android.graphics.drawable.Drawable
    protected void onBoundsChange(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "bounds");
        super.onBoundsChange(rect);
        Rect outRect = new Rect();
        Rect bounds = this.drawable.getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "drawable.bounds");
        // Example: a 32 px box with CENTER gravity inside 48 px bounds lands at 8 to 40 on each
        // axis, then the offsets shift it. The inner size must be set before this wrapper gets its
        // bounds, or a zero-size box is placed.
        Gravity.apply(this.gravity, bounds.width(), bounds.height(), getBounds(), this.offsetX, this.offsetY, outRect);
        this.drawable.setBounds(outRect);
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }
}
