package surface;

import noise.SimplexNoise;

/**
 * Samples a noise field on a flat plane: getValue(x, y) is the noise at that point, moved from
 * [-1, 1] into [0, 1].
 */
public class NoisePlane {
    private final SimplexNoise noise;

    public NoisePlane(SimplexNoise noise) {
        this.noise = noise;
    }

    public double getValue(double x, double y) {
        return (noise.getValue(x, y) + 1) / 2;
    }
}
