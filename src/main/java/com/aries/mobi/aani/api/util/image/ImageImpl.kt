/*
 * Declares an internal, empty implementation of IImage with no members.
 */
package com.aries.mobi.aani.api.util.image

internal class ImageImpl : IImage {
}
