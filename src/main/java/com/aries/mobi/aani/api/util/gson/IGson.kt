/*
 * Declares the IGson interface, which has no members to implement.
 */
package com.aries.mobi.aani.api.util.gson

interface IGson {
}
