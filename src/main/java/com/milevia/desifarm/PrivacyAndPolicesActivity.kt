/*
 * Displays one policy page chosen by the caller. onCreate reads the "title" string extra, shows it
 * as the heading, and compares it exactly against four fixed titles to pick the body text. Three
 * bodies are HTML literals written in this code and one comes from a string resource. Each body is
 * parsed by Html.fromHtml into a Spanned and set on the detail TextView, and every branch repeats
 * the same API-level test to choose between the two-argument and one-argument parser calls. The
 * toolbar's up button and the system back key both end in onBackPressed, which closes the screen.
 */
package com.milevia.desifarm

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

/**
 * Has no fields. All state lives in the views of activity_privacy_and_polices and in the Intent
 * that started it. When the activity is recreated, for example after a rotation, onCreate runs
 * again with the same Intent and builds the same page from the same extra. Nothing needs to be
 * saved or restored, which is why savedInstanceState is passed on but never read.
 */
class PrivacyAndPolicesActivity : AppCompatActivity() {

    /**
     * Builds the whole screen in one pass: layout, toolbar, heading, then body. The order of steps
     * matters. Views exist only after setContentView, and supportActionBar is non-null only after
     * setSupportActionBar. Moving either call later would make the lookups below return null, or
     * make the !! assertions throw. Nothing here is loaded asynchronously, so the page is complete
     * before the first frame is drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before any other work, as the Activity lifecycle contract requires. The AppCompat
        // delegate behind setSupportActionBar and supportActionBar is used only after this point.
        super.onCreate(savedInstanceState)
        // Inflates the layout, which must contain a Toolbar with id toolbar and TextViews with ids
        // txt_title and txt_detail. If any of these ids is missing, the matching findViewById
        // below returns null, and the first property access on the result throws
        // NullPointerException.
        setContentView(R.layout.activity_privacy_and_polices)

        // Makes the layout's Toolbar this activity's action bar, and from here on supportActionBar
        // wraps it. AppCompat throws IllegalStateException here if the window already has a decor
        // action bar from the theme. The activity's theme therefore has to be one without a window
        // action bar for this call to succeed.
        setSupportActionBar(findViewById(R.id.toolbar))
        // Looks up the same Toolbar a second time by id and sets its title text colour from the
        // white colour resource. ContextCompat.getColor resolves the colour the same way on every
        // API level. The colour applies to the Toolbar itself, so it also covers the title
        // assigned to supportActionBar a few lines below.
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this,R.color.white))
        // The !! asserts that supportActionBar is non-null, which holds only because
        // setSupportActionBar ran just above. If the two were swapped, this line would throw
        // NullPointerException. Enabling home-as-up shows the navigation button at the start of
        // the toolbar. Its clicks are delivered to onOptionsItemSelected with the item id
        // android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Swaps the default up arrow for the ic_baseline_west drawable. Only the icon changes: a
        // click still reports android.R.id.home, so the handler in onOptionsItemSelected needs no
        // change when the drawable is replaced.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        // Gives the toolbar the same fixed title on every page. The page-specific title goes to
        // txt_title instead, so the toolbar text and the heading above the body are set separately
        // and can differ.
        supportActionBar!!.title = "Policies"

        // Reads the caller's title from the Intent under the key "title". getStringExtra returns
        // null when that extra is absent or holds a value that is not a String. In that case
        // policyTitle is null and the rest of onCreate has to cope with a null title.
        val policyTitle = intent.getStringExtra("title")
        // Shows the received title as the page heading, before any check that it is one of the
        // known titles. An unknown title is therefore still displayed. A null title leaves the
        // heading blank, because TextView treats null text as empty.
        findViewById<TextView>(R.id.txt_title).text = policyTitle
        // Picks the body by exact, case-sensitive string equality with four fixed titles. Callers
        // must send one of these strings verbatim, including capitals, spaces and the ampersand in
        // "Terms & Conditions". Any other value, null included, matches no branch. txt_detail then
        // keeps whatever text the layout gave it, while the heading still shows the received
        // title. A new page needs a new branch here and a caller that sends exactly the same
        // string.
        when(policyTitle){
            "Refund Policy"->{
                // The if is an expression: its value is the Spanned returned by whichever fromHtml
                // call runs, and that value is assigned straight to txt_detail.
                // Build.VERSION.SDK_INT is the API level of the device at run time, so each device
                // takes only one branch. Devices at Android N (API 24) or higher take the
                // two-argument call, since the one-argument overload is deprecated from that
                // level.
                findViewById<TextView>(R.id.txt_detail).text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FROM_HTML_MODE_LEGACY separates block elements with blank lines, the same
                    // way the single-argument form does, so output matches across API levels. Line
                    // breaks and leading spaces inside the literal collapse to single spaces; only
                    // tags such as <p>, <br />, <h2>, <h3> and <li> start new lines. &#8217; is
                    // decoded to a right single quote.
                    Html.fromHtml(
    "<h2>CONDITIONS FOR REFUND</h2>\n" +
            "    <h3><br /></h3>\n" +
            "    <h2>Milk Unfit for Consumption</h2>\n" +
            "    <h3>\n" +
            "    <p>\n" +
            "    Our milk has no preservatives or additives. Maintaining optimum temperature,\n" +
            "    hence, is key to keeping the milk fresh and fit to be consumed. However, if\n" +
            "    the cold chain inadvertently breaks at our end, causing the milk to sour on\n" +
            "    the day of delivery, you can request a refund for the said lot.<br />Refund\n" +
            "    is initiated once we receive a complaint along with the batch details\n" +
            "    photograph i.e. the date printed on the pouch or bottle by call or email.\n" +
            "    Our policy lasts for 24 hours; if it goes beyond 24 hours since your\n" +
            "    purchase, unfortunately we can&#8217;t provide you a refund.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>Exchanges (if applicable)</h3>\n" +
            "    <h3>\n" +
            "    <p>\n" +
            "    We only replace/ refund items if they are damaged at the time of delivery.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>Post Discontinuation</h3>\n" +
            "    <h3>\n" +
            "    <p>\n" +
            "    If you have discontinued your milk supply/ relocated/ your area which does\n" +
            "    not come under service area then your refund will be processed, and a credit\n" +
            "    will automatically be applied to your bank account within 10 business days.\n" +
            "    You will have to raise a refund request over call or email at\n" +
            "    customercare@dairy.example, sharing your bank details for the same.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>Late or missing refunds (if applicable)</h3>\n" +
            "    <h3>\n" +
            "    <p>\n" +
            "    If you haven&#8217;t received a refund yet, first check your bank account\n" +
            "    again. Next contact your bank. There is often some processing time before a\n" +
            "    refund is posted.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    If you&#8217;ve done all of this and you still have not received your refund\n" +
            "    yet, please contact us at customercare@dairy-mail.example.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>Erroneous Delivery</h3>\n" +
            "    <h3>\n" +
            "    <p>\n" +
            "    A delivery will be considered erroneous at our end if you have intimated us\n" +
            "    in advance and you receive a delivery despite this, you are eligible for a\n" +
            "    reverse pickup. You will have to inform us within 2 hrs of delivery to\n" +
            "    arrange for a reverse pickup of the product.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    Refusing delivery without prior information does not qualify for refund.\n" +
            "    </p>\n" +
            "    <p>The following are the only admissible ways of prior intimation:</p>\n" +
            "    <ul>\n" +
            "    <li>Call our customer care department before 4:00 PM</li>\n" +
            "    <li>\n" +
            "    Update necessary information in your account on the APP before 4:55 PM\n" +
            "    </li>\n" +
            "    </ul>\n" +
            "    <p>\n" +
            "    Please note, informing the delivery boy is not admissible as formal\n" +
            "    intimation of order. The customer care department is the only authorised\n" +
            "    channel for this.\n" +
            "    </p>\n" +
            "    </h3>\n\n\n" +
            "\n" +
            "\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>Product Damage/ Leakage</h3>\n" +
            "    <h3>\n" +
            "    <p>\n" +
            "\n" +
            "If any product is found to be damaged or has a leakage issue, kindly send a product image depicting the issue to our support number. Once we receive the photo, our company will take full responsibility, and we will either initiate a refund for the affected product or promptly replace it with a new one",
                        Html.FROM_HTML_MODE_LEGACY)
                } else {
                    // Runs only below API 24, where the overload that takes a mode flag does not
                    // exist. This literal is a separate copy of the one in the branch above,
                    // character for character. Any wording change to the refund text has to be
                    // made in both places, or older devices will show different text from newer
                    // ones. The two copies are checked by nothing at compile time.
                    Html.fromHtml(
                        "<h2>CONDITIONS FOR REFUND</h2>\n" +
                                "    <h3><br /></h3>\n" +
                                "    <h2>Milk Unfit for Consumption</h2>\n" +
                                "    <h3>\n" +
                                "    <p>\n" +
                                "    Our milk has no preservatives or additives. Maintaining optimum temperature,\n" +
                                "    hence, is key to keeping the milk fresh and fit to be consumed. However, if\n" +
                                "    the cold chain inadvertently breaks at our end, causing the milk to sour on\n" +
                                "    the day of delivery, you can request a refund for the said lot.<br />Refund\n" +
                                "    is initiated once we receive a complaint along with the batch details\n" +
                                "    photograph i.e. the date printed on the pouch or bottle by call or email.\n" +
                                "    Our policy lasts for 24 hours; if it goes beyond 24 hours since your\n" +
                                "    purchase, unfortunately we can&#8217;t provide you a refund.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>Exchanges (if applicable)</h3>\n" +
                                "    <h3>\n" +
                                "    <p>\n" +
                                "    We only replace/ refund items if they are damaged at the time of delivery.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>Post Discontinuation</h3>\n" +
                                "    <h3>\n" +
                                "    <p>\n" +
                                "    If you have discontinued your milk supply/ relocated/ your area which does\n" +
                                "    not come under service area then your refund will be processed, and a credit\n" +
                                "    will automatically be applied to your bank account within 10 business days.\n" +
                                "    You will have to raise a refund request over call or email at\n" +
                                "    customercare@dairy.example, sharing your bank details for the same.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>Late or missing refunds (if applicable)</h3>\n" +
                                "    <h3>\n" +
                                "    <p>\n" +
                                "    If you haven&#8217;t received a refund yet, first check your bank account\n" +
                                "    again. Next contact your bank. There is often some processing time before a\n" +
                                "    refund is posted.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    If you&#8217;ve done all of this and you still have not received your refund\n" +
                                "    yet, please contact us at customercare@dairy-mail.example.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>Erroneous Delivery</h3>\n" +
                                "    <h3>\n" +
                                "    <p>\n" +
                                "    A delivery will be considered erroneous at our end if you have intimated us\n" +
                                "    in advance and you receive a delivery despite this, you are eligible for a\n" +
                                "    reverse pickup. You will have to inform us within 2 hrs of delivery to\n" +
                                "    arrange for a reverse pickup of the product.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    Refusing delivery without prior information does not qualify for refund.\n" +
                                "    </p>\n" +
                                "    <p>The following are the only admissible ways of prior intimation:</p>\n" +
                                "    <ul>\n" +
                                "    <li>Call our customer care department before 4:00 PM</li>\n" +
                                "    <li>\n" +
                                "    Update necessary information in your account on the APP before 4:55 PM\n" +
                                "    </li>\n" +
                                "    </ul>\n" +
                                "    <p>\n" +
                                "    Please note, informing the delivery boy is not admissible as formal\n" +
                                "    intimation of order. The customer care department is the only authorised\n" +
                                "    channel for this.\n" +
                                "    </p>\n" +
                                "    </h3>\n\n\n" +
                                "\n" +
                                "\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>Product Damage/ Leakage</h3>\n" +
                                "    <h3>\n" +
                                "    <p>\n" +
                                "\n" +
                                "If any product is found to be damaged or has a leakage issue, kindly send a product image depicting the issue to our support number. Once we receive the photo, our company will take full responsibility, and we will either initiate a refund for the affected product or promptly replace it with a new one")
                }
            }
            "Privacy Policy"->{
                // This page is the only one whose body comes from a string resource rather than a
                // literal in code. Both branches read the same resource, so its text has one copy
                // to maintain, and it can be edited or given per-locale values in resources
                // without touching this file. The version test is the same as in the other
                // branches.
                findViewById<TextView>(R.id.txt_detail).text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // getString returns a plain String, so any styling the resource compiler
                    // turned into spans is dropped before fromHtml sees it. Markup meant for
                    // fromHtml has to survive as literal text inside the resource, for example
                    // escaped or wrapped in CDATA. Otherwise the tags never reach the parser and
                    // the page shows without that formatting.
                    Html.fromHtml(resources.getString(R.string.privacyss), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    // Pre-API-24 path for the same resource text, using the one-argument overload,
                    // which is the only one those levels provide. Because the input is shared,
                    // this branch cannot drift from the branch above in wording.
                    Html.fromHtml(resources.getString(R.string.privacyss))
                }
            }
            "Shopping Policy"->{
                // Selected only when the caller sends exactly "Shopping Policy", with that
                // spelling and capitalisation. The body set here is the first literal below on API
                // 24 and up, and the second one on older devices. As with the other inline pages,
                // both literals must stay identical.
                findViewById<TextView>(R.id.txt_detail).text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Unlike the refund text, this literal uses no character entities. The curly
                    // quotes and the apostrophe are typed directly as Unicode characters in the
                    // Kotlin string, which the compiler reads as UTF-8 source. Ampersands such as
                    // the one in "Milk & Dairy" go to the HTML parser unescaped. Anyone editing
                    // the text should keep the same conventions in both copies.
                    Html.fromHtml(
    "<p>The Shipping Policy of Sample Dairy Company applies to all its subsidiaries and affiliated brands including Example Foods.</p>\n" +
            "    <p>While Sample Dairy Company endeavours to provide the most convenient delivery time as required by the consumer, Sample Dairy Company cannot commit any time fixed for delivery. The order for Milk & Dairy products should be placed before 5 pm and the same will be delivered on the following day from 4 am to 8 am. Deliveries may get delayed on certain days due to extreme weather conditions or governmental regulatory activities.\n" +
            "    </p>\n" +
            "    <p>Currently, our Milk & Milk Products are being delivered to addresses in Pune & Navi Mumbai.</p>\n" +
            "    <p>While placing the order the customer shall provide the following details:</p>\n" +
            "    <ul>\n" +
            "        <li>Name of the Recipient</li>\n" +
            "        <li>Flat Number/Bungalow Number</li>\n" +
            "        <li>Name of the Building/Society</li>\n" +
            "        <li>Name of the Road/Street/Marg</li>\n" +
            "        <li>Contact Number Landline/Mobile</li>\n" +
            "        <li>Proper/familiar Landmark</li>\n" +
            "        <li>Email address</li>\n" +
            "    </ul>\n" +
            "    <p>After the order is accepted by Sample Dairy Company, a confirmation email or SMS, or call will be sent or made to the customer.</p>\n" +
            "    <p>The delivery will be made to the shipping address mentioned at the time of placing the order. The consignment will not be redirected/redelivered to any other address under any circumstances.\n" +
            "    </p>\n" +
            "    <p>Sample Dairy Company’s delivery agent will attempt delivery of the products once. In case the delivery is not executed during the attempt, the customer shall still be charged for the order and no redelivery attempt will be made.\n" +
            "    </p>\n" +
            "    <p>Sample Dairy Company will consider the order as “EXECUTED” in the following cases :\n" +
            "    </p>\n" +
            "    <ul class=\"mb-3\">\n" +
            "        <li>Delivery not done due to wrong address given by the customers</li>\n" +
            "        <li>Non-availability of the recipients at the address;</li>\n" +
            "        <li>Premises locked, Wrong phone number or phone not working or switched off or not reachable when tried by the delivery agent of Sample Dairy Company.\n" +
            "        </li>\n" +
            "        <li>Addressee refused to accept the products.\n" +
            "        </li>\n" +
            "        <li>Delivered the product at the security cabin of the building/Reception/Neighbour, based on the instructions given by the customer.\n" +
            "        </li>\n" +
            "        <li>In case of civil disturbances, floods, Heavy Rains, a National strike/bandh, or any other major event, we reserve the right to cancel the order or reschedule the delivery to another date.\n" +
            "        </li>\n" +
            "        <li>Request for cancellation of confirmed order can be made up to 48 hours before the delivery time.\n" +
            "        </li>\n" +
            "    </ul>\n",Html.FROM_HTML_MODE_LEGACY)
                } else {
                    // Older-device copy of the shipping text, passed to the one-argument overload.
                    // It must match the literal above exactly, including the bullet items inside
                    // the two lists and the paragraphs between them. The class attribute on the
                    // second list is part of the markup given to the parser, and nothing in this
                    // activity reads it.
                    Html.fromHtml(
            "<p>The Shipping Policy of Sample Dairy Company applies to all its subsidiaries and affiliated brands including Example Foods.</p>\n" +
                    "    <p>While Sample Dairy Company endeavours to provide the most convenient delivery time as required by the consumer, Sample Dairy Company cannot commit any time fixed for delivery. The order for Milk & Dairy products should be placed before 5 pm and the same will be delivered on the following day from 4 am to 8 am. Deliveries may get delayed on certain days due to extreme weather conditions or governmental regulatory activities.\n" +
                    "    </p>\n" +
                    "    <p>Currently, our Milk & Milk Products are being delivered to addresses in Pune & Navi Mumbai.</p>\n" +
                    "    <p>While placing the order the customer shall provide the following details:</p>\n" +
                    "    <ul>\n" +
                    "        <li>Name of the Recipient</li>\n" +
                    "        <li>Flat Number/Bungalow Number</li>\n" +
                    "        <li>Name of the Building/Society</li>\n" +
                    "        <li>Name of the Road/Street/Marg</li>\n" +
                    "        <li>Contact Number Landline/Mobile</li>\n" +
                    "        <li>Proper/familiar Landmark</li>\n" +
                    "        <li>Email address</li>\n" +
                    "    </ul>\n" +
                    "    <p>After the order is accepted by Sample Dairy Company, a confirmation email or SMS, or call will be sent or made to the customer.</p>\n" +
                    "    <p>The delivery will be made to the shipping address mentioned at the time of placing the order. The consignment will not be redirected/redelivered to any other address under any circumstances.\n" +
                    "    </p>\n" +
                    "    <p>Sample Dairy Company’s delivery agent will attempt delivery of the products once. In case the delivery is not executed during the attempt, the customer shall still be charged for the order and no redelivery attempt will be made.\n" +
                    "    </p>\n" +
                    "    <p>Sample Dairy Company will consider the order as “EXECUTED” in the following cases :\n" +
                    "    </p>\n" +
                    "    <ul class=\"mb-3\">\n" +
                    "        <li>Delivery not done due to wrong address given by the customers</li>\n" +
                    "        <li>Non-availability of the recipients at the address;</li>\n" +
                    "        <li>Premises locked, Wrong phone number or phone not working or switched off or not reachable when tried by the delivery agent of Sample Dairy Company.\n" +
                    "        </li>\n" +
                    "        <li>Addressee refused to accept the products.\n" +
                    "        </li>\n" +
                    "        <li>Delivered the product at the security cabin of the building/Reception/Neighbour, based on the instructions given by the customer.\n" +
                    "        </li>\n" +
                    "        <li>In case of civil disturbances, floods, Heavy Rains, a National strike/bandh, or any other major event, we reserve the right to cancel the order or reschedule the delivery to another date.\n" +
                    "        </li>\n" +
                    "        <li>Request for cancellation of confirmed order can be made up to 48 hours before the delivery time.\n" +
                    "        </li>\n" +
                    "    </ul>\n"
                    )
                }
            }

            "Terms & Conditions"->{
                // Selected only by the exact title "Terms & Conditions". Like the other branches,
                // the if-expression yields one Spanned, which is assigned to txt_detail, and only
                // one of the two fromHtml calls runs on a given device.
                findViewById<TextView>(R.id.txt_detail).text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The longest body. Its sections follow one repeated pattern: an h3 holding
                    // the section name, then an h3 holding that section's paragraphs and lists. A
                    // new section is added by copying that pair into this literal and into the
                    // older-device literal below. Phone numbers, fees and times in the text are
                    // plain characters, and no code here links or formats them.
                    Html.fromHtml(
"<h3 class=\"mt-0\">Terms Of Use</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    If you continue to browse and use this mobile app, you are agreeing to\n" +
            "    comply with the following terms of use, which together with our Privacy\n" +
            "    Policy are governed by the Example Foods that is Trademark of Sample Dairy\n" +
            "    Company having CIN- U00000XX0000PTC000000 hereinafter\n" +
            "    referred to as the Company in relation to this website/ Mobile app.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>SUBSCRIBING WITH US</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    When placing an order with us, you are required to select the milk variant\n" +
            "    of your choice and start the subscription from the wished date. You have to\n" +
            "    make an advance payment for your milk subscription, which will reflect in\n" +
            "    your app or can be requested by an email.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    The advance payment can be made via NEFT transfer/ cash/ cheque at the\n" +
            "    outlet/ application. Please mention your registered contact number in the\n" +
            "    narration of any mode of transaction.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    If advance payment is not made then the supply will not start and will be on\n" +
            "    hold until the advance is received since this is a Prepaid service system.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    Delivery will be made as per our fixed delivery timings between 4 am to 8 am. We do not commit to delivering in fixed time slots. Any complaint\n" +
            "    regarding non-deliverance/ delays/ damage must be informed on the same day\n" +
            "    between 8 am and 10 am.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>OFFERS, BENEFITS, AND REFERRAL PROGRAMME</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    The offers are eligible to new and old customers for the schemes going on\n" +
            "    based on set criteria.\n" +
            "    </p>\n" +
            "    <ul>\n" +
            "    <li>The cashback offers or milk benefits cannot be refunded.</li>\n" +
            "    <li>One offer cannot be clubbed with any other offer.</li>\n" +
            "    <li>Same offer cannot be given again or repeated at the same address.</li>\n" +
            "    <li>\n" +
            "    One user can refer to as many customers as possible, but if the referred\n" +
            "    addresses are similar then Example Foods holds the right to cancel/ remove\n" +
            "    the benefits and hold the orders.\n" +
            "    </li>\n" +
            "    <li>\n" +
            "    Bonus amounts can be used to purchase any products from the Example Foods\n" +
            "    App.\n" +
            "    </li>\n" +
            "    </ul>\n" +
            "    </h3>\n" +
            "    <h3>PRICING</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>The prices are reviewed periodically and are subject to change.</p>\n" +
            "    </h3>\n" +
            "    <h3>ADVANCE PAYMENT</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    Customers must make the payment whenever their wallet balance is exhausted\n" +
            "    to enjoy hassle-free services. Our team sends a notification along with a\n" +
            "    call to remind you of the same.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    Payment can be made online through our Mobile App. This is an automated\n" +
            "    payment system. Payment can also be made by handing over the cheque/ cash o\n" +
            "    your nearest outlet and collecting a receipt of the same. Cheques should be\n" +
            "    in favour of Sample Dairy Company.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    The physical collection of payment (Cash/ Cheque) is chargeable i.e. Rs 20\n" +
            "    per invoice and is done strictly in the morning at the time of delivery.\n" +
            "    Customers must take the receipt of payment from the delivery boy on payment.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    If a consumer makes payment at our nearest outlet then the customer\n" +
            "    doesn&#8217;t have to pay an additional Rs 20 charge.\n" +
            "    </p>\n" +
            "    <p>In case of payment failure, we are not liable for the same.</p>\n" +
            "    <p>\n" +
            "    If your cheque happens to bounce due to insufficient funds or any other\n" +
            "    technical reason like a signature mismatch, you would have to additionally\n" +
            "    bear Rs 200 as penalty fee charges.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>CANCELLATIONS/ RESCHEDULING</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    If you no longer require milk because of any reason please call us on +91\n" +
            "    9000000000. If there is any outstanding, settlement needs to be done within\n" +
            "    10 working days.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    If a customer wants to reschedule, kindly inform us between 9 am and 5 pm\n" +
            "    through any of the following modes:\n" +
            "    </p>\n" +
            "    <ul>\n" +
            "    <li>Example Foods Mobile App</li>\n" +
            "    <li>+91 9000000000</li>\n" +
            "    <li>\n" +
            "    Please avoid using any digital platform like Facebook, Twitter, Instagram\n" +
            "    for rescheduling of milk orders. Kindly do not email us the order changes\n" +
            "    or give any information/ order changes to the delivery boys.\n" +
            "    </li>\n" +
            "    <li>\n" +
            "    If you don&#8217;t receive milk, kindly call us on +91 9000000000 between\n" +
            "    8 am and 10 am the same day only. Complaints regarding non-delivery will\n" +
            "    not be accepted the next day.\n" +
            "    </li>\n" +
            "    </ul>\n" +
            "    <p>\n" +
            "    Example Foods holds the right to cancel or hold supply if multiple accounts are\n" +
            "    found with the same address.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>SERVICE ACCESS</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    We make every effort to keep the mobile app/ website up and running\n" +
            "    smoothly. While we endeavour to ensure that this mobile app/ website is\n" +
            "    normally available 24 hours a day, we will not be liable if for any reason\n" +
            "    the mobile app/ website is unavailable at any time or for any period.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    Access to the website/ mobile app may be suspended temporarily and without\n" +
            "    notice in case of system failure, maintenance, or repair, or for reasons\n" +
            "    beyond our control.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>REGISTRATION</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    Each registration is for a single user only. We do not advise you to share\n" +
            "    your user name and password with any other person nor with multiple users on\n" +
            "    a network\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    Responsibility for the security of any passwords issued rests with you and\n" +
            "    if you know or suspect that someone else knows your password, you should\n" +
            "    contact us immediately.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    We may suspend or cancel your registration immediately at our reasonable\n" +
            "    discretion or if you breach any of your obligations under these terms and\n" +
            "    conditions\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    By registration on Example Foods Platform, you give us the permission to send\n" +
            "    you notifications on SMS/ Whatsapp/ Email or by calling.\n" +
            "    </p>\n" +
            "    </h3>\n" +
            "    <h3>DISCLAIMER</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    While we endeavour to ensure that the information on this website/ mobile\n" +
            "    app is correct, we do not warrant the accuracy and completeness of the\n" +
            "    material on this website/ mobile app. We may make changes to the material on\n" +
            "    this website/ mobile app or to the products and prices described in it.\n" +
            "    There will be a notice issued on the site regarding the same.\n" +
            "    </p>\n" +
            "    <p>NOTHING IN THESE TERMS AND CONDITIONS AFFECTS YOUR STATUTORY RIGHTS.</p>\n" +
            "    </h3>\n" +
            "    <h3>LIABILITY</h3>\n" +
            "    <h3 class=\"mt-0\">\n" +
            "    <p>\n" +
            "    Nothing in these terms and conditions shall exclude or limit our liability\n" +
            "    for\n" +
            "    </p>\n" +
            "    <ul class=\"romanul\">\n" +
            "    <li>death or personal injury caused by negligence;</li>\n" +
            "    <li>fraud;</li>\n" +
            "    <li>misrepresentation as to a fundamental matter; or</li>\n" +
            "    <li>\n" +
            "    any liability which cannot be excluded or limited under applicable law.\n" +
            "    </li>\n" +
            "    </ul>\n" +
            "    <p>\n" +
            "    If your use of material on this website/ mobile app results in the need for\n" +
            "    service, repair, or correction of equipment, software, or data, you assume\n" +
            "    all costs thereof.\n" +
            "    </p>\n" +
            "    <p>\n" +
            "    You agree to indemnify us fully, defend, and hold us, and our officers,\n" +
            "    directors, employees, and agents, harmless from and against all claims,\n" +
            "    liability, damages, losses, costs (including reasonable legal fees) arising\n" +
            "    out of any breach of the terms and conditions by you, or your use of this\n" +
            "    website/ mobile app, or the use by any other person using your registration\n" +
            "    details.\n" +
            "    </p>\n" +
            "    </h3>\n\n\n", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    // Pre-API-24 copy of the terms text. It has to be kept identical to the
                    // literal in the branch above, section by section, including the lists and the
                    // entity used for apostrophes. Because the two literals are long and nearly
                    // the same shape, a diff of the two blocks is the simplest way to confirm they
                    // still match after an edit.
                    Html.fromHtml(
                        "<h3 class=\"mt-0\">Terms Of Use</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    If you continue to browse and use this mobile app, you are agreeing to\n" +
                                "    comply with the following terms of use, which together with our Privacy\n" +
                                "    Policy are governed by the Example Foods that is Trademark of Sample Dairy\n" +
                                "    Company having CIN- U00000XX0000PTC000000 hereinafter\n" +
                                "    referred to as the Company in relation to this website/ Mobile app.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>SUBSCRIBING WITH US</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    When placing an order with us, you are required to select the milk variant\n" +
                                "    of your choice and start the subscription from the wished date. You have to\n" +
                                "    make an advance payment for your milk subscription, which will reflect in\n" +
                                "    your app or can be requested by an email.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    The advance payment can be made via NEFT transfer/ cash/ cheque at the\n" +
                                "    outlet/ application. Please mention your registered contact number in the\n" +
                                "    narration of any mode of transaction.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    If advance payment is not made then the supply will not start and will be on\n" +
                                "    hold until the advance is received since this is a Prepaid service system.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    Delivery will be made as per our fixed delivery timings between 4 am to 8 am. We do not commit to delivering in fixed time slots. Any complaint\n" +
                                "    regarding non-deliverance/ delays/ damage must be informed on the same day\n" +
                                "    between 8 am and 10 am.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>OFFERS, BENEFITS, AND REFERRAL PROGRAMME</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    The offers are eligible to new and old customers for the schemes going on\n" +
                                "    based on set criteria.\n" +
                                "    </p>\n" +
                                "    <ul>\n" +
                                "    <li>The cashback offers or milk benefits cannot be refunded.</li>\n" +
                                "    <li>One offer cannot be clubbed with any other offer.</li>\n" +
                                "    <li>Same offer cannot be given again or repeated at the same address.</li>\n" +
                                "    <li>\n" +
                                "    One user can refer to as many customers as possible, but if the referred\n" +
                                "    addresses are similar then Example Foods holds the right to cancel/ remove\n" +
                                "    the benefits and hold the orders.\n" +
                                "    </li>\n" +
                                "    <li>\n" +
                                "    Bonus amounts can be used to purchase any products from the Example Foods\n" +
                                "    App.\n" +
                                "    </li>\n" +
                                "    </ul>\n" +
                                "    </h3>\n" +
                                "    <h3>PRICING</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>The prices are reviewed periodically and are subject to change.</p>\n" +
                                "    </h3>\n" +
                                "    <h3>ADVANCE PAYMENT</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    Customers must make the payment whenever their wallet balance is exhausted\n" +
                                "    to enjoy hassle-free services. Our team sends a notification along with a\n" +
                                "    call to remind you of the same.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    Payment can be made online through our Mobile App. This is an automated\n" +
                                "    payment system. Payment can also be made by handing over the cheque/ cash o\n" +
                                "    your nearest outlet and collecting a receipt of the same. Cheques should be\n" +
                                "    in favour of Sample Dairy Company.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    The physical collection of payment (Cash/ Cheque) is chargeable i.e. Rs 20\n" +
                                "    per invoice and is done strictly in the morning at the time of delivery.\n" +
                                "    Customers must take the receipt of payment from the delivery boy on payment.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    If a consumer makes payment at our nearest outlet then the customer\n" +
                                "    doesn&#8217;t have to pay an additional Rs 20 charge.\n" +
                                "    </p>\n" +
                                "    <p>In case of payment failure, we are not liable for the same.</p>\n" +
                                "    <p>\n" +
                                "    If your cheque happens to bounce due to insufficient funds or any other\n" +
                                "    technical reason like a signature mismatch, you would have to additionally\n" +
                                "    bear Rs 200 as penalty fee charges.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>CANCELLATIONS/ RESCHEDULING</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    If you no longer require milk because of any reason please call us on +91\n" +
                                "    9000000000. If there is any outstanding, settlement needs to be done within\n" +
                                "    10 working days.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    If a customer wants to reschedule, kindly inform us between 9 am and 5 pm\n" +
                                "    through any of the following modes:\n" +
                                "    </p>\n" +
                                "    <ul>\n" +
                                "    <li>Example Foods Mobile App</li>\n" +
                                "    <li>+91 9000000000</li>\n" +
                                "    <li>\n" +
                                "    Please avoid using any digital platform like Facebook, Twitter, Instagram\n" +
                                "    for rescheduling of milk orders. Kindly do not email us the order changes\n" +
                                "    or give any information/ order changes to the delivery boys.\n" +
                                "    </li>\n" +
                                "    <li>\n" +
                                "    If you don&#8217;t receive milk, kindly call us on +91 9000000000 between\n" +
                                "    8 am and 10 am the same day only. Complaints regarding non-delivery will\n" +
                                "    not be accepted the next day.\n" +
                                "    </li>\n" +
                                "    </ul>\n" +
                                "    <p>\n" +
                                "    Example Foods holds the right to cancel or hold supply if multiple accounts are\n" +
                                "    found with the same address.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>SERVICE ACCESS</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    We make every effort to keep the mobile app/ website up and running\n" +
                                "    smoothly. While we endeavour to ensure that this mobile app/ website is\n" +
                                "    normally available 24 hours a day, we will not be liable if for any reason\n" +
                                "    the mobile app/ website is unavailable at any time or for any period.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    Access to the website/ mobile app may be suspended temporarily and without\n" +
                                "    notice in case of system failure, maintenance, or repair, or for reasons\n" +
                                "    beyond our control.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>REGISTRATION</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    Each registration is for a single user only. We do not advise you to share\n" +
                                "    your user name and password with any other person nor with multiple users on\n" +
                                "    a network\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    Responsibility for the security of any passwords issued rests with you and\n" +
                                "    if you know or suspect that someone else knows your password, you should\n" +
                                "    contact us immediately.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    We may suspend or cancel your registration immediately at our reasonable\n" +
                                "    discretion or if you breach any of your obligations under these terms and\n" +
                                "    conditions\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    By registration on Example Foods Platform, you give us the permission to send\n" +
                                "    you notifications on SMS/ Whatsapp/ Email or by calling.\n" +
                                "    </p>\n" +
                                "    </h3>\n" +
                                "    <h3>DISCLAIMER</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    While we endeavour to ensure that the information on this website/ mobile\n" +
                                "    app is correct, we do not warrant the accuracy and completeness of the\n" +
                                "    material on this website/ mobile app. We may make changes to the material on\n" +
                                "    this website/ mobile app or to the products and prices described in it.\n" +
                                "    There will be a notice issued on the site regarding the same.\n" +
                                "    </p>\n" +
                                "    <p>NOTHING IN THESE TERMS AND CONDITIONS AFFECTS YOUR STATUTORY RIGHTS.</p>\n" +
                                "    </h3>\n" +
                                "    <h3>LIABILITY</h3>\n" +
                                "    <h3 class=\"mt-0\">\n" +
                                "    <p>\n" +
                                "    Nothing in these terms and conditions shall exclude or limit our liability\n" +
                                "    for\n" +
                                "    </p>\n" +
                                "    <ul class=\"romanul\">\n" +
                                "    <li>death or personal injury caused by negligence;</li>\n" +
                                "    <li>fraud;</li>\n" +
                                "    <li>misrepresentation as to a fundamental matter; or</li>\n" +
                                "    <li>\n" +
                                "    any liability which cannot be excluded or limited under applicable law.\n" +
                                "    </li>\n" +
                                "    </ul>\n" +
                                "    <p>\n" +
                                "    If your use of material on this website/ mobile app results in the need for\n" +
                                "    service, repair, or correction of equipment, software, or data, you assume\n" +
                                "    all costs thereof.\n" +
                                "    </p>\n" +
                                "    <p>\n" +
                                "    You agree to indemnify us fully, defend, and hold us, and our officers,\n" +
                                "    directors, employees, and agents, harmless from and against all claims,\n" +
                                "    liability, damages, losses, costs (including reasonable legal fees) arising\n" +
                                "    out of any breach of the terms and conditions by you, or your use of this\n" +
                                "    website/ mobile app, or the use by any other person using your registration\n" +
                                "    details.\n" +
                                "    </p>\n" +
                                "    </h3>\n\n\n"
                    )
                }
            }
        }
    }

    /**
     * Reached in two ways: from the system back key, and from the toolbar's up button through
     * onOptionsItemSelected. Both therefore close this screen through the same code. Any extra
     * work that should happen on leaving the page belongs here so that it covers both routes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed runs the framework's back handling first. finish() then ends the
        // activity even in cases where that handling did not finish it itself, such as a
        // registered back callback consuming the press.
        finish()
    }

    /**
     * Handles toolbar menu selections. Only the home item triggers an action. true is returned for
     * every item, which marks each selection as handled, so super.onOptionsItemSelected is never
     * called and the event is not passed on.
     */
    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        // android.R.id.home is the id the action bar reports for the navigation button that
        // setDisplayHomeAsUpEnabled turned on in onCreate. It keeps this id after
        // setHomeAsUpIndicator replaces the icon.
        if (item.itemId == android.R.id.home) {
            // Delegates to onBackPressed instead of calling finish directly, so the up button and
            // the back key share one exit path. A change to how the screen closes only has to be
            // made in onBackPressed.
            onBackPressed()
        }
        // Returned for every item, home or not, so any menu item added later to this toolbar would
        // be reported as handled without doing anything unless a branch for it is added above.
        return true
    }
}
