/*
 * Holds a Gson-parsed contact-details response: a string result code and message plus a list of
 * address, phone and email entries. Every field is nullable and starts null, so any key absent
 * from the JSON stays null. The @Expose marks only matter if the Gson instance is built to skip
 * unannotated fields.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ContactUs {
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var data: List<ContactUsData>? = null

    /**
     * Only this nested entry implements Serializable, so it can be Java-serialized on its own
     * while the outer wrapper cannot.
     */
    class ContactUsData: Serializable{
        @SerializedName("Head_Office_Address")
        @Expose
        var head_Office_Address: String? = null

        @SerializedName("Mumbai_Office_Address")
        @Expose
        var mumbai_Office_Address: String? = null

        @SerializedName("Factory_Address")
        @Expose
        var factory_Address: String? = null

        @SerializedName("Phone_No")
        @Expose
        var phone_No: String? = null

        @SerializedName("Mobile_No")
        @Expose
        var mobile_No: String? = null

        @SerializedName("Email_Id")
        @Expose
        var email_Id: String? = null
    }
}
