/*
 * An Application subclass holding one app-wide AddressData.
 */
package com.milevia.help

import android.app.Application

import com.milevia.model.Address

class DesiFarm : Application() {
    var myAddress=Address.AddressData()


}
