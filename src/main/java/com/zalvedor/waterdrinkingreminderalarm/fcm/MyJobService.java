/*
 * Job service that only logs a message; returning false from onStartJob reports the work already
 * finished, and false from onStopJob asks for no reschedule.
 */
package com.zalvedor.waterdrinkingreminderalarm.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobService;

import com.firebase.jobdispatcher.JobParameters;

public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
