/*
 * Holds three target ranges, each a three-slot float array read as min, mid and max: lightness,
 * saturation and population weights. The constructor fills every swatch with the defaults 0/0.5/1
 * for lightness and saturation and 0.24/0.52/0.24 for weights. The static initializer then builds
 * six shared presets, each by calling one saturation helper and one lightness helper that
 * overwrite chosen slots. Callers read the slots through the getters and can rescale the weights
 * in place with normalizeWeights.
 */
package com.vivo.mobilead.util.palette;

public final class ColorSwatch {
    public static final ColorSwatch primary;
    public static final ColorSwatch bright;
    public static final ColorSwatch muted;
    public static final ColorSwatch lightVibrant;
    public static final ColorSwatch darkVibrant;
    public static final ColorSwatch darkMuted;

    /**
     * Indexed 0 = min, 1 = mid, 2 = max, matching getLightnessMin/Mid/Max; saturationTargets and
     * populationWeights use the same layout.
     */
    final float[] lightnessTargets = new float[3];
    final float[] saturationTargets = new float[3];
    /**
     * The defaults add up to exactly 1, so normalizeWeights leaves them effectively unchanged.
     */
    final float[] populationWeights = new float[3];
    boolean generated = false;

    static {
        // Each helper writes at most three slots, and any slot it skips keeps the constructor
        // default. For example, primary ends with saturation 0.55/0.74/1.0 and lightness
        // 0.35/1.0/1.0.
        primary = new ColorSwatch();
        applyLightVibrantSaturation(primary);
        applyLightnessLow(primary);

        bright = new ColorSwatch();
        applyVibrantSaturation(bright);
        applyLightnessLow(bright);

        muted = new ColorSwatch();
        applyMutedSaturation(muted);
        applyLightnessLow(muted);

        // Shares primary's saturation slots but takes lightness 0/0.3/0.4, because
        // applyDarkLightness leaves the min slot at 0.
        lightVibrant = new ColorSwatch();
        applyLightVibrantSaturation(lightVibrant);
        applyDarkLightness(lightVibrant);

        darkVibrant = new ColorSwatch();
        applyVibrantSaturation(darkVibrant);
        applyDarkLightness(darkVibrant);

        darkMuted = new ColorSwatch();
        applyMutedSaturation(darkMuted);
        applyDarkLightness(darkMuted);
    }

    /**
     * The presets are changed only after this constructor runs, so the defaults set here are the
     * base that every helper overwrites.
     */
    ColorSwatch() {
        initUnitRange(lightnessTargets);
        initUnitRange(saturationTargets);
        initWeights();
    }

    /**
     * The min slot is left at 0, so muted and darkMuted end with saturation 0/0.26/0.45.
     */
    private static void applyMutedSaturation(ColorSwatch swatch) {
        swatch.saturationTargets[1] = 0.26f;
        swatch.saturationTargets[2] = 0.45f;
    }

    private static void initUnitRange(float[] targetArray) {
        targetArray[0] = 0.0f;
        targetArray[1] = 0.5f;
        targetArray[2] = 1.0f;
    }

    private static void applyVibrantSaturation(ColorSwatch swatch) {
        swatch.saturationTargets[0] = 0.3f;
        swatch.saturationTargets[1] = 0.5f;
        swatch.saturationTargets[2] = 0.7f;
    }

    /**
     * The max slot keeps its default of 1.0.
     */
    private static void applyLightVibrantSaturation(ColorSwatch swatch) {
        swatch.saturationTargets[0] = 0.55f;
        swatch.saturationTargets[1] = 0.74f;
    }

    /**
     * The max slot keeps its default of 1.0, so the mid and max lightness are both 1.0 for the
     * three presets that use this helper.
     */
    private static void applyLightnessLow(ColorSwatch swatch) {
        swatch.lightnessTargets[0] = 0.35f;
        swatch.lightnessTargets[1] = 1.0f;
    }

    /**
     * The min slot keeps its default of 0, giving lightness 0/0.3/0.4.
     */
    private static void applyDarkLightness(ColorSwatch swatch) {
        swatch.lightnessTargets[1] = 0.3f;
        swatch.lightnessTargets[2] = 0.4f;
    }

    private void initWeights() {
        populationWeights[0] = 0.24f;
        populationWeights[1] = 0.52f;
        populationWeights[2] = 0.24f;
    }

    public float getLightnessMin() {
        return lightnessTargets[0];
    }

    public float getLightnessMid() {
        return lightnessTargets[1];
    }

    public float getLightnessMax() {
        return lightnessTargets[2];
    }

    public float getSaturationMin() {
        return saturationTargets[0];
    }

    public float getSaturationMid() {
        return saturationTargets[1];
    }

    public float getSaturationMax() {
        return saturationTargets[2];
    }

    public float getWeightLow() {
        return populationWeights[0];
    }

    public float getWeightMid() {
        return populationWeights[1];
    }

    public float getWeightHigh() {
        return populationWeights[2];
    }

    public boolean isGenerated() {
        return generated;
    }

    /**
     * Adds up only the positive weights, then divides each positive weight by that sum, so the
     * positive entries end up summing to 1. Zero and negative entries are left untouched. Example:
     * 0.5, 0, 1.5 gives a total of 2.0 and becomes 0.25, 0, 0.75.
     */
    void normalizeWeights() {
        float total = 0;
        float[] weightsArray = populationWeights;
        for (int i = 0, count = weightsArray.length; i < count; i++) {
            float weight = weightsArray[i];
            if (weight > 0) {
                total += weight;
            }
        }
        // When no weight is positive the total stays 0, and the array is left as it is instead of
        // being divided by zero.
        if (total != 0) {
            float[] weights = populationWeights;
            for (int i = 0, count = populationWeights.length; i < count; i++) {
                if (weights[i] > 0) {
                    weights[i] /= total;
                }
            }
        }
    }
}
