/*
 * Process-wide holder of one simplex noise source. getInstance creates it lazily with
 * double-checked locking on a volatile field. init configures the noise and wraps it in a plane,
 * and getXY samples that plane.
 */
package com.vivo.favorite.fdg.ui.view;

import noise.SimplexNoise;
import surface.NoisePlane;

public class NoiseManager {
    private static volatile NoiseManager instance;

    private SimplexNoise simplex = new SimplexNoise();
    private NoisePlane plane;

    private NoiseManager() {}

    public static NoiseManager getInstance() {
        if (instance == null) {
            synchronized (NoiseManager.class) {
                if (instance == null) {
                    instance = new NoiseManager();
                }
            }
        }
        return instance;
    }

    /** Maps the plane's noise value into the range [-1, 1]. */
    public double getXY(double x, double y) {
        // Assumes plane values in [0, 1]; for example, 0.75 becomes 0.5 and 0 becomes -1.
        return plane.getValue(x, y) * 2 - 1;
    }

    /**
     * Must run before getXY, which reads the plane created here. Calling it again resets the
     * frequency, the seed and the other settings and replaces the plane.
     */
    public void init() {
        simplex.setFrequency(0.05f);
        simplex.setLacunarity(1.0f);
        simplex.setSeed(0);
        simplex.setOctaveCount(1);
        simplex.setPersistence(1.0f);
        plane = new NoisePlane(simplex);
    }

    public void setSeed(int seed) {
        simplex.setSeed(seed);
    }
}
