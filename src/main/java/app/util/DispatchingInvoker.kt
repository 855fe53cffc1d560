/*
 * Turns a stored object and an integer kind code into one parameterless action. Each invoke casts
 * the object to the type its kind expects and returns one derived value, such as an iterator, a
 * serialization descriptor, a class-path listing or a cached model. If the stored object does not
 * match the cast for its kind, invoke throws ClassCastException.
 */
package app.util

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.style.StyleOuterNode
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.tooling.ComposeViewAdapter
import androidx.compose.ui.tooling.animation.ClockInfo
import androidx.compose.ui.tooling.animation.clock.Utils_androidKt
import androidx.compose.ui.tooling.animation.search.InfiniteTransitionSearchInfo
import androidx.lifecycle.i1_2
import androidx.lifecycle.x0_2

import com.valriza.db.Milestone

import io.ktor.client.engine.okhttp.OkHttpEngineKt
import io.ktor.http.content.OutgoingContent
import io.ktor.util.cio.FileChannelsKt

import java.io.File
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.net.URI
import java.util.ArrayList
import java.util.Collections

import builders.DescriptorFactory
import core.ChannelSource
import core.ValuePair
import descriptors.BuiltDescriptor
import descriptors.ContextualDescriptor
import descriptors.Descriptor
import descriptors.PolymorphicKinds
import descriptors.StructureKinds
import app.ui.content.ListItemFactory
import files.FilePaths
import functions.ActionCallback
import host.HostBinding
import host.HostOwner
import models.ModelLookup
import models.StateModel
import numeric.RangeUtils
import reflection.TypeReference
import resources.ArchiveOpener
import resources.ClassLoaderFileStore
import serialization.PolymorphicTypeSerializer
import serializers.DescriptorUtils
import serializers.SingletonSerializer
import versioning.IntTriple
import windowsupport.WindowLayoutConsumer

/** Runs one of several small actions, chosen by [kind], on [value]. */
public class DispatchingInvoker(@JvmField public val value: Any?, @JvmField public val kind: Int) : ActionCallback {
  /**
   * The result type varies with kind, so callers must know which kind they built the invoker with
   * and cast the Any? result to match.
   */
  override fun invoke(): Any? {
    val thisObj = value
    // Kinds 0 to 28 have their own branches. Any other value, negatives included, takes the last
    // branch. That branch passes a Milestone's progress, as an Int, to RangeUtils.clamp with
    // bounds 0 and 100, then divides by 100, so 42 gives 0.42F.
    return when (kind) {
      0 -> (thisObj as Array<*>).iterator()
      1 -> (thisObj as Iterable<*>).iterator()
      2 -> StyleOuterNode.c(thisObj as StyleOuterNode)
      3 -> TextAnnotatedStringNode.c(thisObj as TextAnnotatedStringNode)
      4 -> TextStringSimpleNode.b(thisObj as TextStringSimpleNode)
      5 -> AndroidRippleIndicationInstance.b(thisObj as AndroidRippleIndicationInstance)
      6 -> AndroidRippleNode.a(thisObj as AndroidRippleNode)
      7 -> PullToRefreshDefaults.m(thisObj as PullToRefreshState)
      8 -> PullToRefreshKt.a(thisObj as FloatProducer)
      9 -> SnapshotStateObserver.a(thisObj as SnapshotStateObserver)
      10 -> ComposeViewAdapter.b(thisObj as ComposeViewAdapter)
      11 -> x0_2.g(thisObj as i1_2)
      12 -> HostBinding(thisObj as HostOwner)
      13 -> ShaderBrushSpan.a(thisObj as ShaderBrushSpan)
      14 -> Utils_androidKt.a(thisObj as AnimationSpec<*>)
      15 -> InfiniteTransitionSearchInfo.a(thisObj as ClockInfo)
      // Kind 16 returns the stored value unchanged.
      16 -> thisObj
      17 -> {
          val s = thisObj as WindowLayoutConsumer
          // Kind 17 yields true only if the provider class declares a public getWindowExtensions
          // that returns the WindowExtensions class from the same loader. A missing class or
          // method is not caught, so the reflection exception reaches the caller rather than
          // producing false.
          val providerClazz = s.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
          val getWindowExtensionsMethod =
              providerClazz.getDeclaredMethod("getWindowExtensions")
          val extensionsClazz =
              s.classLoader.loadClass("androidx.window.extensions.WindowExtensions")
          getWindowExtensionsMethod.returnType == extensionsClazz &&
              Modifier.isPublic(getWindowExtensionsMethod.modifiers)
      }
      18 -> {
          val s = thisObj as IntTriple
          // Packs three Ints into one BigInteger with the first part highest: (1, 2, 3) becomes
          // 1·2^64 + 2·2^32 + 3.
          BigInteger.valueOf(s.first.toLong())
              .shiftLeft(32)
              .or(BigInteger.valueOf(s.second.toLong()))
              .shiftLeft(32)
              .or(BigInteger.valueOf(s.third.toLong()))
      }
      19 -> OkHttpEngineKt.c(thisObj as OutgoingContent)
      20 -> FileChannelsKt.a(thisObj as File)
      21 -> FileChannelsKt.b(thisObj as ChannelSource)
      22 -> {
          val s = thisObj as PolymorphicTypeSerializer
          // Builds an open polymorphic descriptor with no type parameters, then wraps it together
          // with the serializer's baseType.
          val descriptor =
              DescriptorFactory.build(
                  "kotlinx.serialization.Polymorphic",
                  PolymorphicKinds.open,
                  arrayOf<Descriptor>(),
                  PolymorphicDescriptorBuilder(s, 23),
              )
          ContextualDescriptor(descriptor, s.baseType)
      }
      // Reads only the first list element, so an empty list throws IndexOutOfBoundsException.
      23 -> ((thisObj as ArrayList<*>)[0] as TypeReference).resolve()
      // Through as? and ?., this yields null when field e holds anything other than an r_2.
      24 -> ((thisObj as kotlin.jvm.internal.l0_2).e as? kotlin.jvm.internal.r_2)?.findJavaDeclaration()
      25 -> {
          val s = thisObj as ClassLoaderFileStore
          val classLoader = s.classLoader
          val system = s.system
          // Plain directories on the class path
          val directories = ArrayList<Any>()
          // Resources for the empty name give the class path roots. Only file: URLs become
          // entries, each paired with system, and all other URLs are dropped.
          for (url in Collections.list(classLoader.getResources(""))) {
              val entry: Any?
              if (url.protocol != "file") {
                  entry = null
              } else {
                  val uri = url.toURI()
                  val path = File(uri).toString()
                  entry = ValuePair(system, FilePaths.of(path))
              }
              if (entry != null) {
                  directories.add(entry)
              }
          }
          // Jar files on the class path, found through their manifests
          val archives = ArrayList<Any>()
          for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
              val text = url.toString()
              val entry: Any?
              val separator = if (text.startsWith("jar:file:")) text.indexOf("!") else -1
              if (separator != -1) {
                  val uri = URI.create(text.substring(4, separator))
                  val path = File(uri).toString()
                  val archive = ArchiveOpener.open(FilePaths.of(path), system, ListItemFactory(6))
                  // Each archive is paired with ClassLoaderFileStore.rootPath, not with a path
                  // inside the jar.
                  entry = ValuePair(archive, ClassLoaderFileStore.rootPath)
              } else {
                  entry = null
              }
              if (entry != null) {
                  archives.add(entry)
              }
          }
          // Directory entries come before archive entries in the combined result.
          ListUtils.concat(directories, archives)
      }
      26 -> {
          val s = thisObj as BuiltDescriptor
          DescriptorUtils.hashOf(s, s.typeParameters)
      }
      27 -> {
          val s = thisObj as ModelLookup
          val store = s.store
          val model: StateModel
          // With a store, models are cached per key: the first call for a key creates and saves a
          // StateModel, and later calls return that same one. Without a store, every call builds a
          // fresh model.
          if (store != null) {
              val key = s.key
              val models = store.a
              var existing = models[key]
              if (existing == null) {
                  existing = StateModel()
                  models[key] = existing
              }
              model = existing as StateModel
          } else {
              model = StateModel()
          }
          model
      }
      // Kind 28 describes kotlin.Unit as an object-kind descriptor with no type parameters.
      28 ->
          DescriptorFactory.build(
              "kotlin.Unit",
              StructureKinds.objectKind,
              arrayOf<Descriptor>(),
              PolymorphicDescriptorBuilder(thisObj as SingletonSerializer, 27),
          )
      else -> RangeUtils.clamp((thisObj as Milestone).progress.toInt(), 0, 100) / 100.0F
    }
  }
}
