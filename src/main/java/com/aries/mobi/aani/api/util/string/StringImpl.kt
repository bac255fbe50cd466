/*
 * Declares an internal, empty implementation of IString with no members.
 */
package com.aries.mobi.aani.api.util.string

internal class StringImpl : IString {
}
