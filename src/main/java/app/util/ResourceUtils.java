/*
 * Resource helpers: drawing a drawable resource into a bitmap for a Google Maps marker icon,
 * converting dp to pixels, reading a theme attribute's data and looking up a resource id by name.
 * The short resolveThemeAttribute overload and the $default bridge both end in the four-argument
 * version.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResourceUtils {
    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap and wraps it with
     * BitmapDescriptorFactory, so the icon keeps the resource's own pixel size. A drawable without
     * an intrinsic size, such as a plain colour, reports -1, and createBitmap then throws.
     */
    public static final BitmapDescriptor drawableToBitmapDescriptor(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Drawable drawable = ContextCompat.getDrawable(context, i);
        Intrinsics.checkNotNull(drawable);
        // Bounds must be set before draw, otherwise the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        drawable.draw(new Canvas(bitmap));
        BitmapDescriptor bitmapDescriptorFromBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
        Intrinsics.checkNotNullExpressionValue(bitmapDescriptorFromBitmap, "fromBitmap(...)");
        return bitmapDescriptorFromBitmap;
    }

    public static final float dpToPx(Context context, float f) {
        // A null context returns the value unchanged; otherwise 100 dp at density 3 gives 300 px.
        return context == null ? f : f * context.getResources().getDisplayMetrics().density;
    }

    public static final int resolveThemeAttribute(Context context, int i, TypedValue typedValue, boolean z) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(typedValue, "typedValue");
        // The boolean result is not checked, so an attribute that does not resolve leaves
        // typedValue.data as it was, which is 0 for a fresh TypedValue. With resolveRefs true, a
        // reference such as a colour resource is followed to its final value.
        context.getTheme().resolveAttribute(i, typedValue, z);
        return typedValue.data;
    }

    /** The colour (the data) of a theme attribute, following references. */
    public static int resolveThemeAttribute(Context context, int i) {
        return resolveThemeAttribute(context, i, new TypedValue(), true);
    }

    /**
     * Default-argument bridge: bit 2 of the mask supplies a fresh TypedValue and bit 4 sets
     * resolveRefs to true.
     */
    public static int resolveThemeAttribute$default(Context context, int i, TypedValue typedValue, boolean z, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            typedValue = new TypedValue();
        }
        if ((i2 & 4) != 0) {
            z = true;
        }
        return resolveThemeAttribute(context, i, typedValue, z);
    }

    public static final int getResourceIdentifier(Context context, String resourceName, String resourceType) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when the app's package has no resource with that name and
            // type; -1 comes only from an exception.
            return resources.getIdentifier(resourceName, resourceType, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
