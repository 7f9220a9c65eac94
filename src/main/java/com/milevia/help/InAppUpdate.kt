/*
 * Runs the Play in-app update check for the splash screen. Building an instance queries update
 * info at once. If an update is available, it starts an immediate or flexible flow chosen from
 * priority and staleness. Otherwise, after one second, it opens the next screen chosen from the
 * stored login flags and finishes the activity. The host activity must forward onResume,
 * onActivityResult and onDestroy to it. Because it registers itself as the install-state listener,
 * a finished flexible download shows a restart snackbar. currentType records the last flow
 * started, so onResume knows whether to resume an immediate flow or offer to install a downloaded
 * flexible one.
 */
package com.milevia.help

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import com.desifarms.R
import com.milevia.desifarm.LoginActivity
import com.milevia.desifarm.MainActivity
import com.milevia.desifarm.OldSubscriptionActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class InAppUpdate(activity: Activity) : InstallStateUpdatedListener  {
    /**
     * The same value links startUpdateFlowForResult to the check in onActivityResult.
     */
    private val MY_REQUEST_CODE = 500
    private var parentActivity: Activity = activity
    private var appUpdateManager: AppUpdateManager
    /**
     * Its initial 0 equals AppUpdateType.FLEXIBLE, so onResume takes the flexible branch even
     * before any flow has started.
     */
    private var currentType:Int=0
    /**
     * Nullable, but always assigned in init before the delayed navigation reads it.
     */
    var prefManager:PrefManager?

    init {
        appUpdateManager  = AppUpdateManagerFactory.create(parentActivity)
        prefManager= PrefManager(parentActivity)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Pick the update type from the update priority and how long the update has been available.
        // A failed check counts as no update, so the splash screen still moves on.
        appUpdateInfoTask.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val appUpdateInfo = task.result


                // Priority 5 goes immediate when that is allowed, and flexible otherwise.
                if(appUpdateInfo.updatePriority()==5){
                    if(appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                        startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                    }else{
                        startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }
                }else if(appUpdateInfo.updatePriority()==4){
                    // For example, 6 stale days with immediate allowed gives IMMEDIATE, and 4 days
                    // gives FLEXIBLE. A null staleness falls to the final else, which also picks
                    // FLEXIBLE.
                    val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    if(stalenessDays!=null&&stalenessDays>=5&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                        startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                    }else if(stalenessDays!=null&&stalenessDays>=3&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                        startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }else{
                        startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }
                }else if(appUpdateInfo.updatePriority()==3){
                    val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    // Same pattern as priority 4, with thresholds of 30 and 15 days.
                    if(stalenessDays!=null&&stalenessDays>=30&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                        startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                    }else if(stalenessDays!=null&&stalenessDays>=15&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                        startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }else{
                        startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }
                }else  if(appUpdateInfo.updatePriority()==2){
                    val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    // Same pattern, with thresholds of 90 and 30 days.
                    if(stalenessDays!=null&&stalenessDays>=90&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                        startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                    }else if(stalenessDays!=null&&stalenessDays>=30&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                        startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }else{
                        startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }
                }else if(appUpdateInfo.updatePriority()==1) {
                    // Priority 1 always asks for a flexible update.
                    startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                }else{
                    // Any other priority, including the default 0, asks for an immediate update.
                    startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                }
            }else{
                // Navigation happens only on this branch. When an update flow starts, the splash
                // activity stays open.
                Handler(Looper.getMainLooper()).postDelayed({

                    // isLogin is checked first. Only logged-in users are then split by isSubLogin.
                    if(prefManager!!.isLogin) {
                       if(prefManager!!.isSubLogin){
                           parentActivity.startActivity(Intent(activity.applicationContext, MainActivity::class.java).putExtra("op","add"))
                           activity.finish()
                       }else{
                           parentActivity.startActivity(Intent(activity.applicationContext, OldSubscriptionActivity::class.java))
                           activity.finish()
                       }

                    }else{
                        parentActivity.startActivity(Intent(activity.applicationContext, LoginActivity::class.java))
                        activity.finish()
                    }

                }, 1000)
            }
        }

        // Needed for onStateUpdate to receive download progress. onDestroy removes it.
        appUpdateManager.registerListener(this)

    }

    private fun startUpdate(appUpdateInfo: AppUpdateInfo,type:Int){
        appUpdateManager.startUpdateFlowForResult(
            // The info returned by 'getAppUpdateInfo()'.
            appUpdateInfo,
            // 'AppUpdateType.IMMEDIATE' or 'AppUpdateType.FLEXIBLE'.
            type,
            // The current activity making the update request.
            parentActivity,
            // Include a request code to later monitor this update request.
            MY_REQUEST_CODE)
        // Recorded after the flow is requested. onResume then uses it to decide how to re-check
        // the update.
        currentType=type
    }

    fun onResume() {
        // Update info is queried again on each resume, because the user may have left the app
        // during a flow.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (currentType==AppUpdateType.FLEXIBLE){
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    flexibleUpdateDownloadCompleted()
                }
            }else if (currentType==AppUpdateType.IMMEDIATE){
                // An immediate update that was interrupted is restarted instead of letting the app
                // continue.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                {
                    startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                }
            }

        }
    }
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MY_REQUEST_CODE) {
            // A cancelled or failed flow is only logged. Nothing retries it or moves on from the
            // splash screen here.
            if (resultCode != Activity.RESULT_OK) {

                Log.e("ERROR", "Update flow failed! Result code: " + resultCode);
            }
        }
    }

    override fun onStateUpdate(state: InstallState) {
        // Called on every install state change, but only DOWNLOADED leads to an action.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted()
        }
    }

    private fun flexibleUpdateDownloadCompleted() {
        // Requires a splash_main view in the parent activity's layout. LENGTH_INDEFINITE keeps the
        // bar shown until it is dismissed or its action is used.
        val snackbar = Snackbar.make(parentActivity.findViewById(R.id.splash_main),
            "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE)
        // completeUpdate installs the downloaded update and restarts the app.
        snackbar.setAction("RESTART") { view: View? -> appUpdateManager.completeUpdate() }
        snackbar.setActionTextColor(Color.WHITE)
        snackbar.show()
    }

    fun onDestroy() {
        // Pairs with the registerListener call in init, so the manager stops calling back into a
        // finished activity.
        appUpdateManager.unregisterListener(this)
    }

}
