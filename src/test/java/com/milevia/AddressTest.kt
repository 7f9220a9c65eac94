/*
 * Robolectric tests of the address screens, run against the local server. They cover adding,
 * editing and deleting an address from My Address, the form's required-field messages and address
 * type, and screens that meet failing server routes. They also check that a destroyed form ignores
 * area broadcasts. Each test signs up its own mobile number, so addresses saved by one test never
 * show up in another. Host's helpers pump the main looper while the server's answers come in on
 * other threads.
 */
package com.milevia

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.Host.rows
import com.milevia.Host.text
import com.milevia.desifarm.AddAddressActivity
import com.milevia.desifarm.MyAddressActivity
import com.milevia.desifarm.SearchAreaActivity
import com.milevia.desifarm.SelectAddressActivity
import com.milevia.help.ProgressUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * AppTestRunner installs the manifest's content providers before the app starts, and the
 * qualifiers fix a 360x640 dp xhdpi screen for every test.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AddressTest {
    /** ProgressUtils keeps its dialog across tests: close it while this test's window still lives. */
    @After
    fun closeLoading() = ProgressUtils.cancelLoading()

    /** A customer of Kothrud (Pune) registered on the server, logged in as the app's login leaves it, on My Address from the drawer. */
    private fun myAddress(mobile: String): ActivityController<MyAddressActivity> {
        // Signs up on the server, then stores the login flags and the customer record in
        // PrefManager.
        Host.customer(mobile)
        // Runs the splash screen into MainActivity, picks My Address in its drawer and builds the
        // screen that starts; settle lets the first address request answer.
        return Robolectric.buildActivity(MyAddressActivity::class.java, Host.nav(Host.main(), R.id.nav_My_Address)).setup().also { Host.settle() }
    }

    /** Back on the list (onResume reloads it): its rows once [n] are listed. */
    private fun listed(ctl: ActivityController<MyAddressActivity>, n: Int): List<View> {
        val r = ctl.get().findViewById<RecyclerView>(R.id.my_address_recycler)
        // The reload installs a new adapter, so waiting for a different adapter object with n
        // items proves the fresh list arrived and not the stale one.
        val old = r.adapter
        ctl.pause().resume()
        Host.idleUntil("$n addresses") { r.adapter !== old && r.adapter!!.itemCount == n }
        return rows(r)
    }

    private fun tap(a: AddAddressActivity, id: Int, toast: String) {
        a.findViewById<View>(id).performClick()
        // Polls until the latest toast shows exactly this text, failing after Host's default
        // 20-second timeout.
        Host.toast(toast)
    }

    /**
     * Builds the AddAddressActivity that from started last and waits for its first answers.
     */
    private fun open(from: Activity) = Host.open<AddAddressActivity>(shadowOf(from).nextStartedActivity)

    @Test
    fun addEditAndDeleteAnAddress() {
        val ctl = myAddress("9810001301")
        // A new customer has no addresses yet, so the empty-state view is shown.
        assertEquals(View.VISIBLE, ctl.get().findViewById<View>(R.id.address_not_avalible).visibility)
        ctl.get().findViewById<View>(R.id.add_address).performClick()
        val add = open(ctl.get())
        // The form starts filled from the stored customer and their area: name, mobile, city and
        // area.
        assertEquals(listOf("Asha", "9810001301", "Pune", "Kothrud"), listOf(R.id.full_name, R.id.contact, R.id.district_name, R.id.city_name).map { text(add, it) })
        add.findViewById<View>(R.id.State_name).performClick()
        // Sub-area picking is its own screen; tapping its first row sends the pick back and
        // finishes that screen.
        val pick = Host.open<SearchAreaActivity>(shadowOf(add).nextStartedActivity)
        rows(pick.findViewById(R.id.area_recycler))[0].performClick()
        // Five looper turns of 10 ms each, for the picker's result to reach the form.
        Host.settle(50)
        assertTrue(pick.isFinishing)
        // One pick fills two fields, the sub-area name and the society line.
        assertEquals(listOf("Karve Nagar", "Green Park Society"), listOf(R.id.State_name, R.id.area_name).map { text(add, it) })
        add.findViewById<TextView>(R.id.flat_name).text = "B-12"
        add.findViewById<TextView>(R.id.land_name).text = "Near park"
        add.findViewById<TextView>(R.id.pin_code).text = "411038"
        add.findViewById<View>(R.id.officeRB).performClick()
        tap(add, R.id.saveAddress, "Address Added Successfully")
        assertTrue(add.isFinishing)
        // The row joins flat, society, landmark, city, state and PIN, and the picked sub-area
        // earns the Verified mark.
        var row = listed(ctl, 1)[0]
        assertEquals(listOf("Asha", "9810001301", "Office Address :", "B-12, Green Park Society, Near park, Pune, Maharashtra, 411038", "Verified"),
            listOf(R.id.customr_name, R.id.product_price_dicunt, R.id.product_add, R.id.product_address, R.id.address_to_deliver).map { text(row, it) })

        row.findViewById<View>(R.id.address_edit).performClick()
        val edit = open(ctl.get())
        // Opened for editing, the form offers Update instead of Save and locks the name of this
        // verified address.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.updateAddress).visibility)
        assertFalse(edit.findViewById<View>(R.id.full_name).isEnabled)
        edit.findViewById<TextView>(R.id.flat_name).text = "C-7"
        tap(edit, R.id.updateAddress, "Address Update Successfully")
        // After the update the row keeps its Office type and starts with the new flat number.
        row = listed(ctl, 1)[0]
        assertTrue(text(row, R.id.product_address).startsWith("C-7, Green Park Society"))
        assertEquals("Office Address :", text(row, R.id.product_add))

        // Delete empties the current adapter at once; the reload that follows shows the server
        // holds none, and the empty view returns.
        row.findViewById<View>(R.id.address_delete).performClick()
        val r = ctl.get().findViewById<RecyclerView>(R.id.my_address_recycler)
        Host.idleUntil("the address leaves the list") { r.adapter!!.itemCount == 0 }
        ctl.pause().resume()
        Host.idleUntil("no address") { ctl.get().findViewById<View>(R.id.address_not_avalible).visibility == View.VISIBLE }
    }

    /** Each empty field gives its own message, in order; Office then Home saves Home; without a sub-area the address is not verified. */
    @Test
    fun fieldChecksAddressTypeAndVerifiedMark() {
        val ctl = myAddress("9810001302")
        ctl.get().findViewById<View>(R.id.add_address).performClick()
        val add = open(ctl.get())
        // Required fields paired with their messages, in the order save checks them; with several
        // empty, save reports the first.
        val fields = listOf(R.id.full_name to "Enter Your Name", R.id.contact to "Enter Mobile Number", R.id.district_name to "Select City",
            R.id.city_name to "Select Area", R.id.flat_name to "Enter Flat,House No.,Building", R.id.area_name to "Enter Area,Colony,Street,Village")
        // Keeps the starting values so each field can be restored; a field that started blank gets
        // 12 instead.
        val kept = fields.map { text(add, it.first) }
        fields.forEach { (id, _) -> add.findViewById<TextView>(id).text = "" }
        // On pass i, fields i onward are empty, so save must name field i; refilling it lets the
        // next pass reach the next check.
        fields.forEachIndexed { i, (id, msg) ->
            tap(add, R.id.saveAddress, msg)
            add.findViewById<TextView>(id).text = kept[i].ifEmpty { "12" }
        }
        // The later of the two picks decides the saved type.
        add.findViewById<View>(R.id.officeRB).performClick()
        add.findViewById<View>(R.id.homeRB).performClick()
        tap(add, R.id.saveAddress, "Address Added Successfully")
        val row = listed(ctl, 1)[0]
        assertEquals("Home Address :", text(row, R.id.product_add))
        // Typed by hand with no sub-area picked, the address gets no Verified mark.
        assertEquals(View.GONE, row.findViewById<View>(R.id.address_to_deliver).visibility)
        row.findViewById<View>(R.id.address_edit).performClick()
        // Unlike the verified address in the first test, this one leaves the name editable.
        assertTrue(open(ctl.get()).findViewById<View>(R.id.full_name).isEnabled)
    }

    /** HTTP errors on the address list (My Address, Select Address), the district, area and sub-area lists, add and update: each screen stays up with its message, the loading dialog closed. */
    @Test
    fun serverErrorsKeepAddressScreensUp() {
        // Host.loading reads ProgressUtils' private dialog field by reflection.
        fun closed() = Host.idleUntil("the loading dialog closed") { !Host.loading() }
        // failing swaps the route's handler for one that throws, so the server answers 500, and
        // puts the old handler back even if the block throws.
        val ctl = Host.failing("POST get_customer_address") { myAddress("9810001303").also { closed() } }
        assertEquals(View.VISIBLE, ctl.get().findViewById<View>(R.id.address_not_avalible).visibility)
        Host.failing("POST get_customer_address") {
            // Select Address in cart mode asks for the same list and must also close its dialog on
            // the error.
            Robolectric.buildActivity(SelectAddressActivity::class.java, Intent(ctl.get(), SelectAddressActivity::class.java).putExtra("type", "cart")).setup()
            closed()
        }
        ctl.get().findViewById<View>(R.id.add_address).performClick()
        // Nested failing blocks break all three lookups the form makes when it opens; it must
        // still open and close its dialog.
        val add = Host.failing("GET get_district") { Host.failing("GET get_area") { Host.failing("POST get_sub_area") { open(ctl.get()).also { closed() } } } }
        // Flat and area are typed; the other required fields come filled from the stored customer.
        add.findViewById<TextView>(R.id.flat_name).text = "B-12"
        add.findViewById<TextView>(R.id.area_name).text = "Green Park Society"
        Host.failing("POST add_customer_address") { tap(add, R.id.saveAddress, "Address Not Added") }
        // A failed add leaves the form open and the dialog closed, so the next tap retries and
        // succeeds.
        assertFalse(Host.loading() || add.isFinishing)
        tap(add, R.id.saveAddress, "Address Added Successfully")
        listed(ctl, 1)[0].findViewById<View>(R.id.address_edit).performClick()
        val edit = open(ctl.get())
        // A failed update likewise leaves the edit form open with the dialog closed.
        Host.failing("PUT update_customer_address") { tap(edit, R.id.updateAddress, "Address Not Updated") }
        assertFalse(Host.loading() || edit.isFinishing)
    }

    /** Destroyed, the address form no longer hears an area or sub-area pick. */
    @Test
    fun destroyedFormHearsNoAreaPick() {
        val ctl = myAddress("9810001304")
        ctl.get().findViewById<View>(R.id.add_address).performClick()
        // Built directly so the test holds the controller and can destroy the form.
        val add = Robolectric.buildActivity(AddAddressActivity::class.java, shadowOf(ctl.get()).nextStartedActivity).setup().also { Host.settle() }
        val before = listOf(R.id.city_name, R.id.State_name).map { text(add.get(), it) }
        add.destroy()
        // sendBroadcastSync delivers on this thread at once, so a receiver still registered would
        // change the fields before the comparison.
        LocalBroadcastManager.getInstance(ctl.get()).sendBroadcastSync(Intent("AREA_BRORDCAST").putExtra("areaId", "2").putExtra("areaName", "Baner"))
        LocalBroadcastManager.getInstance(ctl.get()).sendBroadcastSync(Intent("SUBAREA_BRORDCAST").putExtra("Sub_Area_Id", "3").putExtra("Sub_Area_Name", "Balewadi Phata"))
        assertEquals(before, listOf(R.id.city_name, R.id.State_name).map { text(add.get(), it) })
    }
}
