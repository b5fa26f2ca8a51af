/*
 * Singleton subclass of d_2 backed by a lock-based storage manager labelled FallbackBuiltIns;
 * instance returns this object, and init calls f(true) on construction.
 */
package builtins

import kotlin.reflect.jvm.internal.impl.builtins.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

object FallbackBuiltIns : d_2(LockBasedStorageManager("FallbackBuiltIns")) {
    val instance: d_2
        get() = FallbackBuiltIns

    override fun M(): PlatformDependentDeclarationFilter.a_2 = PlatformDependentDeclarationFilter.a_2.a

    init {
        f(true)
    }
}
