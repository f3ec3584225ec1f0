/*
 * Tracks whether a pooled object is currently released. ObjectPools.SimplePool sets the flag, and
 * the object's own code can call throwIfReleased to fail at once with IllegalStateException if it
 * is used after release.
 */
package app.pool;

public abstract class StateVerifier {
    public static StateVerifier create() {
        return new StateVerifier.DefaultStateVerifier();
    }

    /**
     * The private constructor allows only nested classes to extend this type; create() returns the
     * default implementation.
     */
    private StateVerifier() {
    }

    public abstract void setReleased(boolean isReleased);

    public abstract void throwIfReleased();

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * The field is volatile so that a flag set by one thread, for example on release, is seen
         * by another thread calling throwIfReleased.
         */
        public volatile boolean isReleased;

        public DefaultStateVerifier() {
            super();
        }

        @Override
        public void throwIfReleased() {
            if(this.isReleased) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }
    }
}
