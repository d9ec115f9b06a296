/*
 * Builds round icon badges: an oval filled with a background color, with a font glyph centered on
 * top, stacked as two layers. The Factory turns color and dimension resources into pixels; create
 * resolves the sizes, createCircle assembles the layers, and createWithDefaults lets callers leave
 * out the icon size. The result reports its bounds as its intrinsic size, so views lay it out at
 * the square size it was built with.
 */
package fr.zenleria.flux.go.search.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;

import androidx.core.content.res.ResourcesCompat;

import com.joanzapata.iconify.IconDrawable;

import fr.zenleria.flux.go.search.font.MinutesIcon;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CircleIconDrawable extends LayerDrawable {
    /**
     * One shared factory; the marker argument its constructor takes is ignored.
     */
    public static final Factory FACTORY = new Factory(null);

    public CircleIconDrawable(Drawable[] layers) {
        super(layers);
        Intrinsics.checkNotNullParameter(layers, "layers");
    }

    @Override // android.graphics.drawable.LayerDrawable, android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        // The intrinsic size follows the bounds, not the layers: createCircle sets a sizePx
        // square, so both height and width report sizePx, and empty bounds report 0.
        return getBounds().height();
    }

    @Override // android.graphics.drawable.LayerDrawable, android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker is ignored; this only delegates to the private constructor.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Bit 0x20 of the mask means no icon size dimension was given
        public static CircleIconDrawable createWithDefaults(Factory factory, Context context, MinutesIcon minutesIcon, int backgroundColorRes, int iconColorRes, int sizeDimenRes, int iconSizeDimenRes, int mask, Object obj) {
            // Example: with bit 32 set, any icon size passed in becomes -1, which create reads as
            // "derive from the circle size"; other bits change nothing and obj is ignored.
            if ((mask & 32) != 0) {
                iconSizeDimenRes = -1;
            }
            return factory.create(context, minutesIcon, backgroundColorRes, iconColorRes, sizeDimenRes, iconSizeDimenRes);
        }

        public final CircleIconDrawable create(Context context, MinutesIcon minutesIcon, int backgroundColorRes, int iconColorRes, int sizeDimenRes, int iconSizeDimenRes) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(minutesIcon, "iconValue");
            Resources resources = context.getResources();
            // The offset drops the fraction, so the circle size is whole pixels. Example: a 50 px
            // circle with no icon size gives 50 / 3 * 2 = 16 * 2 = 32 px, since the integer
            // division runs first.
            int dimensionPixelOffset = resources.getDimensionPixelOffset(sizeDimenRes);
            // Without an explicit icon size, the icon takes two thirds of the circle
            return createCircle(context, minutesIcon, backgroundColorRes, iconColorRes, dimensionPixelOffset,
                    iconSizeDimenRes != -1 ? resources.getDimensionPixelSize(iconSizeDimenRes) : dimensionPixelOffset / 3 * 2);
        }

        public final CircleIconDrawable createCircle(Context context, MinutesIcon minutesIcon, int backgroundColorRes, int iconColorRes, int sizePx, int iconSizePx) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(minutesIcon, "iconValue");
            OvalShape ovalShape = new OvalShape();
            ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
            Paint paint = shapeDrawable.getPaint();
            Intrinsics.checkNotNullExpressionValue(paint, "backgroundDrawable.paint");
            // The background color is resolved with no theme (null).
            paint.setColor(ResourcesCompat.getColor(context.getResources(), backgroundColorRes, null));
            // Square bounds are what make the oval a circle.
            shapeDrawable.setBounds(0, 0, sizePx, sizePx);
            // The glyph is sized to iconSizePx and is not stretched to the circle; GravityDrawable
            // only places it.
            IconDrawable iconDrawable = new IconDrawable(context, minutesIcon).colorRes(iconColorRes).sizePx(iconSizePx);
            Intrinsics.checkNotNullExpressionValue(iconDrawable, "iconDrawable");
            // Mask 12 zeroes both offsets, so the icon sits in the middle.
            GravityDrawable gravityDrawable = new GravityDrawable(iconDrawable, Gravity.CENTER, 0, 0, 12, null);
            // Layer order sets drawing order: the oval first, the glyph over it.
            CircleIconDrawable circleIconDrawable = new CircleIconDrawable(new Drawable[]{shapeDrawable, gravityDrawable});
            // LayerDrawable passes these bounds on to both layers; GravityDrawable.onBoundsChange
            // then places the glyph, at its own current size, in the middle.
            circleIconDrawable.setBounds(0, 0, sizePx, sizePx);
            return circleIconDrawable;
        }
    }
}
