/*
 * Retrofit endpoint that POSTs string parameters as the request body to mirror and returns the
 * receiver's response wrapped in LiveData.
 */
package com.dalvevan.cast.universal.mirror.firetv

import androidx.lifecycle.LiveData
import com.dalvevan.cast.universal.bean.FireReceiverResponseBean
import remote.common.network.ResponseBean
import retrofit2.http.Body
import retrofit2.http.POST

interface MirrorInterface
{

    @POST("mirror")
    fun mirror(@Body params: Map<String, String>): LiveData<ResponseBean<FireReceiverResponseBean>>
}
