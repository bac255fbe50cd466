/*
 * Declares an internal, empty implementation of IUI with no members.
 */
package com.aries.mobi.aani.view.ui

internal class UIImpl : IUI {
}
