/*
 * Declares the IDate interface, which has no members to implement.
 */
package com.aries.mobi.aani.api.util.date

interface IDate {
}
