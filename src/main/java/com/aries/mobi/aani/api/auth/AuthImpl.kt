/*
 * Empty implementation of IAuth; neither type declares any members.
 */
package com.aries.mobi.aani.api.auth

class AuthImpl : IAuth {
}
