package lx.curriculumschedule.utils;

import android.content.Context;
import android.graphics.Color;

import java.util.Random;

public class ColorUtils {
    /**
     * A random opaque colour, dark enough to stay readable on a white background.
     */
    public static int getRandomColor(Context context) {
        Random random = new Random();
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
