/*
 * Declares the IImage interface, which has no members to implement.
 */
package com.aries.mobi.aani.api.util.image

interface IImage {
}
