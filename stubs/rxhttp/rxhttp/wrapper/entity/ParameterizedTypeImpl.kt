// Stand-in for RxHttp's ParameterizedTypeImpl: Raw<Arg...> built at run time.
package rxhttp.wrapper.entity

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(private val rawType: Type, private val args: Array<out Type>) : ParameterizedType {
    override fun getRawType() = rawType
    override fun getOwnerType(): Type? = null
    override fun getActualTypeArguments() = args.copyOf() as Array<Type>
    override fun equals(other: Any?) = other is ParameterizedType && other.rawType == rawType && other.ownerType == null && other.actualTypeArguments.contentEquals(args)
    override fun hashCode() = rawType.hashCode() xor args.contentHashCode()
    override fun toString() = rawType.typeName + args.joinToString(", ", "<", ">") { it.typeName }

    companion object {
        @JvmStatic operator fun get(rawType: Type, vararg types: Type) = ParameterizedTypeImpl(rawType, types)
    }
}
