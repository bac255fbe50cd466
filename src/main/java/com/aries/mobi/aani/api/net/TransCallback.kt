/*
 * Joins a Retrofit `Callback` with `ProgressListener`, so one object gets both the response and
 * the transfer progress.
 */
package com.aries.mobi.aani.api.net

import retrofit2.Callback

interface TransCallback<T> : Callback<T>, ProgressListener
