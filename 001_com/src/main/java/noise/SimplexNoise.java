package noise;

import java.util.Random;

/**
 * Two-dimensional simplex noise summed over octaves (fractal noise). Each octave multiplies the
 * frequency by the lacunarity and the amplitude by the persistence; the sum is scaled back into
 * [-1, 1]. The seed shuffles the gradient table, so one seed always gives the same field.
 */
public class SimplexNoise {
    private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
    private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;
    private static final int[][] GRADIENTS = {
            {1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}
    };

    private double frequency = 1.0;
    private double lacunarity = 2.0;
    private double persistence = 0.5;
    private int octaveCount = 1;
    private final int[] perm = new int[512];

    public SimplexNoise() {
        setSeed(0);
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    public void setLacunarity(double lacunarity) {
        this.lacunarity = lacunarity;
    }

    public void setPersistence(double persistence) {
        this.persistence = persistence;
    }

    public void setOctaveCount(int octaveCount) {
        this.octaveCount = Math.max(1, octaveCount);
    }

    public void setSeed(int seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) {
            p[i] = i;
        }
        Random random = new Random(seed);
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) {
            perm[i] = p[i & 255];
        }
    }

    /** Fractal noise at (x, y), in [-1, 1]. */
    public double getValue(double x, double y) {
        double sum = 0;
        double amplitude = 1;
        double total = 0;
        double f = frequency;
        for (int i = 0; i < octaveCount; i++) {
            sum += amplitude * noise(x * f, y * f);
            total += amplitude;
            amplitude *= persistence;
            f *= lacunarity;
        }
        return total == 0 ? 0 : Math.max(-1, Math.min(1, sum / total));
    }

    private double noise(double xin, double yin) {
        double s = (xin + yin) * F2;
        int i = fastFloor(xin + s);
        int j = fastFloor(yin + s);
        double t = (i + j) * G2;
        double x0 = xin - (i - t);
        double y0 = yin - (j - t);
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = x0 > y0 ? 0 : 1;
        double x1 = x0 - i1 + G2;
        double y1 = y0 - j1 + G2;
        double x2 = x0 - 1.0 + 2.0 * G2;
        double y2 = y0 - 1.0 + 2.0 * G2;
        int ii = i & 255;
        int jj = j & 255;
        double n0 = corner(perm[ii + perm[jj]], x0, y0);
        double n1 = corner(perm[ii + i1 + perm[jj + j1]], x1, y1);
        double n2 = corner(perm[ii + 1 + perm[jj + 1]], x2, y2);
        // 70 scales the sum of the three corners into about [-1, 1].
        return 70.0 * (n0 + n1 + n2);
    }

    private static double corner(int hash, double x, double y) {
        double t = 0.5 - x * x - y * y;
        if (t < 0) {
            return 0;
        }
        int[] g = GRADIENTS[hash & 7];
        t *= t;
        return t * t * (g[0] * x + g[1] * y);
    }

    private static int fastFloor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }
}
