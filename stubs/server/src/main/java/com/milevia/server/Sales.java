// Local stand-in for the app's server: cart orders, wallet top-ups and payments, subscriptions, vacations and the old milkman accounts, in memory.
package com.milevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.milevia.server.LocalServer.*;
import static com.milevia.server.Shop.filter;
import static com.milevia.server.Shop.first;

final class Sales {
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    final Shop sh;
    final List<JsonObject> orders = new ArrayList<>(), lines = new ArrayList<>(), subs = new ArrayList<>(), vacations = new ArrayList<>();

    Sales(Shop sh, BiConsumer<String, Function<Req, Object>> on) {
        this.sh = sh;

        // Cart orders
        on.accept("POST place_cart_orders", r -> place(r, false));
        on.accept("POST place_online_order", r -> place(r, true));
        on.accept("POST update_order_status", r -> {
            JsonObject o = order(r.f("Sale_Order_Id"));
            if (o == null) return fail("Order not found");
            put(o, "Payment_Transaction_ID", r.f("Payment_Transaction_ID"), "Payment_Mode", "Online");
            return ok("Payment recorded for order #" + s(o, "Sale_Order_Id"), null);
        });
        on.accept("POST get_online_order", r -> {
            List<JsonObject> l = mine(orders, r.f("Cust_Id")).stream().map(this::orderOut).collect(Collectors.toList());
            return put(ok("", page(l, r)), "Order_Count", l.size());
        });
        on.accept("GET my_orders", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : mine(orders, r.p(0))) {
                JsonObject head = orderOut(o);
                for (JsonObject line : filter(lines, x -> s(x, "Sale_Order_Id").equals(s(o, "Sale_Order_Id")))) {
                    JsonObject x = line.deepCopy();
                    head.entrySet().forEach(e -> { if (!x.has(e.getKey())) x.add(e.getKey(), e.getValue()); });
                    l.add(x);
                }
            }
            return ok("", l);
        });
        on.accept("GET get_online_order_detail", r -> {
            JsonObject o = order(r.p(0));
            if (o == null) return fail("Order not found");
            List<JsonObject> l = filter(lines, x -> s(x, "Sale_Order_Id").equals(s(o, "Sale_Order_Id")));
            double cart = sum(l, "Total_Amount"), sub = sum(l, "Total_Selling_Amount"), del = d(s(o, "Order_Delivery_Charges"));
            return put(ok("", l), "cart_amt", fmt(cart), "discount_amt", fmt(cart - sub), "sub_total", fmt(sub), "delivery_charges", fmt(del),
                    "total_ord_amt", fmt(sub + del));
        });
        on.accept("POST cancel_order_from_customer", r -> {
            JsonObject o = order(r.f("Sale_Order_Id"));
            if (o == null) return fail("Order not found");
            if (!s(o, "Order_status").equals("New")) return fail("This order can no longer be cancelled");
            if (r.f("Order_Cancelation_Reason").isEmpty()) return fail("Please enter the reason for cancelling");
            put(o, "Order_status", "Cancel", "Order_Cancelation_Reason", r.f("Order_Cancelation_Reason"), "Status_Update_Date_Time", now());
            for (JsonObject x : lines) if (s(x, "Sale_Order_Id").equals(s(o, "Sale_Order_Id"))) put(x, "Product_Status", "Cancel");
            double used = d(s(o, "Wallet_Amount_Used"));
            JsonObject c = sh.cust(s(o, "Cust_Id"));
            if (used > 0) sh.post(c, "Refund for cancelled order #" + s(o, "Sale_Order_Id"), used, 0, "Refund", "Success");
            sh.note(c, "Order cancelled", "Your order #" + s(o, "Sale_Order_Id") + " is cancelled" + (used > 0 ? " and ₹" + fmt(used) + " is back in your wallet." : "."));
            return ok("Order cancelled", null);
        });
        on.accept("POST update_delivery_slot_from_customer", r -> {
            JsonObject o = order(r.f("Sale_Order_Id"));
            LocalDate day = date(r.f("Customer_Delivery_Date"));
            if (o == null) return fail("Order not found");
            if (!s(o, "Order_status").equals("New")) return fail("The delivery slot of this order can no longer be changed");
            if (day == null || r.f("Slot_Name").isEmpty()) return fail("Please choose a delivery slot");
            put(o, "Delivery_Slot_Id", i(r.f("Delivery_Slot_Id")), "Slot_Name", r.f("Slot_Name"), "Customer_Delivery_Date", ymd(day),
                    "Slot_Start_Time", r.f("Slot_Start_Time"));
            return ok("Delivery changed to " + r.f("Slot_Name") + " on " + show(ymd(day), "dd MMM yyyy"), null);
        });

        // Wallet and online payments
        on.accept("GET get_wallet_amount", r -> {
            JsonObject c = sh.cust(r.p(0));
            return c == null ? put(fail("Customer not found"), "data", "0") : ok("", fmt(sh.balance(c)));
        });
        on.accept("POST get_cashback_offers", r -> {
            boolean firstTime = firstRecharge(sh.cust(r.f("Cust_Id")));
            return ok("", sh.seeds("offers").stream().filter(x -> firstTime || !s(x, "Only_For_First_Recharge").equals("1"))
                    .map(x -> put(x.deepCopy(), "First_Recharge", String.valueOf(firstTime && s(x, "Only_For_First_Recharge").equals("1"))))
                    .collect(Collectors.toList()));
        });
        on.accept("GET get_wallet_history", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : mine(sh.ledger, r.p(0)))
                if (s(t, "Status").equals("Success")) {
                    JsonObject x = put(t.deepCopy(), "Reg_Date", at(s(t, "At"), "dd-MM-yy hh:mm:ss a"));
                    x.remove("At");
                    l.add(x);
                }
            return ok("", l);
        });
        on.accept("POST insert_wallet_topup", r -> {
            JsonObject c = sh.cust(r.f("Cust_Id"));
            double amt = d(r.f("Cr_Amt"));
            if (c == null) return fail("Customer not found");
            if (amt < 1) return fail("Please enter a valid amount");
            JsonObject t = sh.post(c, r.f("Transaction_Detail").isEmpty() ? "Wallet Topup" : r.f("Transaction_Detail"), amt, 0,
                    r.f("Transaction_Type"), "Pending");
            put(t, "Trancation_Mode", "Online", "razorpay_order_id", "order_" + Long.toString(Math.abs(sh.rnd.nextLong()), 36));
            return ok("Top-up started", o("Cust_Name", s(c, "Cust_Name"), "Cust_Id", s(c, "Cust_Id"), "Customer_Mobile_Number", s(c, "Customer_Mobile_Number"),
                    "Transaction_id", s(t, "Transaction_id"), "razorpay_order_id", s(t, "razorpay_order_id")));
        });
        on.accept("POST update_wallet_topup", r -> {
            JsonObject t = first(filter(sh.ledger, x -> x.has("razorpay_order_id") && s(x, "Cust_Id").equals(r.f("Cust_Id"))), "Transaction_id", r.f("Transaction_id"));
            if (t == null) return fail("Top-up not found");
            if (!s(t, "Status").equals("Pending")) return fail("This top-up is already " + (s(t, "Status").equals("Success") ? "credited" : "closed"));
            if (!r.f("razorpay_order_id").isEmpty() && !r.f("razorpay_order_id").equals(s(t, "razorpay_order_id"))) {
                put(t, "Status", "Failed");
                return fail("The payment does not match this top-up");
            }
            JsonObject c = sh.cust(s(t, "Cust_Id"));
            double amt = d(s(t, "Cr_Amt"));
            boolean firstTime = firstRecharge(c);
            put(t, "Status", "Success", "At", LocalDateTime.now().toString(), "razorpay_payment_id", r.f("razorpay_payment_id"),
                    "razorpay_signature", r.f("razorpay_signature"));
            for (JsonObject x : sh.seeds("offers"))
                if (d(s(x, "Recharge_Amount")) == amt && (firstTime || !s(x, "Only_For_First_Recharge").equals("1"))) {
                    sh.post(c, "Cashback on recharge of ₹" + fmt(amt), d(s(x, "Cashback_Amount")), 0, "Cashback", "Success");
                    break;
                }
            sh.note(c, "Wallet recharged", "₹" + fmt(amt) + " is added to your wallet.");
            return ok("₹" + fmt(amt) + " added to your wallet", null);
        });
        on.accept("POST get_my_online_payment", r -> {
            JsonObject c = sh.cust(r.f("Cust_Id"));
            if (c == null) return fail("Customer not found");
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            for (JsonObject t : mine(sh.ledger, s(c, "Cust_Id")))
                if (t.has("razorpay_order_id")) {
                    String day = at(s(t, "At"), "dd MMM yyyy"), st = s(t, "Status");
                    days.computeIfAbsent(day, k -> new ArrayList<>()).add(o("Transaction_id", i(s(t, "Transaction_id")), "Message_One", s(t, "Transaction_Detail"),
                            "Message_Two", "₹ " + s(t, "Cr_Amt"), "Transaction_Time", at(s(t, "At"), "hh:mm a"), "Transaction_Date", day,
                            "Payment_Status", st.equals("Pending") ? "In Process.." : st, "Cr_Amt", i(s(t, "Cr_Amt"))));
                }
            List<JsonObject> l = new ArrayList<>();
            days.forEach((k, v) -> l.add(o("Transaction_Date", k, "Transaction_List", v)));
            return put(ok("", l), "wallet_balance", (int) Math.round(sh.balance(c)));
        });

        // Subscriptions
        on.accept("POST get_subscription_order_time", r -> {
            JsonObject di = sh.find("districts", "District_Id", r.f("District_Id"));
            if (di == null) return fail("City not found");
            String flag = tomorrow(di, true) ? "1" : "0";
            return put(ok("", List.of(o("Cutoff_Time", s(di, "Dairy_Cutoff_Time"), "Cutoff_Date", ymd(today()), "Tomorrow_Flag", flag))),
                    "Tomorrow_Flag", flag, "start_date", ymd(calStart(di, true)));
        });
        on.accept("POST get_order_cutoff_time", r -> {
            JsonObject di = sh.find("districts", "District_Id", r.f("District_Id"));
            boolean dairy = !r.f("Business_Type_Id").equals("2");
            if (di == null) return fail("City not found");
            LocalDate start = calStart(di, dairy);
            return ok("", o("statement", "Order before " + clock(di, dairy) + " to start your deliveries on " + show(ymd(start), "dd MMM yyyy"),
                    "Delivery_Date", ymd(start), "Tomorrow_Flag", tomorrow(di, dairy) ? 1 : 0, "Calender_Start_Date", ymd(start),
                    "Cut_Off_Time", s(di, dairy ? "Dairy_Cutoff_Time" : "Vnf_Cutoff_Time")));
        });
        on.accept("POST get_subscription_alert_msg", r -> {
            JsonObject di = sh.find("districts", "District_Id", r.f("District_Id"));
            return di == null ? fail("City not found") : ok("", "Changes made before " + clock(di, true)
                    + " apply from tomorrow's delivery; later changes apply from the day after.");
        });
        on.accept("POST get_subscription_deliveries", r -> ok("", sh.seed.get("subscription_deliveries")));
        on.accept("POST subscribeOrderPlace", r -> {
            JsonObject c = sh.cust(r.f("Cust_Id")), p = sh.product(r.f("Product_Packaging_Rate_Id"));
            if (c == null) return fail("Customer not found");
            if (p == null) return fail("Product not found");
            if (s(p, "Product_Package_Available_For_Subscription").equals("0")) return fail("This product is not available for subscription");
            String type = r.f("Subscription_Type"), bad = check(type, i(r.f("Order_Qty")), r);
            LocalDate start = date(r.f("Subscription_Start_Date")), end = date(r.f("Subscription_End_Date"));
            if (bad != null) return fail(bad);
            if (start == null) return fail("Please choose a start date");
            if (end != null && end.isBefore(start)) return fail("The end date must not be before the start date");
            double sell = d(s(p, "selling_amt")), one = sell * (type.equals("Customize") ? maxDay(r) : i(r.f("Order_Qty")));
            if (sh.balance(c) + 0.005 < one) return fail("Insufficient wallet balance, please recharge your wallet with at least ₹" + fmt(one - sh.balance(c)));
            JsonObject sub = newSub(c, p, type, i(r.f("Order_Qty")), i(r.f("Interval_Days")), r::f, start, end);
            for (String k : ("Address_Type Area_Colony_Sreet_Name Area_Name City Email_Id Flat_House_No Full_Name Instruction Landmark Mobile_No_Address "
                    + "Mobile_Number Pincode Slot_Name Slot_Start_Time Sub_Area_Name Order_From").split(" ")) if (!r.f(k).isEmpty()) put(sub, k, r.f(k));
            for (String k : ("Area_Id Company_Id Company_State_Id Customer_Delivery_Address_State_Id Delivery_Address_Id Delivery_Slot_Id "
                    + "Financial_Year_Id Franchise_Id Sub_Area_Id").split(" ")) put(sub, k, i(r.f(k)));
            put(sub, "Delivery_LG", d(r.f("Delivery_LG")), "Delivery_LT", d(r.f("Delivery_LT")));
            int n = Math.max(1, i(r.f("No_Of_Deliveries")));
            sh.note(c, "Subscription started", s(p, "product_name") + " from " + show(ymd(start), "dd MMM yyyy") + ".");
            return ok("Subscription placed", o("Sale_Order_Id", i(s(sub, "Subscription_Order_Id")),
                    "Total_Selling_Amount", sell * (type.equals("Customize") ? n : n * i(r.f("Order_Qty"))), "Wallet_Amount_Used", 0,
                    "Order_Delivery_Charges", 0, "Mobile_Number", s(c, "Customer_Mobile_Number"), "Order_Date_Time", iso(), "Payment_Mode", "Wallet"));
        });
        on.accept("GET get_subscribe_order", r -> ok("", mine(subs, r.p(0)).stream().map(this::subOut).collect(Collectors.toList())));
        on.accept("POST get_customer_active_subscription_count", r -> ok("", o("Active_Subscription",
                String.valueOf(filter(mine(subs, r.f("Cust_Id")), x -> s(x, "Subscription_Current_Status").equals("Active")).size()))));
        on.accept("POST update_subscribe_status", r -> {
            JsonObject x = first(subs, "Subscription_Order_Id", r.f("Subscription_Order_Id"));
            String st = r.f("Subscription_Current_Status");
            if (x == null) return fail("Subscription not found");
            if (s(x, "Subscription_Current_Status").equals("Cancel")) return fail("This subscription is cancelled");
            if (!st.equals("Active") && !st.equals("Pause")) return fail("Unknown status " + st);
            put(x, "Subscription_Current_Status", st, "Status_Update_Date_Time", now());
            return ok(st.equals("Pause") ? "Subscription paused" : "Subscription resumed", null);
        });
        on.accept("POST cancel_subscribe_order", r -> {
            JsonObject x = first(subs, "Subscription_Order_Id", r.f("Subscription_Order_Id"));
            if (x == null) return fail("Subscription not found");
            if (s(x, "Subscription_Current_Status").equals("Cancel")) return fail("This subscription is already cancelled");
            put(x, "Subscription_Current_Status", "Cancel", "Order_Cancelation_Reason", r.f("Order_Cancelation_Reason"), "Status_Update_Date_Time", now());
            return ok("Subscription cancelled", null);
        });
        on.accept("POST update_subscription_order", r -> {
            JsonObject x = first(subs, "Subscription_Order_Id", r.f("Subscription_Order_Id"));
            if (x == null || !s(x, "Cust_Id").equals(r.f("Cust_Id"))) return fail("Subscription not found");
            if (s(x, "Subscription_Current_Status").equals("Cancel")) return fail("This subscription is cancelled");
            String type = s(x, "Subscription_Type"), bad = check(type, i(r.f("Order_Qty")), r);
            LocalDate from = date(r.f("Next_Delivery_Date")), end = date(r.f("Subscription_End_Date"));
            if (bad != null) return fail(bad);
            if (end != null && from != null && end.isBefore(from)) return fail("The end date must not be before the next delivery date");
            if (!type.equals("Customize") || i(r.f("Order_Qty")) > 0) put(x, "Order_Qty", i(r.f("Order_Qty")));
            for (String k : DAYS) put(x, k, String.valueOf(i(r.f(k))));
            put(x, "Interval_Days", Math.max(1, i(r.f("Interval_Days"))), "Subscription_End_Date", ymd(end), "Updated_From", r.f("Updated_From"),
                    "Status_Update_Date_Time", now());
            if (from != null) put(x, "Next_From", ymd(from));
            return ok("Subscription updated", null);
        });

        // Vacations
        on.accept("POST add_vacations", r -> {
            JsonObject c = sh.cust(r.f("Cust_Id"));
            if (c == null) return fail("Customer not found");
            JsonObject v = o("Vacation_Id", sh.id(), "Cust_Id", i(s(c, "Cust_Id")), "Is_Deleted", 0, "Reg_Date_Time", now());
            String bad = vacation(v, r);
            if (bad != null) return fail(bad);
            vacations.add(v);
            return ok("Vacation added", null);
        });
        on.accept("POST update_vacations", r -> {
            JsonObject v = vac(r);
            String bad = v == null ? "Vacation not found" : vacation(v, r);
            return bad == null ? ok("Vacation updated", null) : fail(bad);
        });
        on.accept("POST delete_vacations", r -> {
            JsonObject v = vac(r);
            if (v == null) return fail("Vacation not found");
            put(v, "Is_Deleted", 1);
            return ok("Vacation removed", null);
        });
        on.accept("POST get_vacations", r -> ok("", filter(vacations, v -> s(v, "Cust_Id").equals(r.f("Cust_Id")) && s(v, "Is_Deleted").equals("0"))));

        // Old milkman accounts
        on.accept("POST get_milkman_customer_wallet_and_subscription", r -> {
            JsonObject m = sh.find("milkman", "Mobile_No", r.f("Customer_Mobile_Number")), c = sh.byMobile(r.f("Customer_Mobile_Number"));
            boolean none = m == null || m.getAsJsonArray("milkman_wallet").size() + m.getAsJsonArray("milkman_subscription").size() == 0;
            return put(ok(none ? "No old account for this number" : "Old account found", null),
                    "Customer_Name", m != null ? s(m, "Customer_Name") : s(c, "Cust_Name"),
                    "milkman_wallet", m == null ? new JsonArray() : m.get("milkman_wallet"),
                    "milkman_subscription", m == null ? new JsonArray() : m.get("milkman_subscription"));
        });
        on.accept("POST migrate_milkman_customer", r -> {
            JsonObject m = sh.find("milkman", "Mobile_No", r.f("Customer_Mobile_Number")), c = sh.byMobile(r.f("Customer_Mobile_Number"));
            if (c == null) return fail("Please register before moving your old account");
            if (m == null || m.getAsJsonArray("milkman_wallet").size() + m.getAsJsonArray("milkman_subscription").size() == 0)
                return fail("There is nothing to move for this number");
            for (JsonObject w : rows(m.getAsJsonArray("milkman_wallet"))) {
                double amt = d(s(w, "Last_Ledger_Amount"));
                if (amt != 0) sh.post(c, "Balance moved from your old account", Math.max(amt, 0), Math.max(-amt, 0), "Migration", "Success");
            }
            for (JsonObject ms : rows(m.getAsJsonArray("milkman_subscription"))) {
                JsonObject p = sh.product(s(ms, "Product_Packaging_Rate_Id"));
                LocalDate start = date(s(ms, "Start_Date")), end = date(s(ms, "End_Date"));
                if (p != null && s(ms, "Status").equals("Active") && (end == null || !end.isBefore(today().plusDays(1))))
                    newSub(c, p, s(ms, "Subscription_Type"), i(s(ms, "Subscription_Qty")), i(s(ms, "Interval_Days")), k -> s(ms, k),
                            start == null || start.isBefore(today().plusDays(1)) ? today().plusDays(1) : start, end);
            }
            put(m, "milkman_wallet", new JsonArray(), "milkman_subscription", new JsonArray(), "Moved_By", r.f("Order_From"), "Moved_On", now());
            sh.note(c, "Account moved", "Your old wallet balance and subscriptions are now in this app.");
            return ok("Your old account has been moved", null);
        });
    }

    private Object place(Req r, boolean online) {
        JsonObject c = sh.cust(r.f("Cust_Id"));
        String[] ids = r.f("Product_Packaging_Rate_Id").split(","), qty = r.f("Order_Qty").split(",");
        if (c == null) return fail("Please log in again");
        if (r.f("Product_Packaging_Rate_Id").isEmpty() || ids.length != qty.length) return fail("Your cart is empty");
        int id = sh.id();
        LocalDate day = date(r.f("Customer_Delivery_Date")) == null ? today().plusDays(1) : date(r.f("Customer_Delivery_Date"));
        List<JsonObject> ls = new ArrayList<>(), all = new ArrayList<>();
        List<String> names = new ArrayList<>();
        double sub = 0;
        for (int k = 0; k < ids.length; k++) {
            JsonObject p = sh.product(ids[k].trim());
            int q = i(qty[k]);
            if (p == null || q <= 0) return fail("Some products in your cart are no longer available");
            double mrp = d(s(p, "product_package_mrp")), sell = d(s(p, "selling_amt"));
            sub += q * sell;
            names.add(s(p, "product_name"));
            ls.add(o("Sale_Order_Detail_ID", String.valueOf(sh.id()), "Sale_Order_Id", String.valueOf(id), "Product_Id", s(p, "product_id"),
                    "Product_Packaging_Rate_Id", s(p, "product_packaging_rate_id"), "Product_Name", s(p, "product_name"), "HSN_Code", s(p, "hsn_code"),
                    "Short_Description", s(p, "short_description"), "Unit_Id", s(p, "unit_id"), "Unit_Name", s(p, "unit_name"), "Package_Qty", s(p, "package_qty"),
                    "Order_Qty", String.valueOf(q), "Product_Package_MRP", fmt(mrp), "Discount_Per", s(p, "discount_per"), "Selling_Amt", fmt(sell),
                    "Total_Amount", fmt(q * mrp), "Total_Discount_Amount", fmt(q * (mrp - sell)), "Total_Selling_Amount", fmt(q * sell),
                    "Product_Image", s(p, "product_image"), "Product_Status", "New", "CGST_Per", s(p, "cgst_per"), "SGST_Per", s(p, "sgst_per"),
                    "IGST_Per", s(p, "igst_per"), "CGST_Amount", q * d(s(p, "CGST_Amount")), "SGST_Amount", q * d(s(p, "SGST_Amount")), "IGST_Amount", 0.0,
                    "Is_Dairy_Product", s(p, "Is_Dairy_Product")));
            all.add(o("Sale_Order_Id", id, "Product_Name", s(p, "product_name"), "Order_Qty", q, "Total_Selling_Amount", q * sell,
                    "Slot_Name", r.f("Slot_Name"), "Customer_Delivery_Date", show(ymd(day), "dd MMM yyyy")));
        }
        double del = d(r.f("Order_Delivery_Charges")), total = sub + del, used = d(r.f("Wallet_Amount_Used")), bal = sh.balance(c);
        boolean cod = r.f("Payment_Mode").equals("COD");
        if (used > bal + 0.005 || !online && !cod && used + 0.005 < total)
            return fail("Insufficient wallet balance, please recharge your wallet with ₹" + fmt((cod || online ? used : total) - bal));
        JsonObject o = o("Sale_Order_Id", id, "Cust_Id", i(s(c, "Cust_Id")), "Customer_Delivery_Date", ymd(day),
                "Order_Date_Time", iso(), "Order_status", "New", "Wallet_Amount_Used", used, "Order_Value", fmt(total), "Order_Delivery_Charges", fmt(del),
                "Delivery_Charges", fmt(del), "Total_Selling_Amount", sub, "Delivery_Boy_Id", 0, "Delivery_Boy_Name", "", "Delivery_Boy_Mobile_No", "",
                "Apartment_Name", "", "Actual_Delivery_Date_Time", "", "Order_Cancelation_Reason", "", "Subscription_Order_Id", 0,
                "Is_Dairy_Product", ls.stream().anyMatch(x -> s(x, "Is_Dairy_Product").equals("true")) ? "true" : "false", "Product_Name", String.join(", ", names));
        for (String k : ("Cust_Name Mobile_Number Email_Id Full_Name Mobile_No_Address Flat_House_No Area_Colony_Sreet_Name Landmark City Area_Name "
                + "Sub_Area_Name Address_Type Pincode Slot_Name Slot_Start_Time Instruction Payment_Mode Payment_Transaction_ID Referral_Code Order_From Remark").split(" "))
            put(o, k, r.f(k));
        for (String k : ("Delivery_Address_Id Sub_Area_Id Area_Id Apartment_Id Delivery_Slot_Id Business_Type_Id Customer_Delivery_Address_State_Id "
                + "Company_Id Financial_Year_Id Franchise_Id Company_State_Id Franchise_State_Id").split(" "))
            put(o, k, i(r.f(k)));
        orders.add(o);
        lines.addAll(ls);
        if (used > 0) sh.post(c, "Paid for order #" + id, 0, used, "Order", "Success");
        sh.note(c, "Order placed", "Your order #" + id + " of ₹" + fmt(total) + " will be delivered on " + show(s(o, "Customer_Delivery_Date"), "dd MMM yyyy") + ".");
        return put(ok("Order placed successfully", List.of(put(o.deepCopy(), "Order_Delivery_Charges", (int) Math.round(del)))),
                "Order_Amount", (int) Math.round(total), "Product_Detail", List.of(o("Product_Name", String.join(", ", names), "Slot_Name", r.f("Slot_Name"),
                        "Delivery_Date", show(s(o, "Customer_Delivery_Date"), "dd MMM yyyy"), "all_product", all)));
    }

    private JsonObject order(String id) { return first(orders, "Sale_Order_Id", id); }

    private JsonObject orderOut(JsonObject o) {
        return put(o.deepCopy(), "Order_Date_Time", dmy(s(o, "Order_Date_Time")), "Customer_Delivery_Date", dmy(s(o, "Customer_Delivery_Date")));
    }

    /** The customer's rows, newest first. */
    private static List<JsonObject> mine(List<JsonObject> l, String custId) {
        List<JsonObject> m = filter(l, x -> s(x, "Cust_Id").equals(custId));
        Collections.reverse(m);
        return m;
    }

    private static double sum(List<JsonObject> l, String k) { return l.stream().mapToDouble(x -> d(s(x, k))).sum(); }

    private static String iso() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern(ISO)); }

    private boolean firstRecharge(JsonObject c) {
        return c != null && sh.ledger.stream().noneMatch(t -> s(t, "Cust_Id").equals(s(c, "Cust_Id")) && t.has("razorpay_order_id") && s(t, "Status").equals("Success"));
    }

    private static boolean tomorrow(JsonObject di, boolean dairy) {
        return LocalTime.now().isBefore(LocalTime.parse(s(di, dairy ? "Dairy_Cutoff_Time" : "Vnf_Cutoff_Time")));
    }

    /** The first day a new subscription may start: tomorrow before the district's cutoff time, else the day after. */
    private static LocalDate calStart(JsonObject di, boolean dairy) { return today().plusDays(tomorrow(di, dairy) ? 1 : 2); }

    private static String clock(JsonObject di, boolean dairy) {
        return LocalTime.parse(s(di, dairy ? "Dairy_Cutoff_Time" : "Vnf_Cutoff_Time")).format(DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.ENGLISH));
    }

    private static int maxDay(Req r) {
        int m = 0;
        for (String k : DAYS) m = Math.max(m, i(r.f(k)));
        return m;
    }

    private static String check(String type, int qty, Req r) {
        if (!List.of("Every Day", "On Interval", "Customize").contains(type)) return "Please choose how often to deliver";
        if (type.equals("Customize") ? maxDay(r) <= 0 : qty <= 0) return "Please choose a quantity";
        return type.equals("On Interval") && i(r.f("Interval_Days")) < 1 ? "Please choose the number of days between deliveries" : null;
    }

    /** A new Active subscription with every key the app's subscription rows read; address keys start empty. */
    private JsonObject newSub(JsonObject c, JsonObject p, String type, int qty, int interval, Function<String, String> days, LocalDate start, LocalDate end) {
        JsonObject x = o("Subscription_Order_Id", sh.id(), "Cust_Id", i(s(c, "Cust_Id")), "Cust_Name", s(c, "Cust_Name"), "Product_Id", i(s(p, "product_id")),
                "Product_Name", s(p, "product_name"), "Product_Packaging_Rate_Id", d(s(p, "product_packaging_rate_id")), "Package_Qty", i(s(p, "package_qty")),
                "Unit_Id", s(p, "unit_id"), "Unit_Name", s(p, "unit_name"), "HSN_Code", s(p, "hsn_code"), "Short_Description", "",
                "Product_Package_MRP", d(s(p, "product_package_mrp")), "Selling_Amt", d(s(p, "selling_amt")), "Discount_Per", d(s(p, "discount_per")),
                "CGST_Per", d(s(p, "cgst_per")), "SGST_Per", d(s(p, "sgst_per")), "IGST_Per", d(s(p, "igst_per")), "Is_Dairy_Product", s(p, "Is_Dairy_Product"),
                "Subscription_Type", type, "Interval_Days", Math.max(1, interval), "Order_Qty", qty, "Subscription_Start_Date", ymd(start),
                "Subscription_End_Date", ymd(end), "Next_From", ymd(start), "Subscription_Current_Status", "Active", "Subscription_Order_Date", ymd(today()),
                "Status_Update_Date_Time", now(), "Order_Cancelation_Reason", "", "Remark", "", "Order_From", "Android", "Mobile_Number", s(c, "Customer_Mobile_Number"),
                "Full_Name", s(c, "Cust_Name"), "Email_Id", s(c, "Email_Id"), "Area_Name", s(c, "Area_Name"), "City", s(c, "District_Name"),
                "Sub_Area_Name", s(c, "Sub_Area_Name"), "Delivery_LG", 0.0, "Delivery_LT", 0.0);
        for (String k : "Address_Type Area_Colony_Sreet_Name Flat_House_No Instruction Landmark Mobile_No_Address Pincode Slot_Name Slot_Start_Time".split(" "))
            put(x, k, "");
        for (String k : ("Area_Id Company_Id Company_State_Id Customer_Delivery_Address_State_Id Delivery_Address_Id Delivery_Slot_Id Financial_Year_Id "
                + "Franchise_Id Sub_Area_Id").split(" ")) put(x, k, 0);
        for (String k : DAYS) put(x, k, String.valueOf(type.equals("Customize") ? i(days.apply(k)) : 0));
        subs.add(x);
        return x;
    }

    /** A subscription row as the app shows it: dates as dd-MM-yy, the next delivery and any vacation. */
    private JsonObject subOut(JsonObject x) {
        JsonObject c = sh.cust(s(x, "Cust_Id")), di = sh.district(c);
        List<JsonObject> away = filter(vacations, v -> s(v, "Cust_Id").equals(s(x, "Cust_Id")) && s(v, "Is_Deleted").equals("0")
                && (date(s(v, "End_Date")) == null || !date(s(v, "End_Date")).isBefore(today().plusDays(1))));
        LocalDate start = date(s(x, "Subscription_Start_Date")), end = date(s(x, "Subscription_End_Date")), next = null;
        LocalDate dd = start.isAfter(today()) ? start : today().plusDays(1);
        if (date(s(x, "Next_From")) != null && date(s(x, "Next_From")).isAfter(dd)) dd = date(s(x, "Next_From"));
        for (int k = 0; k < 400 && next == null && (end == null || !dd.isAfter(end)); k++, dd = dd.plusDays(1)) {
            LocalDate day = dd;
            boolean on = switch (s(x, "Subscription_Type")) {
                case "On Interval" -> ChronoUnit.DAYS.between(start, day) % i(s(x, "Interval_Days")) == 0;
                case "Customize" -> i(s(x, DAYS[day.getDayOfWeek().getValue() % 7])) > 0;
                default -> true;
            };
            if (on && away.stream().noneMatch(v -> !day.isBefore(date(s(v, "Start_Date"))) && (date(s(v, "End_Date")) == null || !day.isAfter(date(s(v, "End_Date"))))))
                next = day;
        }
        String type = s(x, "Subscription_Type");
        JsonObject out = put(x.deepCopy(), "Next_Delivery_Date", dmy(ymd(next)), "Subscription_Start_Date", dmy(ymd(start)), "Subscription_End_Date", dmy(ymd(end)),
                "Subscription_Order_Date", dmy(s(x, "Subscription_Order_Date")), "Calender_Start_Date", ymd(di == null ? today().plusDays(1)
                        : calStart(di, s(x, "Is_Dairy_Product").equals("true"))),
                "Display_Subscription_Type", type.equals("On Interval") ? "Every " + s(x, "Interval_Days") + " Days" : type,
                "Vacation_Message", away.isEmpty() ? "" : "On vacation from " + show(s(away.get(0), "Start_Date"), "dd MMM yyyy")
                        + (s(away.get(0), "End_Date").isEmpty() ? "" : " to " + show(s(away.get(0), "End_Date"), "dd MMM yyyy")) + ", no deliveries then");
        out.remove("Next_From");
        return out;
    }

    private JsonObject vac(Req r) {
        JsonObject v = first(vacations, "Vacation_Id", r.f("Vacation_Id"));
        return v == null || !s(v, "Cust_Id").equals(r.f("Cust_Id")) || !s(v, "Is_Deleted").equals("0") ? null : v;
    }

    /** Stores the form's vacation dates in v, or says what is wrong with them. */
    private static String vacation(JsonObject v, Req r) {
        LocalDate a = date(r.f("Start_Date")), b = date(r.f("End_Date"));
        if (a == null) return "Please choose a start date";
        if (b != null && b.isBefore(a)) return "The end date must not be before the start date";
        put(v, "Start_Date", ymd(a), "End_Date", ymd(b), "App_Type", r.f("App_Type"));
        return null;
    }
}
