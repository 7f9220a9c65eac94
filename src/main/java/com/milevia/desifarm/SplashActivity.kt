/*
 * Shows the splash screen: it saves device details to preferences, installs a process-wide
 * uncaught exception handler, styles the window, plays a raw intro video and fetches company data
 * over Retrofit into PrefManager. When the video completes or fails, an InAppUpdate is created.
 * From then on the activity passes its onResume, onActivityResult and onDestroy calls to it.
 * PrefManager holds the state read throughout: its login and sub-login flags decide whether the
 * user goes to MainActivity, OldSubscriptionActivity or LoginActivity. Two store-page version
 * checkers, one on AsyncTask and one on coroutines, scrape the listed version and compare its
 * major.minor part with a fixed local version. Depending on the result they either continue that
 * routing or show an update dialog, while openapp does the routing after a delay when a connection
 * is available.
 */
package com.milevia.desifarm

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.ConnectionDetector
import com.milevia.help.InAppUpdate
import com.milevia.help.MyExceptionHandler
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Company
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate, and every method here dereferences it with !!, so none of them may run
     * before onCreate.
     */
    var prefManager: PrefManager? = null
    /**
     * Stays null until the intro video completes or errors, so the lifecycle calls forwarded below
     * are skipped before that point.
     */
    private var inAppUpdate: InAppUpdate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        prefManager = PrefManager(this)
        // Stores the JSON text from getInfo under the key Device, rewritten each time this
        // activity is created.
        prefManager!!.setString("Device", getInfo())
        // Becomes the default handler for every thread in the process that has no handler of its
        // own, so later uncaught crashes reach MyExceptionHandler built with this activity and its
        // class.
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(this, SplashActivity::class.java))

        // Change Status bar Color
        // The status bar color below only takes effect when the window draws system bar
        // backgrounds and the status bar is not translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.setStatusBarColor(
            Color.parseColor(
                "#edf2f9"
            )
        )
        // FLAG_FULLSCREEN hides the status bar while this window is in front.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
       // Starts the company request early so it runs while the video plays; its result arrives
       // asynchronously and nothing here waits for it.
       getCompany();

        // The android.resource URI addresses the raw video by its integer resource id inside this
        // package.
        findViewById<VideoView>(R.id.video_app_intro).setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.splash_screen))
        findViewById<VideoView>(R.id.video_app_intro).start()
        findViewById<VideoView>(R.id.video_app_intro).setBackgroundColor(resources.getColor(R.color.white))
        // Places the video's surface above the window so the video is drawn over the rest of the
        // layout.
        findViewById<VideoView>(R.id.video_app_intro).setZOrderOnTop(true)

        // Local flag captured by both listeners below; each sets it before creating InAppUpdate.
        var videoEnded = false
        findViewById<VideoView>(R.id.video_app_intro).setOnErrorListener(MediaPlayer.OnErrorListener { mediaPlayer, what, extra ->
            Thread {
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }.start()
            videoEnded = true
            if (videoEnded) {
                inAppUpdate = InAppUpdate(this)
            }
            // Returning false reports that this listener did not handle the error.
            false
        })
        // Normal end of playback creates InAppUpdate the same way as the error path.
        findViewById<VideoView>(R.id.video_app_intro).setOnCompletionListener {
            videoEnded = true
            if (videoEnded) {
                inAppUpdate = InAppUpdate(this)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The safe calls make these forwards do nothing until the video has ended and InAppUpdate
        // exists.
        inAppUpdate?.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is passed through unchanged; any filtering is left to InAppUpdate.
        inAppUpdate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        inAppUpdate?.onDestroy()
    }
    @SuppressLint("NewApi")
    fun getCompany(){
        // The try covers only building and enqueuing the call; the callbacks run later, so
        // exceptions thrown inside them are not caught here.
        try {
            val api =
                ApiClient.retrofitInstance!!.create(ApiServices::class.java)
            // enqueue returns at once; Retrofit later delivers onResponse or onFailure, on the
            // main thread on Android.
            api.get_company().enqueue(object : Callback<Company> {
                override fun onResponse(
                    call: Call<Company>,
                    response: Response<Company>
                ) {

                    // Only a body whose res_code is 1 is stored; anything else, including an HTTP
                    // error with no body, leaves the saved company as it was.
                    if (response.body() != null) {
                        if (response.body()!!.res_code == "1") {

                            // Only the first entry of data is kept, serialized under the key
                            // company.
                            val company = response.body()!!.data!![0]
                            prefManager!!.setSerializeCompany("company", company)
                        }
                    }
                }

                // Network or parsing failures are only printed; nothing is stored and the splash
                // continues.
                override fun onFailure(call: Call<Company>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @SuppressLint("NewApi")
    fun openapp() {
        // Without a connection only a toast is shown and no navigation is scheduled, so the user
        // stays on this screen.
        if (ConnectionDetector.getInstance(this).isConnectionAvailable) {

            // Both branches wait 2500 ms and route the same way; they differ only in how
            // LoginActivity is started below API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Logged in with sub-login goes to MainActivity with op=add, logged in without
                    // it goes to OldSubscriptionActivity, otherwise LoginActivity; finish()
                    // removes the splash from the back stack.
                    if (prefManager!!.isLogin) {
                        if (prefManager!!.isSubLogin) {
                            startActivity(Intent(this, MainActivity::class.java).putExtra("op", "add"))
                            finish()
                        } else {
                            startActivity(Intent(this, OldSubscriptionActivity::class.java))
                            finish()
                        }

                    } else {
                        // Inside the pre-M branch this holds only on API 22, where LoginActivity
                        // opens with a scene transition animation.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            val options = ActivityOptions.makeSceneTransitionAnimation(this)
                            startActivity(Intent(this, LoginActivity::class.java), options.toBundle())
                            finish()
                        } else {
                            TODO("VERSION.SDK_INT < LOLLIPOP")
                        }
                    }
                }, 2500)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (prefManager!!.isLogin) {
                        if (prefManager!!.isSubLogin) {
                            startActivity(Intent(this, MainActivity::class.java).putExtra("op", "add"))
                            finish()
                        } else {
                            startActivity(Intent(this, OldSubscriptionActivity::class.java))
                            finish()
                        }

                    } else {
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }
                }, 2500)
            }
        } else {
            ProgressUtils.toast(this, "Please Check Your Internet...!")
        }
    }

    /**
     * Collects model, manufacturer, brand, incremental build and SDK level into one JSON object,
     * for example with SDK 30 as a number; if a put throws, the fields added before it are still
     * returned.
     */
    fun getInfo(): String {
        val deviceInfo = JSONObject()
        try {
            deviceInfo.put("MODEL", Build.MODEL)
            deviceInfo.put("MANUFACTURER", Build.MANUFACTURER)
            deviceInfo.put("BRAND", Build.BRAND)
            deviceInfo.put("INCREMENTAL", Build.VERSION.INCREMENTAL)
            deviceInfo.put("SDK", Build.VERSION.SDK_INT)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return deviceInfo.toString()
    }

    /**
     * Runs the store check on AsyncTask: doInBackground fetches off the main thread and
     * onPostExecute receives its result on the main thread; as an inner class it keeps a reference
     * to the activity.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class VersionChecker : AsyncTask<String?, String?, String?>() {
        /**
         * Overwritten for each sibling found, so the text of the last sibling of the last match is
         * what gets returned.
         */
        private var newVersion: String? = null
        override fun doInBackground(vararg params: String?): String? {
            // The page is fetched with a 3 s timeout; a timeout or other IOException leaves
            // newVersion null.
            try {
                val document = org.jsoup.Jsoup.connect(
                    "https://play.google.com/store/apps/details?id=com.desifarms&hl=en"
                )
                    .timeout(3000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").get()
                if (document != null) {
                    // Matches elements whose own text contains Current Version; the version itself
                    // is read from their sibling elements.
                    val elements = document.getElementsContainingOwnText("Current Version")
                    for (element in elements) {
                        if (element.siblingElements() != null) {
                            val sibElements = element.siblingElements()
                            for (sibElem in sibElements) {
                                newVersion = sibElem.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return newVersion
        }

        override fun onPostExecute(onlineVersion: String?) {
            super.onPostExecute(onlineVersion)
            // Worked cases against local 4.9.4: online 4.9.4 routes straight on; 4.9.7 shares
            // major.minor 4.9 and gets a dialog with UPDATE and SKIP; 5.0.1 gives 5.0 > 4.9 and a
            // dialog with UPDATE only; 4.8.2 matches no branch, so nothing is shown.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                val onlineVersionParts = onlineVersion.split(".")
                val newVersion = "4.9.4".split(".")
                // A version with no dot, such as 5, splits into one part and is ignored.
                if (onlineVersionParts.size > 1 && newVersion.size > 1) {
                    // Only the first two parts are compared here; the third part matters solely
                    // for the exact match below.
                    val onlineVersion1 = onlineVersionParts[0] + "." + onlineVersionParts[1]
                    val newVersion1 = newVersion[0] + "." + newVersion[1]
                    println("VERSION " + onlineVersion + "   4.9.4   " + prefManager!!.isLogin + "   " + prefManager!!.isEmail + "   " + prefManager!!.isContactDetail)
                    // An exact match needs no update and routes like openapp, without its delay.
                    if (onlineVersion == "4.9.4") {
                        if (prefManager!!.isLogin) {
                            if (prefManager!!.isSubLogin) {
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java).putExtra("op", "add"))
                                finish()
                            } else {
                                startActivity(Intent(this@SplashActivity, OldSubscriptionActivity::class.java))
                                finish()
                            }
                        } else {
                            startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                            finish()
                        }
                    } else if (onlineVersion1 == newVersion1) {
                        val builder = AlertDialog.Builder(this@SplashActivity)
                        builder.setMessage("New DesiFarm Update Available. Update Now?")
                        builder.setTitle("App Update")
                        builder.setCancelable(true)
                        // UPDATE opens this package's store listing through a market URI and does
                        // not call finish().
                        builder.setPositiveButton("UPDATE") { dialog, which ->
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        }
                        // This SKIP checks only isLogin, so a logged-in user goes to MainActivity
                        // whatever isSubLogin says.
                        builder.setNegativeButton("SKIP") { dialog, which ->
                            dialog.dismiss()
                            if (prefManager!!.isLogin) {
                                startActivity(
                                    Intent(
                                        this@SplashActivity,
                                        MainActivity::class.java
                                    ).putExtra("op", "add")
                                )
                                finish()
                            } else {
                                startActivity(
                                    Intent(
                                        this@SplashActivity,
                                        LoginActivity::class.java
                                    )
                                )
                                finish()
                            }
                        }

                        // Remember, create doesn't show the dialog
                        val exitDialog = builder.create()
                        exitDialog.show()
                    } else if (onlineVersion1.toDouble() > newVersion1.toDouble()) {
                        val builder = AlertDialog.Builder(this@SplashActivity)
                        builder.setMessage("New DesiFarm Update Available. Update Now?")
                        builder.setTitle("App Update")
                        builder.setCancelable(true)
                        builder.setPositiveButton("UPDATE") { dialog, which ->
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        }

                        // Remember, create doesn't show the dialog
                        val exitDialog = builder.create()
                        exitDialog.show()
                    }

                }
            }
        }
    }
 /**
  * Coroutine version of VersionChecker: execute launches on the main dispatcher, doInBackground
  * switches to IO, and onPostExecute runs back on main with the result.
  */
 @SuppressLint("NewApi")
 inner class Presenter : CoroutineScope {
        /**
         * Written only inside the scraping loop, so a run that finds nothing returns whatever an
         * earlier run left here.
         */
        var newVersion: String? = null
        /**
         * Parent of every coroutine launched from this scope; once cancel() cancels it, a Job
         * cannot be restarted, so later execute calls start coroutines that are cancelled at once.
         */
        private var job: Job = Job()

    /**
     * Main plus job: work starts on the main thread and is tied to job for cancellation.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Anything you will do here you can do in AsyncTask onPreExecute()
     */
    fun onPreExecute() {}
    /**
     * Returns the launched Job; the three steps run in order, and the suspending middle step does
     * not block the main thread.
     */
    fun execute() = launch {
        onPreExecute()
        val result = doInBackground() // runs in background thread without blocking the Main Thread
        onPostExecute(result)
    }

    fun cancel() {
        job.cancel()
    }

        /**
         * @return the version text read from the store page, or "null" if none was found
         */
        suspend fun doInBackground() = withContext(Dispatchers.IO) {
            try {
                val document = org.jsoup.Jsoup.connect(
                    "https://play.google.com/store/apps/details?id=com.desifarms&hl=en"
                )
                    .timeout(3000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").get()
                if (document != null) {
                    val elements = document.getElementsContainingOwnText("Current Version")
                    for (element in elements) {
                        if (element.siblingElements() != null) {
                            val sibElements = element.siblingElements()
                            for (sibElem in sibElements) {
                                newVersion = sibElem.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Holds the result back one more second on the IO dispatcher; cancelling during this
            // delay stops the run before onPostExecute.
            delay(1 * 1000L)
            // A null field turns into the text null here, which splits into a single part, so
            // onPostExecute ignores it.
            newVersion.toString()
        }

        /**
         * runs in main thread can access views
         */
        @SuppressLint("NewApi")
        fun onPostExecute(onlineVersion: String?) {
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                val onlineVersionParts = onlineVersion.split(".")
                val newVersion = "4.9.4".split(".")
                if (onlineVersionParts.size > 1 && newVersion.size > 1) {
                    val onlineVersion1 = onlineVersionParts[0] + "." + onlineVersionParts[1]
                    val newVersion1 = newVersion[0] + "." + newVersion[1]
                    println("VERSION " + onlineVersion + "   4.9.4   " + prefManager!!.isLogin + "   " + prefManager!!.isEmail + "   " + prefManager!!.isContactDetail)
                    // Same comparison against the fixed local version as
                    // VersionChecker.onPostExecute, with the same worked cases.
                    if (onlineVersion == "4.9.4") {
                        if (prefManager!!.isLogin) {
                            if (prefManager!!.isSubLogin) {
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java).putExtra("op", "add"))
                                finish()
                            } else {
                                startActivity(Intent(this@SplashActivity, OldSubscriptionActivity::class.java))
                                finish()
                            }
                        } else {
                            startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                            finish()
                        }
                    } else if (onlineVersion1 == newVersion1) {
                        val builder = AlertDialog.Builder(this@SplashActivity)
                        builder.setMessage("New DesiFarm Update Available. Update Now?")
                        builder.setTitle("App Update")
                        builder.setCancelable(true)
                        builder.setPositiveButton("UPDATE") { dialog, which ->
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        }
                        // Unlike the AsyncTask version, this SKIP also checks isSubLogin, matching
                        // the routing in openapp.
                        builder.setNegativeButton("SKIP") { dialog, which ->
                            dialog.dismiss()
                            if (prefManager!!.isLogin) {
                                if (prefManager!!.isSubLogin) {
                                    startActivity(
                                        Intent(
                                            this@SplashActivity,
                                            MainActivity::class.java
                                        ).putExtra("op", "add")
                                    )
                                    finish()
                                } else {
                                    startActivity(
                                        Intent(
                                            this@SplashActivity,
                                            OldSubscriptionActivity::class.java
                                        )
                                    )
                                    finish()
                                }
                            } else {
                                startActivity(
                                    Intent(
                                        this@SplashActivity,
                                        LoginActivity::class.java
                                    )
                                )
                                finish()
                            }
                        }

                        // Remember, create doesn't show the dialog
                        val exitDialog = builder.create()
                        exitDialog.show()
                    } else if (onlineVersion1.toDouble() > newVersion1.toDouble()) {
                        val builder = AlertDialog.Builder(this@SplashActivity)
                        builder.setMessage("New DesiFarm Update Available. Update Now?")
                        builder.setTitle("App Update")
                        builder.setCancelable(true)
                        builder.setPositiveButton("UPDATE") { dialog, which ->
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        }

                        // Remember, create doesn't show the dialog
                        val exitDialog = builder.create()
                        exitDialog.show()
                    }
                }
            }
        }
    }

}
