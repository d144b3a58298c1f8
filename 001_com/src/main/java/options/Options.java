/*
 * Holds immutable left, top and right integers, each 0 unless set, built only through Builder's
 * chained setters because the constructor is private.
 */
package options;

public class Options {
    private int left = 0;
    private int top = 0;
    private int right = 0;

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    private Options(Builder builder) {

        this.left = builder.left;
        this.top = builder.top;
        this.right = builder.right;
    }

    public static class Builder {

        /**
         * Builder fields also start at 0; top and right through Java's default for int fields.
         */
        private int left = 0;
        private int top;
        private int right;

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        /**
         * Each build copies the current values, so one Builder can produce several Options.
         */
        public Options build() {
            return new Options(this);
        }

    }

}
