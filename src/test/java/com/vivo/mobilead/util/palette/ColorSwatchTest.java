/*
 * Checks the lightness and saturation targets and population weights of ColorSwatch's six static
 * swatches, and how normalizeWeights scales weights. targets flattens a swatch into nine floats,
 * in the same order in which each expected row is built from six targets followed by the three
 * weights.
 */
package com.vivo.mobilead.util.palette;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSwatchTest {
    private static float[] targets(ColorSwatch s) {
        return new float[] {s.getLightnessMin(), s.getLightnessMid(), s.getLightnessMax(),
                s.getSaturationMin(), s.getSaturationMid(), s.getSaturationMax(),
                s.getWeightLow(), s.getWeightMid(), s.getWeightHigh()};
    }

    @Test
    public void theSixSwatchesHoldTheTargetsTheyAreBuiltWith() {
        // All six swatches share these weights, which are appended after each row's six targets.
        float[] weights = {0.24f, 0.52f, 0.24f};
        float[][] expected = {
                {0.35f, 1f, 1f, 0.55f, 0.74f, 1f},
                {0.35f, 1f, 1f, 0.3f, 0.5f, 0.7f},
                {0.35f, 1f, 1f, 0f, 0.26f, 0.45f},
                {0f, 0.3f, 0.4f, 0.55f, 0.74f, 1f},
                {0f, 0.3f, 0.4f, 0.3f, 0.5f, 0.7f},
                {0f, 0.3f, 0.4f, 0f, 0.26f, 0.45f}};
        ColorSwatch[] swatches = {ColorSwatch.primary, ColorSwatch.bright, ColorSwatch.muted,
                ColorSwatch.lightVibrant, ColorSwatch.darkVibrant, ColorSwatch.darkMuted};
        for (int i = 0; i < 6; i++) {
            float[] all = new float[9];
            System.arraycopy(expected[i], 0, all, 0, 6);
            System.arraycopy(weights, 0, all, 6, 3);
            // A delta of 0 requires each target to match exactly.
            assertArrayEquals("swatch " + i, all, targets(swatches[i]), 0f);
        }
    }

    @Test
    public void normalizeWeightsScalesThePositiveWeightsToSumOne() {
        ColorSwatch s = new ColorSwatch();
        s.populationWeights[0] = 2f;
        s.populationWeights[1] = -1f;
        s.populationWeights[2] = 6f;
        s.normalizeWeights();
        // The positive weights 2 and 6 sum to 8, giving 0.25 and 0.75; -1 is neither counted in
        // the sum nor scaled.
        assertArrayEquals(new float[] {0.25f, -1f, 0.75f}, s.populationWeights, 1e-6f);
        // nothing positive: left as it is
        s.populationWeights[0] = 0f;
        s.populationWeights[2] = -2f;
        s.normalizeWeights();
        // With no positive weight the array comes back unchanged.
        assertArrayEquals(new float[] {0f, -1f, -2f}, s.populationWeights, 0f);
    }
}
