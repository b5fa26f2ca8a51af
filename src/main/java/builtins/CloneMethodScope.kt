/*
 * i() creates a single function descriptor named clone through d0_2.t1 with DECLARATION kind. It
 * initializes that descriptor via Z0 with OPEN and three empty lists, then returns it as a
 * one-element list. The name is built once in the companion and exposed through cloneName.
 */
package builtins

import ea.d0_2
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.resolve.scopes.b_2
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * Member scope that declares an open `clone` function on the containing class.
 */
class CloneMethodScope(
    storageManager: StorageManager,
    containingClass: ClassDescriptor
) : b_2(storageManager, containingClass) {

    override fun i(): List<d0_2> {
        val cloneMethod = d0_2.t1(
            l(), Annotations.n.b(), CLONE_NAME,
            CallableMemberDescriptor.a_2.DECLARATION, SourceElement.a
        )
        cloneMethod.Z0(
            null,
            l().R0(),
            emptyList(),
            emptyList(),
            emptyList(),
            gb.c_2.j(l()).i(),
            ba.l_2.OPEN,
            ba.g_2.c
        )
        return listOf(cloneMethod)
    }

    companion object {
        /**
         * Created once and shared, so i() and every caller of cloneName use the same name
         * instance.
         */
        private val CLONE_NAME = za.f_2.n("clone")

        val cloneName: za.f_2
            get() = CLONE_NAME
    }
}
