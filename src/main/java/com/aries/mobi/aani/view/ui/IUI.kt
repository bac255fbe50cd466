/*
 * Declares the IUI interface, which has no members to implement.
 */
package com.aries.mobi.aani.view.ui

interface IUI {
}
