/*
 * Declares the IString interface, which has no members to implement.
 */
package com.aries.mobi.aani.api.util.string

interface IString {
}
