/*
 * Declares an internal, empty implementation of IGson with no members.
 */
package com.aries.mobi.aani.api.util.gson

internal class GsonImpl : IGson {
}
