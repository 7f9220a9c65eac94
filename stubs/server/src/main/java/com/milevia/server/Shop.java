// Local stand-in for the app's server: customers, OTPs, catalogue, addresses, wallet ledger and the other lookups, in memory.
package com.milevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.milevia.server.LocalServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Shop {
    final String url;
    final JsonObject seed;
    final List<JsonObject> customers = new ArrayList<>(), addresses = new ArrayList<>(), ledger = new ArrayList<>(),
            notes = new ArrayList<>(), complaints = new ArrayList<>(), messages = new ArrayList<>(), issues = new ArrayList<>(),
            products = new ArrayList<>();
    final Map<String, String> otps = new HashMap<>();
    final Random rnd = new Random();
    final String master = otp();
    private int seq = 1000;

    Shop(String url, BiConsumer<String, Function<Req, Object>> on) {
        this.url = url;
        try (Reader r = new InputStreamReader(Objects.requireNonNull(Shop.class.getResourceAsStream("/seed.json")), UTF_8)) {
            seed = img(JsonParser.parseReader(r)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int rank = 0;
        for (JsonObject c : seeds("categories"))
            put(c, "Business_Type_Id", "2", "Rank_In_App", String.valueOf(++rank), "Is_Show_At_Home", "1", "Status", "Active", "Reg_Date", "2024-01-01", "Staff_Id", "1");
        for (JsonObject sa : seeds("sub_areas")) {
            JsonObject a = find("areas", "Area_Id", s(sa, "Area_Id")), di = find("districts", "District_Id", s(a, "District_Id"));
            put(sa, "Area_Name", s(a, "Area_Name"), "District_Id", s(di, "District_Id"), "Franchise_Id", s(di, "Franchise_Id"), "Franchise_State_Id", s(di, "State_Id"),
                    "Picode", s(a, "Pincode"), "Delivery_Charges", s(a, "Delivery_Charges"), "Min_Order_Amount", s(a, "Min_Order_Amount"), "Status", "Active");
        }
        for (JsonObject p : seeds("products")) products.add(product(p));

        // Sign-in and registration
        on.accept("POST sendOTP", r -> {
            String m = r.f("Customer_Mobile_Number");
            if (!m.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
            String otp = otp();
            otps.put(m, otp);
            return put(ok("OTP sent to " + m, null), "OTP", otp, "Master_OTP", master);
        });
        on.accept("POST sign_in", r -> {
            JsonObject c = byMobile(r.f("Customer_Mobile_Number"));
            if (c == null) return put(fail("This mobile number is not registered yet, please sign up"), "data", new JsonArray());
            put(c, "Token", r.f("Notification_Token"), "Last_Visit_Date_Time", now());
            return ok("Welcome back " + s(c, "Cust_Name"), List.of(c));
        });
        on.accept("POST sign_up", r -> {
            String m = r.f("Customer_Mobile_Number"), name = r.f("Cust_Name"), id = String.valueOf(id());
            if (!m.matches("\\d{10}") || name.isEmpty()) return fail("Please enter your name and a valid mobile number");
            if (byMobile(m) != null) return fail("This mobile number is already registered, please sign in");
            JsonObject a = find("areas", "Area_Id", r.f("Area_Id")), sa = find("sub_areas", "Sub_Area_Id", r.f("Sub_Area_Id"));
            if (a == null) return fail("Please select your area");
            JsonObject di = find("districts", "District_Id", s(a, "District_Id"));
            JsonObject c = o("Cust_Id", id, "Cust_Name", name, "Customer_Mobile_Number", m, "Gender", r.f("Gender"), "Email_Id", "", "DOB", "",
                    "Anniversary_Date", "", "Customer_Type", "Retail", "Status", "Active", "Source", r.f("Source"), "App_Type", r.f("App_Type"),
                    "Token", r.f("Notification_Token"), "Business_Type_Id", r.f("Business_Type_Id"), "Apartment_Id", r.f("Apartment_Id"),
                    "Area_Id", s(a, "Area_Id"), "Area_Name", s(a, "Area_Name"), "Sub_Area_Id", sa == null ? "0" : s(sa, "Sub_Area_Id"),
                    "Sub_Area_Name", s(sa, "Sub_Area_Name"), "District_Id", s(di, "District_Id"), "District_Name", s(di, "District_Name"),
                    "Franchise_Id", s(di, "Franchise_Id"), "Referral_Code", (name.replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase() + id,
                    "Referred_By", r.f("Referral_Code"), "Latitude", "0", "Longitude", "0", "Is_Mobile_No_Verified", "1", "PAN_No", "", "GST_No", "",
                    "Customer_Class_Id", "1", "Customer_Class_Name", "Regular", "Reg_Date_Time", now(), "Last_Visit_Date_Time", now(), "Profile_Image", "");
            customers.add(c);
            note(c, "Welcome " + name, "Your account is ready. Add money to your wallet to start ordering.");
            return ok("Registration successful", List.of(c));
        });
        on.accept("POST customer_info", r -> {
            JsonObject c = cust(r.f("Cust_Id"));
            if (c == null || !s(c, "Customer_Mobile_Number").equals(r.f("Customer_Mobile_Number")))
                return put(fail("Your session has ended, please log in again"), "res_code", "-1");
            if (!s(c, "Status").equals("Active")) return put(fail("Your account is not active, please contact us"), "res_code", "-2");
            return ok("Session active", null);
        });
        on.accept("POST sign_out", r -> {
            JsonObject c = cust(r.f("Cust_Id"));
            if (c == null) return fail("Customer not found");
            put(c, "Token", "");
            return ok("Logged out", null);
        });
        on.accept("POST update_customer_notification_token", r -> {
            JsonObject c = cust(r.f("Cust_Id"));
            if (c == null) return fail("Customer not found");
            put(c, "Token", r.f("Notification_Token"));
            return ok("Token updated", null);
        });
        on.accept("POST update_profile", r -> {
            JsonObject c = cust(r.f("Cust_Id"));
            if (c == null) return fail("Customer not found");
            if (r.f("Cust_Name").isEmpty()) return fail("Please enter your name");
            for (String k : "Cust_Name Email_Id Gender DOB Anniversary_Date".split(" ")) put(c, k, r.f(k));
            return ok("Profile updated", List.of(c));
        });
        on.accept("GET get_source", r -> ok("", seed.get("sources")));
        on.accept("GET get_district", r -> ok("", seed.get("districts")));
        on.accept("GET get_area", r -> ok("", filter(seeds("areas"), a -> s(a, "District_Id").equals(r.p(0)))));
        on.accept("POST get_sub_area", r -> ok("", filter(seeds("sub_areas"), a -> s(a, "Area_Id").equals(r.f("Area_Id")))));
        on.accept("GET get_company", r -> ok("", List.of(seed.get("company"))));
        on.accept("GET get_migration_issue_option", r -> ok("", seed.get("migration_issues")));
        on.accept("POST insert_migration_issue", r -> {
            if (r.f("Issue").isEmpty()) return fail("Please choose an issue");
            issues.add(o("Issue_Id", id(), "Cust_Id", r.f("Cust_Id"), "Customer_Mobile_Number", r.f("Customer_Mobile_Number"), "Issue", r.f("Issue"),
                    "Comment", r.f("Comment"), "App_Type", r.f("App_Type"), "Reg_Date_Time", now()));
            return ok("Thank you, our team will call you soon", null);
        });

        // Catalogue
        on.accept("GET get_main_category_images", r -> ok("", seed.get("categories")));
        on.accept("GET get_sub_category_for_mobile_all", r -> ok("", filter(seeds("sub_categories"), c -> s(c, "Main_Category_Id").equals(r.p(1)))));
        on.accept("POST get_banner_images", r -> {
            List<JsonObject> b = filter(seeds("banners"), x -> s(x, "Use_In").equalsIgnoreCase(r.f("Use_In")));
            return ok("", b.isEmpty() ? seeds("banners") : b);
        });
        on.accept("GET getActiveMainCategory", r -> ok("", seeds("categories").stream().map(c -> put(c.deepCopy(), "Products",
                goods(p -> s(p, "main_category_id").equals(s(c, "Main_Category_Id"))))).collect(Collectors.toList())));
        on.accept("GET getBestSellerProducts", r -> ok("", goods(p -> s(p, "Is_Show_At_Home").equals("1"))));
        on.accept("GET get_all_products", r -> ok("", goods(p -> true)));
        on.accept("GET get_packaging", r -> ok("", filter(products, p -> s(p, "product_type").equals("Packaging"))));
        on.accept("POST get_products", r -> {
            String sub = r.f("Sub_Category_Id");
            return ok("", page(goods(p -> s(p, "main_category_id").equals(r.f("Main_Category_Id"))
                    && (sub.isEmpty() || sub.equals("0") || s(p, "sub_category_id").equals(sub))), r));
        });
        on.accept("POST search_products", r -> {
            String k = r.f("Keyword").toLowerCase();
            return ok("", page(goods(p -> !k.isEmpty() && s(p, "product_name").toLowerCase().contains(k)), r));
        });
        on.accept("POST get_updated_product_for_cart", r -> ok("", Stream.of(r.f("product_packaging_rate_id").split(","))
                .map(x -> product(x.trim())).filter(Objects::nonNull).collect(Collectors.toList())));

        // Addresses, slots, delivery rules
        on.accept("POST get_customer_address", r -> {
            List<JsonObject> l = filter(addresses, a -> s(a, "Cust_Id").equals(r.f("Cust_Id")));
            return l.isEmpty() ? fail("No address found") : ok("", l);
        });
        on.accept("POST add_customer_address", r -> {
            JsonObject c = cust(r.f("Cust_Id"));
            if (c == null) return fail("Customer not found");
            boolean first = filter(addresses, a -> s(a, "Cust_Id").equals(s(c, "Cust_Id"))).isEmpty();
            JsonObject a = address(o("Delivery_Address_Id", String.valueOf(id()), "Cust_Id", s(c, "Cust_Id"), "Reg_Date_Time", now(),
                    "Is_Default", first ? "1" : "0", "Status", "Active"), r);
            if (a == null) return fail("Please enter the house number and choose your area");
            addresses.add(a);
            return ok("Address saved", List.of(a));
        });
        on.accept("PUT update_customer_address", r -> {
            JsonObject a = first(addresses, "Delivery_Address_Id", r.f("Delivery_Address_Id"));
            if (a == null || !s(a, "Cust_Id").equals(r.f("Cust_Id"))) return fail("Address not found");
            return address(a.deepCopy(), r) == null ? fail("Please enter the house number and choose your area") : ok("Address updated", List.of(address(a, r)));
        });
        on.accept("POST delete_customer_address", r -> addresses.removeIf(a -> s(a, "Delivery_Address_Id").equals(r.f("Delivery_Address_Id")))
                ? ok("Address deleted", null) : fail("Address not found"));
        Function<Req, Object> slots = r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int k = 1; k <= 2; k++)
                for (JsonObject x : seeds("slots")) l.add(put(x.deepCopy(), "Area_Id", r.f("Area_Id"), "Delivery_Date", ymd(today().plusDays(k))));
            return ok("", l);
        };
        on.accept("POST get_Sale_delivery_slots", slots);
        on.accept("POST get_subscription_delivery_slots", slots);
        on.accept("GET get_minimum_order_value", r -> {
            JsonObject a = find("areas", "Area_Id", r.p(0));
            return a == null ? fail("Area not found")
                    : ok("", List.of(o("Min_Order_Amount", s(a, "Min_Order_Amount"), "Delivery_Charges", s(a, "Delivery_Charges"))));
        });
        on.accept("POST get_city_wise_delivery_charges_and_ord_cutoff_value", r -> {
            JsonObject di = find("districts", "District_Id", r.f("District_Id"));
            if (di == null) return fail("City not found");
            JsonObject data = o("statement", s(di, "statement"), "statement_flag", !s(di, "statement").isEmpty());
            for (String k : "Vnf_Delivery_Charges Dairy_Delivery_Charges Vnf_Order_Cutoff_Value Dairy_Order_Cutoff_Value".split(" ")) put(data, k, s(di, k));
            return ok("", data);
        });

        // Refer, contact, complaints, blogs, notifications
        on.accept("GET get_refer_code", r -> {
            JsonObject c = cust(r.p(0)), ref = seed.getAsJsonObject("referral");
            return c == null ? fail("Customer not found") : put(ok("", null), "refer_code", s(c, "Referral_Code"),
                    "you_earn_amt", s(ref, "you_earn_amt"), "your_friend_earn_amt", s(ref, "your_friend_earn_amt"));
        });
        on.accept("POST insert_complaints", r -> {
            if (cust(r.f("Cust_Id")) == null) return fail("Customer not found");
            if (r.f("Compaint_Suggestion_Detail").isEmpty()) return fail("Please write your " + r.f("Type").toLowerCase());
            complaints.add(o("Complaint_Id", id(), "Cust_Id", r.f("Cust_Id"), "Business_Type_Id", r.f("Business_Type_Id"), "Type", r.f("Type"),
                    "Compaint_Suggestion_Detail", r.f("Compaint_Suggestion_Detail"), "Status", r.f("Status"), "Reg_Date_Time", now()));
            return ok("Thank you, we have received your " + (r.f("Type").isEmpty() ? "message" : r.f("Type").toLowerCase()), null);
        });
        on.accept("GET get_contactus_details", r -> ok("", List.of(seed.get("contact"))));
        on.accept("POST insertContactUs", r -> {
            if (r.f("Contactus_Name").isEmpty() || r.f("Contact_No").isEmpty())
                return fail("Please enter your name and number");
            messages.add(o("Contactus_Id", id(), "Contactus_Name", r.f("Contactus_Name"), "Contact_No", r.f("Contact_No"), "Email_Id", r.f("Email_Id"),
                    "Subject", r.f("Subject"), "Message", r.f("Message"), "Reg_Date_Time", now()));
            return ok("Thank you, we will get back to you soon", null);
        });
        on.accept("GET get_blogs_list", r -> ok("", filter(seeds("blogs"), b -> s(b, "Business_Type_Id").equals(r.p(0)))));
        on.accept("POST get_notifications", r -> {
            List<JsonObject> l = filter(notes, n -> s(n, "Cust_Id").equals(r.f("Cust_Id")));
            Collections.reverse(l);
            l.addAll(seeds("notifications"));
            return ok("", page(l, r));
        });
        on.accept("GET get_online_payment_transaction_message", r -> put(ok("", null), "msg_text", s(seed, "online_payment_message")));
        on.accept("POST get_subscription_offers", r -> ok("", seed.get("subscription_offer")));
    }

    int id() { return ++seq; }

    String otp() { return String.valueOf(100000 + rnd.nextInt(900000)); }

    List<JsonObject> seeds(String key) { return rows(seed.getAsJsonArray(key)); }

    JsonObject find(String key, String k, String v) { return first(seeds(key), k, v); }

    static JsonObject first(List<JsonObject> l, String k, String v) {
        return l.stream().filter(x -> s(x, k).equals(v)).findFirst().orElse(null);
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) { return l.stream().filter(p).collect(Collectors.toList()); }

    /** The products for sale, without packaging. */
    List<JsonObject> goods(Predicate<JsonObject> p) { return filter(products, x -> !s(x, "product_type").equals("Packaging") && p.test(x)); }

    JsonObject product(String rateId) { return first(products, "product_packaging_rate_id", rateId); }

    JsonObject cust(String id) { return id.isEmpty() ? null : first(customers, "Cust_Id", id); }

    JsonObject byMobile(String m) { return m.isEmpty() ? null : first(customers, "Customer_Mobile_Number", m); }

    JsonObject district(JsonObject c) { return find("districts", "District_Id", s(c, "District_Id")); }

    double balance(JsonObject c) {
        return ledger.stream().filter(t -> s(t, "Cust_Id").equals(s(c, "Cust_Id")) && s(t, "Status").equals("Success"))
                .mapToDouble(t -> d(s(t, "Cr_Amt")) - d(s(t, "Dr_Amt"))).sum();
    }

    /** Adds a wallet ledger row; only rows with Status "Success" count towards the balance. */
    JsonObject post(JsonObject c, String detail, double cr, double dr, String type, String status) {
        JsonObject t = o("Transaction_id", String.valueOf(id()), "Master_Ids", "0", "Franchise_Id", s(c, "Franchise_Id"), "Business_Type_Id", "2",
                "Cr_Amt", fmt(cr), "Dr_Amt", fmt(dr), "Cust_Id", s(c, "Cust_Id"), "Status", status, "Entered_By", "0", "Full_Name", s(c, "Cust_Name"),
                "Transaction_Detail", detail, "Transaction_Type", type, "Trancation_Mode", "Auto", "At", LocalDateTime.now().toString());
        ledger.add(t);
        return t;
    }

    void note(JsonObject c, String title, String text) {
        notes.add(o("Cust_Push_Notification_Id", String.valueOf(id()), "Cust_Id", s(c, "Cust_Id"), "Notification_Token", s(c, "Token"),
                "Notification_Date_Time", at(LocalDateTime.now().toString(), "dd-MM-yyyy hh:mm a"), "Title", title, "Short_Description", text));
    }

    private JsonObject address(JsonObject a, Req r) {
        JsonObject ar = find("areas", "Area_Id", r.f("Area_Id")), sa = find("sub_areas", "Sub_Area_Id", r.f("Sub_Area_Id"));
        if (ar == null || r.f("Flat_House_No").isEmpty()) return null;
        JsonObject di = find("districts", "District_Id", s(ar, "District_Id"));
        for (String k : "Full_Name Mobile_No_Address Flat_House_No Area_Colony_Sreet_Name Landmark Pincode Address_Type".split(" ")) put(a, k, r.f(k));
        if (r.f("Pincode").isEmpty()) put(a, "Pincode", s(ar, "Pincode"));
        return put(a, "Area_Id", s(ar, "Area_Id"), "Area_Name", s(ar, "Area_Name"), "Sub_Area_Id", s(sa, "Sub_Area_Id"), "Sub_Area_Name", s(sa, "Sub_Area_Name"),
                "Apartment_Id", sa == null ? "0" : s(sa, "Sub_Area_Id"), "District_Id", s(di, "District_Id"), "District_Name", s(di, "District_Name"),
                "State_Name", s(di, "State_Name"), "Customer_Delivery_Address_State_Id", s(di, "State_Id"), "Franchise_Id", s(di, "Franchise_Id"),
                "Latitude", "0", "Longitude", "0", "Is_Verified", sa == null ? "0" : "1", "Min_Order_Amount", s(ar, "Min_Order_Amount"),
                "Delivery_Charges", s(ar, "Delivery_Charges"));
    }

    /** A seed product with the derived keys the app reads: category names, discount and tax. */
    private JsonObject product(JsonObject p) {
        double mrp = d(s(p, "product_package_mrp")), sell = d(s(p, "selling_amt")), gst = d(s(p, "gst")), tax = sell - sell / (1 + gst / 100);
        JsonObject sub = find("sub_categories", "Sub_Category_Id", s(p, "sub_category_id")),
                cat = find("categories", "Main_Category_Id", s(sub, "Main_Category_Id")), r = p.deepCopy();
        r.remove("gst");
        return put(r, "main_category_id", s(cat, "Main_Category_Id"), "category_name", s(cat, "Category_Name"), "sub_category_name", s(sub, "Sub_Category_Name"),
                "brand_id", String.valueOf(Math.abs(s(p, "brand_name").hashCode() % 97)), "product_type", p.has("product_type") ? s(p, "product_type") : "Product",
                "discount_amt", fmt(mrp - sell), "discount_per", fmt(mrp > 0 ? (mrp - sell) * 100 / mrp : 0), "cgst_per", fmt(gst / 2), "sgst_per", fmt(gst / 2),
                "igst_per", "0", "CGST_Amount", fmt(tax / 2), "SGST_Amount", fmt(tax / 2), "IGST_Amount", "0", "CART_QTY", "0", "Added_In_Cart", "0",
                "available_for_subscription", s(p, "Product_Package_Available_For_Subscription"), "stock_management_type", "0", "is_deafult", "1",
                "Total_selling_amt", fmt(sell), "Franchise_Rate", fmt(sell * 0.9), "Product_Status", "Active", "ODM_Delivery_Boy_Id", "0", "Avl_Qry", r.has("Avl_Qry") ? s(r, "Avl_Qry") : "100");
    }

    /** Puts the server's base URL in front of seed values that name one of its images or pages. */
    private JsonElement img(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(img(m.getValue()));
        else if (e.isJsonArray()) for (int k = 0; k < e.getAsJsonArray().size(); k++) e.getAsJsonArray().set(k, img(e.getAsJsonArray().get(k)));
        else if (e.isJsonPrimitive() && e.getAsString().matches("(img|page)/.*")) return new JsonPrimitive(url + e.getAsString());
        return e;
    }
}
