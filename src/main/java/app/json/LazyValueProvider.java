/*
 * Produces one value per kind on invoke: a serializer descriptor, six font resource entries, a
 * disk cache sized from the volume, results of library calls, null, or a thrown error. Branches
 * that use new build a fresh object on every call, so a caller that needs one instance must keep
 * it.
 */
package app.json;

import android.os.StatFs;

import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner;

import io.ktor.client.request.ClientUpgradeContent;
import io.ktor.client.request.HttpRequestBuilder;

import java.io.File;

import o8.j0_2;

import uniffi.tedd_ffi.UniffiLib;

public final class LazyValueProvider implements p4.a_2 {
    public final int kind;

    /**
     * kind picks the branch; values outside 0 to 13 fall to the default and return z2.c_2.a.
     */
    public LazyValueProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return JsonLiteralSerializers.DESCRIPTOR;
            case 1:
                // Cases 1 to 6 pair an id with a resource path wrapped by da.p_2 and a.a_2.a0;
                // they differ only in id and file name.
                return new da.e_2("font:OFL_bricolagegrotesque", a.a_2.a0(new da.p_2("composeResources/tedd_app.shared.generated.resources/font/OFL-bricolagegrotesque.txt")));
            case 2:
                return new da.e_2("font:OFL_geist", a.a_2.a0(new da.p_2("composeResources/tedd_app.shared.generated.resources/font/OFL-geist.txt")));
            case 3:
                return new da.e_2("font:OFL_geistmono", a.a_2.a0(new da.p_2("composeResources/tedd_app.shared.generated.resources/font/OFL-geistmono.txt")));
            case 4:
                return new da.e_2("font:bricolage_grotesque", a.a_2.a0(new da.p_2("composeResources/tedd_app.shared.generated.resources/font/bricolage_grotesque.ttf")));
            case 5:
                return new da.e_2("font:geist", a.a_2.a0(new da.p_2("composeResources/tedd_app.shared.generated.resources/font/geist.ttf")));
            case 6:
                return new da.e_2("font:geist_mono", a.a_2.a0(new da.p_2("composeResources/tedd_app.shared.generated.resources/font/geist_mono.ttf")));
            case 7: {
                LocalNavigationEventDispatcherOwner owner = LocalNavigationEventDispatcherOwner.a;
                // This branch returns null whatever the owner field holds.
                return null;
            }
            case 8: {
                k9.u fileSystem = k9.o_2.e;
                // The directory name is fixed, so each call for kind 8 points at the same place
                // under k9.o_2.f.
                k9.z directory = k9.o_2.f.e("coil3_disk_cache");
                // 2% of the volume, kept between 10 MiB and 250 MiB; 10 MiB if the volume can't be read
                long maxSize = 10485760L;
                try {
                    File file = directory.toFile();
                    // mkdir makes the directory exist before StatFs reads it; if StatFs or any
                    // later step throws, maxSize stays at 10485760.
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    StatFs fs = new StatFs(absolutePath);
                    long blockCountLong = fs.getBlockCountLong();
                    // Example: a 1 GiB volume (1073741824 bytes) gives 0.02 × 1073741824 =
                    // 21474836, inside the range; a 64 GiB volume gives about 1374389534, held at
                    // 262144000.
                    maxSize = s2.t_2.j((long) (0.02 * (fs.getBlockSizeLong() * blockCountLong)), 10485760L, 262144000L);
                } catch (Exception ignored) {
                }
                return new t2.h_2(maxSize, fileSystem, directory);
            }
            case 9:
                return UniffiLib.a();
            case 10:
                // Kind 10 never returns a value; it always throws this IllegalStateException.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 11:
                return ClientUpgradeContent.a();
            case 12:
                return HttpRequestBuilder.a();
            case 13:
                return new o8.d_2(j0_2.a, 0);
            default:
                return z2.c_2.a;
        }
    }
}
