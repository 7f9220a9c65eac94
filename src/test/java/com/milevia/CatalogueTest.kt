/*
 * Robolectric tests of product browsing. They cover the home page's banners, categories and
 * bestsellers, the category tabs and the all-products grid with its search filter. They also check
 * toolbar search and the prices and buttons on a product card. Two tests show that destroyed
 * screens ignore broadcasts and that removed fragments drop late answers. Each test logs in a
 * fresh customer with Sub_Area_Id 1 and reaches MainActivity through the splash screen. page picks
 * a bottom-bar item and returns the view of the fragment the pager then shows.
 */
package com.milevia

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.desifarms.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.milevia.Host.rows
import com.milevia.Host.text
import com.milevia.desifarm.BestSellerProductActivity
import com.milevia.desifarm.MainActivity
import com.milevia.desifarm.SearchActivity
import com.milevia.desifarm.SubCategoryActivity
import com.google.gson.Gson
import com.milevia.help.DbHelper
import com.milevia.fragment.AllProductFragment
import com.milevia.fragment.CatagoryFragment
import com.milevia.fragment.CategoryProductFragment
import com.milevia.fragment.HomeFragment
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller
import com.milevia.model.Catagory
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CatalogueTest {
    /**
     * The two milk products in the server's order; several tests expect exactly these.
     */
    private val milk = listOf("Cow Milk", "Buffalo Milk")

    /** ProgressUtils keeps its dialog across tests: close it while this test's window still lives. */
    @After
    fun closeLoading() = ProgressUtils.cancelLoading()

    /** A customer of Kothrud (Pune), logged in, on the main screen. */
    private fun main(mobile: String) = Host.customer(mobile, "Sub_Area_Id" to "1").let { Host.main() }

    /**
     * Selecting a bottom-bar item must move the pager to index. The adapter's fragment for that
     * index must already have a view, or requireView throws.
     */
    private fun page(main: MainActivity, item: Int, index: Int): View {
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = item
        val pager = main.findViewById<ViewPager>(R.id.home_viewpager)
        assertEquals(index, pager.currentItem)
        return (pager.adapter as MainActivity.BottomBarAdapter).getItem(index).requireView()
    }

    /**
     * Titles of every row, bound through Host.rows rather than read from laid-out children, so
     * rows off screen count too.
     */
    private fun names(r: RecyclerView, id: Int = R.id.txt_title) = rows(r).map { text(it, id) }

    /**
     * Waits for an adapter with at least one item; a missing adapter counts as empty.
     */
    private fun filled(r: RecyclerView, what: String) = Host.idleUntil(what) { (r.adapter?.itemCount ?: 0) > 0 }

    @Test
    fun homeShowsBannersCategoriesAndBestsellers() {
        val main = main("9810000901")
        val home = page(main, R.id.navHome, 0)
        val banners = home.findViewById<LinearLayout>(R.id.banner_container)
        val cats = home.findViewById<LinearLayout>(R.id.category_container)
        val best = home.findViewById<RecyclerView>(R.id.bestSellerRecycler)
        // Banners and categories are added as child views, not adapter rows, so their childCount
        // shows they arrived.
        Host.idleUntil("home page") { banners.childCount > 0 && cats.childCount > 0 && best.adapter != null }
        assertEquals(2, banners.childCount)
        assertEquals(listOf("Dairy", "Fruits and Vegetables", "Bakery and Eggs"), (0 until 3).map { text(cats.getChildAt(it), R.id.txt_category_name) })
        // The first category's own product row lists its four dairy products.
        assertEquals(milk + listOf("Fresh Curd", "Malai Paneer"), names(cats.getChildAt(0).findViewById(R.id.categoryProductRecycler)))
        val bestsellers = listOf("Cow Milk", "Buffalo Milk", "Malai Paneer", "Tomato", "Alphonso Mango")
        assertEquals(bestsellers, names(best))

        // View all opens the bestseller screen, which must list the same five in the same order.
        home.findViewById<View>(R.id.txt_view_all).performClick()
        val all = Host.open<BestSellerProductActivity>(shadowOf(main).nextStartedActivity)
        val grid = all.findViewById<RecyclerView>(R.id.productRecycler)
        filled(grid, "bestsellers")
        assertEquals(bestsellers, names(grid))
    }

    @Test
    fun categoryOpensSubCategoryTabsWithTheirProducts() {
        val main = main("9810000902")
        // The second bottom item shows the category page.
        val grid = page(main, R.id.navWallet, 1).findViewById<RecyclerView>(R.id.catagoryRecycler)
        filled(grid, "categories")
        assertEquals(listOf("Dairy", "Fruits and Vegetables", "Bakery and Eggs"), names(grid, R.id.txt_catagory))
        rows(grid)[0].performClick()
        val sub = Host.open<SubCategoryActivity>(shadowOf(main).nextStartedActivity)
        val tabs = sub.findViewById<TabLayout>(R.id.detail_tabs)
        Host.idleUntil("sub-category tabs") { tabs.tabCount > 0 }
        assertEquals("Dairy", sub.supportActionBar!!.title)
        assertEquals(listOf("Milk", "Curd and Paneer"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Each tab's fragment holds its own product list, and every list is waited on, not only
        // the visible one.
        val lists = sub.list_fragment.map { it.requireView().findViewById<RecyclerView>(R.id.product_recycler) }
        lists.forEach { filled(it, "products of a sub-category") }
        assertEquals(milk, names(lists[0]))
        val cow = rows(lists[0])[0]
        // Cow Milk's card shows 30 against a struck 32; 2/32 is 6.25%, shown as 6% OFF, then its
        // unit.
        assertEquals(listOf("₹ 30", "₹ 32", "6% OFF", "500 ml"), listOf(R.id.txt_mrp, R.id.txt_discount_amt, R.id.txt_offer, R.id.txt_unit).map { text(cow, it) })
        tabs.getTabAt(1)!!.select()
        // Selecting the second tab moves the pager to page 1.
        assertEquals(1, sub.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertEquals(listOf("Fresh Curd", "Malai Paneer"), names(lists[1]))
    }

    @Test
    fun allProductsListsTheCityAndTheSearchBoxFiltersIt() {
        val main = main("9810000903")
        // The third bottom item shows every product of the customer's city; the server lists ten.
        val grid = page(main, R.id.navReferal, 2).findViewById<RecyclerView>(R.id.productRecycler)
        filled(grid, "all products")
        assertEquals(10, grid.adapter!!.itemCount)
        val box = main.findViewById<SearchView>(R.id.searchView)
        assertEquals(View.VISIBLE, box.visibility)
        // Mixed-case MiLk still matches both milks, so the filter ignores case.
        box.setQuery("MiLk", false)
        Host.idleUntil("filtered products") { grid.adapter!!.itemCount == 2 }
        assertEquals(milk, names(grid))
        // An empty query restores all ten.
        box.setQuery("", false)
        Host.idleUntil("unfiltered products") { grid.adapter!!.itemCount == 10 }
    }

    @Test
    fun toolbarSearchListsMatchesAndNothingForAnUnknownWord() {
        val main = main("9810000904")
        // The toolbar's search item opens SearchActivity instead of filtering in place.
        shadowOf(main).clickMenuItem(R.id.search)
        val search = Host.open<SearchActivity>(shadowOf(main).nextStartedActivity)
        val box = search.findViewById<AutoCompleteTextView>(R.id.edit_autocomplete)
        val list = search.findViewById<RecyclerView>(R.id.recycler_search)
        // Typing a prefix lists matches as the text changes, with no submit, and shows the close
        // button.
        box.setText("mil")
        filled(list, "search results")
        assertEquals(milk, names(list))
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.close_search).visibility)
        // A word that matches nothing empties the list rather than keeping old results.
        box.setText("quinoa")
        Host.idleUntil("no results") { list.adapter!!.itemCount == 0 }
    }

    /** Price, MRP and discount come from the packaging rate; a product not for subscription hides Subscribe. */
    @Test
    fun productCardShowsDiscountAndSubscriptionFromThePackagingRate() {
        val main = main("9810000905")
        val grid = page(main, R.id.navReferal, 2).findViewById<RecyclerView>(R.id.productRecycler)
        filled(grid, "all products")
        // Cards keyed by title, so each product is checked by name whatever its position.
        val card = rows(grid).associateBy { text(it, R.id.txt_title) }
        fun shown(name: String, id: Int) = card.getValue(name).findViewById<View>(id).visibility == View.VISIBLE
        val mango = card.getValue("Alphonso Mango")
        // 399 against a struck 450: 51/450 is about 11.3%, shown as 11% OFF.
        assertEquals(listOf("₹ 399", "₹ 450", "11% OFF"), listOf(R.id.txt_mrp, R.id.txt_discount_amt, R.id.txt_offer).map { text(mango, it) })
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, mango.findViewById<TextView>(R.id.txt_discount_amt).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        // Tomato shows both the struck price and the offer; Potato hides both.
        assertEquals(listOf(true, true, false, false), listOf(shown("Tomato", R.id.txt_discount_amt), shown("Tomato", R.id.txt_offer),
            shown("Potato", R.id.txt_discount_amt), shown("Potato", R.id.txt_offer)))
        // Cow Milk shows Subscribe and its views element; Malai Paneer hides both.
        assertEquals(listOf(true, true, false, false), listOf(shown("Cow Milk", R.id.btn_subscribe), shown("Cow Milk", R.id.views),
            shown("Malai Paneer", R.id.btn_subscribe), shown("Malai Paneer", R.id.views)))
    }

    /** Destroyed, the main screen, bestsellers, search and a category no longer hear a cart change, nor the main screen a city pick. */
    @Test
    fun destroyedScreensHearNoBroadcasts() {
        // MainActivity is built directly here so its controller can be destroyed.
        Host.customer("9810000906", "Sub_Area_Id" to "1")
        val main = Robolectric.buildActivity(MainActivity::class.java, Host.start()).setup().also { Host.settle() }
        val app = main.get().application
        // SubCategoryActivity needs a category extra, so Dairy with id 1 is built by hand.
        val cat = Catagory.CatagoryData().apply { Main_Category_Id = "1"; Category_Name = "Dairy" }
        @Suppress("UNCHECKED_CAST")
        val others = listOf(Intent(app, BestSellerProductActivity::class.java), Intent(app, SearchActivity::class.java),
            Intent(app, SubCategoryActivity::class.java).putExtra("catagory", cat))
            .map { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup() }
        Host.settle()
        // A snapshot of what the broadcasts would change: each screen's cart count, the main cart
        // badge and the main screen's district id.
        fun shown() = others.map { text(it.get(), R.id.product_item_qty) } + main.get().textCartItemCount!!.text.toString() + main.get().districtId
        val before = shown()
        others.forEach { it.destroy() }
        main.destroy()
        // Puts the first all-products item into the local cart, so a cart broadcast would have a
        // new count to show.
        DbHelper(app).insertProductToCart(Gson().fromJson(Host.api("get_all_products/1/2/1").getAsJsonArray("data")[0], BestSeller.BestSellerData::class.java))
        // Sent synchronously, so any receiver still registered would update its view before the
        // comparison.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("PRODUCT_BRORDCAST"))
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("DISTRICT_BRORDCAST").putExtra("DistrictID", "2").putExtra("DistrictName", "Mumbai"))
        assertEquals(before, shown())
    }

    /** Answers that come after a page is gone are dropped, and the loading dialog still closes. */
    @Test
    fun answersAfterThePagesAreGoneAreDropped() {
        val main = main("9810000907")
        val grid = page(main, R.id.navWallet, 1).findViewById<RecyclerView>(R.id.catagoryRecycler)
        filled(grid, "categories")
        rows(grid)[0].performClick()
        val sub = Host.open<SubCategoryActivity>(shadowOf(main).nextStartedActivity)
        Host.idleUntil("sub-category tabs") { sub.findViewById<TabLayout>(R.id.detail_tabs).tabCount > 0 }
        val products = sub.list_fragment[0] as CategoryProductFragment
        // Starts the first tab's product request, then removes that fragment before the answer can
        // arrive.
        products.getProduct()
        sub.supportFragmentManager.beginTransaction().remove(products).commitNow()
        val cat = main.supportFragmentManager.fragments.first { it is CatagoryFragment } as CatagoryFragment
        val all = main.supportFragmentManager.fragments.first { it is AllProductFragment } as AllProductFragment
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // Each call starts a request, and one commit removes all three fragments before the looper
        // delivers any answer.
        cat.getCatagory()
        all.getProduct()
        all.getAllitem("milk")
        home.getBanners(); home.getBestSeller(); home.getActiveCategory()
        main.supportFragmentManager.beginTransaction().remove(cat).remove(all).remove(home).commitNow()
        // The answers now arrive with no view to update, and the loading dialog must still be
        // closed.
        Host.settle()
        assertFalse(Host.loading())
    }
}
