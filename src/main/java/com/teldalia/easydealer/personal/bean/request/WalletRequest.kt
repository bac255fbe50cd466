/*
 * Declares a class with no fields, so its instances carry no data.
 */
package com.teldalia.easydealer.personal.bean.request

class WalletRequest
