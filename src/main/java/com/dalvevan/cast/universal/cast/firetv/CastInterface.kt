/*
 * Retrofit service that POSTs a string map to the relative path "cast" and returns the reply as
 * LiveData of ResponseBean.
 */
package com.dalvevan.cast.universal.cast.firetv

import androidx.lifecycle.LiveData
import com.dalvevan.cast.universal.bean.FireReceiverResponseBean
import remote.common.network.ResponseBean
import retrofit2.http.Body
import retrofit2.http.POST

interface CastInterface {


    @POST("cast")
    fun cast(@Body param : Map<String, String>) : LiveData<ResponseBean<FireReceiverResponseBean>>

}
