/*
 * Declares an empty interface that AuthImpl implements, with no members.
 */
package com.aries.mobi.aani.api.auth

interface IAuth {
}
