/*
 * Declares an internal, empty implementation of IDate with no members.
 */
package com.aries.mobi.aani.api.util.date

internal class DateImpl : IDate {
}
