// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher): the library is
// not served here (and is retired).
package com.firebase.jobdispatcher;

public interface JobParameters {
}
