/*
 * Handles uncaught exceptions on a thread: it prints the stack trace, stores the message,
 * localized message and a saved device string in the Firebase Realtime Database node Exception,
 * then restarts the given activity with the trace as extras and ends the process. The constructor
 * reads the device string from PrefManager once, so later changes to that preference are not seen
 * by this handler.
 */
package com.milevia.help;

import android.content.Context;
import android.content.Intent;

import com.milevia.model.ExceptionModel;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MyExceptionHandler implements
        Thread.UncaughtExceptionHandler {
    private final Context myContext;
    private final Class<?> myActivityClass;

    private DatabaseReference databaseReference;
    private String deviceInfo = "";

    public MyExceptionHandler(Context context, Class<?> activityClass) {
        myContext = context;
        myActivityClass = activityClass;
        databaseReference = FirebaseDatabase.getInstance().getReference("Exception");
        deviceInfo = new PrefManager(context).getString("Device");

    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        final StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        System.err.println(stackTrace);


        Intent intent = new Intent(myContext, myActivityClass);

        ExceptionModel model = new ExceptionModel();
        model.setExceptionLocalizeMessage(exception.getLocalizedMessage());
        model.setExceptionMessage(exception.getMessage());
        model.setDeviceInfo(deviceInfo);

        // Keyed by whole seconds since the epoch, so two crashes in the same second write the same
        // child and the later one replaces the earlier.
        String ts = Long.toString(System.currentTimeMillis() / 1000);

        // The write is sent on another thread: wait a moment for it, or the process ends first.
        CountDownLatch written = new CountDownLatch(1);
        // Runnable::run makes the completion listener run on whichever thread finishes the write,
        // so the countdown does not wait on a queue this crashing thread may be blocking.
        databaseReference.child(ts).setValue(model).addOnCompleteListener(Runnable::run, task -> written.countDown());
        try {
            written.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        intent.putExtra("uncaughtException",
                "Exception is: " + stackTrace.toString());
        intent.putExtra("stacktrace", stackTrace.toString());
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK drops the crashed
        // activity stack so the new activity becomes its only entry.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myContext.startActivity(intent);

        // The process is killed after scheduling the restart so no code keeps running in the
        // crashed state.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
