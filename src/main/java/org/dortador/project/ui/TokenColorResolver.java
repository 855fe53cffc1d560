/*
 * Builds rounded-corner modifiers from TeddTokens radius values for border, clip and background,
 * and reads single token colors inside a replace group. It also holds small string and map
 * helpers, a Ktor request step, a composer helper that closes nested groups, and a resource closer
 * that rethrows checked exceptions unchecked. The color getters take two composers: the group is
 * opened and closed on the first, while the token is read with the second and its changed mask.
 */
package org.dortador.project.ui;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.unit.Dp;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.URLUtilsKt;
import io.ktor.http.Url;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import uniffi.tedd_ffi.TeddCore;

public abstract class TokenColorResolver {
    /**
     * Uses the medium radius token, so a border from this helper matches the corners of
     * clipToMediumRadius and backgroundMediumRadius.
     */
    public static Modifier borderMediumRadius(TeddTokens teddTokens, Modifier modifier, float width, long color) {
        return BorderKt.border_xT4_qwU(modifier, width, color, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRMd_D9Ej5fM()));
    }

    public static Modifier clipToSmallRadius(TeddTokens teddTokens, Modifier modifier) {
        return ClipKt.clip(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRSm_D9Ej5fM()));
    }

    /**
     * Opens a replace group under groupKey, reads ink, then closes the group; start and end have
     * to stay paired, or the composer's group structure is left unbalanced.
     */
    public static long inkColor(Composer composer, int groupKey, TeddTokens teddTokens, Composer tokensComposer, int changed) {
        composer.startReplaceGroup(groupKey);
        long ink = teddTokens.getInk(tokensComposer, changed);
        composer.endReplaceGroup();
        return ink;
    }

    public static Modifier borderSmallRadius(TeddTokens teddTokens, Modifier modifier, float width, long color) {
        return BorderKt.border_xT4_qwU(modifier, width, color, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRSm_D9Ej5fM()));
    }

    public static Modifier clipToExtraSmallRadius(TeddTokens teddTokens, Modifier modifier) {
        return ClipKt.clip(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRXs_D9Ej5fM()));
    }

    public static Modifier backgroundFullRadius(TeddTokens teddTokens, Modifier modifier, long color) {
        return BackgroundKt.background_bw27NRU(modifier, color, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRFull_D9Ej5fM()));
    }

    public static Modifier backgroundExtraSmallRadius(TeddTokens teddTokens, Modifier modifier, long color) {
        return BackgroundKt.background_bw27NRU(modifier, color, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRXs_D9Ej5fM()));
    }

    /**
     * Takes Modifier.Companion, so it starts a fresh modifier chain instead of extending an
     * existing one.
     */
    public static Modifier clipToFullRadius(TeddTokens teddTokens, Modifier.Companion companion) {
        return ClipKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRFull_D9Ej5fM()));
    }

    /**
     * Follows inkColor's start, read and end order, with only the token getter changed; the other
     * color getters below do the same.
     */
    public static long surfaceColor(Composer composer, int groupKey, TeddTokens teddTokens, Composer tokensComposer, int changed) {
        composer.startReplaceGroup(groupKey);
        long surface = teddTokens.getSurface(tokensComposer, changed);
        composer.endReplaceGroup();
        return surface;
    }

    public static long surfaceSunkenColor(Composer composer, int groupKey, TeddTokens teddTokens, Composer tokensComposer, int changed) {
        composer.startReplaceGroup(groupKey);
        long surfaceSunken = teddTokens.getSurfaceSunken(tokensComposer, changed);
        composer.endReplaceGroup();
        return surfaceSunken;
    }

    public static Modifier backgroundMediumRadius(TeddTokens teddTokens, Modifier modifier, long color) {
        return BackgroundKt.background_bw27NRU(modifier, color, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRMd_D9Ej5fM()));
    }

    public static long limeStrongColor(Composer composer, int groupKey, TeddTokens teddTokens, Composer tokensComposer, int changed) {
        composer.startReplaceGroup(groupKey);
        long limeStrong = teddTokens.getLimeStrong(tokensComposer, changed);
        composer.endReplaceGroup();
        return limeStrong;
    }

    public static Modifier clipToMediumRadius(TeddTokens teddTokens, Modifier modifier) {
        return ClipKt.clip(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(teddTokens.getRMd_D9Ej5fM()));
    }

    public static long lineColor(Composer composer, int groupKey, TeddTokens teddTokens, Composer tokensComposer, int changed) {
        composer.startReplaceGroup(groupKey);
        long line = teddTokens.getLine(tokensComposer, changed);
        composer.endReplaceGroup();
        return line;
    }

    // 1 and 2 give false, 3 and 4 give true; any other value throws.
    public static boolean isUpperLevel(int level) {
        // Values 1 and 2 return before the 3 and 4 tests; a level such as 0 or 5 reaches throw
        // null, which raises NullPointerException.
        if (level != 1 && level != 2) {
            if (level != 3) {
                if (level != 4) {
                    throw null;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the token helpers, takes the radius as a raw float and wraps it with
     * Dp.constructor_impl, so radius 8f gives 8 dp corners.
     */
    public static Modifier borderWithRadius(float radius, Modifier modifier, float width, long color) {
        return BorderKt.border_xT4_qwU(modifier, width, color,
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(radius)));
    }

    /**
     * The suffix comes last even though it is the first parameter: ('!', "ab", "cd") gives
     * "abcd!".
     */
    public static String concatWithChar(char suffix, String first, String second) {
        return new StringBuilder(first).append(second).append(suffix).toString();
    }

    /**
     * Appends to the caller's builder and returns its full text, so the builder keeps the
     * additions: a builder holding "n=" with 4 and ';' gives "n=4;".
     */
    public static String appendIntAndChar(StringBuilder builder, int number, char suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Uses the runtime class's simple name, so a subclass of TeddCore yields its own name before
     * the suffix.
     */
    public static String classNameWithSuffix(TeddCore core, String suffix) {
        return core.getClass().getSimpleName().concat(suffix);
    }

    /**
     * Returns the builder, not a string, so callers can keep appending: (7, "x", "y") holds "x7y".
     */
    public static StringBuilder builderWithInt(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder builderWithTwoInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static StringBuilder builderOfFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Replaces any list already stored under key with a new empty one and returns that new list
     * for the caller to fill.
     */
    public static ArrayList putNewList(LinkedHashMap map, String key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * Closes, innermost first, a replace group, a node and the outer replace group, so the caller
     * must have opened them in the reverse order.
     */
    public static void endGroupsAroundNode(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        composer.endReplaceGroup();
    }

    /**
     * Copies url into the URL of builder, then runs block on target, which can be a different
     * request builder from the one whose URL was set.
     */
    public static void takeUrlAndConfigure(HttpRequestBuilder builder, Url url, p4.l_2 block, HttpRequestBuilder target) {
        URLUtilsKt.takeFrom(builder.getUrl(), url);
        block.invoke(target);
    }

    // Closes the resource, falling back to shutdown, recycle or release for types without close().
    public static void closeResource(AutoCloseable closeable) {
        // Any throwable from close, shutdown, recycle or release, checked or not, leaves through
        // sneakyRethrow as the same object.
        try {
            if (closeable instanceof AutoCloseable) {
                closeable.close();
                return;
            }
            if (closeable instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) closeable;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        // Waits in one-day slices until the service terminates; the first
                        // interrupt triggers shutdownNow, later interrupts only repeat the wait,
                        // and the thread's interrupt status is restored after the loop.
                        int interrupted = 0;
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (interrupted == 0) {
                                    service.shutdownNow();
                                    interrupted = 1;
                                }
                            }
                        }
                        if (interrupted != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            }
            if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
                return;
            }
            if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
                return;
            }
            // Types matched by no branch raise IllegalArgumentException, which the catch rethrows
            // unchanged.
            if (!(closeable instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) closeable).release();
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Appends in argument order and returns nothing, so the caller reads the result from its own
     * builder.
     */
    public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
