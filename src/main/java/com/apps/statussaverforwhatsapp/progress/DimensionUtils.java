package com.apps.statussaverforwhatsapp.progress;

import android.content.Context;

class DimensionUtils {
    private static float density = 0f;

    /**
     *
     * @param dpis value in dp to convert to pixels
     * @param ctx context for reading display density
     * @return pixels of convert density
     */
    public static int toPixels(float dpis, Context ctx) {
        // Density is read once and cached for the process; 0 means not read yet.
        if (density == 0f)
            density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpis * density);
    }
}
