/*
 * An immutable job description plus a Builder that copies another JobParameters and lets
 * replaceCurrent be changed. build passes the builder to the ValidationEnforcer; the private
 * constructor then reads each builder field through static accessors. Along the way it copies the
 * extras Bundle and swaps null constraints for an empty array, so the built object never returns
 * null constraints.
 */
package unnamed;

import android.os.Bundle;

import com.firebase.jobdispatcher.ValidationEnforcer;

/**
 * Immutable {@link JobParameters} implementation.
 */
public final class JobRequest2 implements JobParameters {

    private final String tag;
    private final Trigger trigger;
    private final boolean recurring;
    private final boolean replaceCurrent;
    private final Update retryStrategy;
    /**
     * Never null: it is an empty array when the builder had none.
     */
    private final int[] constraints;
    private final int lifetime;
    private final Bundle extras;
    private final String service;

    private JobRequest2(Builder b) {
        service = Builder.getService(b);
        // new Bundle(Bundle) copies the mappings, so later puts into the builder's Bundle don't
        // reach this request; a null Bundle stays null.
        extras = Builder.getExtras(b) == null ? null : new Bundle(Builder.getExtras(b));
        tag = Builder.getTag(b);
        retryStrategy = Builder.getRetryStrategy(b);
        trigger = Builder.getTrigger(b);
        lifetime = Builder.getLifetime(b);
        recurring = Builder.isRecurring(b);
        constraints = Builder.getConstraints(b) != null ? Builder.getConstraints(b) : new int[0];
        replaceCurrent = Builder.isReplaceCurrent(b);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Update getRetryStrategy() {
        return retryStrategy;
    }

    @Override
    public int[] getConstraints() {
        return constraints;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int getLifetime() {
        return lifetime;
    }

    @Override
    public Trigger getTrigger() {
        return trigger;
    }

    @Override
    public boolean isRecurring() {
        return recurring;
    }

    @Override
    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    @Override
    public String getService() {
        return service;
    }

    /**
     * The builder is itself a JobParameters, so ensureValid can read it through the same getters
     * the built request offers.
     */
    public static final class Builder implements JobParameters {

        private final ValidationEnforcer validationEnforcer;

        private String service;
        private String tag;
        private Trigger trigger;
        private boolean recurring;
        private boolean replaceCurrent;
        private Update retryStrategy;
        private int[] constraints;
        private int lifetime;
        private Bundle extras;

        /**
         * The defaults set first are replaced by the values read from jobParameters.
         * replaceCurrent is not read from it and stays false until setReplaceCurrent is called.
         */
        public Builder(ValidationEnforcer validationEnforcer, JobParameters jobParameters) {
            retryStrategy = RequestFactory.builder;
            lifetime = 1;
            trigger = Trigger.DEFAULT;
            replaceCurrent = false;
            recurring = false;
            this.validationEnforcer = validationEnforcer;

            this.tag = jobParameters.getTag();
            this.service = jobParameters.getService();
            this.retryStrategy = jobParameters.getRetryStrategy();
            this.recurring = jobParameters.isRecurring();
            this.lifetime = jobParameters.getLifetime();
            // This may be null here; getConstraints and the built request both turn null into an
            // empty array.
            this.constraints = jobParameters.getConstraints();
            this.extras = jobParameters.getExtras();
            this.trigger = jobParameters.getTrigger();
        }

        /**
         * These static accessors return the raw builder fields and are what the outer constructor
         * reads.
         */
        private static String getService(Builder b) {
            return b.service;
        }

        private static Bundle getExtras(Builder b) {
            return b.extras;
        }

        private static String getTag(Builder b) {
            return b.tag;
        }

        private static Update getRetryStrategy(Builder b) {
            return b.retryStrategy;
        }

        private static Trigger getTrigger(Builder b) {
            return b.trigger;
        }

        private static int getLifetime(Builder b) {
            return b.lifetime;
        }

        private static boolean isRecurring(Builder b) {
            return b.recurring;
        }

        /**
         * Unlike the instance getConstraints, this returns null as stored, and the constructor
         * replaces it.
         */
        private static int[] getConstraints(Builder b) {
            return b.constraints;
        }

        private static boolean isReplaceCurrent(Builder b) {
            return b.replaceCurrent;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public Update getRetryStrategy() {
            return retryStrategy;
        }

        @Override
        public int[] getConstraints() {
            // A null array is reported as a fresh empty array and is not stored back.
            if (constraints == null) {
                return new int[0];
            }
            return constraints;
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }

        @Override
        public int getLifetime() {
            return lifetime;
        }

        @Override
        public Trigger getTrigger() {
            return trigger;
        }

        @Override
        public boolean isRecurring() {
            return recurring;
        }

        @Override
        public boolean shouldReplaceCurrent() {
            return replaceCurrent;
        }

        @Override
        public String getService() {
            return service;
        }

        public JobRequest2 build() {
            // The builder goes to validationEnforcer.ensureValid first. A request is built only if that call
            // returns normally.
            validationEnforcer.ensureValid(this);
            // Fields are copied at this point, so a later setReplaceCurrent call doesn't change
            // requests already built.
            return new JobRequest2(this);
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }
    }
}
