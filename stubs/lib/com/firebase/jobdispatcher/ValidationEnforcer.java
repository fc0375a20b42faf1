package com.firebase.jobdispatcher;

import java.util.ArrayList;
import java.util.List;

import unnamed.JobParameters;

/**
 * Stand-in for firebase-jobdispatcher's ValidationEnforcer: refuses a job that has no tag or no
 * service to run it.
 */
public class ValidationEnforcer {

    public void ensureValid(JobParameters job) {
        List<String> errors = new ArrayList<String>();
        if (job.getTag() == null || job.getTag().length() == 0) {
            errors.add("Tag can't be empty");
        }
        if (job.getService() == null || job.getService().length() == 0) {
            errors.add("Service can't be empty");
        }
        if (!errors.isEmpty()) {
            throw new IllegalArgumentException("JobParameters is invalid: " + errors);
        }
    }
}
