/*
 * Shows the confirmation screen after checkout, filled from Intent extras: either an "order" list
 * with its "products" and "total", or a "Subscription" object, plus the stored user's mobile
 * number. Both branches write the same order-id, date, payment and total views. When both extras
 * arrive, the subscription values win because that branch runs second. Timestamps are passed
 * through parseddMMyyyy for display. Both the home button and back navigation start MainActivity
 * in a cleared task and finish this screen.
 */
package com.milevia.desifarm

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milevia.adapter.ThankListAdapter
import com.milevia.help.PrefManager
import com.milevia.model.OrderPlace
import com.milevia.model.SubscribtionPlace
import com.milevia.model.User

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ThankYouActivity : AppCompatActivity() {


    lateinit var prefManager: PrefManager

    /**
     * These are set only when the "order" extra is present, and reading them otherwise throws
     * because they are lateinit.
     */
    lateinit var order : ArrayList<OrderPlace.PlaceData>
    lateinit var products : ArrayList<OrderPlace.ProductDetail>

    lateinit var Subscription: SubscribtionPlace.Data



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)

        prefManager = PrefManager(this)

        // Throws if the stored "data" value is absent, because userVal is declared
        // non-nullable.
        var userVal: User.UserData = prefManager.getSerializString("data")


        // The flag-taking fromHtml overload exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.txt_sms).text = Html.fromHtml( "An SMS Confirmation has</br> been sent to <b>" + "+91" + "-" + userVal.customer_Mobile_Number + "</b>",  Html.FROM_HTML_MODE_LEGACY)

        } else {
            findViewById<TextView>(R.id.txt_sms).text = Html.fromHtml("An SMS Confirmation has</br> been sent to <b>" + "+91" + "-" + userVal.customer_Mobile_Number + "</b>")

        }


        if (intent.getSerializableExtra("order") != null) {
            order = intent.getSerializableExtra("order") as ArrayList<OrderPlace.PlaceData>
            // This assumes "products" comes with "order", because casting a missing extra to the
            // non-null list type throws here.
            products = intent.getSerializableExtra("products") as ArrayList<OrderPlace.ProductDetail>

            var totalAmt = intent.getDoubleExtra("total", 0.0)

            // Only the first PlaceData is shown, so the list must not be empty.
            findViewById<TextView>(R.id.txt_cart_amt).text =  order[0].saleOrderId.toString()
            findViewById<TextView>(R.id.txt_discount_date).text = parseddMMyyyy(order[0].orderDateTime!!)


           // A missing "total" extra also reads as 0.0, and it is shown as a wallet payment of ₹
           // 0.
           if (totalAmt == 0.0){
               findViewById<TextView>(R.id.txt_sub_total).text = "Wallet"
               findViewById<TextView>(R.id.txt_total).text = "₹" + " 0"
           }else {

               findViewById<TextView>(R.id.txt_sub_total).text = order[0].paymentMode
               // The format fixes two decimals, so 12.5 shows as "₹ 12.50".
               var df = DecimalFormat("0.00")
               findViewById<TextView>(R.id.txt_total).text = "₹" + " " + df.format(totalAmt)
           }
            // Show the ordered products in the list
            val recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.recycler_simple)
            val adapter = ThankListAdapter(this, products)
            recyclerView.hasFixedSize()
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter
        }

        if (intent.getSerializableExtra("Subscription") != null) {
            Subscription = intent.getSerializableExtra("Subscription") as SubscribtionPlace.Data


            findViewById<TextView>(R.id.txt_cart_amt).text =  Subscription.saleOrderId.toString()
            findViewById<TextView>(R.id.txt_discount_date).text = parseddMMyyyy(Subscription.orderDateTime!!)
            findViewById<TextView>(R.id.txt_sub_total).text = "Wallet"


            var df = DecimalFormat("0.00")
            // The !! throws if the subscription has no total.
            findViewById<TextView>(R.id.txt_total).text = "₹" + " " + df.format(Subscription.totalSellingAmount!!)


        }




        findViewById<Button>(R.id.btn_place_order).setOnClickListener {

            // NEW_TASK with CLEAR_TASK wipes the back stack, so MainActivity becomes the only
            // activity and back cannot return here.
            val intent = Intent(this, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()

        }

    }

    override fun onBackPressed() {
       // The default handling finishes this activity first, and the intent below still starts
       // MainActivity on a fresh task.
       super.onBackPressed()

        val intent = Intent(this, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }



    /**
     * Converts a timestamp made of year-month-day, a T, hours:minutes:seconds.millis and a literal
     * Z into "dd MMM yyyy", returning null when parsing fails. Because Z is quoted, it is matched
     * as plain text, and the time is read in the device's default zone rather than UTC, which can
     * shift the shown day near midnight.
     */
    fun parseddMMyyyy(time: String): String? {

        val inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        val outputPattern = "dd MMM yyyy";
        var inputFormat = SimpleDateFormat(inputPattern)
        var outputFormat = SimpleDateFormat(outputPattern)

        var date: Date? = null;
        var str: String? = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (e: ParseException) {
            e.printStackTrace();
        }

        return str

    }


}
