/*
 * Retrofit calls that POST log data to a full URL given per call and return an RSReport. Nothing
 * is sent until the Call is executed or enqueued.
 */
package com.teldalia.elk.http

import com.teldalia.elk.bean.RQLogVO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface IElkService {

    /**
     * One overload takes a body that is already a String, and the other takes an RQLogVO.
     */
    @POST
    fun reportSingle(@Url url: String, @Body rqLog: String): Call<RSReport>

    @POST
    fun reportSingle(@Url url: String, @Body rqLog: RQLogVO): Call<RSReport>

    @POST
    fun reportList(@Url url: String, @Body rqLogList: List<RQLogVO>): Call<RSReport>
}
