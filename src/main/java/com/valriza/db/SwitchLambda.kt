/*
 * Wraps an integer selector so that one class can supply many one-argument callbacks. invoke picks
 * the body by kind and casts its argument to whatever that body expects. Kinds 0 to 4 wrap a
 * callback with one of the UserProfileQueries mapper helpers, and kinds 5 to 8 are small value
 * functions. Kinds 9 to 28 forward to configuration helpers of the Supabase client, Ktor and its
 * OkHttp engine. Any other kind, negative ones included, takes the DefaultRequest URL branch, and
 * a mismatched argument throws ClassCastException.
 */
package com.valriza.db

import callbacks.ResultEmitter

import io.github.jan.supabase.SupabaseClientBuilder
import io.github.jan.supabase.UtilsKt
import io.github.jan.supabase.auth.mfa.MfaApi
import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.network.KtorSupabaseHttpClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder
import io.github.jan.supabase.realtime.PostgresChangeFilter
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.realtime.RealtimeChannel
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientJvmKt
import io.ktor.client.HttpClientKt
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.BodyProgressKt
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.http.URLBuilder

import json.JsonSettings

import net.ClientBuilder
import net.EngineClient

import org.jetbrains.compose.resources.ComposeEnvironment
import org.jetbrains.compose.resources.ResourceEnvironmentKt

import resources.ResourceEntry

import sequences.ItemSequence

/** Runs one of several single-argument lambda bodies, chosen by [kind]. */
class SwitchLambda(val kind: Int) : ResultEmitter {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            // Kinds 0 to 4 each pass the argument, cast to a callback, to a different
            // UserProfileQueries wrapper and return that wrapper's result.
            0 -> return UserProfileQueries.wrapAllMapper(o as ResultEmitter)
            1 -> return UserProfileQueries.wrapByIdMapper(o as ResultEmitter)
            2 -> return UserProfileQueries.wrapSingleMapper(o as ResultEmitter)
            3 -> return UserProfileQueries.wrapListMapper(o as ResultEmitter)
            4 -> return UserProfileQueries.wrapRowMapper(o as ResultEmitter)
            5 -> {
                // The result is the entry's value.
                val entry = o as ResourceEntry
                val environment: ComposeEnvironment = ResourceEnvironmentKt.a
                return entry.value
            }
            6 -> {
                // Returns a fresh iterator from the sequence on every call.
                val sequence = o as ItemSequence
                return sequence.iterator()
            }
            // Kind 7 returns its argument unchanged. Kind 8 returns a Boolean null test, so
            // invoke(null) gives true and any object gives false.
            7 -> return o
            8 -> return o == null
            // Kinds 9 to 28 forward their argument to one library helper each and return its
            // result unchanged. Each cast must match what the caller of that kind passes.
            9 -> return SupabaseClientBuilder.a(o as JsonSettings)
            10 -> return SupabaseClientBuilder.c(o)
            11 -> return UtilsKt.a(o as JsonSettings)
            12 -> return MfaApi.DefaultImpls.a(o)
            13 -> return OTP.a(o as OTP.Config)
            14 -> return KtorSupabaseHttpClient.c(o as ContentNegotiationConfig)
            15 -> return Postgrest.DefaultImpls.b(o as RpcRequestBuilder)
            16 -> return Postgrest.DefaultImpls.a(o as RpcRequestBuilder)
            17 -> return PostgresChangeFilter.a(o)
            18 -> return Realtime.Config.a(o as WebSockets.Config)
            19 -> return RealtimeChannel.DefaultImpls.a(o as PostgresChangeFilter)
            20 -> return HttpClient.f(o as HttpClient)
            21 -> return HttpClientConfig.f(o)
            22 -> return HttpClientConfig.a(o as HttpClientEngineConfig)
            23 -> return HttpClientJvmKt.a(o as HttpClientConfig<*>)
            24 -> return HttpClientKt.b(o as HttpClientConfig<*>)
            25 -> return HttpClientEngineFactory.DefaultImpls.a(o as HttpClientEngineConfig)
            26 -> return OkHttpConfig.c(o as ClientBuilder)
            27 -> return OkHttpEngine.t(o as EngineClient)
            28 -> return BodyProgressKt.a(o as ClientPluginBuilder<*>)
            else -> return DefaultRequest.DefaultRequestBuilder.a(o as URLBuilder)
        }
    }
}
