/*
 * Keeps a local SQLite cart of product packages, one row per stored BestSeller.BestSellerData with
 * every field saved as TEXT. insertProductToCart writes a row, checkProductToCart reports whether
 * a package id is present, updateCartQTYCount changes its stored quantity, showCart reads all rows
 * back into new data objects, and the two delete methods remove one package or everything. Rows
 * are matched by product_packaging_rate_id rather than by the generated id. Each method gets its
 * own database handle from SQLiteOpenHelper, which creates the table the first time the file is
 * opened.
 */
package com.milevia.help;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.milevia.model.BestSeller;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {


    /**
     * File name SQLiteOpenHelper opens or creates in the app's database directory.
     */
    private static final String DATABASE_NAME = "Product.db";
    /**
     * Single table every query and write in this class targets.
     */
    private static final String PRODUCT_TABLE_NAME = "product_details";

    BestSeller.BestSellerData product = new BestSeller.BestSellerData();

    /**
     * Apart from the AUTOINCREMENT key, each column is TEXT, so quantities, rates and amounts go
     * in and come out as strings. The names here must match those used by insertProductToCart,
     * showCart and the product_packaging_rate_id filters, since those look columns up by name.
     */
    String CREATE_PRODUCT_TABLE = " create table product_details ( id INTEGER PRIMARY KEY AUTOINCREMENT, main_category_id TEXT, category_name TEXT, sub_category_id TEXT, sub_category_name TEXT, brand_id TEXT, brand_name TEXT, product_id TEXT, product_name TEXT, short_description TEXT, " +
            "cgst_per TEXT, sgst_per TEXT, igst_per TEXT, hsn_code TEXT, product_image TEXT, available_for_subscription TEXT, stock_management_type TEXT, product_packaging_rate_id TEXT, package_qty TEXT, unit_name TEXT, product_package_mrp TEXT, discount_per TEXT, discount_amt TEXT, " +
            "selling_amt TEXT, is_deafult TEXT, product_type TEXT, Product_Package_Available_For_Subscription TEXT, Avl_Qry TEXT, Is_Show_At_Home TEXT, CGST_Amount TEXT, SGST_Amount TEXT, IGST_Amount TEXT, Added_In_Cart TEXT, CART_QTY TEXT ) ";

    public DbHelper(Context context) {
        // Version 1 is stored in the file; onUpgrade runs only when this number is raised above
        // the stored one.
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Called by SQLiteOpenHelper only when the database file does not yet exist, not on every
        // open.
        sqLiteDatabase.execSQL(CREATE_PRODUCT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // No column migration: a DROP followed by onCreate, so a schema change means editing
        // CREATE_PRODUCT_TABLE and raising the version passed to super.
        sqLiteDatabase.execSQL(" DROP TABLE IF EXISTS '" + PRODUCT_TABLE_NAME + " '");
        onCreate(sqLiteDatabase);
    }

    /**
     * Nothing checks for an existing row, so inserting the same package twice gives two rows, and
     * both are then hit by the update and delete calls for that id.
     */
    public void insertProductToCart(BestSeller.BestSellerData product) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("main_category_id", product.getMain_category_id());
        cv.put("category_name", product.getCategory_name());
        cv.put("sub_category_id", product.getSub_category_id());
        cv.put("sub_category_name", product.getSub_category_name());
        cv.put("brand_id", product.getBrand_id());
        cv.put("brand_name", product.getBrand_name());
        cv.put("product_id", product.getProduct_id());
        cv.put("product_name", product.getProduct_name());
        cv.put("short_description", product.getShort_description());
        cv.put("cgst_per", product.getCgst_per());
        cv.put("sgst_per", product.getSgst_per());
        cv.put("igst_per", product.getIgst_per());
        cv.put("hsn_code", product.getHsn_code());
        cv.put("product_image", product.getProduct_image());
        cv.put("available_for_subscription", product.getAvailable_for_subscription());
        cv.put("stock_management_type", product.getStock_management_type());
        cv.put("product_packaging_rate_id", product.getProduct_packaging_rate_id());
        cv.put("package_qty", product.getPackage_qty());
        cv.put("unit_name", product.getUnit_name());
        cv.put("product_package_mrp", product.getProduct_package_mrp());
        cv.put("discount_per", product.getDiscount_per());
        cv.put("discount_amt", product.getDiscount_amt());
        cv.put("selling_amt", product.getSelling_amt());
        cv.put("is_deafult", product.is_deafult());
        cv.put("product_type", product.getProduct_type());
        cv.put("Product_Package_Available_For_Subscription", product.getProduct_Package_Available_For_Subscription());
        cv.put("Avl_Qry", product.getAvl_Qry());
        cv.put("Is_Show_At_Home", product.getIs_Show_At_Home());
        cv.put("CGST_Amount", product.getCGST_Amount());
        cv.put("SGST_Amount", product.getSGST_Amount());
        cv.put("IGST_Amount", product.getIGST_Amount());
        cv.put("Added_In_Cart", product.getAdded_In_Cart());
        cv.put("Added_In_Cart", product.getAdded_In_Cart());
        cv.put("CART_QTY", product.getCART_QTY());


        // SQLite fills in the id column; the row id or -1 that insert returns is not passed back
        // to the caller.
        db.insert(PRODUCT_TABLE_NAME, null, cv);
    }

    /**
     * Returns true when at least one row carries this package id, false when none does.
     */
    public boolean checkProductToCart(String product_packaging_rate_id){

        SQLiteDatabase db = this.getReadableDatabase();

        // The id is bound as a parameter rather than concatenated into the SQL; a null id becomes
        // the text "null" through String.valueOf and only matches a row storing that text.
        Cursor res = db.rawQuery(" Select * from " + PRODUCT_TABLE_NAME + " where product_packaging_rate_id = ?", new String[]{String.valueOf(product_packaging_rate_id)});

        if (res.moveToFirst()) {
            do {
                res.getString(res.getColumnIndex("product_packaging_rate_id"));
            } while (res.moveToNext());
        }

        // getCount gives the total number of matched rows regardless of where the cursor stopped,
        // e.g. 2 after inserting one package twice, so the result is still true.
        int count = res.getCount();

        // Both the cursor and the database handle are closed before returning.
        res.close();
        db.close();

        return count > 0;
    }

    /**
     * Deletes every row with this package id and returns true if delete reported at least one
     * removed row, false when none matched.
     */
    public boolean deleteProductFromCart(String product_packaging_rate_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(PRODUCT_TABLE_NAME, "product_packaging_rate_id=?", new String[]{String.valueOf(product_packaging_rate_id)}) > 0;
    }

    /**
     * Clears all cart rows while keeping the table; AUTOINCREMENT still continues numbering from
     * the highest id it has handed out.
     */
    public void deleteProductAll(){

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + PRODUCT_TABLE_NAME);
    }

    /**
     * Builds one data object per row in the order SQLite returns them; with no rows the returned
     * list is empty rather than null.
     */
    public ArrayList<BestSeller.BestSellerData> showCart() {

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<BestSeller.BestSellerData> productList = new ArrayList<>();

        // The columns are named explicitly, and each getColumnIndex below resolves by name, so the
        // order in this list does not matter but a name left out of it yields index -1.
        Cursor res = db.rawQuery(" select  main_category_id  , category_name , sub_category_id , sub_category_name  ,  brand_id  , brand_name  , product_id  , product_name  , short_description  , cgst_per  , sgst_per  , igst_per , hsn_code  , product_image  , available_for_subscription , stock_management_type , product_packaging_rate_id ,  package_qty , unit_name , product_package_mrp , discount_per , discount_amt , selling_amt , is_deafult ,  product_type , Product_Package_Available_For_Subscription , Avl_Qry , Is_Show_At_Home , CGST_Amount , SGST_Amount , IGST_Amount , Added_In_Cart ,CART_QTY from  " + PRODUCT_TABLE_NAME, null);

        if (res.moveToFirst()) {
            do {

                // A fresh object per row keeps the list entries independent of each other.
                BestSeller.BestSellerData product = new BestSeller.BestSellerData();

                product.setMain_category_id(res.getString(res.getColumnIndex("main_category_id")));
                product.setCategory_name(res.getString(res.getColumnIndex("category_name")));
                product.setSub_category_id(res.getString(res.getColumnIndex("sub_category_id")));
                product.setSub_category_name(res.getString(res.getColumnIndex("sub_category_name")));
                product.setBrand_id(res.getString(res.getColumnIndex("brand_id")));
                product.setBrand_name(res.getString(res.getColumnIndex("brand_name")));
                product.setProduct_id(res.getString(res.getColumnIndex("product_id")));
                product.setProduct_name(res.getString(res.getColumnIndex("product_name")));
                product.setShort_description(res.getString(res.getColumnIndex("short_description")));
                product.setCgst_per(res.getString(res.getColumnIndex("cgst_per")));
                product.setSgst_per(res.getString(res.getColumnIndex("sgst_per")));
                product.setIgst_per(res.getString(res.getColumnIndex("igst_per")));
                product.setHsn_code(res.getString(res.getColumnIndex("hsn_code")));
                product.setProduct_image(res.getString(res.getColumnIndex("product_image")));
                product.setAvailable_for_subscription(res.getString(res.getColumnIndex("available_for_subscription")));
                product.setStock_management_type(res.getString(res.getColumnIndex("stock_management_type")));
                product.setProduct_packaging_rate_id(res.getString(res.getColumnIndex("product_packaging_rate_id")));
                product.setPackage_qty(res.getString(res.getColumnIndex("package_qty")));
                product.setUnit_name(res.getString(res.getColumnIndex("unit_name")));
                product.setProduct_package_mrp(res.getString(res.getColumnIndex("product_package_mrp")));
                product.setDiscount_per(res.getString(res.getColumnIndex("discount_per")));
                product.setDiscount_amt(res.getString(res.getColumnIndex("discount_amt")));
                product.setSelling_amt(res.getString(res.getColumnIndex("selling_amt")));
                product.setProduct_type(res.getString(res.getColumnIndex("product_type")));
                product.setProduct_Package_Available_For_Subscription(res.getString(res.getColumnIndex("Product_Package_Available_For_Subscription")));
                product.setAvl_Qry(res.getString(res.getColumnIndex("Avl_Qry")));
                product.setIs_Show_At_Home(res.getString(res.getColumnIndex("Is_Show_At_Home")));
                product.setCGST_Amount(res.getString(res.getColumnIndex("CGST_Amount")));
                product.setSGST_Amount(res.getString(res.getColumnIndex("SGST_Amount")));
                product.setIGST_Amount(res.getString(res.getColumnIndex("IGST_Amount")));
                product.setAdded_In_Cart(res.getString(res.getColumnIndex("Added_In_Cart")));
                // Quantity comes back as the string last written by insertProductToCart or
                // updateCartQTYCount.
                product.setCART_QTY(res.getString(res.getColumnIndex("CART_QTY")));

                productList.add(product);

            } while (res.moveToNext());
        }

        // The database handle is closed once all rows are copied into the list.
        db.close();

        return productList;
    }

    /**
     * Changes only CART_QTY, on every row with this package id, leaving the other columns as
     * inserted.
     */
    public boolean updateCartQTYCount(String product_packaging_rate_id, String cart_qty) {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("CART_QTY", cart_qty);

        // update returns the number of rows it changed, e.g. 1 for a package stored once and 0
        // when the id is absent.
        long res = database.update(PRODUCT_TABLE_NAME, contentValues, "product_packaging_rate_id=?", new String[]{String.valueOf(product_packaging_rate_id)});

        if (res != -1) {
            // Both outcomes log the row count at error level, under tag image here and image1
            // below.
            Log.e("image", String.valueOf(res));
            return true;
        } else {
            Log.e("image1", String.valueOf(res));
            return false;
        }

    }



}
