/*
 * Configures a subscription for the one product passed in the "product" extra, then hands the
 * choices to SelectAddressActivity. The user picks one of three modes, every day, on interval or
 * customize. They also choose start and end dates, a quantity or per-weekday quantities, and an
 * optional delivery-count option. Click listeners write these choices into mutable fields such as
 * frequency, intervalFlag, startDate, deliveriesId and the CART_QTY counters, and the btn_next
 * handler reads and checks them all. Retrofit callbacks load the wallet balance, wallet offers,
 * cutoff statement, earliest start date and delivery options, and fill views and fields when they
 * return. A wallet top-up dialog creates a server order, opens the Razorpay checkout, reports a
 * successful payment back to the server and then restarts the screen.
 */
package com.milevia.desifarm

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.milevia.adapter.OfferBillAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller
import com.milevia.model.Commen
import com.milevia.model.DeliveriesSubscription
import com.milevia.model.NewSubscriptionTime
import com.milevia.model.Offer
import com.milevia.model.SubscriptionTime
import com.milevia.model.User
import com.milevia.model.WalletBalance
import com.milevia.model.WalletRecharge
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubScribtionCartActivity : AppCompatActivity(), PaymentResultWithDataListener {
    /**
     * Per-weekday quantities used only in the "Customize" mode. Zero means that day is not
     * ordered. A day's buy button sets it to 1 and its minus button at 1 sets it back to 0.
     * btn_next refuses Customize when all seven are zero, and forwards each count as a string
     * under the keys "Sun" through "Sat".
     */
    var CART_QTY_FRI = 0
    var CART_QTY_MON = 0
    var CART_QTY_SAT = 0
    var CART_QTY_SUN = 0
    var CART_QTY_THU = 0
    var CART_QTY_TUS = 0
    var CART_QTY_WEN = 0
    /**
     * Starts as an empty list in onCreate and is replaced by the get_subscription_deliveries
     * response. The txt_sub_* handlers read positions 0 to 3 directly, and only the views whose
     * index the response filled stay visible.
     */
    lateinit var deliveryList: List<DeliveriesSubscription.DeliveriesSubscriptionData>
    /**
     * Created at the top of onCreate, before any of the API helpers read "DistrictID" or the
     * serialized "data" user from it.
     */
    lateinit var prefManager: PrefManager
    /**
     * Deserialized from the "product" extra. The price, details and btn_next code all dereference
     * it with !!, so the screen depends on that extra being present.
     */
    var product: BestSeller.BestSellerData? = null
    var total = 0.0
    var wallet = 0.0
    /**
     * Reset to 0.0 after a wallet top-up has been confirmed.
     */
    var walletAmount = 0.0
    /**
     * Built once in onCreate and shown again by both recharge buttons. getoffer and
     * offerAmountReceiver write into its views, so it must exist before either of them runs.
     */
    lateinit var walletDialog: Dialog
    /**
     * Both dates are yyyy-MM-dd strings, and an empty string means not chosen. startDate is also
     * pre-filled from the server's calendar start date by getNewSubscriptionTime.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Holds "1" for Every Day and Customize. The four interval slots set "2" to "5", where "5"
     * means the day count typed into edt_Frequency_number. In On Interval mode, btn_next treats ""
     * or "1" as no slot chosen.
     */
    var intervalFlag = ""
    /**
     * Quantity for the Every Day and On Interval modes. The minus button never takes it below 1,
     * and choosing Customize resets it to 1.
     */
    var CART_QTY = 1
    /**
     * Set to "Every Day", "On Interval" or "Customize" only by the three mode tabs. The
     * edt_Frequency popup changes only that field's text and the slot row's visibility.
     */
    var frequency = ""
    /**
     * First space-separated part of the cutoff value returned by getSubscriptionTime.
     */
    var subscriptionTime = ""
    /**
     * Earliest allowed start date, in yyyy-MM-dd form, from getNewSubscriptionTime. While it is
     * empty, btn_next skips the lower-bound check on startDate.
     */
    var subscriptionDate = ""
    var Sun = "0"
    var Mon = "0"
    var Tue = "0"
    var Wed = "0"
    var Thu = "0"
    var Fri = "0"
    var Sat = "0"
    /**
     * Both ids come from the wallet_topup response. Transaction_id must still hold that value when
     * the checkout reports success, because transactions() sends it back to the server.
     */
    var saleOrderId = ""
    var Transaction_id = ""
    /**
     * noOfDays of the chosen delivery option as a string, or empty when none is selected. The
     * txt_sub_* buttons toggle it, and btn_next forwards it for every mode except Customize.
     */
    var deliveriesId = ""
    /**
     * Builds the whole screen in one pass. It sets up the toolbar, preferences and wallet dialog,
     * then starts the network loads and fills the product views. After that it wires every click
     * listener and finally applies the Every Day default state. The network calls return later on
     * the main thread and overwrite fields such as startDate and deliveryList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_scribtion_cart)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Subscribe"



        // Must come before getWalletBalace, getoffer, getSubscriptionTime and
        // get_subscription_deliveries, which all read prefManager as soon as they are called.
        prefManager = PrefManager(this)
        deliveryList = ArrayList()

        // The wallet dialog is inflated here once, so the preset buttons, the continue button and
        // the offer list can be bound to its views before it is ever shown.
        walletDialog = Dialog(this)
        walletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        walletDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        walletDialog.setCancelable(true)
        walletDialog.setContentView(R.layout.dialog_wallet_rechage)

        // Both calls are asynchronous and each shows and later cancels the shared loading dialog.
        // The balance label and offer list fill in whenever their responses arrive.
        getWalletBalace()
        getoffer()
        // Each preset button only fills the amount field. The top-up itself starts from
        // btn_continue.
        walletDialog.findViewById<TextView>(R.id.txt_add_one)
            .setOnClickListener(View.OnClickListener {
                walletDialog.findViewById<EditText>(R.id.edit_amount).setText("1000")
            })
        walletDialog.findViewById<TextView>(R.id.txt_add_two)
            .setOnClickListener(View.OnClickListener {
                walletDialog.findViewById<EditText>(R.id.edit_amount).setText("1500")
            })
        walletDialog.findViewById<TextView>(R.id.txt_add_three)
            .setOnClickListener(View.OnClickListener {
                walletDialog.findViewById<EditText>(R.id.edit_amount).setText("2000")
            })
        walletDialog.findViewById<TextView>(R.id.txt_add_four)
            .setOnClickListener(View.OnClickListener {
                walletDialog.findViewById<EditText>(R.id.edit_amount).setText("3000")
            })
        walletDialog.findViewById<TextView>(R.id.btn_continue)
            .setOnClickListener(View.OnClickListener {
                val amount =
                    walletDialog.findViewById<EditText>(R.id.edit_amount).text.toString()
                if (amount.isEmpty()) {
                    Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show()
                } else {
                    addWalletTopup(amount)
                }
            })


        // Loads the cutoff time for the district stored under "DistrictID".
        getSubscriptionTime()

        // All product views are filled only when the extra exists. The same product object is
        // later read by the price, details and btn_next handlers.
        if (intent.getSerializableExtra("product") != null) {

            product = intent.getSerializableExtra("product") as BestSeller.BestSellerData?
            Glide.with(this).load(product!!.product_image).into(findViewById<ImageView>(R.id.imageView))
            findViewById<TextView>(R.id.txt_title).setText(product!!.product_name)
            // The flag-taking Html.fromHtml overload exists only from API 24 (N) on, so older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.txt_brand).setText(
                    Html.fromHtml(
                        product!!.short_description,
                        Html.FROM_HTML_MODE_LEGACY
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_brand).setText(
                    Html.fromHtml(
                        product!!.short_description
                    )
                )
            }
            findViewById<TextView>(R.id.txt_unit)
                .setText(product!!.package_qty + " " + product!!.unit_name)
            findViewById<TextView>(R.id.txt_mrp).setText("₹ " + product!!.selling_amt)
            findViewById<TextView>(R.id.txt_discount_amt).setText("₹ " + product!!.product_package_mrp)
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The discount percentage is rounded to a whole number, so a discount_per of "12.6" is
            // shown as "13% OFF".
            findViewById<TextView>(R.id.txt_offer).setText(
                Math.round(
                    product!!.discount_per!!.toDouble()
                ).toString() + "% OFF"
            )
            // This counter text is overwritten further down in onCreate with CART_QTY, which
            // starts at 1.
            findViewById<TextView>(R.id.counter).setText(product!!.CART_QTY)

            // When selling price and MRP are numerically equal, for example "50" and "50.0", the
            // struck-through MRP and the offer label are hidden, because there is no discount to
            // show.
            if (product!!.selling_amt!!.toDouble() == product!!.product_package_mrp!!
                    .toDouble()
            ) {
                findViewById<TextView>(R.id.txt_discount_amt).visibility = View.GONE
                findViewById<TextView>(R.id.txt_offer).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.txt_discount_amt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_offer).visibility = View.VISIBLE
            }

            // Called only inside this block because it reads product.Is_Dairy_Product to choose
            // the business type for the cutoff request.
            getNewSubscriptionTime()
        }

        // Loads the delivery-count options that fill and show or hide txt_sub_one to txt_sub_four.
        get_subscription_deliveries()


        // Opens a fresh details dialog on every tap, filled from the same product fields as the
        // main card.
        findViewById<TextView>(R.id.txt_read_more).setOnClickListener(View.OnClickListener {
            val detailsDialog = Dialog(this@SubScribtionCartActivity)
            detailsDialog.setContentView(R.layout.activity_fruit_detail)
            detailsDialog.findViewById<TextView>(R.id.txt_name)
                .setText(product!!.product_name.toString())
            detailsDialog.findViewById<TextView>(R.id.txt_category)
                .setText(product!!.brand_name.toString())
            detailsDialog.findViewById<TextView>(R.id.txt_price)
                .setText("₹ " + product!!.selling_amt + "/" + product!!.unit_name)
            detailsDialog.findViewById<TextView>(R.id.txt_offer).setText(
                Math.round(
                    product!!.discount_per!!.toDouble()
                ).toString() + "% OFF"
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                detailsDialog.findViewById<TextView>(R.id.txt_desc)
                    .setText(Html.fromHtml(product!!.short_description, Html.FROM_HTML_MODE_LEGACY))
            } else {
                detailsDialog.findViewById<TextView>(R.id.txt_desc)
                    .setText(Html.fromHtml(product!!.short_description))
            }


            Glide.with(this).load(product!!.product_image.toString())
                .into(detailsDialog.findViewById<ImageView>(R.id.imageView))

            detailsDialog.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
                detailsDialog.dismiss()
            }
            detailsDialog.show()
            // The transparent background is applied after show(), once the dialog window has been
            // created.
            detailsDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        })
        findViewById<ImageView>(R.id.img_delete).setOnClickListener(View.OnClickListener { finish() })




        // Wires the buy, plus and minus buttons of the seven weekday rows used by the Customize
        // mode.
        customCount()

        findViewById<TextView>(R.id.counter).text = CART_QTY.toString()
        // Prices are recomputed from the unit prices on every change rather than accumulated. For
        // example, a selling_amt of "45.5" at quantity 3 shows "₹ 136.5", because the Double
        // product is concatenated as is.
        findViewById<ImageView>(R.id.increase).setOnClickListener(View.OnClickListener {
            CART_QTY += 1
            findViewById<TextView>(R.id.counter).text = CART_QTY.toString()
            findViewById<TextView>(R.id.txt_mrp).text = "₹ " + product!!.selling_amt!!
                .toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).text =
                "₹ " + product!!.product_package_mrp!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        })

        // The quantity stops at 1. Pressing minus at 1 still refreshes the labels but keeps the
        // value.
        findViewById<ImageView>(R.id.decrease).setOnClickListener {
            if (CART_QTY != 1) {
                CART_QTY -= 1
            }
            findViewById<TextView>(R.id.counter).text = CART_QTY.toString()
            findViewById<TextView>(R.id.txt_mrp).text =
                "₹ " + product!!.selling_amt!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).text =
                "₹ " + product!!.product_package_mrp!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        }

        // Both recharge buttons hide wallet_to_add and reattach the close handler before showing
        // the shared dialog.
        findViewById<TextView>(R.id.recharge_wallet).setOnClickListener(View.OnClickListener {
            walletDialog.findViewById<TextView>(R.id.wallet_to_add).visibility = View.GONE
            walletDialog.findViewById<ImageView>(R.id.imgCloseWallet).setOnClickListener {
                walletDialog.dismiss()
            }

            walletDialog.show()
        })

        findViewById<TextView>(R.id.recharge_wallet_two).setOnClickListener(View.OnClickListener {
            walletDialog.findViewById<TextView>(R.id.wallet_to_add).visibility = View.GONE
            walletDialog.findViewById<ImageView>(R.id.imgCloseWallet).setOnClickListener {
                walletDialog.dismiss()
            }
            walletDialog.show()
        })

        // Listens for local "WALLET_AMT_BILL" broadcasts so an amount carried under "amt" lands in
        // the wallet dialog. onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(offerAmountReceiver, IntentFilter("WALLET_AMT_BILL"))

        // Builds a two-item popup on every tap. Choosing "On Interval" shows the slot row and the
        // other item hides it.
        findViewById<EditText>(R.id.edt_Frequency).setOnClickListener {
            val frequencyOptions = arrayListOf<String>()
            frequencyOptions.add("Every Day")
            frequencyOptions.add("On Interval")
            val popupMenu =
                PopupMenu(this, findViewById(R.id.edt_Frequency), R.style.popupMenuStyle)
            var i = 0;
            while (i < frequencyOptions.size) {
                popupMenu.menu.add(frequencyOptions[i])
                i += 1
            }

            // The clicked item's title is matched against the option list, and only a matching
            // title updates the field.
            popupMenu.setOnMenuItemClickListener {
                var i = 0;
                while (i < frequencyOptions.size) {
                    if (frequencyOptions[i] == it.toString()) {
                        findViewById<EditText>(R.id.edt_Frequency).setText(it.toString())
                        if (it.toString() == "On Interval") {
                            findViewById<LinearLayout>(R.id.linear_slot).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.linear_slot).visibility = View.GONE
                        }

                    }
                    i += 1
                }
                true
            }
            popupMenu.show()
        }

        // Opens a date picker that starts on today's date, and writes the chosen day into
        // startDate and the start-date label.
        findViewById<TextView>(R.id.txt_start_date).setOnClickListener {
            Log.d("TAG", "onCreate: txt_start_date")
            val mcurrentDate = Calendar.getInstance()

            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH];
            val mMonth = mcurrentDate[Calendar.MONTH];
            val mYear = mcurrentDate[Calendar.YEAR];
            mcurrentDate.getTime()

            val datePicker: DatePickerDialog = DatePickerDialog(
                this, R.style.DialogThemeOne, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val selectedDate = Calendar.getInstance()
                    selectedDate.set(year, month, dayOfMonth)
                    // Stored as yyyy-MM-dd because btn_next parses startDate with that same
                    // pattern and compares it with subscriptionDate. Only the TextView shows the
                    // dd-MMM-yyyy form.
                    startDate = SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                    findViewById<TextView>(R.id.txt_start_date).text = parseDateToddMMyyyy(startDate)
                },
                mYear, mMonth, mDay
            )

            // 1 * 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. The minimum is therefore now plus
            // one day, so today cannot be picked and the earliest choice is the next day.
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000)
            datePicker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            datePicker.show();
        }
        // Same picker setup as the start date, but the result goes to endDate and the end-date
        // label. The same next-day minimum applies.
        findViewById<TextView>(R.id.txt_end_date).setOnClickListener {
            val mcurrentDate = Calendar.getInstance()
            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH];
            val mMonth = mcurrentDate[Calendar.MONTH];
            val mYear = mcurrentDate[Calendar.YEAR];
            val datePicker: DatePickerDialog = DatePickerDialog(
                this,
                R.style.DialogThemeOne,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val selectedDate = Calendar.getInstance()
                    selectedDate.set(year, month, dayOfMonth)
                    // endDate uses the same yyyy-MM-dd pattern as startDate, so btn_next can parse
                    // both with one format.
                    endDate = SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                    findViewById<TextView>(R.id.txt_end_date).text = parseDateToddMMyyyy(endDate)
                },
                mYear,
                mMonth,
                mDay
            )
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000)
            datePicker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            datePicker.show();
        }
        // Default state is Every Day with intervalFlag "1". The one-day tab is highlighted, the
        // quantity counter is shown, and the interval slots and weekday panel are hidden.
        frequency = "Every Day"
        intervalFlag = "1"
        findViewById<LinearLayout>(R.id.linear_delivery).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_one_day).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
        findViewById<TextView>(R.id.txt_one_day).setTextColor(
            ContextCompat.getColor(
                this, R.color.white
            )
        )
        findViewById<TextView>(R.id.txt_on_interval).setTextColor(
            ContextCompat.getColor(
                this, R.color.black
            )
        )
        findViewById<TextView>(R.id.txt_on_interval).setBackgroundResource(R.drawable.bg_subscrib_slot)
        findViewById<TextView>(R.id.txt_customize).setTextColor(
            ContextCompat.getColor(
                this, R.color.black
            )
        )
        findViewById<TextView>(R.id.txt_customize).setBackgroundResource(R.drawable.bg_subscrib_slot)
        findViewById<LinearLayout>(R.id.linear_slot).visibility = View.GONE
        findViewById<LinearLayout>(R.id.linear_counter).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_customiz).visibility = View.GONE
        findViewById<LinearLayout>(R.id.select_date_linear).visibility = View.VISIBLE
        // Switches to the Every Day mode. It refreshes the quantity and price labels, highlights
        // this tab, hides the slot row and weekday panel and shows the quantity counter.
        findViewById<TextView>(R.id.txt_one_day).setOnClickListener {
            findViewById<TextView>(R.id.counter).text = CART_QTY.toString()
            findViewById<TextView>(R.id.txt_mrp).text = "₹ " + product!!.selling_amt!!
                .toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).text =
                "₹ " + product!!.product_package_mrp!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<LinearLayout>(R.id.linear_delivery).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_one_day).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
            findViewById<TextView>(R.id.txt_one_day).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            findViewById<TextView>(R.id.txt_on_interval).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_on_interval).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_customize).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_customize).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<LinearLayout>(R.id.linear_slot).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_counter).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_customiz).visibility = View.GONE
            findViewById<TextView>(R.id.txt_mrp).text =
                "₹ " + product!!.selling_amt!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).text =
                "₹ " + product!!.product_package_mrp!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Once an end date has been picked, the delivery-count row is hidden again.
            if (endDate.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.linear_delivery).visibility = View.GONE
            }

            val mcurrentDate = Calendar.getInstance()
            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH];
            val mMonth = mcurrentDate[Calendar.MONTH];
            val mYear = mcurrentDate[Calendar.YEAR];
            mcurrentDate.getTime()

            val tomorrowCalendar: Calendar = Calendar.getInstance()
            tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)
            val tomorrow: Date = tomorrowCalendar.getTime()

            val dateFormat = SimpleDateFormat("MMM dd,yyyy")
            val dateFormat2 = SimpleDateFormat("HH:mm")
            val tomorrowAsString: String = dateFormat.format(tomorrow)

            val datePicker: DatePickerDialog = DatePickerDialog(
                this, R.style.DialogThemeOne, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val selectedDate = Calendar.getInstance()
                    selectedDate.set(year, month, dayOfMonth)
                    startDate = SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                    findViewById<TextView>(R.id.txt_start_date).text = parseDateToddMMyyyy(startDate)
                },
                mYear, mMonth, mDay
            )

            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000)
            datePicker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Resets the mode fields so that a slot chosen earlier in On Interval mode does not
            // carry into Every Day.
            frequency = "Every Day"
            intervalFlag = "1"

            // Clears the highlight from all four interval slots to match the reset intervalFlag.
            findViewById<TextView>(R.id.txt_slot_one).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_two).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_three).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_four).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
        }
        // Switches to the On Interval mode and shows the slot row next to the quantity counter.
        // intervalFlag is left as it was, so coming from another mode it is "1" and btn_next asks
        // for a slot until one is tapped.
        findViewById<TextView>(R.id.txt_on_interval).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.counter).text = CART_QTY.toString()
            findViewById<TextView>(R.id.txt_mrp).text = "₹ " + product!!.selling_amt!!
                .toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).text =
                "₹ " + product!!.product_package_mrp!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            findViewById<LinearLayout>(R.id.linear_delivery).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_on_interval).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
            findViewById<TextView>(R.id.txt_on_interval).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            findViewById<TextView>(R.id.txt_one_day).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_one_day).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_customize).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_customize).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<LinearLayout>(R.id.linear_counter).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_slot).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_customiz).visibility = View.GONE
            findViewById<TextView>(R.id.txt_mrp).text =
                "₹ " + product!!.selling_amt!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).text =
                "₹ " + product!!.product_package_mrp!!.toDouble() * CART_QTY
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // As in the other modes, a chosen end date hides the delivery-count row.
            if (endDate.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.linear_delivery).visibility = View.GONE
            }

            val mcurrentDate = Calendar.getInstance()
            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH];
            val mMonth = mcurrentDate[Calendar.MONTH];
            val mYear = mcurrentDate[Calendar.YEAR];
            mcurrentDate.getTime()

            val tomorrowCalendar: Calendar = Calendar.getInstance()
            tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)
            val tomorrow: Date = tomorrowCalendar.getTime()

            val dateFormat = SimpleDateFormat("MMM dd,yyyy")
            val dateFormat2 = SimpleDateFormat("HH:mm")
            val tomorrowAsString: String = dateFormat.format(tomorrow)

            val datePicker: DatePickerDialog = DatePickerDialog(
                this, R.style.DialogThemeOne, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val selectedDate = Calendar.getInstance()
                    selectedDate.set(year, month, dayOfMonth)
                    startDate = SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                    findViewById<TextView>(R.id.txt_start_date).text = parseDateToddMMyyyy(startDate)
                },
                mYear, mMonth, mDay
            )

            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000)
            datePicker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            frequency = "On Interval"
        })
        // Switches to the Customize mode. It hides the delivery-count row and the quantity
        // counter, shows the weekday panel and resets CART_QTY to 1. The price labels are set for
        // one unit.
        findViewById<TextView>(R.id.txt_customize).setOnClickListener(View.OnClickListener {
            findViewById<LinearLayout>(R.id.linear_delivery).visibility = View.GONE
            CART_QTY = 1
            findViewById<TextView>(R.id.txt_customize).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
            findViewById<TextView>(R.id.txt_customize).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TextView>(R.id.txt_on_interval).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_on_interval).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_one_day).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_one_day).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<LinearLayout>(R.id.linear_counter).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_slot).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_customiz).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_mrp).text =
                "₹ " + product!!.selling_amt!!.toDouble() * 1
            findViewById<TextView>(R.id.txt_discount_amt).text =
                "₹ " + product!!.product_package_mrp!!.toDouble() * 1
            findViewById<TextView>(R.id.txt_discount_amt).paintFlags =
                findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            val mcurrentDate = Calendar.getInstance()
            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH];
            val mMonth = mcurrentDate[Calendar.MONTH];
            val mYear = mcurrentDate[Calendar.YEAR];
            mcurrentDate.getTime()

            val tomorrowCalendar: Calendar = Calendar.getInstance()
            tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)
            val tomorrow: Date = tomorrowCalendar.getTime()

            val dateFormat = SimpleDateFormat("MMM dd,yyyy")
            val dateFormat2 = SimpleDateFormat("HH:mm")
            val tomorrowAsString: String = dateFormat.format(tomorrow)

            val datePicker: DatePickerDialog = DatePickerDialog(
                this, R.style.DialogThemeOne, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val selectedDate = Calendar.getInstance()
                    selectedDate.set(year, month, dayOfMonth)
                    startDate = SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                    findViewById<TextView>(R.id.txt_start_date).text = parseDateToddMMyyyy(startDate)
                }, mYear, mMonth, mDay
            )

            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000)
            datePicker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Customize sends intervalFlag "1". The four slot buttons are un-highlighted below so
            // the slot row shows no stale choice.
            frequency = "Customize"
            intervalFlag = "1"
            findViewById<TextView>(R.id.txt_slot_one).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_two).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_three).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_four).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
        })
        // Selects the first interval slot and stores intervalFlag "2". It also hides the custom
        // day-count field, which only the fourth slot shows.
        findViewById<TextView>(R.id.txt_slot_one).setOnClickListener {

            findViewById<TextView>(R.id.txt_slot_one).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
            findViewById<TextView>(R.id.txt_slot_one).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            findViewById<TextView>(R.id.txt_slot_two).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_three).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_four).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<EditText>(R.id.edt_Frequency_number).visibility = View.GONE
            intervalFlag = "2"
        }
        // Selects the second interval slot and stores intervalFlag "3". The other three slots are
        // reset to the plain style.
        findViewById<TextView>(R.id.txt_slot_two).setOnClickListener {
            findViewById<TextView>(R.id.txt_slot_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_two).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
            findViewById<TextView>(R.id.txt_slot_two).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            findViewById<TextView>(R.id.txt_slot_one).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_three).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_four).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<EditText>(R.id.edt_Frequency_number).visibility = View.GONE
            intervalFlag = "3"
        }
        // Selects the third interval slot and stores intervalFlag "4", hiding the custom day-count
        // field.
        findViewById<TextView>(R.id.txt_slot_three).setOnClickListener {
            findViewById<TextView>(R.id.txt_slot_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_three).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
            findViewById<TextView>(R.id.txt_slot_three).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )

            findViewById<TextView>(R.id.txt_slot_two).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_one).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_four).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<EditText>(R.id.edt_Frequency_number).visibility = View.GONE
            intervalFlag = "4"
        }

        // The fourth slot stores "5" and shows edt_Frequency_number. btn_next then requires a
        // number there and sends that number in place of the flag.
        findViewById<TextView>(R.id.txt_slot_four).setOnClickListener {
            findViewById<TextView>(R.id.txt_slot_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_slot_four).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
            findViewById<TextView>(R.id.txt_slot_four).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            findViewById<TextView>(R.id.txt_slot_three).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )

            findViewById<TextView>(R.id.txt_slot_two).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_slot_one).setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            findViewById<EditText>(R.id.edt_Frequency_number).visibility = View.VISIBLE
            intervalFlag = "5"
        }



        // Validates the form and opens SelectAddressActivity. The checks run in this order: end
        // date against start date, at least one weekday for Customize, a chosen mode, then the
        // mode-specific slot, number and start-date checks. The first failing check shows a toast
        // and stops the handler.
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Read on every tap even outside the custom slot. It is forwarded as
            // "frequency_number" in every case.
            val frequencyNumber = findViewById<EditText>(R.id.edt_Frequency_number).text.toString()

            val mcurrentTime = Calendar.getInstance()
            val dateFormatasTime = SimpleDateFormat("HH:mm")
            dateFormatasTime.format(mcurrentTime.time)

            val dateFormat = SimpleDateFormat("yyyy-MM-dd")

            // an end date, when set, must not lie before the start date
            if (endDate.isNotEmpty() && (dateFormat.parse(startDate) != dateFormat.parse(
                    endDate
                )) && !dateFormat.parse(startDate).before(dateFormat.parse(endDate))
            ) {
                Toast.makeText(
                    this,
                    "End date should be greater than Start date",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // In Customize mode every weekday counter at 0 means nothing would be delivered, so
            // the handler stops here.
            if (frequency == "Customize") {
                if (CART_QTY_SUN == 0 && CART_QTY_MON == 0 && CART_QTY_TUS == 0 && CART_QTY_WEN == 0 && CART_QTY_THU == 0 && CART_QTY_FRI == 0 && CART_QTY_SAT == 0) {
                    Toast.makeText(
                        this,
                        "Please Select Order Quantity",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            if (frequency.isEmpty()) {
                Toast.makeText(this, "Select Frequency", Toast.LENGTH_SHORT).show()
            } else {
                // On Interval needs a real slot. "" or "1" means no slot was tapped since the mode
                // was chosen.
                if (frequency == "On Interval") {
                    if (intervalFlag == "") {
                        Toast.makeText(this, "Select Interval Slot", Toast.LENGTH_SHORT)
                            .show()
                    } else if (intervalFlag == "1") {
                        Toast.makeText(this, "Select Interval Slot", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // The custom slot needs a day count. Any non-empty text is accepted
                        // without a numeric check.
                        if (intervalFlag == "5") {
                            if (frequencyNumber.isEmpty()) {
                                Toast.makeText(
                                    this,
                                    "Enter Interval number of days",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnClickListener
                            }
                        }
                        if (startDate.isEmpty()) {
                            Toast.makeText(this, "Select Start Date", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            // A start date before the server's earliest date is refused, and the
                            // same day is allowed. If subscriptionDate has not arrived yet, this
                            // check is skipped.
                            if (subscriptionDate.isNotEmpty() && dateFormat.parse(startDate).before(dateFormat.parse(
                                    subscriptionDate
                                ))
                            ) {
                                Toast.makeText(
                                    this,
                                    "Your subscription start date should be on or after " + subscriptionDate,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            else{
                                // the custom interval slot sends the entered number of days
                                if (intervalFlag == "5") {
                                    // For example, a typed "10" is sent as intervalFlag "10" as
                                    // well as frequency_number "10". The field keeps that number
                                    // afterwards.
                                    intervalFlag = frequencyNumber
                                }
                                val delivery = if (frequency == "Customize"){
                                    ""
                                } else{
                                    deliveriesId
                                }
                                // startDate travels under "dob1" and endDate under "anavecry1".
                                // The weekday counts are sent as strings even in the modes that do
                                // not use them.
                                startActivity(
                                    Intent(
                                        this@SubScribtionCartActivity,
                                        SelectAddressActivity::class.java
                                    ).putExtra(
                                        "product_packaging_rate_id",
                                        product!!.product_packaging_rate_id
                                    ).putExtra(
                                        "frequency",
                                        frequency
                                    ).putExtra("intervalFlag", intervalFlag)
                                        .putExtra("frequency_number", frequencyNumber)
                                        .putExtra("dob1", startDate).putExtra(
                                        "price",
                                        product!!.selling_amt
                                    ).putExtra("anavecry1", endDate)
                                        .putExtra("CART_QTY", CART_QTY.toString())
                                        .putExtra("Sun", CART_QTY_SUN.toString())
                                        .putExtra("Mon", CART_QTY_MON.toString())
                                        .putExtra("Tue", CART_QTY_TUS.toString())
                                        .putExtra("Wed", CART_QTY_WEN.toString())
                                        .putExtra("Thu", CART_QTY_THU.toString())
                                        .putExtra("Fri", CART_QTY_FRI.toString())
                                        .putExtra("Sat", CART_QTY_SAT.toString())
                                        .putExtra("deliveriesId", delivery)
                                )
                            }
                        }
                    }
                } else {
                    // Every Day and Customize need only a start date on or after subscriptionDate.
                    // This branch also sends "Unit_id", which the On Interval branch does not.
                    if (startDate.isEmpty()) {
                        Toast.makeText(this, "Select Start Date", Toast.LENGTH_SHORT).show()
                    } else {
                        if (subscriptionDate.isNotEmpty() && dateFormat.parse(startDate).before(dateFormat.parse(
                                subscriptionDate
                            ))
                        ) {
                            Toast.makeText(
                                this,
                                "Your subscription start date should be on or after " + subscriptionDate,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Customize deliveries are set by the weekday counts, so the
                            // delivery-count choice is sent as an empty string in that mode.
                            val delivery = if (frequency == "Customize"){
                                ""
                            } else{
                                deliveriesId
                            }
                            startActivity(
                                Intent(
                                    this@SubScribtionCartActivity,
                                    SelectAddressActivity::class.java
                                ).putExtra(
                                    "product_packaging_rate_id",
                                    product!!.product_packaging_rate_id
                                ).putExtra("frequency", frequency).putExtra(
                                    "intervalFlag",
                                    intervalFlag
                                ).putExtra("frequency_number", frequencyNumber)
                                    .putExtra("dob1", startDate).putExtra(
                                    "price",
                                    product!!.selling_amt
                                ).putExtra("anavecry1", endDate)
                                    .putExtra("CART_QTY", CART_QTY.toString())
                                    .putExtra("Unit_id", product!!.unit_id)
                                    .putExtra("Sun", CART_QTY_SUN.toString())
                                    .putExtra("Mon", CART_QTY_MON.toString())
                                    .putExtra("Tue", CART_QTY_TUS.toString())
                                    .putExtra("Wed", CART_QTY_WEN.toString())
                                    .putExtra("Thu", CART_QTY_THU.toString())
                                    .putExtra("Fri", CART_QTY_FRI.toString())
                                    .putExtra("Sat", CART_QTY_SAT.toString())
                                    .putExtra("deliveriesId", delivery)
                            )
                        }

                    }
                }
            }
        }

        // Toggles the first delivery option. If deliveriesId already equals its noOfDays, the
        // option is cleared; otherwise it is selected. For example, with noOfDays 30 a first tap
        // stores "30" and a second tap stores "". The other three options are always reset to the
        // plain style.
        findViewById<TextView>(R.id.txt_sub_one).setOnClickListener {
            if (deliveriesId == deliveryList[0].noOfDays.toString()) {
                deliveriesId = ""
                findViewById<TextView>(R.id.txt_sub_one).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                findViewById<TextView>(R.id.txt_sub_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                deliveriesId = deliveryList[0].noOfDays.toString()
                findViewById<TextView>(R.id.txt_sub_one).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
                findViewById<TextView>(R.id.txt_sub_one).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }

            findViewById<TextView>(R.id.txt_sub_two).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_three).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_four).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
        }
        // Same toggle for the second option, using deliveryList[1].noOfDays and resetting the
        // other three buttons.
        findViewById<TextView>(R.id.txt_sub_two).setOnClickListener {
            if (deliveriesId == deliveryList[1].noOfDays.toString()) {
                deliveriesId = ""
                findViewById<TextView>(R.id.txt_sub_two).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                findViewById<TextView>(R.id.txt_sub_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                deliveriesId = deliveryList[1].noOfDays.toString()
                findViewById<TextView>(R.id.txt_sub_two).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
                findViewById<TextView>(R.id.txt_sub_two).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }

            findViewById<TextView>(R.id.txt_sub_one).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_three).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_four).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
        }
        // Same toggle for the third option, using deliveryList[2].noOfDays.
        findViewById<TextView>(R.id.txt_sub_three).setOnClickListener {
            if (deliveriesId == deliveryList[2].noOfDays.toString()) {
                deliveriesId = ""
                findViewById<TextView>(R.id.txt_sub_three).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                findViewById<TextView>(R.id.txt_sub_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                deliveriesId = deliveryList[2].noOfDays.toString()
                findViewById<TextView>(R.id.txt_sub_three).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
                findViewById<TextView>(R.id.txt_sub_three).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }

            findViewById<TextView>(R.id.txt_sub_one).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_two).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_four).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
        }
        // Same toggle for the fourth option, using deliveryList[3].noOfDays.
        findViewById<TextView>(R.id.txt_sub_four).setOnClickListener {
            if (deliveriesId == deliveryList[3].noOfDays.toString()) {
                deliveriesId = ""
                findViewById<TextView>(R.id.txt_sub_four).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                findViewById<TextView>(R.id.txt_sub_four).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                deliveriesId = deliveryList[3].noOfDays.toString()
                findViewById<TextView>(R.id.txt_sub_four).setBackgroundResource(R.drawable.bg_subscribe_select_slot)
                findViewById<TextView>(R.id.txt_sub_four).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }

            findViewById<TextView>(R.id.txt_sub_one).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_one).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_two).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_two).setBackgroundResource(R.drawable.bg_subscrib_slot)
            findViewById<TextView>(R.id.txt_sub_three).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.txt_sub_three).setBackgroundResource(R.drawable.bg_subscrib_slot)
        }

    }

    /**
     * Gives each weekday row two states. With its buy button showing, the count is 0; with its
     * counter showing, the count is at least 1. Buy moves a day into the counter state and minus
     * at 1 moves it back, so the CART_QTY_* fields stay in step with what is visible.
     */
    fun customCount() {


        // Buy starts the day at 1, swaps the button for the counter and outlines the day label.
        findViewById<TextView>(R.id.sun_txt_buy).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.sun_txt_buy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sun_linear_counter).visibility = View.VISIBLE
            CART_QTY_SUN = 1
            findViewById<TextView>(R.id.sun_counter).text = CART_QTY_SUN.toString()
            findViewById<TextView>(R.id.txt_sunday).setBackgroundResource(R.drawable.bg_sub_border)

        })

        findViewById<TextView>(R.id.mon_txt_buy).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.mon_txt_buy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mon_linear_counter).visibility = View.VISIBLE
            CART_QTY_MON = 1
            findViewById<TextView>(R.id.mon_counter).text = CART_QTY_MON.toString()
            findViewById<TextView>(R.id.txt_monday).setBackgroundResource(R.drawable.bg_sub_border)

        })

        findViewById<TextView>(R.id.Tues_txt_buy).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.Tues_txt_buy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.Tues_linear_counter).visibility = View.VISIBLE
            CART_QTY_TUS = 1
            findViewById<TextView>(R.id.Tues_counter).text = CART_QTY_TUS.toString()
            findViewById<TextView>(R.id.txt_tuesday).setBackgroundResource(R.drawable.bg_sub_border)

        })

        findViewById<TextView>(R.id.wed_txt_buy).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.wed_txt_buy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wed_linear_counter).visibility = View.VISIBLE
            CART_QTY_WEN = 1
            findViewById<TextView>(R.id.wed_counter).text = CART_QTY_WEN.toString()
            findViewById<TextView>(R.id.txt_wednesday).setBackgroundResource(R.drawable.bg_sub_border)

        })

        findViewById<TextView>(R.id.thurs_txt_buy).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.thurs_txt_buy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.thurs_linear_counter).visibility = View.VISIBLE
            CART_QTY_THU = 1
            findViewById<TextView>(R.id.thurs_counter).text = CART_QTY_THU.toString()
            findViewById<TextView>(R.id.txt_thursday).setBackgroundResource(R.drawable.bg_sub_border)

        })

        findViewById<TextView>(R.id.fri_txt_buy).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.fri_txt_buy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.fri_linear_counter).visibility = View.VISIBLE
            CART_QTY_FRI = 1
            findViewById<TextView>(R.id.fri_counter).text = CART_QTY_FRI.toString()
            findViewById<TextView>(R.id.txt_friday).setBackgroundResource(R.drawable.bg_sub_border)

        })

        findViewById<TextView>(R.id.sat_txt_buy).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.sat_txt_buy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sat_linear_counter).visibility = View.VISIBLE
            CART_QTY_SAT = 1
            findViewById<TextView>(R.id.sat_counter).text = CART_QTY_SAT.toString()
            findViewById<TextView>(R.id.txt_saturday).setBackgroundResource(R.drawable.bg_sub_border)

        })

        // Plus has no upper limit and only updates this day's counter text.
        findViewById<ImageView>(R.id.sun_increase).setOnClickListener(View.OnClickListener {
            CART_QTY_SUN += 1
            findViewById<TextView>(R.id.sun_counter).text = CART_QTY_SUN.toString()
        })

        // At 1, minus returns the row to its buy button and restores the plain day label with a
        // count of 0. Above 1 it just decrements.
        findViewById<ImageView>(R.id.sun_decrease).setOnClickListener {
            if (CART_QTY_SUN == 1) {
                findViewById<TextView>(R.id.sun_txt_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sun_linear_counter).visibility = View.GONE
                CART_QTY_SUN = 0
                findViewById<TextView>(R.id.txt_sunday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                CART_QTY_SUN -= 1
            }
            findViewById<TextView>(R.id.sun_counter).text = CART_QTY_SUN.toString()
        }


        findViewById<ImageView>(R.id.mon_increase).setOnClickListener(View.OnClickListener {
            CART_QTY_MON += 1
            findViewById<TextView>(R.id.mon_counter).text = CART_QTY_MON.toString()
        })

        // Same decrement rule for Monday.
        findViewById<ImageView>(R.id.mon_decrease).setOnClickListener {
            if (CART_QTY_MON == 1) {
                findViewById<TextView>(R.id.mon_txt_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mon_linear_counter).visibility = View.GONE
                CART_QTY_MON = 0
                findViewById<TextView>(R.id.txt_monday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                CART_QTY_MON -= 1
            }
            findViewById<TextView>(R.id.mon_counter).text = CART_QTY_MON.toString()
        }


        findViewById<ImageView>(R.id.Tues_increase).setOnClickListener(View.OnClickListener {
            CART_QTY_TUS += 1
            findViewById<TextView>(R.id.Tues_counter).text = CART_QTY_TUS.toString()
        })

        // Same decrement rule for Tuesday.
        findViewById<ImageView>(R.id.Tues_decrease).setOnClickListener {
            if (CART_QTY_TUS == 1) {
                findViewById<TextView>(R.id.Tues_txt_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.Tues_linear_counter).visibility = View.GONE
                CART_QTY_TUS = 0
                findViewById<TextView>(R.id.txt_tuesday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                CART_QTY_TUS -= 1
            }
            findViewById<TextView>(R.id.Tues_counter).text = CART_QTY_TUS.toString()
        }

        findViewById<ImageView>(R.id.wed_increase).setOnClickListener(View.OnClickListener {
            CART_QTY_WEN += 1
            findViewById<TextView>(R.id.wed_counter).text = CART_QTY_WEN.toString()
        })

        // Same decrement rule for Wednesday.
        findViewById<ImageView>(R.id.wed_decrease).setOnClickListener {
            if (CART_QTY_WEN == 1) {
                findViewById<TextView>(R.id.wed_txt_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.wed_linear_counter).visibility = View.GONE
                CART_QTY_WEN = 0
                findViewById<TextView>(R.id.txt_wednesday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                CART_QTY_WEN -= 1
            }
            findViewById<TextView>(R.id.wed_counter).text = CART_QTY_WEN.toString()
        }

        findViewById<ImageView>(R.id.thurs_increase).setOnClickListener(View.OnClickListener {
            CART_QTY_THU += 1
            findViewById<TextView>(R.id.thurs_counter).text = CART_QTY_THU.toString()
        })

        // Same decrement rule for Thursday.
        findViewById<ImageView>(R.id.thurs_decrease).setOnClickListener {
            if (CART_QTY_THU == 1) {
                findViewById<TextView>(R.id.thurs_txt_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.thurs_linear_counter).visibility = View.GONE
                CART_QTY_THU = 0
                findViewById<TextView>(R.id.txt_thursday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                CART_QTY_THU -= 1
            }
            findViewById<TextView>(R.id.thurs_counter).text = CART_QTY_THU.toString()
        }

        findViewById<ImageView>(R.id.fri_increase).setOnClickListener(View.OnClickListener {
            CART_QTY_FRI += 1
            findViewById<TextView>(R.id.fri_counter).text = CART_QTY_FRI.toString()
        })

        // Same decrement rule for Friday.
        findViewById<ImageView>(R.id.fri_decrease).setOnClickListener {
            if (CART_QTY_FRI == 1) {
                findViewById<TextView>(R.id.fri_txt_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fri_linear_counter).visibility = View.GONE
                CART_QTY_FRI = 0
                findViewById<TextView>(R.id.txt_friday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                CART_QTY_FRI -= 1
            }
            findViewById<TextView>(R.id.fri_counter).text = CART_QTY_FRI.toString()
        }

        findViewById<ImageView>(R.id.sat_increase).setOnClickListener(View.OnClickListener {
            CART_QTY_SAT += 1
            findViewById<TextView>(R.id.sat_counter).text = CART_QTY_SAT.toString()
        })

        // Same decrement rule for Saturday.
        findViewById<ImageView>(R.id.sat_decrease).setOnClickListener {
            if (CART_QTY_SAT == 1) {
                findViewById<TextView>(R.id.sat_txt_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sat_linear_counter).visibility = View.GONE
                CART_QTY_SAT = 0
                findViewById<TextView>(R.id.txt_saturday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                CART_QTY_SAT -= 1
            }
            findViewById<TextView>(R.id.sat_counter).text = CART_QTY_SAT.toString()
        }

    }

    /**
     * Requests the order cutoff time for the stored district. Only a non-null body with resCode
     * "1" updates subscriptionTime, and that update reads data[0], so it expects at least one
     * entry.
     */
    fun getSubscriptionTime() {
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val district = prefManager.getString("DistrictID")!!


        apiInterface.get_subscription_order_time(district)
            .enqueue(object : Callback<SubscriptionTime> {
                override fun onResponse(
                    call: Call<SubscriptionTime>, response: Response<SubscriptionTime>
                ) {
                    if (response.body() != null) {
                        if (response.body()!!.resCode.equals("1")) {

                            val cal: Calendar = Calendar.getInstance()
                            cal.add(Calendar.DAY_OF_YEAR, 1)
                            cal.getTime()
                            val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy")
                            val day_of_week: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

                            response.body()!!.Tomorrow_Flag.equals("1")

                            // keep only the time part of the cutoff value
                            subscriptionTime = response.body()!!.data!![0].Cutoff_Time!!.split(" ")[0]

                        }
                    }
                    // The loading dialog is cancelled on every response, including error codes and
                    // empty bodies.
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<SubscriptionTime>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Chooses the business type from the product, where a value reading "true" in any case gives
     * "1" and anything else gives "2". It then asks the server for the cutoff statement and
     * earliest start date for that type and district.
     */
    fun getNewSubscriptionTime() {

        var businessTypeId: String = ""
        businessTypeId = if (product!!.Is_Dairy_Product.toBoolean()) {
            "1" //Dairy
        } else {
            "2" //non-dairy
        }
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val district = prefManager.getString("DistrictID")!!


        apiInterface.get_order_cutoff_time(district, businessTypeId)
            .enqueue(object : Callback<NewSubscriptionTime> {
                override fun onResponse(
                    call: Call<NewSubscriptionTime>, response: Response<NewSubscriptionTime>
                ) {
                    if (response.body() != null) {
                        if (response.body()!!.resCode.equals("1")) {


                            // On success the statement is shown and subscriptionDate is stored.
                            // The same date becomes startDate, so btn_next can proceed without the
                            // user opening a date picker.
                            findViewById<TextView>(R.id.order_time).setText(
                                response.body()!!.data!!.statement
                            )
                            subscriptionDate = response.body()!!.data!!.calenderStartDate!!
                            findViewById<TextView>(R.id.txt_start_date).setText(
                                parseDateToddMMyyyy(
                                    subscriptionDate
                                )
                            )
                            startDate = subscriptionDate;

                        }
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<NewSubscriptionTime>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Reformats a yyyy-MM-dd string into dd-MMM-yyyy, using the default locale's short month name.
     * Text that cannot be parsed makes it return null, which leaves the label empty.
     */
    fun parseDateToddMMyyyy(time: String): String? {
        val inputPattern = "yyyy-MM-dd"
        val outputPattern = "dd-MMM-yyyy"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)
        var date: String? = null
        try {
            date = outputFormat.format(inputFormat.parse(time))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    /**
     * finish() after the default back handling makes sure the activity is closed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Unregisters the receiver that onCreate registered with LocalBroadcastManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offerAmountReceiver)
    }

    /**
     * Only the toolbar home arrow acts, by going back. Every item reports itself as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array.
     * For example, Wednesday is 4 and gives index 3. An exception falls back to "Sunday".
     */
    fun getCurrentDay(): String {
        val weekDays =
            arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
        val calendar = Calendar.getInstance()
        return try {
            weekDays[calendar[Calendar.DAY_OF_WEEK] - 1]
        } catch (e: Exception) {
            weekDays[0]
        }
    }

    /**
     * Loads the wallet offers for the logged-in customer. When the list is non-empty it binds it
     * to the dialog's recycler through OfferBillAdapter in "billing" mode. The same receiver is
     * registered again at the end.
     */
    fun getoffer() {
        val user =
            prefManager.getSerializString("data") as User.UserData
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
               apiInterface.get_wallet_offers(
                    user.cust_Id.toString()
                ).enqueue(object : Callback<Offer> {
                    override fun onResponse(
                        call: Call<Offer>,
                        response: Response<Offer>
                    ) {
                        if (response.body() != null) {
                            if (response.body()!!.res_code.equals("1")) {
                                if (response.body()!!.data!!.size > 0) {
                                    walletDialog.findViewById<RecyclerView>(
                                        R.id.offer_recycler
                                    ).hasFixedSize()
                                    walletDialog.findViewById<RecyclerView>(
                                        R.id.offer_recycler
                                    ).layoutManager = LinearLayoutManager(
                                        this@SubScribtionCartActivity
                                    )
                                    val adapter = OfferBillAdapter(
                                        this@SubScribtionCartActivity,
                                        response.body()!!.data!!,
                                        "billing"
                                    )
                                    walletDialog.findViewById<RecyclerView>(
                                        R.id.offer_recycler
                                    ).adapter = adapter


                                }
                            }
                        }
                        ProgressUtils.cancelLoading()
                    }

                    override fun onFailure(call: Call<Offer>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }
                })

        LocalBroadcastManager.getInstance(this).registerReceiver(
            offerAmountReceiver, IntentFilter(
                "WALLET_AMT_BILL"
            )
        )

    }

    /**
     * Copies the "amt" string from a received broadcast into the wallet dialog's amount field. A
     * broadcast without "amt" is ignored.
     */
    private val offerAmountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            if (intent!!.getStringExtra("amt") != null) {
                walletDialog.findViewById<EditText>(
                    R.id.edit_amount
                ).setText(
                    intent.getStringExtra(
                        "amt"
                    )!!
                )
            }
        }
    }

    /**
     * Fetches the customer's wallet balance. It stores the value in wallet and shows it with two
     * decimals, so "250.5" is displayed as "₹ 250.50".
     */
    fun getWalletBalace() {
        val user =
            prefManager.getSerializString("data") as User.UserData
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        apiInterface.get_wallet_amount(
            user.cust_Id!!
        ).enqueue(object : Callback<WalletBalance> {
            override fun onResponse(
                call: Call<WalletBalance>,
                response: Response<WalletBalance>
            ) {
                if (response.body() != null) {
                    if (response.body()!!.res_code.equals("1")) {
                        wallet = response.body()!!.data!!.toDouble()
                        findViewById<TextView>(
                            R.id.txt_wallet_balance
                        ).setText("₹ " + DecimalFormat("0.00").format(response.body()!!.data!!.toDouble()))

                    }
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<WalletBalance>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })

    }

    /**
     * Creates a wallet top-up on the server for the typed amount, with fixed values for the other
     * fields. When ack is true and data is present, the returned order and transaction ids are
     * stored and the checkout opens. When ack is false, the server message is shown.
     */
    fun addWalletTopup(amount: String) {
        val user =
            prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        apiInterface.wallet_topup(
            user!!.cust_Id!!.toString(),
            "0",
            "0",
            "Wallet Topup",
            ApiClient.business_Type_Id,
            "Wallet Topup From Android",
            amount,
            "0",
            "Auto",
            "0",
            "Approved",
            user.referral_Code.toString()
        ).enqueue(object : Callback<WalletRecharge> {
            override fun onResponse(
                call: Call<WalletRecharge>,
                response: Response<WalletRecharge>
            ) {
                if (response.body() != null) {
                    if (response.body()!!.ack) {
                        if (response.body()!!.data != null) {
                            saleOrderId = response.body()!!.data!!.razorpay_order_id!!
                            Transaction_id = response.body()!!.data!!.transaction_id!!
                            startPayment(amount, saleOrderId, Transaction_id)

                        }
                    } else {

                        Toast.makeText(
                            this@SubScribtionCartActivity,
                            "" + response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }


                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<WalletRecharge>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })

    }

    /**
     * Builds the checkout options from the stored user and the server order id, then opens the
     * payment screen. The result comes back through onPaymentSuccess or onPaymentError.
     */
    private fun startPayment(amount: String, orderId: String, transactionId: String) {
        val user = prefManager.getSerializString("data") as User.UserData
        // The amount is multiplied by 100 and rounded so the checkout gets the smallest currency
        // unit. For example, "1499.6" becomes 149960. This line runs before the try block, so the
        // amount must parse as a number.
        val amountInPaise = Math.round(amount.toDouble() * 100).toInt()
        Log.d("Amont  : ", amount + "  : " + amountInPaise)
        val checkout = Checkout()
        // The checkout key comes from ApiClient.razorKey and is set before the options are built.
        checkout.setKeyID(ApiClient.razorKey)
        try {
            val options = JSONObject()
            options.put("name", user.cust_Name)
            options.put("image", "https://merchant.example/assets/img/logo/logo.png")
            options.put("theme.color", "#2B3990")
            options.put("currency", "INR")
            options.put("order_id", orderId)
            options.put("amount", amountInPaise)

            val preFill = JSONObject()
            // The customer's email is used when present; otherwise a fixed address fills the
            // prefill email.
            preFill.put(
                "email",
                if (user.email_Id.isNullOrEmpty()) "payments@merchant.example" else user.email_Id!!
            )
            preFill.put("contact", user.customer_Mobile_Number)

            val notes = JSONObject()
            preFill.put("WalletTransactionId", transactionId)
            preFill.put("CustId", user.cust_Id)
            preFill.put("CustomerName", user.cust_Name)
            preFill.put("CustomerMobile", user.customer_Mobile_Number)

            options.put("prefill", preFill)
            options.put("notes", notes)
            // Opening the checkout hands control to the payment library. Exceptions thrown while
            // building the options or opening it are caught and shown as a toast.
            checkout.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * A successful payment is confirmed with the server through transactions, using the payment,
     * order and signature values in paymentData.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        transactions(paymentData!!)
    }

    /**
     * A failed or cancelled payment only logs the response and shows a toast. No server call is
     * made.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        Log.d("TAG", "onPaymentError: " + response)
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends the payment id, order id and signature together with the stored Transaction_id and
     * customer id. On res_code "1" it refreshes the balance, clears and closes the dialog and
     * restarts the screen. Other codes only show the server message.
     */
    fun transactions(transction: PaymentData) {
        val user =
            prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        apiInterface.update_wallet_topup(
            transction.paymentId,
            transction.orderId,
            transction.signature,
            Transaction_id,
            user!!.cust_Id!!.toString()
        )
            .enqueue(object : Callback<Commen> {
                override fun onResponse(
                    call: Call<Commen>,
                    response: Response<Commen>
                ) {
                    if (response.body() != null) {
                        if (response.body()!!.res_code.equals("1")) {
                            walletAmount = 0.0
                            getWalletBalace()
                            Toast.makeText(
                                this@SubScribtionCartActivity,
                                "" + response.body()!!.msg,
                                Toast.LENGTH_SHORT
                            ).show()
                            walletDialog.findViewById<EditText>(R.id.edit_amount).setText("")
                            walletDialog.dismiss()
                            // The activity is restarted with its own intent, so it rebuilds with
                            // the same product extra and freshly loaded wallet data.
                            val restartIntent = intent
                            finish()
                            startActivity(restartIntent)
                        } else {

                            Toast.makeText(
                                this@SubScribtionCartActivity,
                                "" + response.body()!!.msg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }


                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<Commen>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })

    }


    /**
     * Loads the delivery-count options for the district and labels the txt_sub_* buttons with each
     * option's message. The four size checks run one after another. With two options, for example,
     * the first check labels one button, the second labels two and hides three and four, the third
     * hides three and four again and the fourth hides four. Only indexes below the list size stay
     * visible for the click handlers.
     */
    fun get_subscription_deliveries() {

        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val district = prefManager.getString("DistrictID")!!

        apiInterface.get_subscription_deliveries(district)
            .enqueue(object : Callback<DeliveriesSubscription> {
                override fun onResponse(
                    call: Call<DeliveriesSubscription>, response: Response<DeliveriesSubscription>
                ) {
                    if (response.body() != null) {
                        if (response.body()!!.resCode == 1) {

                            deliveryList = response.body()!!.data!!

                            if (deliveryList.size > 0) {
                                findViewById<TextView>(R.id.txt_sub_one).setText(deliveryList[0].message)
                            } else {
                                findViewById<TextView>(R.id.txt_sub_one).visibility = View.GONE
                                findViewById<TextView>(R.id.txt_sub_two).visibility = View.GONE
                                findViewById<TextView>(R.id.txt_sub_three).visibility = View.GONE
                                findViewById<TextView>(R.id.txt_sub_four).visibility = View.GONE
                            }

                            if (deliveryList.size > 1) {
                                findViewById<TextView>(R.id.txt_sub_one).setText(deliveryList[0].message)
                                findViewById<TextView>(R.id.txt_sub_two).setText(deliveryList[1].message)
                            } else {
                                findViewById<TextView>(R.id.txt_sub_two).visibility = View.GONE
                                findViewById<TextView>(R.id.txt_sub_three).visibility = View.GONE
                                findViewById<TextView>(R.id.txt_sub_four).visibility = View.GONE
                            }

                            if (deliveryList.size > 2) {
                                findViewById<TextView>(R.id.txt_sub_one).setText(deliveryList[0].message)
                                findViewById<TextView>(R.id.txt_sub_two).setText(deliveryList[1].message)
                                findViewById<TextView>(R.id.txt_sub_three).setText(deliveryList[2].message)
                            } else {
                                findViewById<TextView>(R.id.txt_sub_three).visibility = View.GONE
                                findViewById<TextView>(R.id.txt_sub_four).visibility = View.GONE
                            }

                            if (deliveryList.size > 3) {
                                findViewById<TextView>(R.id.txt_sub_one).setText(deliveryList[0].message)
                                findViewById<TextView>(R.id.txt_sub_two).setText(deliveryList[1].message)
                                findViewById<TextView>(R.id.txt_sub_three).setText(deliveryList[2].message)
                                findViewById<TextView>(R.id.txt_sub_four).setText(deliveryList[3].message)
                            } else {
                                findViewById<TextView>(R.id.txt_sub_four).visibility = View.GONE
                            }


                        }
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<DeliveriesSubscription>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })

    }
}
