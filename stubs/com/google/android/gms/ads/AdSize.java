// Stand-in for Google Mobile Ads: the size of an ad slot, in density-independent pixels.
package com.google.android.gms.ads;

public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        // The real class also takes FULL_WIDTH (-1) and AUTO_HEIGHT (-2); this stub rejects every
        // size that is not positive.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid ad size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
